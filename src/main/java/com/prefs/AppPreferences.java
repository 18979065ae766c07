/*
 * Wraps the private SharedPreferences file "settings", so every screen that builds one reads the
 * same stored values. Reads return fresh maps keyed by the names the values are stored under, with
 * a default for any key never saved. Writes go through apply(), which updates the in-memory values
 * at once and writes to disk in the background.
 */
package com.prefs;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashMap;

/**
 * The app's stored settings, read and written under the same keys by every screen.
 */
public class AppPreferences {

	SharedPreferences preferences;

	public AppPreferences(Context context) {
		preferences = context.getSharedPreferences("settings", Context.MODE_PRIVATE);
	}

	/**
	 * "small", "medium" or "large". Storing null removes the key, which reads back as "small".
	 */
	public String getTextSize() {
		return preferences.getString("textSize", "small");
	}

	public void setTextSize(String textSize) {
		preferences.edit().putString("textSize", textSize).apply();
	}

	public HashMap<String, Boolean> getBooleanSettings() {
		HashMap<String, Boolean> settings = new HashMap<String, Boolean>();
		// Until saved: translation shown, transliteration hidden, autoplay on.
		settings.put("translation", preferences.getBoolean("translation", true));
		settings.put("transliteration", preferences.getBoolean("transliteration", false));
		settings.put("autoplay", preferences.getBoolean("autoplay", true));
		return settings;
	}

	public HashMap<String, String> getStringSettings() {
		HashMap<String, String> settings = new HashMap<String, String>();
		settings.put("fontColor", preferences.getString("fontColor", ""));
		settings.put("backgrndColor", preferences.getString("backgrndColor", ""));
		return settings;
	}

	public HashMap<String, Integer> getIntegerSettings() {
		HashMap<String, Integer> settings = new HashMap<String, Integer>();
		// Each font setting reads -1 until saveSettings stores it, and faceArabic reads 1.
		settings.put("fontIndex", preferences.getInt("fontIndex", -1));
		settings.put("fontArabic", preferences.getInt("fontArabic", -1));
		settings.put("fontEnglish", preferences.getInt("fontEnglish", -1));
		settings.put("faceArabic", preferences.getInt("faceArabic", 1));
		return settings;
	}

	public void saveSettings(int fontIndex, int fontArabic, int fontEnglish,
			String fontColor, String backgrndColor, boolean translation,
			boolean transliteration, boolean autoplay, int faceArabic) {
		// All nine values go into one editor and one apply(), so they are stored together. The
		// single-key savers below change one key and leave the rest as they were.
		preferences.edit()
				.putInt("fontIndex", fontIndex)
				.putInt("fontArabic", fontArabic)
				.putInt("fontEnglish", fontEnglish)
				.putString("fontColor", fontColor)
				.putString("backgrndColor", backgrndColor)
				.putBoolean("translation", translation)
				.putBoolean("transliteration", transliteration)
				.putBoolean("autoplay", autoplay)
				.putInt("faceArabic", faceArabic)
				.apply();
	}

	public void saveTransliteration(boolean transliteration) {
		preferences.edit().putBoolean("transliteration", transliteration).apply();
	}

	public void saveAutoPlay(boolean autoplay) {
		preferences.edit().putBoolean("autoplay", autoplay).apply();
	}

	public boolean isTutorialShown() {
		// Reads false until setTutorialShown(true) has been stored, so a first launch reads false.
		return preferences.getBoolean("tutorialShown", false);
	}

	public void setTutorialShown(boolean shown) {
		preferences.edit().putBoolean("tutorialShown", shown).apply();
	}
}

/*
 * Holds app-wide display state on the Application object, which activities reach through
 * getApplication(): current text sizes, padding, colours, toggles, the chosen typeface, and fixed
 * tables of size and colour choices. onCreate loads the typefaces from assets once, before any
 * activity is created.
 */
package com.lornetro.duaqunootkinds;

import android.app.Application;
import android.graphics.Typeface;

public class GlobalClass extends Application{

	public int arabicSize;
	public int englishSize;

	public Typeface currentTypeface;
	public Typeface tradoTypeface;
	public Typeface anjaliTypeface;
	public Typeface noorehiraTypeface;
	/**
	 * SettingsActivity.loadSettings overwrites this with 0, or with the size mode's Arabic top
	 * padding, depending on the chosen face.
	 */
	public int topPadding = 40;
	public String textSizeMode = "small";

	public boolean translationEnabled = false;
	public boolean transliterationEnabled = false;
	public boolean autoPlayEnabled = false;

	public String fontColor = "#2B2A26";
	public String backgroundColor  ="#FDADA8";

	public final String fontColors[] = {"#2B2A26", "#008206", "#3218C3"};
	public final String backgroundColors[] = {"#FDADA8", "#FFDEB1", "#95CAFF"};

	/**
	 * Each size table has six entries, one per seek bar position, and SettingsActivity indexes
	 * them with fontIndex. For example, index 2 in the small Arabic table gives 33.
	 */
	public final int smallArabicSizes[] = {28, 30, 33, 36, 38, 40};
	public final int smallTransliterationSizes[] = {34, 36, 38, 40, 42,44};
	public final int smallEnglishSizes[] = {18, 19, 21, 22, 24, 26};

	public final int mediumArabicSizes[] = {44, 48, 53, 55, 57, 60};
	public final int mediumTransliterationSizes[] = {58, 61, 64, 67, 70, 73};
	public final int mediumEnglishSizes[] = {27, 29, 31, 33, 35, 40};

	public final int largeArabicSizes[] = {44, 50, 56, 58, 64, 68};
	public final int largeTransliterationSizes[] = {60, 64, 68, 72, 76, 80};
	public final int largeEnglishSizes[] = {22, 26, 32, 36, 40, 44};

	@Override
	public void onCreate() {
		super.onCreate();
		loadTypefaces();
	}

	private void loadTypefaces() {
		// currentTypeface starts as the same trado font as tradoTypeface, and SettingsActivity
		// switches it to whichever face is chosen.
		currentTypeface = Typeface.createFromAsset(getAssets(), "trado.ttf");
		tradoTypeface = Typeface.createFromAsset(getAssets(), "trado.ttf");
		anjaliTypeface = Typeface.createFromAsset(getAssets(), "AnjaliOldLipi.ttf");
		noorehiraTypeface = Typeface.createFromAsset(getAssets(), "noorehira.ttf");
	}
}

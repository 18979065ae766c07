/*
 * Holds one section's three texts, set once in the constructor, with no setters. DuaAdapter calls
 * replace on the transliteration and translation, so those must not be null.
 */
package com.model;

/**
 * One section of the dua: its Arabic text, transliteration and translation.
 */
public class DuaItem {

	private String arabic;
	private String transliteration;
	private String translation;

	public DuaItem(String arabic, String transliteration, String translation) {
		this.arabic = arabic;
		this.transliteration = transliteration;
		this.translation = translation;
	}

	public String getArabic() {
		return arabic;
	}

	public String getTransliteration() {
		return transliteration;
	}

	public String getTranslation() {
		return translation;
	}
}

package com.arabic;

import android.icu.text.ArabicShaping;
import android.icu.text.ArabicShapingException;

/**
 * Readies a section's Arabic for display by shaping its letters into their joined forms.
 */
public class ArabicTextFormatter {

	public static String format(String text) {
		try {
			return new ArabicShaping(ArabicShaping.LETTERS_SHAPE
					| ArabicShaping.LENGTH_GROW_SHRINK).shape(text);
		} catch (ArabicShapingException e) {
			return text;
		}
	}
}

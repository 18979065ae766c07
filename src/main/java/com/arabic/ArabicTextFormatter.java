/*
 * Shapes with ICU's ArabicShaping and then undoes one side effect on the vowel marks; if shaping
 * throws, the input comes back unchanged.
 */
package com.arabic;

import android.icu.text.ArabicShaping;
import android.icu.text.ArabicShapingException;

/**
 * Readies a section's Arabic for display by shaping its letters into their joined forms. The vowel
 * marks stay combining marks (U+064B to U+0652), so that they sit on their letters.
 */
public class ArabicTextFormatter {

	public static String format(String text) {
		try {
			StringBuilder shaped = new StringBuilder(new ArabicShaping(ArabicShaping.LETTERS_SHAPE
					| ArabicShaping.LENGTH_GROW_SHRINK).shape(text));
			// The shaper turns each mark into its spacing form (U+FE70 to U+FE7F); turn it back.
			for (int i = 0; i < shaped.length(); i++) {
				char c = shaped.charAt(i);
				if (c >= '\uFE70' && c <= '\uFE7F')
					shaped.setCharAt(i, (char) (c < '\uFE76' ? 0x064B + (c - 0xFE70) / 2 : 0x064E + (c - 0xFE76) / 2));
			}
			return shaped.toString();
		} catch (ArabicShapingException e) {
			return text;
		}
	}
}

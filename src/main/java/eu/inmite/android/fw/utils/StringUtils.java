package eu.inmite.android.fw.utils;

import android.os.Build;

import java.text.Normalizer;
import java.util.HashSet;
import java.util.Set;

public class StringUtils {

	/**
	 * Converts array of tokens into one string delimited by the separator
	 */
	public static String join(Object[] array, CharSequence separator) {

		StringBuilder rv = new StringBuilder();
		for (Object token : array) {
			rv.append(token).append(separator);
		}

		if (array.length > 0) {
			// Only trims when something was appended, so an empty array yields "". A null array
			// throws.
			rv.delete(rv.length() - separator.length(), rv.length()); // remove last separator
		}

		return rv.toString();
	}

	public static String join(Set<String> tokens, CharSequence separator) {

		// Token order follows the set's iteration order.
		if (tokens.size() == 0) {
			return "";
		} else {
			StringBuilder sb = new StringBuilder();
			for (String s : tokens) {
				sb.append(s).append(separator);
			}
			sb.delete(sb.length() - separator.length(), sb.length()); // remove last separator
			return sb.toString();
		}
	}

	/**
	 * Converts an array of tokens into one string delimited by the separator
	 */
	public static String join(int[] array, CharSequence separator) {

		if (array == null || array.length == 0) {
			return "";
		} else {
			StringBuilder sb = new StringBuilder();
			for (int e : array) {
				sb.append(e).append(separator);
			}
			sb.delete(sb.length() - separator.length(), sb.length()); // remove last separator
			return sb.toString();
		}
	}

	public static int[] split2ArrayOfInt(String s, String splitBy) {
		if (s.length() == 0) {
			return new int[0];
		} else {
			// splitBy is a regular expression, so characters such as "|" need escaping. Trailing
			// empty tokens are dropped, and any other non-numeric token makes parseInt throw
			// NumberFormatException. For example, "1,2,3" with "," gives {1, 2, 3}.
			String[] stringValues = s.split(splitBy);
			int[] intValues = new int[stringValues.length];
			for (int i = 0; i < intValues.length; i++) {
				intValues[i] = Integer.parseInt(stringValues[i]);
			}
			return intValues;
		}
	}

	public static Set<String> split2SetOfString(String s, String splitBy) {
		if (s.length() == 0) {
			return new HashSet<String>();
		} else {
			String[] values = s.split(splitBy);
			Set<String> rv = new HashSet<String>();
			for (String value : values) {
				rv.add(value);
			}
			return rv;
		}
	}

	/**
	 * Removes the accents from accented characters
	 */
	public static String removeAccents(String text) {
		// Before GINGERBREAD the text is returned unchanged, accents included. A null passes
		// through as null.
		return Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD
				? text == null ? null : Normalizer.normalize(text, Normalizer.Form.NFD)
				.replaceAll("\\p{InCombiningDiacriticalMarks}+", "")
				: text;
	}

	/**
	 * Make the specified string ready to be used for searching:
	 * removes accents from all characters, lowercases it and "sanitizes" y and s
	 *
	 * @param inputText input text to sanitize
	 * @return sanitized text
	 */
	public static String sanitizeForSearch(String inputText) {
		// inputText must not be null, because a null from removeAccents fails at toLowerCase. The
		// y-to-i replacement runs before s-to-z, so "Sys" becomes "ziz".
		return removeAccents(inputText).toLowerCase().replace("y", "i").replace("s", "z");
	}
}

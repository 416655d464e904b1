package com.github.dalvilio.android.secure.preferences.util;

import android.content.SharedPreferences;

import com.github.dalvilio.android.secure.preferences.SecuredEditor;

import java.util.Map;
import java.util.Set;

/**
 * Useful utilities for secured shared preferences.<br>
 * <br>
 */
public final class SecureUtils {

	
	/**
	 * Key of saved preference version. This value is internally saved in
	 * shared preferences.
	 */
	private static final String VERSION_KEY = "SecurePreferences_version";
	
	
	/** Hidden constructor. */
	private SecureUtils() {
	}

	
	
	
	/**
	 * Migrate the {@code from} data to the {@code to} shared preferences but also saves the new preference version.<br>
	 * You can use it to migrate plain preferences to secured plus, and you can use it to upgrade your secured preferences formats.
	 * Values of unsupported types are skipped.
	 * @param from - the origin preferences.
	 * @param to - the target shared preferences. This can be secured or plain but if is secured then the values will be encrypted.
	 * @param toVersion - the target version for the {@code to} preference.
	 */
	public static void migrateData(SharedPreferences from, SharedPreferences to, int toVersion) {
		// getAll() is read once, so every key and value copied below comes from this single read
		// of the source.
		Map<String, ?> allFrom = from.getAll();
		Set<String> keySet = allFrom.keySet();
		SharedPreferences.Editor editor = to.edit();
		Object valueObject;
		// The version is put after this loop, so a version key copied from the source is replaced
		// by toVersion.
		for (String key: keySet) {
			valueObject = allFrom.get(key);
			// A null value removes the key from the target instead of writing it.
			if (valueObject==null) {
				editor.remove(key);
			} else if (valueObject instanceof String) {
				editor.putString(key, (String) valueObject);
			} else if (valueObject instanceof Integer) {
				editor.putInt(key, (Integer) valueObject);
			} else if (valueObject instanceof Long) {
				editor.putLong(key, (Long) valueObject);
			} else if (valueObject instanceof Float) {
				editor.putFloat(key, (Float) valueObject);
			} else if (valueObject instanceof Boolean) {
				editor.putBoolean(key, (Boolean) valueObject);
			} else if (valueObject instanceof Set<?>) {
				// The cast assumes string elements, the only set type SharedPreferences stores.
				@SuppressWarnings("unchecked")
				Set<String> theSet = (Set<String>) valueObject;
				editor.putStringSet(key, theSet);
			}
		}
		// save version
		editor.putInt(VERSION_KEY, toVersion);
		// Nothing reaches the target until this save; removals, values and the version are written
		// together.
		SecuredEditor.compatilitySave(editor);
	}


	/**
	 * Get the stored version of shared preferences.<br>
	 * <br>
	 * <small><b>Important</b>: if you want to user this method on {@link SharedPreferences} you have to remember to save the version in it, when you save your data.
	 * Generally use the {@link SecureUtils#VERSION_KEY} to save your actual preference version, then it works out automatically.</small>
	 * @param preferences - the shared preferences.
	 * @return whether the version else -1 numeric value.
	 */
	public static int getVersion(SharedPreferences preferences) {
		// Returns -1 when no version has been stored yet.
		return preferences.getInt(VERSION_KEY, -1);
	}
	
}

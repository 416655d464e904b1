package com.github.dalvilio.android.secure.preferences;

import android.content.SharedPreferences;
import android.os.Build;

import edu.gmu.tec.scout.utilities.Encryption;

import java.security.GeneralSecurityException;
import java.util.HashSet;
import java.util.Set;

/**
 * Editor of {@link SecureSharedPreferences}: encrypts every value it puts.
 */
public class SecuredEditor implements SharedPreferences.Editor {

	private final SharedPreferences.Editor mEditor;
	private final Encryption mEncryption;

	SecuredEditor(SharedPreferences.Editor editor, Encryption encryption) {
		mEditor = editor;
		mEncryption = encryption;
	}

	/**
	 * Saves the changes of any editor: asynchronously with apply() where the platform has it
	 * (API 9 on), else with commit().
	 * @param editor - the editor to save.
	 */
	public static void compatilitySave(SharedPreferences.Editor editor) {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
			editor.apply();
		} else {
			editor.commit();
		}
	}

	/**
	 * Saves the changes, see {@link #compatilitySave(SharedPreferences.Editor)}.
	 */
	public void save() {
		compatilitySave(this);
	}

	/**
	 * A null value removes the key, as in any editor.
	 */
	@Override
	public SecuredEditor putString(String key, String value) {
		mEditor.putString(key, value != null ? encrypt(value) : null);
		return this;
	}

	@Override
	public SecuredEditor putStringSet(String key, Set<String> values) {
		Set<String> encrypted = null;
		if (values != null) {
			encrypted = new HashSet<String>();
			for (String value : values) {
				encrypted.add(encrypt(value));
			}
		}
		mEditor.putStringSet(key, encrypted);
		return this;
	}

	@Override
	public SecuredEditor putInt(String key, int value) {
		return putString(key, Integer.toString(value));
	}

	@Override
	public SecuredEditor putLong(String key, long value) {
		return putString(key, Long.toString(value));
	}

	@Override
	public SecuredEditor putFloat(String key, float value) {
		return putString(key, Float.toString(value));
	}

	@Override
	public SecuredEditor putBoolean(String key, boolean value) {
		return putString(key, Boolean.toString(value));
	}

	@Override
	public SecuredEditor remove(String key) {
		mEditor.remove(key);
		return this;
	}

	@Override
	public SecuredEditor clear() {
		mEditor.clear();
		return this;
	}

	@Override
	public boolean commit() {
		return mEditor.commit();
	}

	@Override
	public void apply() {
		mEditor.apply();
	}

	private String encrypt(String value) {
		try {
			return mEncryption.encrypt(value);
		} catch (GeneralSecurityException e) {
			throw new IllegalStateException("Value can't be encrypted", e);
		}
	}
}

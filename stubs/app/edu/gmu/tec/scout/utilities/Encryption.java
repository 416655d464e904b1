/*
 * Stands in for edu.gmu.tec.scout.utilities.Encryption, the string encryption library the secure
 * preferences use, which is not served. Real encryption with javax.crypto: AES-GCM with a key
 * derived from the given password by PBKDF2, Base64 text out.
 */
package edu.gmu.tec.scout.utilities;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.SecureRandom;
import java.util.Arrays;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.PBEKeySpec;
import javax.crypto.spec.SecretKeySpec;

public class Encryption {

	private static final byte[] SALT = "edu.gmu.tec.scout.utilities.Encryption".getBytes(StandardCharsets.UTF_8);
	private static final int IV_LENGTH = 12;

	private final SecretKey mKey;
	private final SecureRandom mRandom = new SecureRandom();

	public Encryption(String password) throws GeneralSecurityException {
		PBEKeySpec spec = new PBEKeySpec(password.toCharArray(), SALT, 10000, 256);
		byte[] key = SecretKeyFactory.getInstance("PBKDF2WithHmacSHA1").generateSecret(spec).getEncoded();
		mKey = new SecretKeySpec(key, "AES");
	}

	/**
	 * @return Base64 of a random IV followed by the cipher text
	 */
	public String encrypt(String plainText) throws GeneralSecurityException {
		byte[] iv = new byte[IV_LENGTH];
		mRandom.nextBytes(iv);
		Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
		cipher.init(Cipher.ENCRYPT_MODE, mKey, new GCMParameterSpec(128, iv));
		byte[] encrypted = cipher.doFinal(plainText.getBytes(StandardCharsets.UTF_8));
		byte[] out = Arrays.copyOf(iv, IV_LENGTH + encrypted.length);
		System.arraycopy(encrypted, 0, out, IV_LENGTH, encrypted.length);
		return Base64.getEncoder().encodeToString(out);
	}

	/**
	 * @throws GeneralSecurityException when the text was not made by encrypt with the same password
	 */
	public String decrypt(String encryptedText) throws GeneralSecurityException {
		byte[] in;
		try {
			in = Base64.getDecoder().decode(encryptedText);
		} catch (IllegalArgumentException e) {
			throw new GeneralSecurityException("Not Base64", e);
		}
		if (in.length < IV_LENGTH) {
			throw new GeneralSecurityException("Too short");
		}
		Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
		cipher.init(Cipher.DECRYPT_MODE, mKey, new GCMParameterSpec(128, in, 0, IV_LENGTH));
		return new String(cipher.doFinal(in, IV_LENGTH, in.length - IV_LENGTH), StandardCharsets.UTF_8);
	}
}

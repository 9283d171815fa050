/*
 * Turns plain text into DES/CBC ciphertext, taking both the key and the IV from the same UTF-8 key
 * bytes, and returns it as single-line Base64.
 */
package com.bh.bhhttplib.common;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;
import javax.crypto.spec.IvParameterSpec;

/**
 * DES加密（CBC，密钥前8字节兼作向量），结果为Base64文本，可直接表单提交
 */
public class EncryptUtil {
	public static String encrypt(String plain, String key) throws Exception {
		// DESKeySpec and the IV each need at least 8 of these bytes, so a key shorter than 8 UTF-8
		// bytes throws; bytes past the eighth are ignored.
		byte[] keyBytes = key.getBytes(StandardCharsets.UTF_8);
		Cipher cipher = Cipher.getInstance("DES/CBC/PKCS5Padding");
		cipher.init(Cipher.ENCRYPT_MODE,
				SecretKeyFactory.getInstance("DES").generateSecret(new DESKeySpec(keyBytes)),
				new IvParameterSpec(keyBytes, 0, 8));
		byte[] out = cipher.doFinal(plain.getBytes(StandardCharsets.UTF_8));
		return Base64.encodeToString(out, Base64.NO_WRAP);
	}
}

package com.fennotix.sdk.framework.safe;

import android.text.TextUtils;
import android.util.Base64;

import java.nio.charset.Charset;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Encrypts stored data with AES-GCM. The key is the SHA-256 of a key string; the output is
 * Base64 (single line) of a random 12-byte IV followed by the ciphertext and tag. null and ""
 * pass through unchanged.
 */
public final class TNEncrypt {

    /**
     * Decoding and encoding both use this, so non-ASCII text comes back unchanged, e.g. "é" is 2
     * bytes in and 2 bytes out.
     */
    private static final Charset UTF8 = Charset.forName("UTF-8");
    /** Key of the one-argument forms, used for the SDK's SharedPreferences. */
    private static final String PREFS_KEY = "tn_inland_sdk_prefs";
    /**
     * 12 bytes is the IV size GCM handles directly. Every encryption gets a fresh IV, so the same
     * text encrypts differently each time.
     */
    private static final int IV_LENGTH = 12;
    /**
     * A full 16-byte tag, appended to the ciphertext by doFinal.
     */
    private static final int TAG_BITS = 128;

    private TNEncrypt() {
    }

    /**
     * Encrypts with the built-in key.
     */
    public static String encryptInfo(String s) {
        try {
            return encryptInfo(PREFS_KEY, s);
        } catch (GeneralSecurityException e) {
            // SHA-256 and AES/GCM are expected on every device, so failing here is not a normal
            // outcome.
            throw new IllegalStateException(e);
        }
    }

    /**
     * Decrypts with the built-in key. Text that was not encrypted that way is returned as it is.
     */
    public static String decryptInfo(String s) {
        try {
            return decryptInfo(PREFS_KEY, s);
        } catch (Exception e) {
            return s;
        }
    }

    public static String encryptInfo(String key, String s) throws GeneralSecurityException {
        if (TextUtils.isEmpty(s)) {
            return s;
        }
        byte[] iv = new byte[IV_LENGTH];
        new SecureRandom().nextBytes(iv);
        Cipher cipher = cipher(Cipher.ENCRYPT_MODE, key, iv);
        byte[] body = cipher.doFinal(s.getBytes(UTF8));
        // Layout and size example: 5 bytes of text give 12 IV + 5 + 16 tag = 33 bytes, which is 44
        // Base64 characters.
        byte[] out = Arrays.copyOf(iv, IV_LENGTH + body.length);
        System.arraycopy(body, 0, out, IV_LENGTH, body.length);
        return Base64.encodeToString(out, Base64.NO_WRAP);
    }

    /**
     * Throws when s was not produced by encryptInfo with the same key (bad Base64 gives an
     * IllegalArgumentException, a wrong key or altered text a GeneralSecurityException).
     */
    public static String decryptInfo(String key, String s) throws GeneralSecurityException {
        if (TextUtils.isEmpty(s)) {
            return s;
        }
        byte[] in = Base64.decode(s, Base64.NO_WRAP);
        // Anything from 13 to 28 bytes passes this check but then fails the tag check in doFinal.
        if (in.length <= IV_LENGTH) {
            throw new GeneralSecurityException("not encrypted data");
        }
        Cipher cipher = cipher(Cipher.DECRYPT_MODE, key, Arrays.copyOf(in, IV_LENGTH));
        byte[] plain = cipher.doFinal(in, IV_LENGTH, in.length - IV_LENGTH);
        return new String(plain, UTF8);
    }

    private static Cipher cipher(int mode, String key, byte[] iv) throws GeneralSecurityException {
        // The 32-byte digest makes this AES-256. A null key throws NullPointerException.
        byte[] keyBytes = MessageDigest.getInstance("SHA-256").digest(key.getBytes(UTF8));
        Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
        cipher.init(mode, new SecretKeySpec(keyBytes, "AES"), new GCMParameterSpec(TAG_BITS, iv));
        return cipher;
    }
}

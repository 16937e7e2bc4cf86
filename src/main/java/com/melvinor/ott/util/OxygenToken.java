package com.melvinor.ott.util;

import android.util.Base64;

import com.melvinor.ott.helper.Config;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * The stream and partner tokens, and the decryption of scrambled playlists. One cipher, shared with
 * the middleware: AES/CBC/PKCS5Padding whose key is the 16 UTF-8 bytes of a 16-character key string
 * and whose IV is the same 16 bytes; cipher text travels as standard Base64 without line breaks.
 * Without an explicit key the secret of the device check (stb_home_secret_key, kept in
 * Config.secretKey) is used. The same plain text always gives the same token.
 */
public class OxygenToken {
    private static final String TRANSFORMATION = "AES/CBC/PKCS5Padding";
    private static OxygenToken instance;

    /**
     * The playlist key the stream interceptors start from, until their first ".php" request gives
     * them the tail of its token. The secret of the device check when it is known.
     */
    public String key;

    private OxygenToken() {
        key = Config.secretKey;
    }

    public static OxygenToken getInstance() {
        if (instance == null) {
            instance = new OxygenToken();
        }
        return instance;
    }

    /**
     * Base64 of the encrypted text (24 characters or more), with Config.secretKey.
     */
    public String encrypt(String plain) {
        try {
            byte[] encrypted = cipher(Cipher.ENCRYPT_MODE, Config.secretKey).doFinal(plain.getBytes(StandardCharsets.UTF_8));
            return Base64.encodeToString(encrypted, Base64.NO_WRAP);
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException("Oxygen:Error Token!", e);
        }
    }

    /**
     * encrypt, URL-encoded for a query parameter; null when it fails.
     */
    public String encryptUrlEncode(String plain) {
        try {
            return URLEncoder.encode(encrypt(plain), "UTF-8");
        } catch (UnsupportedEncodingException | RuntimeException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * The plain text of a token made by encrypt, with Config.secretKey.
     */
    public String decrypt(String cipherText) throws GeneralSecurityException {
        byte[] decrypted = decrypt(Config.secretKey, cipherText);
        return new String(decrypted, StandardCharsets.UTF_8);
    }

    /**
     * Decrypts Base64 cipher text (e.g. a scrambled playlist body; line breaks are allowed) with
     * the given 16-character key.
     */
    public byte[] decrypt(String key, String cipherText) throws GeneralSecurityException {
        byte[] encrypted = Base64.decode(cipherText.trim(), Base64.DEFAULT);
        return cipher(Cipher.DECRYPT_MODE, key).doFinal(encrypted);
    }

    private static Cipher cipher(int mode, String key) throws GeneralSecurityException {
        byte[] keyBytes = key.getBytes(StandardCharsets.UTF_8);
        Cipher cipher = Cipher.getInstance(TRANSFORMATION);
        cipher.init(mode, new SecretKeySpec(keyBytes, "AES"), new IvParameterSpec(keyBytes));
        return cipher;
    }
}

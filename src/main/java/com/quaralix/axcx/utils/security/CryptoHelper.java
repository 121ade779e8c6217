/*
 * Encrypts and decrypts strings with AES in CBC mode under one 128-bit key per installation.
 * getInstance loads the key once, creating and storing it on first use. Each encrypt draws a fresh
 * random IV and puts it in front of the ciphertext, so decrypt reads the IV back from the first 16
 * bytes.
 */
package com.quaralix.axcx.utils.security;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import com.quaralix.axcx.utils.MyApp;

import java.nio.charset.Charset;
import java.security.GeneralSecurityException;
import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * 本地数据加解密(AES/CBC). 密钥在首次使用时随机生成, 保存在应用私有的偏好文件中, 所以同一安装内
 * 加密的数据只能在本机解密. 密文为 Base64(IV + 密文).
 */
public class CryptoHelper {

    private static final String KEY_PREFS = "crypto";
    private static final String KEY_NAME = "aes_key";
    private static final String TRANSFORMATION = "AES/CBC/PKCS5Padding";
    /**
     * AES works on 16-byte blocks, so the CBC IV is 16 bytes.
     */
    private static final int IV_LENGTH = 16;
    private static final Charset UTF_8 = Charset.forName("UTF-8");

    private static CryptoHelper instance;

    private final SecretKey key;
    private final SecureRandom random = new SecureRandom();

    private CryptoHelper(SecretKey key) {
        this.key = key;
    }

    public static synchronized CryptoHelper getInstance() {
        if (instance == null) {
            instance = new CryptoHelper(loadKey(MyApp.getInstance()));
        }
        return instance;
    }

    private static SecretKey loadKey(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(KEY_PREFS, Context.MODE_PRIVATE);
        String stored = prefs.getString(KEY_NAME, null);
        if (stored != null) {
            // A stored key is reused as it is, so earlier ciphertext stays readable across
            // restarts.
            return new SecretKeySpec(Base64.decode(stored, Base64.NO_WRAP), "AES");
        }
        try {
            KeyGenerator generator = KeyGenerator.getInstance("AES");
            generator.init(128);
            SecretKey key = generator.generateKey();
            // commit writes synchronously, so the key is on disk before any text encrypted with it
            // is returned.
            prefs.edit().putString(KEY_NAME, Base64.encodeToString(key.getEncoded(), Base64.NO_WRAP)).commit();
            return key;
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * A null text gives null.
     */
    public String encrypt(String plain) {
        if (plain == null) {
            return null;
        }
        try {
            byte[] iv = new byte[IV_LENGTH];
            // A new random IV on each call makes the same text encrypt differently each time.
            random.nextBytes(iv);
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            cipher.init(Cipher.ENCRYPT_MODE, key, new IvParameterSpec(iv));
            byte[] encrypted = cipher.doFinal(plain.getBytes(UTF_8));
            // The output is the IV followed by the ciphertext; e.g. a 5-byte UTF-8 text pads to
            // one 16-byte block, giving 32 bytes before Base64.
            byte[] out = new byte[IV_LENGTH + encrypted.length];
            System.arraycopy(iv, 0, out, 0, IV_LENGTH);
            System.arraycopy(encrypted, 0, out, IV_LENGTH, encrypted.length);
            return Base64.encodeToString(out, Base64.NO_WRAP);
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * A null text gives null; text that was not made by encrypt throws IllegalArgumentException.
     */
    public String decrypt(String encrypted) {
        if (encrypted == null) {
            return null;
        }
        byte[] in = Base64.decode(encrypted, Base64.NO_WRAP);
        // Input no longer than an IV holds no ciphertext block, so it is refused before the cipher
        // runs.
        if (in.length <= IV_LENGTH) {
            throw new IllegalArgumentException("not an encrypted text");
        }
        try {
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            cipher.init(Cipher.DECRYPT_MODE, key, new IvParameterSpec(in, 0, IV_LENGTH));
            return new String(cipher.doFinal(in, IV_LENGTH, in.length - IV_LENGTH), UTF_8);
        } catch (GeneralSecurityException e) {
            // A wrong key, damaged bytes or bad padding surface as GeneralSecurityException and
            // are rethrown as IllegalArgumentException.
            throw new IllegalArgumentException(e);
        }
    }
}

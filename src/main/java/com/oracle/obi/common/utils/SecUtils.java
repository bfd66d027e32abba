/*
 * Encrypts and decrypts strings with AES. The AES key is derived by PBKDF2 from a key string,
 * which is either the caller's or a random key kept in the default shared preferences. init must
 * run first: it saves the Context used to read that stored key, and it writes a new key only when
 * none exists. Ciphertext is carried as upper-case hex through toHex and toByte. On any failure,
 * both encrypt and decrypt return their input unchanged.
 */
package com.oracle.obi.common.utils;

import android.content.Context;
import android.preference.PreferenceManager;
import android.util.Base64;
import android.util.Log;

import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.security.spec.KeySpec;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.PBEKeySpec;
import javax.crypto.spec.SecretKeySpec;

public class SecUtils {
    private static final String TAG = "SecUtils";
    // Password-based key derivation (PBKDF2) using HMAC with the SHA-1 hash algorithm.
    public static final String PBKDF2_WITH_HMAC_SHA1 = "PBKDF2WithHmacSHA1";
    // Used for ENCRYPTION algorithms, not a HASHING algorithm.
    private static final String ALGORITHM = "AES";
    // Default backup encryption key.
    private static final String HEX = "0123456789ABCDEF";

    private static final String PREF_1 = "userPreference1";

    private static Context sContext;

    /**
     * Calling init again keeps the key already stored, so values encrypted earlier with a null key
     * still decrypt.
     */
    public static void init(Context context){
        sContext = context;
        if (!isKeyPresent()){
            PreferenceManager.getDefaultSharedPreferences(context).edit().putString(PREF_1, buildKey()).apply();
        }
    }

    /**
     * Returns 256 random bits (32 bytes) as a Base64 string; that string is stored and later fed
     * to PBKDF2 as a password, not used as raw AES key bytes.
     */
    public static String generateKey() throws NoSuchAlgorithmException {
        SecureRandom secureRandom = new SecureRandom();
        KeyGenerator keyGenerator = KeyGenerator.getInstance(ALGORITHM);
        keyGenerator.init(256, secureRandom);
        SecretKey key = keyGenerator.generateKey();
        return Base64.encodeToString(key.getEncoded(), Base64.DEFAULT);
    }

    private static boolean isKeyPresent(){
        return PreferenceManager.getDefaultSharedPreferences(sContext).getString(PREF_1, null) != null;
    }

    /**
     * If the platform has no AES key generator, the HEX string is stored as the key, the same
     * value encrypt and decrypt use when no key is stored.
     */
    private static String buildKey() {
        try{
            return generateKey();
        } catch (NoSuchAlgorithmException e) {
            Log.e(TAG, e.getMessage());
            return HEX;
        }
    }

    public static String encrypt(String key, String value) {

        if (key == null) {
            // Fall back to the locally stored key.
            key = PreferenceManager.getDefaultSharedPreferences(sContext).getString(PREF_1, HEX);
        }

        try {
            SecretKeyFactory keyFactory = SecretKeyFactory.getInstance(PBKDF2_WITH_HMAC_SHA1);
            // The key string serves as both password and salt, with 128 iterations and a 256-bit
            // output, so one string always yields the same 32-byte AES key; decrypt repeats this
            // exactly, and changing any value in only one method breaks every round trip.
            KeySpec keySpec = new PBEKeySpec(key.toCharArray(), key.getBytes(), 128, 256);
            byte[] keyBytes = keyFactory.generateSecret(keySpec).getEncoded();
            SecretKeySpec keySpec1 = new SecretKeySpec(keyBytes, ALGORITHM);
            Cipher AESCipher = Cipher.getInstance(ALGORITHM);
            AESCipher.init(Cipher.ENCRYPT_MODE, keySpec1);
            byte[] plainData = value.getBytes();
            byte[] encryptedData = AESCipher.doFinal(plainData);
            // Config needs to be saved with hex symbol set.
            return toHex(encryptedData);
        } catch(Exception e){
            // Failed to encrypt.
            return value;
        }
    }

    /**
     * Expects the hex text that encrypt produced with the same key string; non-hex input or a
     * failed decryption comes back as given, so plain text passes through unchanged.
     */
    public static String decrypt(String key, String value) {
        if (key == null) {
            key = PreferenceManager.getDefaultSharedPreferences(sContext).getString(PREF_1, HEX);
        }

        try {
            SecretKeyFactory keyFactory = SecretKeyFactory.getInstance(PBKDF2_WITH_HMAC_SHA1);
            KeySpec keySpec = new PBEKeySpec(key.toCharArray(), key.getBytes(), 128, 256);
            byte[] keyBytes = keyFactory.generateSecret(keySpec).getEncoded();
            SecretKeySpec keySpec1 = new SecretKeySpec(keyBytes, ALGORITHM);
            Cipher AESCipher = Cipher.getInstance(ALGORITHM);
            AESCipher.init(Cipher.DECRYPT_MODE, keySpec1);
            byte[] encryptedData = toByte(value);
            byte[] plainData = AESCipher.doFinal(encryptedData);
            return new String(plainData);
        } catch(Exception e){
            // Failed to decrypt.
            return value;
        }
    }

    /**
     * Reads two hex digits per byte, e.g. "A5" gives 165, whose byteValue is -91; an odd trailing
     * digit is ignored, an empty string gives an empty array, and a non-hex pair throws
     * NumberFormatException.
     */
    private static byte[] toByte(String hexString) {
        int len = hexString.length()/2;
        byte[] result = new byte[len];
        for (int i = 0; i < len; i++)
            result[i] = Integer.valueOf(hexString.substring(2*i, 2*i+2), 16).byteValue();
        return result;
    }
    /**
     * The &0x0f after the shift matters for negative bytes: -91 (0xA5) shifted right by 4 is -6,
     * and -6 & 0x0f is 10, giving 'A'; then 0xA5 & 0x0f gives '5', so the result is "A5".
     */
    public static String toHex(byte[] stringBytes) {
        StringBuffer result = new StringBuffer(2*stringBytes.length);
        for (int i = 0; i < stringBytes.length; i++) {
            result.append(HEX.charAt((stringBytes[i]>>4)&0x0f)).append(HEX.charAt(stringBytes[i]&0x0f));
        }
        return result.toString();
    }
}

/*
 * Stores string values encrypted with AES in CBC mode, under a key derived from the package name
 * and the store name, with a fresh random IV for each write. putAESData encrypts the value and
 * writes the Base64 of IV plus ciphertext; getAESData reverses this; remove and clear delete
 * files. Failures never escape: reads return null, and a failed write is logged and its value
 * lost.
 */
package com.drateno.integration;

import android.content.Context;
import android.util.Base64;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES-encrypted values, one file a key, directly in the cache folder's Yodo1Cache, which the
 * analytics classes measure and clear. Each file is named by its store's name, "_" and the MD5 of
 * its key. Every read goes to the file, so stores opened separately on the same name see each
 * other's writes at once.
 */
public class SecureStorage {
    private static final String CACHE_FOLDER = "Yodo1Cache";
    private static final String DEFAULT_NAME = "default";
    private static final String TRANSFORMATION = "AES/CBC/PKCS5Padding";
    /**
     * AES block size; the first 16 decoded bytes of each file are the IV.
     */
    private static final int IV_LENGTH = 16;

    private final File folder;
    private final String prefix;
    private final SecretKeySpec key;

    private SecureStorage(Context context, String name) {
        folder = new File(context.getCacheDir(), CACHE_FOLDER);
        // The underscore ends the store name, and clear relies on it to pick out this store's
        // files.
        prefix = name + "_";
        // The key is the MD5 of the app's package name and the store's name, as 16 bytes.
        byte[] keyBytes = new byte[16];
        String hex = Md5Util.MD5Encode(context.getPackageName() + name);
        for (int i = 0; i < keyBytes.length; i++) {
            keyBytes[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
        }
        key = new SecretKeySpec(keyBytes, "AES");
    }

    public static SecureStorage get(Context context) {
        return new SecureStorage(context, DEFAULT_NAME);
    }

    public static SecureStorage get(Context context, String name) {
        return new SecureStorage(context, name);
    }

    /**
     * Hashing the key gives a file name of fixed length, whatever characters dataKey holds.
     */
    private File file(String dataKey) {
        return new File(folder, prefix + Md5Util.MD5Encode(dataKey));
    }

    /**
     * Returns null when the key is absent or its file cannot be read.
     */
    public String getAESData(String dataKey) {
        File file = file(dataKey);
        if (!file.exists()) {
            return null;
        }
        try (DataInputStream in = new DataInputStream(new FileInputStream(file))) {
            // Reads the whole file, which holds Base64 text that is decoded below.
            byte[] text = new byte[(int) file.length()];
            in.readFully(text);
            byte[] stored = Base64.decode(text, Base64.NO_WRAP);
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            // An empty or truncated file makes this call or doFinal throw, and the method then
            // returns null.
            cipher.init(Cipher.DECRYPT_MODE, key, new IvParameterSpec(stored, 0, IV_LENGTH));
            return new String(cipher.doFinal(stored, IV_LENGTH, stored.length - IV_LENGTH), StandardCharsets.UTF_8);
        } catch (Exception e) {
            Logger.e("SecureStorage read failed: " + e.getMessage());
            return null;
        }
    }

    public void putAESData(String dataKey, String value) {
        try {
            byte[] iv = new byte[IV_LENGTH];
            // A new IV for each write, so the same value written twice gives different file
            // contents.
            new SecureRandom().nextBytes(iv);
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            cipher.init(Cipher.ENCRYPT_MODE, key, new IvParameterSpec(iv));
            byte[] encrypted = cipher.doFinal(value.getBytes(StandardCharsets.UTF_8));
            byte[] stored = new byte[IV_LENGTH + encrypted.length];
            System.arraycopy(iv, 0, stored, 0, IV_LENGTH);
            System.arraycopy(encrypted, 0, stored, IV_LENGTH, encrypted.length);
            // Creates the folder on the first write, or after the folder has been deleted.
            folder.mkdirs();
            // FileOutputStream truncates the file, so the whole stored value is replaced.
            try (OutputStream out = new FileOutputStream(file(dataKey))) {
                out.write(Base64.encode(stored, Base64.NO_WRAP));
            }
        } catch (Exception e) {
            Logger.e("SecureStorage write failed: " + e.getMessage());
        }
    }

    public void remove(String dataKey) {
        // A missing file needs no handling; delete then just returns false.
        file(dataKey).delete();
    }

    public void clear() {
        // listFiles returns null when the folder does not exist yet, and then there is nothing to
        // clear.
        File[] files = folder.listFiles();
        if (files != null) {
            // Example: for the default store, "default_" plus 32 digits makes 40 characters; files
            // of a store named "default_x" are 42 characters long and stay.
            for (File file : files) {
                // The name is this store's prefix and a 32-digit MD5, so another store's files stay.
                if (file.getName().startsWith(prefix) && file.getName().length() == prefix.length() + 32) {
                    file.delete();
                }
            }
        }
    }
}

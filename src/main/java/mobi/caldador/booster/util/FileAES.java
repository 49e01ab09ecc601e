/*
 * Encrypts and decrypts whole files with AES in CBC mode with PKCS5 padding, under one random
 * 128-bit key per install that getKey creates lazily and stores Base64 in the app preferences.
 * encryptFile writes a fresh random 16-byte IV and then the ciphertext; decryptFile reads that IV
 * back before streaming the rest through the cipher, so both must use the same key.
 */
package mobi.caldador.booster.util;

import android.util.Base64;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.GeneralSecurityException;
import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.CipherInputStream;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import mobi.caldador.booster.AppContext;
import mobi.caldador.booster.data.prefs.PreferenceStore;

/**
 * AES-CBC file encryption with this install's key (made once, kept in the preferences); the IV
 * leads the encrypted file.
 */
public class FileAES {

    /**
     * Synchronized, so two callers can't run the create-and-store branch at the same time.
     */
    public static synchronized byte[] getKey() {
        String kept = PreferenceStore.getPreferences(AppContext.get()).getString("file_aes_key", null);
        if (kept != null) {
            return Base64.decode(kept, Base64.NO_WRAP);
        }
        byte[] key = new byte[16];
        new SecureRandom().nextBytes(key);
        PreferenceStore.putString("file_aes_key", Base64.encodeToString(key, Base64.NO_WRAP));
        return key;
    }

    public static void encryptFile(byte[] key, File in, File out) throws IOException {
        byte[] iv = new byte[16];
        // A new IV for every file, so the same plaintext encrypts differently each time; the IV
        // isn't secret and is stored in the clear ahead of the ciphertext.
        new SecureRandom().nextBytes(iv);
        try (OutputStream output = new FileOutputStream(out)) {
            output.write(iv);
            copy(new CipherInputStream(new FileInputStream(in), cipher(Cipher.ENCRYPT_MODE, key, iv)), output);
        }
    }

    public static void decryptFile(byte[] key, File in, File out) throws IOException {
        try (InputStream input = new FileInputStream(in); OutputStream output = new FileOutputStream(out)) {
            byte[] iv = new byte[16];
            // Fewer than 16 bytes where the IV should be ends decryption with an IOException
            // before any plaintext is written.
            if (input.read(iv) != 16) {
                throw new IOException("short file " + in);
            }
            copy(new CipherInputStream(input, cipher(Cipher.DECRYPT_MODE, key, iv)), output);
        }
    }

    /**
     * Wraps the JCE checked exceptions, such as a key that isn't 16, 24 or 32 bytes long, in
     * IOException, so callers handle one type.
     */
    private static Cipher cipher(int mode, byte[] key, byte[] iv) throws IOException {
        try {
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(mode, new SecretKeySpec(key, "AES"), new IvParameterSpec(iv));
            return cipher;
        } catch (GeneralSecurityException e) {
            throw new IOException(e);
        }
    }

    /**
     * Closes the input it reads, and for a CipherInputStream that also closes the file beneath it;
     * the output is left to the caller.
     */
    private static void copy(InputStream in, OutputStream out) throws IOException {
        try (InputStream input = in) {
            byte[] buffer = new byte[8192];
            for (int n; (n = input.read(buffer)) >= 0; ) {
                out.write(buffer, 0, n);
            }
        }
    }
}

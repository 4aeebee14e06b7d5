/*
 * Decrypts Base64 text with DES under a key fixed in the code and decodes the plaintext with the
 * default charset. On any failure it logs the error and returns the input unchanged.
 */
package com.ixlalia.play.Utils;

import android.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

public class StringDecryptor {
	public static String decrypt (String encryptedString) {
		try {
            DESKeySpec dks = new DESKeySpec(new byte[] {0, 0, 0, 0, 0, 0, 0, 0, 0} /* KEY_PLACEHOLDER */);
            SecretKeyFactory skf = SecretKeyFactory.getInstance("DES");
            SecretKey key = skf.generateSecret(dks);
            byte[] encrypted = Base64.decode(encryptedString, Base64.DEFAULT);
            // The bare "DES" name leaves mode and padding to the provider's defaults.
            Cipher cipher = Cipher.getInstance("DES");
            cipher.init(Cipher.DECRYPT_MODE, key);
            byte[] plaintext = cipher.doFinal(encrypted);
            return new String(plaintext);
		} catch (Exception e) {
			e.printStackTrace();
			return encryptedString;
		}
	}
}

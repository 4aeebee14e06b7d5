/*
 * Produces a salt and sign pair: the constructor draws a random salt and stores the MD5 hex of a
 * decrypted secret followed by that salt. Gson serializes both fields under the names salt and
 * sign.
 */
package com.ixlalia.play.Utils;

import android.util.Base64;

import com.google.gson.annotations.SerializedName;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Random;

public class RequestSignature {

	public RequestSignature() {
		String secret = StringDecryptor.decrypt("a3UCtgn2OKkKxXwqGYEJlf6BxL1vo9K2");
		// The salt is the decimal text of the random int, so a draw of 417 appends "417" to the
		// secret before hashing.
		salt = "" + generateSalt();
		sign = md5(secret + salt);
	}

	public static String base64Encode(String string) {
	    // Uses the platform default charset and Base64.DEFAULT, which ends the output with a line
	    // break.
	    byte[] data = Base64.encode(string.getBytes(), Base64.DEFAULT);
	    return new String(data);
	}
	
	@SerializedName("salt")
    private String salt;
	
	@SerializedName("sign")
    private String sign;
	
	private int generateSalt () {
		// nextInt(900) returns 0 to 899, so the salt has one to three digits.
		return new Random().nextInt(900);
	}
	
	private String md5 (String message) {
		MessageDigest messageDigest;
    	try {
    		messageDigest = MessageDigest.getInstance("MD5");
    		messageDigest.update(message.getBytes());
            byte[] messageDigestMD5 = messageDigest.digest();
            StringBuilder stringBuffer = new StringBuilder();
            for (byte b : messageDigestMD5) {
                // Masking with 0xff and %02x gives two lowercase hex digits per byte, so byte -1
                // becomes "ff" and the 16-byte digest becomes 32 characters.
                stringBuffer.append(String.format("%02x", b & 0xff));
            }
            return stringBuffer.toString();
        } catch (NoSuchAlgorithmException exception) {
            exception.printStackTrace();
        }
    	// Reached only when the runtime has no MD5 implementation.
    	return null;
	}
}

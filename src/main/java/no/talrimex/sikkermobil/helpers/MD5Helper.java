/*
 * Hashes a file with MD5 in 8 KB chunks and returns the digest as lowercase hex.
 */
package no.talrimex.sikkermobil.helpers;

import java.io.FileInputStream;
import java.io.InputStream;
import java.security.MessageDigest;

/**
 * MD5 of a file as 32 hex digits, or null when it cannot be read.
 */
public class MD5Helper {
    public static String getMd5ForFile(String path) {
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            InputStream in = new FileInputStream(path);
            try {
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) > 0) {
                    digest.update(buffer, 0, n);
                }
            } finally {
                in.close();
            }
            StringBuilder sb = new StringBuilder();
            for (byte b : digest.digest()) {
                // The %02x format treats a negative byte as unsigned and pads to two digits, so -1
                // gives "ff" and 10 gives "0a". The 16 digest bytes always make 32 characters.
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (Exception e) {
            // A missing MD5 provider and an unreadable file both come back as null, so callers
            // must check for it.
            return null;
        }
    }
}

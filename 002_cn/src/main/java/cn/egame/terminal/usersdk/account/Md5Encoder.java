/*
 * Hashes a string with MD5 and writes the digest in base 36, serving as the image loader's
 * disk-cache file-name generator.
 */
package cn.egame.terminal.usersdk.account;

import com.nostra13.universalimageloader.cache.disc.naming.FileNameGenerator;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Md5Encoder implements FileNameGenerator {

    @Override
    public String generate(String s) {
        // getBytes uses the platform default charset.
        byte[] bytes = md5(s.getBytes());
        // BigInteger reads the digest as signed two's complement; abs() drops any minus sign, and
        // radix 36 uses digits 0-9 then a-z.
        return new BigInteger(bytes).abs().toString(36);
    }

    /**
     * MD5
     */
    private byte[] md5(byte[] data) {
        byte[] key = null;
        try {
            MessageDigest md5 = MessageDigest.getInstance("MD5");
            md5.update(data);
            key = md5.digest();
        } catch (NoSuchAlgorithmException e) {
            // If MD5 is unavailable, the error is only logged and null is returned.
            Logger.logError("Md5Encoder", e.getMessage());
        }
        return key;
    }
}

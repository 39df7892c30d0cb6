package cn.egame.terminal.usersdk.account;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Md5Encoder implements StringMapper {

    @Override
    public String map(String s) {
        byte[] bytes = md5(s.getBytes());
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
            SdkLogger.getInstance().log(e.getMessage());
        }
        return key;
    }
}

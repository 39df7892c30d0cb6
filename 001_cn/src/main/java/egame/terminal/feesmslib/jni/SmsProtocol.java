package egame.terminal.feesmslib.jni;

public class SmsProtocol {
    static {
        System.loadLibrary("smsprotocol");
    }
	
	public static native String encrypt(long firstId, long secondId, String firstText, String secondText);
}

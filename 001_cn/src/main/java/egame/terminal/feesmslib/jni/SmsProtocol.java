/*
 * Exposes a native encryption routine loaded from the smsprotocol library.
 */
package egame.terminal.feesmslib.jni;

public class SmsProtocol {
    static {
        System.loadLibrary("smsprotocol");
    }
	
	public static native String encrypt(long price, long feeId, String packageName, String imsi);
}

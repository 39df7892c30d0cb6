/*
 * Checks EgamePayExt.getPayCode. For valid arguments it returns the tools code followed by eight
 * uppercase hex digits. The result is the same on repeated calls and differs when the key or the
 * numeric argument changes. An empty or null key returns the app-key reason code as text, and an
 * empty tools code returns the tools-code reason code.
 */
package cn.egame.terminal.paysdk.ext;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class EgamePayExtTest {
	private final Context context = RuntimeEnvironment.getApplication();

	@Test
	public void givesPayCodeFromItsArgumentsOrReasonCode() {
		String code = EgamePayExt.getPayCode(context, "3f2a9c", 2L, "T01");
		assertTrue(code, code.matches("T01[0-9A-F]{8}"));
		assertEquals(code, EgamePayExt.getPayCode(context, "3f2a9c", 2L, "T01"));
		assertNotEquals(code, EgamePayExt.getPayCode(context, "3f2a9c", 3L, "T01"));
		assertNotEquals(code, EgamePayExt.getPayCode(context, "77aa01", 2L, "T01"));

		assertEquals(String.valueOf(EgamePayExt.REASON_CODE_APPKEY_INVALID), EgamePayExt.getPayCode(context, "", 2L, "T01"));
		assertEquals(String.valueOf(EgamePayExt.REASON_CODE_APPKEY_INVALID), EgamePayExt.getPayCode(context, null, 2L, "T01"));
		assertEquals(String.valueOf(EgamePayExt.REASON_CODE_TOOLSCODE_INVALID), EgamePayExt.getPayCode(context, "3f2a9c", 2L, ""));
	}
}

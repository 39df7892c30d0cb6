/*
 * Checks when the broadcast receiver hands a broadcast on to the core service. A user-present
 * event starts the service only once per interval, while package added and removed always start
 * it. The interval in hours can be read from a data file on external storage.
 */
package cn.egame.terminal.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Environment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
public class EgameCoreReceiverTest {
	private final Application app = RuntimeEnvironment.getApplication();

	/**
	 * Delivers action to a new receiver and returns the service it started, or null. Any start
	 * must carry ACTION_RECEIVER_CMD, target EgameCoreService and hold the very same broadcast
	 * object as its extra.
	 */
	private Intent receive(String action) {
		Intent broadcast = new Intent(action);
		new EgameCoreReceiver().onReceive(app, broadcast);
		Intent started = shadowOf(app).getNextStartedService();
		if (started != null) {
			assertEquals(EgameCoreReceiver.ACTION_RECEIVER_CMD, started.getAction());
			assertEquals(EgameCoreService.class.getName(), started.getComponent().getClassName());
			assertSame(broadcast, started.getParcelableExtra(EgameCoreReceiver.EXTRA_RECEIVER_CMD));
		}
		return started;
	}

	@Test
	public void startsCoreServiceOncePerIntervalButAlwaysOnPackageChanges() {
		assertEquals(Intent.ACTION_USER_PRESENT, receive(Intent.ACTION_USER_PRESENT)
				.<Intent>getParcelableExtra(EgameCoreReceiver.EXTRA_RECEIVER_CMD).getAction());
		// A second user-present straight after the first falls inside the interval and starts
		// nothing.
		assertNull(receive(Intent.ACTION_USER_PRESENT));
		assertEquals(Intent.ACTION_PACKAGE_ADDED, receive(Intent.ACTION_PACKAGE_ADDED)
				.<Intent>getParcelableExtra(EgameCoreReceiver.EXTRA_RECEIVER_CMD).getAction());
		assertEquals(Intent.ACTION_PACKAGE_REMOVED, receive(Intent.ACTION_PACKAGE_REMOVED)
				.<Intent>getParcelableExtra(EgameCoreReceiver.EXTRA_RECEIVER_CMD).getAction());
	}

	@Test
	public void intervalHoursComeFromDataFileOnExternalStorage() throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		DataOutputStream out = new DataOutputStream(new FileOutputStream(
				new File(Environment.getExternalStorageDirectory(), EgameCoreReceiver.DATE_FILE)));
		// writeInt stores 0 as four big-endian bytes, making the interval zero hours, so the
		// repeat is not held back.
		out.writeInt(0);
		out.close();
		// The first start is not checked; only the repeat below matters.
		receive(Intent.ACTION_USER_PRESENT);
		assertEquals(Intent.ACTION_USER_PRESENT, receive(Intent.ACTION_USER_PRESENT)
				.<Intent>getParcelableExtra(EgameCoreReceiver.EXTRA_RECEIVER_CMD).getAction());
	}
}

/*
 * Checks under Robolectric that the package's class loader, read from private framework fields, is
 * a MyPathClassLoader. It then lays down two empty jars in files/egame and asks that loader for a
 * class it cannot load. The "LAZY" log must show which jar was picked and that the class search
 * began.
 */
package cn.egame.terminal.sdk.pay.tv;

import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Application;

import cn.egame.terminal.sdk.pay.tv.core.CorePay;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;

@RunWith(RobolectricTestRunner.class)
public class EgameTvApplicationTest {

	/**
	 * Reads a private field by name; getDeclaredField sees only fields declared on the owner's own
	 * runtime class, not inherited ones.
	 */
	private static Object field(Object owner, String name) throws Exception {
		Field field = owner.getClass().getDeclaredField(name);
		field.setAccessible(true);
		return field.get(owner);
	}

	@Test
	public void packageLoaderLooksInCoreJar() throws Exception {
		// the manifest's application: Robolectric has run its onCreate
		Application app = RuntimeEnvironment.getApplication();
		ClassLoader loader = (ClassLoader) field(field(app.getBaseContext(), "mPackageInfo"), "mClassLoader");
		assertTrue(loader instanceof MyPathClassLoader);

		File egame = new File(app.getFilesDir(), "egame");
		egame.mkdirs();
		new FileOutputStream(new File(egame, "EGAMETV_1.jar")).close();
		new FileOutputStream(new File(egame, "EGAMETV_2.jar")).close();
		try {
			loader.loadClass(CorePay.class.getName());
			fail();
		} catch (ClassNotFoundException e) {
			// the host reads no dex: neither the package's loader nor the jar's DexClassLoader finds it
		}
		String logs = "";
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("LAZY")) {
			logs += item.msg + "\n";
		}
		assertTrue(logs, logs.contains("find core jar = EGAMETV_2.jar\n"));
		assertTrue(logs, logs.contains("Egame classLoader start find class = " + CorePay.class.getName() + "\n"));
	}
}

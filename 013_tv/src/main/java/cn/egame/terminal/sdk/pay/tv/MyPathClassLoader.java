/*
 * Extends PathClassLoader over the APK so that findClass can try three sources in turn. First it
 * asks the original loader, then a jar whose name FileFinder matches "EGAMETV" with the "jar"
 * extension in the app's files/egame directory, and finally its own APK path. The DexClassLoader
 * for the jar is static and built once, so all instances share it.
 */
package cn.egame.terminal.sdk.pay.tv;

import android.content.Context;

import cn.egame.terminal.sdk.pay.tv.entrance.FileFinder;
import cn.egame.terminal.sdk.pay.tv.utils.Logger;

import dalvik.system.DexClassLoader;
import dalvik.system.PathClassLoader;

import java.io.File;

public class MyPathClassLoader extends PathClassLoader {
	/**
	 * Created lazily on the first lookup that finds a jar, using that jar's path. Later lookups
	 * reuse it even if a different jar is found afterward.
	 */
	private static DexClassLoader dexLoader;
	private ClassLoader parentLoader;
	private Context appContext;

	public MyPathClassLoader(Context context, String dexPath, PathClassLoader parent) {
		super(dexPath, parent);
		this.parentLoader = parent;
		this.appContext = context;
	}

	@Override
	protected Class<?> findClass(String className) throws ClassNotFoundException {
		// The jar search runs on every findClass call, before the parent loader is tried.
		String path = appContext.getFilesDir().toString() + File.separator + "egame";

		File jarFile = null;
		File targetPath = new File(path);
		if (targetPath.exists()) {
			String coreFile = FileFinder.findFile(path, "EGAMETV", "jar");
			if (coreFile != null) {
				Logger.lazy("find core jar = " + coreFile);
				jarFile = new File(path, coreFile);
			}
		}
		Class clazz = null;
		try {
			// Any exception from the parent, including ClassNotFoundException, is swallowed and
			// leaves clazz null, so the lookup falls through to the jar.
			clazz = parentLoader.loadClass(className);
			Logger.lazy("local classLoader find ! ");
		} catch (Exception e) {
			Logger.lazy("local classLoader find failed!");
		}

		if (clazz != null) {
			Logger.lazy("local classLoader find failed! class = " + appContext.toString());
			return clazz;
		} else if (jarFile == null) {
			return super.findClass(className);
		} else {
			if (jarFile.exists()) {
				Logger.lazy("Egame classLoader start find class = " + className);
				try {
					if (dexLoader == null)
						dexLoader = new DexClassLoader(jarFile.getAbsolutePath(), appContext.getDir("dex", Context.MODE_PRIVATE).getAbsolutePath(), null, parentLoader);
					Logger.lazy("Egame classLoader find !");
					return dexLoader.loadClass(className);
				} catch (Exception e) {
					Logger.lazy("Egame classLoader find failed!");
				}
			}
		}
		// Reached when the jar file no longer exists or when creating or querying the dex loader
		// throws.
		return super.findClass(className);
	}
}

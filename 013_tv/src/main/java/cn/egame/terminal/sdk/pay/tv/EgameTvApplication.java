/*
 * At startup, replaces the class loader held by the app's package info with a MyPathClassLoader
 * that wraps the original loader. It reaches the private framework fields by reflection. Any
 * failure, such as a missing field or a loader that is not a PathClassLoader, is logged and the
 * app keeps its original loader.
 */
package cn.egame.terminal.sdk.pay.tv;

import android.app.Application;
import android.content.Context;

import cn.egame.terminal.sdk.pay.tv.utils.Logger;

import dalvik.system.PathClassLoader;

import java.lang.reflect.Field;

public class EgameTvApplication extends Application {
    private Field classLoaderField;

    @Override
    public void onCreate() {
        super.onCreate();
        Context base = getBaseContext();
        try {
            // swap the package's class loader for one that can also load the core jar
            Field field = base.getClass().getDeclaredField("mPackageInfo");
            field.setAccessible(true);
            Object obj = field.get(base);
            classLoaderField = obj.getClass().getDeclaredField("mClassLoader");
            classLoaderField.setAccessible(true);
            Object mClassLoader = classLoaderField.get(obj);
            // The cast requires the current loader to be a PathClassLoader. Otherwise the
            // ClassCastException lands in the catch block.
            MyPathClassLoader myLoader = new MyPathClassLoader(this, getApplicationInfo().sourceDir, (PathClassLoader) mClassLoader);
            classLoaderField.set(obj, myLoader);
            Logger.lazy("change the classLoader");
        } catch (Exception e) {
            Logger.erro(e);
        }
    }

}

package com.galrazo.besiktaswp;

import android.content.ContentProvider;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;

import androidx.lifecycle.LifecycleRegistry;
import androidx.lifecycle.ProcessLifecycleOwner;

import com.galrazo.besiktaswp.Helpers.MyApplication;

import org.robolectric.shadows.ShadowContentResolver;

import java.lang.reflect.Field;

/**
 * The app's Application as a device starts it: Robolectric does not create the manifest's
 * content providers before Application.onCreate, but Picasso and lifecycle-process start from
 * theirs. Each test also gets a fresh ProcessLifecycleOwner, a static singleton that outlives
 * Robolectric's per-test Application (field names of lifecycle-process 2.3.x).
 */
public class TestApp extends MyApplication {

    @Override
    public void onCreate() {
        try {
            ProcessLifecycleOwner owner = (ProcessLifecycleOwner) ProcessLifecycleOwner.get();
            set(owner, "mStartedCounter", 0);
            set(owner, "mResumedCounter", 0);
            set(owner, "mPauseSent", true);
            set(owner, "mStopSent", true);
            set(owner, "mRegistry", new LifecycleRegistry(owner));
            PackageInfo info = getPackageManager().getPackageInfo(getPackageName(), PackageManager.GET_PROVIDERS);
            for (ProviderInfo providerInfo : info.providers) {
                ContentProvider provider = (ContentProvider) Class.forName(providerInfo.name).getDeclaredConstructor().newInstance();
                provider.attachInfo(this, providerInfo);
                ShadowContentResolver.registerProviderInternal(providerInfo.authority, provider);
            }
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
        super.onCreate();
    }

    private static void set(Object target, String name, Object value) throws ReflectiveOperationException {
        Field field = target.getClass().getDeclaredField(name);
        field.setAccessible(true);
        field.set(target, value);
    }
}

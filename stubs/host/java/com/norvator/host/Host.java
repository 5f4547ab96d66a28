package com.norvator.host;

import android.arch.lifecycle.ProcessLifecycleOwnerInitializer;
import android.provider.ContactsContract;

import com.norvator.backend.BackendServer;
import com.norvator.messenger.R;
import com.squareup.picasso.PicassoProvider;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.net.URI;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * The host part that Robolectric does not do by itself: it sets up the content providers that the manifest
 * declares (a device creates them before the first activity) and starts the backend replacement on the port
 * of the app's api_base_url. Call {@link #setUp()} from each Robolectric test's @Before and from the start.
 */
public final class Host {

    private Host() {
    }

    public static void setUp() throws ReflectiveOperationException {
        // Robolectric gives each test a new Application but keeps the libraries' statics: the dispatcher
        // that drives fragment lifecycles must register with this one too.
        Field initialized = Class.forName("android.arch.lifecycle.LifecycleDispatcher").getDeclaredField("sInitialized");
        initialized.setAccessible(true);
        ((AtomicBoolean) initialized.get(null)).set(false);
        Robolectric.setupContentProvider(ProcessLifecycleOwnerInitializer.class, "com.norvator.messenger.lifecycle-trojan");
        Robolectric.setupContentProvider(PicassoProvider.class, "com.norvator.messenger.com.squareup.picasso");
        Robolectric.setupContentProvider(DeviceContactsProvider.class, ContactsContract.AUTHORITY);
        String baseUrl = RuntimeEnvironment.getApplication().getString(R.string.api_base_url);
        BackendServer.start(URI.create(baseUrl).getPort());
    }
}

package com.norvator.messenger;

import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.Observer;
import android.content.Intent;
import android.os.Looper;

import com.google.firebase.FirebaseException;
import com.google.firebase.auth.PhoneAuthCredential;
import com.google.firebase.auth.PhoneAuthProvider;
import com.norvator.host.Host;
import com.norvator.messenger.service.FirebaseNorvatorRepositoryImpl;
import com.norvator.messenger.service.model.ApiResponse;
import com.norvator.messenger.service.model.PostLoginResponse;
import com.norvator.messenger.utils.AppUtils;
import com.norvator.messenger.viewmodel.LoginViewModel;
import com.norvator.messenger.viewmodel.RegisterViewModel;

import org.greenrobot.eventbus.EventBus;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * What the Robolectric tests share: the host set-up, bounded waits that keep the main looper running, and
 * users registered and logged in through the app's own view models on the backend replacement.
 */
public final class TestSupport {

    /** The password of every user registered here. */
    public static final String PASSWORD = "secret1";
    /** How long a wait may take: generous, for a busy CI machine. */
    public static final long TIMEOUT_SECONDS = 60;
    private static final ExecutorService BACKGROUND = Executors.newSingleThreadExecutor();
    private static int lastPhone = 1000;

    private TestSupport() {
    }

    /** Call from each test's @Before; answers the test's application. */
    public static Application setUp() throws ReflectiveOperationException {
        Host.setUp();
        // Robolectric keeps statics across tests: the factory would keep the first test's Context, and
        // EventBus a main-thread poster still waiting for a message that the reset main looper dropped.
        for (Field singleton : new Field[]{ViewModelFactory.class.getDeclaredField("INSTANCE"),
                EventBus.class.getDeclaredField("defaultInstance")}) {
            singleton.setAccessible(true);
            singleton.set(null, null);
        }
        return RuntimeEnvironment.getApplication();
    }

    /** A phone no other test uses: the prefix and four more digits. The backend keeps its users for the JVM. */
    public static String newPhone(String prefix) {
        return prefix + (++lastPhone);
    }

    /** Registers the phone with {@link #PASSWORD} and the code the phone verification sent, as the registration screens do. */
    public static String register(String phone) {
        AtomicReference<String> verificationId = new AtomicReference<>();
        PhoneAuthProvider.getInstance().verifyPhoneNumber(phone, 5, TimeUnit.SECONDS, BACKGROUND,
                new PhoneAuthProvider.OnVerificationStateChangedCallbacks() {
                    @Override
                    public void onVerificationCompleted(PhoneAuthCredential credential) {
                    }

                    @Override
                    public void onVerificationFailed(FirebaseException e) {
                    }

                    @Override
                    public void onCodeSent(String id, PhoneAuthProvider.ForceResendingToken token) {
                        verificationId.set(id);
                    }
                });
        String id = await(verificationId::get);
        RegisterViewModel register = new RegisterViewModel(RuntimeEnvironment.getApplication());
        register.phone.set(phone);
        register.password.set(PASSWORD);
        register.registerAccount(id, PhoneAuthProvider.getIssuedCode(id));
        assertTrue(await(register.getPostRegisterLiveData()).isSuccessful());
        return phone;
    }

    /** Logs in through LoginViewModel, as the login screen does, and answers the server's response. */
    public static ApiResponse<PostLoginResponse> login(String phone, String password) {
        LoginViewModel login = new LoginViewModel(RuntimeEnvironment.getApplication());
        login.setPhone(phone);
        login.setPassword(password);
        login.onLoginClick(null);
        return await(login.getUserLoginLiveData());
    }

    /** Logs in with a +48 phone in place of this device's login, and stores it as LoginFragment does. */
    public static void logIn(String phone) {
        Application app = RuntimeEnvironment.getApplication();
        String token = login(phone, PASSWORD).body.getToken();
        SharedPrefsUtils.logout(app);
        SharedPrefsUtils.setPassword(app, AppUtils.hashPassword(PASSWORD));
        SharedPrefsUtils.setPhone(app, phone.replace("+48", ""));
        SharedPrefsUtils.setCountryCode(app, "+48");
        SharedPrefsUtils.setToken(app, token);
    }

    /** Sends a chat message as the sender's device does, with the sender's login; this device's login stays. */
    public static void send(String from, String to, String text) {
        Application app = RuntimeEnvironment.getApplication();
        String own = SharedPrefsUtils.getToken(app);
        SharedPrefsUtils.setToken(app, login(from, PASSWORD).body.getToken());
        assertTrue(await(new FirebaseNorvatorRepositoryImpl(app).postSendMessage(from, to, text)).isSuccessful());
        SharedPrefsUtils.setToken(app, own);
    }

    /** Runs a query off the main thread: Room refuses queries there, and it is the test's thread. */
    public static <T> T onDatabase(Callable<T> query) {
        try {
            return BACKGROUND.submit(query).get(TIMEOUT_SECONDS, TimeUnit.SECONDS);
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** Waits (HTTP calls, listeners, timers) until the result is there, and answers it. */
    public static <T> T await(Callable<T> result) {
        long end = System.currentTimeMillis() + TimeUnit.SECONDS.toMillis(TIMEOUT_SECONDS);
        try {
            for (T value = result.call(); ; value = result.call()) {
                if (value != null) {
                    return value;
                }
                assertTrue("timed out", System.currentTimeMillis() < end);
                idle();
                Thread.sleep(20);
            }
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** Waits until the condition holds. */
    public static void waitFor(Callable<Boolean> condition) {
        await(() -> condition.call() ? Boolean.TRUE : null);
    }

    /** Waits for the first value (not null) of the LiveData, observing it meanwhile. */
    public static <T> T await(LiveData<T> liveData) {
        AtomicReference<T> value = new AtomicReference<>();
        Observer<T> observer = value::set;
        liveData.observeForever(observer);
        try {
            return await(value::get);
        } finally {
            liveData.removeObserver(observer);
        }
    }

    /** Waits until the app starts an activity. */
    public static Intent nextStarted() {
        return await(() -> shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    /** Waits for a message dialog (not a progress dialog), closes it and answers its message. */
    public static String awaitMessage() {
        return await(() -> {
            Dialog dialog = ShadowDialog.getLatestDialog();
            if (!(dialog instanceof AlertDialog) || dialog instanceof ProgressDialog || !dialog.isShowing()) {
                return null;
            }
            dialog.dismiss();
            return shadowOf((AlertDialog) dialog).getMessage().toString();
        });
    }

    /** Runs what is due on the main looper, moving its clock on a little (timers, rebinds, layout). */
    public static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }
}

/*
 * Robolectric tests that walk through the account screens in the order a user reaches them:
 * splash, the login-or-register choice, registration, code activation, login and the
 * forgotten-password reset, each against the backend replacement. The `open` helper builds an
 * activity from an intent's component class and runs pending main-thread work. `assertNextStarted`
 * takes the next intent the application started and checks its target class, and `follow` combines
 * the two to move to the next screen. Accounts are created through `TestSupport.register`, and
 * messages shown in dialogs are read with `awaitMessage`. The stored login in `SharedPrefsUtils`
 * ties the activation and login steps back to the splash.
 */
package com.norvator.messenger.account;

import android.app.Activity;
import android.app.Application;
import android.app.AlertDialog;
import android.arch.lifecycle.ViewModelProviders;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.firebase.auth.PhoneAuthProvider;
import com.google.gson.Gson;
import com.norvator.backend.BackendServer;
import com.norvator.messenger.R;
import com.norvator.messenger.SharedPrefsUtils;
import com.norvator.messenger.TestSupport;
import com.norvator.messenger.activity.ActivateAccountActivity;
import com.norvator.messenger.activity.ForgotPasswordActivity;
import com.norvator.messenger.activity.LoginActivity;
import com.norvator.messenger.activity.LoginRegisterActivity;
import com.norvator.messenger.activity.MainActivity;
import com.norvator.messenger.activity.RegisterActivity;
import com.norvator.messenger.activity.SplashActivity;
import com.norvator.messenger.fragment.RegisterFragment;
import com.norvator.messenger.service.model.ApiResponse;
import com.norvator.messenger.service.model.BaseResponse;
import com.norvator.messenger.utils.AppUtils;
import com.norvator.messenger.viewmodel.ActivateAccountViewModel;
import com.norvator.messenger.viewmodel.LoginViewModel;
import com.norvator.messenger.viewmodel.RegisterViewModel;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import retrofit2.Response;

import static com.norvator.messenger.TestSupport.PASSWORD;
import static com.norvator.messenger.TestSupport.awaitMessage;
import static com.norvator.messenger.TestSupport.idle;
import static com.norvator.messenger.TestSupport.newPhone;
import static com.norvator.messenger.TestSupport.nextStarted;
import static com.norvator.messenger.TestSupport.register;
import static com.norvator.messenger.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * The account jobs, each from the screen before it, against the backend replacement.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountScreensTest {

    /** The device locale (en_US) makes "+1" the spinner's default. */
    private static final String PREFIX = "+1202555";
    /**
     * Application context from `TestSupport.setUp`, used for intents, string resources and the
     * stored login in shared preferences.
     */
    private Application app;

    @Before
    public void setUp() throws Exception {
        // Replaced before every test, so no stored login or started intent carries over from one
        // test to the next.
        app = TestSupport.setUp();
    }

    @Test
    public void splashWithoutAnAcceptedStoredLoginOpensLoginRegisterChoice() {
        // Nothing is stored yet at this point, so the splash has no login to try.
        open(new Intent(app, SplashActivity.class));
        assertNextStarted(LoginRegisterActivity.class);
        // A stored login that the server refuses leads there too.
        SharedPrefsUtils.setPhone(app, newPhone(PREFIX).substring(2));
        SharedPrefsUtils.setCountryCode(app, "+1");
        // The password is stored hashed, the same form the activation and login tests later
        // compare against `AppUtils.hashPassword`.
        SharedPrefsUtils.setPassword(app, AppUtils.hashPassword("never registered"));
        open(new Intent(app, SplashActivity.class));
        assertNextStarted(LoginRegisterActivity.class);
    }

    @Test
    public void loginRegisterChoiceButtonsOpenLoginAndRegistration() {
        Activity choice = open(new LoginRegisterActivity.LoginRegisterActivityIntent(app));
        // Each click records one started intent; `assertNextStarted` consumes them in order, so
        // the register check below sees only the second one.
        choice.findViewById(R.id.btLogin).performClick();
        assertNextStarted(LoginActivity.class);
        choice.findViewById(R.id.btRegister).performClick();
        assertNextStarted(RegisterActivity.class);
    }

    @Test
    public void registrationRulesShowTheirMessages() {
        // An already registered number, used below for the duplicate-phone answer and for reset
        // mode.
        String existing = register(newPhone(PREFIX));
        Activity screen = open(new RegisterActivity.RegisterActivityIntent(app));
        // The form's view is made again, as on a return from the back stack; answers still show once.
        FragmentManager fragments = ((FragmentActivity) screen).getSupportFragmentManager();
        Fragment form = fragments.findFragmentById(R.id.flContainer);
        // Detaching and attaching again rebuilds the form's view; the dialog count further down
        // checks that an answer still shows once and not once for each view that has observed it.
        fragments.beginTransaction().detach(form).commitNow();
        fragments.beginTransaction().attach(form).commitNow();
        idle();
        // A fresh number with mismatched passwords, so only the password rule can fail.
        fillRegistration(screen, newPhone(PREFIX), PASSWORD, "other", true);
        assertEquals(app.getString(R.string.validation_passwords_do_not_match), awaitMessage());
        fillRegistration(screen, newPhone(PREFIX), PASSWORD, PASSWORD, false);
        assertEquals(app.getString(R.string.validation_accept_terms), awaitMessage());
        // "+1202" is too short to be a phone number, so the phone rule fails even though
        // everything else is valid.
        fillRegistration(screen, "+1202", PASSWORD, PASSWORD, true);
        assertEquals(app.getString(R.string.validation_phone_invalid), awaitMessage());
        String exists = app.getString(R.string.api_status_1002);
        fillRegistration(screen, existing, PASSWORD, PASSWORD, true);
        assertEquals(exists, awaitMessage());
        // Counts only the alert dialogs whose message is exactly the duplicate-phone text; two
        // observers of the same answer would make this 2.
        assertEquals("shown once", 1, ShadowDialog.getShownDialogs().stream()
                .filter(d -> d instanceof AlertDialog && exists.equals(String.valueOf(shadowOf((AlertDialog) d).getMessage()))).count());

        // The two links of the terms text open their pages.
        TextView terms = screen.findViewById(R.id.tvTerms);
        // Collects every `ClickableSpan` over the whole terms text; they come back in text order,
        // so index 0 is the terms-of-use link and index 1 the privacy link.
        ClickableSpan[] links = ((Spanned) terms.getText()).getSpans(0, terms.length(), ClickableSpan.class);
        assertEquals(2, links.length);
        links[0].onClick(terms);
        assertEquals("https://app.example/terms-of-use/", nextStarted().getDataString());
        links[1].onClick(terms);
        assertEquals("https://app.example/privacy/", nextStarted().getDataString());

        // In reset mode the form asks for the new password, confirmed, for the phone as typed.
        screen = open(new RegisterActivity.RegisterActivityIntent(app));
        ((FragmentActivity) screen).getSupportFragmentManager().beginTransaction()
                .replace(R.id.flContainer, RegisterFragment.newInstance(RegisterViewModel.TYPE_FORGOT_PASSWORD)).commitNow();
        idle();
        fillRegistration(screen, existing, "new-secret", "other", true);
        assertEquals(app.getString(R.string.validation_passwords_do_not_match), awaitMessage());
        fillRegistration(screen, existing, "new-secret", "new-secret", true);
        // With matching passwords for an existing phone, reset mode goes on to activation, and the
        // backend replacement has recorded a code for that phone.
        assertNextStarted(ActivateAccountActivity.class);
        assertNotNull(BackendServer.getLastCode(existing));
    }

    @Test
    public void activationCodeFillsSixPlacesAndTheRightOneStoresTheLoginForTheSplash() {
        String phone = newPhone(PREFIX);
        Activity activation = startActivation(phone);
        EditText code = activation.findViewById(R.id.etActivationCode);
        Button activate = activation.findViewById(R.id.btActivate);
        // The field starts as six placeholders, and the button stays disabled until all six are
        // digits: "12345" is padded to "12345-", and "1234567" is cut to "123456".
        assertEquals("------", code.getText().toString());
        assertFalse(activate.isEnabled());
        code.setText("12345");
        assertEquals("12345-", code.getText().toString());
        assertFalse(activate.isEnabled());
        code.setText("1234567");
        assertEquals("123456", code.getText().toString());
        assertTrue(activate.isEnabled());

        // Looks up the code issued for this screen's verification id, the extra that
        // `startActivation` checked is present.
        String issued = PhoneAuthProvider.getIssuedCode(activation.getIntent().getStringExtra(ActivateAccountActivity.KEY_EXTRA_VERIFICATION_ID));
        // An answer that HTTP accepts but whose status refuses the code activates nothing.
        ViewModelProviders.of((FragmentActivity) activation).get(ActivateAccountViewModel.class).getActiveAccountLiveData()
                .setValue(new ApiResponse<>(Response.success(new Gson().fromJson("{\"status\":1003}", BaseResponse.class))));
        assertEquals(app.getString(R.string.api_status_1003), awaitMessage());
        // Picks a code that surely differs from the issued one: "111111" when the issued code is
        // "000000", otherwise "000000".
        code.setText(issued.equals("000000") ? "111111" : "000000");
        activate.performClick();
        assertEquals(app.getString(R.string.api_status_1003), awaitMessage());
        code.setText(issued);
        activate.performClick();
        // The right code leads to the splash; `follow` opens it so its own login runs next.
        follow(SplashActivity.class);
        // Activation stored the national part of the number, "+1" as the country code and the
        // hashed password, which the splash below uses.
        assertEquals(phone.substring(2), SharedPrefsUtils.getPhone(app));
        assertEquals("+1", SharedPrefsUtils.getCountryCode(app));
        assertEquals(AppUtils.hashPassword(PASSWORD), SharedPrefsUtils.getPassword(app));
        // The restarted splash logs in with what was stored.
        assertNextStarted(MainActivity.class);
        // A token is stored only after the splash's login with the stored values is accepted.
        assertFalse(SharedPrefsUtils.getToken(app).isEmpty());
    }

    @Test
    public void loginKeepsTheCountryCodeAndChecksThePassword() {
        String phone = register(newPhone(PREFIX));
        Activity login = open(new LoginActivity.LoginActivityIntent(app));
        EditText etPhone = login.findViewById(R.id.etPhone);

        // The toolbar menu item and the forgot-password button each start one screen; they are
        // checked right after each click so the intents don't mix.
        shadowOf(login).clickMenuItem(R.id.item_register);
        assertNextStarted(RegisterActivity.class);
        login.findViewById(R.id.btForgotPassword).performClick();
        assertNextStarted(ForgotPasswordActivity.class);

        // Choosing a country puts its code in front; deleting the code puts it back.
        Spinner spinner = login.findViewById(R.id.spinnerCountry);
        // The leading space in " +48" limits the match to an entry whose code is exactly +48, not
        // one whose code merely ends in 48.
        selectCountry(spinner, " +48");
        assertEquals("+48", etPhone.getText().toString());
        // The text typed here lacks the "+48" prefix, and the field goes back to "+48", as the
        // comment above describes.
        etPhone.setText("48512");
        assertEquals("+48", etPhone.getText().toString());

        selectCountry(spinner, "United States +1");
        assertEquals("+1", etPhone.getText().toString());
        // The field holds only "+1", which the phone rule refuses before any request is made.
        login.findViewById(R.id.btLogin).performClick();
        assertEquals(app.getString(R.string.validation_phone_invalid), awaitMessage());
        etPhone.setText(phone);
        login.findViewById(R.id.btLogin).performClick();
        // With a valid phone but an empty password, the password rule answers next.
        assertEquals(app.getString(R.string.validation_password_missing), awaitMessage());
        logIn(login, phone, "wrong");
        // A registered phone with the wrong password reaches the server, and the screen shows the
        // status text the test expects for it.
        assertEquals(app.getString(R.string.api_status_1001), awaitMessage());
        logIn(login, phone, PASSWORD);
        assertNextStarted(MainActivity.class);
        assertEquals(phone.substring(2), SharedPrefsUtils.getPhone(app));
        assertEquals(AppUtils.hashPassword(PASSWORD), SharedPrefsUtils.getPassword(app));
        assertFalse(SharedPrefsUtils.getToken(app).isEmpty());

        // A screen left before its sign-in answers stays closed.
        ActivityController<LoginActivity> left = Robolectric.buildActivity(LoginActivity.class).setup();
        // On the first successful sign-in answer, this observer destroys the screen unless it is
        // already destroyed, as if the user had left just before the answer was handled.
        ViewModelProviders.of(left.get()).get(LoginViewModel.class).getUserLoginLiveData().observeForever(response -> {
            if (response != null && response.isSuccessful() && !left.get().isDestroyed()) {
                left.pause().stop().destroy();
            }
        });
        logIn(left.get(), phone, PASSWORD);
        waitFor(left.get()::isDestroyed);
        idle();
        // After the screen is gone, the successful answer must not start the main screen.
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void forgottenPasswordIsReplacedAfterTheConfirmationCode() {
        String phone = register(newPhone(PREFIX));
        Activity forgot = open(new ForgotPasswordActivity.ForgotPasswordActivityIntent(app));
        ((EditText) forgot.findViewById(R.id.etPhone)).setText(phone);
        forgot.findViewById(R.id.btResetPassword).performClick();
        // Reset needs the new password as well as the phone; without it the password rule answers.
        assertEquals(app.getString(R.string.validation_password_missing), awaitMessage());
        ((EditText) forgot.findViewById(R.id.etPassword)).setText("new-secret");
        forgot.findViewById(R.id.btResetPassword).performClick();

        Activity activation = follow(ActivateAccountActivity.class);
        // The activation screen is told to change the password rather than activate; `getIntExtra`
        // falls back to 0 if the extra is missing.
        assertEquals(ActivateAccountActivity.TYPE_CHANGE_PASSWORD, activation.getIntent().getIntExtra(ActivateAccountActivity.KEY_EXTRA_TYPE, 0));
        String code = BackendServer.getLastCode(phone);
        EditText etCode = activation.findViewById(R.id.etActivationCode);
        // A code sure to differ from the recorded one, using the same "000000" / "111111" choice
        // as in the activation test.
        etCode.setText(code.equals("000000") ? "111111" : "000000");
        activation.findViewById(R.id.btActivate).performClick();
        assertEquals(app.getString(R.string.api_status_1003), awaitMessage());
        etCode.setText(code);
        activation.findViewById(R.id.btActivate).performClick();
        follow(SplashActivity.class);
        assertNextStarted(MainActivity.class);

        // Clears the stored login, so the password check below goes through the login screen: the
        // old password is refused and the new one accepted.
        SharedPrefsUtils.logout(app);
        Activity login = open(new LoginActivity.LoginActivityIntent(app));
        logIn(login, phone, PASSWORD);
        assertEquals(app.getString(R.string.api_status_1001), awaitMessage());
        logIn(login, phone, "new-secret");
        assertNextStarted(MainActivity.class);
    }

    /**
     * Registers the phone through the form and opens the activation screen it starts. The
     * verification id extra is checked because the activation test uses it to look up the issued
     * code.
     */
    private Activity startActivation(String phone) {
        Activity screen = open(new RegisterActivity.RegisterActivityIntent(app));
        fillRegistration(screen, phone, PASSWORD, PASSWORD, true);
        Activity activation = follow(ActivateAccountActivity.class);
        assertNotNull(activation.getIntent().getStringExtra(ActivateAccountActivity.KEY_EXTRA_VERIFICATION_ID));
        return activation;
    }

    /**
     * Sets all four inputs before every click, so each call fully replaces the previous attempt's
     * values; a refused form stays open, so the same screen is filled again.
     */
    private void fillRegistration(Activity screen, String phone, String password, String password2, boolean terms) {
        ((EditText) screen.findViewById(R.id.etPhone)).setText(phone);
        ((EditText) screen.findViewById(R.id.etPassword)).setText(password);
        ((EditText) screen.findViewById(R.id.etPassword2)).setText(password2);
        ((CheckBox) screen.findViewById(R.id.cbTerms)).setChecked(terms);
        screen.findViewById(R.id.btRegister).performClick();
    }

    /** Selects the first country whose entry ends with the text, as a tap in the list would. */
    private void selectCountry(Spinner spinner, String entryEnd) {
        for (int i = 0; i < spinner.getCount(); i++) {
            if (spinner.getItemAtPosition(i).toString().endsWith(entryEnd)) {
                spinner.setSelection(i);
                // After setting the position, calls the spinner's listener directly, with no view
                // and the position as the id, so the form's reaction runs at once.
                spinner.getOnItemSelectedListener().onItemSelected(spinner, null, i, i);
                return;
            }
        }
        // No entry ends with the text, so the test fails with that text as its message.
        fail(entryEnd);
    }

    private void logIn(Activity login, String phone, String password) {
        ((EditText) login.findViewById(R.id.etPhone)).setText(phone);
        ((EditText) login.findViewById(R.id.etPassword)).setText(password);
        // Fills phone and password together; a refused attempt leaves the screen open for the next
        // call.
        login.findViewById(R.id.btLogin).performClick();
    }

    private Activity open(Intent intent) {
        try {
            // Resolves the activity class from the intent's component, so any explicit intent,
            // including the screens' own intent subclasses, can be opened.
            Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            // `setup` takes the activity through create, start and resume, and makes it visible
            // before the tests touch its views.
            Activity activity = Robolectric.buildActivity(type, intent).setup().get();
            TestSupport.idle();
            return activity;
        } catch (ClassNotFoundException e) {
            // A missing class fails the test instead of being declared by every caller.
            throw new AssertionError(e);
        }
    }

    private Activity follow(Class<? extends Activity> expected) {
        // Checks the next started screen and opens it with that same intent, so its extras reach
        // the new activity.
        return open(assertNextStarted(expected));
    }

    private Intent assertNextStarted(Class<? extends Activity> expected) {
        // The intent is returned so `follow` can open the screen with the extras the previous
        // screen put in it.
        Intent intent = nextStarted();
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return intent;
    }
}

/*
 * Checks rules of the data layer without any screen: NorvatorDatabase's add methods that refuse
 * duplicates, the DAO query for SMS still awaiting a status, the validation messages of request
 * objects, and how ApiResponse fills body and errorBody from a refused Retrofit response or an
 * IOException. Database work runs inside TestSupport.onDatabase, whose callable returns a value or
 * null.
 */
package com.norvator.messenger.database;

import static com.norvator.messenger.TestSupport.onDatabase;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.norvator.messenger.NorvatorApplication;
import com.norvator.messenger.R;
import com.norvator.messenger.TestSupport;
import com.norvator.messenger.model.Chat;
import com.norvator.messenger.model.NorvatorUser;
import com.norvator.messenger.model.SmsStatus;
import com.norvator.messenger.service.model.ApiResponse;
import com.norvator.messenger.service.model.BaseResponse;
import com.norvator.messenger.service.model.ChangePasswordRequest;
import com.norvator.messenger.service.model.PostLoginRequest;
import com.norvator.messenger.service.model.PostRegisterRequest;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;
import java.util.Arrays;
import java.util.stream.Collectors;

import okhttp3.MediaType;
import okhttp3.ResponseBody;
import retrofit2.Response;

/**
 * The rules the data layer keeps: a Firestore document and a user are stored once, only SMS are
 * polled for a status, requests are checked before they are sent, and a refusal carries the
 * server's status.
 */
@RunWith(RobolectricTestRunner.class)
public class DataRulesTest {

    private Application app;

    @Before
    public void setUp() throws Exception {
        app = TestSupport.setUp();
    }

    @Test
    public void aFirebaseChatAndAUserAreAddedOnlyOnceAndOnlySmsAwaitingAStatusArePolled() {
        NorvatorDatabase database = NorvatorApplication.getInstance().getNorvatorDatabase();
        onDatabase(() -> {
            // A second chat with the same document id "doc-1" is refused with false.
            assertTrue(database.addFirebaseChat(new Chat("hi", "+48501230010", "doc-1", false, 1000L, 1L, null)));
            assertFalse(database.addFirebaseChat(new Chat("hi", "+48501230010", "doc-1", false, 1000L, 1L, null)));
            // A chat without a document (not from Firestore) is never taken for another.
            assertTrue(database.addFirebaseChat(new Chat("sms", "+48501230010", null, true, 2000L, 2L, "sms-1")));
            assertTrue(database.addFirebaseChat(new Chat("sms", "+48501230010", null, true, 3000L, 2L, "sms-2")));
            // Three rows: one "doc-1" chat and both SMS with a null document id.
            assertEquals(3, database.chatDao().getChatByPhone("+48501230010").size());
            // The SMS whose status is still to be asked for: those not yet delivered or accepted.
            Chat accepted = new Chat("sms", "+48501230010", null, true, 4000L, 2L, "sms-3");
            accepted.setStatus(SmsStatus.RECEIVED.getUserStatus());
            Chat chat = new Chat("chat", "+48501230010", "doc-2", true, 5000L, 1L, null);
            chat.setStatus(SmsStatus.PENDING.getUserStatus());
            // insertAll writes directly, without addFirebaseChat's duplicate check.
            database.chatDao().insertAll(accepted, chat);
            // sms-1 and sms-2 keep their initial status and are listed; sms-3 is excluded by its
            // RECEIVED status, and the "doc-2" chat has no SMS id, so its PENDING status does not
            // make it listed.
            assertEquals(Arrays.asList("sms-1", "sms-2"), database.chatDao().getSmsNotSend().stream().map(Chat::getSmsId).collect(Collectors.toList()));

            assertTrue(database.addNorvatorUser(new NorvatorUser("+48501230011")));
            // The same phone is refused the second time, leaving one user row.
            assertFalse(database.addNorvatorUser(new NorvatorUser("+48501230011")));
            assertEquals(1, database.norvatorUserDao().getAll().size());
            return null;
        });
    }

    @Test
    public void requestsNameTheirFirstMissingOrWrongField() {
        String phoneMissing = app.getString(R.string.validation_phone_missing);
        String phoneInvalid = app.getString(R.string.validation_phone_invalid);
        String passwordMissing = app.getString(R.string.validation_password_missing);
        // An empty phone counts as missing, like null.
        assertEquals(phoneMissing, new PostLoginRequest("", "hash").getValidationError(app));
        // With every field null, the phone error is reported, so the phone is checked before the
        // password.
        assertEquals(phoneMissing, new PostRegisterRequest(null, null, null, null).getValidationError(app));
        // A "+" number with too few digits is invalid, not missing.
        assertEquals(phoneInvalid, new PostLoginRequest("+48 12", "hash").getValidationError(app));
        // Without its country code a number is not a full phone number.
        assertEquals(phoneInvalid, new ChangePasswordRequest("501230012", "hash").getValidationError(app));
        assertEquals(passwordMissing, new ChangePasswordRequest("+48501230012", null).getValidationError(app));
        // The last two arguments may be null and the request still passes.
        assertNull(new PostRegisterRequest("+48501230012", "hash", null, null).getValidationError(app));
    }

    @Test
    public void aRefusalCarriesTheStatusOfItsErrorBodyAndAnythingElseNone() {
        MediaType json = MediaType.parse("application/json");
        // A JSON error body is parsed into errorBody, and body stays null.
        ApiResponse<BaseResponse> refused = new ApiResponse<>(Response.<BaseResponse>error(401, ResponseBody.create(json, "{\"status\":1000}")));
        assertFalse(refused.isSuccessful());
        assertNull(refused.body);
        assertEquals(1000, refused.errorBody.getStatus());

        // A non-JSON error body leaves errorBody null instead of failing the construction.
        ApiResponse<BaseResponse> proxyPage = new ApiResponse<>(Response.<BaseResponse>error(502, ResponseBody.create(MediaType.parse("text/html"), "<html>Bad gateway</html>")));
        assertFalse(proxyPage.isSuccessful());
        assertNull(proxyPage.errorBody);

        // A network failure gives an unsuccessful response with no error body.
        ApiResponse<BaseResponse> unreachable = new ApiResponse<>(new IOException("refused"));
        assertFalse(unreachable.isSuccessful());
        assertNull(unreachable.errorBody);
    }
}

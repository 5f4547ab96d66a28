/*
 * Backs one conversation with a single contact. It loads that contact's stored chats and marks
 * them read, deletes them, sends app messages or SMS through the repository, and stores sent
 * messages locally. Database work runs on a one-thread executor, and results return to the
 * Handler's thread before the view is called, so setContact and setView must come before any load,
 * delete, send or store call. Each network call resets its MediatorLiveData to null and then
 * forwards the repository's responses. onCleared shuts the executor down.
 */
package com.norvator.messenger.viewmodel;

import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.MediatorLiveData;
import android.content.Context;
import android.databinding.ObservableField;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.norvator.messenger.BaseViewModel;
import com.norvator.messenger.NorvatorApplication;
import com.norvator.messenger.R;
import com.norvator.messenger.SharedPrefsUtils;
import com.norvator.messenger.event.SendSmsEvent;
import com.norvator.messenger.fragment.ChatView;
import com.norvator.messenger.model.Chat;
import com.norvator.messenger.model.Contact;
import com.norvator.messenger.model.SmsStatus;
import com.norvator.messenger.service.FirebaseNorvatorRepositoryImpl;
import com.norvator.messenger.service.model.ApiResponse;
import com.norvator.messenger.service.model.BaseResponse;
import com.norvator.messenger.service.model.PostSendMessageResponse;
import com.norvator.messenger.service.model.PostSendSmsResponse;

import io.michaelrocks.libphonenumber.android.NumberParseException;
import io.michaelrocks.libphonenumber.android.PhoneNumberUtil;
import io.michaelrocks.libphonenumber.android.Phonenumber;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.greenrobot.eventbus.EventBus;

public class ChatViewModel extends BaseViewModel {

    private final Context context;
    private final PhoneNumberUtil phoneNumberUtil;
    private final FirebaseNorvatorRepositoryImpl firebaseNorvatorRepository;
    /**
     * Holds the result of sendSms. The other two MediatorLiveData fields do the same for app
     * messages and thread deletion.
     */
    private MediatorLiveData<ApiResponse<PostSendSmsResponse>> postSmsLiveData;
    private MediatorLiveData<ApiResponse<PostSendMessageResponse>> postMessageLiveData;
    private MediatorLiveData<ApiResponse<BaseResponse>> postDeleteThreadLiveData;
    private ChatView view;
    /**
     * getChats hands out this same instance, and it is never replaced, only cleared and refilled.
     * An adapter holding the reference sees every reload.
     */
    private ArrayList<Chat> chats = new ArrayList<>();

    private final ExecutorService executor;
    private Handler handler;

    public final ObservableField<String> message = new ObservableField<>();

    /**
     * Send mode read by onSendClick. It is unboxed there, so it must hold a value before a click
     * with a non-empty message.
     */
    public ObservableField<Integer> type = new ObservableField<>();

    private Contact contact;

    public ChatViewModel(Context context) {
        super(context);
        this.context = context;
        firebaseNorvatorRepository = new FirebaseNorvatorRepositoryImpl(context);
        postSmsLiveData = new MediatorLiveData<>();
        postMessageLiveData = new MediatorLiveData<>();
        postDeleteThreadLiveData = new MediatorLiveData<>();
        // With a single thread, database tasks run in the order they are submitted. For example, a
        // delete queued after a load finishes only after that load has published.
        executor = Executors.newFixedThreadPool(1);
        // The no-argument Handler binds to the looper of the thread that builds this view model.
        // Every view callback posted from the executor runs there.
        handler = new Handler();
        phoneNumberUtil = PhoneNumberUtil.createInstance(context);
    }

    @Override
    protected void onCleared() {
        executor.shutdown();
    }

    public void loadChats() {
        executor.execute(() -> {
            // Every stored chat for the contact's number is fetched. Unread ones are marked read
            // and written back one at a time before the list is published.
            List<Chat> loaded = NorvatorApplication.getInstance().getNorvatorDatabase().chatDao().getChatByPhone(contact.getNumber());
            for (Chat chat : loaded) {
                if (!chat.isRead()) {
                    chat.setRead(true);
                    NorvatorApplication.getInstance().getNorvatorDatabase().chatDao().update(chat);
                }
            }
            // The adapter reads chats on the main thread, so its contents change there.
            handler.post(() -> {
                chats.clear();
                chats.addAll(loaded);
                view.onLoadChats();
            });
        });
    }

    public void deleteChatFromDatabase() {
        executor.execute(() -> {
            // Removes every chat stored for the contact's number, then tells the view on the
            // Handler's thread.
            NorvatorApplication.getInstance().getNorvatorDatabase().chatDao().deleteChats(contact.getNumber());
            handler.post(() -> view.onChatDeleted());
        });
    }

    public void onSendClick(View view) {
        if (!TextUtils.isEmpty(message.get())) {
            try {
                // A number starting with "+" carries its own country code, so no default region is
                // given. Other numbers are read as region "PL". For example, "600 100 200" formats
                // to E.164 as "+48600100200".
                String countryISO = contact.getNumber().startsWith("+") ? "" : "PL";
                Phonenumber.PhoneNumber number = phoneNumberUtil.parse(contact.getNumber(), countryISO);
                String recipientPhone = phoneNumberUtil.format(number, PhoneNumberUtil.PhoneNumberFormat.E164);
                // type 2 starts an ad instead of sending the message
                if (type.get() == 2) {
                    getView().onStartAd();
                } else {
                    // Setting null before adding the new source gives observers an empty state
                    // between requests.
                    postMessageLiveData.setValue(null);
                    postMessageLiveData.addSource(firebaseNorvatorRepository.postSendMessage(SharedPrefsUtils.getPhoneWithCountryCode(context), recipientPhone, this.message.get()), response -> postMessageLiveData.setValue(response));
                }
            } catch (NumberParseException e) {
                // A number that cannot be parsed shows a short toast and sends nothing.
                Toast.makeText(context, R.string.incorrect_phone_number, Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Normalizes the recipient the same way as onSendClick, then asks the server to delete the
     * thread between the user's stored phone and that recipient.
     */
    public void onDeleteThreadClick() {
        try {
            String countryISO = contact.getNumber().startsWith("+") ? "" : "PL";
            Phonenumber.PhoneNumber number = phoneNumberUtil.parse(contact.getNumber(), countryISO);
            String recipientPhone = phoneNumberUtil.format(number, PhoneNumberUtil.PhoneNumberFormat.E164);
            postDeleteThreadLiveData.setValue(null);
            postDeleteThreadLiveData.addSource(firebaseNorvatorRepository.postDeleteThread(SharedPrefsUtils.getPhoneWithCountryCode(context), recipientPhone), response -> postDeleteThreadLiveData.setValue(response));
        } catch (NumberParseException e) {
            Toast.makeText(context, R.string.incorrect_phone_number, Toast.LENGTH_SHORT).show();
        }
    }

    public LiveData<ApiResponse<PostSendSmsResponse>> getPostSmsLiveData() {
        return postSmsLiveData;
    }

    public LiveData<ApiResponse<PostSendMessageResponse>> getPostMessageLiveData() {
        return postMessageLiveData;
    }

    public MediatorLiveData<ApiResponse<BaseResponse>> getPostDeleteThreadLiveData() {
        return postDeleteThreadLiveData;
    }

    public ChatView getView() {
        return view;
    }

    public void setView(ChatView view) {
        this.view = view;
    }

    public ArrayList<Chat> getChats() {
        return chats;
    }

    public void setContact(Contact contact) {
        this.contact = contact;
    }

    public Contact getContact() {
        return contact;
    }

    public void onSelectMode(View view) {
        getView().onSelectMode(view);
    }

    public void addChatToDatabase(String smsId, String firebaseId) {
        // Builds the row from the current message text. With no smsId it uses kind 1L, with an
        // smsId kind 2L. The row is marked read and stamped with the current time in milliseconds.
        Chat chat = new Chat(message.get(), contact.getNumber(), firebaseId, true, new Date().getTime(), smsId == null ? 1L : 2L, smsId);
        if (smsId != null)
            chat.setStatus(SmsStatus.PENDING.getUserStatus());
        // The insert runs on the executor. The view update is posted to the Handler's thread, and
        // the SendSmsEvent is posted from the executor thread only after the insert returns.
        executor.execute(() -> {
            NorvatorApplication.getInstance().getNorvatorDatabase().addFirebaseChat(chat);
            handler.post(() -> {
                view.onSendMessage();
            });
            if (smsId != null) {
                EventBus.getDefault().post(new SendSmsEvent());
            }
        });
    }

    public void sendSms() {
        try {
            String countryISO = contact.getNumber().startsWith("+") ? "" : "PL";
            Phonenumber.PhoneNumber number = phoneNumberUtil.parse(contact.getNumber(), countryISO);
            String recipientPhone = phoneNumberUtil.format(number, PhoneNumberUtil.PhoneNumberFormat.E164);
            // The sender is the stored country code and phone joined with no separator.
            // onSendClick uses getPhoneWithCountryCode instead.
            String phone = SharedPrefsUtils.getCountryCode(context) + SharedPrefsUtils.getPhone(context);
            postSmsLiveData.setValue(null);
            postSmsLiveData.addSource(firebaseNorvatorRepository.postSendSms(phone, recipientPhone, this.message.get()), response -> postSmsLiveData.setValue(response));
        } catch (NumberParseException e) {
            Toast.makeText(context, R.string.incorrect_phone_number, Toast.LENGTH_SHORT).show();
        }
    }
}

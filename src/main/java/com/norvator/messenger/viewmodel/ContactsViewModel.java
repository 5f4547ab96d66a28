/*
 * Sends a list of phone numbers to the repository's contact search and republishes each response
 * on searchContactsLiveData for the screen to observe. Callers observe it through
 * getSearchContactsLiveData after calling searchContacts.
 */
package com.norvator.messenger.viewmodel;

import android.arch.lifecycle.MediatorLiveData;
import android.content.Context;
import android.databinding.ObservableField;
import android.os.Handler;

import com.norvator.messenger.BaseViewModel;
import com.norvator.messenger.fragment.ChatView;
import com.norvator.messenger.model.Contact;
import com.norvator.messenger.service.FirebaseNorvatorRepositoryImpl;
import com.norvator.messenger.service.model.ApiResponse;
import com.norvator.messenger.service.model.BaseResponse;
import com.norvator.messenger.service.model.PostSearchContactsRequest;
import com.norvator.messenger.service.model.PostSearchContactsResponse;

import java.util.List;

public class ContactsViewModel extends BaseViewModel {

    private final Context context;
    private final FirebaseNorvatorRepositoryImpl firebaseNorvatorRepository;
    private ChatView view;
    private MediatorLiveData<ApiResponse<PostSearchContactsResponse>> searchContactsLiveData;
    private MediatorLiveData<ApiResponse<BaseResponse>> postSmsLiveData;
    private Handler handler;

    public final ObservableField<String> message = new ObservableField<>();

    private Contact contact;

    public ContactsViewModel(Context context) {
        super(context);
        this.context = context;
        firebaseNorvatorRepository = new FirebaseNorvatorRepositoryImpl(context);
        searchContactsLiveData = new MediatorLiveData<>();
    }

    public void searchContacts(List<String> numbers) {
        // Each call wraps the numbers in a new request and adds the repository's LiveData as a
        // further source. Unlike ChatViewModel, the value is not reset to null first.
        searchContactsLiveData.addSource(firebaseNorvatorRepository.postSearchContacts(new PostSearchContactsRequest(numbers)), response -> {
            searchContactsLiveData.setValue(response);
        });
    }


    public MediatorLiveData<ApiResponse<PostSearchContactsResponse>> getSearchContactsLiveData() {
        return searchContactsLiveData;
    }
}

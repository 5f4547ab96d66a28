package com.norvator.messenger.viewmodel;

import android.content.Context;

import com.norvator.messenger.BaseViewModel;

/**
 * View model of the main screen's message pages; it holds no state of its own.
 */
public class MessagesViewModel extends BaseViewModel {

    public MessagesViewModel(Context context) {
        super(context);
    }
}

/*
 * Passes the context to BaseViewModel and adds nothing else.
 */
package com.norvator.messenger.viewmodel;

import android.content.Context;

import com.norvator.messenger.BaseViewModel;

public class SendMessageViewModel<V> extends BaseViewModel {
    public SendMessageViewModel(Context context) {
        super(context);
    }
}

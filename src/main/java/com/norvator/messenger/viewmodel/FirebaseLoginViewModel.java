/*
 * Passes the context to BaseViewModel and adds nothing else.
 */
package com.norvator.messenger.viewmodel;

import android.content.Context;

import com.norvator.messenger.BaseViewModel;

public class FirebaseLoginViewModel extends BaseViewModel {
    public FirebaseLoginViewModel(Context context) {
        super(context);
    }
}

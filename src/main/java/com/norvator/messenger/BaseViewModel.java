package com.norvator.messenger;

import android.arch.lifecycle.ViewModel;
import android.content.Context;

/**
 * Base of the app's view models; each is built by ViewModelFactory with a Context.
 */
public class BaseViewModel extends ViewModel
{

    public BaseViewModel(Context context)
    {
    }
}

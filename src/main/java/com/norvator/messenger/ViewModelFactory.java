/*
 * Builds every view model through one shared factory. getInstance creates the single instance with
 * the first context it receives. create compares the requested class against each known view model
 * in a fixed order and builds the first match, passing that stored context to its constructor. It
 * throws for any other class.
 */
package com.norvator.messenger;

import android.annotation.SuppressLint;
import android.arch.lifecycle.ViewModel;
import android.arch.lifecycle.ViewModelProvider;
import android.content.Context;

import com.norvator.messenger.viewmodel.ActivateAccountViewModel;
import com.norvator.messenger.viewmodel.ChatListViewModel;
import com.norvator.messenger.viewmodel.ChatViewModel;
import com.norvator.messenger.viewmodel.ContactsViewModel;
import com.norvator.messenger.viewmodel.ForgotPasswordViewModel;
import com.norvator.messenger.viewmodel.LoginRegisterViewModel;
import com.norvator.messenger.viewmodel.LoginViewModel;
import com.norvator.messenger.viewmodel.MessagesViewModel;
import com.norvator.messenger.viewmodel.RegisterViewModel;
import com.norvator.messenger.viewmodel.SettingsViewModel;
import com.norvator.messenger.viewmodel.SplashViewModel;

public class ViewModelFactory extends ViewModelProvider.NewInstanceFactory
{

    /**
     * The lint check is silenced because this static field holds a Context.
     */
    @SuppressLint("StaticFieldLeak")
    private static volatile ViewModelFactory INSTANCE;

    /**
     * Every view model the factory creates receives this same context.
     */
    private final Context context;

    private ViewModelFactory(Context context)
    {
        this.context = context;
    }

    /**
     * Uses double-checked locking on a volatile field so only one instance is ever built. The
     * context of the first call is kept, and the argument on later calls is ignored.
     */
    public static ViewModelFactory getInstance(Context context)
    {
        if (INSTANCE == null)
            synchronized (ViewModelFactory.class)
            {
                if (INSTANCE == null)
                    INSTANCE = new ViewModelFactory(context);
            }
        return INSTANCE;
    }

    @Override
    public <T extends ViewModel> T create(Class<T> modelClass)
    {
        // isAssignableFrom is true when modelClass is LoginViewModel or one of its supertypes.
        // Asking for ViewModel.class itself would match here first and return a LoginViewModel, so
        // the order of these checks decides such matches.
        if (modelClass.isAssignableFrom(LoginViewModel.class))
            return (T) new LoginViewModel(context);
        if (modelClass.isAssignableFrom(RegisterViewModel.class))
            return (T) new RegisterViewModel(context);
        if (modelClass.isAssignableFrom(MessagesViewModel.class))
            return (T) new MessagesViewModel(context);
        if (modelClass.isAssignableFrom(ActivateAccountViewModel.class))
            return (T) new ActivateAccountViewModel(context);
        if (modelClass.isAssignableFrom(ChatViewModel.class))
            return (T) new ChatViewModel(context);
        if (modelClass.isAssignableFrom(ChatListViewModel.class))
            return (T) new ChatListViewModel(context);
        if (modelClass.isAssignableFrom(ContactsViewModel.class))
            return (T) new ContactsViewModel(context);
        if (modelClass.isAssignableFrom(SplashViewModel.class))
            return (T) new SplashViewModel(context);
        if (modelClass.isAssignableFrom(ForgotPasswordViewModel.class))
            return (T) new ForgotPasswordViewModel(context);
        if (modelClass.isAssignableFrom(LoginRegisterViewModel.class))
            return (T) new LoginRegisterViewModel(context);
        if (modelClass.isAssignableFrom(SettingsViewModel.class))
            return (T) new SettingsViewModel(context);

        // Reached when no check above matches, for example for a view model class added without
        // its own branch here.
        throw new IllegalArgumentException("Unknown ViewModel class: " + modelClass.getName());
    }
}

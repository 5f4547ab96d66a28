package com.norvator.messenger;

import android.databinding.DataBinderMapper;
import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.view.View;

import com.norvator.messenger.databinding.FragmentActivateAccountBindingImpl;
import com.norvator.messenger.databinding.FragmentChatBindingImpl;
import com.norvator.messenger.databinding.FragmentForgotPasswordBindingImpl;
import com.norvator.messenger.databinding.FragmentListChatBindingImpl;
import com.norvator.messenger.databinding.FragmentLoginBindingImpl;
import com.norvator.messenger.databinding.FragmentLoginRegisterBindingImpl;
import com.norvator.messenger.databinding.FragmentMessagesBindingImpl;
import com.norvator.messenger.databinding.FragmentRegisterBindingImpl;
import com.norvator.messenger.databinding.FragmentSettingsBindingImpl;
import com.norvator.messenger.databinding.FragmentSplashBindingImpl;
import com.norvator.messenger.databinding.FragmentWebViewBindingImpl;
import com.norvator.messenger.databinding.ViewMessageReceivedBindingImpl;
import com.norvator.messenger.databinding.ViewMessageSentBindingImpl;

/**
 * Plays the mapper the data binding compiler generates: from a layout id to the binding class of
 * that layout. DataBindingUtil finds it by name in the app's package.
 */
public class DataBinderMapperImpl extends DataBinderMapper {

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
        switch (layoutId) {
            case R.layout.fragment_activate_account:
                return new FragmentActivateAccountBindingImpl(component, view);
            case R.layout.fragment_chat:
                return new FragmentChatBindingImpl(component, view);
            case R.layout.view_message_sent:
                return new ViewMessageSentBindingImpl(component, view);
            case R.layout.view_message_received:
                return new ViewMessageReceivedBindingImpl(component, view);
            case R.layout.fragment_messages:
                return new FragmentMessagesBindingImpl(component, view);
            case R.layout.fragment_web_view:
                return new FragmentWebViewBindingImpl(component, view);
            case R.layout.fragment_list_chat:
                return new FragmentListChatBindingImpl(component, view);
            case R.layout.fragment_settings:
                return new FragmentSettingsBindingImpl(component, view);
            case R.layout.fragment_splash:
                return new FragmentSplashBindingImpl(component, view);
            case R.layout.fragment_login_register:
                return new FragmentLoginRegisterBindingImpl(component, view);
            case R.layout.fragment_login:
                return new FragmentLoginBindingImpl(component, view);
            case R.layout.fragment_register:
                return new FragmentRegisterBindingImpl(component, view);
            case R.layout.fragment_forgot_password:
                return new FragmentForgotPasswordBindingImpl(component, view);
        }
        return null;
    }
}

/*
 * Abstract binding for the chat layout, holding twelve views, from an AdView and a RecyclerView to
 * the buttons and the message EditText, plus a ChatViewModel slot. All inflate and bind factories
 * target R.layout.fragment_chat, and the overloads without a component argument fill in
 * DataBindingUtil.getDefaultComponent(). A subclass implements setViewModel and assigns
 * mViewModel, which getViewModel only reads.
 */
package com.norvator.messenger.databinding;

import android.databinding.Bindable;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.norvator.messenger.R;
import com.norvator.messenger.viewmodel.ChatViewModel;
import com.google.android.gms.ads.AdView;

public abstract class FragmentChatBinding extends ViewDataBinding {
    @NonNull
    public final AdView adView;
    @NonNull
    public final Button btChat;
    @NonNull
    public final Button btSms;
    @NonNull
    public final EditText etMessage;
    @NonNull
    public final FrameLayout flTrasparentWallpaper;
    @NonNull
    public final ImageView ivSendMessage;
    @NonNull
    public final ImageView ivWallpaperChatActivity;
    @NonNull
    public final LinearLayout llMainChatActivity;
    @NonNull
    public final LinearLayout llModes;
    @NonNull
    public final RelativeLayout rlTypeMessage;
    @NonNull
    public final RelativeLayout rlWallpaperChatActivity;
    @NonNull
    public final RecyclerView rvChat;
    /**
     * Stays null until the subclass's setViewModel runs; getViewModel returns it as is, so callers
     * must handle null.
     */
    @Bindable
    protected ChatViewModel mViewModel;

    /**
     * Parameters are positional and several share a type (two Buttons, two ImageViews, two
     * LinearLayouts, two RelativeLayouts), so reordering them would still compile but silently
     * swap views; the subclass passes them in exactly this order.
     */
    protected FragmentChatBinding(Object _bindingComponent, View _root, int _localFieldCount, AdView adView, Button btChat, Button btSms, EditText etMessage, FrameLayout flTrasparentWallpaper, ImageView ivSendMessage, ImageView ivWallpaperChatActivity, LinearLayout llMainChatActivity, LinearLayout llModes, RelativeLayout rlTypeMessage, RelativeLayout rlWallpaperChatActivity, RecyclerView rvChat) {
        super(_bindingComponent, _root, _localFieldCount);
        this.adView = adView;
        this.btChat = btChat;
        this.btSms = btSms;
        this.etMessage = etMessage;
        this.flTrasparentWallpaper = flTrasparentWallpaper;
        this.ivSendMessage = ivSendMessage;
        this.ivWallpaperChatActivity = ivWallpaperChatActivity;
        this.llMainChatActivity = llMainChatActivity;
        this.llModes = llModes;
        this.rlTypeMessage = rlTypeMessage;
        this.rlWallpaperChatActivity = rlWallpaperChatActivity;
        this.rvChat = rvChat;
    }

    /**
     * The implementation in this document stores the model and schedules a rebind rather than
     * updating the views at once.
     */
    public abstract void setViewModel(@Nullable ChatViewModel viewModel);

    @Nullable
    public ChatViewModel getViewModel() {
        return this.mViewModel;
    }

    @NonNull
    public static FragmentChatBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static FragmentChatBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return (FragmentChatBinding) ViewDataBinding.inflateInternal(inflater, R.layout.fragment_chat, root, attachToRoot, component);
    }

    @NonNull
    public static FragmentChatBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static FragmentChatBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        // Inflates without a parent, so the root element's layout params are not resolved against
        // a container and the caller must attach the root itself.
        return (FragmentChatBinding) ViewDataBinding.inflateInternal(inflater, R.layout.fragment_chat, null, false, component);
    }

    /**
     * Binds to an existing view hierarchy inflated from the chat layout rather than inflating a
     * new one.
     */
    public static FragmentChatBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static FragmentChatBinding bind(@NonNull View view, @Nullable Object component) {
        return (FragmentChatBinding) bind(component, view, R.layout.fragment_chat);
    }
}

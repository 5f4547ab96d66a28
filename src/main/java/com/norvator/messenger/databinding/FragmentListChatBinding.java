package com.norvator.messenger.databinding;

import android.databinding.Bindable;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.norvator.messenger.viewmodel.ChatListViewModel;

/**
 * Typed view holder for R.layout.fragment_list_chat: the chat list. The view model variable is
 * declared but no view is bound to it.
 */
public abstract class FragmentListChatBinding extends ViewDataBinding {
    @NonNull
    public final RecyclerView rvChatList;
    @Bindable
    protected ChatListViewModel mViewModel;

    protected FragmentListChatBinding(Object _bindingComponent, View _root, int _localFieldCount, RecyclerView rvChatList) {
        super(_bindingComponent, _root, _localFieldCount);
        this.rvChatList = rvChatList;
    }

    public abstract void setViewModel(@Nullable ChatListViewModel viewModel);
}

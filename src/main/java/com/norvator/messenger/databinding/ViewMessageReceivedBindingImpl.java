/*
 * Fills the received-message layout from a Chat: setChat and invalidateAll set bits in mDirtyFlags
 * and request a rebind, and executeBindings later copies and clears those bits under the object's
 * lock, then writes the chat's message and status into their two TextViews. The constructor finds
 * the views through mapBindings, clears the tags used to find them, and starts with a full
 * invalidation so the first pass runs. Bit 0x1 means the chat changed and bit 0x2 means everything
 * must be redone; executeBindings acts when either is set.
 */
package com.norvator.messenger.databinding;

import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;

import com.norvator.messenger.BR;
import com.norvator.messenger.R;

public class ViewMessageReceivedBindingImpl extends ViewMessageReceivedBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Maps view ids to slots in the bindings array for views that have an id but no bound
        // expression; slots 0 to 2 are the root, message and status views, whose tags are cleared
        // in the constructor.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.ll_time_purple_bubble, 3);
        sViewsWithIds.put(R.id.tv_chat_date, 4);
        sViewsWithIds.put(R.id.ll_chat_purple_bubble, 5);
        sViewsWithIds.put(R.id.send_user_purple_bubble, 6);
        sViewsWithIds.put(R.id.send_msg_time_purple_bubble, 7);
    }

    /**
     * Starts with every bit set so a rebind counts as pending from construction; the constructor's
     * invalidateAll then replaces it with 0x2.
     */
    private long mDirtyFlags = -1L;

    public ViewMessageReceivedBindingImpl(@Nullable android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Eight slots, one for each view handed to the superclass.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }
    private ViewMessageReceivedBindingImpl(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slots are passed in the superclass parameter order, so llChatPurpleBubble comes from
        // slot 5 and tvStatus from slot 2; a mismatched index would store the wrong view or fail
        // the cast.
        super(bindingComponent, root, 0
            , (android.widget.LinearLayout) bindings[5]
            , (android.widget.LinearLayout) bindings[0]
            , (android.widget.LinearLayout) bindings[3]
            , (android.widget.TextView) bindings[1]
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[2]
            );
        this.llMainChatPurpleBubble.setTag(null);
        this.sendMessagePurpleBubble.setTag(null);
        this.tvStatus.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Plain assignment, not OR, so a pending 0x1 is folded into the full-refresh bit.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Only the chat is accepted; other ids return false. A value that is not a Chat fails the
        // cast.
        if (BR.chat == variableId) {
            setChat((com.norvator.messenger.model.Chat) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setChat(@Nullable com.norvator.messenger.model.Chat Chat) {
        this.mChat = Chat;
        synchronized(this) {
            // The lock guards only the flags; mChat is written before it is taken.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.chat);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Reading and clearing the flags in one locked step means a setChat that lands during
            // this pass sets a fresh bit and requests another rebind instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.norvator.messenger.model.Chat chat = mChat;
        java.lang.String chatMessage = null;
        java.lang.String chatStatus = null;

        if ((dirtyFlags & 0x3L) != 0) {



                // With no chat both strings stay null, so the message and status views end up
                // showing no text.
                if (chat != null) {
                    // read Chat.message
                    chatMessage = chat.getMessage();
                    // read Chat.statusForLayout
                    chatStatus = chat.getStatusForLayout(getRoot().getContext());
                }
        }
        if ((dirtyFlags & 0x3L) != 0) {

            android.databinding.adapters.TextViewBindingAdapter.setText(this.sendMessagePurpleBubble, chatMessage);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.tvStatus, chatStatus);
        }
    }
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The local field count is 0, so no observable field is tracked and no field change
        // triggers a rebind.
        return false;
    }

}

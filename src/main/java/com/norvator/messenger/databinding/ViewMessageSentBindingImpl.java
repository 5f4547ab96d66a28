/*
 * Fills the sent-message layout from a Chat: the message and status text, plus the bubble
 * background, which depends on whether the chat has an smsId. setChat sets bit 0x1 and
 * invalidateAll sets 0x2 in mDirtyFlags, each requesting a rebind; executeBindings takes and
 * clears the flags under the lock and writes all three values when either bit is set. The
 * constructor finds the eight views through mapBindings, clears the tags of the four
 * expression-bound views and starts with a full invalidation. Unlike the received layout,
 * llChatPurpleBubble is bound here, so it is found by tag and gets its background on every pass.
 */
package com.norvator.messenger.databinding;

import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;

import com.norvator.messenger.BR;
import com.norvator.messenger.R;

public class ViewMessageSentBindingImpl extends ViewMessageSentBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Only views with an id and no bound expression appear here; ll_chat_purple_bubble is
        // missing because its background is bound, so it takes slot 1 and is found by its tag.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.ll_time_purple_bubble, 4);
        sViewsWithIds.put(R.id.tv_chat_date, 5);
        sViewsWithIds.put(R.id.send_user_purple_bubble, 6);
        sViewsWithIds.put(R.id.send_msg_time_purple_bubble, 7);
    }

    /**
     * Every bit set at first, so the binding counts as pending until the first pass; the
     * constructor's invalidateAll replaces this with 0x2.
     */
    private long mDirtyFlags = -1L;

    public ViewMessageSentBindingImpl(@Nullable android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }
    private ViewMessageSentBindingImpl(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slots follow the superclass parameter order: llChatPurpleBubble is slot 1,
        // sendMessagePurpleBubble slot 2 and tvStatus slot 3, differing from the received layout
        // because the bubble is bound here.
        super(bindingComponent, root, 0
            , (android.widget.LinearLayout) bindings[1]
            , (android.widget.LinearLayout) bindings[0]
            , (android.widget.LinearLayout) bindings[4]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[3]
            );
        // Clears the tags that mapBindings used to locate the four bound views.
        this.llChatPurpleBubble.setTag(null);
        this.llMainChatPurpleBubble.setTag(null);
        this.sendMessagePurpleBubble.setTag(null);
        this.tvStatus.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assignment rather than OR, so a pending 0x1 is absorbed into the full-refresh
                // bit.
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
        // Only the chat variable is taken; other ids return false.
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
            // The lock guards only the flags; mChat is set before it.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.chat);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Taking and clearing the flags in one locked step lets a setChat during this pass
            // schedule another rebind instead of being dropped.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.norvator.messenger.model.Chat chat = mChat;
        java.lang.String chatMessage = null;
        boolean chatSmsIdEmpty = false;
        android.graphics.drawable.Drawable bgSmsDrawableLlChatPurpleBubbleAndroidDrawableMessageSentLlChatPurpleBubbleAndroidDrawableSmsSent = null;
        java.lang.String chatStatus = null;
        java.lang.String chatSmsId = null;

        if ((dirtyFlags & 0x3L) != 0) {



                // With no chat, smsId stays null as well, so the background falls to message_sent
                // and both texts are cleared.
                if (chat != null) {
                    // read Chat.message
                    chatMessage = chat.getMessage();
                    // read Chat.statusForLayout
                    chatStatus = chat.getStatusForLayout(getRoot().getContext());
                    // read Chat.smsId
                    chatSmsId = chat.getSmsId();
                }


                // Chat.smsId == null
                chatSmsIdEmpty = (chatSmsId) == null;
            // Marks the local copy with 0x8 when smsId is null and 0x4 otherwise; mDirtyFlags is
            // not touched, and the writes below test only 0x3.
            if((dirtyFlags & 0x3L) != 0) {
                if(chatSmsIdEmpty) {
                        dirtyFlags |= 0x8L;
                }
                else {
                        dirtyFlags |= 0x4L;
                }
            }


                // Chat.smsId == null ? @drawable/message_sent : @drawable/sms_sent
                bgSmsDrawableLlChatPurpleBubbleAndroidDrawableMessageSentLlChatPurpleBubbleAndroidDrawableSmsSent = chatSmsIdEmpty ? getDrawableFromResource(llChatPurpleBubble, R.drawable.message_sent) : getDrawableFromResource(llChatPurpleBubble, R.drawable.sms_sent);
        }
        if ((dirtyFlags & 0x3L) != 0) {

            // The test is only for null: an empty smsId string still counts as present and gets
            // sms_sent, while a null smsId or no chat at all gets message_sent.
            android.databinding.adapters.ViewBindingAdapter.setBackground(this.llChatPurpleBubble, bgSmsDrawableLlChatPurpleBubbleAndroidDrawableMessageSentLlChatPurpleBubbleAndroidDrawableSmsSent);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.sendMessagePurpleBubble, chatMessage);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.tvStatus, chatStatus);
        }
    }
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The local field count is 0, so no observable field can trigger a rebind.
        return false;
    }

}

/*
 * Declares the binding for the sent-message layout (R.layout.view_message_sent), with the same
 * eight view fields, bindable Chat and inflate and bind factories as the received-message binding,
 * but pointing at its own layout id. Factories without a component argument pass
 * DataBindingUtil.getDefaultComponent() to the overload that takes one, which calls into
 * ViewDataBinding. setChat is abstract; the concrete binding stores the chat and schedules the
 * rebind that updates text and background.
 */
package com.norvator.messenger.databinding;

import android.databinding.Bindable;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norvator.messenger.R;
import com.norvator.messenger.model.Chat;

public abstract class ViewMessageSentBinding extends ViewDataBinding {

  @NonNull public final LinearLayout llChatPurpleBubble;

  @NonNull public final LinearLayout llMainChatPurpleBubble;

  @NonNull public final LinearLayout llTimePurpleBubble;

  @NonNull public final TextView sendMessagePurpleBubble;

  @NonNull public final TextView sendMsgTimePurpleBubble;

  @NonNull public final TextView sendUserPurpleBubble;

  @NonNull public final TextView tvChatDate;

  @NonNull public final TextView tvStatus;

  /**
   * Chat shown in this row, returned by getChat; null until setChat supplies one.
   */
  @Bindable
  protected Chat mChat;

  /**
   * Views are resolved before this constructor runs and kept in final fields, so each binding
   * instance is tied to the views of one inflated layout.
   */
  protected ViewMessageSentBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayout llChatPurpleBubble, LinearLayout llMainChatPurpleBubble,
      LinearLayout llTimePurpleBubble, TextView sendMessagePurpleBubble,
      TextView sendMsgTimePurpleBubble, TextView sendUserPurpleBubble, TextView tvChatDate,
      TextView tvStatus) {
    super(_bindingComponent, _root, _localFieldCount);
    this.llChatPurpleBubble = llChatPurpleBubble;
    this.llMainChatPurpleBubble = llMainChatPurpleBubble;
    this.llTimePurpleBubble = llTimePurpleBubble;
    this.sendMessagePurpleBubble = sendMessagePurpleBubble;
    this.sendMsgTimePurpleBubble = sendMsgTimePurpleBubble;
    this.sendUserPurpleBubble = sendUserPurpleBubble;
    this.tvChatDate = tvChatDate;
    this.tvStatus = tvStatus;
  }

  /**
   * The concrete binding keeps the chat in mChat and requests a rebind, which also picks the
   * bubble background from the chat.
   */
  public abstract void setChat(@Nullable Chat chat);

  @Nullable
  public Chat getChat() {
    return mChat;
  }

  @NonNull
  public static ViewMessageSentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the app-wide default DataBindingComponent, matching the four-argument form.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ViewMessageSentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ((ViewMessageSentBinding)ViewDataBinding.<ViewMessageSentBinding>inflateInternal(inflater, R.layout.view_message_sent, root, attachToRoot, component));
  }

  @NonNull
  public static ViewMessageSentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ViewMessageSentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent and attachToRoot false, so the caller is responsible for adding the returned root
    // to a container.
    return ((ViewMessageSentBinding)ViewDataBinding.<ViewMessageSentBinding>inflateInternal(inflater, R.layout.view_message_sent, null, false, component));
  }

  public static ViewMessageSentBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ViewMessageSentBinding bind(@NonNull View view, @Nullable Object component) {
    // Binds a view that already holds this layout rather than inflating a new one.
    return (ViewMessageSentBinding)bind(component, view, R.layout.view_message_sent);
  }
}

/*
 * Declares the binding for the received-message layout (R.layout.view_message_received): it holds
 * the eight views that layout exposes plus the Chat currently shown, and offers static factories
 * that inflate or bind that layout. Each factory without a component argument passes
 * DataBindingUtil.getDefaultComponent() to its overload that takes one, and that overload hands
 * the layout id to ViewDataBinding. The Chat field is written only through setChat, which is
 * abstract so a concrete binding can record the change and schedule a rebind.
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

public abstract class ViewMessageReceivedBinding extends ViewDataBinding {

  @NonNull public final LinearLayout llChatPurpleBubble;

  @NonNull public final LinearLayout llMainChatPurpleBubble;

  @NonNull public final LinearLayout llTimePurpleBubble;

  @NonNull public final TextView sendMessagePurpleBubble;

  @NonNull public final TextView sendMsgTimePurpleBubble;

  @NonNull public final TextView sendUserPurpleBubble;

  @NonNull public final TextView tvChatDate;

  @NonNull public final TextView tvStatus;

  /**
   * Chat shown in this row, read back by getChat; it stays null until setChat is given a value.
   */
  @Bindable
  protected Chat mChat;

  /**
   * The views arrive already resolved from the inflated layout and are kept in final fields, so
   * they cannot be swapped after construction; _localFieldCount goes straight to ViewDataBinding.
   */
  protected ViewMessageReceivedBinding(Object _bindingComponent, View _root, int _localFieldCount,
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
   * The concrete binding stores the chat in mChat, marks it dirty and requests a rebind, so the
   * message and status text follow the new value.
   */
  public abstract void setChat(@Nullable Chat chat);

  @Nullable
  public Chat getChat() {
    return mChat;
  }

  @NonNull
  public static ViewMessageReceivedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Falls back to the app-wide default DataBindingComponent, so callers without a component get
    // the same binding as the four-argument form.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ViewMessageReceivedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ((ViewMessageReceivedBinding)ViewDataBinding.<ViewMessageReceivedBinding>inflateInternal(inflater, R.layout.view_message_received, root, attachToRoot, component));
  }

  @NonNull
  public static ViewMessageReceivedBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ViewMessageReceivedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent and attachToRoot false, so the returned root is detached and the
    // caller must add it to a container.
    return ((ViewMessageReceivedBinding)ViewDataBinding.<ViewMessageReceivedBinding>inflateInternal(inflater, R.layout.view_message_received, null, false, component));
  }

  public static ViewMessageReceivedBinding bind(@NonNull View view) {
    // Wraps a view that was already inflated from this layout instead of inflating a new one.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ViewMessageReceivedBinding bind(@NonNull View view, @Nullable Object component) {
    return (ViewMessageReceivedBinding)bind(component, view, R.layout.view_message_received);
  }
}

/*
 * Binds a ChatViewModel to the chat layout. The message EditText is two-way bound to
 * viewModel.message, btChat and btSms call onSelectMode, and ivSendMessage calls onSendClick.
 * viewModel.type picks the colour of the typing bar's background and the send icon's tint. Changes
 * are recorded as bits in mDirtyFlags: 1 for the message field, 2 for the type field, 4 for a
 * replaced view model and 8 for a full rebind. Observable fields are watched through registration
 * slots 0 and 1, whose callbacks reach onFieldChange, and executeBindings consumes the bits in one
 * pass.
 */
package com.norvator.messenger.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.InverseBindingListener;
import android.databinding.ObservableField;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.Converters;
import android.databinding.adapters.TextViewBindingAdapter;
import android.databinding.adapters.ViewBindingAdapter;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.norvator.messenger.BR;
import com.norvator.messenger.R;
import com.norvator.messenger.viewmodel.ChatViewModel;
import com.google.android.gms.ads.AdView;

public class FragmentChatBindingImpl extends FragmentChatBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    /**
     * Runs when the user edits etMessage: copies the current text into viewModel.message, doing
     * nothing if the model or its field is null. Setting the field fires its change callback,
     * which marks bit 1 dirty and schedules a rebind that writes the text back to the view.
     */
    private InverseBindingListener etMessageandroidTextAttrChanged = new InverseBindingListener() {
        public void onChange() {
            String callbackArg_0 = TextViewBindingAdapter.getTextString(FragmentChatBindingImpl.this.etMessage);
            ChatViewModel viewModel = FragmentChatBindingImpl.this.mViewModel;
            if (viewModel != null) {
                ObservableField<String> observableField = viewModel.message;
                if (observableField != null) {
                    observableField.set(callbackArg_0);
                }
            }
        }
    };
    /**
     * Begins with all bits set so hasPendingBindings is true before the first invalidateAll.
     */
    private long mDirtyFlags = -1;
    private OnClickListenerImpl mViewModelOnSelectModeAndroidViewViewOnClickListener;
    private OnClickListenerImpl1 mViewModelOnSendClickAndroidViewViewOnClickListener;

    public static class OnClickListenerImpl implements View.OnClickListener {
        private ChatViewModel value;

        /**
         * Null in, null out: a cleared view model removes the listener from the views instead of
         * leaving one that would dereference null.
         */
        public OnClickListenerImpl setValue(ChatViewModel value) {
            this.value = value;
            return value == null ? null : this;
        }

        public void onClick(View arg0) {
            this.value.onSelectMode(arg0);
        }
    }

    public static class OnClickListenerImpl1 implements View.OnClickListener {
        private ChatViewModel value;

        public OnClickListenerImpl1 setValue(ChatViewModel value) {
            this.value = value;
            return value == null ? null : this;
        }

        public void onClick(View arg0) {
            this.value.onSendClick(arg0);
        }
    }

    static {
        // Views that appear in no binding expression are found by id and placed in slots 6 to 11;
        // slots 0 to 5 hold the root and the bound views.
        sViewsWithIds.put(R.id.rl_wallpaper_chat_activity, 6);
        sViewsWithIds.put(R.id.iv_wallpaper_chat_activity, 7);
        sViewsWithIds.put(R.id.fl_trasparent_wallpaper, 8);
        sViewsWithIds.put(R.id.rvChat, 9);
        sViewsWithIds.put(R.id.llModes, 10);
        sViewsWithIds.put(R.id.adView, 11);
    }

    public FragmentChatBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 12, sIncludes, sViewsWithIds));
    }

    private FragmentChatBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Local field count 2 matches the two registration slots used in executeBindings, 0 for
        // message and 1 for type. Slot 4 is the message field, 5 the send icon and 3 the typing
        // bar, the views whose text and colours change.
        super(bindingComponent, root, 2, (AdView) bindings[11], (Button) bindings[1], (Button) bindings[2], (EditText) bindings[4], (FrameLayout) bindings[8], (ImageView) bindings[5], (ImageView) bindings[7], (LinearLayout) bindings[0], (LinearLayout) bindings[10], (RelativeLayout) bindings[3], (RelativeLayout) bindings[6], (RecyclerView) bindings[9]);
        this.btChat.setTag(null);
        this.btSms.setTag(null);
        this.etMessage.setTag(null);
        this.ivSendMessage.setTag(null);
        this.llMainChatActivity.setTag(null);
        this.rlTypeMessage.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized (this) {
            // Overwrites pending bits with the full-rebind bit 8, which every mask in
            // executeBindings includes.
            this.mDirtyFlags = 8;
        }
        requestRebind();
    }

    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.mDirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        if (BR.viewModel != variableId) {
            variableSet = false;
        } else {
            setViewModel((ChatViewModel) variable);
        }
        return variableSet;
    }

    public void setViewModel(@Nullable ChatViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized (this) {
            // Bit 4 alone reruns all three groups (text, listeners, colours), since the old
            // model's fields must be unregistered and the new ones read.
            this.mDirtyFlags |= 4;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot passed to updateRegistration; any other slot is ignored.
        switch (localFieldId) {
            case 0:
                return onChangeViewModelMessage((ObservableField) object, fieldId);
            case 1:
                return onChangeViewModelType((ObservableField) object, fieldId);
            default:
                return false;
        }
    }

    private boolean onChangeViewModelMessage(ObservableField<String> ViewModelMessage, int fieldId) {
        // Only a whole-object change (fieldId 0, which ObservableField.set reports) counts as a
        // new message; other ids are ignored.
        if (fieldId != 0) {
            return false;
        }
        synchronized (this) {
            this.mDirtyFlags |= 1;
        }
        return true;
    }

    private boolean onChangeViewModelType(ObservableField<Integer> ViewModelType, int fieldId) {
        if (fieldId != 0) {
            return false;
        }
        synchronized (this) {
            this.mDirtyFlags |= 2;
        }
        return true;
    }

    /**
     * Example: setViewModel(vm) with vm.type holding 2 leaves flags at 4; every group runs, the
     * text is copied, both listeners are bound to vm, and 2 is not 1 so colorPrimary is used. A
     * later vm.type.set(1) sets only bit 2, so just the mask-14 group reruns and both views switch
     * to colorAccent.
     */
    protected void executeBindings() {
        int ViewModelTypeInt1RlTypeMessageAndroidColorColorAccentRlTypeMessageAndroidColorColorPrimary;
        int ivSendMessageAndroidColorColorAccentIvSendMessageAndroidColorColorPrimary;
        long dirtyFlags;
        String viewModelMessageGet;
        OnClickListenerImpl viewModelOnSelectModeAndroidViewViewOnClickListener;
        OnClickListenerImpl1 viewModelOnSendClickAndroidViewViewOnClickListener;
        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
        ChatViewModel viewModel = this.mViewModel;
        Integer ViewModelTypeGet = null;
        boolean ViewModelTypeInt1 = false;
        if ((15 & dirtyFlags) != 0) {
            // 13 is bits 1, 4 and 8: the text must be reread when the message field fires, the
            // model is swapped or everything is invalidated.
            if ((dirtyFlags & 13) != 0) {
                ObservableField<String> viewModelMessage = viewModel != null ? viewModel.message : null;
                // Moves the slot-0 observer to the current message field; with a null model this
                // passes null and the old field is no longer watched.
                updateRegistration(0, viewModelMessage);
                if (viewModelMessage != null) {
                    viewModelMessageGet = viewModelMessage.get();
                } else {
                    viewModelMessageGet = null;
                }
            } else {
                viewModelMessageGet = null;
            }
            // 12 is bits 4 and 8: the listeners depend only on which model is set, not on its
            // field values.
            if ((dirtyFlags & 12) == 0 || viewModel == null) {
                viewModelOnSelectModeAndroidViewViewOnClickListener = null;
                viewModelOnSendClickAndroidViewViewOnClickListener = null;
            } else {
                if (this.mViewModelOnSelectModeAndroidViewViewOnClickListener == null) {
                    this.mViewModelOnSelectModeAndroidViewViewOnClickListener = new OnClickListenerImpl();
                }
                viewModelOnSelectModeAndroidViewViewOnClickListener = this.mViewModelOnSelectModeAndroidViewViewOnClickListener.setValue(viewModel);
                if (this.mViewModelOnSendClickAndroidViewViewOnClickListener == null) {
                    this.mViewModelOnSendClickAndroidViewViewOnClickListener = new OnClickListenerImpl1();
                }
                viewModelOnSendClickAndroidViewViewOnClickListener = this.mViewModelOnSendClickAndroidViewViewOnClickListener.setValue(viewModel);
            }
            // 14 is bits 2, 4 and 8: colours depend on the type field and on the model holding it.
            if ((14 & dirtyFlags) != 0) {
                ObservableField<Integer> viewModelType = viewModel != null ? viewModel.type : null;
                // Moves the slot-1 observer to the current type field, so later set calls on it
                // reach onChangeViewModelType.
                updateRegistration(1, viewModelType);
                if (viewModelType != null) {
                    ViewModelTypeGet = viewModelType.get();
                }
                // safeUnbox maps null to 0, so a missing type counts as "not 1". Type 1 selects
                // colorAccent; any other value, null included, selects colorPrimary.
                ViewModelTypeInt1 = ViewDataBinding.safeUnbox(ViewModelTypeGet) == 1;
                if ((14 & dirtyFlags) != 0) {
                    if (ViewModelTypeInt1) {
                        dirtyFlags |= 32;
                        dirtyFlags |= 128;
                    } else {
                        dirtyFlags |= 16;
                        dirtyFlags |= 64;
                    }
                }
                if (ViewModelTypeInt1) {
                    ViewModelTypeInt1RlTypeMessageAndroidColorColorAccentRlTypeMessageAndroidColorColorPrimary = getColorFromResource(this.rlTypeMessage, R.color.colorAccent);
                } else {
                    ViewModelTypeInt1RlTypeMessageAndroidColorColorAccentRlTypeMessageAndroidColorColorPrimary = getColorFromResource(this.rlTypeMessage, R.color.colorPrimary);
                }
                if (ViewModelTypeInt1) {
                    ivSendMessageAndroidColorColorAccentIvSendMessageAndroidColorColorPrimary = getColorFromResource(this.ivSendMessage, R.color.colorAccent);
                } else {
                    ivSendMessageAndroidColorColorAccentIvSendMessageAndroidColorColorPrimary = getColorFromResource(this.ivSendMessage, R.color.colorPrimary);
                }
            } else {
                // These zeros are only placeholders; the mask-14 block that would apply them is
                // skipped on this path.
                ivSendMessageAndroidColorColorAccentIvSendMessageAndroidColorColorPrimary = 0;
                ViewModelTypeInt1RlTypeMessageAndroidColorColorAccentRlTypeMessageAndroidColorColorPrimary = 0;
            }
        } else {
            // No dirty bit is set here, so none of the blocks below run and these values are never
            // applied.
            viewModelOnSelectModeAndroidViewViewOnClickListener = null;
            viewModelOnSendClickAndroidViewViewOnClickListener = null;
            ivSendMessageAndroidColorColorAccentIvSendMessageAndroidColorColorPrimary = 0;
            viewModelMessageGet = null;
            ViewModelTypeInt1RlTypeMessageAndroidColorColorAccentRlTypeMessageAndroidColorColorPrimary = 0;
        }
        if ((12 & dirtyFlags) != 0) {
            // Both mode buttons share one listener, which passes the clicked view to onSelectMode.
            this.btChat.setOnClickListener(viewModelOnSelectModeAndroidViewViewOnClickListener);
            this.btSms.setOnClickListener(viewModelOnSelectModeAndroidViewViewOnClickListener);
            this.ivSendMessage.setOnClickListener(viewModelOnSendClickAndroidViewViewOnClickListener);
        }
        if ((13 & dirtyFlags) != 0) {
            TextViewBindingAdapter.setText(this.etMessage, viewModelMessageGet);
        }
        if ((8 & dirtyFlags) != 0) {
            // Only the full-rebind bit attaches the text watcher, because the inverse listener
            // object never changes after construction; the constructor's invalidateAll makes it
            // run once.
            TextViewBindingAdapter.setTextWatcher(this.etMessage, null, null, null, this.etMessageandroidTextAttrChanged);
        }
        if ((14 & dirtyFlags) != 0) {
            // setImageTintList exists only from Lollipop, so on older devices the icon keeps its
            // own tint while the background is still recoloured.
            if (getBuildSdkInt() >= Build.VERSION_CODES.LOLLIPOP) {
                this.ivSendMessage.setImageTintList(Converters.convertColorToColorStateList(ivSendMessageAndroidColorColorAccentIvSendMessageAndroidColorColorPrimary));
            }
            ViewBindingAdapter.setBackground(this.rlTypeMessage, Converters.convertColorToDrawable(ViewModelTypeInt1RlTypeMessageAndroidColorColorAccentRlTypeMessageAndroidColorColorPrimary));
        }
    }
}

/*
 * Runs one conversation screen on top of a ChatViewModel shared with the host activity. onCreate
 * unpacks the contact and the chosen phone, then gives the view model this fragment as its
 * ChatView and a contact keyed by that phone. onCreateView wires the binding and a list adapter
 * over the view model's chats. It also adds three observers that turn successful send and delete
 * answers into database writes. Reloads come from onResume, from bus events while the fragment is
 * started, and after a send; the view model answers through onLoadChats, which scrolls to the
 * newest message.
 */
package com.norvator.messenger.fragment;

import android.arch.lifecycle.ViewModelProviders;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import com.norvator.messenger.R;
import com.norvator.messenger.ViewModelFactory;
import com.norvator.messenger.adapter.ChatAdapter;
import com.norvator.messenger.databinding.FragmentChatBinding;
import com.norvator.messenger.event.ChangeStatusEvent;
import com.norvator.messenger.event.NewMessageEvent;
import com.norvator.messenger.model.ApiStatus;
import com.norvator.messenger.model.Contact;
import com.norvator.messenger.service.model.ApiResponse;
import com.norvator.messenger.service.model.BaseResponse;
import com.norvator.messenger.viewmodel.ChatViewModel;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.parceler.Parcels;

/**
 * Conversation with one phone: its messages oldest first, a chat/SMS mode switch, the message
 * field, and a menu item that deletes the thread. An SMS is sent after the interstitial ad, or at
 * once when no ad is loaded.
 */
public class ChatFragment extends BaseFragment implements ChatView {

    private static final String KEY_EXTRA_CONTACT = "KEY_EXTRA_CONTACT";
    private static final String KEY_EXTRA_PHONE = "KEY_EXTRA_PHONE";
    /**
     * Values kept in viewModel.type; 2 is the same number as Chat.TYPE_SMS.
     */
    private static final int TYPE_CHAT = 1;
    private static final int TYPE_SMS = 2;

    private FragmentChatBinding binding;
    private ChatViewModel viewModel;
    private ChatAdapter adapter;
    private InterstitialAd mInterstitialAd;

    /**
     * The contact is wrapped with Parceler to travel in the Bundle, and onCreate unwraps it; a
     * null contact would fail there at getContactId.
     */
    public static ChatFragment newInstance(Contact contact, String phone) {
        Bundle args = new Bundle();
        args.putParcelable(KEY_EXTRA_CONTACT, Parcels.wrap(contact));
        args.putString(KEY_EXTRA_PHONE, phone);
        ChatFragment fragment = new ChatFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        Contact contact = Parcels.unwrap(getArguments().getParcelable(KEY_EXTRA_CONTACT));
        String phone = getArguments().getString(KEY_EXTRA_PHONE);
        // The conversation is stored under the chosen number, which need not be the contact's
        // first one.
        Contact chatContact = new Contact(phone, contact.getContactId());
        chatContact.setName(contact.getName());
        // Scoped to the activity, the view model outlives a recreation of this fragment; type is
        // therefore defaulted only while still null, so a mode chosen earlier is kept.
        viewModel = ViewModelProviders.of(getActivity(), ViewModelFactory.getInstance(getContext())).get(ChatViewModel.class);
        viewModel.setView(this);
        viewModel.setContact(chatContact);
        if (viewModel.type.get() == null) {
            viewModel.type.set(TYPE_CHAT);
        }
        // Falls back to the raw number when the contact has no name.
        getActivity().setTitle(chatContact.getName() != null ? chatContact.getName() : phone);
        // Starts loading the interstitial early so it can be ready by the time an SMS is sent.
        loadFullscreenAd();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_chat, container, false);
        binding.setViewModel(viewModel);
        // The adapter is given the view model's chat list; onLoadChats refreshes it with
        // notifyDataSetChanged rather than passing new data.
        adapter = new ChatAdapter(viewModel.getChats(), inflater);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        // Stacking from the end keeps a short conversation at the bottom of the list.
        layoutManager.setStackFromEnd(true);
        binding.rvChat.setLayoutManager(layoutManager);
        binding.rvChat.setAdapter(adapter);
        binding.adView.loadAd(new AdRequest.Builder().build());

        // A plain chat message is stored with no SMS id, only the server's message id.
        viewModel.getPostMessageLiveData().observe(this, response -> {
            if (isSuccess(response)) {
                viewModel.addChatToDatabase(null, response.body.getId());
            }
        });
        // An SMS is stored with both the server's SMS id and its message id.
        viewModel.getPostSmsLiveData().observe(this, response -> {
            if (isSuccess(response)) {
                viewModel.addChatToDatabase(response.body.getSmsId(), response.body.getId());
            }
        });
        // The local thread is removed only after the server confirms the delete.
        viewModel.getPostDeleteThreadLiveData().observe(this, response -> {
            if (isSuccess(response)) {
                viewModel.deleteChatFromDatabase();
            }
        });
        return binding.getRoot();
    }

    /**
     * A null response means the request has started. Otherwise hides the progress dialog and
     * shows the server's message for any status but success.
     */
    private boolean isSuccess(ApiResponse<? extends BaseResponse> response) {
        if (response == null) {
            showProgressDialog();
            return false;
        }
        hideProgressDialog();
        // Success needs both an HTTP success and a body status equal to the code of
        // ApiStatus.SUCCESS. Otherwise the dialog shows the message for errorBody's status if
        // there is one, else the connection-error text.
        if (response.isSuccessful() && response.body.getStatus() == ApiStatus.SUCCESS.getCode()) {
            return true;
        } else if (response.errorBody != null) {
            showDialog(getString(ApiStatus.getApiStatusByCode(response.errorBody.getStatus()).getMessage()));
        } else {
            showDialog(getString(R.string.error_connection_error));
        }
        return false;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloading on every resume picks up messages that arrived while the fragment was off the
        // bus after onStop.
        viewModel.loadChats();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registering only between onStart and onStop keeps bus events from reaching this fragment
        // while it is stopped.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    /**
     * The messenger service changed the status of an SMS.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onChangeStatusEvent(ChangeStatusEvent event) {
        viewModel.loadChats();
    }

    /**
     * The Firestore listener stored new messages.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNewMessageEvent(NewMessageEvent event) {
        viewModel.loadChats();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_chat, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.item_delete_thread) {
            viewModel.onDeleteThreadClick();
            return true;
        } else if (item.getItemId() == android.R.id.home) {
            // Up navigation closes the host activity rather than popping a back stack.
            getActivity().finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onSendMessage() {
        // Clears the field for the next message, then reloads so the list shows what was just
        // stored.
        viewModel.message.set("");
        viewModel.loadChats();
    }

    @Override
    public void onLoadChats() {
        adapter.notifyDataSetChanged();
        // The guard avoids scrolling to -1 on an empty list; with 5 messages it scrolls to
        // position 4.
        if (adapter.getItemCount() > 0) {
            binding.rvChat.scrollToPosition(adapter.getItemCount() - 1);
        }
    }

    @Override
    public void onChatDeleted() {
        // With the thread deleted there is nothing left to show, so the activity closes.
        getActivity().finish();
    }

    @Override
    public void onStartAd() {
        // Without a loaded ad the SMS goes out at once, so a failed or slow ad load does not hold
        // back the message.
        if (mInterstitialAd.isLoaded()) {
            mInterstitialAd.show();
        } else {
            viewModel.sendSms();
        }
    }

    @Override
    public void onSelectMode(View v) {
        // The SMS button selects mode 2; any other view that calls this selects chat mode 1.
        viewModel.type.set(v.getId() == R.id.btSms ? TYPE_SMS : TYPE_CHAT);
    }

    /**
     * The SMS goes out when the ad is closed.
     */
    private void loadFullscreenAd() {
        // The ads SDK is initialized before the interstitial is created and its first ad
        // requested.
        MobileAds.initialize(getContext(), "ca-app-pub-0000000000000000~0000000000");
        mInterstitialAd = new InterstitialAd(getContext());
        mInterstitialAd.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
        mInterstitialAd.loadAd(new AdRequest.Builder().build());
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                super.onAdClosed();
                viewModel.sendSms();
                // A shown interstitial cannot be shown again, so a fresh one is requested after
                // each close for the next SMS.
                mInterstitialAd.loadAd(new AdRequest.Builder().build());
            }
        });
    }
}

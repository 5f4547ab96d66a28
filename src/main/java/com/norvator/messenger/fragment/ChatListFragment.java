/*
 * Shows the chats held by a ChatListViewModel, shared with the host activity, in a RecyclerView.
 * Chats reload on resume and whenever a NewMessageEvent arrives while the fragment is started.
 * After each load, an Ad placeholder is put at the second position. Tapping a chat opens
 * ChatActivity. An interstitial ad is loaded at creation, and closing it opens the last tapped
 * chat.
 */
package com.norvator.messenger.fragment;

import android.arch.lifecycle.ViewModelProviders;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.norvator.messenger.R;
import com.norvator.messenger.ViewModelFactory;
import com.norvator.messenger.activity.ChatActivity;
import com.norvator.messenger.adapter.ChatListAdapter;
import com.norvator.messenger.databinding.FragmentListChatBinding;
import com.norvator.messenger.event.NewMessageEvent;
import com.norvator.messenger.model.Ad;
import com.norvator.messenger.model.Chat;
import com.norvator.messenger.model.Contact;
import com.norvator.messenger.viewmodel.ChatListViewModel;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ChatListFragment extends BaseFragment implements ChatListView, ChatListAdapter.ChatListAdapterListener {

    private final static String TAG = ChatListFragment.class.getSimpleName();

    private FragmentListChatBinding binding;
    private ChatListViewModel viewModel;
    private ChatListAdapter adapter;
    private InterstitialAd mInterstitialAd;
    /**
     * The chat tapped last, read by the ad's close listener.
     */
    private Chat clickedChat;

    public static ChatListFragment newInstance() {

        Bundle bundle = new Bundle();

        ChatListFragment fragment = new ChatListFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Runs on the main thread because reloading leads to adapter updates.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(NewMessageEvent event) {
        viewModel.loadChats();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ViewModelFactory viewModelFactory = ViewModelFactory.getInstance(getContext());
        viewModel = ViewModelProviders.of(getActivity(), viewModelFactory).get(ChatListViewModel.class);
        viewModel.setView(this);
        loadFullscreenAd();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_list_chat, container, false);

        binding.setViewModel(viewModel);
        init();
        return binding.getRoot();
    }

    private void init() {
        // onLoadChats edits the list returned by getChats and then calls notifyDataSetChanged, so
        // it relies on the adapter showing that same list.
        adapter = new ChatListAdapter(getContext(), viewModel.getChats(), this, getLayoutInflater());
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        binding.rvChatList.setLayoutManager(layoutManager);
        binding.rvChatList.setAdapter(adapter);
    }

    @Override
    public void onLoadChats() {
        // An ad is inserted only when there are at least two items, and the check on index 1
        // prevents a second ad on later loads. For example, [A, B, C] becomes [A, Ad, B, C], and a
        // later load that sees Ad at index 1 adds nothing. With zero or one chat, no ad is added.
        if(viewModel.getChats().size() > 1)
        {
            if(!(viewModel.getChats().get(1) instanceof Ad))
            {
                viewModel.getChats().add(1, new Ad());
            }
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloading here picks up changes made while another screen was in front.
        viewModel.loadChats();
    }

    @Override
    public void onClickChat(Chat chat) {
        this.clickedChat = chat;
        Intent intent = new ChatActivity.ChatActivityIntent(getContext(), new Contact(chat.getPhone(), chat.getContactId()), chat.getPhone());
        startActivity(intent);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registering in onStart and unregistering in onStop keeps the pair balanced, since
        // EventBus rejects a second registration of the same subscriber. Events therefore reach
        // the fragment only while it is started.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    public void loadFullscreenAd()
    {
        MobileAds.initialize(getContext(), "ca-app-pub-0000000000000000~0000000000");

        mInterstitialAd = new InterstitialAd(getContext());
        // The ad is loaded once, at creation.
        mInterstitialAd.setAdUnitId("ca-app-pub-0000000000000000/0000000000");

        AdRequest adRequest = new AdRequest.Builder().build();

        mInterstitialAd.loadAd(adRequest);

        // When the ad is closed, this opens the chat kept in clickedChat, which onClickChat must
        // have set.
        mInterstitialAd.setAdListener(new AdListener() {

            @Override
            public void onAdOpened() {
                super.onAdOpened();
            }

            @Override
            public void onAdFailedToLoad(int error) {
                super.onAdFailedToLoad(error);
                // A failed load is only logged and is not retried.
                Log.v(TAG, "onAdFailedToLoad:" + error);
            }

            @Override
            public void onAdClosed() {
                super.onAdClosed();
                Intent intent = new ChatActivity.ChatActivityIntent(getContext(), new Contact(clickedChat.getPhone(), clickedChat.getContactId()), clickedChat.getPhone());
                startActivity(intent);
            }

        });
    }
}

package com.norvator.messenger.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.norvator.messenger.R;
import com.norvator.messenger.model.Ad;
import com.norvator.messenger.model.Chat;

import java.util.List;

/**
 * One row per conversation (its phone and last message); an Ad entry gets the ad row.
 */
public class ChatListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final int TYPE_CHAT = 1;
    private final int TYPE_AD = 2;

    private final List<Chat> chats;
    private final ChatListAdapterListener listener;
    private final LayoutInflater layoutInflater;

    /**
     * The list is kept, not copied, so the owner's changes show after a notify call.
     */
    public ChatListAdapter(Context context, List<Chat> chats, ChatListAdapterListener listener, LayoutInflater layoutInflater) {
        this.chats = chats;
        this.listener = listener;
        this.layoutInflater = layoutInflater;
    }

    @Override
    public int getItemViewType(int position) {
        return chats.get(position) instanceof Ad ? TYPE_AD : TYPE_CHAT;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_AD) {
            return new AdViewHolder(layoutInflater.inflate(R.layout.ad_list_item, parent, false));
        }
        return new ChatViewHolder(layoutInflater.inflate(R.layout.chat_list_item, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof ChatViewHolder) {
            ((ChatViewHolder) holder).bind(chats.get(position));
        }
    }

    @Override
    public int getItemCount() {
        return chats.size();
    }

    public class ChatViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private final TextView tvPhone;
        private final TextView tvMessage;
        private Chat boundChat;

        public ChatViewHolder(View itemView) {
            super(itemView);
            tvPhone = itemView.findViewById(R.id.tvPhone);
            tvMessage = itemView.findViewById(R.id.tvMessage);
            itemView.setOnClickListener(this);
        }

        public void bind(Chat chat) {
            boundChat = chat;
            tvPhone.setText(chat.getPhone());
            tvMessage.setText(chat.getMessage());
        }

        @Override
        public void onClick(View view) {
            listener.onClickChat(boundChat);
        }
    }

    public class AdViewHolder extends RecyclerView.ViewHolder {

        public AdViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Receives taps on chat rows.
     */
    public interface ChatListAdapterListener {
        void onClickChat(Chat chat);
    }
}

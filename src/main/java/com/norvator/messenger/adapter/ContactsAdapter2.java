/*
 * Feeds a RecyclerView with a mixed list of Contact rows and plain String section headers, with
 * view types for contacts, headers and ads. The constructor fills the list from the application's
 * contact list and adds headers. setCursor later rebuilds the list from a contacts cursor on a
 * single background thread and swaps it in on the main thread, while setSearchString filters the
 * application's list on the calling thread. A search made only of digits adds a synthetic first
 * row, so getItemCount and onBindViewHolder shift positions by one. Row clicks and the chat button
 * are reported to a ContactsAdapter2Listener.
 */
package com.norvator.messenger.adapter;

import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.provider.ContactsContract;
import android.support.graphics.drawable.VectorDrawableCompat;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.norvator.messenger.NorvatorApplication;
import com.norvator.messenger.R;
import com.norvator.messenger.model.Ad;
import com.norvator.messenger.model.Contact;
import com.norvator.messenger.model.NorvatorUser;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Pattern;

public class ContactsAdapter2 extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final String TAG = "ContactsAdapter2";

    /**
     * View-type ids returned by getItemViewType and switched on in onCreateViewHolder; they must
     * stay distinct.
     */
    private final int TYPE_CONTACT = 1;
    private final int TYPE_CATEGORY = 2;
    private final int TYPE_AD = 3;

    private final LayoutInflater layoutInflater;
    private final ExecutorService executor;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Column indexes are taken once from the constructor's cursor and reused for every later
     * cursor given to setCursor, so those cursors need the same projection; getColumnIndex gives
     * -1 for an absent column.
     */
    private final int mNameColIdx;
    private final int mIdColIdx;
    private final int mPhoneColIdx;
    private final int mImageColIdx;
    private final ContactsAdapter2Listener callback;
    /**
     * Used with String.matches, so the whole text must fit: an optional leading plus then digits,
     * so "+4412" counts as a number but "44 12" does not.
     */
    private final static String regexOnlyDigits = "\\+?\\d+";

    /**
     * Holds Contact rows, plus String headers only as built by the constructor; prepareData
     * replaces it wholesale and setSearchString clears and refills it.
     */
    private List<Object> contactList = new ArrayList<>();

    private String searchString;

    public ContactsAdapter2(Cursor cursor, ContactsAdapter2Listener callback, LayoutInflater layoutInflater) {
        this.layoutInflater = layoutInflater;
        executor = Executors.newFixedThreadPool(1);
        mNameColIdx = cursor.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME);
        mIdColIdx = cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone._ID);
        mPhoneColIdx = cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER);
        mImageColIdx = cursor.getColumnIndex(ContactsContract.Contacts.PHOTO_THUMBNAIL_URI);
        this.callback = callback;

        // Duplicates by number are dropped, keeping the first one seen.
        for (Contact contact : NorvatorApplication.getInstance().getContactList()) {
            addContact(contactList, contact);
        }

        // starred contacts come first: put headers before the favourites and before the rest
        if (contactList.size() > 0 && ((Contact) contactList.get(0)).isStarred()) {
            // The list holds only Contact objects at this point, so the cast holds; if every
            // contact is starred no "Contacts" header is inserted.
            for (int i = 0; i < contactList.size(); i++) {
                if (!((Contact) contactList.get(i)).isStarred()) {
                    contactList.add(i, "Contacts");
                    break;
                }
            }

            // Added after the loop so the index found above is not shifted; starred A, B then C
            // gives Favourites, A, B, Contacts, C.
            contactList.add(0, "Favourites");
        }
    }

    @Override
    public int getItemViewType(int position) {

        // Positions past the list come from the extra search row, which makes getItemCount one
        // larger than the list; they are treated as contacts.
        if (position > contactList.size() - 1) {
            return TYPE_CONTACT;
        }
        if (contactList.get(position) instanceof Contact) {
            return TYPE_CONTACT;
        } else if (contactList.get(position) instanceof Ad) {
            return TYPE_AD;
        } else return TYPE_CATEGORY;
    }

    /**
     * Runs on the single-thread executor, so cursors passed to setCursor are handled one at a time
     * and in order. The cursor is read after this method returns and must still be open then. The
     * new list is built there and swapped in on the main thread, where the list is read.
     */
    private void prepareData(Cursor cursor) {
        executor.execute(() -> {

            // The database read happens here on the worker thread, once per cursor, before the
            // rows are walked.
            List<NorvatorUser> userList = NorvatorApplication.getInstance().getNorvatorDatabase().norvatorUserDao().getAll();

            List<Object> newList = new ArrayList<>();
            //получить контакты их телефона
            for (int i = 0; i < cursor.getCount(); i++) {
                cursor.moveToPosition(i);
                Contact contact = new Contact();

                contact.setContactId(cursor.getLong(mIdColIdx));
                contact.setName(cursor.getString(mNameColIdx));
                contact.setNumber(cursor.getString(mPhoneColIdx));
                contact.setRealContact(true);
                String imageUri = cursor.getString(mImageColIdx);
                if (imageUri != null) {
                    contact.setProfilePic(Uri.parse(imageUri));
                }
                // The Norvator flag needs an exact string match between the stored phone and the
                // cursor number; differently formatted numbers do not match.
                if (userList != null && !userList.isEmpty()) {
                    for (NorvatorUser user : userList) {
                        if (user.getPhone().equals(contact.getNumber())) {
                            contact.setNorvatorUser(true);
                        }
                    }
                }

                addContact(newList, contact);
            }

            // Norvator users first
            Collections.sort(newList, new Comparator<Object>() {
                @Override
                public int compare(Object o, Object t1) {
                    // Swapping the arguments sorts true before false: with o not a user and t1 a
                    // user it returns 1, so o moves after t1; Collections.sort is stable, so each
                    // group keeps its cursor order.
                    return Boolean.compare(((Contact) t1).isNorvatorUser(), ((Contact) o).isNorvatorUser());
                }
            });

            // Swapping and notifying on the main thread keeps the list from changing while the
            // RecyclerView reads it.
            mainHandler.post(() -> {
                contactList = newList;
                notifyDataSetChanged();
            });
        });
    }

    /**
     * Linear scan per insert, so building a list of n contacts costs about n squared comparisons;
     * String entries are skipped and numbers must match exactly.
     */
    private void addContact(List<Object> list, Contact contact) {
        for (Object cnt : list) {
            if (cnt instanceof Contact)
                if (((Contact) cnt).getNumber().equals(contact.getNumber())) {
                    return;
                }
        }
        list.add(contact);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // Each type inflates its own layout against the parent without attaching it, since
        // RecyclerView attaches the view itself.
        switch (viewType) {
            case TYPE_CONTACT: {
                View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.contacts_list_item, parent, false);
                return new ContactViewHolder(v);
            }
            case TYPE_CATEGORY: {
                View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.category_list_item, parent, false);
                return new CategoryViewHolder(v);
            }
            case TYPE_AD: {
                View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.ad_list_item, parent, false);
                return new AdViewHolder(v);
            }
        }
        return null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        if (holder instanceof ContactViewHolder) {
            Contact contact = null;
            // a number typed into search gets an extra "send message" row on top
            if (!TextUtils.isEmpty(searchString) && searchString.matches(regexOnlyDigits)) {
                // Row 0 is a synthetic, non-real Contact whose name and number are the search
                // text; other rows read list index position minus one, so adapter position 3 shows
                // list entry 2.
                if (position == 0) {
                    contact = new Contact();
                    contact.setName(searchString);
                    contact.setNumber(searchString);
                    contact.setRealContact(false);
                } else {
                    position = position - 1;
                }
            }

            if (contact == null) {
                contact = (Contact) contactList.get(position);
            }

            ((ContactViewHolder) holder).bind(contact);
        } else if (holder instanceof AdViewHolder) {
            ((AdViewHolder) holder).bind();
        } else ((CategoryViewHolder) holder).bind((String) contactList.get(position));
    }

    @Override
    public int getItemCount() {
        // Must use the same test as onBindViewHolder, or the extra row and the shifted indexes
        // would disagree.
        if (!TextUtils.isEmpty(searchString) && searchString.matches(regexOnlyDigits)) {
            return contactList.size() + 1;
        }
        return contactList.size();
    }


    /**
     * Filters the application's full contact list, not the cursor-built one: a name matches as a
     * case-insensitive substring, with Pattern.quote making regex characters literal, and numbers
     * match as a plain substring of getNumbersString.
     */
    public void setSearchString(String searchString) {
        this.searchString = searchString;

        List<Contact> newData = new ArrayList<>();
        List<Contact> contactList = NorvatorApplication.getInstance().getContactList();
        for (Contact c : contactList) {
            if (c.getName().matches("(?i).*" + Pattern.quote(searchString) + ".*")
                    || c.getNumbersString().contains(searchString)) {
                newData.add(c);
            }
        }
        // Clearing and refilling keeps the same list object; the result has no headers.
        this.contactList.clear();
        this.contactList.addAll(newData);
        notifyDataSetChanged();
    }

    /**
     * Returns at once; the list changes only when the swap posted by prepareData runs.
     */
    public void setCursor(Cursor cursor) {
        prepareData(cursor);
    }

    /**
     * Ends the worker thread once the list is no longer shown; cursors already passed are still
     * handled.
     */
    public void shutdown() {
        executor.shutdown();
    }

    public class ContactViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private ImageView mImage;
        private TextView tvContact1;
        private TextView tvContact2;
        /**
         * Set on each bind and read at click time, so clicks report the contact last bound to this
         * recycled row.
         */
        private Contact mBoundContact;
        private Button btChat;

        public ContactViewHolder(View itemView) {
            super(itemView);
            mImage = itemView.findViewById(R.id.ivAvatar);
            tvContact1 = itemView.findViewById(R.id.tvContact1);
            tvContact2 = itemView.findViewById(R.id.tvContact2);
            btChat = itemView.findViewById(R.id.btChat);
            itemView.setOnClickListener(this);
            // btChatClickListener is a field initializer, which Java runs before this constructor
            // body, so it is already set here.
            btChat.setOnClickListener(btChatClickListener);
        }

        public void bind(Contact contact) {
            mBoundContact = contact;
            tvContact2.setText(contact.getNumber());
            tvContact2.setText(TextUtils.join(", ", contact.getNumbers()));
            // The only non-real contact is the synthetic search row, which shows the prefixed text
            // and hides the number line.
            if (contact.isRealContact()) {
                tvContact1.setText(contact.getName());
                tvContact2.setVisibility(View.VISIBLE);
            } else {
                tvContact1.setText("Send message to: " + contact.getName());
                tvContact2.setVisibility(View.GONE);
            }

            // chat button only for Norvator users
            if (contact.isNorvatorUser()) {
                btChat.setVisibility(View.VISIBLE);
            } else {
                btChat.setVisibility(View.GONE);
            }

            //загрузка изображения
            if (contact.getProfilePic() != null) {

                Picasso.get().load(contact.getProfilePic()).into(mImage);
            } else {
                mImage.setImageDrawable(
                        VectorDrawableCompat.create(mImage.getContext().getResources(), R.drawable.ic_person, null));
            }
        }

        View.OnClickListener btChatClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                callback.onSelectChat(mBoundContact);
            }
        };

        @Override
        public void onClick(View view) {
            callback.onSelectContact(mBoundContact);
        }
    }

    public class CategoryViewHolder extends RecyclerView.ViewHolder {
        private TextView tvCategory;

        public CategoryViewHolder(View v) {
            super(v);
            this.tvCategory = v.findViewById(R.id.tvCategory);
        }

        public void bind(String s) {
            tvCategory.setText(s);
        }
    }

    public class AdViewHolder extends RecyclerView.ViewHolder {
        private TextView tvCategory;

        public AdViewHolder(View v) {
            super(v);

        }

        public void bind() {


        }
    }

    public interface ContactsAdapter2Listener {
        void onSelectContact(Contact contact);

        void onSelectChat(Contact contact);
    }
}

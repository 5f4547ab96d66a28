/*
 * Supplies the three pages of a ViewPager: a web view of a fixed start address, the chat list and
 * the contacts list, with titles from string resources. FragmentPagerAdapter calls getItem only
 * when a page's fragment is not already held by the FragmentManager, and each fragment built there
 * is also recorded in the fragments array for getFragments.
 */
package com.norvator.messenger.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.norvator.messenger.R;
import com.norvator.messenger.fragment.ChatListFragment;
import com.norvator.messenger.fragment.ContactsFragment;
import com.norvator.messenger.fragment.WebViewActivityFragment;

public class MessagesAdapter extends FragmentPagerAdapter {

    private final Context context;
    private final int FRAGMENTS_COUNT = 3;
    /**
     * Slots stay null until getItem builds that page; the index matches the page position.
     */
    private Fragment[] fragments = new Fragment[FRAGMENTS_COUNT];

    public MessagesAdapter(Context context, FragmentManager fragmentManager) {
        super(fragmentManager);
        this.context = context;
    }

    @Override
    public Fragment getItem(int i) {
        Fragment fragment = null;
        switch (i) {
            case 0:
                fragment = WebViewActivityFragment.newInstance("https://app-home.example/mobile-app/");
                break;
            case 1:
                fragment = ChatListFragment.newInstance();
                break;
            case 2:
                fragment = ContactsFragment.newInstance(false);
                break;
        }
        // Overwrites the slot each time a page is rebuilt, so it holds the latest instance.
        fragments[i] = fragment;
        return fragment;
    }

    @Override
    public CharSequence getPageTitle(int i) {
        String title = null;
        switch (i) {
            case 0:
                title = context.getString(R.string.menu_start);
                break;
            case 1:
                title = context.getString(R.string.menu_threads);
                break;
            case 2:
                title = context.getString(R.string.menu_contacts);
                break;
        }
        return title;
    }

    @Override
    public int getCount() {
        return FRAGMENTS_COUNT;
    }

    public Fragment[] getFragments() {
        // Returns the live array, so callers see later getItem results.
        return fragments;
    }
}

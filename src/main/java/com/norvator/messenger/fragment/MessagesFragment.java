/*
 * Hosts the main messages pager, tabbed through MainActivity's tab layout, but builds it only once
 * the app's contact list is ready. onViewCreated sets up the pager and calls prepareStartData. If
 * the contact list is empty, it either asks for READ_CONTACTS or runs PrepareStartDataTask behind
 * a progress bar. Once the list is filled or the task succeeds, it passes the activity's intent to
 * MainActivity.onNewMessage and then builds the adapter. A granted permission result re-enters
 * prepareStartData, and onDestroy cancels the task and clears and hides the shared tab layout.
 */
package com.norvator.messenger.fragment;

import android.Manifest;
import android.content.pm.PackageManager;
import android.databinding.DataBindingUtil;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.norvator.messenger.NorvatorApplication;
import com.norvator.messenger.R;
import com.norvator.messenger.ViewModelFactory;
import com.norvator.messenger.activity.MainActivity;
import com.norvator.messenger.adapter.MessagesAdapter;
import com.norvator.messenger.databinding.FragmentMessagesBinding;
import com.norvator.messenger.task.PrepareStartDataTask;

public class MessagesFragment extends BaseFragment implements ViewPager.OnPageChangeListener {

    private static final String TAG = "MessagesFragment";
    /**
     * Bundle key for the flag that makes prepareAdapter open the page at index 1 instead of 0.
     */
    private static final String KEY_EXTRA_OPEN_THREADS = "KEY_EXTRA_OPEN_THREADS";

    private FragmentMessagesBinding binding;
    private MessagesAdapter adapter;

    /**
     * Kept so onDestroy can cancel it; it stays null when the contact list was already filled or
     * when permission had to be requested.
     */
    private PrepareStartDataTask prepareStartDataTask;

    public MessagesFragment() {

    }

    public static MessagesFragment newInstance(boolean openThreads) {
        Bundle args = new Bundle();
        args.putBoolean(KEY_EXTRA_OPEN_THREADS, openThreads);
        MessagesFragment fragment = new MessagesFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        ViewModelFactory.getInstance(getContext());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_messages, container, false);
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Keeps up to two pages on each side of the current one alive, so with three or fewer
        // pages none are recreated while swiping.
        binding.viewPager.setOffscreenPageLimit(2);
        binding.viewPager.addOnPageChangeListener(this);
        prepareStartData();
    }

    /**
     * Runs only after the start data is ready. The tab layout belongs to MainActivity, so the host
     * must be a MainActivity or the casts fail. The pager jumps to page 1 only when newInstance
     * was given true; otherwise it stays on page 0.
     */
    private void prepareAdapter() {
        adapter = new MessagesAdapter(getContext(), getChildFragmentManager());
        binding.viewPager.setAdapter(adapter);
        ((MainActivity)getActivity()).getTabLayout().setupWithViewPager(binding.viewPager);
        ((MainActivity)getActivity()).getTabLayout().setVisibility(View.VISIBLE);
        if (getArguments().getBoolean(KEY_EXTRA_OPEN_THREADS)) {
            binding.viewPager.setCurrentItem(1);
        }
    }

    @Override
    public void onDestroy() {
        // Cancels the start-data task only if one was started. The tab layout is shared with
        // MainActivity, so its tabs are then removed and it is hidden, undoing what prepareAdapter
        // set up.
        if (prepareStartDataTask != null){
            prepareStartDataTask.cancel(true);
        }
        ((MainActivity)getActivity()).getTabLayout().removeAllTabs();
        ((MainActivity)getActivity()).getTabLayout().setVisibility(View.GONE);
        super.onDestroy();
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Selecting page 0 refreshes its fragment, which must be a WebViewActivityFragment for the
        // cast to succeed; an empty slot in the adapter's array is skipped.
        if (position == 0) {
            if(adapter.getFragments()[0] != null) {
                ((WebViewActivityFragment) adapter.getFragments()[position]).refresh();

            }
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    //Permissions
    private static final int PERMISSIONS_REQUEST_READ_CONTACTS = 100;
    /**
     * Request code 100 ties the READ_CONTACTS request to the switch in onRequestPermissionsResult.
     * Below API 23, permissions are granted at install time, so the check is skipped and the task
     * runs directly.
     */
    private void prepareStartData() {
        if (NorvatorApplication.getInstance().getContactList().isEmpty()){
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && ContextCompat.checkSelfPermission(getContext(), Manifest.permission.READ_CONTACTS) != PackageManager.PERMISSION_GRANTED) {
                requestPermissions(new String[] {Manifest.permission.READ_CONTACTS}, PERMISSIONS_REQUEST_READ_CONTACTS);
            } else {
                // On success the progress bar is hidden first; then the same two calls as in the
                // non-empty branch run in the same order, intent handling before the adapter.
                prepareStartDataTask = new PrepareStartDataTask(getContext(), new PrepareStartDataTask.PrepareStartDataTaskListener() {
                    @Override
                    public void onPrepareSuccess() {
                        binding.progressBar.setVisibility(View.GONE);
                        ((MainActivity)getActivity()).onNewMessage(getActivity().getIntent());
                        prepareAdapter();
                    }
                });
                prepareStartDataTask.execute();
                // The bar is shown after execute, so it covers the run of the task; it is hidden
                // again only in onPrepareSuccess.
                binding.progressBar.setVisibility(View.VISIBLE);
            }
        } else {
            ((MainActivity)getActivity()).onNewMessage(getActivity().getIntent());
            prepareAdapter();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        switch (requestCode) {
            case PERMISSIONS_REQUEST_READ_CONTACTS:
                // An empty grantResults array means the request was interrupted, so it is treated
                // like a denial. A denial only logs, and the pager is left unbuilt.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    prepareStartData();
                } else {
                    Log.e("Permissions", "Access denied");
                }
                break;
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
}

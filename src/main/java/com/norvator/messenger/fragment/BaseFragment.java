/*
 * Base for the app's fragments. It supplies a lifecycle registry, a reusable non-cancelable
 * "please wait" progress dialog, a plain message dialog with an OK button, and the app name as the
 * default title.
 */
package com.norvator.messenger.fragment;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.arch.lifecycle.LifecycleRegistry;
import android.arch.lifecycle.LifecycleRegistryOwner;
import android.content.Context;
import android.support.annotation.StringRes;

import com.norvator.messenger.R;

import me.yokeyword.fragmentation.SupportFragment;

public abstract class BaseFragment extends SupportFragment implements LifecycleRegistryOwner, BaseFragmentView {

    /**
     * Created lazily on the first showProgressDialog call and reused after that.
     */
    private ProgressDialog progressDialog;

    LifecycleRegistry mLifecycleRegistry = new LifecycleRegistry(this);

    @Override
    public LifecycleRegistry getLifecycle() {
        return mLifecycleRegistry;
    }

    /**
     * Uses getContext, so it needs the fragment to be attached. A repeated call resets the message
     * and shows the same dialog again.
     */
    public void showProgressDialog() {
        if (progressDialog == null) {
            progressDialog = createProgressDialog(null, getContext().getString(R.string.please_wait), false, getContext());
        }
        else {
            progressDialog.setMessage(getContext().getString(R.string.please_wait));
        }
        progressDialog.show();
    }

    public void hideProgressDialog() {
        // Does nothing if the dialog was never shown.
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    public void showDialog(String message) {
        // Builds a new dialog on each call and keeps no reference to it.
        new AlertDialog.Builder(getContext()).setMessage(message).setNeutralButton(R.string.ok, null).create().show();
    }

    private ProgressDialog createProgressDialog(@StringRes Integer titleId, String message,
                                                boolean cancelable, Context ctx) {
        ProgressDialog dialog = new ProgressDialog(ctx);
        // A null titleId leaves the dialog without a title.
        if (titleId != null) {
            dialog.setTitle(titleId);
        }
        dialog.setMessage(message);
        dialog.setCancelable(cancelable);
        return dialog;
    }

    public int getTitle() {
        return R.string.app_name;
    }
}

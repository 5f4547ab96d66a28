package com.norvator.messenger.utils;

import android.text.Editable;
import android.text.Selection;
import android.text.TextWatcher;
import android.widget.EditText;

/**
 * Keeps a field at a fixed number of places ("buckets"): the characters typed fill the places from
 * the left, the empty ones show the placeholder, and anything past the last place is dropped. The
 * callback hears after each change whether every place is filled.
 */
public class BucketedTextChangeListener implements TextWatcher {

    public interface ContentChangeCallback {
        void whileComplete();

        void whileIncomplete();
    }

    private final EditText editText;
    private final int length;
    private final String placeholder;
    private final ContentChangeCallback callback;

    public BucketedTextChangeListener(EditText editText, int length, String placeholder, ContentChangeCallback callback) {
        this.editText = editText;
        this.length = length;
        this.placeholder = placeholder;
        this.callback = callback;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        String content = s.toString().replace(placeholder, "");
        if (content.length() > length) {
            content = content.substring(0, length);
        }
        StringBuilder bucketed = new StringBuilder(content);
        for (int i = content.length(); i < length; i++) {
            bucketed.append(placeholder);
        }
        // The replace below calls this watcher again; the text is then already bucketed and the
        // second call changes nothing.
        if (!bucketed.toString().equals(s.toString())) {
            s.replace(0, s.length(), bucketed);
        }
        // The caret stays after the last filled place, where the next character goes.
        Selection.setSelection(editText.getText(), content.length());
        if (content.length() == length) {
            callback.whileComplete();
        } else {
            callback.whileIncomplete();
        }
    }
}

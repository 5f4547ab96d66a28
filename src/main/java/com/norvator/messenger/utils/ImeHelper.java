package com.norvator.messenger.utils;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

/**
 * Routes the keyboard's Done action (or Enter) of a field to a listener.
 */
public class ImeHelper {

    public interface DonePressedListener {
        void onDonePressed();
    }

    public static void setImeOnDoneListener(EditText editText, final DonePressedListener listener) {
        editText.setOnEditorActionListener((view, actionId, event) -> {
            boolean enter = event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER;
            if (actionId == EditorInfo.IME_ACTION_DONE || enter) {
                // Enter arrives as a down and an up event; the listener hears only the up.
                if (event == null || event.getAction() == KeyEvent.ACTION_UP) {
                    listener.onDonePressed();
                }
                return true;
            }
            return false;
        });
    }
}

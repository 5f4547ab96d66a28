package com.norvator.messenger.phone;

import android.content.Context;
import android.support.v7.widget.AppCompatEditText;
import android.text.Editable;
import android.text.SpannableStringBuilder;
import android.util.AttributeSet;

/**
 * A code field that draws its characters spread apart, one place per character, so a code with
 * placeholders reads as separate boxes. The spacing is only drawn: the text itself holds no
 * spaces, and getUnspacedText gives it without any whitespace.
 */
public class SpacedEditText extends AppCompatEditText {

    private static final float LETTER_SPACING = 0.5f;

    public SpacedEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        setLetterSpacing(LETTER_SPACING);
    }

    public Editable getUnspacedText() {
        return new SpannableStringBuilder(getText().toString().replaceAll("\\s", ""));
    }
}

/*
 * Stand-in for MaskEditText (com.santalu.maskedittext.MaskEditText): an EditText the layouts place
 * for phone numbers. No layout here gives it a mask, so it edits as a plain AppCompatEditText (the
 * app applies its own mask with a TextWatcher).
 */
package com.santalu.maskedittext;

import android.content.Context;
import android.util.AttributeSet;
import androidx.appcompat.widget.AppCompatEditText;

public class MaskEditText extends AppCompatEditText {
    public MaskEditText(Context context) {
        super(context);
    }

    public MaskEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MaskEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}

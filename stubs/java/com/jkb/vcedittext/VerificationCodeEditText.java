// Stand-in for com.jkb.vcedittext (VerificationCodeEditText, not served by any registry): an EditText
// for a code of six characters (the register screen's referral code: capital letters and digits).
package com.jkb.vcedittext;

import android.content.Context;
import android.support.v7.widget.AppCompatEditText;
import android.text.InputFilter;
import android.text.InputType;
import android.util.AttributeSet;

public class VerificationCodeEditText extends AppCompatEditText {
    private static final int CODE_LENGTH = 6;

    public VerificationCodeEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_CHARACTERS);
        setFilters(new InputFilter[]{new InputFilter.LengthFilter(CODE_LENGTH)});
    }
}

package com.mukesh;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * Stand-in for com.mukesh's OtpView widget (its library is not served here): a plain text field
 * for the verification code.
 */
public class OtpView extends EditText {
    public OtpView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}

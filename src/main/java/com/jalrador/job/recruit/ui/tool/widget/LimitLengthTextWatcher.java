/*
 * Shortens an EditText's content after each edit whenever a utility length check against the
 * stored maximum returns a positive length, then moves the cursor to the end.
 */
package com.jalrador.job.recruit.ui.tool.widget;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import com.jalrador.job.util.RCaaaUtils;

public class LimitLengthTextWatcher implements TextWatcher {

    private EditText mEditText;
    private int mMaxLength = 0;

    public LimitLengthTextWatcher(EditText content, int maxlength) {
        mEditText = content;
        mMaxLength = maxlength;
    }

    @Override
    public void afterTextChanged(Editable editable) {
        // A positive result is taken as the number of characters to keep; zero or less leaves the
        // text as typed.
        int length = RCaaaUtils.isOverTheLengthOfTheString(editable.toString(), mMaxLength);
        if (length > 0) {
            mEditText.setText(editable.subSequence(0,length));

            // Replacing the text resets the cursor, so it is put back after the last kept
            // character.
            mEditText.setSelection(mEditText.getText().toString().length());
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

}

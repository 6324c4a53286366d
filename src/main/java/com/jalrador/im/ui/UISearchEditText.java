/*
 * Wraps an inflated UIEditView and a search button into one search field. Text changes and button
 * clicks are forwarded to a single OnSearchEditListener. A touch-down in the field focuses it and
 * toggles the soft keyboard, and losing focus hides the keyboard. The attribute constructor
 * applies styleable button settings and the android:hint value. Unlike the context-only
 * constructor, it also installs the touch and delete-button handlers.
 */
package com.jalrador.im.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.LinearLayout;

import com.jalrador.im.base.TouchEventListener;
import com.jalrador.job.R;

public class UISearchEditText extends LinearLayout implements TextWatcher,
        View.OnClickListener, View.OnFocusChangeListener, View.OnTouchListener {

    private UIEditView searchEidtText;
    private Button mSearchButton;

    /**
     * Kept to reach the input method service.
     */
    private Context context;
    /**
     * Only one listener is held; addSearchEditListener replaces it.
     */
    private OnSearchEditListener listener;

    public UISearchEditText(Context context) {
        super(context);
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.search_eidttext_view, this);
        searchEidtText = (UIEditView) findViewById(R.id.search_edit);
        mSearchButton = (Button) findViewById(R.id.search_btn);
        init();
    }

    public interface OnSearchEditListener {
        public void onSearchTextChanged(CharSequence s, int start,
                                        int before, int count);

        public void onSearchBtnClick(View v, String content);
    }

    public UISearchEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.search_eidttext_view, this);

        searchEidtText = (UIEditView) findViewById(R.id.search_edit);
        searchEidtText.setOnTouchListener(this);

        // Tapping the field's delete button puts focus back on the field.
        searchEidtText.setRightDeleteButton(new TouchEventListener() {
            @Override
            public void touchEvent(View v, MotionEvent evt) {
                searchEidtText.requestFocus();
            }
        });

        mSearchButton = (Button) findViewById(R.id.search_btn);

        // Read by index: 0 is the button background, 1 its text, 4 its visibility.
        TypedArray tr = context.obtainStyledAttributes(attrs,
                R.styleable.searchEditTextStyleable);
        Drawable btnBacgGround = tr.getDrawable(0);
        if (btnBacgGround != null) {
            mSearchButton.setBackgroundDrawable(btnBacgGround);
        }
        String text = tr.getString(1);
        if (text != null) {
            mSearchButton.setText(text);
        }

        String visibity = tr.getString(4);
        if (visibity != null) {
            if ("visible".equalsIgnoreCase(visibity)) {
                mSearchButton.setVisibility(View.VISIBLE);
            } else if ("invisible".equalsIgnoreCase(visibity)) {
                mSearchButton.setVisibility(View.INVISIBLE);
            } else if ("gone".equalsIgnoreCase(visibity)) {
                mSearchButton.setVisibility(View.GONE);
            }
        }
        // Runs after the attribute handling, so the button ends up gone whatever visibility was
        // set.
        mSearchButton.setVisibility(View.GONE);
        // Must come after every read from tr.
        tr.recycle();

        // A value readable as an int is passed to setHint(int); otherwise the raw attribute string
        // is used, or "" when absent.
        int hintId = attrs.getAttributeIntValue(
                "http://schemas.android.com/apk/res/android", "hint", -1);
        if (hintId != -1) {
            searchEidtText.setHint(hintId);
        } else {
            String hint = attrs.getAttributeValue(
                    "http://schemas.android.com/apk/res/android", "hint");
            if (hint == null) {
                hint = "";
            }
            searchEidtText.setHint(hint);
        }

        init();
    }

    private void showSoftInput() {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_NOT_ALWAYS);
    }

    /**
     * Both constructors call this only after the views are found, since it registers this object
     * on both of them.
     */
    private void init() {
        searchEidtText.addTextChangedListener(this);
        mSearchButton.setOnClickListener(this);
        searchEidtText.setOnFocusChangeListener(this);
    }

    /**
     * Ids of zero or below are ignored.
     */
    public void setHint(int id) {
        if (id > 0) {
            searchEidtText.setHint(id);
        }
    }

    public void setEditText(String content) {
        if (content != null) {
            searchEidtText.setText(content);
        }
    }

    public void setHint(String value) {
        if (value != null) {
            searchEidtText.setHint(value);
        }

    }

    public void setBtnText(String text) {
        if (text != null) {
            mSearchButton.setText(text);
        }
    }

    public void clearSearchEdit() {
        searchEidtText.setText("");
    }

    public void clearFouce() {
        searchEidtText.clearFocus();
    }

    /**
     * Adds a watcher alongside this object, which stays registered.
     */
    public void addTextWatch(TextWatcher textWatcher) {
        searchEidtText.addTextChangedListener(textWatcher);
    }

    public void addSearchEditListener(OnSearchEditListener listener) {
        this.listener = listener;
    }

    /**
     * Clearing focus first lets onFocusChange hide the keyboard before the listener receives the
     * text; any exception is printed and swallowed.
     */
    @Override
    public void onClick(View v) {
        searchEidtText.clearFocus();
        try {
            if (listener != null) {
                listener.onSearchBtnClick(v, searchEidtText.getEditText().getEditableText().toString());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        if (listener != null) {
            listener.onSearchTextChanged(s, start, before, count);
        }
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // Losing focus hides the keyboard.
        if (!hasFocus) {
            showIME(false);
        }
    }


    /**
     * toggleSoftInput flips the keyboard state, so showing while it is already up hides it.
     */
    public void showIME(boolean show) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm == null || this.searchEidtText == null) {
            return;
        }
        if (show) {
            this.searchEidtText.requestFocus();
            imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
        } else {
            this.searchEidtText.clearFocus();
            imm.hideSoftInputFromWindow(this.searchEidtText.getWindowToken(), 0);
        }

    }

    /**
     * Returns false so the field still handles the touch itself.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            showIME(true);
        }
        return false;
    }


    public void onShow() {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
        searchEidtText.requestFocus();
    }

    /**
     * Propagates the enabled state to both child views.
     */
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        searchEidtText.setEnabled(enabled);
        mSearchButton.setEnabled(enabled);

    }

}

/*
 * Wraps an EditText from the textfield layout inside a RelativeLayout, with optional left and
 * right button slots, and forwards most text, focus, listener and IME calls to that inner field.
 * The attribute constructor reads styled values into an image model, a field model and a hint,
 * then init finds the child views and applies whatever those fields hold; the plain constructor
 * leaves them null, so init applies none of them. Padding set by the button methods is kept in
 * paddingLeft and reused by the delete-button logic in the text watcher. dispose detaches
 * listeners and nulls the views, after which the guarded setters do nothing.
 */
package com.jalrador.im.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.text.method.KeyListener;
import android.text.method.PasswordTransformationMethod;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalrador.im.base.IMActivityMng;
import com.jalrador.im.base.TouchEventListener;
import com.jalrador.im.util.StringHelper;
import com.jalrador.job.R;

import java.lang.reflect.Method;

public class UIEditView extends RelativeLayout implements DisposeListener {

    /**
     * Kept so the IME helpers can look up the InputMethodManager after construction.
     */
    private Context mContext;
    /**
     * Left padding in pixels reserved for a left button; set by setmLeftButton and reused whenever
     * the delete button shows or hides, so the left inset survives those padding changes.
     */
    private int paddingLeft = 0;
    private EditText mEditText;
    private UIButton mLeftButton;
    /**
     * rightButton and mLeftButton are container views from the layout that receive the buttons
     * passed in; deleteButton is created only by setRightDeleteButton.
     */
    private UIButton rightButton,deleteButton;
    
    private UIImageProperty mImageModel;
    private UIEditFieldModel mEditModel;
    private String mHintText;

    public UIEditView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.textfield, this);

        // Values are read by styleable index; each getInt fallback is the value used when that
        // attribute is absent from the XML.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.customUIAttrs);
        int normalIcon = a.getInt(3, 0);
        int selectedIcon = a.getInt(4, 0);
        int width = a.getInt(7, 0);
        int height = a.getInt(8, 0);

        mImageModel = new UIImageProperty(normalIcon, selectedIcon, width,
                height);

        int editWidth = a.getInt(9, 80);
        int editHeight = a.getInt(10, 20);
        // If the first attribute is absent, the IME type falls back to the edit-type attribute,
        // and to plain text if that is also absent.
        int imeType = a.getInt(18,
                a.getInt(19, InputType.TYPE_CLASS_TEXT));
        int editType = a.getInt(19, InputType.TYPE_CLASS_TEXT);
        String text = a.getString(11);
        int textColor = a.getInt(0, UIColor.getBlack());
        int textSize = a.getInt(13, 16);
        int typeface = a.getInt(14, 0);
        boolean clickAble = a.getBoolean(20, true);
        boolean visible = a.getBoolean(21, true);
        boolean singleLine = a.getBoolean(22, true);
        boolean enabled = a.getBoolean(23, true);

        mEditModel = new UIEditFieldModel(editWidth, editHeight, imeType,
                editType, text, textColor, textSize, typeface, clickAble,
                visible, singleLine, enabled);

        // Assigned before init so that init can apply it; a missing attribute leaves null and no
        // hint is set.
        mHintText = a.getString(12);

        // init must run after the models above are filled, because it applies each one only when
        // it is non-null.
        init(context);
    }

    public UIEditView(Context context) {
        super(context);
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.textfield, this);
        // The model and hint fields stay null here, so init only wires the views and touch
        // listeners.
        init(context);
    }

    public EditText getEditText() {
        return mEditText;
    }

    /**
     * Must run after the layout is inflated, since every findViewById here searches the inflated
     * children.
     */
    private void init(final Context context) {
        mContext = context;
        mLeftButton = (UIButton) findViewById(R.id.textField_leftButton);
        rightButton = (UIButton) findViewById(R.id.textField_rightButton);
        mEditText = (EditText) findViewById(R.id.textField_editText);

        // On touch-down the cursor is shown and focus is requested; returning false lets the
        // EditText still handle the touch itself, placing the cursor and opening the keyboard.
        mEditText.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN
                        && mEditText != null) {
                    mEditText.setCursorVisible(true);
                    mEditText.requestFocus();
                }
                return false;
            }
        });
        // The listener sits on the main activity's decor view, so each new UIEditView replaces the
        // one set by an earlier instance, and dispose clears it for all of them.
        if (IMActivityMng.getInstance().getMainActivity() != null) {
            // Touching anywhere in the main window hides the soft keyboard
            IMActivityMng.getInstance().getMainActivity().getWindow()
                    .getDecorView()
                    .setOnTouchListener(new View.OnTouchListener() {
                        @Override
                        public boolean onTouch(View view, MotionEvent motionevent) {
                            InputMethodManager imm = (InputMethodManager) context
                                    .getSystemService(Context.INPUT_METHOD_SERVICE);
                            imm.hideSoftInputFromWindow(view.getWindowToken(),
                                    InputMethodManager.HIDE_NOT_ALWAYS);
                            return false;
                        }
                    });
        }

        // The background is applied only when both icon ids are positive; the default 0 from a
        // missing attribute skips it.
        if (mImageModel != null && mImageModel.getIconNormalId() > 0
                && mImageModel.getIconFocusId() > 0) {
            setBgImageModel(mImageModel);
        }

        if (mEditModel != null) {
            setEditFieldModel(mEditModel);
        }

        if (mHintText != null) {
            setHint(mHintText);
        }
    }

    /**
     * Shows or hides the keyboard for this view's window; a null manager makes the call a no-op.
     */
    public void showIME(boolean enable) {
        InputMethodManager mInputMethodManager = (InputMethodManager) mContext
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        if (mInputMethodManager != null) {
            if (enable) {
                mInputMethodManager.showSoftInput(UIEditView.this, 0);
            } else {
                mInputMethodManager.hideSoftInputFromWindow(
                        UIEditView.this.getWindowToken(), 0);
            }
        }
    }

    /**
     * Hides only when the manager reports it is active, using this view's window token.
     */
    public void hideSoftInputForce() {
        InputMethodManager inputManager = (InputMethodManager) mContext
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        if (inputManager.isActive()) {
            inputManager.hideSoftInputFromWindow(getWindowToken(), 0);
        }
    }

    /**
     * toggleSoftInput toggles, so calling this while the keyboard is already up can hide it rather
     * than show it.
     */
    public void showSoftInputForce() {
        InputMethodManager inputManager = (InputMethodManager) mContext
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        inputManager.toggleSoftInput(InputMethodManager.SHOW_FORCED,
                InputMethodManager.HIDE_NOT_ALWAYS);
    }

    public void setBgColor(int bgColor) {
        if (mEditText != null)
            mEditText.setBackgroundColor(bgColor);
    }

    public void setBgDrawable(Drawable drawable) {
        if (mEditText != null)
            mEditText.setBackgroundDrawable(drawable);
    }

    public void setBgImage(int resouceId) {
        if (mEditText != null)
            mEditText.setBackgroundResource(resouceId);
    }

    public void setInputType(int type) {
        if (mEditText != null)
            mEditText.setInputType(type);
    }

    /**
     * On API level 10 and below, input type 0 stops the field from opening a keyboard; later
     * levels instead set the main window's soft input mode and turn off show-on-focus for the
     * field.
     */
    public void hideSoftInput() {
        final int sdkInt = Build.VERSION.SDK_INT;
        if (sdkInt <= 10) {
            mEditText.setInputType(0);
        } else {
            IMActivityMng
                    .getInstance()
                    .getMainActivity()
                    .getWindow()
                    .setSoftInputMode(
                            WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
            // The method name differs between platform versions, try both
            try {
                Method m2 = EditText.class.getMethod("setSoftInputShownOnFocus",
                        boolean.class);
                m2.setAccessible(true);
                m2.invoke(mEditText, false);
            } catch (Exception e) {
                // The first failure is logged and the second name is tried; if that also fails the
                // error is ignored, leaving only the window mode in effect.
                e.printStackTrace();
                try {
                    Method m = EditText.class.getMethod(
                            "setShowSoftInputOnFocus", boolean.class);
                    m.setAccessible(true);
                    m.invoke(mEditText, false);
                } catch (Exception e1) {
                }
            }
        }
    }

    public void editClearFocus() {
        if (mEditText != null)
            mEditText.clearFocus();
    }

    public void setLayoutPadding(int left, int top, int right, int bottom) {
        if (mEditText != null)
            mEditText.setPadding(left, top, right, bottom);

    }

    /**
     * Allows digits with a decimal point; passing false leaves the current input type unchanged.
     */
    public void setNumcInputType(boolean enable) {
        if (enable && mEditText != null) {
            mEditText.setInputType(InputType.TYPE_CLASS_NUMBER
                    | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        }
    }

    /**
     * Only the normal icon becomes the background; the focus icon is stored in the model but not
     * applied here.
     */
    public void setBgImageModel(UIImageProperty mImageModel) {
        this.mImageModel = mImageModel;
        if (mEditText != null)
            mEditText.setBackgroundResource(this.mImageModel.getIconNormalId());
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }

    public void setText(String text) {
        if (mEditText != null)
            mEditText.setText(text);
    }

    public void setText(CharSequence text) {
        if (mEditText != null)
            mEditText.setText(text);
    }

    /**
     * Overridden to act on the inner field, so gravity given to this layout never positions its
     * children.
     */
    @Override
    public void setGravity(int gravity) {
        if (mEditText != null)
            mEditText.setGravity(gravity);
    }

    /**
     * Returns an empty string rather than null once the field has been disposed.
     */
    public String getText() {
        String mTextString = "";
        if (mEditText != null) {
            mTextString = mEditText.getText().toString();
        }
        return mTextString;
    }

    public void setCursorVisible(boolean flag) {
        if (mEditText != null) {
            mEditText.setCursorVisible(flag);
        }
    }

    /**
     * Shows the left container, adds the given button into it and pads the text so it starts past
     * the button: button width plus dipToPx(10) plus 2 pixels, kept in paddingLeft.
     */
    public void setmLeftButton(UIButton mLeftButton) {
        if (this.mLeftButton != null && mEditText != null) {
            this.mLeftButton.setVisibility(View.VISIBLE);
            this.mLeftButton.addView(mLeftButton);
            paddingLeft = mLeftButton.getBgImageWidth()
                    + StringHelper.dipToPx(10) + 2;
            mEditText.setPadding(paddingLeft, 0, 0, 0);
        }
    }

    /**
     * Sets the right padding to the button width plus dipToPx(10) plus 2, and the left padding to
     * zero, replacing any left inset set by setmLeftButton.
     */
    public void setRightButton(UIButton rightButton) {
        if (this.rightButton != null && mEditText != null) {
            this.rightButton.setVisibility(View.VISIBLE);
            this.rightButton.addView(rightButton);
            mEditText.setPadding(0, 0, rightButton.getBgImageWidth()
                    + StringHelper.dipToPx(10) + 2, 0);
        }
    }
    /**
     * Builds a 35 by 35 delete button for the right container; it starts hidden when the field's
     * text object is non-null, and the wrapper in addTextChangedListener later shows it for
     * non-blank text. Touching it clears the text, shows the keyboard, focuses the field and then
     * calls the given listener if one was passed.
     */
    public void setRightDeleteButton(final TouchEventListener listener) {
        deleteButton=new UIButton(getContext());
    	UIImageProperty deleteImg=new UIImageProperty(
				R.drawable.icon_delete,
				R.drawable.icon_delete, 35,35);
    	deleteButton.setImageModel(deleteImg);
    	if(mEditText.getText()!=null){
    		deleteButton.setVisibility(View.GONE);
    	}
    	deleteButton.setTouchListener(new TouchEventListener() {
			@Override
			public void touchEvent(View view, MotionEvent event) {
				setText(null);
				showIME(true);
				if (mEditText != null)
					mEditText.requestFocus();
				if(listener!=null){
					listener.touchEvent(view, event);
				}
			}
		});
        if (this.rightButton != null && mEditText != null) {
            this.rightButton.setVisibility(View.VISIBLE);
            this.rightButton.addView(deleteButton);
            // Keeps the left inset and reserves dipToPx(10) on the right.
            mEditText.setPadding(paddingLeft, 0, StringHelper.dipToPx(10), 0);
        }
    }

    /**
     * Width, height, text size, lines and max lines are applied only when positive, so zero keeps
     * the field's current value; text size is interpreted in dip.
     */
    public void setEditFieldModel(UIEditFieldModel mEditModel) {
        this.mEditModel = mEditModel;
        if (this.mEditModel != null && mEditText != null) {
            mEditText.setText(this.mEditModel.text);
            if (this.mEditModel.textSize > 0) {
                mEditText.setTextSize(TypedValue.COMPLEX_UNIT_DIP,
                        this.mEditModel.textSize);
            }
            if (this.mEditModel.width > 0) {
                mEditText.setWidth(this.mEditModel.width);
            }
            if (this.mEditModel.height > 0) {
                mEditText.setHeight(this.mEditModel.height);
            }
            mEditText.setTextColor(this.mEditModel.textColor);
            mEditText.setClickable(this.mEditModel.clickAble);
            // The model's visible flag controls the cursor, not the view's visibility.
            mEditText.setCursorVisible(this.mEditModel.visible);
            mEditText.setSingleLine(this.mEditModel.singleLine);
            mEditText.setEnabled(this.mEditModel.enabled);
            // Only the value 1 selects bold; any other value leaves the current typeface as it is.
            if (this.mEditModel.typeface == 1) {
                mEditText.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
            }
            if (this.mEditModel.lines > 0) {
                mEditText.setLines(this.mEditModel.lines);
            }
            if (this.mEditModel.maxlines > 0) {
                mEditText.setMaxLines(this.mEditModel.maxlines);
            }
        }
    }

    public void setImeOptions(int imeOptions) {
        if (mEditText != null)
            mEditText.setImeOptions(imeOptions);

    }

    public void setHint(String hint) {
        if (mEditText != null)
            mEditText.setHint(hint);
    }

    public void setHint(int resoureId) {
        if (mEditText != null)
            mEditText.setHint(resoureId);
    }

    @Override
    public void setEnabled(boolean enable) {
        if (mEditText != null)
            mEditText.setEnabled(enable);
    }

    public void setTextColor(int color) {
        if (mEditText != null)
            mEditText.setTextColor(color);
    }

    /**
     * Password mode masks characters through the transformation method and false restores plain
     * display; unlike most setters there is no null check, so the field must still exist, that is,
     * not after dispose.
     */
    public void setSecureTextEntry(boolean enable) {
        if (enable) {
            mEditText
                    .setTransformationMethod(PasswordTransformationMethod
                            .getInstance());
        } else {
            mEditText.setTransformationMethod(null);
        }

    }

    public void setHintTextColor(int color) {
        if (mEditText != null)
            mEditText.setHintTextColor(color);
    }

    /**
     * Routes the listener to the inner field, which replaces the cursor and focus listener
     * installed in init.
     */
    @Override
    public void setOnTouchListener(OnTouchListener l) {
        if (mEditText != null) {
            mEditText.setOnTouchListener(l);
        }
    }

    public void setKeyListener(KeyListener l) {
        if (mEditText != null) {
            mEditText.setKeyListener(l);
        }
    }

    /**
     * The given watcher is wrapped: each callback is forwarded first, and onTextChanged then shows
     * or hides the delete button, so that button toggles only when a watcher was added through
     * this method.
     */
    public void addTextChangedListener(final TextWatcher watcher) {
        if (mEditText != null) {
            mEditText.addTextChangedListener(new TextWatcher() {
                @Override
                public void onTextChanged(CharSequence s, int start,
                        int before, int count) {
                    watcher.onTextChanged(s, start, before, count);
                    if (mEditText != null) {
                        try {
                            // Blank or whitespace-only text hides the button and drops the right
                            // padding to zero; otherwise the button shows and the right padding
                            // becomes dipToPx(10) plus 36 pixels. The left padding stays
                            // paddingLeft in both cases, and any exception here is swallowed after
                            // the forwarded call has run.
                            if ((mEditText.getText() == null && deleteButton != null)
                                    || mEditText.getText().toString().trim()
                                            .length() == 0) {
                                if (deleteButton != null) {
                                    deleteButton.setVisibility(View.GONE);
                                    mEditText.setPadding(paddingLeft, 0, 0, 0);
                                }
                            } else {
                                if (deleteButton != null) {
                                    deleteButton.setVisibility(View.VISIBLE);
                                    mEditText
                                            .setPadding(
                                                    paddingLeft,
                                                    0,
                                                    StringHelper
                                                            .dipToPx(10) + 36,
                                                    0);
                                }
                            }
                        } catch (Exception e) {
                        }
                    }
                }

                @Override
                public void beforeTextChanged(CharSequence s, int start,
                        int count, int after) {
                    watcher.beforeTextChanged(s, start, count, after);
                }

                @Override
                public void afterTextChanged(Editable s) {
                    watcher.afterTextChanged(s);
                }
            });
        }
    }

    public void setSelection(int index) {
        if (mEditText != null)
            mEditText.setSelection(index);
    }

    public void setOnEditorActionListener(TextView.OnEditorActionListener l) {
        if (mEditText != null)
            mEditText.setOnEditorActionListener(l);
    }

    @Override
    public void setOnFocusChangeListener(OnFocusChangeListener l) {
        if (mEditText != null)
            mEditText.setOnFocusChangeListener(l);
    }

    /**
     * Tags and ids set on this view are attached to the inner EditText rather than to this layout.
     */
    @Override
    public void setTag(Object tag) {
        mEditText.setTag(tag);
    }

    @Override
    public void setId(int id) {
        mEditText.setId(id);
    }

    /**
     * Disposes the button containers, clears the decor-view touch listener installed in init and
     * drops the references; the main activity must still be available when this runs.
     */
    @Override
    public void dispose() {
        DisposeHelper.dispose(mLeftButton);
        DisposeHelper.dispose(rightButton);
        IMActivityMng.getInstance().getMainActivity().getWindow()
                .getDecorView().setOnTouchListener(null);

        mLeftButton = null;
        rightButton = null;
        mEditText = null;
        mImageModel = null;
        mEditModel = null;
    }
}

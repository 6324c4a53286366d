/*
 * Builds a button from a LinearLayout that holds one inflated label, buttonLabel, whose background
 * image and text look come from two property models: an image model and a text model.
 * setImageModel and setTextModel copy a model onto the label and register the button as that
 * model's listener with tag IMAGE_MODEL or TEXT_MODEL, so PropertyChange can re-apply whichever
 * model changed. Touches on the button go to onTouch, which swaps the normal and focus looks
 * through setFocus and forwards chosen events to one TouchEventListener. Both constructors call
 * init right after inflating, so the label is found before any other method uses it.
 */
package com.jalrador.im.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalrador.im.base.TouchEventListener;
import com.jalrador.im.util.StringHelper;
import com.jalrador.job.R;

/********************************************************************************
 *
 * 自定义按钮，包括点击事件和外观设置。
 */
public class UIButton extends LinearLayout implements OnTouchListener, DisposeListener, PropertyChangeListener {
	/**
	 * Image model: normal and focus backgrounds, by resource id or by skin name, plus the label's
	 * width and height. It is null after the Context-only constructor until a setter fills it.
	 */
	private UIImageProperty mImageProperty;
	private UITextProperty mTextProperty;
	/**
	 * Label inside the inflated layout; most look changes are made on it rather than on the button
	 * itself.
	 */
	private UITextView mTextView;
	/**
	 * Receiver of forwarded touch events; callBackListener does nothing while it is null.
	 */
	private TouchEventListener mListener;
	/**
	 * Button tag; the values 99 and 98 make onTouch notify the listener on press as well as on
	 * release.
	 */
	private int mTag;
	/**
	 * Tags handed to each model's setListener; PropertyChange reads them back to tell an image
	 * model from a text model.
	 */
	private final int TEXT_MODEL = 1;
	private final int IMAGE_MODEL = 2;
	/**
	 * Tag put on the touched view when a move leaves the button's bounds, so the listener can see
	 * that the gesture was cancelled.
	 */
	public static String BUTTON_CANCEL="button_cancel";
	/**
	 * Set when a move leaves the bounds. While it is set, a release calls the listener only in
	 * down-callback mode. Each press clears it.
	 */
	private boolean isCancel;
	/*
	 *  为true时按下、移动、抬起都会回调监听。
	 */
	private boolean isDownBackcall=false;
	/**
	 * When true, a press only clears isCancel: no focus look and no callback.
	 */
	public  boolean isCancelDown=false;
	/**
	 * 设置不可用时的背景灰色图片。
	 */
	public void setIcon_gray(int icon_gray) {
		this.icon_gray = icon_gray;
	}
	public int getIcon_gray() {
		return icon_gray;
	}
	/**
	 * Resource id of the disabled background; 0 means none, and the XML constructor resets it to
	 * 0.
	 */
	private int icon_gray;
	@Override
	public void setEnabled(boolean enabled) {
		super.setEnabled(enabled);
			// Background choice: the gray image when disabled and one is set; otherwise the normal
			// skin image if the focus name resolves to a skin drawable; otherwise the normal
			// resource id.
			if(!enabled&&icon_gray!=0){
				mTextView.setBackgroundResource(icon_gray);
			}else if(mImageProperty.getIconFocusName()!=null&&UISkinUtil.getDrawable(mImageProperty.getIconFocusName())!=null){
				mTextView.setBackIcon(mImageProperty.getIconNormalName());
			}else{
				mTextView.setBackgroundResource(mImageProperty.getIconNormalId());
			}
		if(mTextView!=null)
		mTextView.setTextColor(enabled?mTextProperty.getNormalColor():Color.GRAY);
	}

	/**
	 * Keeps the text model in step with the label, so later re-applications through setTextModel
	 * or PropertyChange show the same text. setTextModel also re-applies size, color, alignment,
	 * padding and typeface.
	 */
	public void setText(String text) {
		mTextView.setText(text);
		if(mTextProperty!=null)
			mTextProperty.setLabel(text);
		else
		mTextProperty=new UITextProperty(text);
		this.setTextModel(mTextProperty);
		mTextProperty.setListener(TEXT_MODEL, this);
	}
	public void setTextColor(int normalcolor,int focusColor){
		if(mTextProperty!=null){
			mTextProperty.setNormalColor(normalcolor);
			mTextProperty.setFocusColor(focusColor);
		}else{
		// With no text model yet, a model with an empty label is built to hold the colors.
		mTextProperty = new UITextProperty("",normalcolor,focusColor);
		}
		this.setTextModel(mTextProperty);
		mTextProperty.setListener(TEXT_MODEL, this);
	}
	/**
	 * Code-only construction leaves both models null, so they must be set through the setters
	 * before methods that read them without checks, such as setEnabled or setImageBg.
	 */
	public UIButton(Context context) {
		super(context);
		LayoutInflater factory = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// The layout is inflated with this as root, so init can find the label among the children.
		factory.inflate(R.layout.buttonview, this);
		init(context);
	}

	public UIButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater factory = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		factory.inflate(R.layout.buttonview, this);
		init(context);
		// Attribute values are read by index from customUIAttrs; the array is recycled only after
		// all reads, near the end of the constructor.
		TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.customUIAttrs);
		mImageProperty = new UIImageProperty(array.getResourceId(3, 0), 
				array.getResourceId(4, 0),
				array.getInt(7, 0),
				array.getInt(8, 0));
		// Index 11 supplies the label. Missing integer attributes fall back to the shown defaults:
		// 16 for index 13, and -1 or 0 for the rest.
		mTextProperty = new UITextProperty(
				array.getString(11), 
				array.getInt(0, -1), 
				array.getInt(1, -1),
				array.getInt(13, 16),
				array.getInt(14, 0), 
				array.getInt(15, 0), 
				array.getInt(16, 0), 
				array.getInt(17, 0));
		mImageProperty.setIconNormalName(array.getString(5));
		mImageProperty.setIconFocusName(array.getString(6));
		// Width and height come from the android layout_width and layout_height strings, converted
		// to pixels. setImageModel sizes the label only when both are nonzero.
		mImageProperty.setWidth(StringHelper.stringToPX(attrs.getAttributeValue("http://schemas.android.com/apk/res/android","layout_width")));
		mImageProperty.setHeight( StringHelper.stringToPX(attrs.getAttributeValue("http://schemas.android.com/apk/res/android","layout_height")));
		// An android:text attribute overrides the label read from index 11.
		String text =  attrs.getAttributeValue("http://schemas.android.com/apk/res/android","text");
		if(text != null){
			if(mTextProperty == null){
				mTextProperty = new UITextProperty(text);
			}
			mTextProperty.setLabel(text);
		}
		// The sp value is derived from the pixel size: if stringToPX gives 48 and scaledDensity is
		// 3, the model stores 16.
		String textSize =  attrs.getAttributeValue("http://schemas.android.com/apk/res/android","textSize");
		if(textSize != null){
			if(mTextProperty == null){
				mTextProperty = new UITextProperty(text);
			}
			// The model's size is in sp, as setTextModel passes it to setTextSize.
			mTextProperty.setTextSize(Math.round(StringHelper.stringToPX(textSize) / getResources().getDisplayMetrics().scaledDensity));
		}
		
		// Both models are applied only after all attributes are read, so the size and text
		// overrides above take effect.
		setImageModel(mImageProperty);
		setTextModel(mTextProperty);
		array.recycle();
		// Gravity of the container, not of the label; it defaults to CENTER_VERTICAL when
		// android:gravity is absent.
		setGravity(attrs.getAttributeIntValue("http://schemas.android.com/apk/res/android", "gravity", Gravity.CENTER_VERTICAL));
		 icon_gray= 0;
				
		// Skin background for the container itself, separate from the label background set above.
		UISkinUtil.setBackground(context,attrs,this);
	}
	
	/**
	 * Registers the button as its own touch listener and finds the label.
	 */
	protected void init(Context context) {
		setOnTouchListener(this);
		mTextView = (UITextView) findViewById(R.id.buttonLabel);
	}
	/**
	 * Replaces the image model with a name-based one and shows the normal skin image. Unlike
	 * setImageModel, it applies no size and registers no listener.
	 */
	public void setImageID(String normalName, String focusName) {
		mImageProperty = new UIImageProperty(normalName, focusName);
		mTextView.setBackIcon(normalName);
	}
	/**
	 * -1 signals that no image model exists.
	 */
	public int getImageResouceId(){
		return mImageProperty!=null?mImageProperty.getIconNormalId():-1;
	}
	public int getImageFocusResouceId(){
		return mImageProperty!=null?mImageProperty.getIconFocusId():-1;
	}
	public void setImageID(int normalResId, int focusResId) {
		mImageProperty = new UIImageProperty(normalResId, focusResId);
		mTextView.setBackgroundResource(normalResId);
	}
	/**
	 * The label width follows the text: a label measuring 60 px sets the model's width to 80.
	 * Sizes apply only when width and height are both nonzero.
	 */
	public void setImageModel(UIImageProperty imageModel,boolean isHideBG){
		
		if(imageModel != null){
			mTextView.setBackIcon(imageModel.getIconNormalName());
			//根据文字自动宽度
			if(this.mTextProperty != null && this.mTextProperty.getLabel() != null){
				imageModel.setWidth(getLabelWidth() + 20);
			}
			
		     if(imageModel.getWidth()!=0&&imageModel.getHeight()!=0){
				LayoutParams params =new LayoutParams(imageModel.getWidth(), imageModel.getHeight());
				mTextView.setLayoutParams(params);
				mTextView.setWidth(imageModel.getWidth());
				mTextView.setHeight(imageModel.getHeight());
			}
		     imageModel.setListener(IMAGE_MODEL, this);
		}
		mImageProperty = imageModel;
	}
	/**
	 * Variant used by the XML constructor and by PropertyChange. A blank normal name selects the
	 * resource id; otherwise the skin drawable is used when it resolves, and the id when it does
	 * not.
	 */
	public void setImageModel(UIImageProperty imageModel){
		
		if(imageModel != null){
			if(imageModel.getIconNormalName() == null || imageModel.getIconNormalName().trim().length() == 0){
				mTextView.setBackgroundResource(imageModel.getIconNormalId());
			}else{
				if(UISkinUtil.getDrawable(imageModel.getIconNormalName())!=null) 
				mTextView.setBackgroundDrawable(UISkinUtil.getDrawable(imageModel.getIconNormalName()));
				else mTextView.setBackgroundResource(imageModel.getIconNormalId());
			}
			
		     if(imageModel.getWidth()!=0&&imageModel.getHeight()!=0){
				LayoutParams params =new LayoutParams(imageModel.getWidth(), imageModel.getHeight());
				mTextView.setLayoutParams(params);
				// A width of -1 is MATCH_PARENT in the layout params and becomes the full screen
				// width for setWidth.
				mTextView.setWidth(imageModel.getWidth()==-1?UIScreenInfo.getScreenWidth():imageModel.getWidth());
				mTextView.setHeight(imageModel.getHeight());
			}
		     imageModel.setListener(IMAGE_MODEL, this);
		}
		mImageProperty = imageModel;
		
	}
	/**
	 * Same as the sized path, with margins around the label inside the button.
	 */
	public void setImageModel(UIImageProperty imageModel,int left,int top,int right,int bottom){
		
		if(imageModel != null){
			mTextView.setBackIcon(imageModel.getIconNormalName());
		     if(imageModel.getWidth()!=0&&imageModel.getHeight()!=0){
				LinearLayout.LayoutParams params =new LinearLayout.LayoutParams(imageModel.getWidth(), imageModel.getHeight());
				params.setMargins(left, top, right, bottom);
				mTextView.setLayoutParams(params);
				mTextView.setWidth(imageModel.getWidth());
				mTextView.setHeight(imageModel.getHeight());
			}
		     imageModel.setListener(IMAGE_MODEL, this);
		}
		mImageProperty = imageModel;
	}
	/**
	 * Uses skin names whenever a normal name is set, otherwise ids. true picks the normal image,
	 * false the focus image.
	 */
	public void setImageBg(boolean isNormal) {
		if(mImageProperty.getIconNormalName()!=null){
			mTextView.setBackIcon(isNormal? mImageProperty.getIconNormalName() : mImageProperty.getIconFocusName());
		}else{
			mTextView.setBackgroundResource(isNormal? mImageProperty.getIconNormalId() : mImageProperty.getIconFocusId());
		}
	}
	public void setTextBg(boolean isNormal){
		mTextView.setTextColor(isNormal? mTextProperty.getNormalColor() : mTextProperty.getFocusColor());	
	}
	public void setTextBG(int resid){
		mTextView.setBackgroundResource(resid);
	}
	/**
	 * A width of -1 is accepted as MATCH_PARENT. Zero or any other negative value leaves that
	 * dimension unchanged, and height accepts only positive values. The params are edited in place
	 * with no layout request here.
	 */
	public void reSetSize(int width,int height){
		if(width>0||width==-1)
			mTextView.getLayoutParams().width=width;
		if(height>0)
			mTextView.getLayoutParams().height=height;
				
	}
	public UIImageProperty getImageModel(){
		return mImageProperty;
	}
	
	public UITextProperty getTextModel(){
		return mTextProperty;
	}
	/**
	 * 设置文字属性并刷新显示
	 * @param textModel
	 */
	public void setTextModel(UITextProperty textModel){
		// The model is stored even when null, and null clears the label text.
		mTextProperty = textModel;
		if(textModel != null){
			mTextView.setText(textModel.getLabel());
			// A size of 0 or less keeps the label's current size.
			if(textModel.getSize() > 0){
				mTextView.setTextSize(textModel.getSize());
			}
			mTextView.setTextColor(textModel.getNormalColor());
			if(textModel.getTypeFace() ==1){
				mTextView.setTypeface(Typeface.DEFAULT,Typeface.BOLD);
			}
			// Alignment codes are Gravity values. 0 centers; 3 is LEFT and 5 is RIGHT, both
			// vertically centered; 0x51 is BOTTOM with CENTER_HORIZONTAL. Any other code leaves
			// gravity unchanged.
			switch (textModel.getAlignment()) {
			case 0:
				mTextView.setGravity(Gravity.CENTER);
				break;
			case 3:
				mTextView.setGravity(Gravity.CENTER_VERTICAL|Gravity.LEFT);
				break;

			case 5:
				mTextView.setGravity(Gravity.CENTER_VERTICAL|Gravity.RIGHT);
				break;
			case 0x51:
				mTextView.setGravity(0x51);
				break;
			default:
				break;
			}
			mTextView.setPadding(textModel.getMarginLeft(), textModel.getMarginTop(), textModel.getMarginRight(), textModel.getMarginBottom());
			// Typeface 0 is normal; every other value is bold.
			if(textModel.getTypeFace() == 0){
				mTextView.setTypeface(Typeface.DEFAULT,Typeface.NORMAL);
			}else{
				mTextView.setTypeface(Typeface.DEFAULT,Typeface.BOLD);
			}
			// Registering here lets later changes to this model reach PropertyChange.
			textModel.setListener(TEXT_MODEL, this);
		}else{
			mTextView.setText(null);
		}
	}
	
	@Override
	public void dispose(){
		
	}
	
	/**
	 * Pixel width of the current label text, measured with the label's own paint; 0 when the text
	 * is null.
	 */
	public int getLabelWidth(){
		if(this.mTextView.getText() != null){
			return (int)this.mTextView.getPaint().measureText(mTextView.getText().toString());
		}
		return 0;
		
	}
	
	/**
	 * 切换按钮获取焦点和失去焦点的状态。
	 * @param isFocus 焦点。
	 */
	public void setFocus(boolean isFocus){
		// Id-based images are used when no normal name is set. Name-based ones are used only when
		// both skin drawables resolve, otherwise the ids again. Either model may be null and is
		// then skipped.
		if(mImageProperty!=null){
			if(mImageProperty.getIconNormalName()==null){
		    	mTextView.setBackgroundResource(isFocus? mImageProperty.getIconFocusId() : mImageProperty.getIconNormalId());
			}else{
				if(UISkinUtil.getDrawable(mImageProperty.getIconFocusName())!=null&&UISkinUtil.getDrawable(mImageProperty.getIconNormalName())!=null){
		    		mTextView.setBackIcon(isFocus? mImageProperty.getIconFocusName() : mImageProperty.getIconNormalName());
				}else
					mTextView.setBackgroundResource(isFocus? mImageProperty.getIconFocusId() : mImageProperty.getIconNormalId());
			}
		}
		if(mTextProperty!=null){
		mTextView.setTextColor(isFocus? mTextProperty.getFocusColor() : mTextProperty.getNormalColor());
		
		}
	}
	
	public void setTouchListener(TouchEventListener listener){
		mListener = listener;
	}
	/**
	 * The long-click listener goes on the label, not on the button.
	 */
	public void setLongClickListener(OnLongClickListener listener){
		if(mTextView!=null)
			mTextView.setOnLongClickListener(listener);
	}
	/**
	 * 获取显示文字的控件
	 */
	public TextView getTextView(){
		return mTextView;
	}
	/**
	 * 按钮做label用时，调用次函数
	 * @param labelName
	 * @param textColor
	 */
	public void setButtonLabel(String labelName,int textColor){
		// Writes text and color straight onto the label without updating the text model, so a
		// later setFocus or setTextModel shows the model's colors again.
		mTextView.setText(labelName);
		mTextView.setTextColor(textColor);
		setGravity(Gravity.CENTER);
	}
	/**
	 * 设置标签文本大小
	 * @param fontSize
	 */
	public void setLabelSize(int fontSize){
		// TextView.setTextSize takes sp; the text model's size is not changed.
		mTextView.setTextSize(fontSize);
	}
	/*
	 * 
	 * 当点击按点被按下的时候返回点击事件
	 */
	public void setCallBack(){
		// After this, the listener also gets every move and every release, including releases
		// after a cancel.
		isDownBackcall=true;
	}
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		
		// On a press with isCancelDown set, only isCancel is cleared. Otherwise the listener is
		// called when the view has a tag that is PHONE_TAG, or any tag while down callbacks are
		// on. It is called again when mTag is 99 or 98, so both conditions together give two
		// calls.
		if(event.getAction() == MotionEvent.ACTION_DOWN){
			if(isCancelDown){
				isCancel=false;
			}else{
				if(v.getTag()!=null&&(v.getTag().toString().equals("PHONE_TAG")||isDownBackcall)){
					callBackListener(v, event);
				}
				if(mTag==99||mTag==98){
					callBackListener(v, event);
				}
				setFocus(true);
				isCancel=false;
			}
		}else if(event.getAction() == MotionEvent.ACTION_UP){
			// A release always drops the focus look. The listener hears it unless a move had left
			// the bounds, and always in down-callback mode.
			setFocus(false);
			if(isDownBackcall){
				callBackListener(v, event);
			}else if(!isCancel){
				callBackListener(v, event);
			}
		}else if(event.getAction() == MotionEvent.ACTION_CANCEL){
			// A system cancel only drops the focus look; isCancel stays as it was and no callback
			// is made.
			setFocus(false);
		}
		else if(event.getAction() == MotionEvent.ACTION_MOVE){
			if(isDownBackcall){
				callBackListener(v, event);
			}
			// Outside means x below 0 or beyond the width, or y below 0 or beyond the height. Each
			// such move repeats the callback, so the listener may hear many.
			if((event.getX() < 0 || event.getX()> v.getWidth())||(event.getY() < 0 || event.getY()> v.getHeight())){
				setFocus(false);
				isCancel=true;
				// An existing tag is kept. BUTTON_CANCEL is not cleared in this class, so later
				// presses see a non-null tag.
				if(v.getTag()==null){
					v.setTag(BUTTON_CANCEL);
				}
				callBackListener(v, event);
			}
		}
		// Consuming every event keeps the rest of the gesture coming to this listener.
		return true;
	}
	public void callBackListener(View v,MotionEvent event){
		if(mListener != null){
			mListener.touchEvent(v, event);
		}
		
	}
	public void setButtonTag(int tag) {
		mTag = tag;
	}
	public int getButtonTag() {
		return mTag;
	}
	
	/**
	 * 获取背景图片宽度
	 */
	public int getBgImageWidth() {
		// Decodes bounds only, so no bitmap is allocated. BitmapFactory sets outWidth to -1 when
		// the resource cannot be decoded.
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeResource(getResources(), mImageProperty.getIconNormalId(),options);
		return options.outWidth;
	}
	
	@Override
    public void PropertyChange(UIPropertyBase model) {
        // Any tag other than IMAGE_MODEL is handled as a text model.
        if(model.getTag() == IMAGE_MODEL){
            setImageModel((UIImageProperty) model);
        }else{
            setTextModel((UITextProperty) model);
        }
    }
}

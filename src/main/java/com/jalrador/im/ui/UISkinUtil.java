/*
 * Resolves skin values by name. Colors, dimensions, config tags and fonts come from static maps
 * held by ColorXmlUtil, DimensXmlUtil and FontXmlUtil. Drawables and bitmaps come from
 * SkinImageCache while that is enabled, falling back to the app's own drawable resources.
 * setBackground and setTextColor read a skin name from a view's XML attributes and apply the
 * matching color, drawable or font color. isDrawableEnable decides whether the cache is consulted
 * at all.
 */
package com.jalrador.im.ui;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.jalrador.im.cache.SkinImageCache;
import com.jalrador.job.MainApplication;
import com.jalrador.job.R;

/**
 * 主题管理工具类
 *
 */
public class UISkinUtil {

	// 可以获取drawable资源
	private static boolean isDrawableEnable = false;

	/**
	 * Returns null when the name is absent; the two-argument overloads substitute a default
	 * instead.
	 */
	public static Integer getColor(String name) {
		return ColorXmlUtil.colorsMap.get(name);
	}
	
	public static Integer getColor(String name, Integer defColor) {
		Integer result = ColorXmlUtil.colorsMap.get(name);
		return result != null ? result : defColor;
	}

	public static Integer getDimen(String name) {
		return DimensXmlUtil.dimensMap.get(name);
	}
	
	public static Integer getDimen(String name, Integer defDimen) {
		Integer result = DimensXmlUtil.dimensMap.get(name);
		return result != null ? result : defDimen;
	}

	public static Integer getTag(String name) {
		return DimensXmlUtil.configMap.get(name);
	}
	
	public static Integer getTag(String name, Integer defTag) {
		Integer result = DimensXmlUtil.configMap.get(name);
		return result != null ? result : defTag;
	}
	
	public static UIFontInfo getFont(String name) {
		return FontXmlUtil.fontsMap.get(name);
	}
	
	/**
	 * The int return unboxes defColor when no font matches, so a null defColor with an unknown
	 * name throws NullPointerException.
	 */
	public static int getFontColor(String name, Integer defColor) {
		UIFontInfo result = FontXmlUtil.fontsMap.get(name);
		return result == null ? defColor : result.mTextColor;
	}

    /**
     * A name without an extension gets ".png" for the cache lookup, so "bg_main" becomes
     * "bg_main.png". For the resource fallback, everything from the first dot is cut off again,
     * giving "bg_main", which getIdentifier resolves in the app package. A null or empty name, a
     * missing app context or an unknown resource (id 0) all return null.
     */
    public static Drawable getDrawable(String name) {
        Drawable ret = null;
        if (!TextUtils.isEmpty(name)) {
            if (!name.contains(".")) {
                name = name + ".png";
            }
            // The cache is used only after setDrawableEnable(true); otherwise lookups go straight
            // to the APK resources.
            if (isDrawableEnable) {
                ret = SkinImageCache.getInstance().getSkinDrawable(name);
            }
            if (ret != null) {
                return ret;
            } else {
                // 从APK中加载
                if (MainApplication.getAppContext() == null) {
                    return null;
                }
                // 取得资源
                Resources res = MainApplication
                        .getAppContext().getResources();

                if (name.contains(".")) {
                    // The cut is at the first dot, so "a.b.png" is looked up as "a".
                    name = name.substring(0, name.indexOf("."));
                }

                // 取得ID
                int resID = res.getIdentifier(
                        MainApplication.getAppContext()
                                .getPackageName()
                                + ":drawable/" + name
                        , null, null);
                if (resID > 0) {
                    ret = res.getDrawable(resID);
                }
            }
        }
        return ret;
    }

	/**
	 * The context argument is ignored; resolution always uses the application context.
	 */
	public static Drawable getDrawable(String name, Context context) {
		return getDrawable(name);
	}
	
	public static void setDrawableEnable(boolean isEnabled) {
		UISkinUtil.isDrawableEnable = isEnabled;
	}
	
	/**
	 * 从TypedArray中获取背景<br>
	 * 是从属性背景文件中取得的背景，优先度高<br>
	 * 同时也会处理系统的背景<br>
	 */
	public static boolean setBackground(Context context, AttributeSet attrs, View view) {
		// The lookup order is: skin color by name, then skin or APK drawable, then the view's own
		// android:background, read as a resource or, failing that, as an int defaulting to black.
		// Returns true only when a skin path applied; the android:background fallback still sets a
		// background but returns false. Nothing is set if the skin attribute is missing.
		boolean bRet = false;
		if (view == null || context == null || attrs == null) {
			return bRet;
		}
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.customUIAttrs);
		String value = null;
		if (a != null) {
			// recycle is called right after reading the value, so the TypedArray is not used again
			// below.
			value = a.getString(33);
			a.recycle();
			if (value != null) {
				Integer color = UISkinUtil.getColor(value);
				if (color != null) {
					view.setBackgroundColor(color);
					bRet = true;
				} else {
					Drawable drawable = getDrawable(value);
					if (drawable != null) {
						view.setBackgroundDrawable(drawable);
						bRet = true;
					} else {
						// getAttributeResourceValue returns 0 when the attribute is not a resource
						// reference, for example a literal color or no attribute at all.
						int backgroundId = attrs.getAttributeResourceValue("http://schemas.android.com/apk/res/android", "background"
								, 0);
						if (backgroundId == 0) {
							Integer intResult = attrs.getAttributeIntValue("http://schemas.android.com/apk/res/android", "background"
									, Color.BLACK);
							view.setBackgroundDrawable(new ColorDrawable(intResult));
						} else {
							view.setBackgroundDrawable(context.getResources().getDrawable(backgroundId));
						}
					}
				}
			}
		}
		return bRet;
	}
	
	/**
	 * 从TypedArray中获取字体信息<br>
	 * 是从主题文件中取得的文本<br>
	 */
	public static boolean setTextColor(Context context, AttributeSet attrs, TextView textView) {
		boolean bRet = false;
		if (textView == null || context == null || attrs == null) {
			return bRet;
		}
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.customUIAttrs);
		String value = null;
		if (a != null) {
			// Only a skin font with a matching name changes the text color; otherwise the view is
			// left as it is and false is returned.
			value = a.getString(34);
			a.recycle();
			if (value != null) {
				UIFontInfo info = UISkinUtil.getFont(value);
				if (info != null) {
					textView.setTextColor(info.mTextColor);
					bRet = true;
				}
			}
		}
		return bRet;
	}

	/**
	 * 从TypedArray中获取字体信息<br>
	 * 是从主题文件中取得的文本<br>
	 */
	public static boolean setTextColor(Context context, AttributeSet attrs, UICustomLabel textView) {
		// Does the same lookup as the TextView overload, applied to UICustomLabel.
		boolean bRet = false;
		if (textView == null || context == null || attrs == null) {
			return bRet;
		}
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.customUIAttrs);
		String value = null;
		if (a != null) {
			value = a.getString(34);
			a.recycle();
			if (value != null) {
				UIFontInfo info = UISkinUtil.getFont(value);
				if (info != null) {
					textView.setTextColor(info.mTextColor);
					bRet = true;
				}
			}
		}
		return bRet;
	}

    /**
     * Uses the same name handling and fallbacks as getDrawable but returns a bitmap. The APK
     * drawable is cast to BitmapDrawable, so a resource of any other drawable type throws
     * ClassCastException.
     */
    public static Bitmap getBitmap(String name) {
        Bitmap ret = null;
        if (!TextUtils.isEmpty(name)) {
            if (!name.contains(".")) {
                name = name + ".png";
            }
            if (isDrawableEnable) {
                ret = SkinImageCache.getInstance().getSkinBitmap(name);
            }
            if (ret != null) {
                return ret;
            } else {
                // 从APK中加载
                if (MainApplication.getAppContext() == null) {
                    return null;
                }
                // 取得资源
                Resources res = MainApplication
                        .getAppContext().getResources();

                if (name.contains(".")) {
                    name = name.substring(0, name.indexOf("."));
                }

                // 取得ID
                int resID = res.getIdentifier(
                        MainApplication.getAppContext()
                                .getPackageName()
                                + ":drawable/" + name
                        , null, null);
                if (resID > 0) {
                    BitmapDrawable tmp = (BitmapDrawable) res.getDrawable(resID);
                    ret = tmp.getBitmap();
                }
            }
        }
        return ret;
    }

}

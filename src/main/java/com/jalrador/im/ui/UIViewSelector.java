package com.jalrador.im.ui;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;

/**
 * 选择器
 * 
 */
public class UIViewSelector {
	/**
	 * 构造选择器
	 * 
	 * @param context
	 *            上下文
	 * @param normal
	 *            正常
	 * @param pressed
	 *            点击
	 * @return 新建选择器
	 */
	public static StateListDrawable newSelector(Context context, int normal, int pressed) {
		// The short form reuses pressed for selected and normal for disable.
		return newSelector(context, normal, pressed, pressed, normal);
	}

	/**
	 * 构造选择器
	 * 
	 * @param context
	 *            上下文
	 * @param normal
	 *            正常
	 * @param pressed
	 *            点击
	 * @param selected
	 *            选中
	 * @param disable
	 *            不可用
	 * @return 新建选择器
	 */
	public static StateListDrawable newSelector(Context context, int normal, int pressed, int selected,
			int disable) {
		// -1 means no drawable for that state.
		Drawable normalDrawable = normal == -1 ? null : context.getResources().getDrawable(normal);
		Drawable pressedDrawable = pressed == -1 ? null : context.getResources().getDrawable(pressed);
		Drawable selectComp = selected == -1 ? null : context.getResources().getDrawable(selected);
		Drawable disableDrawable = disable == -1 ? null : context.getResources().getDrawable(disable);
		StateListDrawable drawable = new StateListDrawable();
		// StateListDrawable uses the first entry whose states all match, so specific sets come
		// first and the empty set last serves as the fallback. Pressed counts only while enabled.
		drawable.addState(new int[] { android.R.attr.state_pressed, android.R.attr.state_enabled },
				pressedDrawable);
		drawable.addState(new int[] { android.R.attr.state_enabled, android.R.attr.state_selected },
				selectComp);
		drawable.addState(new int[] { android.R.attr.state_enabled }, normalDrawable);
		drawable.addState(new int[] { android.R.attr.state_selected }, selectComp);
		// A minus sign matches when the state is off. A view that is disabled and selected matches
		// the selected entry above first.
		drawable.addState(new int[] { -android.R.attr.state_enabled }, disableDrawable);
		drawable.addState(new int[] {}, normalDrawable);
		return drawable;
	}

	/**
	 * 构造选择器
	 * 
	 * @param context
	 *            上下文
	 * @param normal
	 *            正常
	 * @param pressed
	 *            点击
	 * @return 新建选择器
	 */
	public static StateListDrawable newSelector(Context context, Drawable normal, Drawable pressed) {
		// Same defaults as the resource-id form: pressed also serves as selected, and normal as
		// disable.
		return newSelector(context, normal, pressed, pressed, normal);
	}

	/**
	 * 构造选择器
	 * 
	 * @param context
	 *            上下文
	 * @param normal
	 *            正常
	 * @param pressed
	 *            点击
	 * @param selected
	 *            选中
	 * @param disable
	 *            不可用
	 * @return 新建选择器
	 */
	public static StateListDrawable newSelector(Context context, Drawable normal, Drawable pressed,
			Drawable selected, Drawable disable) {
		StateListDrawable drawable = new StateListDrawable();
		drawable.addState(new int[] { android.R.attr.state_pressed, android.R.attr.state_enabled }, pressed);
		drawable.addState(new int[] { android.R.attr.state_enabled, android.R.attr.state_selected }, selected);
		drawable.addState(new int[] { android.R.attr.state_enabled }, normal);
		drawable.addState(new int[] { android.R.attr.state_selected }, selected);
		drawable.addState(new int[] { -android.R.attr.state_enabled }, disable);
		drawable.addState(new int[] {}, normal);
		return drawable;
	}

	/**
	 * 构造颜色选择器
	 * 
	 * @param normal
	 *            正常
	 * @param pressed
	 *            点击
	 * @return 新建选择器
	 */
	public static ColorStateList newColorSelect(int normal, int pressed) {
		// Reuses pressed for selected and normal for disable.
		return newColorSelect(normal, pressed, pressed, normal);
	}

	/**
	 * 构造颜色选择器
	 * 
	 * @param normal
	 *            正常
	 * @param pressed
	 *            点击
	 * @param selected
	 *            选中
	 * @param disable
	 *            不可用
	 * @return 新建选择器
	 */
	public static ColorStateList newColorSelect(int normal, int pressed, int selected, int disable) {
		// Colors pair with states by index: pressed, enabled and selected, enabled, selected,
		// disable, default. Keep both arrays in the same order.
		int[] colors = new int[] { pressed, selected, normal, selected, disable, normal };
		int[][] states = new int[6][];
		states[0] = new int[] { android.R.attr.state_pressed, android.R.attr.state_enabled };
		states[1] = new int[] { android.R.attr.state_enabled, android.R.attr.state_selected };
		states[2] = new int[] { android.R.attr.state_enabled };
		states[3] = new int[] { android.R.attr.state_selected };
		states[4] = new int[] { -android.R.attr.enabled };
		states[5] = new int[] {};
		ColorStateList colorStateList = new ColorStateList(states, colors);
		return colorStateList;
	}
}

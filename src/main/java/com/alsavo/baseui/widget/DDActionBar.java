/*
 * Horizontal bar: a square action slot on the left, a title that takes the leftover width, and
 * square menu buttons appended on the right. Clicks on the action view and on menus go to one
 * listener with an id: ACTION_VIEW_ID for the action slot, and the caller's id for menus.
 */
package com.alsavo.baseui.widget;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alsavo.baseui.utils.DDScreenUtils;

/**
 * 导航栏：左边的操作按钮（点击为 200），中间标题，右边菜单
 */
public class DDActionBar extends LinearLayout {
	public static final int ACTION_VIEW_ID = 200;
	private final OnMenuClickListener listener;
	private final FrameLayout actionLayout;
	private final TextView titleView;

	public DDActionBar(Context context, OnMenuClickListener listener) {
		super(context);
		this.listener = listener;
		setGravity(Gravity.CENTER_VERTICAL);
		actionLayout = new FrameLayout(context);
		// Square slot, getBarHeight() on each side.
		addView(actionLayout, getBarHeight(), getBarHeight());
		titleView = new TextView(context);
		titleView.setTextColor(Color.WHITE);
		titleView.setSingleLine();
		// Width 0 with weight 1 lets the title fill the space between the action slot and the
		// menus.
		addView(titleView, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
	}

	public int getBarHeight() {
		// 45 on a 320-wide design; on a 1080-pixel-wide screen, 48600 / 320 = 151 pixels.
		return DDScreenUtils.to320(45);
	}

	/**
	 * 导航栏上的图标按钮
	 */
	public View getActionView(int drawable) {
		ImageView view = new ImageView(getContext());
		view.setImageResource(drawable);
		return view;
	}

	public void setActionView(View view) {
		// The slot holds at most one view; null just clears it.
		actionLayout.removeAllViews();
		if (view != null) {
			actionLayout.addView(view);
			bindClick(ACTION_VIEW_ID, view);
		}
	}

	public void addMenu(int id, View view) {
		// Menus follow the title, so they line up left to right in the order added.
		addView(view, getBarHeight(), getBarHeight());
		bindClick(id, view);
	}

	public void setTitle(String title) {
		titleView.setText(title);
	}

	/**
	 * Ids are not checked, so a menu added with ACTION_VIEW_ID reports like the action view.
	 */
	private void bindClick(final int id, View view) {
		view.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				listener.onMenuClick(id, v);
			}
		});
	}

	public interface OnMenuClickListener {
		void onMenuClick(int mid, View v);
	}
}

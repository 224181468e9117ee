/*
 * White overlay holding a centered spinner and a full-size tap-to-retry message. showLoading and
 * showFailure make the layer visible and show one child while hiding the other. hideAll hides the
 * whole layer.
 */
package com.alsavo.baseui.widget;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * 盖在页面上的加载中、加载失败层
 */
public class DDCoverLayer extends FrameLayout {
	private final ProgressBar loadingView;
	private final TextView failureView;

	public DDCoverLayer(Context context, AttributeSet attrs) {
		super(context, attrs);
		setBackgroundColor(Color.WHITE);
		loadingView = new ProgressBar(context);
		addView(loadingView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
		failureView = new TextView(context);
		failureView.setGravity(Gravity.CENTER);
		failureView.setText("加载失败，点击重试");
		// The message fills the layer, so a tap anywhere on it reaches the retry listener.
		addView(failureView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
	}

	public void setProgressBarColor(int color) {
		// setIndeterminateTintList needs API level 21 or later.
		loadingView.setIndeterminateTintList(ColorStateList.valueOf(color));
	}

	public void setFailureClickLisntener(OnClickListener listener) {
		failureView.setOnClickListener(listener);
	}

	public void showLoading() {
		show(loadingView, failureView);
	}

	public void showFailure() {
		show(failureView, loadingView);
	}

	public void hideAll() {
		setVisibility(View.GONE);
	}

	/**
	 * The layer is made visible first because hideAll hides only the layer and leaves the children
	 * as they were.
	 */
	private void show(View shown, View hidden) {
		setVisibility(View.VISIBLE);
		shown.setVisibility(View.VISIBLE);
		hidden.setVisibility(View.GONE);
	}
}

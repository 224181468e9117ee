/*
 * Base screen that stacks an action bar above a content frame and sends setContentView into that
 * frame. A tap on a view reported with ACTION_VIEW_ID finishes the screen. Subclasses set up the
 * bar in initActionBar, which onCreate calls only after the bar and frame exist. layout_4 stays
 * null until onCreate has run, so subclass layouts must be set after super.onCreate.
 */
package com.alsavo.baseui.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.alsavo.baseui.user.DDMemberManager;
import com.alsavo.baseui.widget.DDActionBar;
import com.alsavo.commons.v2.bean.DDMemberBean;

/**
 * 带导航栏的页面，内容放在导航栏下面的 layout_4 中
 */
public abstract class DDBaseActivity extends Activity implements DDActionBar.OnMenuClickListener {
	protected DDActionBar actionBar;
	protected Context mContext;
	protected Activity mActivity;
	protected Handler mHandler = new Handler();
	protected DDMemberBean mUser;
	protected FrameLayout layout_4;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = this;
		mActivity = this;
		// This assignment reads the member once; a later DDMemberManager.setMember leaves mUser
		// unchanged for this screen.
		mUser = DDMemberManager.getMember();
		LinearLayout root = new LinearLayout(this);
		root.setOrientation(LinearLayout.VERTICAL);
		actionBar = new DDActionBar(this, this);
		root.addView(actionBar, LinearLayout.LayoutParams.MATCH_PARENT, actionBar.getBarHeight());
		layout_4 = new FrameLayout(this);
		// Height 0 with weight 1 gives the frame all the height left under the bar.
		root.addView(layout_4, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
		// Calls super because this class's own setContentView inflates into layout_4 instead of
		// replacing the window content.
		super.setContentView(root);
		initActionBar();
	}

	@Override
	public void setContentView(int layoutResID) {
		// attachToRoot true places the inflated views inside layout_4, under the bar.
		getLayoutInflater().inflate(layoutResID, layout_4, true);
	}

	protected abstract void initActionBar();

	protected View getActionView(int drawable) {
		return actionBar.getActionView(drawable);
	}

	@Override
	public void onMenuClick(int mid, View v) {
		if (mid == DDActionBar.ACTION_VIEW_ID) {
			finish();
		}
	}
}

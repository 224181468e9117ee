/*
 * Base fragment for a module page. onCreate reads its settings from the arguments, and
 * onCreateView then stacks the content frame and an action bar in one frame layout. The bar is
 * added last, so it draws over the content. Subclasses supply the content and choose whether it
 * starts below the bar or runs under it. Tapping the bar's close icon finishes the host activity.
 */
package com.alsavo.baseui.base;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.alsavo.baseui.user.DDMemberManager;
import com.alsavo.baseui.utils.DDThemeColorUtils;
import com.alsavo.baseui.widget.DDActionBar;
import com.alsavo.commons.v2.bean.DDMemberBean;
import com.alsavo.commons.v2.bean.DDModuleBean;

/**
 * 模块页面，参数：module、isNotHaveActionbar、father_fixed_viewHeight、isByModuleProtocolOpen
 */
public abstract class DDBaseModuleFragment extends Fragment implements DDActionBar.OnMenuClickListener {
	protected DDActionBar actionBar;
	protected Context mContext;
	protected Activity mActivity;
	protected Handler mHandler = new Handler();
	protected DDMemberBean mUser;
	protected FrameLayout layout_4;
	protected DDModuleBean module;
	protected boolean isNotHaveActionbar;
	protected int father_fixed_viewHeight;
	protected boolean isByModuleProtocolOpen;
	protected View actionView;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mActivity = getActivity();
		mContext = mActivity;
		mUser = DDMemberManager.getMember();
		Bundle args = getArguments();
		// Without arguments, module stays null and the three settings keep false and 0.
		if (args != null) {
			module = (DDModuleBean) args.getSerializable("module");
			isNotHaveActionbar = args.getBoolean("isNotHaveActionbar");
			// getInt returns 0 when the key is absent.
			father_fixed_viewHeight = args.getInt("father_fixed_viewHeight");
			isByModuleProtocolOpen = args.getBoolean("isByModuleProtocolOpen");
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		FrameLayout root = new FrameLayout(mContext);
		actionBar = new DDActionBar(mContext, this);
		// Built after actionBar exists, because getActionView delegates to it.
		actionView = getActionView(android.R.drawable.ic_menu_close_clear_cancel);
		actionBar.setActionView(actionView);
		DDThemeColorUtils.setNavbarBg(mContext, actionBar);
		layout_4 = new FrameLayout(mContext);
		// A hidden bar becomes GONE and adds no padding. Otherwise the content gets one bar height
		// of top padding, and only when isBelowActionBar is true.
		if (isNotHaveActionbar) {
			actionBar.setVisibility(View.GONE);
		} else if (isBelowActionBar()) {
			layout_4.setPadding(0, actionBar.getBarHeight(), 0, 0);
		}
		layout_4.addView(getContentView(inflater));
		root.addView(layout_4);
		// Added after layout_4 so it draws on top, full width and getBarHeight() tall.
		root.addView(actionBar, FrameLayout.LayoutParams.MATCH_PARENT, actionBar.getBarHeight());
		return root;
	}

	protected abstract View getContentView(LayoutInflater inflater);

	/**
	 * true：内容在导航栏下面；false：导航栏盖在内容上，内容自己留出边距
	 */
	protected abstract boolean isBelowActionBar();

	protected abstract boolean isShowSearch();

	protected View getActionView(int drawable) {
		return actionBar.getActionView(drawable);
	}

	@Override
	public void onMenuClick(int mid, View v) {
		if (mid == DDActionBar.ACTION_VIEW_ID) {
			// Finishes the whole host activity, not just this fragment.
			mActivity.finish();
		}
	}
}

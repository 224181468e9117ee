/*
 * Start screen for the shop home page. It builds a module pointing at the configured home URL and
 * adds the shop fragment over the window content.
 */
package com.zenbefen.android.app27557;

import android.app.Activity;
import android.os.Bundle;

import com.alsavo.commons.config.DDConfig;
import com.alsavo.commons.v2.bean.DDModuleBean;
import com.alsavo.shop.youzan.DDYouZanFragment;

/**
 * 启动页：显示商城模块
 */
public class MainActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		DDModuleBean module = new DDModuleBean();
		// Only ui is set; the other module fields keep their defaults.
		module.ui = DDConfig.appConfig.youzan.home;
		Bundle args = new Bundle();
		args.putSerializable("module", module);
		DDYouZanFragment fragment = new DDYouZanFragment();
		fragment.setArguments(args);
		getFragmentManager().beginTransaction().add(android.R.id.content, fragment).commit();
	}
}

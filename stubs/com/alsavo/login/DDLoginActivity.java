package com.alsavo.login;

import android.app.Activity;
import android.os.Bundle;

import com.alsavo.baseui.user.DDMemberManager;

/**
 * Stand-in for the sign-in service's screen: no account can be signed in here, so it closes at once and leaves the member signed out.
 */
public class DDLoginActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		DDMemberManager.setMember(null);
		finish();
	}
}

/*
 * Opens the sign-in screen from the given activity without waiting for a result.
 */
package com.alsavo.commons.control;

import android.app.Activity;
import android.content.Intent;

import com.alsavo.login.DDLoginActivity;

public class DDController {
	public static void goToLogin(Activity activity) {
		activity.startActivity(new Intent(activity, DDLoginActivity.class));
	}
}

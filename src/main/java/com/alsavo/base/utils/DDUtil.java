/*
 * Opens system screens for a number: the dialer with a tel: URI, or a messaging app with an smsto:
 * URI and the text in the sms_body extra.
 */
package com.alsavo.base.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public class DDUtil {
	public static void makeCall(Context context, String tel) {
		context.startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + tel)));
	}

	public static void sendMessage(Context context, String mobile, String body) {
		Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:" + mobile));
		intent.putExtra("sms_body", body);
		context.startActivity(intent);
	}
}

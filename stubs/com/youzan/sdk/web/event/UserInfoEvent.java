package com.youzan.sdk.web.event;

import com.youzan.sdk.web.bridge.IBridgeEnv;

/**
 * Stand-in for the shop SDK (not served by any registry): called when the page asks for the signed-in user.
 */
public abstract class UserInfoEvent {
	public abstract void call(IBridgeEnv env);
}

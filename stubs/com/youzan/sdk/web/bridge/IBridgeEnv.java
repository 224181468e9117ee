package com.youzan.sdk.web.bridge;

/**
 * Stand-in for the shop SDK (not served by any registry): the page environment a bridge event is called in.
 */
public interface IBridgeEnv {
}

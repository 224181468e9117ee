package com.zenbefen.android.app27557;

public final class BuildConfig {
  public static final boolean DEBUG = false;
}

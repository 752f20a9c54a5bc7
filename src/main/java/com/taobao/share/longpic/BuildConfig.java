package com.taobao.share.longpic;

public final class BuildConfig {
  public static final boolean DEBUG = true;
}

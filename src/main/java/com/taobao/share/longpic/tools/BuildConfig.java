package com.taobao.share.longpic.tools;

public final class BuildConfig {
  public static final boolean DEBUG = true;
}

package com.zalroria.sample_app;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "vn.vsys.ai_assistant";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "apk";
  public static final int VERSION_CODE = 125;
  public static final String VERSION_NAME = "1.1.125";
  public static final String BUILD_FLAVOR = "apk";
}

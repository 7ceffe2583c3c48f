package com.selbelia.ils.home;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.selbelia.ils.home";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "prod";
  public static final boolean IS_PROD = true;
}

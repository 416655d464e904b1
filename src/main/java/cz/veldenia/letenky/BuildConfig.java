package cz.veldenia.letenky;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("false");
  public static final String APPLICATION_ID = "com.flyflyapp.android";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "v_FlyFlyTravel_production";
  public static final int VERSION_CODE = 10105046;
  public static final String VERSION_NAME = "1.1.5";
}

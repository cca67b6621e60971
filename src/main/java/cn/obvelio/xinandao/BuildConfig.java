package cn.obvelio.xinandao;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("false");
  public static final String APPLICATION_ID = "cn.obvelio.xinandao";
  public static final String BUILD_TYPE = "release";
  public static final String buildTime = "20250326";
  public static final String VERSION_NAME = "3.0.1";
  public static final int VERSION_CODE = 301;
}

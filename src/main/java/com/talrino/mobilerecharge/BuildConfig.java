package com.talrino.mobilerecharge;

public final class BuildConfig
{
  public static final String APPLICATION_ID = "com.talrino.mobilerecharge";
  public static final String BUILD_TYPE = "release";
  public static final boolean DEBUG = false;
  public static final int VERSION_CODE = 108;
  public static final String VERSION_NAME = "31.24";
}

package com.valretix.aggregate;

public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("false");
  public static final String APPLICATION_ID = "com.valretix.aggregate";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "";
  public static final int VERSION_CODE = 200000;
  public static final String VERSION_NAME = "5.1.6.0";
  public static final String[] CHANNEL = new String[]{"Alliance", "Toutiao", "GDT", "Baidu", "Sigmob", "Uniplay", "Oneway", "Mobvista", "XinYi", "Kuaishou", "QYS"};

}

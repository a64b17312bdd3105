package no.talrimex.sikkermobil;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "no.talrimex.sikkermobil";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "sikkermobil";
  public static final int VERSION_CODE = 105;
  public static final String VERSION_NAME = "2.1.0.423";
}

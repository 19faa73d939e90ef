/*
 * Fixed build constants of the tab layout module, giving its version name and code, id, build type
 * and flavor, with debug set to false.
 */
package app.tablayout.config;

/**
 * Build configuration constants of the tab layout module.
 */
public final class TabLayoutBuildInfo {
  public static final String versionName = "2.1.0";

  public static final int versionCode = 210;

  public static final String applicationId = "com.flyco.tablayout";

  public static final String buildType = "release";

  public static final String flavor = "";

  public static final boolean debug = false;
}

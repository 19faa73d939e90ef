/*
 * Fixed build constants of the app, giving its version name and code, application id and build
 * type, with debug switched off.
 */
package app.main.core;

/**
 * Build configuration constants of the application.
 */
public final class AppBuildInfo {
  public static final String versionName = "1.1.6";

  public static final int versionCode = 18;

  public static final String applicationId = "com.example.devicecheck";

  public static final String buildType = "release";

  public static final boolean debug = false;
}

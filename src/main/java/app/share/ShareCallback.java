/*
 * Outcome of one share, reported with the platform it ran on.
 */
package app.share;

public interface ShareCallback {
    void onShareCancel(SharePlatform platform);

    void onShareError(SharePlatform platform, Throwable t);

    void onShareSuccess(SharePlatform platform);
}

/*
 * Platforms a share can target; ShareConfig and ShareHandler map them to and from Umeng media.
 */
package app.share;

public enum SharePlatform {
    QQ, WEIXIN,CIRCLE, WEIBO
}

/*
 * Failure codes that ResponseCallback hands to onError, one for each failure kind it tells apart.
 */
package app.net;

public class ErrorCode {

    public static final int connectError = 90;
    public static final int timeoutError = 91;
    public static final int accessError = 92;
    public static final int parseError = 93;
    public static final int networkError = 94;
    public static final int serverError = 95;

}

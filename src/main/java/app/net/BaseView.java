/*
 * Failure callback that each view interface here extends, given an ErrorCode value and a message.
 */
package app.net;

public interface BaseView {

    void requestFailureWithCode(int errorCode, String errorTip);

}

/*
 * Takes the answer set by answerNext (then CANCELLED again); for PAID it posts the notice from a
 * worker thread, then calls back on the main looper.
 */
package payment;

import android.os.Handler;
import android.os.Looper;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

/**
 * Plain stand-in for the payment providers (WeChat Pay and Alipay: their apps, where the user
 * pays, and their servers). Billing is not rebuilt: a payment answers CANCELLED (unpaid) unless a
 * test's own call to {@link #answerNext} sets PAID or FAILED for the next payment. Only a PAID
 * payment tells the merchant's server that the order is paid, as the provider's server-to-server
 * notice: a form POST of out_trade_no and trade_status=SUCCESS to the notify URL.
 */
public class PaymentProvider {

    public enum Result { PAID, FAILED, CANCELLED }

    /** The answer to a payment, on the main thread. */
    public interface Callback {
        void onResult(Result result);
    }

    private static Result next = Result.CANCELLED;

    /** Sets the answer of the next payment (after it, payments answer CANCELLED again). */
    public static synchronized void answerNext(Result result) {
        next = result;
    }

    private static synchronized Result takeAnswer() {
        Result result = next;
        next = Result.CANCELLED;
        return result;
    }

    /**
     * Pays the order outTradeNo. For a PAID answer the notice goes to notifyUrl first, on a worker
     * thread; the callback hears the answer on the main thread after it.
     */
    public static void pay(String notifyUrl, String outTradeNo, Callback callback) {
        Result result = takeAnswer();
        Handler main = new Handler(Looper.getMainLooper());
        if (result != Result.PAID) {
            main.post(() -> callback.onResult(result));
            return;
        }
        new Thread(() -> {
            notice(notifyUrl, outTradeNo);
            main.post(() -> callback.onResult(result));
        }).start();
    }

    private static void notice(String notifyUrl, String outTradeNo) {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(notifyUrl).openConnection();
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            try (OutputStream out = connection.getOutputStream()) {
                // This form is unsigned, unlike the notices Alipay and WeChat Pay send, which
                // carry a signature.
                out.write(("out_trade_no=" + URLEncoder.encode(outTradeNo, "UTF-8") + "&trade_status=SUCCESS")
                        .getBytes(StandardCharsets.UTF_8));
            }
            connection.getResponseCode();
            connection.disconnect();
        } catch (Exception e) {
            // The provider would send its notice again later; here it is lost.
            e.printStackTrace();
        }
    }
}

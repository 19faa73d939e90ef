/*
 * Requests a timestamp quote from the secondary host for a TimestampPresenter, passing the
 * caller's map to getTimestampQuote. The SecondQuoteBean passed in is captured and returned
 * alongside the body, so the presenter can pair each reply with the quote it was asked for.
 */
package app.check.remote;

import com.melvenia.gk.bean.ObjModeBean;
import com.melvenia.gk.bean.SecondQuoteBean;
import com.melvenia.gk.bean.TimestampBean;

import app.net.NetClient;
import app.net.ApiService;
import app.net.ResponseCallback;
import app.presenter.TimestampPresenter;

import java.util.Map;

import retrofit2.Call;
import retrofit2.Response;

public class TimestampLoader {
    public Call<ObjModeBean<TimestampBean>> call;
    public TimestampPresenter presenter;

    public TimestampLoader(TimestampPresenter presenter) {
        this.presenter = presenter;
    }

    /**
     * Cancels and forgets only the latest call, since each load overwrites the field.
     */
    public void cancelRequest() {
        if (call != null) {
            call.cancel();
            call = null;
        }
    }

    public void loadTimestamp(final SecondQuoteBean quote, Map<String, String> map) {
        ApiService service = NetClient.createSecondaryHostService(ApiService.class);

        call = service.getTimestampQuote(map);
        call.enqueue(new ResponseCallback<ObjModeBean<TimestampBean>>() {
            @Override
            public void onSuccess(Response<ObjModeBean<TimestampBean>> response) {
                if (presenter != null)
                    presenter.onTimestampLoaded(response.body(), quote);
            }

            @Override
            public void onError(int code, String msg) {
                // Errors carry no quote, only the code and message.
                if (presenter != null)
                    presenter.onRequestFailed(code, msg);
            }
        });
    }
}

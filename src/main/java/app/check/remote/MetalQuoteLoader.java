/*
 * Fetches metal quotes from the secondary host for a MetalQuotePresenter, passing the body on
 * success or the code and message on error. cancelRequest cancels and clears the latest call,
 * which loadMetalQuotes overwrites each time.
 */
package app.check.remote;

import com.melvenia.gk.bean.MetalQuoteBean;
import com.melvenia.gk.bean.ObjModeBean;

import app.net.NetClient;
import app.net.ApiService;
import app.net.ResponseCallback;
import app.presenter.MetalQuotePresenter;

import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

public class MetalQuoteLoader {

    public MetalQuotePresenter presenter;
    public Call<ObjModeBean<List<MetalQuoteBean>>> call;

    public MetalQuoteLoader(MetalQuotePresenter presenter) {
        this.presenter = presenter;
    }

    public void cancelRequest() {
        if (call != null) {
            call.cancel();
            call = null;
        }
    }

    public void loadMetalQuotes() {
        // No token or parameters are sent, unlike the requests built with createService.
        ApiService service = NetClient.createSecondaryHostService(ApiService.class);
        call = service.getMetalQuotes();
        call.enqueue(new ResponseCallback<ObjModeBean<List<MetalQuoteBean>>>() {
            @Override
            public void onSuccess(Response<ObjModeBean<List<MetalQuoteBean>>> response) {
                // The presenter is read when the response arrives, so clearing the public field
                // drops late results.
                if (presenter != null)
                    presenter.onMetalQuotesLoaded(response.body());
            }

            @Override
            public void onError(int code, String msg) {
                if (presenter != null)
                    presenter.onRequestFailed(code, msg);
            }
        });
    }
}

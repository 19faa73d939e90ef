/*
 * Loads system notices and a temporary sign record for a NoticePresenter through token-carrying
 * requests built from a caller's map. The two requests use separate call fields, so both can be in
 * flight at once and cancelRequests cancels whichever are still held. Successes go to distinct
 * presenter methods, while both error paths share onRequestFailed with the code and message, so
 * the arguments alone do not say which request failed.
 */
package app.check.remote;

import com.melvenia.gk.bean.ObjModeBean;
import com.melvenia.gk.bean.PushMsgBean;
import com.melvenia.gk.bean.Request;
import com.melvenia.gk.bean.TempSignBean;

import app.media.AppUtils;
import app.net.NetClient;
import app.net.ApiService;
import app.net.ResponseCallback;
import app.presenter.NoticePresenter;

import java.util.Map;

import retrofit2.Call;
import retrofit2.Response;

public class SignLoader {
    public NoticePresenter presenter;
    public Call<ObjModeBean<PushMsgBean>> pushCall;
    public Call<ObjModeBean<TempSignBean>> tempSignCall;

    public SignLoader(NoticePresenter presenter) {
        this.presenter = presenter;
    }

    /**
     * Each field is nulled after cancel, so a repeated call does nothing.
     */
    public void cancelRequests() {
        if (tempSignCall != null) {
            tempSignCall.cancel();
            tempSignCall = null;
        }

        if (pushCall != null) {
            pushCall.cancel();
            pushCall = null;
        }
    }

    public void loadSysNotice(Map<String, String> map) {
        String token = AppUtils.getToken();

        ApiService service = NetClient.createService(ApiService.class);
        Request request = new Request<>(token, map);
        // Assigning here replaces any earlier push call, which cancelRequests can then no longer
        // reach.
        pushCall = service.getSysNotice("application/json", token, request);
        pushCall.enqueue(new ResponseCallback<ObjModeBean<PushMsgBean>>() {
            @Override
            public void onSuccess(Response<ObjModeBean<PushMsgBean>> response) {
                if (presenter != null)
                    presenter.onSysNoticeLoaded(response.body());
            }

            @Override
            public void onError(int code, String msg) {
                if (presenter != null)
                    presenter.onRequestFailed(code, msg);
            }
        });
    }

    public void loadTempSign(Map<String, String> map) {
        String token = AppUtils.getToken();

        ApiService service = NetClient.createService(ApiService.class);
        Request request = new Request<>(token, map);
        // The temporary sign data comes from the getUserId endpoint and is delivered through
        // onTempUserLoaded.
        tempSignCall = service.getUserId("application/json", token, request);
        tempSignCall.enqueue(new ResponseCallback<ObjModeBean<TempSignBean>>() {
            @Override
            public void onSuccess(Response<ObjModeBean<TempSignBean>> response) {
                if (presenter != null)
                    presenter.onTempUserLoaded(response.body());
            }

            @Override
            public void onError(int code, String msg) {
                if (presenter != null)
                    presenter.onRequestFailed(code, msg);
            }
        });
    }
}

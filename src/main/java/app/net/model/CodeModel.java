/*
 * Sends the code-screen network requests and routes their replies back to a CodePresenter. Each
 * request method reads the current token, wraps it with the caller's parameter map in a Request,
 * enqueues an asynchronous Retrofit call and keeps the Call in a field. The callback forwards
 * failures to onFailure and response bodies to one result method per request. cancel aborts and
 * clears the kept calls, which the presenter does on detach. Three request methods share one Call
 * field, so only the most recent of them can be cancelled.
 */
package app.net.model;

import com.melvenia.gk.bean.CommandBean;
import com.melvenia.gk.bean.MenuBean;
import com.melvenia.gk.bean.ObjModeBean;
import com.melvenia.gk.bean.QueryResultBean;
import com.melvenia.gk.bean.Request;

import app.media.AppUtils;
import app.net.ApiService;
import app.net.NetClient;
import app.net.ResponseCallback;
import app.presenter2.CodePresenter;

import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Response;

public class CodeModel {
    public CodePresenter presenter;
    /**
     * Each field holds the latest enqueued call of its kind and is null before the first request
     * or after cancel.
     */
    public Call<ObjModeBean<List<CommandBean>>> commandCall;
    public Call<ObjModeBean<List<MenuBean>>> menuCall;
    public Call<ObjModeBean<List<QueryResultBean>>> queryCall;

    public CodeModel(CodePresenter presenter) {
        this.presenter = presenter;
    }

    public void cancel() {
        // Each field is nulled after cancelling, so a second cancel does nothing.
        if (null != menuCall) {
            menuCall.cancel();
            menuCall = null;
        }
        if (null != commandCall) {
            commandCall.cancel();
            commandCall = null;
        }
        if (null != queryCall) {
            queryCall.cancel();
            queryCall = null;
        }
    }

    public void requestCommands(Map<String, String> paramsMap) {
        // The token is read at request time and passed both inside the Request body and as a
        // separate argument to the service method.
        String token = AppUtils.getToken();
        Request<Map<String, String>> request = new Request<>(token, paramsMap);
        ApiService apiService = NetClient.createService(ApiService.class);
        commandCall = apiService.listCommands("application/json", token, request);
        commandCall.enqueue(new ResponseCallback<ObjModeBean<List<CommandBean>>>() {
            @Override
            public void onError(int code, String msg) {
                if (null != presenter)
                    presenter.onFailure(code, msg);
            }

            @Override
            public void onSuccess(Response<ObjModeBean<List<CommandBean>>> response) {
                if (null != presenter)
                    presenter.onAllCodesResult(response.body());
            }
        });
    }

    public void requestMenu(Map<String, String> paramsMap) {
        String token = AppUtils.getToken();
        Request<Map<String, String>> request = new Request<>(token, paramsMap);
        ApiService apiService = NetClient.createService(ApiService.class);
        // Menu replies go to onMenuResult, and failures share onFailure with every other request
        // here.
        menuCall = apiService.listMenus("application/json", token, request);
        menuCall.enqueue(new ResponseCallback<ObjModeBean<List<MenuBean>>>() {
            @Override
            public void onError(int code, String msg) {
                if (null != presenter)
                    presenter.onFailure(code, msg);
            }

            @Override
            public void onSuccess(Response<ObjModeBean<List<MenuBean>>> response) {
                if (null != presenter)
                    presenter.onMenuResult(response.body());
            }
        });
    }

    /**
     * code is the caller's identifier for this query. It is used in place of the error code the
     * callback receives when a failure is reported.
     */
    public void requestQuery(final Map<String, String> paramsMap, final int code) {
        String token = AppUtils.getToken();
        Request<Map<String, String>> request = new Request<>(token, paramsMap);
        // This service is built with createServiceWithTimeout and the value 120, unlike the other
        // requests, which use createService.
        ApiService apiService = NetClient.createServiceWithTimeout(ApiService.class, 120);
        queryCall = apiService.queryRequest("application/json", token, request);
        queryCall.enqueue(new ResponseCallback<ObjModeBean<List<QueryResultBean>>>() {
            @Override
            public void onError(int errorCode, String msg) {
                if (null != presenter) {
                    // the failure is reported with the caller's code, and the query code as message when present
                    if (null != paramsMap && null != paramsMap.get("queryCode"))
                        msg = paramsMap.get("queryCode");
                    presenter.onFailure(code, msg);
                }
            }

            @Override
            public void onSuccess(Response<ObjModeBean<List<QueryResultBean>>> response) {
                // When the parameters include queryCode, it replaces the body's message before
                // forwarding, so failure and success both report the query code. The map is read
                // when the reply arrives, so later changes by the caller show up here.
                if (null != presenter) {
                    if (null != paramsMap && null != paramsMap.get("queryCode"))
                        response.body().setMsg(paramsMap.get("queryCode"));
                    presenter.onQueryResult(response.body());
                }
            }
        });
    }

    public void requestQueryResults(final Map<String, String> paramsMap) {
        String token = AppUtils.getToken();
        Request<Map<String, String>> request = new Request<>(token, paramsMap);
        ApiService apiService = NetClient.createService(ApiService.class);
        // Stores into queryCall like requestQuery, replacing the handle to any query still
        // running.
        queryCall = apiService.queryOrder("application/json", token, request);
        queryCall.enqueue(new ResponseCallback<ObjModeBean<List<QueryResultBean>>>() {
            @Override
            public void onError(int code, String msg) {
                if (null != presenter)
                    presenter.onFailure(code, msg);
            }

            @Override
            public void onSuccess(Response<ObjModeBean<List<QueryResultBean>>> response) {
                if (null != presenter) {
                    presenter.onQueryResultsResult(response.body());
                }
            }
        });
    }


    /**
     * Sends through clickMenu and reports through onCommandResult, again storing the call in the
     * shared queryCall field.
     */
    public void requestCommandQuery(Map<String, String> paramsMap) {
        String token = AppUtils.getToken();
        Request<Map<String, String>> request = new Request<>(token, paramsMap);
        ApiService apiService = NetClient.createService(ApiService.class);
        queryCall = apiService.clickMenu("application/json", token, request);
        queryCall.enqueue(new ResponseCallback<ObjModeBean<List<QueryResultBean>>>() {
            @Override
            public void onError(int code, String msg) {
                if (null != presenter)
                    presenter.onFailure(code, msg);
            }

            @Override
            public void onSuccess(Response<ObjModeBean<List<QueryResultBean>>> response) {
                if (null != presenter)
                    presenter.onCommandResult(response.body());
            }
        });
    }
}

/*
 * Declares the Retrofit endpoints the app calls, and NetClient turns the interface into a working
 * client against whichever host the chosen factory uses. Most endpoints are POSTs that take an
 * explicit content-type header, the user token header and a Request body. Every result arrives
 * wrapped in ObjModeBean, whose code ResponseCallback checks before onSuccess. Paths start with a
 * slash, so Retrofit resolves them from the root of the base URL.
 */
package app.net;

import com.melvenia.gk.bean.BalanceBean;
import com.melvenia.gk.bean.CommandBean;
import com.melvenia.gk.bean.FuncBean;
import com.melvenia.gk.bean.MenuBean;
import com.melvenia.gk.bean.MetalQuoteBean;
import com.melvenia.gk.bean.ObjModeBean;
import com.melvenia.gk.bean.PayInfoBean;
import com.melvenia.gk.bean.PushMsgBean;
import com.melvenia.gk.bean.QueryResultBean;
import com.melvenia.gk.bean.RechargeConfigBean;
import com.melvenia.gk.bean.Request;
import com.melvenia.gk.bean.SignBean;
import com.melvenia.gk.bean.StoreInfoBean;
import com.melvenia.gk.bean.SysParamBean;
import com.melvenia.gk.bean.TempSignBean;
import com.melvenia.gk.bean.TimestampBean;
import com.melvenia.gk.bean.WithdrawBean;
import com.melvenia.gk.check.bean.BaseRecordBean;
import com.melvenia.gk.check.bean.CheckRecordBean;
import com.melvenia.gk.check.bean.ModelBean;

import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;
import retrofit2.http.Url;

public interface ApiService {

    /**
     * Returns a TempSignBean, the same type that NoticeView.getTempUserResult receives.
     */
    @POST("/ljh/api/oauth/getUserId")
    Call<ObjModeBean<TempSignBean>> getUserId(@Header("content-type") String contentType, @Header("token") String token, @Body Request params);

    /**
     * register and loginByWeixin share the SignBean result type with uploadHeadImg.
     */
    @POST("/ljh/api/oauth/register")
    Call<ObjModeBean<SignBean>> register(@Header("content-type") String contentType, @Header("token") String token, @Body Request params);

    @POST("/ljh/api/oauth/login_by_weixin")
    Call<ObjModeBean<SignBean>> loginByWeixin(@Header("content-type") String contentType, @Header("token") String token, @Body Request params);

    /**
     * The String type argument means Gson reads the wrapped data as a string.
     */
    @POST("/ljh/api/oauth/sendCheckCode")
    Call<ObjModeBean<String>> sendCheckCode(@Header("content-type") String contentType, @Header("token") String token, @Body Request params);

    @POST(" /ljh/api/sysnotice/getTkSysNotice")
    Call<ObjModeBean<PushMsgBean>> getSysNotice(@Header("content-type") String contentType, @Header("token") String token, @Body Request params);

    /**
     * queryRequest, queryOrder and clickMenu all return a list of QueryResultBean.
     */
    @POST("/ljh/api/query/req")
    Call<ObjModeBean<List<QueryResultBean>>> queryRequest(@Header("content-type") String contentType, @Header("token") String token, @Body Request params);

    /**
     * BalanceRequest.requestBalance calls this with the same token sent both as the header and
     * inside the Request body.
     */
    @POST("/ljh/api/user/personalCenter")
    Call<ObjModeBean<BalanceBean>> getPersonalCenter(@Header("content-type") String contentType, @Header("token") String token, @Body Request params);

    @POST("/ljh/api/query/order")
    Call<ObjModeBean<List<QueryResultBean>>> queryOrder(@Header("content-type") String contentType, @Header("token") String token, @Body Request params);

    @POST("/ljh/api/sysparam/getSysParams")
    Call<ObjModeBean<SysParamBean>> getSysParams(@Header("content-type") String contentType, @Header("token") String token, @Body Request params);

    @POST("/ljh/api/menu/list")
    Call<ObjModeBean<List<MenuBean>>> listMenus(@Header("content-type") String contentType, @Header("token") String token, @Body Request params);

    /**
     * Takes no token or content-type parameters. Each map entry becomes a query parameter, and
     * Retrofit rejects a null key or value with IllegalArgumentException. When the service is
     * built through createSecondaryHostService, HeaderInterceptor adds the token, content type and
     * sign headers.
     */
    @GET("/front/quote/lookv2")
    Call<ObjModeBean<TimestampBean>> getTimestampQuote(@QueryMap Map<String, String> params);

    /**
     * Takes no arguments at all, so the request is identical every time apart from any headers an
     * interceptor adds.
     */
    @GET("/api/GoldQuote/index")
    Call<ObjModeBean<List<MetalQuoteBean>>> getMetalQuotes();

    /**
     * The coordinates go as strings, and Retrofit leaves out a query parameter whose value is
     * null.
     */
    @GET("/api/index/nearCompanyInfo")
    Call<ObjModeBean<StoreInfoBean>> getNearCompanyInfo(@Query("longitude") String longitude, @Query("latitude") String latitude);

    /**
     * Its List<FuncBean> result matches what FuncView.showFuncs receives.
     */
    @POST("/ljh/api/home/getHomeList")
    Call<ObjModeBean<List<FuncBean>>> getHomeList(@Header("content-type") String contentType, @Header("token") String token, @Body Request params);

    @POST("/ljh/api/query/sn/allins")
    Call<ObjModeBean<List<CommandBean>>> listCommands(@Header("content-type") String contentType, @Header("token") String token, @Body Request params);

    /**
     * The annotation has no path, so the full target comes from the url argument. An absolute URL
     * replaces the base host, and a relative one resolves against it.
     */
    @GET
    Call<ObjModeBean<String>> getUrl(@Url String url, @Header("content-type") String contentType, @Header("token") String token);

    /**
     * Follows the same dynamic-URL rule as getUrl, with a Request body posted.
     */
    @POST
    Call<ObjModeBean<String>> postDynamicUrl(@Url String url, @Header("content-type") String contentType, @Header("token") String token, @Body Request params);

    @POST("/ljh/api/phoneData/phoneInfo")
    Call<ObjModeBean<ModelBean>> getPhoneInfo(@Header("content-type") String contentType, @Header("token") String token, @Body Request params);

    /**
     * getCheckRecordById yields a single CheckRecordBean, while listCheckRecordsByImei below
     * yields a list of them.
     */
    @POST("/ljh/api/phone/getCheckRecordsById")
    Call<ObjModeBean<CheckRecordBean>> getCheckRecordById(@Header("content-type") String contentType, @Header("token") String token, @Body Request params);

    @POST("/ljh/api/phone/getCheckRecordsByImei")
    Call<ObjModeBean<List<CheckRecordBean>>> listCheckRecordsByImei(@Header("content-type") String contentType, @Header("token") String token, @Body Request params);

    @POST("/ljh/api/phone/pageList")
    Call<ObjModeBean<BaseRecordBean>> listPhoneRecords(@Header("content-type") String contentType, @Header("token") String token, @Body Request params);

    @POST("/ljh/api/menu/click")
    Call<ObjModeBean<List<QueryResultBean>>> clickMenu(@Header("content-type") String contentType, @Header("token") String token, @Body Request params);

    @POST("/ljh/api/phone/aiQuerySn")
    Call<ObjModeBean<String>> queryAiSn(@Header("content-type") String contentType, @Header("token") String token, @Body Request params);

    @POST("/ljh/api/oauth/upLoadHeadImg")
    Call<ObjModeBean<SignBean>> uploadHeadImg(@Header("content-type") String contentType, @Header("token") String token, @Body Request params);

    /**
     * categoryCount and activeUserCount return their data typed as String.
     */
    @POST("/ljh/api/cgcount/categoryCount")
    Call<ObjModeBean<String>> getCategoryCount(@Header("content-type") String contentType, @Header("token") String token, @Body Request params);

    @POST("/ljh/api/cgcount/activeUserCount")
    Call<ObjModeBean<String>> getActiveUserCount(@Header("content-type") String contentType, @Header("token") String token, @Body Request params);

    @POST("/ljh/api/phone/saveCheckReport")
    Call<ObjModeBean<String>> saveCheckReport(@Header("content-type") String contentType, @Header("token") String token, @Body Request params);

    /**
     * Typed with Object, so Gson fills the data with its generic form: a map, list, string, number
     * or boolean, or null.
     */
    @POST("/ljh/api/phone/clickCheck")
    Call<ObjModeBean<Object>> clickCheck(@Header("content-type") String contentType, @Header("token") String token, @Body Request params);

    /**
     * getRechargeConfig, payRechargeOrder and checkPayStatus differ only in path and result type;
     * the Request body carries each one's parameters.
     */
    @POST("/ljh/api/recharge/page/getData")
    Call<ObjModeBean<RechargeConfigBean>> getRechargeConfig(@Header("content-type") String contentType, @Header("token") String token, @Body Request params);

    @POST("/ljh/api/recharge/order/pay")
    Call<ObjModeBean<PayInfoBean>> payRechargeOrder(@Header("content-type") String contentType, @Header("token") String token, @Body Request params);

    @POST("/ljh/api/pay/order/checkPayStatus")
    Call<ObjModeBean<String>> checkPayStatus(@Header("content-type") String contentType, @Header("token") String token, @Body Request params);

    /**
     * loadWithdrawData returns a WithdrawBean, while withdraw returns only a String payload.
     */
    @POST("/ljh/api/commission/loadUserData")
    Call<ObjModeBean<WithdrawBean>> loadWithdrawData(@Header("content-type") String contentType, @Header("token") String token, @Body Request params);

    @POST("/ljh/api/commission/withdraw")
    Call<ObjModeBean<String>> withdraw(@Header("content-type") String contentType, @Header("token") String token, @Body Request params);

}

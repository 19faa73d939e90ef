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

import o.q.i_2;
import o.q.s;
import o.q.t;
import o.q.v;

/**
 * Fixed paths resolve against the host of the client that built this service. NetClient uses
 * apiHost or secondaryHost depending on the factory called. Most /ljh methods take a content type
 * and a token as separately named values, plus a Request body.
 */
public interface ApiService {

    @o.q.n_2("/ljh/api/oauth/getUserId")
    o.b<ObjModeBean<TempSignBean>> getUserId(@i_2("content-type") String contentType, @i_2("token") String token, @o.q.a Request params);

    @o.q.n_2("/ljh/api/oauth/register")
    o.b<ObjModeBean<SignBean>> register(@i_2("content-type") String contentType, @i_2("token") String token, @o.q.a Request params);

    @o.q.n_2("/ljh/api/oauth/login_by_weixin")
    o.b<ObjModeBean<SignBean>> loginByWeixin(@i_2("content-type") String contentType, @i_2("token") String token, @o.q.a Request params);

    @o.q.n_2("/ljh/api/oauth/sendCheckCode")
    o.b<ObjModeBean<String>> sendCheckCode(@i_2("content-type") String contentType, @i_2("token") String token, @o.q.a Request params);

    @o.q.n_2(" /ljh/api/sysnotice/getTkSysNotice")
    o.b<ObjModeBean<PushMsgBean>> getSysNotice(@i_2("content-type") String contentType, @i_2("token") String token, @o.q.a Request params);

    @o.q.n_2("/ljh/api/query/req")
    o.b<ObjModeBean<List<QueryResultBean>>> queryRequest(@i_2("content-type") String contentType, @i_2("token") String token, @o.q.a Request params);

    @o.q.n_2("/ljh/api/user/personalCenter")
    o.b<ObjModeBean<BalanceBean>> getPersonalCenter(@i_2("content-type") String contentType, @i_2("token") String token, @o.q.a Request params);

    /**
     * This has the same signature and result type as queryRequest; only the path differs.
     */
    @o.q.n_2("/ljh/api/query/order")
    o.b<ObjModeBean<List<QueryResultBean>>> queryOrder(@i_2("content-type") String contentType, @i_2("token") String token, @o.q.a Request params);

    @o.q.n_2("/ljh/api/sysparam/getSysParams")
    o.b<ObjModeBean<SysParamBean>> getSysParams(@i_2("content-type") String contentType, @i_2("token") String token, @o.q.a Request params);

    @o.q.n_2("/ljh/api/menu/list")
    o.b<ObjModeBean<List<MenuBean>>> listMenus(@i_2("content-type") String contentType, @i_2("token") String token, @o.q.a Request params);

    /**
     * The query travels as a plain map, with no token, content type or Request wrapper, unlike the
     * /ljh calls.
     */
    @o.q.f_2("/front/quote/lookv2")
    o.b<ObjModeBean<TimestampBean>> getTimestampQuote(@t Map<String, String> params);

    /**
     * This method takes no arguments at all, and the list comes back wrapped in ObjModeBean.
     */
    @o.q.f_2("/api/GoldQuote/index")
    o.b<ObjModeBean<List<MetalQuoteBean>>> getMetalQuotes();

    /**
     * The coordinates are strings named longitude and latitude, in that order.
     */
    @o.q.f_2("/api/index/nearCompanyInfo")
    o.b<ObjModeBean<StoreInfoBean>> getNearCompanyInfo(@s("longitude") String longitude, @s("latitude") String latitude);

    @o.q.n_2("/ljh/api/home/getHomeList")
    o.b<ObjModeBean<List<FuncBean>>> getHomeList(@i_2("content-type") String contentType, @i_2("token") String token, @o.q.a Request params);

    @o.q.n_2("/ljh/api/query/sn/allins")
    o.b<ObjModeBean<List<CommandBean>>> listCommands(@i_2("content-type") String contentType, @i_2("token") String token, @o.q.a Request params);

    /**
     * The annotation holds no fixed path, so the target comes from the url argument at call time.
     */
    @o.q.f_2
    o.b<ObjModeBean<String>> getUrl(@v String url, @i_2("content-type") String contentType, @i_2("token") String token);

    /**
     * This works like getUrl but adds a Request body, and the reply payload is read as a String.
     */
    @o.q.n_2
    o.b<ObjModeBean<String>> postDynamicUrl(@v String url, @i_2("content-type") String contentType, @i_2("token") String token, @o.q.a Request params);

    @o.q.n_2("/ljh/api/phoneData/phoneInfo")
    o.b<ObjModeBean<ModelBean>> getPhoneInfo(@i_2("content-type") String contentType, @i_2("token") String token, @o.q.a Request params);

    @o.q.n_2("/ljh/api/phone/getCheckRecordsById")
    o.b<ObjModeBean<CheckRecordBean>> getCheckRecordById(@i_2("content-type") String contentType, @i_2("token") String token, @o.q.a Request params);

    @o.q.n_2("/ljh/api/phone/getCheckRecordsByImei")
    o.b<ObjModeBean<List<CheckRecordBean>>> listCheckRecordsByImei(@i_2("content-type") String contentType, @i_2("token") String token, @o.q.a Request params);

    @o.q.n_2("/ljh/api/phone/pageList")
    o.b<ObjModeBean<BaseRecordBean>> listPhoneRecords(@i_2("content-type") String contentType, @i_2("token") String token, @o.q.a Request params);

    @o.q.n_2("/ljh/api/menu/click")
    o.b<ObjModeBean<List<QueryResultBean>>> clickMenu(@i_2("content-type") String contentType, @i_2("token") String token, @o.q.a Request params);

    @o.q.n_2("/ljh/api/phone/aiQuerySn")
    o.b<ObjModeBean<String>> queryAiSn(@i_2("content-type") String contentType, @i_2("token") String token, @o.q.a Request params);

    @o.q.n_2("/ljh/api/oauth/upLoadHeadImg")
    o.b<ObjModeBean<SignBean>> uploadHeadImg(@i_2("content-type") String contentType, @i_2("token") String token, @o.q.a Request params);

    @o.q.n_2("/ljh/api/cgcount/categoryCount")
    o.b<ObjModeBean<String>> getCategoryCount(@i_2("content-type") String contentType, @i_2("token") String token, @o.q.a Request params);

    @o.q.n_2("/ljh/api/cgcount/activeUserCount")
    o.b<ObjModeBean<String>> getActiveUserCount(@i_2("content-type") String contentType, @i_2("token") String token, @o.q.a Request params);

    @o.q.n_2("/ljh/api/phone/saveCheckReport")
    o.b<ObjModeBean<String>> saveCheckReport(@i_2("content-type") String contentType, @i_2("token") String token, @o.q.a Request params);

    /**
     * The payload type is Object, so the reply is not mapped to a bean.
     */
    @o.q.n_2("/ljh/api/phone/clickCheck")
    o.b<ObjModeBean<Object>> clickCheck(@i_2("content-type") String contentType, @i_2("token") String token, @o.q.a Request params);

    @o.q.n_2("/ljh/api/recharge/page/getData")
    o.b<ObjModeBean<RechargeConfigBean>> getRechargeConfig(@i_2("content-type") String contentType, @i_2("token") String token, @o.q.a Request params);

    @o.q.n_2("/ljh/api/recharge/order/pay")
    o.b<ObjModeBean<PayInfoBean>> payRechargeOrder(@i_2("content-type") String contentType, @i_2("token") String token, @o.q.a Request params);

    @o.q.n_2("/ljh/api/pay/order/checkPayStatus")
    o.b<ObjModeBean<String>> checkPayStatus(@i_2("content-type") String contentType, @i_2("token") String token, @o.q.a Request params);

    @o.q.n_2("/ljh/api/commission/loadUserData")
    o.b<ObjModeBean<WithdrawBean>> loadWithdrawData(@i_2("content-type") String contentType, @i_2("token") String token, @o.q.a Request params);

    @o.q.n_2("/ljh/api/commission/withdraw")
    o.b<ObjModeBean<String>> withdraw(@i_2("content-type") String contentType, @i_2("token") String token, @o.q.a Request params);

}

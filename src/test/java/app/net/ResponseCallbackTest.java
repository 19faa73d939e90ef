/*
 * Robolectric tests that send real requests through presenters and ApiRequest to the backend that
 * BackendRule supplies. Each then waits with idleUntil until a result lands in ViewActivity's
 * fields or in the captured LogoutEvent. They cover four cases. A system parameter comes back with
 * its request code. A server error reaches requestFailureWithCode. A rejected token also posts a
 * logout. Refused and timed-out connections map to their ErrorCode values.
 */
package app.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static testsupport.MainLooper.idleUntil;

import android.app.Activity;
import android.content.Context;

import com.melvenia.gk.bean.LogoutEvent;
import com.melvenia.gk.bean.ObjModeBean;
import com.melvenia.gk.bean.PushMsgBean;
import com.melvenia.gk.bean.SysParamBean;
import com.melvenia.gk.bean.TempSignBean;
import com.melvenia.gk.bean.TempUserInfoBean;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.util.HashMap;
import java.util.Map;

import app.data.request.ApiRequest;
import app.media.AppUtils;
import app.mvp.presenter.SysParamPresenter;
import app.mvp.view.SysParamView;
import app.presenter.NoticePresenter;
import app.view.NoticeView;
import testsupport.BackendRule;

/** Replies of the replacement backend, and failures to reach it, as the presenters hand them on. */
@RunWith(RobolectricTestRunner.class)
public class ResponseCallbackTest {

    @Rule
    public final BackendRule backend = new BackendRule();

    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * Acts as the presenters' view. Its fields start null, so each test can wait for the first
     * callback to set them.
     */
    private final ViewActivity view = Robolectric.buildActivity(ViewActivity.class).setup().get();
    private LogoutEvent logout;

    /** A screen as the presenters see it. */
    public static class ViewActivity extends Activity implements SysParamView, NoticeView {
        ObjModeBean<SysParamBean> sysParam;
        String sysParamCode;
        /**
         * Integer rather than int, so null means no failure has been reported yet.
         */
        Integer errorCode;
        String errorTip;

        @Override
        public void getSysParamResult(ObjModeBean<SysParamBean> modelInfo, String code) {
            sysParam = modelInfo;
            sysParamCode = code;
        }

        @Override
        public void getSysNoticeResult(ObjModeBean<PushMsgBean> response) {
        }

        @Override
        public void getTempUserResult(ObjModeBean<TempSignBean> response) {
        }

        @Override
        public void requestFailureWithCode(int errorCode, String errorTip) {
            this.errorCode = errorCode;
            this.errorTip = errorTip;
        }
    }

    @Subscribe
    public void onLogout(LogoutEvent event) {
        logout = event;
    }

    /**
     * Runs after every test, including those that never registered. The default bus is
     * process-wide, so a leftover subscriber would see later tests' events.
     */
    @After
    public void unregister() {
        EventBus.getDefault().unregister(this);
    }

    private Map<String, String> params(String key, String value) {
        Map<String, String> map = new HashMap<>();
        map.put(key, value);
        // Besides the given key, each request carries the common entries AppUtils adds, such as
        // platform and device.
        return AppUtils.addCommonParams(context, map);
    }

    @Test
    public void sysParamComesBackToItsViewWithTheStoredValue() {
        new SysParamPresenter(view).requestSysParams(params("code", "recycle_param"));

        idleUntil(() -> view.sysParam != null);
        assertEquals("recycle_param", view.sysParamCode);
        assertEquals("pages/recycle/index", view.sysParam.getData().getVal());
        assertEquals("4008001234", view.sysParam.getData().getDes());
    }

    @Test
    public void serverFailureReachesOnErrorWithItsMessage() {
        EventBus.getDefault().register(this);
        // The map is empty, without even the common parameters, so the backend answers with an
        // error. The logout stays null, showing that a plain error does not log the user out.
        new NoticePresenter(view).requestTempUser(new HashMap<>());

        idleUntil(() -> view.errorCode != null);
        assertEquals(ErrorCode.serverError, (int) view.errorCode);
        assertEquals("缺少设备号", view.errorTip);
        assertNull(logout);
    }

    @Test
    public void unknownTokenAlsoPostsLogout() {
        // A temp user with a token the backend never issued is saved first, so the visit is
        // answered as coming from an unknown token.
        TempUserInfoBean stale = new TempUserInfoBean();
        stale.setUserId("10001");
        stale.setToken("issued-by-another-server");
        stale.save();
        EventBus.getDefault().register(this);
        Map<String, String> visit = params("userId", "10001");
        visit.put("type", "2");
        visit.put("timestamp", System.currentTimeMillis() + "");
        new ApiRequest().reportActiveUserCount(visit);

        idleUntil(() -> logout != null);
        assertTrue(logout.isLogout());
    }

    @Test
    public void refusedAndTimedOutConnectionsMapToTheirErrorCodes() throws IOException {
        SysParamPresenter presenter = new SysParamPresenter(view);
        // Binding port 0 picks a free port. Closing it at once leaves a port nothing listens on,
        // so the connection is refused.
        ServerSocket closed = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
        closed.close();
        BackendRule.pointAppAt("http://127.0.0.1:" + closed.getLocalPort());
        presenter.requestSysParamsSimple(params("code", "GuideImage"));
        idleUntil(() -> view.errorCode != null);
        assertEquals(ErrorCode.connectError, (int) view.errorCode);

        // Cleared so the next wait sees only the second failure.
        view.errorCode = null;
        // connections wait in its backlog and are never answered: requestSysParams gives up after 5 s
        try (ServerSocket silent = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            BackendRule.pointAppAt("http://127.0.0.1:" + silent.getLocalPort());
            presenter.requestSysParams(params("code", "GuideImage"));
            idleUntil(() -> view.errorCode != null);
        }
        assertEquals(ErrorCode.timeoutError, (int) view.errorCode);
    }
}

package com.melvenia.gk.query.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testsupport.MainLooper.idleUntil;
import static testsupport.Views.click;
import static testsupport.Views.lastToast;
import static testsupport.Views.withText;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.melvenia.gk.R;
import com.melvenia.gk.bean.FuncBean;
import com.melvenia.gk.bean.RecordBean;
import com.melvenia.gk.login.activity.LoginActivity;
import com.melvenia.gk.main.fragment.HomeFragment;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.media.DateUtils;
import testsupport.BackendRule;
import testsupport.Screens;

/** The query chat, opened from the home tab's 智能查询 icon (jumpWay 1) as the app opens it. */
@RunWith(RobolectricTestRunner.class)
public class QueryActivityTest {
    /** Type allocation code 86205005 is the seeded 小米10S; the last digit is the Luhn check digit. */
    private static final String IMEI = "862050051234567";
    private static final String ANSWER = "IMEI:" + IMEI + "\nIMEI校验:通过\n品牌:Xiaomi\n型号:小米10S\n网络类型:5G全网通\n验机记录:1条";

    @Rule
    public final BackendRule backend = new BackendRule();

    @Rule
    public final Screens screens = new Screens();

    /** Taps the 智能查询 icon on the home tab and shows the screen it starts, once its menus are there. */
    private QueryActivity open() {
        FragmentActivity host = screens.show(FragmentActivity.class, null);
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, HomeFragment.newInstance()).commitNow();
        int[] icons = {R.id.sdv_img_one, R.id.sdv_img_two, R.id.sdv_img_three, R.id.sdv_img_four, R.id.sdv_img_five, R.id.sdv_img_six};
        idleUntil(() -> host.findViewById(R.id.sdv_img_six).getTag() != null);
        for (int id : icons) {
            if (((FuncBean) host.findViewById(id).getTag()).getTitle().equals("智能查询")) click(host.findViewById(id));
        }
        QueryActivity query = screens.show(QueryActivity.class, shadowOf(host).getNextStartedActivity());
        idleUntil(() -> query.llQuery.getVisibility() == View.VISIBLE);
        return query;
    }

    /** Switches from the menu tabs to the keyboard and sends the text. */
    private static void send(QueryActivity query, String text) {
        click(query.ivKey);
        query.edtContent.setText(text);
        click(query.btnSend);
    }

    /** The chat's bubbles as shown, top to bottom: "me: text" (the user's, beside the avatar) or "server: text". */
    private static List<String> shownBubbles(QueryActivity query) {
        List<String> shown = new ArrayList<>();
        for (int i = 0; i < query.srvRecord.getChildCount(); i++) {
            View row = query.srvRecord.getChildAt(i);
            TextView content = row.findViewById(R.id.tv_content);
            if (content != null && content.getVisibility() == View.VISIBLE) {
                shown.add((row.findViewById(R.id.sdv_header) != null ? "me: " : "server: ") + content.getText());
            }
        }
        return shown;
    }

    /** The texts of the chat's rows, oldest first. */
    private static List<String> rows(QueryActivity query) {
        List<String> rows = new ArrayList<>();
        for (RecordBean row : query.recordAdapter.data) {
            if (row.getReContent() != null) rows.add(row.getReContent());
        }
        return rows;
    }

    /** Taps the tab, then its child menu of that name. */
    private static void tapMenu(QueryActivity query, int tab, String child) {
        click(query.findViewById(tab));
        assertEquals(View.VISIBLE, query.rlOperate.getVisibility());
        click((View) withText(query.srvItem, child).getParent());
    }

    @Test
    public void typedImeiShowsTheUserBubbleThenTheServersAnswer() {
        backend.saveReport(backend.signIn(), IMEI);
        QueryActivity query = open();

        send(query, IMEI);
        idleUntil(() -> shownBubbles(query).size() == 3);
        assertEquals(Arrays.asList("me: " + IMEI, "server: 已提交以下数据，请等候几秒\n" + IMEI, "server: " + ANSWER), shownBubbles(query));
    }

    @Test
    public void invalidImeiShowsTheServersRefusal() {
        QueryActivity query = open();

        send(query, "862050051234568");
        // refused, then asked again by its queryCode (query/order), which gives the same refusal
        idleUntil(() -> "IMEI校验未通过：862050051234568，请核对后重新输入".equals(lastToast()));
        assertEquals(Arrays.asList("me: 862050051234568", "server: 已提交以下数据，请等候几秒\n862050051234568"), shownBubbles(query));
    }

    @Test
    public void restartShowsTheStoredRowsAndPullingDownLoadsOlderOnes() {
        backend.saveReport(backend.signIn(), IMEI);
        List<String> earlier = new ArrayList<>();
        for (int i = 1; i <= 10; i++) {
            RecordBean row = new RecordBean();
            row.setReType("2");
            row.setReContent("旧消息" + i);
            row.setCreateTime(DateUtils.getInstance().getCurrentTime());
            row.save();
            earlier.add(row.getReContent());
        }
        QueryActivity first = open();
        send(first, IMEI);
        idleUntil(() -> rows(first).size() == 13);
        first.finish();

        QueryActivity again = open();
        List<String> sent = Arrays.asList(IMEI, "已提交以下数据，请等候几秒<br/>" + IMEI, ANSWER.replace("\n", "<br>"));
        List<String> newest = new ArrayList<>(earlier.subList(3, 10));
        newest.addAll(sent);
        assertEquals(newest, rows(again));

        again.srvRecord.scrollToPosition(0);
        idleUntil(() -> !again.srvRecord.canScrollVertically(-1));
        float pull = again.getResources().getDisplayMetrics().density * 100;
        long now = SystemClock.uptimeMillis();
        again.srvRecord.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 10, 0));
        again.srvRecord.dispatchTouchEvent(MotionEvent.obtain(now, now + 100, MotionEvent.ACTION_UP, 1, 10 + pull, 0));
        List<String> all = new ArrayList<>(earlier);
        all.addAll(sent);
        assertEquals(all, rows(again));
    }

    @Test
    public void firstMenuNamesItsTabAndACommandChildAnswersInTheChat() {
        QueryActivity query = open();
        assertEquals("IMEI查询", query.tvQueryDomestic.getText().toString());

        tapMenu(query, R.id.ll_query_domestic, "支持机型");
        assertEquals(View.GONE, query.rlOperate.getVisibility());
        idleUntil(() -> shownBubbles(query).size() == 1);
        assertEquals("server: 支持查询的机型：\nXiaomi 小米10S\nHUAWEI HUAWEI P40 Pro\nvivo vivo X60\nOPPO OPPO Find X3", shownBubbles(query).get(0));
        // the tab's and the child's taps are counted
        idleUntil(() -> {
            synchronized (backend.server.store) {
                return Integer.valueOf(1).equals(backend.server.store.categoryClicks.get("1"))
                        && Integer.valueOf(1).equals(backend.server.store.categoryClicks.get("11"));
            }
        });
    }

    @Test
    public void menuThatNeedsSignInOpensLoginWhenSignedOut() {
        QueryActivity query = open();

        tapMenu(query, R.id.ll_query_apple, "佣金提现");
        assertEquals(LoginActivity.class.getName(), shadowOf(query).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void backControlClosesTheScreen() {
        QueryActivity query = open();

        click(query.findViewById(R.id.ll_back));
        assertTrue(query.isFinishing());
    }
}

/*
 * Exercises MyPushIntentService by starting it directly with a JSON body, as the push service
 * hands messages over. It checks what reaches the user: posted notifications and the intents
 * behind their taps, chat records saved with LitePal, or a dialog when MainActivity is open.
 * deliver first makes ActivityManager report the app's own process as running and then calls
 * start. start alone leaves the process list as it is, which lets one test post the same messages
 * with the process present and absent. The last test covers MfrMessageActivity, the screen a
 * vendor channel's tap opens.
 */
package com.melvenia.gk.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testsupport.MainLooper.idleUntil;

import android.app.ActivityManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Process;

import com.melvenia.gk.bean.RecordBean;
import com.melvenia.gk.main.activity.MainActivity;
import com.melvenia.gk.main.activity.WelcomeActivity;
import com.melvenia.gk.push.activity.MfrMessageActivity;
import com.melvenia.gk.push.activity.PushMiddleActivity;
import com.melvenia.gk.push.service.MyPushIntentService;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.crud.DataSupport;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.Collections;
import java.util.List;

import testsupport.BackendRule;
import testsupport.Screens;

/** Push messages as the push service hands them to MyPushIntentService, and a vendor-channel tap. */
@RunWith(RobolectricTestRunner.class)
public class PushTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * The shadow of this manager records every notification posted during the test, which the
     * tests read back.
     */
    private final NotificationManager notifications = app.getSystemService(NotificationManager.class);

    @Rule
    public final BackendRule backend = new BackendRule();
    @Rule
    public final Screens screens = new Screens();

    private void deliver(String body) {
        ActivityManager activities = app.getSystemService(ActivityManager.class);
        // Reports exactly one running process: the app's own package name with this process's pid.
        shadowOf(activities).setProcesses(Collections.singletonList(
                new ActivityManager.RunningAppProcessInfo(app.getPackageName(), Process.myPid(), null)));
        start(body);
    }

    /** The push service hands the message over, whether or not the app's process runs. */
    private void start(String body) {
        Intent message = new Intent(app, MyPushIntentService.class).putExtra("body", body);
        // Runs onCreate and then onStartCommand with no flags and start id 1, synchronously on the
        // test thread, so the results are there once this returns.
        Robolectric.buildService(MyPushIntentService.class, message).create().startCommand(0, 1);
    }

    @Test
    public void typeTwoMessagePostsANotificationAndSavesOneChatRecord() {
        // A type 2 message both posts one notification and saves one chat row whose content is the
        // message's text.
        deliver("{\"ticker\":\"验机提醒\",\"title\":\"验机提醒\",\"text\":\"报告已生成\",\"extra\":{\"type\":\"2\"}}");

        List<Notification> posted = shadowOf(notifications).getAllNotifications();
        assertEquals(1, posted.size());
        assertEquals("报告已生成", posted.get(0).extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        // A PendingIntent can hold several intents, and the last one is the screen that ends up on
        // top when the notification is tapped.
        Intent[] tap = shadowOf(posted.get(0).contentIntent).getSavedIntents();
        assertEquals(PushMiddleActivity.class.getName(), tap[tap.length - 1].getComponent().getClassName());
        List<RecordBean> records = DataSupport.select().find(RecordBean.class);
        assertEquals(1, records.size());
        assertEquals("报告已生成", records.get(0).getReContent());
    }

    @Test
    public void eachNotificationsTapCarriesItsOwnMessageWhetherTheAppRunsOrNot() {
        String notice = "{\"title\":\"新用户指南\",\"text\":\"查看使用说明\",\"extra\":{\"type\":\"1\",\"noticeId\":\"5\",\"content\":\"查看使用说明\"}}";
        String alert = "{\"title\":\"预警\",\"text\":\"电量异常\",\"extra\":{\"type\":\"3\"}}";
        // A type 1 notice with its noticeId and content, and a type 3 alert; each is delivered
        // once with the process running.
        deliver(notice);
        deliver(alert);
        // the app's process gone: the taps start WelcomeActivity
        shadowOf(app.getSystemService(ActivityManager.class)).setProcesses(Collections.emptyList());
        start(notice);
        start(alert);

        List<Notification> posted = shadowOf(notifications).getAllNotifications();
        // Two deliveries with the process running and two without give four notifications.
        assertEquals(4, posted.size());
        for (Notification shown : posted) {
            Intent[] tap = shadowOf(shown.contentIntent).getSavedIntents();
            // Every tap must carry its own message's text as content; if a later notification's
            // extras replaced an earlier one's, the texts would no longer match.
            assertEquals(shown.extras.getCharSequence(Notification.EXTRA_TEXT).toString(), tap[tap.length - 1].getStringExtra("content"));
        }
    }

    @Test
    public void withMainActivityOpenTheNoticeReachesItInsteadOfANotification() throws Exception {
        // Emptied before the launch, so the server has no notices of its own in play when the
        // pushed notice arrives.
        synchronized (backend.server.store) {
            backend.server.store.notices.clear();
        }
        screens.launch();
        screens.show(MainActivity.class, shadowOf(app).getNextStartedActivity());
        // The running tasks report MainActivity as the base activity, which is the state in which
        // the notice must go to the open screen.
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.baseActivity = new ComponentName(app, MainActivity.class);
        shadowOf(app.getSystemService(ActivityManager.class)).setTasks(Collections.singletonList(task));

        // The notice's icon is served by the test's own server, so loading it needs nothing
        // outside the test.
        deliver("{\"title\":\"新功能\",\"extra\":{\"type\":\"1\",\"noticeId\":\"9\",\"icon\":\"" + backend.server.url() + "/static/notice9.png\"}}");
        idleUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        // The notice is shown as a dialog, and no notification is posted at all.
        assertTrue(shadowOf(notifications).getAllNotifications().isEmpty());
    }

    @Test
    public void vendorChannelTapStartsTheAppWithTheMessagesType() {
        // The relay copies the extra's type and noticeId into WelcomeActivity's type and id
        // extras, starts WelcomeActivity and finishes itself.
        Intent tap = new Intent(app, MfrMessageActivity.class).putExtra("body", "{\"extra\":{\"type\":\"1\",\"noticeId\":\"5\"}}");
        MfrMessageActivity relay = screens.show(MfrMessageActivity.class, tap);

        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(WelcomeActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("1", next.getStringExtra("type"));
        assertEquals("5", next.getStringExtra("id"));
        assertTrue(relay.isFinishing());
    }
}

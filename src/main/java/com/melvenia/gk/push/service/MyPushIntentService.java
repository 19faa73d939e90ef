/*
 * Turns push payloads into either an in-app event or a system notification. onMessage parses the
 * JSON body, maps the "type" extra "1", "2" or "3" to typeNotice, typeMessage or typeAlert, and
 * calls showNotification. That method first stores message and alert texts as local records, then
 * picks the tap target by app state. A live MainActivity gets the PushMsgBean straight over
 * EventBus with no notification. A running process without MainActivity gets a MainActivity plus
 * PushMiddleActivity stack, and a dead process gets WelcomeActivity. One random id keys both the
 * notification and its pending intent.
 */
package com.melvenia.gk.push.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;

import androidx.core.app.NotificationCompat;

import com.melvenia.gk.bean.PushMsgBean;
import com.melvenia.gk.bean.RecordBean;
import com.melvenia.gk.main.activity.MainActivity;
import com.melvenia.gk.main.activity.WelcomeActivity;
import com.melvenia.gk.push.activity.PushMiddleActivity;
import com.umeng.message.UmengMessageService;
import com.umeng.message.entity.UMessage;

import app.media.AppUtils;
import app.media.DateUtils;

import java.util.Random;

import org.greenrobot.eventbus.EventBus;

import org.json.JSONObject;

/**
 * @ClassName:MyPushIntentService
 * @description: 推送具体主逻辑
 */
public class MyPushIntentService extends UmengMessageService {

    /**
     * Numeric codes matching the string types "1" to "3" in the payload; as constant finals they
     * can serve as switch labels.
     */
    public final int typeNotice=1;//公告
    public final int typeMessage=2;//推送
    public final int typeAlert=3;//预警

    @Override
    public void onMessage(Context context, Intent intent) {
        try {
            //取得消息体
            String message = intent.getStringExtra("body");
            // A missing or malformed body makes the JSONObject constructor throw, which the catch
            // below logs, and no notification follows.
            UMessage msg = new UMessage(new JSONObject(message));

            if (msg.extra==null){return;}
            String msgType=msg.extra.get("type");

            // Types outside "1" to "3" match no case and are dropped. A null type makes the string
            // switch throw a NullPointerException, which is also caught and logged.
            switch (msgType){
                case "1"://公告
                    showNotification(context,msg,typeNotice);
                    break;
                case "2"://推送
                    showNotification(context,msg,typeMessage);
                    break;
                case "3"://预警
                    showNotification(context,msg,typeAlert);
                    break;
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private void showNotification(Context context, UMessage msg, int type) {
        // Only message and alert texts are recorded. This happens before the branch below, so the
        // record is kept even when MainActivity takes the event and no notification is shown.
        if (type==typeMessage||type==typeAlert){
            if (!TextUtils.isEmpty(msg.text)){
                RecordBean recordBean=new RecordBean();
                recordBean.setReType("2");
                // The owner id comes from the logged-in user, else from the temporary user; with
                // neither, the record is saved without a user id.
                if (AppUtils.findUser()!=null){
                    recordBean.setReUserId(AppUtils.findUser().getUserId());
                }else if (AppUtils.findTempUser()!=null){
                    recordBean.setReUserId(AppUtils.findTempUser().getUserId());
                }
                recordBean.setReContent(msg.text);
                recordBean.setCreateTime(DateUtils.getInstance().getCurrentTime());
                recordBean.save();
            }
        }

        NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);

        String channelId = "gkhs";//渠道id
        CharSequence channelName = "gkhs";//渠道名字，自用
        // Channels exist only from API 26. The channel is created on each message under the same
        // id before the builder refers to it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel(channelId, channelName, NotificationManager.IMPORTANCE_HIGH);
            notificationManager.createNotificationChannel(channel);
        }

        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, channelId)
                .setTicker(msg.ticker)
                .setSmallIcon(AppUtils.getAppIconResId(context));

        // Ids fall in 0..99999, with 0 mapped to 1, so messages stack instead of replacing each
        // other unless two draws collide. The id is also the request code of the notification's
        // pending intent, so each tap carries its own message.
        int drawn = new Random().nextInt(100000);
        int id = drawn != 0 ? drawn : 1;
        PendingIntent pendingIntent=null;
        Intent intent=null;
        // Both branches fill the intent with the same extras by type. Notices carry id (taken from
        // noticeId), title, content, icon, url and type. Messages and alerts carry type plus the
        // message text as content.
        if (AppUtils.isAppProcessRunning(context)){
            // The bean mirrors the intent's extras, so an in-app delivery carries the same data a
            // tap would.
            PushMsgBean msgBean = new PushMsgBean();
            intent = new Intent(context, PushMiddleActivity.class);
            switch (type){
                case typeNotice:
                    intent.putExtra("id",msg.extra.get("noticeId"));
                    intent.putExtra("title",msg.extra.get("title"));
                    intent.putExtra("content",msg.extra.get("content"));
                    intent.putExtra("icon",msg.extra.get("icon"));
                    intent.putExtra("url",msg.extra.get("url"));
                    intent.putExtra("type",msg.extra.get("type"));

                    msgBean.setId(msg.extra.get("noticeId"));
                    msgBean.setTitle(msg.extra.get("title"));
                    msgBean.setContent(msg.extra.get("content"));
                    msgBean.setIcon(msg.extra.get("icon"));
                    msgBean.setUrl(msg.extra.get("url"));
                    msgBean.setType(msg.extra.get("type"));
                    break;
                case typeMessage://推送
                case typeAlert://预警
                    intent.putExtra("type",msg.extra.get("type"));
                    intent.putExtra("content",msg.text);

                    msgBean.setType(msg.extra.get("type"));
                    msgBean.setContent(msg.text);
                    break;
            }

            if (AppUtils.isMainActivityRunning(context)){//如果栈里有MainActivity，则直接发送对象给MainActivity，不再显示通知
                EventBus.getDefault().post(msgBean);
                return;
            }else {
                Intent mainIntent = new Intent(context, MainActivity.class);
                mainIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                // The tap rebuilds a two-screen stack: MainActivity below, PushMiddleActivity on
                // top, so MainActivity exists to receive the event.
                pendingIntent = PendingIntent.getActivities(context, id, new Intent[]{mainIntent,intent}, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
            }

        }else {//进程已死
            intent = new Intent(context, WelcomeActivity.class);
            switch (type){
                case typeNotice:
                    intent.putExtra("id",msg.extra.get("noticeId"));
                    intent.putExtra("title",msg.extra.get("title"));
                    intent.putExtra("content",msg.extra.get("content"));
                    intent.putExtra("icon",msg.extra.get("icon"));
                    intent.putExtra("url",msg.extra.get("url"));
                    intent.putExtra("type",msg.extra.get("type"));
                    break;
                case typeMessage://推送
                case typeAlert://预警
                    intent.putExtra("type",msg.extra.get("type"));
                    intent.putExtra("content",msg.text);
                    break;
            }
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            pendingIntent = PendingIntent.getActivity(context, id, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        }


        Notification notification = builder.setContentIntent(pendingIntent)
                .setContentTitle(msg.title)
                .setContentText(msg.text).build();//获取构建好的通知

        // Assigning rather than OR-ing replaces any flags the builder set, leaving only
        // auto-cancel, so the notification clears itself once tapped.
        notification.flags = Notification.FLAG_AUTO_CANCEL;
        notificationManager.notify(id, notification);// 通过通知管理器来发起通知，如果id不同，则在状态栏都会增加一条通知
    }

}

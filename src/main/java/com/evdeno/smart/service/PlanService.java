/*
 * A foreground service that, each time it is started, arms a one-shot exact alarm for one second
 * past the next wall-clock minute, and the alarm's PendingIntent broadcasts to PlanReceive. On
 * every start after the first in the process, it also reads the plan records stored for the
 * connected watch and posts a notification for each record whose notice time equals the current
 * date-time string. The static control flag marks the first start, which only arms the alarm.
 * onDestroy cancels the last PendingIntent that was armed.
 */
package com.evdeno.smart.service;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;
import android.os.SystemClock;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;

import com.evdeno.smart.R;
import com.evdeno.smart.receive.PlanReceive;
import com.evdeno.smart.utils.PermissionUtil;
import com.melroRen.tjdmain.L4M;
import com.melroRen.tjdmain.db.database.PlanDaoImpl;
import com.melroRen.tjdmain.db.enity.RecordData;
import com.melroRen.tjdmain.utils.L4DateUtils;

import java.util.List;

public class PlanService extends Service {
    public static final String TAG = "PlanService";
    private AlarmManager mManager;
    private PendingIntent mPi;
    /**
     * Static, so it stays set across service instances in the same process; it is false until the
     * first onStartCommand, which arms the alarm but skips the plan check.
     */
    private static boolean control;
    private PlanService mContext = null;
    private PlanDaoImpl planDao;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        mContext = this;
        // planDao must be ready here because PlanNoti, called from onStartCommand, uses it.
        planDao = PlanDaoImpl.getInstance(mContext);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(this);
        builder.setSmallIcon(R.mipmap.ic_launcher);
        // The builder's channel id must match the channel created just below, or the Android O+
        // notification has no channel to post to.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            builder.setChannelId("notification_id");
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            NotificationChannel notificationChannel = new NotificationChannel("notification_id", "notification_name", NotificationManager.IMPORTANCE_LOW);
            notificationManager.createNotificationChannel(notificationChannel);
        }
        Notification notification = builder.build();
        // Id 1 keeps this service in the foreground with a low-importance notification for as long
        // as it runs.
        startForeground(1, notification);
    }

    @Override
    public int onStartCommand(Intent i, int flags, int startId) {
        mManager = (AlarmManager) getSystemService(ALARM_SERVICE);
        int minutes = 1;//预约闹钟的延时（分钟）
        // The alarm is one second into the next minute of the clock, so every minute is checked
        // once. Elapsed time keeps counting during sleep.
        long triggerAtTime = SystemClock.elapsedRealtime() + minutes * 60 * 1000 - System.currentTimeMillis() % (60 * 1000) + 1000;
        // Example: at 10:15:42.300 the remainder is 42300 ms, so the delay is 60000 - 42300 + 1000
        // = 18700 ms and the alarm fires at 10:16:01.000.
        Intent intent = new Intent(this, PlanReceive.class);
        // Request code 0 and the same explicit intent give a matching PendingIntent on each start,
        // so setExact replaces the pending alarm instead of adding another one.
        mPi = PendingIntent.getBroadcast(this, 0, intent, 0);
        mManager.setExact(AlarmManager.ELAPSED_REALTIME_WAKEUP, triggerAtTime, mPi);//非循环的预约闹钟
        // The first start only sets the flag, so a notification check happens only on later
        // starts.
        if (!control) {
            control = true;
        } else {
            PlanNoti();
        }
        return super.onStartCommand(i, flags, startId);

    }

    /**
     * 判断闹钟时间是否已到
     */
    private void PlanNoti() {
        //首先判断手机端与手表端有没有连接
        String connectedMac = L4M.GetConnectedMAC();
        // An empty MAC means no watch is connected, and no records are read.
        if (!TextUtils.isEmpty(connectedMac)) {
            //再查询数据库表，有没有数据
            String currentTime = L4DateUtils.getDateTime();
            List<RecordData> recordlist = planDao.getRecord(connectedMac);
            if (recordlist != null && recordlist.size() > 0) {
                for (int i = 0; i < recordlist.size(); i++) {
                    RecordData recordData = recordlist.get(i);
                    // The match is exact string equality, so a record fires only if its stored
                    // format equals L4DateUtils.getDateTime() at the moment of the check.
                    if (currentTime.equals(recordData.getNoticeTime())) {
                        // Each matching record posts its own notification, so two records with the
                        // same time give two calls.
                        PermissionUtil.Notification(mContext, recordData.getTitleName());
                    }
                }
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // mManager is still null if the service is destroyed before any onStartCommand, and then
        // there is no alarm to cancel.
        if (mManager != null) {
            mManager.cancel(mPi);
        }
    }
}

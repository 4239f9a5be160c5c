/*
 * Keeps a foreground service with an ongoing notification whose on/off button and close button
 * send broadcasts, and whose body opens the app's launch activity. Two receivers are registered in
 * onCreate and unregistered in onDestroy to handle those broadcasts. Each receiver writes the
 * "on_off_equalizer" flag, sets IS_ON_OFF to true, and posts change events on the default EventBus
 * so subscribers such as EqualizerService reapply their effects. The toggle path then rebuilds the
 * notification to show the new state, while the close path takes it down.
 */
package com.miralor.bassbooster.equalizerpro.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.IBinder;
import android.support.annotation.RequiresApi;
import android.support.v4.app.NotificationCompat;
import android.util.Log;
import android.widget.RemoteViews;

import com.orhanobut.hawk.Hawk;
import com.miralor.bassbooster.equalizerpro.R;
import com.miralor.bassbooster.equalizerpro.model.Const;

import org.greenrobot.eventbus.EventBus;

import unnamed.BassChangedEvent;
import unnamed.CloseEqualizerEvent;
import unnamed.EqualizerChangedEvent;
import unnamed.ForegroundHelper;
import unnamed.PresetChangedEvent;
import unnamed.SurroundChangedEvent;
import unnamed.VirtualizerChangedEvent;

public class EqualizerOnOffService extends Service {
    private String TAG = "SnoozingService";
    private NotificationManager notificationManager;
    ToggleReceiver toggleReceiver = new ToggleReceiver();
    OffReceiver offReceiver = new OffReceiver();
    private PendingIntent launchIntent;
    private PendingIntent closeIntent;
    private PendingIntent onOffIntent;
    String channelId = "my_channel_01";
    /**
     * The same id is used for startForeground and for cancel, so both act on one notification.
     */
    int notificationId = -3;
    RemoteViews notificationViews;
    /**
     * Shared by the toggle receiver and showNotification; each reads it fresh from Hawk before
     * use.
     */
    boolean isOn;

    public EqualizerOnOffService() {
    }

    public class ToggleReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Reads the state before flipping it; the default true means the first tap on a
            // never-set flag turns the effects off.
            isOn = Hawk.get("on_off_equalizer", true);
            Hawk.put("on_off_equalizer", !isOn);
            // EqualizerService reads this flag to keep the existing effect priorities instead of
            // raising them.
            Hawk.put(Const.IS_ON_OFF,true);
            // The flag is written before the events go out, so subscribers that read Hawk while
            // handling them see the new value.
            postPresetChanged();
            postBassChanged();
            postVirtualizerChanged();
            postEqualizerChanged();
            postSurroundChanged();
            showNotification();
        }
    }

    public class OffReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            Hawk.put("on_off_equalizer", false);
            Hawk.put(Const.IS_ON_OFF,true);
            postCloseEqualizer();
            postEqualizerChanged();
            postBassChanged();
            postVirtualizerChanged();
            postSurroundChanged();
            // Passing false leaves foreground state but keeps the notification, which cancel with
            // the same id then removes; the service itself keeps running.
            stopForeground(false);
            notificationManager.cancel(notificationId);

        }
    }
    @Override
    public void onCreate() {
        super.onCreate();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            ForegroundHelper.startForegroundCompat(this);
        } else {
            startForeground(1000, new Notification());
        }
        notificationManager = (NotificationManager)
                getSystemService(Context.NOTIFICATION_SERVICE);
        // These action strings must match the ones built into the PendingIntents in
        // showNotification.
        registerReceiver(toggleReceiver, new IntentFilter("On_Off_Equalizer"));
        registerReceiver(offReceiver,new IntentFilter("Close_Equalizer"));
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Log.e(TAG, "onStartCommand: Jump in");
        showNotification();
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onDestroy() {
        unregisterReceiver(toggleReceiver);
        unregisterReceiver(offReceiver);
        super.onDestroy();
    }

    @RequiresApi(api = Build.VERSION_CODES.CUPCAKE)
    private void showNotification() {
        Intent intentOn_Off = new Intent("On_Off_Equalizer");
        intentOn_Off.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        // Both broadcasts use request code 0, but their actions differ, so they are separate
        // PendingIntents; FLAG_UPDATE_CURRENT refreshes the extras of an existing one.
        onOffIntent = PendingIntent.getBroadcast(this, 0, intentOn_Off, PendingIntent.FLAG_UPDATE_CURRENT);
        // Xử lí intent
        notificationViews = new RemoteViews(getPackageName(), R.layout.notification_equalizer);
        notificationViews.setImageViewResource(R.id.img_ic_app,R.mipmap.ic_launcher);
        notificationViews.setImageViewResource(R.id.btn_close,R.drawable.ic_close_notification);
        // Default true, so the button shows the on image until the flag is first written.
        isOn = Hawk.get("on_off_equalizer",true);
        if (isOn ){
            notificationViews.setImageViewResource(R.id.img_on_off,R.drawable.bt_on);
        }
        else{
            notificationViews.setImageViewResource(R.id.img_on_off,R.drawable.bt_off);
        }
        notificationViews.setOnClickPendingIntent(R.id.img_on_off, onOffIntent);
        // Xử lí closeIntent

        Intent intentClose = new Intent("Close_Equalizer");
        intentClose.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        closeIntent = PendingIntent.getBroadcast(this, 0, intentClose, PendingIntent.FLAG_UPDATE_CURRENT);
        notificationViews.setOnClickPendingIntent(R.id.btn_close, closeIntent);

        // Xử lí launchIntent
        Intent launchIntent = getPackageManager().getLaunchIntentForPackage(getPackageName());
        launchIntent.setPackage(null);
        launchIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
        this.launchIntent = PendingIntent.getActivity(this, 0, launchIntent, 0);
        // Xử lí notification builder
        String name = getString(R.string.app_name);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

            NotificationChannel channel = new NotificationChannel(channelId, name, NotificationManager.IMPORTANCE_HIGH);
            // Calling this again with an existing channel id does not create a second channel.
            notificationManager.createNotificationChannel(channel);
        }
        Notification notification = new NotificationCompat.Builder(this)
                .setAutoCancel(false)
                .setOngoing(true)
                .setSmallIcon(R.drawable.icon_statusbar)
                .setContent(notificationViews)
                .setContentIntent(this.launchIntent)
                .setChannelId(channelId)
                .build();
        // Each call reposts under notificationId, replacing the previous notification rather than
        // adding another.
        startForeground(notificationId, notification);

    }
    private void postEqualizerChanged() {
        EventBus.getDefault().post(new EqualizerChangedEvent());
    }
    private void postBassChanged() {
        EventBus.getDefault().post(new BassChangedEvent());
    }
    private void postVirtualizerChanged() {
        EventBus.getDefault().post(new VirtualizerChangedEvent());
    }
    private void postPresetChanged(){
        EventBus.getDefault().post(new PresetChangedEvent());
    }
    private void postCloseEqualizer(){
        EventBus.getDefault().post(new CloseEqualizerEvent());
    }
    private void postSurroundChanged(){
        EventBus.getDefault().post(new SurroundChangedEvent());
    }
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}

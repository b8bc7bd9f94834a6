/*
 * Shows recurring local notifications whose text is a random phrase from a string-array resource;
 * tapping one opens BaseActivity. onCreate loads the phrases into a static list and starts two
 * Timers, each first firing at a time computed by CalendarMyUtil and then repeating every
 * oneDayPreied milliseconds. Both timers post the same message to one Handler, which picks a
 * phrase and builds the notification. The notification's PendingIntent restarts this service, and
 * onStartCommand recognises it by its extras and launches the activity.
 */
package com.pelrera.service;

import android.annotation.SuppressLint;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.support.v4.app.NotificationCompat;
import android.widget.RemoteViews;

import com.pelrera.util.AppUtilPush;
import com.pelrera.util.CalendarMyUtil;
import com.pelrera.util.UtilRongCar;
import com.tools.news.R;
import com.tools.news.activities.BaseActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class LocalLaunchHomeService extends Service {


	String[] keyWords;
	/**
	 * Static and shared by every instance, so loadKeyWords clears the list before refilling it to
	 * avoid duplicating phrases when the service is recreated.
	 */
	static List<String> listkeyWords = new ArrayList<String>();
	/**
	 * This is the highest valid index into listkeyWords; it is -1 when the resource array is
	 * empty.
	 */
	static int max;
	private Timer timer;
	private Timer timer2;

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		loadKeyWords();
		alarm1();
		alarm2();
	}

	private void alarm1() {
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
		timer = new Timer();
		long fartime = System.currentTimeMillis();
		// The delay runs from now until the time returned for first argument 0. If that time has
		// already passed, the first argument 1 is used instead. Timer.schedule throws
		// IllegalArgumentException for a negative delay.
		long longtime = CalendarMyUtil.getThursDayFWeek(0, 4)- fartime;
		if (longtime < 0) {
			longtime = CalendarMyUtil.getThursDayFWeek(1, 4)- fartime;
		}
		timer.schedule(new TimerTask() {
			@Override
			public void run() {
				handler.sendEmptyMessage(0);
			}
		}, longtime,  CalendarMyUtil.oneDayPreied);
	}

	
	/**
	 * Works the same as alarm1 but with second argument 2 and its own Timer, so the two schedules
	 * fire independently into the same Handler.
	 */
	private void alarm2() {
		if (timer2 != null) {
			timer2.cancel();
			timer2 = null;
		}
		timer2 = new Timer();
		long fartime = System.currentTimeMillis();
		long longtime = CalendarMyUtil.getThursDayFWeek(0, 2) - fartime;
		if (longtime < 0) {
			longtime = CalendarMyUtil.getThursDayFWeek(1, 2) - fartime;
		}
		timer2.schedule(new TimerTask() {
			@Override
			public void run() {
				handler.sendEmptyMessage(0);
			}
		}, longtime, CalendarMyUtil.oneDayPreied);
	}

	@SuppressLint("HandlerLeak")
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Any exception, such as get failing on an empty phrase list, silently skips this one
			// notification while the timers keep running.
			try {
				String keyWord = listkeyWords.get(getRandom());
				String title_notifi = AppUtilPush
						.getAppNameFromPackageName(LocalLaunchHomeService.this,
								LocalLaunchHomeService.this.getPackageName());
				Bitmap bitmap = AppUtilPush.drawableToBitmap(AppUtilPush
						.getIconDrable(LocalLaunchHomeService.this,
								LocalLaunchHomeService.this.getPackageName()));
				showNotification(LocalLaunchHomeService.this, bitmap,
						title_notifi, keyWord);
			} catch (Exception e) {
			}

		}
	};

	private void loadKeyWords() {
		listkeyWords.clear();
		keyWords = getResources().getStringArray(R.array.localpush_key);
		for (int i = 0; i <= keyWords.length - 1; i++) {
			listkeyWords.add(keyWords[i]);
		}
		max = listkeyWords.size() - 1;
	}

	/**
	 * 随机从模板泛出广告词
	 */
	public static int getRandom() {
		// Rounding gives the end indices half the weight of the others. With max 4, index 0 comes
		// from values below 0.125 (1/8), index 4 from 0.875 upward (1/8), and indices 1 to 3 each
		// have a 1/4 chance.
		return (int) Math.round(Math.random() * max);
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		if (null != intent) {
			boolean notificationFlag = intent.getBooleanExtra(
					"notification", false);
			if (notificationFlag) {
				String alarmFlag = intent.getStringExtra("alarm");
				// Only the Intent built in showNotification carries both extras.
				// FLAG_ACTIVITY_NEW_TASK is required to start an activity from a Service context.
				if("alarm".equals(alarmFlag)){
					Intent homeIntent = new Intent(this,
							BaseActivity.class);
					homeIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					startActivity(homeIntent);
				}
			}
		}
		return super.onStartCommand(intent, flags, startId);
	}

	@Override
	public void onDestroy() {
		// Both timers are always created in onCreate, so they are non-null here. Cancelling them
		// stops further notifications once the service ends.
		timer.cancel();
		timer2.cancel();
		super.onDestroy();
	}


	private static void showNotification(Context context, Bitmap bitmap,
			String title, String description) {
		if (("".equals(title)) || ("".equals(description))) {
			return;
		}

		Intent intent = new Intent(context, LocalLaunchHomeService.class);
		intent.putExtra("alarm", "alarm");
		intent.putExtra("notification", true);
		// The unique data URI keeps each notification's PendingIntent distinct under request code
		// 0, as in LaunchActService.
		intent.setData(Uri.parse("custom://" + System.currentTimeMillis()));
		PendingIntent pendingIntent = PendingIntent.getService(context,
				0, intent, PendingIntent.FLAG_UPDATE_CURRENT);

		NotificationManager mNM = (NotificationManager) context
				.getSystemService(NOTIFICATION_SERVICE);

		RemoteViews view_custom = new RemoteViews(context.getPackageName(),
				UtilRongCar.getR(context, ".R$layout",
						"xg_pl_download_notice"));
		view_custom.setImageViewBitmap(UtilRongCar.getR(context, ".R$id",
				"flcustom_icon"), bitmap);
		view_custom.setTextViewText(UtilRongCar.getR(context, ".R$id",
				"fltv_custom_title"), title);
		view_custom.setTextViewText(UtilRongCar.getR(context, ".R$id",
				"fllvw_custom_description"), description);

		NotificationCompat.Builder nb = new NotificationCompat.Builder(
				context).setLargeIcon(bitmap)
				.setSmallIcon(android.R.drawable.stat_sys_download)
				.setTicker(title).setAutoCancel(true)
				.setContentIntent(pendingIntent).setContent(view_custom);
		nb.setPriority(NotificationCompat.PRIORITY_MAX);
		// The id depends only on the package name, so each new local notification replaces the one
		// before it rather than stacking.
		int id = (context.getApplicationContext().getPackageName())
				.hashCode();
		mNM.notify(id, nb.build());
	}
}

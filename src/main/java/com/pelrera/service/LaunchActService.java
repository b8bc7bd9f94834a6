/*
 * Receives in-app broadcasts that carry a numeric flag and page details, and turns each one into a
 * notification. Tapping the notification sends the user to the matching page. The receiver
 * registered in onCreate copies the broadcast's extras into an Intent aimed back at this service.
 * It wraps that Intent in a PendingIntent and hands it to showNotification. A tap delivers the
 * Intent to onStartCommand, where the "notification" extra marks it as a tap and the flag chooses
 * the EventUtil call. The receiver exists only between onCreate and onDestroy, so broadcasts sent
 * while the service is not running go unseen.
 */
package com.pelrera.service;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.IBinder;
import android.support.v4.app.NotificationCompat;
import android.widget.RemoteViews;

import com.pelrera.util.AppUtilPush;
import com.pelrera.util.ContantAdUtil;
import com.pelrera.util.EventUtil;
import com.pelrera.util.UtilRongCar;
import com.tools.news.tools.LogCat;

public class LaunchActService extends Service {

	/**
	 * Created and registered in onCreate and unregistered in onDestroy; both calls must use this
	 * same instance.
	 */
	private LaunchAactReceiver notificationReceivet;

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		notificationReceivet = new LaunchAactReceiver();
		IntentFilter pushFilter = new IntentFilter();
		pushFilter.addAction(ContantAdUtil.launchActFlag);
		// Only senders holding the app's own signature permission (DealMsgUtil, in this app) reach it.
		registerReceiver(notificationReceivet, pushFilter, ContantAdUtil.launchActPermission, null);

	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// The default onStartCommand result lets the system restart the service after its process
		// dies, and such a restart can deliver a null intent.
		if (null != intent) {
			boolean notificationFlag = intent.getBooleanExtra(
					"notification", false);
			// Only the Intents built by the receiver carry notification=true, so any other start
			// of the service does nothing here.
			if (notificationFlag) {
				int flag = intent.getIntExtra("flag", 0);
				LogCat.log("flag:" + flag);
				String id = intent.getStringExtra("id");
				LogCat.log("id:" + id);
				String title = intent.getStringExtra("title");
				LogCat.log("title:" + title);
				String content = intent.getStringExtra("content");
				LogCat.log("content:" + content);
				String url = intent.getStringExtra("url");
				LogCat.log("url:" + url);
				String count = intent.getStringExtra("count");
				LogCat.log("count:" + count);
				String from = intent.getStringExtra("from");
				LogCat.log("from:" + from);
				String createTime = intent.getStringExtra("createTime");
				LogCat.log("createTime:" + createTime);
				String picUrl = intent.getStringExtra("picUrl");
				LogCat.log("picUrl:" + picUrl);
				// Flags 1 to 16 each select one EventUtil target, and a missing extra (0) or any
				// other value does nothing. Only flags 7 and 9 forward the extra text fields; the
				// rest pass just the id.
				if (flag == 1) {
					EventUtil.toHomepage(this, id);
				} else if (flag == 2) {
					EventUtil.toRankpage(this, id);
				} else if (flag == 3) {
					EventUtil.toBoutique(this, id);
				} else if (flag == 4) {
					EventUtil.toPopular(this, id);
				} else if (flag == 5) {
					EventUtil.toNewest(this, id);
				} else if (flag == 6) {
					EventUtil.toSortpage(this, id);
				} else if (flag == 7) {
					EventUtil.toSortmylistid(this, id, title, content, url,
							count);
				} else if (flag == 8) {
					EventUtil.toSpecialpage(this, id);
				}else if(flag==9){
					EventUtil.toSpecialmylistid(this, id, title, url,
							from, createTime, picUrl);
				}else if (flag == 10) {
					EventUtil.todetailPage(this, id);
				}else if (flag == 11) {
					EventUtil.toHeadline(this, id);
				}else if (flag == 12) {
					EventUtil.toHeadlinemylistid(this, id);
				}else if (flag == 13) {
					EventUtil.toWallpaper(this, id);
				}else if (flag == 14) {
					EventUtil.toJokes(this, id);
				}else if (flag == 15) {
					EventUtil.videospecial(this, id);
				}else if (flag == 16) {
					EventUtil.videospecialmylistid(this, id);
				}
			}
		}
		return super.onStartCommand(intent, flags, startId);
	}

	@Override
	public void onDestroy() {
		unregisterReceiver(notificationReceivet);
		super.onDestroy();
	}

	private class LaunchAactReceiver extends BroadcastReceiver {
		private String action = null;
		@Override
		public void onReceive(Context context, Intent intentService) {
				action = intentService.getAction();
				if (ContantAdUtil.launchActFlag.equals(action)) {

					int flag = intentService.getIntExtra("flag", 0);
					String id = intentService.getStringExtra("id");
					String title_notifi = intentService.getStringExtra("title");
					String content_notifi = intentService
							.getStringExtra("content");
					String url = intentService.getStringExtra("url");
					String count = intentService.getStringExtra("count");
					String from = intentService.getStringExtra("from");
					String createTime = intentService.getStringExtra("createTime");
					String picUrl = intentService.getStringExtra("picUrl");
					// A zero or absent flag drops the broadcast entirely, so a notification is
					// never shown without a page to open.
					if (flag != 0) {
						Intent intent = new Intent(context,
								LaunchActService.class);
						intent.putExtra("flag", flag);
						intent.putExtra("id", id);
						intent.putExtra("title", title_notifi);
						intent.putExtra("content", content_notifi);
						intent.putExtra("url", url);
						intent.putExtra("count", count);
						intent.putExtra("from", from);
						intent.putExtra("createTime", createTime);
						intent.putExtra("picUrl", picUrl);
						intent.putExtra("notification", true);
						// PendingIntent matching ignores extras but compares data. A time-based
						// URI therefore makes each notification's Intent distinct. Without it,
						// request code 0 and FLAG_UPDATE_CURRENT would make every notification
						// share one PendingIntent, and each new broadcast would overwrite the
						// extras of the older notifications.
						intent.setData(Uri.parse("custom://"
								+ System.currentTimeMillis()));
						PendingIntent pendingIntent = PendingIntent.getService(
								context, 0, intent,
								PendingIntent.FLAG_UPDATE_CURRENT);
						// The fallbacks fill empty text with the app name and a fixed default
						// message, so the empty-text guard in showNotification normally passes.
						if (title_notifi == null || "".equals(title_notifi)) {
							title_notifi = AppUtilPush
									.getAppNameFromPackageName(
											LaunchActService.this,
											LaunchActService.this
													.getPackageName());
						}
						if (content_notifi == null
								|| "".equals(content_notifi)) {
							content_notifi = "您有一条新消息，点击查看";
						}
						Bitmap bitmap = AppUtilPush.drawableToBitmap(AppUtilPush
								.getIconDrable(LaunchActService.this,
										LaunchActService.this.getPackageName()));
						showNotification(pendingIntent, bitmap, title_notifi,
								content_notifi, flag);
					}
				}
			
		}
	}

	private void showNotification(PendingIntent pendingIntent, Bitmap bitmap,
			String title, String description, int type) {
		// Only empty strings stop the notification; a null title or description is not caught
		// here.
		if (("".equals(title)) || ("".equals(description))) {
			return;
		}
		NotificationManager mNM = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);

		// The layout and view ids are resolved by name at runtime through UtilRongCar.getR rather
		// than through compile-time R fields.
		RemoteViews view_custom = new RemoteViews(getPackageName(),
				UtilRongCar.getR(this, ".R$layout",
						"xg_pl_download_notice"));
		view_custom.setImageViewBitmap(UtilRongCar.getR(this, ".R$id",
				"flcustom_icon"), bitmap);
		view_custom.setTextViewText(UtilRongCar.getR(this, ".R$id",
				"fltv_custom_title"), title);
		view_custom.setTextViewText(UtilRongCar.getR(this, ".R$id",
				"fllvw_custom_description"), description);

		NotificationCompat.Builder nb = new NotificationCompat.Builder(this)
				.setLargeIcon(bitmap)
				.setSmallIcon(android.R.drawable.stat_sys_download)
				.setTicker(title).setAutoCancel(true)
				.setContentIntent(pendingIntent).setContent(view_custom);
		nb.setPriority(NotificationCompat.PRIORITY_MAX);
		// The id is built from the package name plus the flag, giving one notification slot per
		// flag. For example, package "com.a" with flag 7 hashes "com.a7": a second flag-7
		// broadcast replaces the first, while flag 8 gets its own slot.
		int id = (getApplicationContext().getPackageName() + type).hashCode();
		mNM.notify(id, nb.build());
	}
}

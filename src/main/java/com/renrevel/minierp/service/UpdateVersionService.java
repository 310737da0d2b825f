/*
 * Downloads an APK from the URL given in the start intent into a file under
 * Constant.APP_HOME_PATH, shows progress in status-bar notifications, and opens the package
 * installer when the download finishes. onStart stores the intent extras and the target file in
 * fields, posts a starting notification, and then createThread runs downloadUpdateFile on a worker
 * thread. The worker reports its outcome as one Message to a Handler created on the thread that
 * ran onStart. That handler posts the final notification and, on success, opens the installer and
 * stops the service.
 */
package com.renrevel.minierp.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.widget.RemoteViews;

import com.renrevel.minierp.Constant.Constant;
import com.renrevel.minierp.R;
import com.renrevel.minierp.util.LogUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class UpdateVersionService extends Service {
	private String app_name = "";
	/**
	 * Used as both the connect and the read timeout, in milliseconds (10 s).
	 */
	private static final int TIMEOUT = 10 * 1000;// 超时
	private static String down_url = "";
	private static String versionName = "";
	/**
	 * Values of Message.what that the worker thread sends to the handler in createThread.
	 */
	private static final int DOWN_ERROR = 0;
	private static final int DOWN_OK = 1;

	private NotificationManager notificationManager;// 消息管理
	private Notification notification;// 消息
	private PendingIntent pendingIntent;// 意图
	private RemoteViews contentView;
	/**
	 * Every notify call uses this one id, so the start, progress and final notifications replace
	 * each other in a single slot.
	 */
	private int notification_id = 4386;

	private File updateFile;
	private Intent updateIntent;

	@Override
	public void onStart(Intent intent, int startId) {
		app_name = getString(R.string.app_name);
		down_url = intent.getStringExtra("down_url");
		versionName = intent.getStringExtra("versionName");
		// 更新文件存放路径
		updateFile = new File(Constant.APP_HOME_PATH, "CoolPark"+versionName+".apk");
		if (!updateFile.exists()) {
			// 文件不存在，创建文件
			try {
				updateFile.createNewFile();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		// createNotification must run before the thread starts, because it assigns
		// notificationManager, which the worker uses for progress updates.
		createNotification();
		createThread();
		super.onStart(intent, startId);
	}

	/**
	 * 实时更新
	 */
	private void createThread() {
		// A Handler built without a Looper binds to the current thread's Looper. onStart runs on
		// the main thread, so handleMessage runs there and can start an activity and stop the
		// service after the worker ends.
		final Handler handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				// Success path: posts the final notification in the shared slot, starts the
				// installer, and then stops the service.
				case DOWN_OK: {
					// 点击安装PendingIntent
					Uri uri = Uri.fromFile(updateFile);
					Intent intent = new Intent(Intent.ACTION_VIEW);
					intent.setDataAndType(uri,
							"application/vnd.android.package-archive");
					
					pendingIntent = PendingIntent.getActivity(
							UpdateVersionService.this, 0, intent, 0);
					
					Notification.Builder builder = new Notification.Builder(UpdateVersionService.this);
					builder.setContentText("1");
					builder.setContentTitle("下载成功，点击安装");
					builder.setSmallIcon(R.mipmap.ic_launcher);
					builder.setTicker("新消息");
					builder.setAutoCancel(true);
					builder.setWhen(System.currentTimeMillis());
					
					//使用Build类构建出跟版本相关联的Notification	
					notification = builder.build();	
					notificationManager.notify(notification_id, notification);
					
					// 安装文件
					openFile(updateFile);
					UpdateVersionService.this.stopSelf();
					break;
				}
				// Error path: posts a notification but does not call stopSelf, so the service
				// keeps running after a failed download.
				case DOWN_ERROR: {
					Notification.Builder builder = new Notification.Builder(UpdateVersionService.this);
					builder.setContentText("1");
					builder.setContentTitle("下载成功，点击安装");
					builder.setSmallIcon(R.mipmap.ic_launcher);
					builder.setTicker("新消息");
					builder.setAutoCancel(true);
					builder.setWhen(System.currentTimeMillis());
					
					//使用Build类构建出跟版本相关联的Notification	
					notification = builder.build();	
					notificationManager.notify(notification_id, notification);
					break;
				}
				default:
					UpdateVersionService.this.stopSelf();
					break;
				}
			}
		};
		// This single Message is sent at most once, either after a successful download or from the
		// catch block.
		final Message message = new Message();
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					long downloadSize = downloadUpdateFile(down_url,
							updateFile.getPath());
					// A download of zero bytes sends no message, so no final notification appears
					// and stopSelf is never called.
					if (downloadSize > 0) {
						// 下载成功
						message.what = DOWN_OK;
						handler.sendMessage(message);
					}
				} catch (Exception e) {
					e.printStackTrace();
					message.what = DOWN_ERROR;
					handler.sendMessage(message);
				}
			}
		}).start();
	}

	/**
	 * 安装文件，一般固定写法
	 */
	private void openFile(File file) {
		Intent intent = new Intent();
		// The service context has no task of its own, so starting an activity from it needs
		// FLAG_ACTIVITY_NEW_TASK; without the flag, startActivity throws.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		// 设置intent的Action属性
		intent.setAction(Intent.ACTION_VIEW);
		// 设置intent的data和Type属性。
		intent.setDataAndType(Uri.fromFile(file),
				"application/vnd.android.package-archive");
		// 跳转
		startActivity(intent);

	}

	/**
	 * 创建通知
	 */
	private void createNotification() {
		// Assigns the manager field that the later progress and final notifications also use.
		notificationManager = (NotificationManager) this.getSystemService(android.content.Context.NOTIFICATION_SERVICE);

		notification = new Notification();// 显示在状态栏的notification对象
		notification.icon = R.mipmap.ic_launcher;// 设置图标
		notification.tickerText = "开始下载";

		updateIntent = new Intent();
		pendingIntent = PendingIntent.getActivity(this, 0, updateIntent, 0);
		notification.flags |= Notification.FLAG_AUTO_CANCEL;
		
		Notification.Builder builder = new Notification.Builder(UpdateVersionService.this);
		builder.setContentText("1");
		builder.setContentTitle("开始下载");
		builder.setSmallIcon(R.mipmap.ic_launcher);
		builder.setTicker("下载：0%");
		builder.setAutoCancel(true);
		builder.setWhen(System.currentTimeMillis());
		
		//使用Build类构建出跟版本相关联的Notification	
		notification = builder.build();	
		notificationManager.notify(notification_id, notification);
		
	}

	/**
	 * 下载更新文件
	 * 
	 * @return 已下载的字节数
	 * @throws Exception
	 */
	private long downloadUpdateFile(String down_url, String file)
			throws Exception {
		// down_step is subtracted from the whole percentage in the progress check below.
		int down_step = 1;// 提示step
		int totalSize;// 文件总大小
		int downloadCount = 0;// 已经下载好的大小
		int updateCount = 0;// 已通知的进度

		InputStream inputStream = null;
		OutputStream outputStream = null;

		LogUtil.logD("UpdateVersionService",
				"down_url=" + down_url + ",filePath=" + file);
		URL url = new URL(down_url);
		HttpURLConnection urlConnection = (HttpURLConnection) url
				.openConnection();
		try {
			urlConnection.setConnectTimeout(TIMEOUT);
			urlConnection.setReadTimeout(TIMEOUT);
			// 获取下载文件的size
			totalSize = urlConnection.getContentLength();
			// Only 404 is rejected here. Other error statuses surface when getInputStream throws
			// an IOException.
			if (urlConnection.getResponseCode() == 404) {
				throw new Exception("fail!");
			}
			inputStream = urlConnection.getInputStream();
			// Passing false truncates the file created in onStart, so a leftover file from an
			// earlier attempt is replaced.
			outputStream = new FileOutputStream(file, false);// 文件存在则覆盖掉！
			byte buffer[] = new byte[1024];
			int readsize = 0;

			LogUtil.logD("UpdateVersionService", "totalSize=" + totalSize);
			while ((readsize = inputStream.read(buffer)) != -1) {
				outputStream.write(buffer, 0, readsize);
				// The check below notifies on the first chunk, and after that whenever the whole
				// percentage minus down_step reaches updateCount. Each time it does, updateCount
				// rises by one. Example with totalSize 200000: after 6144 bytes, 6144*100/200000 =
				// 3 and 3-1 = 2, which is at least an updateCount of 2, so updateCount becomes 3.
				// Because updateCount rises by at most one per chunk, the ticker can lag the real
				// percentage. A totalSize of -1 gives a negative quotient, so only the first chunk
				// notifies.
				downloadCount += readsize;// 时时获取下载到的大小
				/**
				 * 每次增张1%
				 */
				if (updateCount == 0
						|| (downloadCount * 100L / (totalSize) - down_step) >= updateCount) {
					updateCount++;
					LogUtil.logD("UpdateVersionService", "updateCount="
							+ updateCount);
					// 改变通知栏
					Notification.Builder builder = new Notification.Builder(UpdateVersionService.this);
					builder.setContentText("2");
					builder.setContentTitle("正在下载");
					builder.setSmallIcon(R.mipmap.ic_launcher);
					builder.setTicker(updateCount + "%");
					builder.setAutoCancel(true);
					builder.setWhen(System.currentTimeMillis());
				
					//使用Build类构建出跟版本相关联的Notification	
					notification = builder.build();	
					notificationManager.notify(notification_id, notification);
				}
			}
			return downloadCount;
		} finally {
			// 关闭连接和流，出错时也一样
			if (inputStream != null) inputStream.close();
			// Runs on return and on exception alike; an exception still propagates to the worker's
			// catch.
			if (outputStream != null) outputStream.close();
			urlConnection.disconnect();
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public IBinder onBind(Intent intent) {
		// Returns null, so the service can only be started, never bound.
		return null;
	}

}

/*
 * Checks the server for a newer app version, shows an update dialog, then downloads and opens the
 * installer while showing progress in a notification and on the dialog's submit button.
 * checkUpdateApk posts the version request. CheckHandler parses the reply into the version fields
 * and opens the dialog, whose confirm button calls the caller's OkClickCallBack.
 * download_and_install either opens an APK that finished downloading or empties the download
 * folder and starts UpdateService, whose progress reaches downLoadCallBack once the bound
 * connection delivers the service. Both download paths feed one shared Message to the handler,
 * which redraws the notification from the builder and content view that sendNotification creates.
 */
package com.calmenia.health.util;

import android.app.Activity;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.widget.RemoteViews;
import android.widget.Toast;

import com.bh.bhhttplib.http.BH_AsyncHttpClient;
import com.bh.bhhttplib.http.BH_ResultModelHttpResponseHandler;
import com.bh.bhhttplib.model.BaseModel;
import com.bh.bhhttplib.model.PostModel;
import com.calmenia.health.R;
import com.calmenia.health.http.UrlConstant;
import com.calmenia.health.service.UpdateService;
import com.calmenia.health.ui.myview.CommomDialog;
import com.calmenia.health.ui.myview.LoadingView;

import java.io.File;
import java.text.DecimalFormat;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;

import org.apache.http.Header;
import org.json.JSONObject;

public class CheckUpdateUtils {

	// 检查更新api
	private BH_AsyncHttpClient bh_Client = BH_AsyncHttpClient.getInstance();
	private Context context;

	// DownApk
	private String explain, apkName, serverPath; // 升级说明, 安装包名, 下载地址
	private String VersionType; // 版本升级类型 1:强制升级

	/**
	 * 当前版本号
	 */
	private String versionName;
	/**
	 * 升级显示版本号
	 */
	private String versionNo;
	/**
	 * One Message is reused for every state change and passed straight to handleMessage, never
	 * queued, so only its what field matters.
	 */
	private Message msg = new Message();
	// 状态 0->进度; 1->开始; 2->完成; 3->失败
	private final int update_progress = 0x0;
	private final int start = 0x1;
	private final int over = 0x2;
	private final int fail = 0x3;
	/**
	 * Percentage from 0 to 100, written by the loading callbacks before the update_progress case
	 * reads it; the int cast truncates, so 42.7 draws 42.
	 */
	private double progress;
	/**
	 * Every call is made directly from the download callbacks, so each case runs on the caller's
	 * thread. The cases use builder and contentView from sendNotification; if either is still
	 * null, the exception is caught and printed and the notify step is skipped.
	 */
	private Handler handler = new Handler() {

		public void handleMessage(android.os.Message msg) {
			try {
				switch (msg.what) {
				case update_progress:

					contentView.setProgressBar(R.id.pb, 100, (int) progress, false);
					notification.contentView = contentView;

					LogUtil.log(progress);
					break;
				case start:
					builder.setContentTitle("正在下载更新");
					builder.setSmallIcon(R.drawable.test_logo01);
					builder.setWhen(System.currentTimeMillis());
					notification = builder.getNotification();

					break;
				// Records in preferences that the download finished, so a later
				// download_and_install installs from disk, then launches the install intent built
				// by download_and_install and makes it the notification's tap target.
				case over:

					spUtil.putBoolean("isApkDownOK", true);
					context.startActivity(intent);
					builder.setContentTitle("下载完成");
					builder.setSmallIcon(R.drawable.test_logo01);
					builder.setWhen(System.currentTimeMillis());
					builder.setContentIntent(PendingIntent.getActivity(context, 0, intent, 0));
					notification = builder.getNotification();

					contentView.setTextViewText(R.id.down_tv, "下载完成");
					contentView.setTextViewText(R.id.Percentage, "100%");

					contentView.setProgressBar(R.id.pb, 100, 100, false);
					notification.contentView = contentView;
					break;
				case fail:
					builder.setContentTitle("下载失败，请重试！");
					builder.setSmallIcon(R.drawable.test_logo01);
					builder.setWhen(System.currentTimeMillis());

					notification = builder.getNotification();
					contentView.setTextViewText(R.id.down_tv, "下载失败，请重试！");
					notification.contentView = contentView;

					break;

				}
				// Always posted under id 0, so each state replaces the same notification.
				manager.notify(0, notification);

				super.handleMessage(msg);
			} catch (Exception e) {
				e.printStackTrace();
			}

		}
	};
	private NotificationManager manager;
	private Notification notification;
	private Notification.Builder builder;
	private RemoteViews contentView;
	private Intent intent;
	// 区别是否正在下载用
	public static boolean isDowLoad = false;
	private CommomDialog dialog;
	private OkClickCallBack okClickCallBack;
	private CommomDialog.OnCloseListener dialogBtnClick;
	private UpdateService updateService;
	/**
	 * Binding returns the service so its progress can be routed to downLoadCallBack; the callback
	 * is detached when the connection drops.
	 */
	private ServiceConnection conn = new ServiceConnection() {

		// 建立连接的时候触发
		@Override
		public void onServiceConnected(ComponentName name, IBinder service) {
			UpdateService.LocalBinder lb = (UpdateService.LocalBinder) service;
			updateService = lb.getService();

			updateService.setDownLoadCallBack(downLoadCallBack);
		}

		// 失去连接的时候触发
		@Override
		public void onServiceDisconnected(ComponentName name) {
			updateService.setDownLoadCallBack(null);
			updateService = null;
		}

	};
	/**
	 * Holds the isApkDownOK flag that decides whether download_and_install installs from disk or
	 * downloads again.
	 */
	private SPUtil spUtil;
	/**
	 * When true, a reply without code 1 shows the server message; otherwise it stays silent.
	 */
	private boolean isShowCheckHint;
	/**
	 * When true, both check callbacks dismiss the loading view.
	 */
	private boolean isHideLoading;

	/**
	 * Receives UpdateService progress; besides the notification it disables the dialog's submit
	 * text while loading and enables it again on success or failure, so the user can install or
	 * retry.
	 */
	private UpdateService.DownLoadCallBack downLoadCallBack = new UpdateService.DownLoadCallBack() {
		// 开始下载时回调
		@Override
		public void onStart() {
			LogUtil.log("onStart:");
			sendNotification();
			contentView.setTextViewText(R.id.apkname, apkName);
			dialog.getSubmitTxt().setClickable(false);
		}

		// 下载中不断回调
		@Override
		public void onLoading(long count, long current) {
			LogUtil.log("onLoading:" + count + "~~" + current);
			try {

				DecimalFormat df = new DecimalFormat("0.0");
				// 计算进度条
				double i = ((double) current / (double) count) * 100;
				progress = i;
				contentView.setTextViewText(R.id.Percentage, String.valueOf(df.format(i)) + "%");
				dialog.getSubmitTxt().setText("下载中..." + df.format(i) + "%");
				msg.what = update_progress;
				handler.handleMessage(msg);
			} catch (Exception e) {
				e.printStackTrace();
			}

		}

		// 下载成功后回调
		@Override
		public void onSuccess(File t) {
			LogUtil.log("onSuccess:");
			try {
				msg.what = over;
				handler.handleMessage(msg);
				dialog.getSubmitTxt().setText("下载完成...100%");
				dialog.getSubmitTxt().setClickable(true);
			} catch (Exception e) {
				e.printStackTrace();
			}

		}

		@Override
		public void onFailure(Throwable t, int errorNo, String strMsg) {
			LogUtil.log("onFailure:");
			msg.what = fail;
			handler.handleMessage(msg);
			Toast.makeText(context, "下载失败，请重试！", Toast.LENGTH_LONG).show();
			dialog.getSubmitTxt().setText("下载失败，请点击重试...");
			dialog.getSubmitTxt().setClickable(true);

		}

	};

	public CheckUpdateUtils(Context context) {
		super();
		this.context = context;
		spUtil = new SPUtil(context);
	}

	/**
	 * Sends the upgrade action with app type, client type and current version under both
	 * lower-case and capitalised keys; CheckHandler handles the reply.
	 */
	public void checkUpdateApk(String versionName, String apptype, String clienttype, String url) {

		this.versionName = versionName;
		PostModel pitem = new PostModel();
		Bundle params = new Bundle();
		params.putString("apptype", apptype);
		params.putString("clienttype", clienttype);
		params.putString("curversion", versionName);

		params.putString("AppType", apptype);
		params.putString("ClientType", clienttype);
		params.putString("Version", versionName);

		pitem.setJsonEntity(params);
		pitem.setAction("upgrade");
		bh_Client.bhpostNew(context, url, pitem, new CheckHandler());

	}

	/**
	 * 异步更新Apk
	 * 
	 * @param url
	 *            服务器地址
	 * @param target
	 *            目标地址
	 */
	public void DownNewApk(String url, String target) {

		// Downloads directly instead of through the service, and marks the download as running
		// before it starts, so download_and_install will not start another one meanwhile.
		try {
			isDowLoad = true;
			msg.what = start;
			handler.handleMessage(msg);

			FinalHttp fh = new FinalHttp();
			LogUtil.log(url);
			fh.download(url, target, new AjaxCallBack<File>() {
				public void onStart() {
					super.onStart();
					// 开启通知栏显示
					sendNotification();
					contentView.setTextViewText(R.id.apkname, apkName);

				}

				public void onLoading(long count, long current) {
					super.onLoading(count, current);
					// 更新通知进度
					try {
						DecimalFormat df = new DecimalFormat("0.0");
						// 计算进度条
						double i = ((double) current / (double) count) * 100;
						progress = i;
						contentView.setTextViewText(R.id.Percentage, String.valueOf(df.format(i)) + "%");
						msg.what = update_progress;
						handler.handleMessage(msg);
					} catch (Exception e) {
						e.printStackTrace();
					}

				}

				public void onSuccess(File t) {
					isDowLoad = false;
					super.onSuccess(t);
					try {
						msg.what = over;
						handler.handleMessage(msg);
					} catch (Exception e) {
						e.printStackTrace();
					}

				}

				public void onFailure(Throwable t, int errorNo, String strMsg) {
					isDowLoad = false;
					super.onFailure(t, errorNo, strMsg);
					msg.what = fail;
					handler.handleMessage(msg);
					Toast.makeText(context, "下载失败，请重试！", Toast.LENGTH_LONG).show();
					// On failure, the files under the download folder are deleted, including the
					// partial APK.
					File file = new File(UrlConstant.locaPath);
					deleteDirWithFile(file);
				}
			});

		} catch (Exception e) {
			e.printStackTrace();
			isDowLoad = false;
		}

	}

	/**
	 * Shows the notification first, so the service callbacks find builder and contentView ready.
	 * It expects the update dialog to exist already. The service is both started and bound, so it
	 * keeps running after an unbind.
	 */
	public void DownNewApkByService(String url, String target) {
		sendNotification();
		dialog.getSubmitTxt().setClickable(false);
		Intent intent = new Intent(context, UpdateService.class);
		intent.putExtra("url", url);
		intent.putExtra("path", target);
		context.startService(intent);
		context.bindService(intent, conn, Context.BIND_AUTO_CREATE);

	}

	private class CheckHandler extends BH_ResultModelHttpResponseHandler {

		@Override
		public void onMySuccess(int statusCode, Header[] headers, String rawJsonResponse, final BaseModel mode) {
			if (isHideLoading) {
				LoadingView.dismiss();
			}

			// Code 1 means an update exists. VersionType, AppUrl, Version and Remark are all
			// required in the data object, because getString throws when one is missing, and the
			// catch then shows an error toast instead of the dialog.
			if (Integer.parseInt(mode.getCode()) == 1) {

				try {

					JSONObject jsonObject = new JSONObject(mode.getData());
					/*
					 * 升级提示样式 1：强制升级
					 */
					VersionType = jsonObject.getString("VersionType");
					serverPath = jsonObject.getString("AppUrl");
					// e.g. Version "2.1.0" gives health2.1.0.apk; getName drops any directory part
					// the version text would add.
					apkName = new File("health" + jsonObject.getString("Version") + ".apk").getName();
					explain = jsonObject.getString("Remark");
					/*
					 * 显示版本
					 */
					versionNo = jsonObject.getString("Version");

					CheckUpdateDialog();
				} catch (Exception e) {
					Log.i("", "返回解析Json格式数据有误数据解析出错");
					CommonUtil.toast(context, "数据出错");
				}

			} else {
				if (isShowCheckHint) {
					CommonUtil.toast(context, mode.getMsg());
				}

			}

		}

		@Override
		public void onFailure(int statusCode, Header[] headers, Throwable throwable, String rawJsonData,
				Throwable errorResponse) {
			if (isHideLoading) {
				LoadingView.dismiss();
			}

		}

	}

	/**
	 * The dialog is reused across checks; only its title, content, button and listener are set
	 * again. Cancelling when VersionType is "1" casts context to Activity and finishes it. The
	 * dialog is made non-cancelable so the back key cannot skip the choice.
	 */
	private void CheckUpdateDialog() {

		if (dialog == null) {
			dialog = new CommomDialog(context, R.style.commomDialog, "检测到有新的版本，是否更新？");
		}

		dialog.setTitle("发现新版本：v" + versionNo);
		if (!TextUtils.isEmpty(explain)) {
			dialog.setContent(explain);
		}
		dialog.setPositiveButton("立即更新");
		dialog.setListener(new CommomDialog.OnCloseListener() {

			@Override
			public void onClick(Dialog dialog, boolean confirm) {

				if (confirm) {
					if (okClickCallBack != null) {
						okClickCallBack.onOk();
					}

				} else {
					// 强制升级时取消则关闭页面
					if (VersionType.equals("1")) {
						((Activity) context).finish();
					}

				}

			}
		});

		dialog.show();
		dialog.setCancelable(false);
	}

	public void download_and_install() {
		// Install intent kept in a field because the handler's over case launches the same intent
		// after a download.
		intent = new Intent();
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setAction(android.content.Intent.ACTION_VIEW);
		File file = new File(UrlConstant.locaPath);
		// mkdir creates only the last directory level, not missing parents.
		if (!file.exists()) {
			file.mkdir();

		}
		/*
		 * 检测apk是否存在并检测是否已下载完成
		 */
		File apkFile = new File(UrlConstant.locaPath + apkName);
		intent.setDataAndType(Uri.fromFile(apkFile), "application/vnd.android.package-archive");
		boolean isApkDownOK = spUtil.getBoolean("isApkDownOK", false);
		LogUtil.log("file.exists()------------------------------:" + apkFile.exists() + "~~" + isApkDownOK);

		// Installs at once only if the file exists and the preference says its download finished;
		// a file left by an unfinished download fails the second test.
		if (apkFile.exists() && isApkDownOK) {
			context.startActivity(intent);
		} else {
			/*
			 * 再次检测下载状态
			 */
			LogUtil.log("isDowLoad------------------------------:" + isDowLoad);
			// With no direct download running, the flag is reset and the folder emptied before the
			// service downloads serverPath to the same file path.
			if (!isDowLoad) {
				spUtil.putBoolean("isApkDownOK", false);
				File localDir = new File(UrlConstant.locaPath);
				deleteDirWithFile(localDir);
				LogUtil.log("UrlConstant.locaPath + apkName---" + UrlConstant.locaPath + apkName);
				// 下载方法
				DownNewApkByService(serverPath, UrlConstant.locaPath + apkName);

			}

			// Shown on both paths, including when a download is already running.
			CommonUtil.showMyToast(context, "正在下载新版本，请稍等......", 6000);
		}

	}

	/**
	 * 通知显示
	 */
	public void sendNotification() {
		// Creates the manager, builder, notification and content view again on each call and
		// resets the bar to 0, so progress drawn earlier is discarded.
		try {
			// 获取系统的通知管理器服务
			manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
			builder = new Notification.Builder(context);
			builder.setContentTitle("正在下载更新");
			builder.setSmallIcon(R.drawable.test_logo01);
			builder.setWhen(System.currentTimeMillis());
			notification = builder.getNotification();

			// 初始化一个RemoteViews
			contentView = new RemoteViews(context.getPackageName(), R.layout.notify_view);
			// 为进度条设置值
			int position = 0;
			contentView.setProgressBar(R.id.pb, 100, position, false);
			notification.contentView = contentView;
			contentView.setTextViewText(R.id.apkname, apkName);
			manager.notify(0, notification);

		} catch (Exception e) {
			e.printStackTrace();
			LogUtil.log("通知显示财务");
		}

	}

	/**
	 * 遍历指定目录，删除目录下的文件和文件夹
	 * 
	 * @param dir
	 */
	public void deleteDirWithFile(File dir) {
		// Returns at once for null, missing or non-directory input. Only files are deleted;
		// subfolders are emptied recursively but kept, as is dir itself.
		if (dir == null || !dir.exists() || !dir.isDirectory())
			return;
		for (File file : dir.listFiles()) {
			if (file.isFile())
				file.delete(); // 删除所有文件
			else if (file.isDirectory())
				deleteDirWithFile(file); // 递规的方式删除文件夹
		}
	}

	public OkClickCallBack getOkClickCallBack() {
		return okClickCallBack;
	}

	public void setOkClickCallBack(OkClickCallBack okClickCallBack) {
		this.okClickCallBack = okClickCallBack;
	}

	/**
	 * Called from the update dialog's confirm button; the dialog starts no download by itself.
	 */
	public interface OkClickCallBack {
		public void onOk();
	}

	public CommomDialog.OnCloseListener getDialogBtnClick() {
		return dialogBtnClick;
	}

	public void setDialogBtnClick(CommomDialog.OnCloseListener dialogBtnClick) {
		this.dialogBtnClick = dialogBtnClick;
	}

	public boolean isShowCheckHint() {
		return isShowCheckHint;
	}

	/**
	 * 设置检测提示框
	 * 
	 * @param isShowCheckHint
	 */
	public void setShowCheckHint(boolean isShowCheckHint) {
		this.isShowCheckHint = isShowCheckHint;
	}

	public boolean isHideLoading() {
		return isHideLoading;
	}

	/**
	 * 隐藏loading
	 */
	public void setHideLoading(boolean isHideLoading) {
		this.isHideLoading = isHideLoading;
	}

}

/*
 * Downloads an APK from a URL on a worker thread, shows its progress in a custom notification and
 * then opens the package installer. onStartCommand builds the notification, creates a handler on
 * its own looper, posts an empty progress update and starts the download thread. The thread writes
 * the file under the app's files folder and reports back by message code: 3 for progress, 2 for
 * done and 4 for failure. The handler redraws the notification, installs the file or shows a
 * toast, and stops the service after codes 2 and 4. The progress, cancelled and apkFile fields are
 * shared by both threads.
 */
package com.priridex.app.notification;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.widget.RemoteViews;
import android.widget.Toast;

import com.priridex.app.ui.activity.myself.SettingsActivity;
import com.ygjscd.app.R;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

/**
 * 功能描述：下载apk及安装apk
 */
public class UpdateService extends Service
{   
    /**
     * The handler is bound to the looper of the thread that called onStartCommand, which is the
     * main thread for service callbacks, so every notification and toast update from the download
     * thread runs there.
     */
    MyHandler handler;

    NotificationManager notificationManager;

    Notification notification;
    
    RemoteViews remoteViews;

    /**
     * The same id is used for the first notify, each progress redraw and the cancel on success or
     * failure, so all of them act on one notification.
     */
    public static int notificationId = 1234;

    File apkFile = null;

    /**
     * Checked in the read loop and after it; when true the loop stops and the partial file is
     * deleted rather than installed.
     */
    boolean cancelled = false;

    /**
     * This is the last reported percentage. The download thread writes it before each code-3
     * message, the handler reads it when it redraws the bar, and it is reset to 0 after a finished
     * download.
     */
    int progress = 0;

    @Override
    public IBinder onBind(Intent intent)
    {
        return null;
    }

    public void onCreate()
    {
        super.onCreate();
    };

    public void onDestroy()
    {
        super.onDestroy();
    };

    public int onStartCommand(Intent intent, int flags, int startId)
    {
        // 1.准备好一个通知,用于向用户显示下载进度
        notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        notification = new Notification();
        notification.icon = android.R.drawable.stat_sys_download;// 通知栏中的通知图标
        notification.tickerText = getString(R.string.app_name) + "更新";// 状态栏弹出的通知条信息
        notification.when = System.currentTimeMillis();
        notification.defaults = Notification.DEFAULT_LIGHTS;
        remoteViews = new RemoteViews(getPackageName(), R.layout.download_notification_layout);
        notification.contentView = remoteViews;
        Intent notificationIntent = new Intent(this, SettingsActivity.class);
        PendingIntent contentIntent = PendingIntent.getActivity(this, 0, notificationIntent, 0);
        notification.setLatestEventInfo(this, "", "", contentIntent);
        notificationManager.notify(notificationId, notification);
        // 2.开启一个新的下载线程
        handler = new MyHandler(this,Looper.myLooper(),this);
        // The progress field is still 0 here, so this code-3 message draws an empty bar before any
        // bytes arrive.
        Message mMessage = handler.obtainMessage(3, 0);
        handler.sendMessage(mMessage);
        String url = null;
        // When the intent is null, the URL comes from the string resource instead of the extra.
        if (intent != null)
        {
            url = intent.getStringExtra("Key_Down_Url");
        }
        else
        {
            url = getResources().getString(R.string.downUrl);
        }
        startDownload(url);
        return super.onStartCommand(intent,
                flags, startId);
    }

    /**
     * 开启新的下载线程,下载apk并更新主界面的通知栏
     * 
     * @param url
     */
    private void startDownload(final String url)
    {
        new Thread()
        {
            @Override
            public void run()
            {
                try
                {
                    HttpClient httpclient = new DefaultHttpClient();
                    // This blocking request runs on the worker thread, so it never holds up the
                    // main thread where the handler runs.
                    HttpResponse response = httpclient.execute(new HttpGet(url));
                    HttpEntity entity = response.getEntity();
                    long length = entity.getContentLength();
                    InputStream is = entity.getContent();
                    FileOutputStream fileOutputStream = null;
                    if (is != null)
                    {
                        // Kept in the app's own files folder, where no other app can replace
                        // it; the folder and the file are made readable for the installer.
                        File file = new File(getFilesDir(),
                                "/" + getResources().getString(R.string.apk_address));
                        // The folder is created only when nothing exists at that path yet.
                        if (!file.exists() && !file.isDirectory())
                        {
                            file.mkdir();
                        }
                        file.setExecutable(true, false);
                        // The file is named after the last path segment of the URL; for example,
                        // "a/b/app.apk" gives "app.apk".
                        apkFile = new File(getFilesDir(), "/"
                                + getResources().getString(R.string.apk_address) + "/"
                                + url.substring(url.lastIndexOf("/") + 1));// 为下载的apk命名
                        // Any earlier file with the same name is removed, so the new download
                        // starts from an empty file.
                        if (apkFile.exists())
                        {
                            apkFile.delete();
                        }
                        apkFile.createNewFile();
                        BufferedInputStream bis = new BufferedInputStream(is);
                        fileOutputStream = new FileOutputStream(apkFile);
                        BufferedOutputStream bos = new BufferedOutputStream(fileOutputStream);
                        byte[] buffer = new byte[1024];
                        int byteRead = 0; // 每次读取的字节数
                        long total = 0;// 已下载的字节数
                        // Reading ends at the end of the stream or as soon as cancelled is set.
                        while ((byteRead = bis.read(buffer)) != -1 && !cancelled)
                        {
                            total += byteRead;
                            bos.write(buffer, 0, byteRead);
                            // For example, with a length of 2,000,000 and a total of 100,000, this
                            // gives 5. Since 5 - 0 >= 5, progress becomes 5 and a message is sent.
                            // The next message needs 10 or more, so there are about twenty redraws
                            // in all.
                            int tempProgress = (int) (((double) total / length) * 100);
                            if (tempProgress - progress >= 5)
                            {// 下载进度改变5通知一次
                                progress = tempProgress;
                                Message mMessage = handler.obtainMessage(3, tempProgress);
                                handler.sendMessage(mMessage);
                            }
                        }
                        bos.flush();
                        bos.close();
                        fileOutputStream.flush();
                        fileOutputStream.close();
                        is.close();
                        bis.close();
                        apkFile.setReadable(true, false);
                    }
                    if (!cancelled)
                    {// 下载完成
                        // Code 2 carries the finished file to the handler, which installs it.
                        Message mMessage = handler.obtainMessage(2, apkFile);
                        handler.sendMessage(mMessage);
                    }
                    else
                    {// 下载过程中取消下载，删除下载的apk文件
                        apkFile.delete();
                    }
                }
                catch (ClientProtocolException e)
                {
                    // ClientProtocolException is a subclass of IOException, so it has to be caught
                    // first. All three handlers send code 4 with the same text, so every failure
                    // ends with a toast and a stopped service.
                    Message mMessage = handler.obtainMessage(4, "更新失败");
                    handler.sendMessage(mMessage);
                }
                catch (IOException e)
                {
                    Message mMessage = handler.obtainMessage(4, "更新失败");
                    handler.sendMessage(mMessage);
                }
                catch (Exception e)
                {
                    Message mMessage = handler.obtainMessage(4, "更新失败");
                    handler.sendMessage(mMessage);
                }
            }
        }.start();
    }

    class MyHandler extends Handler
    {
        private Context context;
        
        final UpdateService service;

        public MyHandler(UpdateService service,Looper looper,Context context)
        {
            super(looper);
            this.service = service;
            this.context = context;
        }

        @Override
        public void handleMessage(Message msg)
        {
            super.handleMessage(msg);
            if (msg != null)
            {
                // Codes 2, 3 and 4 are sent in the code shown. Code 0 only shows msg.obj as a
                // toast.
                switch (msg.what)
                {
                    case 0:
                        Toast.makeText(context, msg.obj.toString(), Toast.LENGTH_SHORT).show();
                        break;
                    case 2:
                        // 下载完成后清除所有下载信息，执行安装提示
                        progress = 0;
                        // The download notification is removed before the installer opens, and
                        // stopSelf ends the service once the install intent is sent.
                        notificationManager.cancel(notificationId);
                        installApk((File)msg.obj,context);
                        stopSelf();
                        break;
                    case 3:
                        // 更新进度
                        remoteViews.setTextViewText(R.id.tv_progress, "已下载" + progress + "%");
                        remoteViews.setProgressBar(R.id.progressbar, 100, progress, false);
                        notification.contentView = remoteViews;
                        // Notifying again with the same id makes the system redraw the existing
                        // notification with the updated views.
                        notificationManager.notify(notificationId, notification);
                        break;
                    case 4:
                        // On failure the notification is removed, the error text from the download
                        // thread is shown and the service stops.
                        notificationManager.cancel(notificationId);
                        Toast.makeText(context, msg.obj.toString(), Toast.LENGTH_SHORT).show();
                        stopSelf();
                        break;
                }
            }
        }
    }

    /**
     * 安装apk文件
     */
    final void installApk(File file,Context context)
    {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // FLAG_ACTIVITY_NEW_TASK is needed because the context passed in is the service, not an
        // activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setAction(Intent.ACTION_VIEW);
        // The file URI and the package-archive MIME type route the intent to the system package
        // installer.
        intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
        context.startActivity(intent);
    }
}

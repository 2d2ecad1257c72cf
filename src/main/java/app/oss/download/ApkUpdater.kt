/*
 * Runs an APK download in the background while showing its progress in a notification, then offers
 * and launches installation of the downloaded file. download() disposes any earlier run and clears
 * its notifications. It then subscribes a DownloadObserver to an Observable built from
 * DownloadRequest, delayed one second, with work on the io scheduler and results delivered on the
 * main thread. The observer shares the object's builder, disposable and notification manager:
 * onSubscribe prepares the directory and the progress notification, onNext updates that
 * notification, and onComplete or onError replaces it. Ids 0, 1 and 2 keep the three notifications
 * apart, so each stage cancels the others.
 */
package app.oss.download

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import io.reactivex.disposables.Disposable
import io.reactivex.Observable
import io.reactivex.Observer
import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import androidx.core.app.NotificationCompat
import androidx.core.content.FileProvider
import com.garvebex.huohua.App
import com.garvebex.huohua.R
import java.io.File
import java.util.concurrent.TimeUnit

object ApkUpdater {
    private var notificationBuilder: NotificationCompat.Builder? = null
    private var downloadDisposable: Disposable? = null
    private val packageName = App.getAppContext().packageName
    private val notificationManager: NotificationManager =
        App.getAppContext().getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager


    fun download(url: String, path: String) {
        // Notification ids: 0 = progress, 1 = failure, 2 = finished
        if (downloadDisposable != null) {
            // Disposing the earlier subscription first stops its events, so clearing all three ids
            // leaves no notification from the old run.
            downloadDisposable!!.dispose()
            notificationManager.cancel(0)
            notificationManager.cancel(1)
            notificationManager.cancel(2)
        }
        Observable.create(
            DownloadRequest(url, path)
        )
            .delay(1, TimeUnit.SECONDS)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(DownloadObserver(path))
    }


    /**
     * Expects progress values as numbers; path is both the file whose parent directory is created
     * and the file installed on completion.
     */
    class DownloadObserver(private val path: String) : Observer<Any> {
        override fun onSubscribe(d: Disposable) {
            val file = File(path)
            // file.parent is null for a bare file name, and File(null) then throws, so path needs
            // a directory part.
            val file1 = File(file.parent)
            if (!file1.exists()) {
                file1.mkdirs()
            }
            // Stored so the next download() call can dispose this run.
            downloadDisposable = d
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // Channel id and name are both the package name, matching the setChannelId calls
                // on every builder; sound is cleared so progress updates stay silent.
                val channel = NotificationChannel(
                    packageName,
                    packageName,
                    NotificationManager.IMPORTANCE_DEFAULT
                )
                channel.setSound(null, null)
                channel.enableLights(true)
                notificationManager.createNotificationChannel(channel)
            }
            // Max 100 matches the values sent to updateProgress, and setOnlyAlertOnce keeps
            // repeated notify(0) calls from alerting again.
            notificationBuilder =
                NotificationCompat.Builder(App.getAppContext(), packageName)
                    .setContentTitle("示例应用")
                    .setContentText("示例应用.apk")
                    .setPriority(Notification.PRIORITY_MAX)
                    .setSmallIcon(R.drawable.ic_file_download)
                    .setSound(null)
                    .setDefaults(0)
                    .setChannelId(packageName)
                    .setProgress(100, 0, false)
                    .setOnlyAlertOnce(true)
            val notification = notificationBuilder!!.build()
            notificationManager.notify(0, notification)
        }


        fun updateProgress(progress: Int) {
            // Reuses the shared builder, so onSubscribe must have run first; for example, progress
            // 42 shows 42 of 100.
            notificationBuilder!!.setProgress(100, progress, false)
            val notification = notificationBuilder!!.build()
            notificationManager.notify(0, notification)
        }

        override fun onComplete() {
            val builder: NotificationCompat.Builder =
                NotificationCompat.Builder(App.getAppContext(), packageName)
                    .setContentTitle("示例应用.apk")
                    .setContentText("请点击打开")
                    .setChannelId(App.getAppContext().packageName)
                    .setSmallIcon(R.drawable.ic_file_download)
                    .setAutoCancel(true)
                    .setOnlyAlertOnce(true)
            // Tapping the finished notification opens the same install view that installApk
            // launches directly.
            val intent = Intent(Intent.ACTION_VIEW)
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            val uri: Uri
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                uri = FileProvider.getUriForFile(
                    App.getAppContext(),
                    "${App.getAppContext().packageName}.provider",
                    File(path)
                )
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            } else {
                uri = Uri.fromFile(File(path))
            }
            intent.setDataAndType(uri, "application/vnd.android.package-archive")
            // Request code 0 with FLAG_UPDATE_CURRENT makes a later completion update the existing
            // PendingIntent; FLAG_IMMUTABLE keeps its intent fixed.
            val pendingIntent = PendingIntent.getActivity(
                App.getAppContext(),
                0,
                intent,
                PendingIntent.FLAG_UPDATE_CURRENT
                        or PendingIntent.FLAG_IMMUTABLE
            )
            builder.setContentIntent(pendingIntent)
            // The failure and progress ids are cleared so only the finished notification remains.
            notificationManager.cancel(1)
            notificationManager.cancel(0)
            notificationManager.notify(2, builder.build())
            installApk(path)
        }

        override fun onNext(o: Any) {
            // Items must be Numbers; any other type throws ClassCastException here.
            updateProgress((o as Number).toInt())
        }


        override fun onError(e: Throwable) {
            Logger.error("com.garvebex.huohua.oss", e)
            val builder: NotificationCompat.Builder =
                NotificationCompat.Builder(App.getAppContext(), packageName)
                    .setContentTitle("示例应用.apk")
                    .setContentText("下载失败")
                    .setChannelId(packageName)
                    .setSmallIcon(R.drawable.ic_file_download)
                    .setOnlyAlertOnce(true)
                    .setAutoCancel(true)
            // The finished and progress ids are cleared so only the failure notification is left.
            notificationManager.cancel(2)
            notificationManager.cancel(0)
            notificationManager.notify(1, builder.build())
        }
    }

    /**
     * Launches from the application context, which is why FLAG_ACTIVITY_NEW_TASK is set; the Uri
     * choice mirrors onComplete.
     */
    private fun installApk(path: String) {
        val intent = Intent(Intent.ACTION_VIEW)
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        val uri: Uri
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            uri = FileProvider.getUriForFile(
                App.getAppContext(),  "${App.getAppContext().packageName}.provider",
                File(path)
            )
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        } else {
            uri = Uri.fromFile(File(path))
        }
        intent.setDataAndType(uri, "application/vnd.android.package-archive")
        App.getAppContext().startActivity(intent)
    }
}

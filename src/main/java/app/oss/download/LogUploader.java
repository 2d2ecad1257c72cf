/*
 * Gathers per-user log files from AppLogger's base directory and queues them for upload.
 * uploadPendingLogs treats each child directory as one user. Each file whose name lacks the
 * current date and does not yet end in .log.temp has device details appended, gains a .temp
 * suffix, and loses any OssRecord already stored for that new path. Every .log.temp file then
 * becomes a new OssRecord with a bucket URL built from the user id, the device serial and the file
 * name. Its URL is reported to the analyse service, and the user's batch is submitted to
 * OssUploadManager with RecordFileDeleter registered through onItemSuccess.
 */
package app.oss.download;

import retrofit2.Response;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.Observable;
import android.content.Context;
import android.os.Build;

import com.blankj.utilcode.util.AppUtils;
import com.garvebex.huohua.App;
import com.garvebex.huohua.core.api.HuohuaAPi;
import com.garvebex.huohua.core.api.analyse.AnalyseService;
import com.garvebex.huohua.core.db.AppDataBase;
import com.garvebex.huohua.core.db.dao.OssRecordDao;
import com.garvebex.huohua.core.db.entity.OssRecord;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;
import java.util.UUID;

import org.jetbrains.annotations.NotNull;

import kotlin.collections.ArraysKt;
import kotlin.text.StringsKt;

public final class LogUploader {
    @NotNull
    public static final LogUploader INSTANCE = new LogUploader();

    private LogUploader() {
    }

    // True for log files whose name does not contain the given date
    private static final boolean isOutdated(String dateTime, File pathFile) {
        // A null entry is never counted as outdated, so the listFiles filter skips it.
        if (pathFile == null) {
            return false;
        }
        String name = pathFile.getName();
        // The third argument makes the match ignore case. A name containing the date string counts
        // as current and is left alone; any other name counts as outdated.
        return !StringsKt.contains(name, dateTime, true);
    }

    private static final boolean isTempLogFile(File pathname) {
        String name = pathname.getName();
        // The suffix match is case-sensitive, so only names ending exactly in ".log.temp" count as
        // renamed files awaiting upload.
        return StringsKt.endsWith(name, ".log.temp", false);
    }

    /**
     * Appends one level-4 line per device property to the given file through AppLogger.logToFile,
     * in a fixed order. The logger instance is fetched from the companion again before each write.
     */
    private final void writeDeviceInfo(Context context, File file) {
        AppLogger.AppLoggerCompanion companion = AppLogger.Companion;
        AppLogger logger = companion.getInstance();
        String model = Build.MODEL;
        logger.logToFile(4, "手机型号", model, file);
        logger = companion.getInstance();
        String release = Build.VERSION.RELEASE;
        logger.logToFile(4, "系统版本", release, file);
        logger = companion.getInstance();
        String brand = Build.BRAND;
        logger.logToFile(4, "系统定制商", brand, file);
        logger = companion.getInstance();
        String device = Build.DEVICE;
        logger.logToFile(4, "设备参数  ", device, file);
        logger = companion.getInstance();
        // The SDK level is an int, so it is concatenated onto an empty string to pass logToFile a
        // String.
        logger.logToFile(4, "SDK版本号", "" + Build.VERSION.SDK_INT, file);
        logger = companion.getInstance();
        String cpuAbi = Build.CPU_ABI;
        logger.logToFile(4, "CPU类型", cpuAbi, file);
        logger = companion.getInstance();
        String cpuName = DeviceUtils.getCpuName();
        logger.logToFile(4, "CPU型号", cpuName, file);
        logger = companion.getInstance();
        String hardware = Build.HARDWARE;
        logger.logToFile(4, "硬件类型", hardware, file);
        logger = companion.getInstance();
        String host = Build.HOST;
        logger.logToFile(4, "主机", host, file);
        logger = companion.getInstance();
        String buildId = Build.ID;
        logger.logToFile(4, "生产ID", buildId, file);
        logger = companion.getInstance();
        String serial = Build.SERIAL;
        logger.logToFile(4, "序列号", serial, file);
        logger = companion.getInstance();
        String manufacturer = Build.MANUFACTURER;
        logger.logToFile(4, "ROM制造商", manufacturer, file);
        logger = companion.getInstance();
        String romTotalSize = ToastHelper.getRomTotalSize();
        logger.logToFile(4, "磁盘总大小", romTotalSize, file);
        logger = companion.getInstance();
        String romAvailableSize = ToastHelper.getRomAvailableSize();
        logger.logToFile(4, "磁盘可用大小", romAvailableSize, file);
        logger = companion.getInstance();
        String versionName = AppUtils.getAppVersionName();
        logger.logToFile(4, "app版本", versionName, file);
        companion.getInstance().logToFile(4, "课件播放器版本", ComponentUrlBuilder.Companion.getInstance().getCoursewarePlayerVersion(), file);
        companion.getInstance().logToFile(4, "电子书播放器版本", ComponentUrlBuilder.Companion.getInstance().getEbookPlayerVersion(), file);
        logger = companion.getInstance();
        // Total memory from DeviceUtils is written with a "/MB" suffix.
        logger.logToFile(4, "系统内存", DeviceUtils.getTotalMemory(context) + "/MB", file);
        logger = companion.getInstance();
        // Writes the resolution as y*x, height before width, and calls getScreenSize twice to get
        // the two values.
        logger.logToFile(4, "分辨率", ToastHelper.getScreenSize(context).y + "*" + ToastHelper.getScreenSize(context).x, file);
    }

    /**
     * Reports the device serial and one file's bucket URL to the analyse service. Subscribing and
     * observing both happen on the io scheduler, so the caller does not wait for the request. The
     * chain is subscribed without a consumer, so the response is ignored. A null at any step of
     * the chain skips the request without notice.
     */
    private final void uploadLog(String url) {
        String serialNumber = Build.SERIAL;
        AnalyseService analyseService = HuohuaAPi.INSTANCE.getAnalyseService();
        if (analyseService != null) {
            Observable<Response<Map<Object, Object>>> uploadLog = analyseService.uploadLog(serialNumber, url);
            if (uploadLog != null) {
                Observable<Response<Map<Object, Object>>> subscribeOn = uploadLog.subscribeOn(Schedulers.io());
                if (subscribeOn != null) {
                    Observable<Response<Map<Object, Object>>> observeOn = subscribeOn.observeOn(Schedulers.io());
                    if (observeOn != null) {
                        observeOn.subscribe();
                    }
                }
            }
        }
    }

    /**
     * Fetches the application context itself, so callers only pass the file.
     */
    private final void appendDeviceInfo(File logFile) {
        Context appContext = App.getAppContext();
        writeDeviceInfo(appContext, logFile);
    }

    // Marks outdated logs as *.temp, then records and uploads the pending files of every user directory
    public final void uploadPendingLogs() {
        // The stored AppTime (the server's date) is preferred, with today's date as the fallback.
        // Logs not named with it count as outdated.
        String time = UserSession.getAppTime(DateFormatter.format(System.currentTimeMillis(), DateFormatter.DATE_PATTERN));
        // Each child of the base directory is treated as one user's directory, and its name is
        // used as that user's id in records and URLs.
        File cacheDir = AppLogger.Companion.getInstance().getBaseDir();
        File[] userIdWorkspace = cacheDir.listFiles();
        Iterator userDirs = ArraysKt.toList(userIdWorkspace).iterator();
        while (userDirs.hasNext()) {
            File userDir = (File) userDirs.next();
            String userId = userDir.getName();
            // Selects files whose names lack the current date and that have not yet been renamed
            // to .log.temp.
            File[] logFiles = userDir.listFiles(candidate -> isOutdated(time, candidate) && !isTempLogFile(candidate));
            Iterator logFileIterator = ArraysKt.toList(logFiles).iterator();
            while (logFileIterator.hasNext()) {
                File logFile = (File) logFileIterator.next();
                // Device details are appended before the rename, so they end up at the tail of the
                // file that gets uploaded.
                INSTANCE.appendDeviceInfo(logFile);
                // Adding ".temp" turns a name like a.log into a.log.temp, the suffix that the
                // second scan below collects.
                File destFile = new File(logFile.getPath() + ".temp");
                logFile.renameTo(destFile);
                AppDataBase dataBase = AppDataBase.Companion.getInstance();
                OssRecordDao ossRecordDao = dataBase.ossRecordDao();
                String destFileStr = destFile.getPath();
                // Any OssRecord already stored under the new .temp path is deleted before the
                // batch below builds a fresh record for that path.
                OssRecord ossRecordWithPath = ossRecordDao.getOssRecordWithPath(destFileStr);
                if (ossRecordWithPath != null) {
                    AppDataBase currentDataBase = AppDataBase.Companion.getInstance();
                    currentDataBase.ossRecordDao().deleteOssRecord(ossRecordWithPath);
                }
            }
            // Collects every .log.temp file in the directory, including any that were already
            // present before this run.
            File[] uploadFiles = userDir.listFiles(candidate -> isTempLogFile(candidate));
            // A user directory with nothing pending submits no request.
            if (uploadFiles.length == 0) {
                continue;
            }
            ArrayList<OssRecord> tasks = new ArrayList<>();
            int length = uploadFiles.length;
            int i = 0;
            while (i < length) {
                File uploadFile = uploadFiles[i];
                String serial = Build.SERIAL;
                String name = uploadFile.getName();
                // Removes every ".temp" occurrence, not only the suffix; for example, a.log.temp
                // becomes a.log.
                String onlyFileName = StringsKt.replace(name, ".temp", "", false);
                // The URL ends with android/, then the user id, the device serial and the bare
                // file name; for example, directory u1 and file a.log.temp end it in
                // android/u1/SERIAL/a.log.
                String uploadUrl = "https://log-bucket.storage.example/android/" + userId + "/" + serial + "/" + new File(onlyFileName).getName();
                OssRecord record = new OssRecord();
                record.setPath(uploadFile.getPath());
                // Each record gets a random UUID and status 0, and it keeps the .temp path, which
                // is the path RecordFileDeleter deletes.
                record.setId(UUID.randomUUID().toString());
                record.setUserId(userId);
                record.setStatus(0);
                record.setUrl(uploadUrl);
                tasks.add(record);
                // The URL is reported once per file, before the user's batch is submitted.
                INSTANCE.uploadLog(uploadUrl);
                i++;
            }
            // One DownloadRequest per user carries all of that user's records, with
            // RecordFileDeleter passed to onItemSuccess.
            DownloadCallbacks downloadCallbacks = new DownloadCallbacks();
            downloadCallbacks.onItemSuccess(RecordFileDeleter.INSTANCE);
            DownloadRequest request = new DownloadRequest(userId, tasks, downloadCallbacks);
            OssUploadManager.Companion.getInstance().submit(request);
        }
    }
}

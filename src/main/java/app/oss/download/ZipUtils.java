/*
 * Checks, reads and extracts zip archives with zip4j and java.io. isValidZip looks only for the
 * end-of-central-directory signature in the last 22 bytes, and isCoursewarePackage builds on it.
 * readEntryAsString and readMainJson return one entry's text without writing files. unzipStream
 * and unzipWithProgress write entries under a target directory, skipping names containing "../"
 * and any whose canonical path falls outside it. Several methods print caught exceptions and fall
 * back to null, 0 or false, while unzipWithProgress and unzip let theirs propagate.
 */
package app.oss.download;

import android.util.Log;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.StringWriter;
import java.util.List;

import net.lingala.zip4j.ZipFile;
import net.lingala.zip4j.exception.ZipException;
import net.lingala.zip4j.io.inputstream.ZipInputStream;
import net.lingala.zip4j.model.AbstractFileHeader;
import net.lingala.zip4j.model.FileHeader;

public class ZipUtils {

    /**
     * Receives events from unzipWithProgress: start once before the first entry, onProgress after
     * every buffer written with cumulative and total byte counts, and onComplete once after all
     * headers are processed.
     */
    public interface ZipProgressCallback {
        void start();

        /**
         * @param currentUncompressedSize 当前解压的文件大小
         * @param totalUnCompressedSize   zip包文件解压前大小
         * @return 是否取消解压操作
         */
        boolean onProgress(long currentUncompressedSize, long totalUnCompressedSize);

        void onComplete();
    }

    /**
     * 检查压缩包是否完整
     *
     * @param zipPath .
     * @return true 完整的zip包, false，不完整的zip包
     */
    public static boolean isValidZip(String zipPath) {
        if (zipPath == null) {
            return false;
        }
        // 22 bytes is the size of a zip end-of-central-directory record with no comment, so a
        // shorter file cannot hold one.
        byte[] buffer = new byte[22];
        try {
            java.io.File file = new java.io.File(zipPath);
            if (!file.canRead()) {
                Logger.e("com.example.app", file.toString() + " can not read");
                return false;
            }
            long len = file.length();
            if (len < 22) {
                Logger.e("com.example.app", "zip file size is lt 22");
                return false;
            }
            FileInputStream fileInputStream = new FileInputStream(file);
            try {
                // Moves to the file's last 22 bytes; an archive with a trailing comment places the
                // record earlier, and the check below then returns false.
                fileInputStream.skip(len - 22);
                fileInputStream.read(buffer, 0, 22);
            } finally {
                fileInputStream.close();
            }
            // Only the record's four-byte signature is compared, not the rest of the record.
            if (buffer[0] == 0x50 && buffer[1] == 0x4B && buffer[2] == 0x05 && buffer[3] == 0x06) {
                // 验证成功，ZIP 文件完整
                return true;
            } else {
                // 验证失败，ZIP 文件可能损坏
                return false;
            }

        } catch (Exception e) {
            e.printStackTrace();
            Logger.e("com.example.app", "checkZipIntegrity()  " + e.getMessage());
            return false;
        }
    }

    /**
     * Compares canonical paths, so "." and ".." segments and symbolic links are resolved before
     * the prefix test. Adding the separator to the prefix keeps a sibling such as /data/out2 from
     * passing for the base /data/out. The base itself also counts as inside.
     */
    private static boolean isInsideDir(java.io.File file, String baseDir) throws IOException {
        String base = new java.io.File(baseDir + java.io.File.separator).getCanonicalPath();
        String path = file.getCanonicalPath();
        String prefix = base.endsWith(java.io.File.separator) ? base : base + java.io.File.separator;
        return path.equals(base) || path.startsWith(prefix);
    }

    /**
     * Either argument may be null. The output is closed first, and an exception from it propagates
     * before the input is closed.
     */
    private static void closeStreams(ZipInputStream zipInputStream, OutputStream outputStream) throws IOException {
        if (outputStream != null) {
            outputStream.close();
        }
        if (zipInputStream != null) {
            zipInputStream.close();
        }
    }

    /**
     * 从ZIP包中读取指定文件（不解压）
     *
     * @param zipInputStream   输入流
     * @param targetEntryName  目标文件路径
     * @return 文件内容（转为字符串），未找到或失败返回 null
     */
    public static String readEntryAsString(InputStream zipInputStream, String targetEntryName) {
        ZipInputStream zis =null;
        ByteArrayOutputStream buffer = null;
        try {
            zis = new ZipInputStream(zipInputStream);
            AbstractFileHeader entry;
            // Scans entries in stream order and returns the first whose full name, folder prefix
            // included, equals targetEntryName exactly; names containing "../" are passed over
            // without comparison.
            while ((entry = zis.getNextEntry()) != null) {
                String name = entry.getFileName();
                // 安全检查：防止目录遍历攻击
                if (name.contains("../")) continue;
                if (!name.equals(targetEntryName) ) {
                    continue;
                }
                buffer = new ByteArrayOutputStream();
                int len;
                byte[] b = new byte[40 * 1024];
                // Copies the current entry in 40 KB reads until the zip stream reports the end of
                // that entry with -1.
                while ((len = zis.read(b)) != -1) {
                    buffer.write(b, 0, len);
                }
                buffer.flush();
                // The bytes are decoded with the platform default charset.
                return buffer.toString();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }finally {
            if (buffer != null) {
                try {
                    buffer.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (zis != null) {
                try {
                    zis.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        // Reached when no entry matches or when an IOException ends the scan.
        return null; // 未找到文件
    }


    /**
     * 读取 ZIP 中 main*.json 文件的内容（不解压）
     *
     * @param zipFilePath ZIP 文件路径
     * @return main*.json 文件的内容字符串，失败返回 null
     */
    public static String readMainJson(String zipFilePath){
        ZipFile zipFile = new ZipFile(zipFilePath);
        try {
            FileHeader lastEntry = null;
            // Keeps the matching non-directory entry with the greatest name by String.compareTo,
            // so main10.json loses to main2.json because '2' sorts after '1'. The prefix test
            // covers the full entry path, so data/main.json never matches while main/x.json does.
            for (FileHeader entry : zipFile.getFileHeaders()) {
                String name = entry.getFileName();
                if (name.contains("../")) continue;
                if (entry.isDirectory()) continue;
                String entryFileName = entry.getFileName();
                if (entryFileName.startsWith("main") && entryFileName.endsWith("json")) {
                    if (lastEntry == null || lastEntry.getFileName().compareTo(entry.getFileName()) < 0) {
                        lastEntry = entry;
                    }
                }
            }
            if (lastEntry != null) {
                // The entry is decoded through InputStreamReader with the platform default charset
                // and read 1024 chars at a time.
                InputStream is = zipFile.getInputStream(lastEntry);
                InputStreamReader reader = new InputStreamReader(is);
                BufferedReader bufferedReader = new BufferedReader(reader);
                try {
                    char[] rs = new char[1024];
                    StringWriter writer = new StringWriter();
                    int read = 0;
                    while ((read = bufferedReader.read(rs)) != -1){
                        writer.write(rs,0, read);
                    }
                    String json = writer.toString();
                    writer.close();
                    return json;
                } finally {
                    bufferedReader.close();
                    is.close();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Reached when nothing matches or when any exception is caught.
        return null; // 未找到 main*.json
    }
    /**
     * 获取 zip 包解压后的总大小
     */
    public static long getUncompressedTotalSize(String filePath) {
        long totalUNCompressedSize = 0L;
        ZipFile zip = new ZipFile(filePath);
        // A missing file returns 0 before headers are read. Otherwise sizes come from the central
        // directory headers without extracting; names containing "../" are left out, and a
        // ZipException while reading headers leaves the total at 0.
        if (!zip.getFile().exists()) {
            return 0;
        }
        try {
            List<FileHeader> headersList = zip.getFileHeaders();
            int size = headersList.size();
            for (int i = 0; i < size; i++) {
                FileHeader fileHeader = headersList.get(i);
                String name = fileHeader.getFileName();
                if (name.contains("../")) continue;
                totalUNCompressedSize += fileHeader.getUncompressedSize();
            }
        } catch (ZipException e) {
            e.printStackTrace();
        }
        return totalUNCompressedSize;
    }


    /**
     * 将输入流中的ZIP文件解压到指定路径
     *
     * @param zipInputStream 输入流
     * @param targetPath     目标路径
     */
    public static void unzipStream(InputStream zipInputStream, String targetPath) {
        ZipInputStream zis = null;
        InputStream bis = null;
        OutputStream os = null;

        try {
            zis = new ZipInputStream(zipInputStream);
            byte[] buffer = new byte[40 * 1024];

            AbstractFileHeader entry;
            // Entries come in stream order, and each passes the literal "../" test and then
            // isInsideDir on its canonical path before anything is written. An exception inside
            // one entry is logged and the loop moves on; one from reading entry headers ends the
            // whole extraction.
            while ((entry = zis.getNextEntry()) != null) {
                String name = entry.getFileName();

                // 安全检查：防止目录遍历攻击
                if (name.contains("../")) {
                    continue;
                }

                try {
                    java.io.File entryFile = new java.io.File(targetPath, entry.getFileName());
                    if (!isInsideDir(entryFile, targetPath)) {
                        continue;
                    }
                    if (entry.isDirectory()) {
                        // 创建目录
                        java.io.File dir = new java.io.File(targetPath, entry.getFileName());
                        dir.mkdirs();
                    } else {
                        // 创建文件
                        java.io.File file = new java.io.File(targetPath, entry.getFileName());
                        java.io.File parentDir = file.getParentFile();
                        // Parent folders are made here because a file entry can arrive without an
                        // earlier directory entry for its folder.
                        if (!parentDir.exists()) {
                            parentDir.mkdirs();
                        }

                        os = new BufferedOutputStream(new FileOutputStream(file));
                        bis = new BufferedInputStream(zis);

                        int len;
                        // Reads go to zis directly, which returns -1 at the end of the current
                        // entry, so each file receives only its own bytes.
                        while ((len = zis.read(buffer)) != -1) {
                            os.write(buffer, 0, len);
                        }
                        os.flush();

                        if (os != null) {
                            try {
                                os.close();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                } catch (Exception e) {
                    Logger.e("com.example.app", e.getMessage());
                    if (os != null) {
                        try {
                            os.close();
                        } catch (IOException ioe) {
                            ioe.printStackTrace();
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            Logger.e("com.example.app", e.getMessage());
        } finally {
            if (zis != null) {
                try {
                    zis.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (bis != null) {
                try {
                    bis.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }


    /**
     * 解压 zip 并回调进度
     *
     * @param zipFilePath zip 路径
     * @param destDir     目标目录
     * @param password    密码
     * @param callback    回调接口
     */
    public static void unzipWithProgress(String zipFilePath, String destDir, String password, ZipProgressCallback callback) throws IOException {
        ZipFile zipFile = new ZipFile(zipFilePath);

        // A missing archive returns at once, so the callback gets neither start nor onComplete.
        if (!zipFile.getFile().exists()) return;
        if (zipFile.isEncrypted()) {
            // The password is used only for encrypted archives; in that case a null password
            // throws here.
            zipFile.setPassword(password.toCharArray());
        }

        List<FileHeader> headersList = zipFile.getFileHeaders();
        int size = headersList.size();

        // The total counts every header, including ones skipped later, so the final progress can
        // stay below it. For example, entries of 30 KB and 50 KB give 80 KB, and the first read of
        // the second file reports 30 KB plus that read's length, since unCompreSize carries across
        // files.
        long totalSize = 0;
        for (int i = 0; i < size; i++) {
            FileHeader fileHeader = headersList.get(i);
            totalSize += fileHeader.getUncompressedSize();
        }

        if (callback != null) {
            callback.start();
        }

        FileHeader fileHeader;
        int len = 0;
        long unCompreSize = 0;
        ZipInputStream inputStream = null;
        OutputStream outputStream = null;
        for (int i = 0; i < size; i++) {
            fileHeader = headersList.get(i);
            try {
                if (fileHeader == null) {
                    continue;
                }
                String fileName = fileHeader.getFileName();
                if (fileName.contains("../")) continue;
                String targetFilePath = destDir + java.io.File.separator + fileHeader.getFileName();
                java.io.File targetFile = new java.io.File(targetFilePath);
                // The same two-step guard as unzipStream: the literal "../" test first, then
                // canonical containment within destDir.
                if (!isInsideDir(targetFile, destDir)) continue;

                if (!fileHeader.isDirectory()) {
                    java.io.File parentFile = targetFile.getParentFile();
                    if (!parentFile.exists()) {
                        parentFile.mkdirs();
                    }
                } else {
                    // Directory entries only create the folder and open no streams.
                    targetFile.mkdirs();
                    continue;
                }

                inputStream = zipFile.getInputStream(fileHeader);
                outputStream = new FileOutputStream(targetFile);

                byte[] buff = new byte[40 * 1024];
                boolean cancel = false;
                while ((len = inputStream.read(buff)) != -1) {
                    outputStream.write(buff, 0, len);
                    unCompreSize += len;
                    if (callback != null) {
                        cancel = callback.onProgress(unCompreSize, totalSize);
                        // After a true return, the partly written file stays on disk, its streams
                        // are closed below, and extraction goes on with the next header;
                        // onComplete still fires at the end.
                        if (cancel) {
                            // 只结束当前文件的写入
                            break;
                        }
                    }
                }

                closeStreams(inputStream, outputStream);
            } catch (Exception e) {
                e.printStackTrace();
                AppLogger.Companion.getInstance().log(Log.ERROR, "ZIP", "file name :" + fileHeader.getFileName() + "  >>" + e.getMessage());
                try {
                    closeStreams(inputStream, outputStream);
                } catch (IOException ioe) {
                    ioe.printStackTrace();
                }
                continue;
            }
        }
        if (callback != null) {
            callback.onComplete();
        }

        try {
            closeStreams(inputStream, outputStream);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /*
     * @description 只要有一个文件解压失败, 就会抛出异常
     */
    public static void unzip(String zipFilePath, String destDir) throws ZipException {
        // Hands the whole extraction to zip4j's extractAll, with no progress reporting, password
        // or per-entry handling in this method.
        ZipFile zipFile = new ZipFile(zipFilePath);
        zipFile.extractAll(destDir);
    }

    /** Size in bytes of the file at filePath; 0 when there is none. */
    public static long getFileSize(String filePath) {
        return new java.io.File(filePath).length();
    }

    /** A courseware package is a whole zip holding a main*.json at its top. */
    public static boolean isCoursewarePackage(String filePath) {
        // The tail-signature check runs first, so a truncated or non-zip file is rejected before
        // zip4j parses its headers.
        if (!isValidZip(filePath)) {
            return false;
        }
        try {
            for (FileHeader entry : new ZipFile(filePath).getFileHeaders()) {
                String name = entry.getFileName();
                // Requiring no "/" limits the match to the archive root; for example, main_v2.json
                // matches while lessons/main.json and main/a.json do not. The first such entry
                // decides.
                if (!entry.isDirectory() && !name.contains("/") && name.startsWith("main") && name.endsWith("json")) {
                    return true;
                }
            }
        } catch (ZipException e) {
            e.printStackTrace();
        }
        return false;
    }
}

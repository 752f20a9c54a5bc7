/*
 * Manages the local folder where expression packs are downloaded and unpacked. The constructor
 * picks the external Downloads files directory when an SD card is available, or internal files
 * otherwise, and derives a share_expression subfolder from it. write2SDFromInput copies a stream
 * into a newly created file. unZipFile feeds selected zip entries through it, collects the written
 * files and records their total size in originalSize. Static helpers make directory paths end in a
 * separator and delete single files or whole trees.
 */
package com.taobao.share.screenshot;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Environment;
import android.os.StatFs;
import android.taobao.util.MemoryMgr;
import android.text.TextUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * 文件操作工具类
 */
public class FileUtils {

    private static final String TAG = "FileUtils";
    private static final int BASE_SIZE = 1024;
    private static final int COPY_BUFFER_SIZE = 8192;

    // 生成的缩略图的宽度
    private static final int THUMBNAILWIDTH = 256;
    // 生成的缩略图的高度
    private static final int THUMBNAILHEIGHT = 256;

    //表情包下载存放路径
    private String mSDPath;
    private String mSavePath;
    private String mRoot;

    //解压表情包时记录表情包文件的原始大小
    private long originalSize = 0;

    public FileUtils(Context context) {
        //设置SD路径
        //1. 检测SD卡是否存在
        //2. 检测外部存储空间是否存在
        if (MemoryMgr.checkSDCard() && (context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS) != null)) {
            //获得SD路径
            mSDPath = context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS).getAbsolutePath();
        } else {
            mSDPath = context.getFilesDir().getAbsolutePath();
        }
        // Normalising first makes the concatenation below turn, for example, "/x/Download" into
        // "/x/Download/share_expression/".
        mSDPath = checkDirectoryPath(mSDPath);
        mSavePath = mSDPath + "share_expression/";
    }

    /**
     * 获取系统SD卡路径
     */
    public String getSDPath() {
        return mSDPath;
    }

    /**
     * 设置自定义sd卡路径
     *
     * @param path sd路径
     */
    public void setSDPath(String path) {
        // Only mSDPath changes here: mSavePath keeps the value built in the constructor, while
        // getSDFreeSize reads the new path.
        mSDPath = path;
    }

    public String getSavePath() {
        return mSavePath;
    }

    /**
     * 在SD卡上创建文件
     */
    public File createSDFile(String fileName) {
        File file = null;
        try {
            // An empty name returns null at once. A bare name with no parent directory fails at
            // getParentFile below and also ends as null through the catch.
            if (TextUtils.isEmpty(fileName)) {
                return file;
            }
            file = new File(fileName);
            if (file.exists()) {
                // Any existing file is deleted before createNewFile runs, so the caller starts
                // writing to an empty file.
                file.delete();
            }
            // mkdirs creates every missing ancestor. Its result is ignored, so a failure shows up
            // as an IOException from createNewFile, which the catch turns into null.
            if (!file.getParentFile().exists()) {
                if (file.getParentFile().mkdirs()) {
                }
            }
            file.createNewFile();
        } catch (Exception ex) {
            ex.printStackTrace();
            file = null;
        }
        return file;
    }

    /**
     * 在SD卡上创建目录
     */
    public File createSDDir(String dirName) {
        File file = null;
        try {
            file = new File(dirName);
            if (!file.exists()) {
                // mkdir creates only the last path element, so a missing parent makes it fail and
                // the method return null. A path that already exists is returned as is.
                if (!file.mkdir()) {
                    file = null;
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            file = null;
        }
        return file;
    }

    /**
     * 将一个InputStream里面的数据写入到SD卡中
     */
    public File write2SDFromInput(String path, String fileName,
                                  InputStream input) {
        File file = null;
        OutputStream output = null;
        try {
            // The path is normalised so that "a/b" plus "c.png" becomes "a/b/c.png".
            path = FileUtils.checkDirectoryPath(path);
            file = createSDFile(path + fileName);
            if (file == null) {
                return file;
            }
            output = new FileOutputStream(file);
            byte buffer[] = new byte[COPY_BUFFER_SIZE];
            int length = 0;
            // The loop ends when read returns -1 at end of stream, and it would also stop on a
            // zero-length read.
            while ((length = input.read(buffer)) > 0) {
                output.write(buffer, 0, length);
            }
            output.flush();
        } catch (Exception ex) {
            ex.printStackTrace();
            // On any failure a partly written file is removed and null is returned.
            if (file != null) {
                file.delete();
            }
            file = null;
        } finally {
            try {
                // Both streams are closed in every case, so this method consumes and closes the
                // caller's input. A null output, left by the early return, throws here and is
                // ignored.
                output.close();
            } catch (Exception e) {
            }
            try {
                input.close();
            } catch (Exception e) {
            }
        }
        return file;
    }

    /**
     * 判断文件是否存在
     */
    public boolean isFileExist(String fileName) {
        File file = new File(fileName);
        return file.exists();
    }

    /**
     * 解压文件并返回所有解压出来的文图片文件
     */
    public ArrayList<File> unZipFile(File file, String destPath, String keyWord) {
        ArrayList<File> list = new ArrayList<File>();
        // An empty destination returns an empty list without opening the zip.
        if (TextUtils.isEmpty(destPath)) {
            return list;
        }
        destPath = FileUtils.checkDirectoryPath(destPath);
        File desDir = new File(destPath);
        if (!desDir.exists()) {
            // mkdir creates only one level; deeper missing folders are made later by
            // createSDFile's mkdirs.
            desDir.mkdir();
        }
        ZipFile zipfile = null;
        // originalSize is reset on each call, so it reflects only the most recent archive.
        originalSize = 0;
        try {
            zipfile = new ZipFile(file);
            Enumeration<ZipEntry> entries = (Enumeration<ZipEntry>) zipfile.entries();
            ZipEntry zipentry;
            while (entries.hasMoreElements()) {
                zipentry = entries.nextElement();
                String strName = zipentry.getName();
                // Only entries whose names begin with keyWord are considered. For example, keyWord
                // "pack/" keeps "pack/a.png" and skips "other/a.png".
                if (!strName.startsWith(keyWord)) {
                    continue;
                }
                String filePath = destPath + strName;
                File desFile = new File(filePath);
                // Each entry name is joined to destPath and resolved canonically. A name such as
                // "../x.png" resolves outside desDir and is skipped.
                if (!isInsideDirectory(desDir, desFile)) {
                    continue;
                }
                // Entries reporting size zero, such as directory entries, are skipped.
                if (zipentry.getSize() == 0) {
                    continue;
                }
                // The size is added before the format filter, so originalSize also counts matching
                // entries that are not extracted, for example a .gif.
                originalSize += zipentry.getSize();
                if (!isConventionFormat(desFile)) {
                    continue;
                }
                //用输入流做个重定向
                InputStream in = zipfile.getInputStream(zipentry);
                if (in == null) {
                    continue;
                }
                // The parent directory and the file name are passed separately, so nested archive
                // paths are recreated under destPath.
                File temp = write2SDFromInput(desFile.getParentFile().getAbsolutePath(),
                        desFile.getName(), in);
                if (temp != null) {
                    list.add(temp);
                }
                in.close();
            }
        } catch (Exception e) {
        }

        // Any exception above ends extraction silently. Files written so far are still returned,
        // and the zip is closed here.
        if (zipfile != null) {
            try {
                zipfile.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        return list;
    }

    /**
     * 判断文件是否位于指定目录之内
     */
    private static boolean isInsideDirectory(File dir, File file) {
        try {
            String dirPath = dir.getCanonicalPath();
            // Appending a separator stops a sibling such as "/d/pack2" from matching "/d/pack" by
            // prefix.
            if (!dirPath.endsWith(File.separator)) {
                dirPath += File.separator;
            }
            return file.getCanonicalPath().startsWith(dirPath);
        } catch (IOException e) {
            // If a canonical path cannot be computed, the file is treated as outside the
            // directory.
            return false;
        }
    }

    /**
     * 判断解压出来的文件格式是否是规定的格式 txt/jpeg/png/jpg
     */
    private boolean isConventionFormat(File file) {
        String fileName = file.getName();
        // The suffix match is case-sensitive, so "A.PNG" is rejected.
        if (fileName.endsWith(".txt")
                || fileName.endsWith(".jpeg")
                || fileName.endsWith(".png")
                || fileName.endsWith(".jpg")) {
            return true;
        }
        return false;
    }

    public Bitmap getImageFromPath(String path) {
        return GetImage.getBitmapFromAbsplutePath(path);
    }

    /**
     * 保证路径以'/'结尾
     */
    public static String checkDirectoryPath(String path) {
        if (TextUtils.isEmpty(path)) {
            // An empty path falls back to the system download cache directory.
            path = Environment.getDownloadCacheDirectory().getAbsolutePath();
        }
        if (!path.endsWith(File.separator)) {
            path += File.separator;
        }
        return path;
    }

    /**
     * SD卡是否存在
     */
    public boolean isMounted() {
        return Environment.MEDIA_MOUNTED.equals(Environment
                .getExternalStorageState());
    }

    /**
     * SD卡剩余空间,单位kb
     */
    public long getSDFreeSize() {
        try {
            StatFs sf = new StatFs(mSDPath);
            long blockSize = sf.getBlockSize();
            long freeBlocks = sf.getAvailableBlocks();
            // For example, 2000 free blocks of 4096 bytes give 8192000 / 1024 = 8000 KB. Any error
            // reports 0.
            return (freeBlocks * blockSize) / BASE_SIZE; // 单位KB
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * 删除文件 1.文件目录不存在就返回true 并且不删除 2.删除文件目录下的所有文件包括文件夹 3.删除文件目录成功就返回true
     */
    public static boolean deleteFile(File file) {
        // A file that does not exist counts as deleted, and true is returned.
        boolean result = true;
        if (file.exists()) {
            if (file.isDirectory()) {
                File[] files = file.listFiles();
                if (files != null) {
                    for (File tempFile : files) {
                        // Every child is still visited after a failure, because deleteFile runs
                        // before the && check. Once result is false it stays false.
                        if (!(deleteFile(tempFile) && result)) {
                            result = false;
                        }
                    }
                }
                // The directory itself is removed only when all of its children were deleted.
                if (result) {
                    try {
                        result = file.delete();
                    } catch (Exception e) {
                        e.printStackTrace();
                        result = false;
                    }
                }
            } else {
                try {
                    result = file.delete();
                } catch (Exception e) {
                    e.printStackTrace();
                    result = false;
                }
            }
        }
        return result;
    }

    public static boolean deleteFile(String fileName) {
        // An empty name returns true without touching the disk.
        if (TextUtils.isEmpty(fileName)) {
            return true;
        }
        File file = new File(fileName);
        return deleteFile(file);
    }
}

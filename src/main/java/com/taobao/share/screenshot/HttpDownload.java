/*
 * Downloads a file over HTTP and stores it locally. downloadFile first checks that external
 * storage is mounted, that some network is connected or connecting, and that at least 512 KB is
 * free. It then deletes any old copy, fetches the whole body into memory with
 * getInputStreamFromUrl, and writes it through FileUtils.write2SDFromInput.
 */
package com.taobao.share.screenshot;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

import anetwork.channel.Request;
import anetwork.channel.Response;
import anetwork.channel.entity.RequestImpl;
import anetwork.channel.http.HttpNetwork;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.InputStream;
import java.net.URI;

public class HttpDownload {

    // 下载前要求的最小SD卡剩余空间,单位kb
    private static final int EXPRESSIONS_BAG_SIZE = 512;
    private static final String TAG = "HttpDownload";

    /**
     * 根据网络地址获取该地址返回的数据
     */
    public byte[] getInputStreamFromUrl(String urlStr, Context context) {
        byte[] resultbyte = null;
        try {
            URI requestURI = new URI(urlStr);
            Request mRequest = new RequestImpl(requestURI);
            mRequest.setFollowRedirects(true);
            HttpNetwork httpNetwork = new HttpNetwork(context);
            Response httpResponse = httpNetwork.syncSend(mRequest, null);
            int statusCode = httpResponse.getStatusCode();
            // Only status 200 yields bytes. Any other status, or an exception, returns null.
            if (statusCode == 200) {
                resultbyte = httpResponse.getBytedata();
            }
            return resultbyte;
        } catch (Exception e) {
            Log.e(TAG, "getInputStreamFromUrl failed:" + e.toString());
        }
        return resultbyte;
    }



    /**
     * 从指定的URL中下载文件
     *
     * @param context
     * @param path     文件路径
     * @param fileName 文件名
     * @param urlStr   完整的url地址 String
     */
    public File downloadFile(String urlStr, String path, String fileName, Context context) {
        Log.i(TAG, "downloadFile urlStr=" + urlStr + " path=" + path + " fileName=" + fileName);
        File resultFile = null;
        InputStream inputStream = null;
        FileUtils fileUtils = new FileUtils(context);
        // Free space is measured at FileUtils' own SD path, not at the path argument. If any check
        // fails, nothing is downloaded and null is returned.
        if (fileUtils.isMounted()
                && isNetworkAvailable(context)
                && fileUtils.getSDFreeSize() >= EXPRESSIONS_BAG_SIZE) {
            // 保证路径以'/'结尾
            path = FileUtils.checkDirectoryPath(path);
            try {
                // Any file already at the target is removed before fetching, so a failed download
                // leaves no old copy behind.
                FileUtils.deleteFile(path + fileName);
                byte[] resultbyte = getInputStreamFromUrl(urlStr, context);
                // A null body makes this constructor throw. The catch logs it and resultFile stays
                // null.
                inputStream = new ByteArrayInputStream(resultbyte);
                resultFile = fileUtils.write2SDFromInput(path, fileName, inputStream);

                Log.i(TAG, "downloadFile the download file is: " + resultFile.getAbsolutePath());
            } catch (Exception e) {
                Log.e(TAG, "downloadFile failed: " + e.toString());
            } finally {
                try {
                    inputStream.close();
                } catch (Exception e) {
                    Log.e(TAG, "downloadFile failed: " + e.toString());
                }
            }
        }
        return resultFile;
    }

    private boolean isNetworkAvailable(Context context) {

        if (context == null) {
            return false;
        }

        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm != null) {
            NetworkInfo[] info = cm.getAllNetworkInfo();
            if (info != null) {
                for (int i = 0; i < info.length; i++) {
                    // Any single network in the CONNECTED or CONNECTING state counts, so a
                    // connection still being set up passes the check.
                    if (info[i].getState() == NetworkInfo.State.CONNECTED || info[i].getState() == NetworkInfo.State.CONNECTING) {
                        return true;
                    }
                }
            }
        }
        return false;
    }


}

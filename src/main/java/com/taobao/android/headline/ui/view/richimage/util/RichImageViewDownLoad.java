/*
 * Saves a remote image into external storage. start first looks up the URL's encoded cache key in
 * Fresco's main disk cache and then its small-image disk cache. On a hit, the cached file is
 * copied byte for byte to a new timestamped path. On a miss, the image is fetched and decoded
 * through the pipeline, and the bitmap is re-encoded as JPEG. The saved path goes to the media
 * scanner, and the IDownLoadListener hears success or failure for the URL. Set the storage
 * directory and listener before calling start.
 */
package com.taobao.android.headline.ui.view.richimage.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;

import com.facebook.binaryresource.BinaryResource;
import com.facebook.binaryresource.FileBinaryResource;
import com.facebook.cache.common.CacheKey;
import com.facebook.cache.disk.DiskStorageCache;
import com.facebook.common.executors.CallerThreadExecutor;
import com.facebook.common.references.CloseableReference;
import com.facebook.datasource.DataSource;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.cache.DefaultCacheKeyFactory;
import com.facebook.imagepipeline.core.ImagePipeline;
import com.facebook.imagepipeline.core.ImagePipelineFactory;
import com.facebook.imagepipeline.datasource.BaseBitmapDataSubscriber;
import com.facebook.imagepipeline.image.CloseableImage;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;

import java.io.File;

public class RichImageViewDownLoad {
	/**
	 * Subdirectory relative to the external storage root; setStoragePath replaces it.
	 */
	private final String Default_Storage_Path = "external_storage_path";
	private String mExternalStoragePath = Default_Storage_Path;
	private IDownLoadListener mListener;

	public void setStoragePath(String dirPath) {
		mExternalStoragePath = dirPath;
	}

	public void setListener(IDownLoadListener listener) {
		mListener = listener;
	}

	public void start(String imageUrl, Context context) {
		final String srcFilePath = getCachePath(imageUrl);
		// Null when storage is unavailable or the directory cannot be made.
		final String dstFilePath = getDstFilePath(imageUrl, mExternalStoragePath);
		if (!TextUtils.isEmpty(srcFilePath)) {
			// copyCacheFile derives its own destination path from the same URL and directory.
			boolean success = copyCacheFile(imageUrl, srcFilePath);
			if (success) {
				ExternalStorageFileUtil.updateSystemDatabase(dstFilePath, context);
				notifyDownSuccess(imageUrl);
			}else {
				notifyDownFailed(imageUrl);
			}
		} else {
			// On a cache miss the listener is notified later, from the data source subscriber.
			sendDownRequest(imageUrl, context, dstFilePath);
		}
	}

	private static String getDstFilePath(String imageUrl, String externalPath) {
		String dstFilePath = null;
		String dstFileName = ExternalStorageFileUtil.makeNewFilePath(imageUrl);
		if (!TextUtils.isEmpty(dstFileName)) {
			dstFilePath = ExternalStorageFileUtil.getFilePathFromFileName(externalPath, dstFileName);
		}
		return dstFilePath;
	}

	private boolean copyCacheFile(String imageUrl, String srcFilePath) {
		boolean bSuccess = false;
		String dstFilePath = getDstFilePath(imageUrl, mExternalStoragePath);
		if (!TextUtils.isEmpty(dstFilePath)) {
			bSuccess = ExternalStorageFileUtil.copyFile(srcFilePath, dstFilePath);
		}
		return bSuccess;
	}

	private void notifyDownSuccess(String imageUrl) {
		if (mListener != null) {
			mListener.onSuccess(imageUrl);
		}
	}

	private void notifyDownFailed(String imageUrl) {
		if (mListener != null) {
			mListener.onFailed(imageUrl);
		}
	}

	private String getCachePath(String imageUrl) {
		String filePath = null;
		final CacheKey cacheKey = getCacheKey(imageUrl);
		if (cacheKey != null) {
			DiskStorageCache diskMainStorageCache = ImagePipelineFactory.getInstance().getMainDiskStorageCache();
			DiskStorageCache diskSmallStorageCache = ImagePipelineFactory.getInstance().getSmallImageDiskStorageCache();
			// The main cache is checked before the small-image cache. The result is null when
			// neither holds the key.
			if (diskMainStorageCache != null && diskMainStorageCache.hasKey(cacheKey))
				filePath = getFilePathFromDiskCache(diskMainStorageCache, cacheKey);
			else if (diskSmallStorageCache != null && diskSmallStorageCache.hasKey(cacheKey))
				filePath = getFilePathFromDiskCache(diskSmallStorageCache, cacheKey);
		}
		return filePath;
	}

	private void sendDownRequest(final String imageUrl, final Context context, final String dstFilePath) {
		Uri uri = Uri.parse(imageUrl);
		ImageRequest imageRequest = ImageRequestBuilder.newBuilderWithSource(uri).setProgressiveRenderingEnabled(true).build();
		ImagePipeline imagePipeline = Fresco.getImagePipeline();
		DataSource<CloseableReference<CloseableImage>> dataSource = imagePipeline.fetchDecodedImage(imageRequest, context);
		// The bitmap is valid only during onNewResultImpl, so it is written inside the callback.
		// CallerThreadExecutor runs that callback on whichever thread delivers the result.
		dataSource.subscribe(new BaseBitmapDataSubscriber() {
			@Override
			public void onNewResultImpl(Bitmap bitmap) {
				ExternalStorageFileUtil.saveBitmapToFile(bitmap, dstFilePath);
				ExternalStorageFileUtil.updateSystemDatabase(dstFilePath, context);
				notifyDownSuccess(imageUrl);
			}

			@Override
			public void onFailureImpl(DataSource dataSource) {
				notifyDownFailed(imageUrl);
			}
		}, CallerThreadExecutor.getInstance());
	}

	private CacheKey getCacheKey(String imageUrl) {
		// The key must match the one the pipeline stored the download under, or the disk lookup
		// misses.
		final ImageRequest imageRequest = ImageRequest.fromUri(Uri.parse(imageUrl));
		return DefaultCacheKeyFactory.getInstance().getEncodedCacheKey(imageRequest);
	}

	/**
	 * The cast assumes the cache's storage is file-backed. Null when the cache or resource is
	 * absent.
	 */
	public String getFilePathFromDiskCache(DiskStorageCache diskcache, CacheKey key) {
		String filePath = null;
		if (diskcache != null) {
			BinaryResource resource = diskcache.getResource(key);
			if (resource != null) {
				File file = ((FileBinaryResource) resource).getFile();
				if (file != null) {
					filePath = file.getPath();
				}
			}
		}
		return filePath;
	}

}

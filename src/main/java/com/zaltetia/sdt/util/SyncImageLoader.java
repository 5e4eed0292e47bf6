/*
 * Loads bitmaps for list items off the UI thread and delivers them, keyed by a caller tag, to an
 * OnImageLoadListener through a Handler. Each request first checks an in-memory map of soft
 * references. It then calls loadImageFromUrl, which asks DBUtilTools for a recorded file path and
 * either reads that file or downloads the image. Downloads are written to disk on a further
 * thread. lock, unlock and restore toggle mAllowLoad, which decides on the UI side whether a
 * finished bitmap is delivered.
 */
package com.zaltetia.sdt.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.SoftReference;
import java.util.concurrent.ConcurrentHashMap;

/**
 * List图像加载类
 * 
 * 
 */
public class SyncImageLoader {
	private Object lock = new Object(); // 获到图片进程锁
	private boolean mAllowLoad = true; // 是否允许加载图像
	private boolean firstLoad = true; // 首次显示需要加载图片
	private int mStartLoadLimit = 0; // 开始加载图片的位置
	private int mStopLoadLimit = 0; // 停止加载图片的位置

	/**
	 * Bound to the looper of the thread that builds the loader, so results run on that thread;
	 * building it on a thread without a looper throws.
	 */
	final Handler handler = new Handler(); // handler处理

	/**
	 * Soft references let the VM reclaim bitmaps under memory pressure; a cleared entry stays in
	 * the map until a reload replaces it.
	 */
	private ConcurrentHashMap<String, SoftReference<Bitmap>> imageCache; // 图片缓存

	/**
	 * 构造函数<br/>
	 * 初始化缓存合集
	 */
	public SyncImageLoader() {
		imageCache = new ConcurrentHashMap<String, SoftReference<Bitmap>>();
	}

	/**
	 * 设置显示图片的范围
	 * 
	 * @param startLoadLimit
	 * @param stopLoadLimit
	 */
	public void setLoadLimit(int startLoadLimit, int stopLoadLimit) {
		// A reversed range is ignored and the previous limits stay in place.
		if (startLoadLimit > stopLoadLimit) {
			return;
		}
		mStartLoadLimit = startLoadLimit;
		mStopLoadLimit = stopLoadLimit;
	}

	/**
	 * 对图片加载进行重置 将是否允许加载/首次加载重置
	 */
	public void restore() {
		mAllowLoad = true;
		firstLoad = true;
	}

	/**
	 * 锁定程序的图片加载 将mAllowLoad和firstLoad全部置为false
	 */
	public void lock() {
		// While locked, loads still run and fill the cache, but their bitmaps are dropped instead
		// of delivered.
		mAllowLoad = false;
		firstLoad = false;
	}

	/**
	 * 程序解锁并加载图片<br/>
	 * 将mAllowLoad置为true,并发出获取对象锁的通知
	 */
	public void unlock() {
		// Bitmaps posted from now on are delivered again; ones dropped while locked are not
		// replayed.
		mAllowLoad = true;
		synchronized (lock) {
			lock.notifyAll();
		}
	}

	/**
	 * 在新线程中加载图片
	 * 
	 * @param tag
	 * @param imageUrl
	 * @param listener
	 */
	public void loadImage(final Context context, final Integer tag,
			final String imageUrl, final OnImageLoadListener listener) {
		// Each call starts its own thread, so concurrent requests for the same URL each run the
		// full load.
		new Thread(new Runnable() {

			@Override
			public void run() {
				/**
				 * 开始加载
				 */
				loadImage(context, imageUrl, tag, listener);
			}
		}).start();
	}

	/**
	 * 图片加载程序
	 * 
	 * @param imageUrl
	 *            图片url
	 * @param tag
	 *            资源标志
	 */
	private void loadImage(Context context, final String imageUrl,
			final Integer tag, final OnImageLoadListener listener) {
		/**
		 * 缓存处理
		 */
		if (imageCache.containsKey(imageUrl)) {
			SoftReference<Bitmap> softReference = imageCache.get(imageUrl);
			final Bitmap cached = softReference.get();
			// A reclaimed reference falls through to a fresh load, whose result overwrites the map
			// entry.
			if (cached != null) {
				handler.post(new Runnable() {

					@Override
					public void run() {
						// mAllowLoad is read when the posted task runs on the UI thread, not when
						// loading finished.
						if (mAllowLoad) {
							listener.onImageLoad(tag, cached);
						}
					}
				});
				return;
			}
		}
		/**
		 * 从本地或网络加载
		 */
		try {
			final Bitmap bitmap = loadImageFromUrl(context, imageUrl); // 加载的图片
			// A null bitmap is not cached but is still delivered, so listeners must accept null.
			if (bitmap != null) {
				imageCache.put(imageUrl, new SoftReference<Bitmap>(bitmap));
			}
			handler.post(new Runnable() {

				@Override
				public void run() {
					if (mAllowLoad) {
						listener.onImageLoad(tag, bitmap);
					}
				}
			});
		} catch (IOException e) {
			handler.post(new Runnable() {
				@Override
				public void run() {
					listener.onError(tag);
				}
			});
			e.printStackTrace();
		}
	}

	/**
	 * 根据imageurl图片路径拿到图片对象
	 * 
	 * @param url
	 * @throws java.io.IOException
	 */
	public static Bitmap loadImageFromUrl(Context context, String url)
			throws IOException {
		// Each call builds its own DBUtilTools, so the first lookup of an image also records its
		// row.
		DBUtilTools dbUtilTools = new DBUtilTools(context);
		String str = dbUtilTools.DBUtilImageQuery(url);
		// 通过一个分隔标志,将true或false与其地址路径得到
		boolean flag = Boolean.valueOf(str.substring(0, str.indexOf(",")));
		String path = str.substring(str.indexOf(",") + 1);
		Log.i("SyncImageLoader", "flag: " + flag + " ****** path: " + path);

		Bitmap bitmap = null;
		// A recorded path is read from disk; a missing file or undecodable data leads to a
		// download to that same path.
		if (flag) {
			try {
				InputStream is = null;
				File file = new File(path);
				if (!file.exists()) {
					// 文件不存在，重新从网络获取
					Log.i("loadImageFromUrl", "no find file: " + path);
					bitmap = readNetImage(url, path);
				} else {
					is = new FileInputStream(file);
					bitmap = BitmapFactory.decodeStream(is);
					is.close();
					if (bitmap == null) {
						// 文件可能有错误，重新下载
						Log.i("loadImageFromUrl", "no find picture: " + path);

						bitmap = readNetImage(url, path);
					}
				}
			} catch (Exception e) {
				// Any failure in this branch is logged, and null is returned instead of being
				// thrown.
				Log.e("loadImageFromUrl", "" + e.getMessage());
			}
		} else {
			bitmap = readNetImage(url, path);
		}
		return bitmap;
	}

	/**
	 * 重新从网络获取图片
	 * 
	 * @param imageUrl
	 *            图片网络路径
	 * @param PhotoFullPath
	 *            创建图片完整路径
	 * @return Bitmap
	 */
	private static Bitmap readNetImage(String imageUrl,
			final String PhotoFullPath) {
		// The download runs on the calling thread; only the file write moves to another thread.
		final Bitmap bitmap = WebUtility.getHttpBitmap(imageUrl);
		// The path must contain "/", or substring gets index −1 and throws; DBUtilImageQuery
		// always builds it with the separator.
		final String PhotoPath = PhotoFullPath.substring(0,
				PhotoFullPath.lastIndexOf("/"));
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					File file = new File(PhotoFullPath);
					if (!file.exists()) {
						File f = new File(PhotoPath);
						if (!f.exists()) {
							Log.i("readNetImage", "create directory");
							f.mkdirs();
						}
						Log.i("readNetImage", "create file");
						file.createNewFile();
					}
					// The file is opened even when bitmap is null, leaving it empty; the next load
					// then fails to decode it and downloads again.
					FileOutputStream fos = new FileOutputStream(PhotoFullPath);
					if (bitmap != null)
						bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos); // 将Bitmap对象写入本地路径中,存储为PNG格式
					fos.flush();
					fos.close();
				} catch (FileNotFoundException e) {
					Log.e("readNetImage", this + "no find file: "
							+ PhotoFullPath + "！" + e);
				} catch (IOException e) {
					Log.e("readNetImage", this + "save picture exception: " + e);
				}
			}
		}).start();
		// The caller gets the bitmap at once, possibly before the file write has finished.
		return bitmap;
	}

	/**
	 * 加载图片回调接口
	 */
	public interface OnImageLoadListener {
		/**
		 * tag is the one given to loadImage, for matching the result to its request.
		 */
		public void onImageLoad(Integer tag, Bitmap bitmap);

		public void onError(Integer tag);
	}
}

/*
 * Loads bitmaps from file paths or drawable resources into ImageViews and keeps them in one
 * in-memory LRU cache bounded by bytes. File paths and resource ids share the cache's key space, a
 * resource being keyed by its id as decimal text. Lookups run either on the calling thread, as in
 * showCacheBitmap, or in AsyncTasks that decode in the background and set the result on the view
 * in onPostExecute. Each task holds its ImageView through a WeakReference, so a view released in
 * the meantime is skipped.
 */
package com.mobile.support.common.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.support.v4.util.LruCache;
import android.widget.ImageView;

import com.mobile.support.common.R;
import com.mobile.support.common.util.ImageUtil;

import java.io.File;
import java.lang.ref.WeakReference;

public class ImageLoader {

	private LruCache<String, Bitmap> mMemoryCache; // 内存缓存

	private static ImageLoader instance = null;

	private Bitmap defaultBitmap = null;

	private int ZOOM_WIDTH = 0;
	private int ZOOM_HEIGH = 0;

	public ImageLoader() {
		// The cache budget is one eighth of the heap limit in bytes; a 64 MB limit gives 8 MB.
		final int maxMemory = (int) Runtime.getRuntime().maxMemory();
		final int cacheSize = maxMemory / 8;
		// 获取我们应用的最大可用内存
		// 给LruCache分配最大内存的1/8

		mMemoryCache = new LruCache<String, Bitmap>(cacheSize) {
			// Measures entries in bytes to match the byte budget; a 100-pixel-wide ARGB_8888
			// bitmap has 400 row bytes, so 100 rows cost 40,000.
			@Override
			protected int sizeOf(String key, Bitmap bitmap) {
				return bitmap.getRowBytes() * bitmap.getHeight();
				// 必备重写的方法，测量Bitmap的大小
			}
		};
	}

	public ImageLoader(Context context) {
		int maxMemory = (int) Runtime.getRuntime().maxMemory(); // 获取我们应用的最大可用内存
		final int cacheSize = maxMemory / 8; // 设置图片缓存大小为程序最大可用内存的1/8
		mMemoryCache = new LruCache<String, Bitmap>(cacheSize) {
			// 给LruCache分配1/8
			@Override
			protected int sizeOf(String key, Bitmap bitmap) {
				// 重写此方法来衡量每张图片的大小，默认返回图片数量。
				return bitmap.getRowBytes() * bitmap.getHeight(); // 使用每行数量 *
																	// 行数
			}
		};
		// Records the default drawable's size in ZOOM_WIDTH and ZOOM_HEIGH; the no-argument
		// constructor leaves the default bitmap null and both sizes zero.
		defaultBitmap = ((BitmapDrawable) context.getResources().getDrawable(
				R.drawable.img_defult_2)).getBitmap();
		ZOOM_WIDTH = defaultBitmap.getWidth();
		ZOOM_HEIGH = defaultBitmap.getHeight();
	}

	/**
	 * Creates the shared instance on the first call through the no-argument constructor, so that
	 * instance has no default bitmap.
	 */
	public static ImageLoader getInstance() {
		if (instance == null) {
			instance = new ImageLoader();
		}
		return instance;
	}

	/**
	 * 缓存图片
	 * 
	 * @param key
	 * @param value
	 */
	public void addBitmapToMemoryCache(String key, Bitmap value) {
		// The first bitmap stored under a key wins; later puts for that key and null bitmaps are
		// ignored.
		if (getBitmapFromMemCache(key) == null&&value!=null) {
			mMemoryCache.put(key, value);
		}
	}

	/**
	 * 获取缓存的图片
	 * 
	 * @param key
	 * @return
	 */
	public Bitmap getBitmapFromMemCache(String key) {
		return mMemoryCache.get(key);
	}

	/**
	 * 从缓存中移除指定KEY的图片
	 * 
	 * @param key
	 */
	public void removeBitmap(String key) {
		// Recycles the removed bitmap, so no caller may draw or reuse it afterwards.
		Bitmap obj = mMemoryCache.get(key);
		mMemoryCache.remove(key);
		if (obj != null && !obj.isRecycled()) {
			obj.recycle();
		}
	}

	/**
	 * Runs on the calling thread: returns the cached bitmap, otherwise decodes an existing
	 * non-empty file and caches it; a missing or zero-length file gives null.
	 */
	public Bitmap showCacheBitmap(String filename) {
		if (filename == null) {
			return null;
		}
		if (getBitmapFromMemCache(filename) != null) {
			return getBitmapFromMemCache(filename);
		} else if (isFileExists(filename) && getFileSize(filename) != 0) {
			Bitmap bitmap = getBitmap(filename);
			addBitmapToMemoryCache(filename, bitmap);
			return bitmap;
		} else {
			return null;
		}
	}

	/**
	 * Always returns null; the bitmap arrives later on imageView through BitmapWorkerTask.
	 */
	public Bitmap loadBitmapWorkerTask(String filename, ImageView imageView) {
		if (filename != null) {
			BitmapWorkerTask task = new BitmapWorkerTask(imageView);
			task.execute(filename);
		}
		return null;
	}

	/**
	 * Same pattern for a resource id; nothing starts when context is null.
	 */
	public Bitmap loadBitmapWorkerTaskRes(Context context, int resId,
			ImageView imageView) {
		if (context != null) {
			BitmapWorkerTaskRes task = new BitmapWorkerTaskRes(context,
					imageView);
			task.execute(resId);
		}
		return null;
	}

	public boolean loadImage(String filename, Context context, int resId,
			ImageView imageView) {
		// A null filename falls back to the resource key, the id as text, which is the key
		// BitmapWorkerTaskFull uses for resources.
		String key = filename == null ? "" + resId : filename;
		Bitmap bit = getBitmapFromMemCache(key);
		// A cache hit is set at once on the calling thread; only a miss starts a background task.
		if (bit == null) {
			BitmapWorkerTaskFull task = new BitmapWorkerTaskFull(filename, context,
					resId, imageView);
			task.execute();
		}else{
			imageView.setImageBitmap(bit);
		}
		return true;
	}

	public boolean isFileExists(String filename) {
		File file = new File(filename);
		return file.exists();
	}

	public long getFileSize(String filename) {
		File file = new File(filename);
		return file.length();
	}

	public Bitmap getBitmap(String filename) {
		return ImageUtil.getBitmap(filename, 20130, -1);
	}

	class BitmapWorkerTaskFull extends AsyncTask<Void, Void, Bitmap> {
		private WeakReference<ImageView> imageViewReference = null;
		private WeakReference<Context> contextReference = null;
		private String filename = null;
		private Integer resId = -1;

		public BitmapWorkerTaskFull(String filename, Context context,
				int resId, ImageView imageView) {
			imageViewReference = new WeakReference<ImageView>(imageView);
			contextReference = new WeakReference<Context>(context);
			this.filename = filename;
			this.resId = resId;
		}

		/**
		 * Set in doInBackground and read in onPostExecute; AsyncTask runs these in that order, so
		 * the key names the source the bitmap came from.
		 */
		private String key = "";
		@Override
		protected Bitmap doInBackground(Void... param) {
			Bitmap v = null;
			// The file is decoded without checking the cache, since loadImage already missed; if
			// there is no filename or decoding yields null, the resource is tried, first in the
			// cache under its id text, then from the resources.
			if (filename != null) {
				v = getBitmap(filename);
				key =filename;
			}
			if (v == null) {
				key =  ""+resId;
				v = getBitmapFromMemCache(key);
				if (v == null) {
					Context context = contextReference.get();
					if (context != null) {
						Drawable drawable = context.getResources().getDrawable(
								resId);
						v = ((BitmapDrawable) drawable).getBitmap();
					}
				}
			}
			return v;
		}

		protected void onPostExecute(Bitmap bitmap) {
			if (imageViewReference != null && bitmap != null) {
				final ImageView imageView = imageViewReference.get();
				if (imageView != null) {
					imageView.setImageBitmap(bitmap);
					// The bitmap is cached only if the view is still alive when the task finishes.
					addBitmapToMemoryCache(key, bitmap);
				}
			}
		}
	}

	class BitmapWorkerTaskRes extends AsyncTask<Integer, Void, Bitmap> {
		private WeakReference<ImageView> imageViewReference = null;
		private int resId = -1;
		/**
		 * Held strongly for the task's lifetime, unlike the ImageView.
		 */
		private Context context = null;

		public BitmapWorkerTaskRes(Context context, ImageView imageView) {
			imageViewReference = new WeakReference<ImageView>(imageView);
			this.context = context;
		}

		@Override
		protected Bitmap doInBackground(Integer... param) {
			resId = param[0];
			String key =  ""+resId;
			// Checks the cache before loading the drawable and caches the result in the
			// background, so it is stored even if the view is gone by then.
			if(getBitmapFromMemCache(key)!=null){
				return getBitmapFromMemCache(key);
			}
			Drawable drawable = context.getResources().getDrawable(resId);
			Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
			addBitmapToMemoryCache(key, bitmap);
			return bitmap;
		}

		protected void onPostExecute(Bitmap bitmap) {
			if (imageViewReference != null && bitmap != null) {
				final ImageView imageView = imageViewReference.get();
				if (imageView != null) {
					imageView.setImageBitmap(bitmap);
				}
			}
		}
	}

	class BitmapWorkerTask extends AsyncTask<String, Void, Bitmap> {
		private WeakReference<ImageView> imageViewReference = null;
		private String filename = "";

		public BitmapWorkerTask(ImageView imageView) {
			imageViewReference = new WeakReference<ImageView>(imageView);
		}

		@Override
		protected Bitmap doInBackground(String... param) {
			filename = param[0];
			// Same lookup as showCacheBitmap, but off the calling thread.
			if (getBitmapFromMemCache(filename) != null) {
				return getBitmapFromMemCache(filename);
			} else if (isFileExists(filename) && getFileSize(filename) != 0) {
				Bitmap bitmap = getBitmap(filename);
				addBitmapToMemoryCache(filename, bitmap);
				return bitmap;
			}
			return null;
		}

		protected void onPostExecute(Bitmap bitmap) {
			if (imageViewReference != null && bitmap != null) {
				final ImageView imageView = imageViewReference.get();
				if (imageView != null) {
					imageView.setImageBitmap(bitmap);
				}
			}
		}
	}
}

/*
 * Loads pictures stored on the SD card into ImageViews without blocking the UI thread, with one
 * controller per Context kept in a WeakHashMap. showImage tries the in-memory soft-reference cache
 * first, then a direct SD-card load. Otherwise it shows the placeholder and pushes a request on a
 * stack. sendRequest passes one request at a time to a HandlerThread, and the reply handler on the
 * UI thread applies the bitmap and asks for the next one. stop ends the loader thread, and the
 * next request starts a fresh one.
 */
package com.fenlario.android.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.widget.ImageView;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Queue;
import java.util.Stack;
import java.util.WeakHashMap;
import java.util.concurrent.ConcurrentHashMap;

public class ImageController {
	/**
	 * Weak keys let a Context be collected together with its controller.
	 */
	private static final Map<Context, ImageController> sInstanceMap = new WeakHashMap<Context, ImageController>();
	/**
	 * Shared by all controllers: the URLs cached by direct SD-card loads, oldest first. It sets
	 * the eviction order, and clearCache spares these URLs.
	 */
	private static List<String> urlList = new ArrayList<String>();
	// 默认保存图片个数
	private static int sPicNumbers = 5;
	private static final int MSG_REQUEST = 1;
	private static final int MSG_REPLY = 2;
	private static final int MSG_STOP = 3;

	private Context mContext;
	private Handler mImageLoaderHandler;
	private Map<String, SoftReference<Bitmap>> mBitmapList;

	/**
	 * Pending requests, taken last in first out, so the newest request loads first.
	 */
	private Stack<ImageRef> mImageStack;
	/**
	 * Holds the request sent to the loader that still awaits its reply.
	 */
	private Queue<ImageRef> mRequestQueue;

	/**
	 * True when no reply is outstanding; sendRequest clears it and the MSG_REPLY handler sets it
	 * again.
	 */
	private boolean mImageThreadOk;

	private  ImageController(Context context) {
		// The application's context: the activity is this instance's weak key in sInstanceMap and
		// must not be held here.
		this.mContext = context.getApplicationContext();
		// Written by the loader thread and read on the UI thread.
		this.mBitmapList = new ConcurrentHashMap<String, SoftReference<Bitmap>>();
		this.mImageStack = new Stack<ImageRef>();
		this.mRequestQueue = new LinkedList<ImageRef>();
		this.mImageThreadOk = true;
	}


	/**
	 * Must run on the UI thread. mImageManagerHandler takes the calling thread's looper when the
	 * controller is built, so replies are handled there.
	 */
	public static ImageController from(Context context) {

		// 如果不是运行在UI thread 
		if (Looper.getMainLooper() != Looper.myLooper()) {
			throw new RuntimeException(" not running in the UI thread !");
		}

		 ImageController imageManager = sInstanceMap.get(context);
		if (imageManager == null) {
			imageManager = new ImageController(context);
			sInstanceMap.put(context, imageManager);
		}


		return imageManager;
	}

	/**
	 * 把一张图片信息放入队列中
	 * 
	 * @param imageView
	 * @param resId
	 *            默认图片资源，在未加载成功时显示
	 * @param url
	 *            图片地址
	 */
	public void showImage(ImageView imageView, String url, int resId) {
		if (imageView == null) {
			return;
		}
		if (url == null || url.length() == 0) {
			imageView.setImageResource(resId);
			return;
		}
		// 锁定图片地址
		imageView.setTag(url);

		// 从内存中获取图片
		Bitmap bitmap = loadBitmapFromCache(url);
		if (bitmap != null) {

			imageView.setImageBitmap(bitmap);
			imageView.invalidate();
			return;
		}

		// 从SD卡获取图片，此方法必须执行在UI线程 
		if (PicUtil.isBitmapInSDCard(url)) {
			// Only this path records the URL in urlList. Eviction order and clearCache protection
			// therefore cover loads made here, not bitmaps cached by the loader thread.
			bitmap = PicUtil.loadBitmapUseSDCard(url);
			if (bitmap != null) {

				SoftReference<Bitmap> bitmapRef = new SoftReference<Bitmap>(bitmap);
				imageView.setImageBitmap(bitmap);
				mBitmapList.put(url, bitmapRef);
				imageView.invalidate();
				if (!urlList.contains(url)) {
					urlList.add(url);
				}
				adjustMemoryCache();
				return;
			}

		}

		imageView.setImageResource(resId);
		ImageRef  imageRef = new ImageRef(imageView, url, resId);
		// 图片放入堆中
		stackImage(imageRef);
	}

	/**
	 * 如果缓存图片超过 【sPicNumbers】就删除put最早的
	 */
	private void adjustMemoryCache() {
		// Evicts at most one entry per call. With sPicNumbers 5 and six cached bitmaps, the oldest
		// URL in urlList is removed from both collections, leaving five. The size also counts
		// loader-cached bitmaps, but only URLs in urlList are chosen for removal.
		if (mBitmapList != null && mBitmapList.size() > sPicNumbers) {

			String deleteUrl = urlList.get(0);
			urlList.remove(0);
			if (mBitmapList.containsKey(deleteUrl)) {
				mBitmapList.remove(deleteUrl);
			}
			Log.v("", " urlList.size = " + urlList.size()
					+ " mBitmapList =  delete String = " + deleteUrl
					+ " urlList " +  urlList.toString()); 
			Log.v("", "mBitmapList = " + mBitmapList.size() + "mBitmapList = "
					+ mBitmapList.toString()); 
		}
	}

	/**
	 * Drops older pending requests for the same ImageView, compared by identity, so a recycled
	 * view loads only its latest URL.
	 */
	private void stackImage(ImageRef imageRef) {
		// 移除同一个ImageView的旧请求
		Iterator<ImageRef>  iterator =  mImageStack.iterator();
		while (iterator.hasNext()) {
			ImageRef ref = iterator.next();
			if (ref.imageView == imageRef.imageView) {
				iterator.remove();
			}
		}
		mImageStack.push(imageRef);
		sendRequest();
	}

	/**
	 * 发送请求命令
	 */
	private void sendRequest() {

		// 初始化线程
		if (mImageLoaderHandler == null) {
			// Created lazily, and again after stop has cleared the handler.
			HandlerThread ht = new HandlerThread("image_loader");
			ht.start();
			mImageLoaderHandler = new ImageLoaderHandler(ht.getLooper());
		}

		// Sends nothing while a reply is outstanding; the MSG_REPLY handler calls this again to
		// send the next request.
		if (mImageThreadOk && mImageStack.size() > 0) {
			ImageRef imageRef = mImageStack.pop();
			Message msg = mImageLoaderHandler.obtainMessage(MSG_REQUEST,
					imageRef.imageUrl);
			mImageLoaderHandler.sendMessage(msg);
			mImageThreadOk = false;
			mRequestQueue.add(imageRef);

		}

	}

	/**
	 * 从图片缓存中获得图片
	 * 
	 * @param url
	 * @return
	 */
	private Bitmap loadBitmapFromCache(String url) {
		// 直接检查图片是否存在于图片缓存
		if (mBitmapList.containsKey(url)) {
			SoftReference<Bitmap> bitmapRef = mBitmapList.get(url);
			if (bitmapRef != null) {
				Bitmap bitmap = bitmapRef.get();
				// A cleared soft reference or a recycled bitmap counts as a miss, so the caller
				// loads the picture again.
				if (bitmap != null && !bitmap.isRecycled()) {
					return bitmap;
				}
			}
		}
		return null;
	}

	/**
	 * 暂停加载图片
	 */
	public void stop() {
		// 如果子线程存在
		if (mImageLoaderHandler != null) {
			// Placed at the front so the loader quits before any queued request. Clearing the
			// handler keeps the reply handler from sending further requests to the stopped thread.
			Message msg = mImageLoaderHandler.obtainMessage(MSG_STOP);
			mImageLoaderHandler.sendMessageAtFrontOfQueue(msg);
			mImageLoaderHandler = null;
		}

	}

	public Map<String, SoftReference<Bitmap>> getmBitmapList() {
		return mBitmapList;
	}

	/**
	 * 图片加载线程 用于加载图片
	 */
	class ImageLoaderHandler extends Handler {

		public ImageLoaderHandler(Looper looper) {
			super(looper);
			Log.v("", "ImageLoaderHandler start");
		}

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case MSG_REQUEST:
				String url = (String) msg.obj;
				// Runs on the loader thread. The bitmap is cached before the reply is sent, so
				// loadBitmapFromCache finds it for later views.
				Bitmap bitmap = PicUtil.loadBitmapUseSDCard(url);
				SoftReference<Bitmap> bitmapRef = new SoftReference<Bitmap>(bitmap);

				if (bitmap != null && !bitmap.isRecycled()) {
					mBitmapList.put(url, bitmapRef);
				}
				// A failed load is replied too, so that the UI shows the default image and
				// requests the next picture.
				Message newMsg = mImageManagerHandler.obtainMessage(
						MSG_REPLY, bitmapRef);
				mImageManagerHandler.sendMessage(newMsg);
				break;
			case MSG_STOP:
				// A request still queued behind the stop is never loaded: it is replied as failed,
				// so that the UI takes requests again.
				if (hasMessages(MSG_REQUEST)) {
					mImageManagerHandler.sendMessage(mImageManagerHandler.obtainMessage(
							MSG_REPLY, new SoftReference<Bitmap>(null)));
				}
				Looper.myLooper().quit();
			}
		}
	}

	/**
	 * 接收到子线程返回的消息
	 */
	private Handler mImageManagerHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case MSG_REPLY:

				SoftReference<Bitmap> bitmapRef = (SoftReference<Bitmap>) msg.obj;
				if (bitmapRef != null) {

					Bitmap bitmap = bitmapRef.get();
					// Only one request is in flight at a time, so the head of mRequestQueue is the
					// request this reply answers.
					ImageRef imageRef = mRequestQueue.remove();
					if (bitmap != null && !bitmap.isRecycled()) {
						if (imageRef.imageView.getTag().equals(
								imageRef.imageUrl)) {
							imageRef.imageView.setImageBitmap(bitmap);
							imageRef.imageView.invalidate();
						}
					} else {
						imageRef.imageView.setBackgroundResource(imageRef.resId);
						imageRef.imageView.invalidate();
					}
					mImageThreadOk = true;
					if (mImageLoaderHandler != null) {
						sendRequest();
					}
				}
				break;
			}
		}
	};

	/**
	 * 消息实体，持有ImageView的引用，用于回馈图片加载信息
	 *
	 */
	class ImageRef {
		public ImageView imageView;
		public String imageUrl;
		public int resId;

		public ImageRef(ImageView imageView, String imageUrl, int resId) {
			this.imageView = imageView;
			this.imageUrl = imageUrl;
			this.resId = resId;
		}

		@Override
		public String toString() {
			return "ImageRef [imageView=" + imageView + ", imageUrl="
					+ imageUrl + ", resId=" + resId + "]";
		}
	}

	/**
	 * @param mBitmapList the mBitmapList to set 设置
	 */
	public void setmBitmapList(Map<String, SoftReference<Bitmap>> mBitmapList) {
		// Replaces the cache map; the loader thread writes into whatever map this field holds when
		// it handles a request.
		this.mBitmapList = mBitmapList;
	}

	/**
	 * @param sPicNumbers the sPicNumbers to set 设置缓存图片的个数 
	 */
	public static void setsPicNumbers(int sPicNumbers) {
		// Static, so the limit applies to every controller.
		ImageController.sPicNumbers = sPicNumbers;
	}

	/**
	 * 清理自定义缓存中的数据
	 */
	public void clearCache() {
		// Drops pending requests, then recycles and removes cached bitmaps, except those whose URL
		// is in urlList; those stay usable.
		mImageStack.clear();
		Iterator<Map.Entry<String, SoftReference<Bitmap>>> iterator = mBitmapList.entrySet()
				.iterator();
		while (iterator.hasNext()) {
			Map.Entry<String, SoftReference<Bitmap>> entry = iterator.next();
			if (urlList != null && urlList.contains(entry.getKey())) {// 自定义集合包含的不进行清理操作
				continue;
			}
			SoftReference<Bitmap> bitmapRef = entry.getValue();
			if (bitmapRef != null) {
				Bitmap bitmap = bitmapRef.get();
				if (bitmap != null && !bitmap.isRecycled()) {
					bitmap.recycle();
				}
			}
			iterator.remove();
		}
	}
}

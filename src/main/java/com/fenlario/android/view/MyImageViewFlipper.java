/*
 * A ViewFlipper that shows one ImageView per image url, switches between them on horizontal
 * flings, and loads bitmaps through the PicUtil disk cache. setData builds the views with a
 * background drawable and the url in tag R.id.image_url, then loads the current image. It also
 * starts a one-second timer that refreshes the current view from the cache while a background task
 * downloads every url; the task stops the timer when it finishes. Bitmaps set by onResume and
 * onFling are kept in tag R.id.image_bitmap, so onFling can free one a fixed distance away and
 * recycle, called from onPause, onStop or onDestroy, can free them all.
 */
package com.fenlario.android.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.ViewFlipper;

import com.fenlario.android.R;
import com.fenlario.android.util.PicUtil;

import java.util.ArrayList;

/**
 * <b>功能说明： ViewFlipper中图片滑动切换的类</b><br/>
 * 
 */
public class MyImageViewFlipper extends ViewFlipper implements
		GestureDetector.OnGestureListener {
	public final ImageView.ScaleType SCALETYPE1 = ImageView.ScaleType.CENTER_CROP;
	public final ImageView.ScaleType SCALETYPE2 = ImageView.ScaleType.CENTER_INSIDE;
	public final ImageView.ScaleType SCALETYPE3 = ImageView.ScaleType.FIT_XY;
	/**
	 * Values for setStyleNoData. GONE hides the flipper when setData gets no urls, and
	 * SHOW_BAKGROUND shows a single view with the background drawable; any other value also hides
	 * it.
	 */
	public static final int GONE = 1;
	public static final int SHOW_BAKGROUND = 2;
	private ArrayList<ImageView> mImageViewList = new ArrayList<ImageView>();
	private int mSelectStyle = GONE;
	private Drawable mBakground;
	private Context mContext;
	private GestureDetector mGestureDetector;
	private ImageView.ScaleType scaleType = ImageView.ScaleType.CENTER_CROP;

	/**
	 * @param context
	 */
	public MyImageViewFlipper(Context context) {
		super(context);
		mContext = context;
		init();
	}

	/**
	 * @param context
	 * @param attrs
	 */
	public MyImageViewFlipper(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		init();
	}

	/**
	 * 设置图片的显示效果
	 * 
	 * @param scaleType
	 */
	public void setScaleType(ImageView.ScaleType scaleType) {
		this.scaleType = scaleType;
	}

	/**
	 * 初始化
	 */
	private void init() {
		mGestureDetector = new GestureDetector(this);
	}

	/**
	 * 如果没有数据，该怎样显示
	 * 
	 * @param style
	 */
	public void setStyleNoData(int style) {
		mSelectStyle = style;
	}

	/**
	 * 设置显示的，默认的背景图
	 * 
	 * @param list
	 *            显示网络地址
	 * @param bakground
	 *            默认空背景
	 */
	public void setData(final ArrayList<String> list, Drawable bakground) {
		mBakground = bakground;
		// A null or empty list ends here with swiping disabled, so the timer and the download task
		// never start.
		if (list == null || list.size() == 0) {
			switch (mSelectStyle) {
			case GONE:
				setVisibility(View.GONE);
				break;
			case SHOW_BAKGROUND:
				ImageView iv = new ImageView(mContext);
				iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
				iv.setImageDrawable(mBakground);
				addView(iv);
				mImageViewList.add(iv);
				break;
			default:
				setVisibility(View.GONE);
				break;
			}
			setEnabled(false);
			return;
		}

		// 如果大小是1,设置为不可滑动
		if (list.size() == 1) {
			setEnabled(false);
		}

		// Each view starts with the background drawable; the real bitmap is set later from its url
		// tag by onResume, the timer or onFling.
		for (int i = 0; i < list.size(); i++) {
			String temp = list.get(i);
			ImageView iv = new ImageView(mContext);
			iv.setScaleType(scaleType);
			iv.setImageDrawable(mBakground);
			iv.setTag(R.id.image_url, temp);
			addView(iv);
			mImageViewList.add(iv);
		}
		onResume();
		final MyTimer timer = new MyTimer();
		timer.startTimer();
		// Downloads from the last url to the first so the files land in the cache, and discards
		// the returned bitmaps. The timer is stopped only after all downloads end.
		new AsyncTask<Void, Void, Void>() {
			@Override
			protected Void doInBackground(Void... params) {
				for (int i = list.size() - 1; i >= 0; i--) {
					PicUtil.loadImage(list.get(i));
				}
				timer.stopTimer();
				return null;
			}
		}.execute();
	}

	@Override
	public boolean onTouchEvent(MotionEvent e) {
		// A disabled flipper, with no data or a single url, consumes every touch without switching
		// views.
		if (isEnabled()) {
			return mGestureDetector.onTouchEvent(e);
		} else {
			return true;
		}
	}

	@Override
	public boolean onDown(MotionEvent arg0) {
		return true;
	}

	@Override
	public boolean onFling(final MotionEvent e1, final MotionEvent e2,
			float velocityX, float velocityY) {
		try {
			int fling = 0;
			final int RIGHT_2_LEFT = 1;
			final int LEFT_2_RIGHT = 2;
			final int recycleLenght = 2;
			int viewFlipperCount = getChildCount();
			ImageView touchedView = (ImageView) getCurrentView();
			int touchedViewIndex = indexOfChild(touchedView);
			// Both thresholds are 0, so any fling with nonzero horizontal velocity and movement
			// switches views.
			float swipe_Min_Distance = 0;
			float swipe_Min_Velocity = 0;
			float xDistance = Math.abs(e1.getX() - e2.getX());
			// 滑动距离和速度满足条件时切换
			if (Math.abs(velocityX) > swipe_Min_Velocity
					&& xDistance > swipe_Min_Distance) {
				// A right-to-left swipe moves to the previous child and a left-to-right swipe to
				// the next; ViewFlipper wraps around at both ends.
				if (e1.getX() > e2.getX()) {
					// 从右向左滑动
					fling = RIGHT_2_LEFT;
					setInAnimation(AnimationHelper.inFromRightAnimation());
					setOutAnimation(AnimationHelper.outToLeftAnimation());
					showPrevious();
				} else {
					// 从左向右滑动
					fling = LEFT_2_RIGHT;
					setInAnimation(AnimationHelper.inFromLeftAnimation());
					setOutAnimation(AnimationHelper.outToRightAnimation());
					showNext();
				}
			}
			// 加载并设置图片
			final ImageView currentView = (ImageView) getCurrentView();
			if (currentView == null) {
				return false;
			}
			String url = (String) currentView.getTag(R.id.image_url);
			// Only an already cached file is decoded here, so a fling never waits on the network.
			if (PicUtil.isBitmapInSDCard(url)) {
				Bitmap loadBitmap = PicUtil.loadImage(url);
				currentView.setImageBitmap(loadBitmap);
				currentView.setTag(R.id.image_bitmap, loadBitmap);
			}
			// 加载后，回收资源
			if (viewFlipperCount > 3) {
				int recycleIndex = 0;
				if (fling == LEFT_2_RIGHT) {
					recycleIndex = touchedViewIndex - recycleLenght;
					if (recycleIndex < 0) {
						recycleIndex += viewFlipperCount;
					}
				}
				if (fling == RIGHT_2_LEFT) {
					recycleIndex = touchedViewIndex + recycleLenght;
					if (recycleIndex >= viewFlipperCount) {
						recycleIndex -= viewFlipperCount;
					}
				}
				ImageView need2RecycleView = (ImageView) getChildAt(recycleIndex);
				if (need2RecycleView != null) {
					Bitmap need2RecycleBitmap = (Bitmap) need2RecycleView
							.getTag(R.id.image_bitmap);
					if (need2RecycleBitmap != null
							&& !need2RecycleBitmap.isRecycled()) {
						need2RecycleView.setImageDrawable(mBakground);
						need2RecycleBitmap.recycle();
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return true;
	}

	@Override
	public void onLongPress(MotionEvent e) {

	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2,
			float distanceX, float distanceY) {
		return false;
	}

	@Override
	public void onShowPress(MotionEvent e) {

	}

	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		return false;
	}

	private static class AnimationHelper {
		/**
		 * Slides last 300 ms at a linear pace. Offsets are fractions of the parent width, so +1.0
		 * is one full width to the right and -1.0 one width to the left.
		 */
		private static long duration = 300;
		static Interpolator interpolator = new LinearInterpolator();

		public static Animation inFromRightAnimation() {
			Animation inFromRight = new TranslateAnimation(
					Animation.RELATIVE_TO_PARENT, +1.0f,
					Animation.RELATIVE_TO_PARENT, 0.0f,
					Animation.RELATIVE_TO_PARENT, 0.0f,
					Animation.RELATIVE_TO_PARENT, 0.0f);
			inFromRight.setDuration(duration);
			inFromRight.setInterpolator(interpolator);
			return inFromRight;
		}

		public static Animation outToLeftAnimation() {
			Animation outtoLeft = new TranslateAnimation(
					Animation.RELATIVE_TO_PARENT, 0.0f,
					Animation.RELATIVE_TO_PARENT, -1.0f,
					Animation.RELATIVE_TO_PARENT, 0.0f,
					Animation.RELATIVE_TO_PARENT, 0.0f);
			outtoLeft.setDuration(duration);
			outtoLeft.setInterpolator(interpolator);
			return outtoLeft;
		}

		public static Animation inFromLeftAnimation() {
			Animation inFromLeft = new TranslateAnimation(
					Animation.RELATIVE_TO_PARENT, -1.0f,
					Animation.RELATIVE_TO_PARENT, 0.0f,
					Animation.RELATIVE_TO_PARENT, 0.0f,
					Animation.RELATIVE_TO_PARENT, 0.0f);
			inFromLeft.setDuration(duration);
			inFromLeft.setInterpolator(interpolator);
			return inFromLeft;
		}

		public static Animation outToRightAnimation() {
			Animation outtoRight = new TranslateAnimation(
					Animation.RELATIVE_TO_PARENT, 0.0f,
					Animation.RELATIVE_TO_PARENT, +1.0f,
					Animation.RELATIVE_TO_PARENT, 0.0f,
					Animation.RELATIVE_TO_PARENT, 0.0f);
			outtoRight.setDuration(duration);
			outtoRight.setInterpolator(interpolator);
			return outtoRight;
		}
	}

	public void recycle() {
		// Each tagged bitmap is replaced by the background before it is recycled. Clearing the
		// list means a later call frees nothing until setData adds views again.
		if (mImageViewList != null) {
			for (ImageView temp : mImageViewList) {
				Bitmap bitmap = (Bitmap) temp.getTag(R.id.image_bitmap);
				if (bitmap != null && !bitmap.isRecycled()) {
					temp.setImageDrawable(mBakground);
					bitmap.recycle();
				}
			}
			mImageViewList.clear();
		}
	}

	/**
	 * 加载当前显示的图片
	 */
	public void onResume() {
		// 加载并设置图片
		final ImageView currentView = (ImageView) getCurrentView();
		if (currentView == null) {
			return;
		}
		final String url = (String) currentView.getTag(R.id.image_url);
		// A view without a url, such as the background-only view from SHOW_BAKGROUND, has nothing
		// to load.
		if (url == null || url.trim().length() == 0) {
			return;
		}
		new AsyncTask<Void, Void, Bitmap>() {
			@Override
			protected Bitmap doInBackground(Void... params) {
				return PicUtil.loadImage(url);
			}

			// Runs on the UI thread. A null result falls back to the background; a loaded bitmap
			// is tagged so recycle and onFling can free it.
			protected void onPostExecute(Bitmap result) {
				if (result == null) {
					currentView.setImageDrawable(mBakground);
				} else {
					currentView.setImageBitmap(result);
					currentView.setTag(R.id.image_bitmap, result);
				}
			}
		}.execute();
	}

	/**
	 * 回收资源
	 */
	public void onPause() {
		recycle();
	}

	/**
	 * 在activity中调用，回收资源
	 */
	public void onStop() {
		recycle();
	}
	
	public void onDestroy(){
		recycle();
	}
	

	private class MyTimer {
		/**
		 * The Handler binds to the thread that calls setData, so loopFunc runs on that thread.
		 */
		private Handler myHandler = new Handler();
		private int mTimerTime = 1000;
		/**
		 * Reposts itself every mTimerTime ms until stopTimer removes it; each tick shows the
		 * current url's image once its file is in the cache.
		 */
		private Runnable loopFunc = new Runnable() {
			@Override
			public void run() {
				ImageView currentView = (ImageView) getCurrentView();
				if (currentView == null) {
					myHandler.postDelayed(this, mTimerTime);// 1 seconds
				} else {
					String url = (String) currentView.getTag(R.id.image_url);
					if (PicUtil.isBitmapInSDCard(url)) {
						currentView.setImageBitmap(PicUtil.loadImage(url));
					}
					myHandler.postDelayed(this, mTimerTime);// 1 seconds
				}
			}
		};

		public void startTimer() {
			myHandler.postDelayed(loopFunc, mTimerTime);// 1 seconds
		}

		public void stopTimer() {
			myHandler.removeCallbacks(loopFunc);// kill
		}
	}
}

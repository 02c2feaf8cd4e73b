/*
 * Shows one photo at a time on a SurfaceView, drawn by a render thread that surfaceCreated starts
 * and surfaceDestroyed ends; each pass runs logic, which tracks whether the picture is zoomed past
 * its fit rate, then myDraw. Pictures load through PicUtil on AsyncTask threads, LoadFirstBitmap
 * at startup and LargeImageLoadTask after a fling, and both end in setBmpIcon, which resamples the
 * bitmap to fit the screen so a rate of 1 is the fitted size. Touches go first to onTouch, which
 * feeds the GestureDetector for flings and double taps, and then to onTouchEvent for drag and
 * pinch whenever the detector reports them unhandled. myDraw and setBmpIcon share the view's
 * monitor.
 */
package com.fenlario.android.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.os.AsyncTask;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

import com.fenlario.android.R;
import com.fenlario.android.util.PicUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Description:图片显示View
 */
public class MyPhotoView extends SurfaceView 
implements SurfaceHolder.Callback, Runnable, GestureDetector.OnGestureListener, View.OnTouchListener{
	private SurfaceHolder sfh;// 控制surfaceView
	private Canvas canvas; 
	private Paint paint;// 画笔
	/**
	 * The render loop runs only while this field names its own thread, so setting it to null or to
	 * a new thread ends the old loop after its current pass.
	 */
	private volatile Thread th;// 渲染线程
	/**
	 * False pauses drawing without ending the thread; run then sleeps in 50 ms steps until it
	 * turns true again.
	 */
	private boolean flag;// 线程循环标记
	
	/**
	 * Translation applied after the scale matrix, so it is in unscaled units; set by drags and
	 * clamped by adjustPictureframe.
	 */
	private float canvasX, canvasY; // canvas左边距
	/**
	 * Drag origin kept between gestures: ACTION_DOWN multiplies it by rate into screen pixels so
	 * the finger offset can be added, and ACTION_UP divides the sum back.
	 */
	private float originalX, originalY; // 图片原始位置
	private float disX, disY; // 移动的触点距离原点的偏移量
	/**
	 * Becomes 2 once a pinch frame has computed a rate and 1 otherwise; one-finger drags apply
	 * only when it is not 2.
	 */
	private int oldPointer = 0; // 当前屏幕触点数量
	private float oldLineDistance; // 上一次触点的距离
	
	/**
	 * Scale applied around the screen centre in myDraw; after setBmpIcon, 1 is the resampled
	 * bitmap's fitted size.
	 */
	private float rate = 1f; // 缩放系数
	/**
	 * Rate at the start of the current pinch; each pinch frame multiplies it by the ratio of
	 * finger distances.
	 */
	private float oldRate = 1.0f; // 上一次缩放完毕时的缩放系数
	/**
	 * Top-left corner where the bitmap is drawn before scaling, placing it at the screen centre.
	 */
	private float leftPointX; // 图片实际左边距
	private float leftPointY;
	
	/**
	 * True until the first two-finger event of a pinch records the starting distance; ACTION_UP
	 * sets it back.
	 */
	private boolean isFirst = true; // 是否第一次接触屏幕
	private int screenW, screenH; // 屏幕宽度
	
	/**
	 * Pinch bounds: maxScale is SCALENUMBER times the fit rate and minScale equals it, so a pinch
	 * never shrinks the picture below its fitted size.
	 */
	private float maxScale = 1f; // 最大放大比例（相对于图片初始化大小的2.7倍）
	private float minScale = 1f;  // 图片本身宽高大于屏幕宽高的最小放大比例
	
	public static final float SCALENUMBER = 2.7f;
	
	/**
	 * The fit rate; logic treats any other rate as zoomed in, and a double tap toggles between it
	 * and twice it.
	 */
	private float nomalScaleRate = 1.0f; // 图片本身宽高大于屏幕宽高所进行比例的缩放系数
	private float actionDownX;
	private float actionDownY;
	
	private float density = 1.0f;
	private boolean isScaling =false ; // 判断是否为缩放操作 true 为缩放
	
	private GestureDetector gesture;
	public static final int LEFT = -1;
	public static final int RIGHT = 1;
	/**
	 * While set, flings do not change photo, the title is not drawn and ACTION_UP clamps the pan.
	 */
	private boolean largeState =false ; // true 为 大图状态
	
	private Bitmap currentBitmap ; // 当前图片
	private LargeImageLoadTask largeImageLoadTask; // 图片异步加载类
	private List<String> photoUrlList = new ArrayList<String>(); // 图片Url列表
	private int currentPosition = 0; // 当前浏览图片的索引
	private long exitTime = 0; // 点击的最后一秒时间
	/**
	 * Taps counted inside a 300 ms window opened by the first tap.
	 */
	private int clickTimes = 0; // 点击的次数
	private boolean needLoading; //是否需要加载框
	/**
	 * showLoading raises this count and needLoading; hideLoading lowers it, never below 0, and
	 * clears needLoading 500 ms later whatever the count.
	 */
	private int showTimes = 0; //显示次数
	private LoadFirstBitmap loadFirstBitmap;
	private String chemicalTitle = ""; // 该化学药物的标题
	
	/**
	 * The view is its own surface callback, touch listener and gesture listener; photoUrlList is
	 * kept as the given list, and currentPhoto is the index loaded once the surface exists.
	 */
	public MyPhotoView(Context context,float width, float height, float density, ArrayList<String> photoUrlList,
	          int currentPhoto) {
		super(context);
		sfh = this.getHolder();
		sfh.addCallback(this);
		paint = new Paint();
		paint.setAntiAlias(true);
		this.setFocusable(true); 	
		gesture = new GestureDetector(this);
		this.setOnTouchListener(this);
		
		currentBitmap = null;
		this.setBackgroundColor(this.getResources().getColor(R.color.no_color));
		this.photoUrlList = photoUrlList;
		this.currentPosition = currentPhoto;
		
		initLoadingBitmap();
	}
	
	public void setTitle(String chemicalTitle) {
		this.chemicalTitle = chemicalTitle;
	}
	
	private void initLoadingBitmap(){ 
	}
	
	public void surfaceCreated(SurfaceHolder holder) {
		startInit();
	}
	
	/**
	 * Runs on each surfaceCreated: a bitmap already present is refit to the screen, then a new
	 * render thread starts and LoadFirstBitmap loads the photo at currentPosition in the
	 * background.
	 */
	private void startInit() {
		screenW = getWidth();
		screenH = getHeight();
		
		if(currentBitmap != null) {
			adjustPictureRate(currentBitmap, currentBitmap.getWidth(), currentBitmap.getHeight(), screenW, screenH);
			// Centre position for the bitmap at its size before resampling; copied into
			// leftPointX/Y below.
			originalX = screenW/2.0f - currentBitmap.getWidth()/2.0f;
			originalY = screenH/2.0f - currentBitmap.getHeight()/2.0f;
			// Resamples the pixels to the fit size, so after initRateToOne a matrix scale of 1
			// shows it fitted.
			currentBitmap = Bitmap.createScaledBitmap(currentBitmap, (int)(currentBitmap.getWidth()*rate), (int)(currentBitmap.getHeight()*rate), true);
			initRateToOne();
		}
		// flag must be true before the thread starts, or run would only idle in 50 ms sleeps.
		flag = true;
		th = new Thread(this);
		th.start();
		
		// Moves the computed centre into the draw position and zeroes the drag origin.
		leftPointX = originalX;
		leftPointY = originalY;
		originalX = 0;
		originalY = 0;
		
		// A fresh task each time, since an AsyncTask instance can execute only once.
		loadFirstBitmap = new LoadFirstBitmap();
		loadFirstBitmap.execute();
	}
	
	/**
	 * Once the bitmap has been resampled, rate 1 is the normal size and 2.7 is the limit; the next
	 * pinch starts from 1.
	 */
	private void initRateToOne() {
		rate = 1.0f;
		oldRate = rate;
		maxScale = rate * SCALENUMBER;
		minScale = rate;
		nomalScaleRate = rate;
	}
	
	/**
	 * Overwritten by the next surfaceCreated or surfaceChanged.
	 */
	public void setScreenW(int screenW){
		this.screenW = screenW;
	}
	public void setScreenH(int screenH){
		this.screenH = screenH;
	}
	
    /* myDraw方法是用于画图的  */
	// Holds the lock that setBmpIcon swaps the picture under, so a frame never draws a recycled one.
	public synchronized void myDraw() {
		try {
			// lockCanvas returns null while the surface is not ready; that frame is skipped and
			// nothing is posted.
			canvas = sfh.lockCanvas();
			if (canvas != null) {
				canvas.drawColor(Color.BLACK);// 设置背景
				canvas.save();
				Matrix matrix = new Matrix();
				// Scales around the screen centre and then translates in scaled units, so canvasX
				// 10 at rate 2 moves the picture 20 px on screen.
				matrix.setScale(rate, rate,screenW/2,screenH/2); 
				canvas.setMatrix(matrix);
				canvas.translate(canvasX, canvasY);
				// An empty URL list or no bitmap leaves just the black background and title.
				if(photoUrlList.size() != 0) {
					if(currentBitmap != null) {
						canvas.drawBitmap(currentBitmap, leftPointX, leftPointY, paint);
					}
				}
				if(!largeState) {
			          float len=paint .measureText(chemicalTitle); 
					paint.setTextSize(30);
					paint.setColor(Color.WHITE);
					canvas.drawText(chemicalTitle, screenW/2-len/2, 50, paint);
				}
				
				// The loading overlay is drawn after restore, so it is neither scaled nor panned.
				canvas.restore();
				canvas.save();
				drawLoading(canvas, paint);
				canvas.restore();
				
			}
		} catch (Exception e) {
		}
		finally {
			// In finally so a throw while drawing still posts and releases the locked canvas.
			if (canvas != null) {
				sfh.unlockCanvasAndPost(canvas);
			}
			
		}
	}
	
	private void drawLoading(Canvas c, Paint paint){
	}
	
	
	private void showLoading() {
		showTimes ++;
		needLoading = true;
	}
	
	private void hideLoading() {
		showTimes --;
		if(showTimes < 0) {
			showTimes = 0;
		}
		// Each call makes its own Timer, which cancels itself after clearing needLoading so its
		// thread ends.
		final Timer timer = new Timer();
		TimerTask timerTask = new TimerTask() {  
            @Override  
            public void run() {  
        		needLoading = false;
        		timer.cancel();
            }  
        };  
        timer.schedule(timerTask, 500);  
	}
	
	
	/**
	 * @see android.view.View#onTouchEvent(android.view.MotionEvent)
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if(currentBitmap != null) {
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
					calculateScaleRate(event);
					if(!isScaling) {
						actionDownX = event.getX();
						actionDownY = event.getY();
						// A tap without a move must not add the last drag again on ACTION_UP.
						disX = 0;
						disY = 0;
					}
					// Converts the stored origin into screen pixels so the drag distance can be
					// added in the same units before ACTION_UP divides by rate again.
					originalX = originalX*rate;
					originalY = originalY*rate;
				break;
			case MotionEvent.ACTION_UP:
				isFirst = true;
				// The next pinch starts from the rate this gesture ended on.
				oldRate = rate;
		        if(currentBitmap != null) {
	        		// The drag is kept only along an axis where the scaled bitmap overflows the
	        		// screen; e.g. 800x600 at rate 2 on a 1080x1920 screen overflows only
	        		// horizontally (1600 > 1080, 1200 < 1920), so only originalX takes it.
	        		if(currentBitmap.getWidth() *rate > screenW && currentBitmap.getHeight() * rate > screenH) {
	        			originalX = (originalX + disX)/rate;
	        			originalY = (originalY + disY)/rate;
	        		}else {
	        			if(currentBitmap.getWidth() * rate > screenW) {
	        				originalX = (originalX + disX)/rate;
	        			}else if(currentBitmap.getHeight() * rate > screenH) {
	        				originalY = (originalY + disY)/rate;
	        			}
	        		}
	        		
	        		if(largeState) {
	        			adjustPictureframe();
	        		}
        		} 
				break;
				
			case MotionEvent.ACTION_MOVE:
				// Also checked on moves so a second finger turns the gesture into a pinch.
				calculateScaleRate(event);
					if (!isScaling) {
						if(oldPointer != 2) {
							// 当前屏幕上只有一个点
							if(currentBitmap != null) {
								disX = event.getX() - actionDownX;
								disY = event.getY() - actionDownY;
								leftPointX = screenW/2-currentBitmap.getWidth()/density/2.0f; 
								leftPointY = screenH/2-currentBitmap.getHeight()/density/2.0f;
								
								if(currentBitmap.getWidth()* rate>screenW
										 &&currentBitmap.getHeight()* rate > screenH){
									// Divided by rate because myDraw applies the translation after
									// scaling; e.g. a 100 px drag at rate 2 from origin 0 gives
									// canvasX 50, which draws as 100 px.
									canvasX = (originalX + disX)/rate;
									canvasY = (originalY + disY)/rate;
								}else {
									// An axis where the picture fits is pinned at 0; when neither
									// axis overflows, canvasX/Y keep their values.
									if(currentBitmap.getWidth() * rate > screenW) {
										canvasX = (originalX + disX)/rate;
										canvasY = 0;
									}else {
										if(currentBitmap.getHeight() * rate > screenH) {
											canvasX = 0;
											canvasY = (originalY + disY)/rate;
										}
									}
								} 
							}
						}
					} 
				break;
			}
		}
		return true;
	}

	@SuppressLint("NewApi")
	private void calculateScaleRate(MotionEvent event) {
		if (event.getPointerCount() == 2) {
			// 当前屏幕上还有两个点击点
			isScaling = true;
			if (isFirst) {
				// 如果是第一次进入缩放
				oldLineDistance = (float) Math.sqrt(Math.pow(event.getX(1)
						- event.getX(0), 2.0)
						+ Math.pow(event.getY(1) - event.getY(0), 2.0));
				isFirst = false;
				// Stays 1 until a rate has actually been computed.
				oldPointer = 1;
			} else {
				float newLineDistance = (float) Math.sqrt(Math.pow(event
						.getX(1)
						- event.getX(0), 2.0)
						+ Math.pow(event.getY(1) - event.getY(0), 2.0));
				/**
				 * 计算缩放的比例
				 */
				rate = oldRate * newLineDistance / oldLineDistance;
				
				if (maxScale < rate) {	
					rate = maxScale;
				} else if (minScale >= rate) {
					rate = minScale;
				}
				
				oldPointer = 2;
			}
		} else {
			// 当前屏幕上不是两个触点
			isScaling = false;
			oldPointer = 1;
		}
	}
	
	
	/**
	 * Runs each frame on the render thread: at exactly the fit rate it leaves zoom mode and
	 * recentres the pan, at any other rate it sets largeState.
	 */
	private void logic() {

		if(nomalScaleRate == rate) {
			largeState = false;
			originalX = 0;
			originalY = 0;
			canvasX = 0;
			canvasY = 0;
		}else {
			if(largeState == false) {
				largeState = true;
			}
		}
		
	}
	
	/**
	 * Only the size is refreshed; the current bitmap keeps the fit computed for the previous size.
	 */
	public void surfaceChanged(SurfaceHolder holder, int format, int width,
			int height) {
		screenW = getWidth();
		screenH = getHeight();
	}
	
	public void surfaceDestroyed(SurfaceHolder holder) {
		// The render thread ends; surfaceCreated starts a new one.
		th = null;
		flag = false;
		// Recycled here, so the next surfaceCreated starts without a bitmap until LoadFirstBitmap
		// delivers one.
		if(currentBitmap != null) {
			currentBitmap.recycle();
			currentBitmap = null;
        }
	}
	
	/**
	 * Picks the rate that fits the picture inside the screen: the smaller ratio when both sides
	 * overflow, the overflowing side's ratio otherwise, else 1; e.g. 2000x1500 on 1000x1000 gives
	 * min(0.5, 0.667) = 0.5. oldRate is not touched when the picture already fits, and a null
	 * bitmap changes nothing.
	 */
	private void adjustPictureRate(Bitmap bitmap, int picWidth, int picHeight, int screenWidth, int screenHeight) {
		if(bitmap != null) {
			if(picWidth > screenWidth && picHeight > screenHeight) {
				float tempRate1 = (float)screenWidth / (float)picWidth;
				float tempRate2 = (float)screenHeight / (float)picHeight;
				tempRate1 = (tempRate1 < tempRate2)?tempRate1:tempRate2;
				rate = tempRate1;
				oldRate = rate;
			}else if(picWidth > screenWidth) {
				rate = (float)screenWidth /(float) picWidth;
				oldRate = rate;
			}else if(picHeight > screenHeight) {
				rate = (float)screenHeight /(float) picHeight;
				oldRate = rate;
			}else {
				rate = 1.0f;
			}
			maxScale = rate * SCALENUMBER; // 图片最大放大比例为按初始化大小（以屏幕大小优先调整而来的大小）
			minScale = rate; // 图片最小缩小比例为按初始化大小
			nomalScaleRate = rate;
		}
	}
	
	/**
	 * On each overflowing axis the pan is limited to half the overflow in unscaled units; e.g.
	 * width 800 at rate 2 on a 1080 px screen gives (1600 - 1080) / 2 / 2 = 130, so canvasX stays
	 * within -130..130 and originalX takes the same bound.
	 */
	private void adjustPictureframe() {
		float picW = currentBitmap.getWidth();
		float picH = currentBitmap.getHeight();
		if(screenW < rate*picW) {
			if(canvasX > (rate*picW-screenW)/2.0f/rate) {
				canvasX = (rate*picW-screenW)/2.0f/rate;
				originalX = (rate*picW-screenW)/2.0f/rate;
			}else if(canvasX < -(rate*picW-screenW)/2.0f/rate) {
				canvasX = -(rate*picW-screenW)/2.0f/rate;
				originalX = -(rate*picW-screenW)/2.0f/rate;
			}
		}
		if(screenH < rate*picH) {
			if(canvasY > (rate*picH-screenH)/2.0f/rate) {
				canvasY = (rate*picH-screenH)/2.0f/rate;
				originalY = (rate*picH-screenH)/2.0f/rate;
			}else if(canvasY < -(rate*picH-screenH)/2.0f/rate) {
				canvasY = -(rate*picH-screenH)/2.0f/rate;
				originalY = -(rate*picH-screenH)/2.0f/rate;
			}
		}
		
	}
	
	
	/**
	 * 渲染线程
	*/
	public void run() {
		// Targets one frame per 50 ms; a slower frame starts the next one with no sleep. Runs until
		// the surface is destroyed.
		while (th == Thread.currentThread()) {
			if (!flag) {
				// 如果flag为假就等待
				try {
					Thread.sleep(50);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				continue;
			}
			long start = System.currentTimeMillis();
			// logic runs first so the frame draws with the current zoom state.
			logic();// 缩放状态逻辑
			myDraw();// 绘图
			
			long end = System.currentTimeMillis();
			// 使每次循环间隔时间相等（如果循环的时间大于间隔时间就不需要延时）
			if ((end - start) < 50) {
				try {
					Thread.sleep(50 - (end - start));
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		}
	}
	
	

	/**
	 * Returns the live bitmap, which surfaceDestroyed or a later setBmpIcon may recycle.
	 */
	public Bitmap getBmpIcon() {
		return currentBitmap;
	}

	/**
	 * The lock serialises swaps from loader threads. Null or recycled input is ignored. reset
	 * false recycles the previous bitmap. flag false pauses drawing during the swap.
	 */
	public void setBmpIcon(Bitmap bmpIcon, boolean reset) {
		synchronized (MyPhotoView.this) {
        	if(bmpIcon == null || bmpIcon.isRecycled()) {
        		return;
        	}
        	
        	if(!reset && currentBitmap != null && !currentBitmap.isRecycled()) {
        		currentBitmap.recycle();
        	}
        	flag = false;
        	
        	// Fits the new bitmap to the current screen size and resamples it; initRateToOne then
        	// makes a rate of 1 show it fitted and centred.
        	adjustPictureRate(bmpIcon, bmpIcon.getWidth(), bmpIcon.getHeight(), screenW, screenH);
        	currentBitmap = Bitmap.createScaledBitmap(bmpIcon, (int)(bmpIcon.getWidth()*rate), (int)(bmpIcon.getHeight()*rate), true);
        	initRateToOne();
			leftPointX = screenW/2.0f - currentBitmap.getWidth()/2.0f;
			leftPointY = screenH/2.0f   - currentBitmap.getHeight()/2.0f;
			originalX = 0;
			originalY = 0;
			
			flag = true ;
			// Each delivered bitmap lowers the loading count.
			hideLoading();
        }
	}

	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Every touch-down counts toward a double tap.
	 */
	public boolean onDown(MotionEvent e) {
		doubleClickMethod();
		return false ;
	}

	/**
	 * Only while not zoomed: a fling over 150 px to the right goes to the previous photo and to
	 * the left to the next, stopping at either end; any running load task is cancelled and a new
	 * one started for the new index.
	 */
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		if(largeState == false) {
			if(e2.getX() -e1.getX() > 150){
				if(currentPosition > 0) {
					currentPosition -- ;
					if(largeImageLoadTask != null) {
						largeImageLoadTask.cancel(true);
					
						largeImageLoadTask = new LargeImageLoadTask();
						largeImageLoadTask.execute(LEFT);
						
					}else if(largeImageLoadTask == null) {
						largeImageLoadTask = new LargeImageLoadTask();
						largeImageLoadTask.execute(LEFT);
					}
				}
			}else if(e1.getX() -e2.getX() > 150){
				if(currentPosition < (photoUrlList.size()  -1)) {
					currentPosition ++; 
					if(largeImageLoadTask != null) {
						largeImageLoadTask.cancel(true);
						
						largeImageLoadTask = new LargeImageLoadTask();
						largeImageLoadTask.execute(RIGHT);
						
					}else if(largeImageLoadTask == null) {
						largeImageLoadTask = new LargeImageLoadTask();
						largeImageLoadTask.execute(RIGHT);
					}
				}
			}
		}
		return false;
	}


	public void onLongPress(MotionEvent e) {
	}

	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
			float distanceY) {
		return false;
	}

	public void onShowPress(MotionEvent e) {
	}
	
	/**
	 * The first tap opens a 300 ms window on a Timer thread that resets the count; a second tap
	 * inside it doubles rate from the fit rate or returns any other rate to it, e.g. 1 to 2 and
	 * back.
	 */
	private void doubleClickMethod(){
    	// 双击在正常大小与两倍大小之间切换
		clickTimes ++;
		if(clickTimes == 1) {
			exitTime = System.currentTimeMillis();
			final Timer timer = new Timer();
			TimerTask timeTask = new TimerTask() {  
	            @Override  
	            public void run() {  
	            	clickTimes=0;
	            	timer.cancel();
	            }  
	        };  
	        timer.schedule(timeTask, 300);  
		}else if(clickTimes >= 2){
			if(rate == nomalScaleRate){
				rate *= 2 ;
			}else{
				rate = nomalScaleRate;
			} 
			clickTimes = 0 ;
		}
    }


	public boolean onSingleTapUp(MotionEvent e) {
		return false;
	}


	public boolean onTouch(View v, MotionEvent event) {
		return gesture.onTouchEvent(event);
	}

	
	/**
	 * Raises the loading count, then loads the photo at currentPosition off the UI thread.
	 */
	private class LoadFirstBitmap extends AsyncTask<Void, Object, List<String>>{

		@Override
		protected List<String> doInBackground(Void... params) {
			showLoading();
			
			initPreAndNextPic(currentPosition);
			return null;
		}
		
		@Override
		protected void onProgressUpdate(Object... values) {
		}
		
	}
	
	private class LargeImageLoadTask extends AsyncTask<Integer, Object, List<String>> {

		/**
		 * Both directions load currentPosition, which onFling has already moved; the loading count
		 * is raised only when PicUtil.isBitmapInSDCard returns false.
		 */
		protected List<String> doInBackground(Integer... params) {
			int direction = params[0];
			if(photoUrlList.size() !=0) {
				String curPhotoUrl = photoUrlList.get(currentPosition);
				
				if(!PicUtil.isBitmapInSDCard(curPhotoUrl)) {
					showLoading();
				}
				
				if(direction == MyPhotoView.LEFT) {
			    	initPreAndNextPic(currentPosition);
				}else if(direction == MyPhotoView.RIGHT) {
					initPreAndNextPic(currentPosition);
				}
			}
			
			cancel(true);
			
			return photoUrlList;
		}
	
	}

	/**
	 * Any valid index, first, middle or last, loads just that one picture; an index outside the
	 * list, or an empty or null list, loads nothing.
	 */
	public void initPreAndNextPic(int currentPicIndex) {
		if(photoUrlList != null && photoUrlList.size() != 0) {
			if(currentPicIndex >= 1 && currentPicIndex < photoUrlList.size() -1 ) {
				loadCurPic(currentPicIndex);
			}else if(currentPicIndex == 0) {
				loadCurPic(currentPicIndex);
			}else if(currentPicIndex == photoUrlList.size() -1 ) {
				loadCurPic(currentPicIndex);
			}
		}
		
	}
	
	/**
	 * Loads on the calling thread and hands the result on with point 2.
	 */
	private void loadCurPic(int curPicIndex) {
		publishLoadedBitmap(2, PicUtil.loadBitmapUseSDCard(photoUrlList.get(curPicIndex)));
	}
	
	/**
	 * Only point 2 with a non-null bitmap is applied; a failed load leaves the current image
	 * showing.
	 */
	private void publishLoadedBitmap(int point, Bitmap bitmap) {
		if(bitmap != null && point == 2) {
			setBmpIcon(bitmap, false);
		}
	}
	
    public void resetBitmapState(){
		// Pauses the render thread while the field is cleared and reloaded.
		flag = false ;
		currentBitmap = null;
		// Loads on the caller's thread. reset true skips recycling, because the field was already
		// cleared.
		currentBitmap = PicUtil.loadBitmapUseSDCard(photoUrlList.get(currentPosition));
		setBmpIcon(currentBitmap,true);
		// setBmpIcon ignores a failed load; drawing goes on without a picture.
		flag = true;
	}

	public float getRate() {
		return rate ;
	}
	
	/**
	 * Sets the draw scale directly; oldRate and the pinch bounds stay as they were.
	 */
	public void setRate(float rate) {
		this.rate = rate ;
	}
	
	public float getNomalScaleRate() {
		return nomalScaleRate ;
	}
}

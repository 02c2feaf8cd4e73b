/*
 * Shows a guide screen on first use of new features in one ImageSwitcher, then moves on to
 * TabActivity. makeView supplies the full-screen ImageViews that the switcher swaps. Two 500 ms
 * slide animations are set as its in and out transitions. A click counter decides when to leave.
 * The second click starts TabActivity, finishes this screen shortly after, and disables further
 * clicks.
 */
package com.fenlario.android.activity;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageSwitcher;
import android.widget.ImageView;
import android.widget.ViewSwitcher;

import com.fenlario.android.R;
import com.fenlario.android.override.Activity;

/**
 * 新功能引导页面
 * 
 */
public class FunctionGuideActivity extends Activity implements
		Animation.AnimationListener, ViewSwitcher.ViewFactory {
	private ImageSwitcher guideImage1;
	private Animation animationIn;
	private Animation animationOut;
	/**
	 * Starts at 1 and is increased on each click; values of 1 and 2 keep the guide open.
	 */
	private int currentPicNum = 1;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// DO NOT HAVE THE action TITLE
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_guide_of_new_function);

		initImageViews();
		initAnimation();
		initImageSwitcherView();
	}

	private void initImageViews() {
	}

	private void initAnimation() {

		// Moves in from one full width to the right of its final position to that position, with
		// no vertical movement.
		animationIn = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 1.0f,
				Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF,
				0.0f, Animation.RELATIVE_TO_SELF, 0.0f);
		animationIn.setAnimationListener(this);
		animationIn.setDuration(500);

		// Moves out from its position to one full width to the left.
		animationOut = new TranslateAnimation(Animation.RELATIVE_TO_SELF,
				0.0f, Animation.RELATIVE_TO_SELF, -1.0f,
				Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF,
				0.0f);
		animationOut.setAnimationListener(this);
		animationOut.setDuration(500);
	}

	private void initImageSwitcherView() {

		guideImage1 = (ImageSwitcher) findViewById(R.id.guide_image1);
		guideImage1.setFactory(this);
		guideImage1.setInAnimation(animationIn);
		guideImage1.setOutAnimation(animationOut);

		guideImage1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Example: the first click makes this 2 and nothing happens; the second makes it 3
				// and leaves the guide.
				currentPicNum += 1;

				if ((currentPicNum != 1) && (currentPicNum != 2)) {
					// Guards against starting TabActivity more than once, since clicks can still
					// arrive before finish takes effect.
					if (guideImage1.isClickable()) {
						FunctionGuideActivity.this.startActivity(
								FunctionGuideActivity.this,
								TabActivity.class);
						// Finishing 300 ms after starting the next screen, rather than at once,
						// lets that screen come up before this one closes.
						new Handler().postDelayed(new Runnable() {
							public void run() {
								FunctionGuideActivity.this.finish();
							}
						}, 300);

						// Once set, later clicks still raise the counter but fail the isClickable
						// check, so nothing else starts.
						guideImage1.setClickable(false);
					}

				}
			}

		});

	}

	@Override
	public void onAnimationEnd(Animation animation) {
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}

	@Override
	public void onAnimationStart(Animation animation) {
	}

	@Override
	public View makeView() {
		// Each view fills the switcher and stretches its image to fit with FIT_XY, ignoring the
		// aspect ratio.
		ImageView i = new ImageView(this);
		i.setLayoutParams(new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.MATCH_PARENT,
				FrameLayout.LayoutParams.MATCH_PARENT));
		i.setScaleType(ImageView.ScaleType.FIT_XY);
		return i;
	}

}

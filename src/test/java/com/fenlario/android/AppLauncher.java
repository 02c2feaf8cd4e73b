package com.fenlario.android;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fenlario.android.activity.TabActivity;
import com.fenlario.android.activity.WelcomeActivity;
import com.fenlario.android.util.SharedPreferencesUtil;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.io.FileOutputStream;
import java.io.PrintWriter;
import java.time.Duration;

/**
 * Starts the app as a user would, under Robolectric (the app's host here), against the API server
 * stand-in: splash, then the tab screen. Writes target/screen.png and target/screen.txt (the
 * texts on screen). Run with the README's start command; not part of the test suite.
 */
public class AppLauncher extends TestSupport {

	@Test
	public void launch() throws Exception {
		SharedPreferencesUtil.isFirstTime("guidence"); // the guide was seen before
		WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		Activity tabs = next(welcome, TabActivity.class);
		for (int i = 0; i < 20; i++) { // let the pictures arrive
			Thread.sleep(100);
			idle();
		}
		View screen = tabs.getWindow().getDecorView();
		Bitmap bitmap = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
		screen.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
		screen.layout(0, 0, 480, 800);
		screen.draw(new Canvas(bitmap));
		try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		try (PrintWriter out = new PrintWriter("target/screen.txt", "UTF-8")) {
			printTexts(screen, out);
		}
		System.out.println("screenshot: target/screen.png, texts: target/screen.txt");
	}

	private static void printTexts(View view, PrintWriter out) {
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			out.println(((TextView) view).getText());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				printTexts(((ViewGroup) view).getChildAt(i), out);
			}
		}
	}
}

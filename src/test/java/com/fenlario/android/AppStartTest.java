/*
 * Drives the app's start-up screens in order: on a first start the splash hands over to the
 * function guide and the guide to the tab screen, and a second splash in the same test goes
 * straight to the tabs. Each hand-over is checked through next(), which fails unless the expected
 * activity was the last one asked for.
 */
package com.fenlario.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.fenlario.android.activity.ChemicalListActivity;
import com.fenlario.android.activity.FunctionGuideActivity;
import com.fenlario.android.activity.TabActivity;
import com.fenlario.android.activity.WelcomeActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.time.Duration;

public class AppStartTest extends TestSupport {

	/**
	 * Moves the main looper's clock on two seconds so that work the splash posts with a delay
	 * runs; the test fails here if the splash has not finished by then.
	 */
	private WelcomeActivity splash() {
		WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		assertTrue(welcome.isFinishing());
		return welcome;
	}

	@Test
	public void firstStartShowsGuideThenTabsWithFourTabs() {
		FunctionGuideActivity guide = next(splash(), FunctionGuideActivity.class);
		guide.findViewById(R.id.guide_image1).performClick();
		// The first tap on the guide picture starts nothing; only the second one leads on to the
		// tabs.
		assertEquals(null, shadowOf(guide).peekNextStartedActivity());
		guide.findViewById(R.id.guide_image1).performClick();

		TabActivity tabs = next(guide, TabActivity.class);
		assertEquals(4, tabs.getTabWidget().getTabCount());
		assertTrue(tabs.getLocalActivityManager().getCurrentActivity() instanceof ChemicalListActivity);

		// a later start goes straight to the tabs
		next(splash(), TabActivity.class);
	}
}

package com.fenlario.android.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.Gallery;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.fenlario.android.R;
import com.fenlario.android.TestSupport;
import com.fenlario.android.domain.localobject.ChemicalBean;
import com.fenlario.android.util.PicUtil;
import com.fenlario.android.wxapi.WXEntryActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.time.Duration;

/** Hot list and ads, an ad's page, suggestions, search, the suggestions screen. */
public class ChemicalListJobsTest extends TestSupport {

	/**
	 * Builds the tab screen and idles so the first tab's loads finish, then returns that embedded
	 * activity; the cast expects the list tab to be the current one.
	 */
	static ChemicalListActivity listTab() {
		TabActivity tabs = Robolectric.buildActivity(TabActivity.class).setup().get();
		idle();
		return (ChemicalListActivity) tabs.getLocalActivityManager().getCurrentActivity();
	}

	static ListView list(android.app.Activity activity) {
		return activity.findViewById(R.id.activity_chemical_listview);
	}

	/**
	 * Rows are ChemicalBean in the hot list and SearchBean for suggestions. In the hot list
	 * position 0 is the ad header, so the first chemical is at 1.
	 */
	static String title(ListView listView, int position) {
		Object item = listView.getItemAtPosition(position);
		return item instanceof ChemicalBean ? ((ChemicalBean) item).getCname()
				: ((com.fenlario.android.domain.localobject.SearchBean) item).getCname();
	}

	/** Scrolls to the end and stops there, as a user's fling does. */
	static void scrollToEnd(ListView listView) {
		listView.setSelection(listView.getCount() - 1);
		idle();
		// The listener is given the idle scroll state by hand, as a finished fling would report
		// it; the next 1100 ms of looper time let a delayed page load run.
		shadowOf(listView).getOnScrollListener().onScrollStateChanged(listView, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
	}

	@Test
	public void hotListAndAdsLoadTheCarouselMovesAndRefreshReloads() throws Exception {
		ChemicalListActivity tab = listTab();
		ListView listView = list(tab);
		assertEquals(6, listView.getCount()); // the ad header and five hot chemicals
		assertEquals("乙酸", title(listView, 1));
		Gallery gallery = tab.findViewById(R.id.my_gallery);
		LinearLayout points = tab.findViewById(R.id.picture_points);
		// Three ads give three gallery items and three indicator points.
		assertEquals(3, gallery.getAdapter().getCount());
		assertEquals(3, points.getChildCount());
		String adPicture = JSON.parseArray(com.fenlario.android.util.SharedPreferencesUtil.getString("adv_url_list"))
				.getJSONObject(0).getString("thumb_filename");
		// Waits for the first ad's picture, fetched off the main thread, to be stored.
		waitFor(() -> PicUtil.isBitmapInSDCard(adPicture));

		// Nine seconds later the carousel has stepped exactly once, from 0 to 1.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(9));
		assertEquals(1, gallery.getSelectedItemPosition());

		// With the cached ad list removed, a refresh first empties the list down to its header,
		// then refills it after 600 ms and fetches the ads again.
		com.fenlario.android.util.SharedPreferencesUtil.removeByKey("adv_url_list");
		tab.findViewById(R.id.activity_refresh_btn).performClick();
		assertEquals(1, listView.getCount());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
		assertEquals(6, listView.getCount());
		assertTrue(com.fenlario.android.util.SharedPreferencesUtil.getString("adv_url_list").length() > 0); // fetched again
	}

	@Test
	public void aHotListThatFailsToLoadHidesTheLoadingView() throws Exception {
		// Points requests at an address where nothing answers, so the hot-list load fails and the
		// loading row still has to be hidden.
		apiHost("http://127.0.0.1:9/");
		assertEquals(View.GONE, listTab().findViewById(R.id.activity_listview_loading_item).getVisibility());
	}

	@Test
	public void aClosedListTabStopsItsCarousel() throws Exception {
		for (int seconds : new int[] { 9, 2 }) { // destroyed after the loop started, and before
			setStatic(ChemicalListActivity.class, "hotListCache", new java.util.ArrayList<Object>()); // so the ads load
			ActivityController<TabActivity> tabs = Robolectric.buildActivity(TabActivity.class).setup();
			idle();
			Gallery gallery = tabs.get().getLocalActivityManager().getCurrentActivity().findViewById(R.id.my_gallery);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
			tabs.pause().stop().destroy();
			// The position at destruction must stay the same through ten more seconds; a carousel
			// that was still stepping would move it.
			int position = gallery.getSelectedItemPosition();
			for (int second = 0; second < 10; second++) {
				shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
				assertEquals(position, gallery.getSelectedItemPosition());
			}
		}
	}

	/** A finger on the carousel's centre: down, a slow move (not a fling) to each given x offset, and up where it last was. */
	static void touch(Gallery gallery, int... moves) {
		// The events share one down time and are spaced 100 ms apart, slow enough not to count as
		// a fling. With no moves the finger lifts at the centre, which is a plain tap.
		float x = gallery.getWidth() / 2f, y = gallery.getHeight() / 2f;
		long now = android.os.SystemClock.uptimeMillis();
		gallery.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
		int last = 0;
		for (int i = 0; i < moves.length; i++) {
			last = moves[i];
			gallery.dispatchTouchEvent(MotionEvent.obtain(now, now + 100 * (i + 1), MotionEvent.ACTION_MOVE, x + last, y, 0));
		}
		gallery.dispatchTouchEvent(MotionEvent.obtain(now, now + 100 * moves.length + 50, MotionEvent.ACTION_UP, x + last, y, 0));
	}

	/** Six steps, through all three ads twice: each moves one ad forward, and nothing else moves in the half step after it. */
	static void assertStepsOneAdAtATime(Gallery gallery) {
		int position = gallery.getSelectedItemPosition();
		for (int step = 0; step < 6; step++) {
			// Waits in 100 ms slices, up to two seconds, for the selection to change, then one
			// more second. Only a single step forward passes, wrapping from 2 to 0, so a second
			// loop stepping as well would fail here.
			for (int i = 0; i < 20 && gallery.getSelectedItemPosition() == position; i++) {
				shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			}
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
			position = (position + 1) % 3;
			assertEquals(position, gallery.getSelectedItemPosition());
		}
	}

	/**
	 * A tap opens the ad page. After coming back through pause, stop, restart and resume, the
	 * carousel must step as if driven by one loop.
	 */
	@Test
	public void aPlainTapOnTheCarouselLeavesOneLoopThatStepsThroughEveryAd() {
		ActivityController<TabActivity> tabs = Robolectric.buildActivity(TabActivity.class).setup();
		idle();
		ChemicalListActivity tab = (ChemicalListActivity) tabs.get().getLocalActivityManager().getCurrentActivity();
		Gallery gallery = tab.findViewById(R.id.my_gallery);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(9)); // the loop has started
		touch(gallery);
		next(tab, AdvertisementActivity.class).finish();
		tabs.pause().stop().restart().resume();
		idle();
		assertStepsOneAdAtATime(gallery);
	}

	@Test
	public void aDragWithinEightSecondsOfTheAdsLoadingLeavesTheCarouselMovingPastThem() {
		Gallery gallery = listTab().findViewById(R.id.my_gallery);
		// The drag comes two seconds after the ads load, and the clock then moves on seven more
		// seconds, nine in all.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		touch(gallery, -20, -40, 0); // out and back: the gallery is left where it was
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(7)); // past the 8 s mark
		assertStepsOneAdAtATime(gallery);
	}

	/**
	 * The first list tab fills hotListCache, which setUpApp resets only between tests. With no
	 * active network a new list screen shows those cached rows, and an offline refresh keeps the
	 * same six.
	 */
	@Test
	public void offlineTheCachedHotListShowsAndReloadingSkipsRowsAlreadyThere() {
		ListView online = list(listTab());
		scrollToEnd(online); // the hot list again: no row twice
		assertEquals(6, online.getCount());

		ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(manager).setActiveNetworkInfo(null);
		ChemicalListActivity offline = Robolectric.buildActivity(ChemicalListActivity.class).setup().get();
		idle();
		assertEquals(6, list(offline).getCount());

		offline.findViewById(R.id.activity_refresh_btn).performClick();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
		assertEquals(6, list(offline).getCount()); // the list is told of the cached rows it shows again
	}

	@Test
	public void tappingAnAdOpensItsPage() throws Exception {
		ChemicalListActivity tab = listTab();
		Gallery gallery = tab.findViewById(R.id.my_gallery);
		// Tapping the first ad starts the ad page; the test waits for the WebView's first load
		// before reading the URL.
		gallery.performItemClick(gallery.getChildAt(0), 0, 0);
		AdvertisementActivity ad = next(tab, AdvertisementActivity.class);
		android.webkit.WebView webView = ad.findViewById(R.id.webview);
		waitFor(() -> shadowOf(webView).getLastLoadedUrl() != null);
		assertTrue(shadowOf(webView).getLastLoadedUrl().endsWith("/ad/1.html"));
		assertEquals("化学宝库", ((TextView) ad.findViewById(R.id.activity_adv_title)).getText().toString());

		String link = com.fenlario.android.model.http.ApiModel.getApiHost() + "ad/2.html";
		// The client is called as the WebView would call it for a link inside the page. The new
		// load is posted to the main looper, so 300 ms of real time alone leave the URL unchanged
		// and only idle() applies it.
		shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, link);
		Thread.sleep(300);
		assertTrue(shadowOf(webView).getLastLoadedUrl().endsWith("/ad/1.html")); // no other thread touched the WebView
		idle();
		assertEquals(link, shadowOf(webView).getLastLoadedUrl());
	}

	/**
	 * Typing "酸" gives eleven suggestions whose next page is empty, so scrolling adds nothing and
	 * shows no toast. Clearing the box brings back the six-row hot list, and the suggestion for
	 * "ethanol" at row 0 opens its detail screen.
	 */
	@Test
	public void typingShowsSuggestionsClearingBringsBackTheHotListAndTappingOpensTheDetail() {
		ChemicalListActivity tab = listTab();
		ListView listView = list(tab);
		((EditText) tab.findViewById(R.id.activity_search_list_search_input)).setText("酸");
		idle();
		assertEquals(11, listView.getCount());
		assertEquals("乙酸", title(listView, 0));
		scrollToEnd(listView); // the next page is empty
		assertEquals(11, listView.getCount());
		assertNull(lastToast());

		tab.findViewById(R.id.activity_search_list_delete_search_keyword_rl).performClick();
		idle();
		assertEquals(6, listView.getCount());

		((EditText) tab.findViewById(R.id.activity_search_list_search_input)).setText("ethanol");
		idle();
		listView.performItemClick(null, 0, 0);
		idle();
		WXEntryActivity detail = next(tab, WXEntryActivity.class);
		assertEquals("乙醇", ((TextView) detail.findViewById(R.id.activity_detail_chemical_name)).getText().toString());
	}

	@Test
	public void clearingTheBoxWhileALookupRunsKeepsTheHotList() {
		ChemicalListActivity tab = listTab();
		java.util.List<Runnable> running = new java.util.ArrayList<>();
		ShadowPausedAsyncTask.overrideExecutor(running::add);
		((EditText) tab.findViewById(R.id.activity_search_list_search_input)).setText("酸");
		tab.findViewById(R.id.activity_search_list_delete_search_keyword_rl).performClick();
		running.forEach(Runnable::run);
		idle();
		assertEquals(6, list(tab).getCount());
		assertEquals("乙酸", title(list(tab), 1));
	}

	@Test
	public void aKeywordThatMatchesNothingSaysSo() {
		ChemicalListActivity tab = listTab();
		((EditText) tab.findViewById(R.id.activity_search_list_search_input)).setText("不存在的化学品");
		idle();
		assertEquals("未查询到与此关键字相关的化学品名", lastToast());
	}

	/**
	 * The search button shows ten matches, a full first page. The first scroll to the end loads
	 * the eleventh and the second scroll finds nothing more. Tapping row 1 passes that row to the
	 * detail screen as ChemicalBean JSON in the detail_page_json_String extra.
	 */
	@Test
	public void searchListsMatchesAndPagesUntilTheLastPage() {
		ChemicalListActivity tab = listTab();
		ListView listView = list(tab);
		((EditText) tab.findViewById(R.id.activity_search_list_search_input)).setText("酸");
		idle();
		tab.findViewById(R.id.activity_search_list_search_button).performClick();
		idle();
		assertEquals(10, listView.getCount());
		scrollToEnd(listView);
		assertEquals(11, listView.getCount());
		assertEquals("水杨酸", title(listView, 10));
		scrollToEnd(listView);
		assertEquals(11, listView.getCount());

		listView.performItemClick(null, 1, 1);
		Intent intent = shadowOf(tab).getNextStartedActivity();
		assertEquals("硫酸", JSON.parseObject(intent.getStringExtra("detail_page_json_String"), ChemicalBean.class).getCname());
	}

	/**
	 * The separate suggestions screen lists three matches for the fragment; tapping row 2 opens
	 * the detail screen, which starts nothing further.
	 */
	@Test
	public void suggestionsScreenShowsSuggestionsAndOpensTheDetail() {
		SearchActivity search = Robolectric.buildActivity(SearchActivity.class).setup().get();
		((EditText) search.findViewById(R.id.activity_search_input)).setText("64-1");
		idle();
		ListView listView = search.findViewById(R.id.activity_keyword_listview);
		assertEquals(3, listView.getCount());
		listView.performItemClick(null, 2, 2);
		idle();
		WXEntryActivity detail = next(search, WXEntryActivity.class);
		assertEquals("乙醇", ((TextView) detail.findViewById(R.id.activity_detail_chemical_name)).getText().toString());
		assertNull(shadowOf(detail).getNextStartedActivity());
	}
}

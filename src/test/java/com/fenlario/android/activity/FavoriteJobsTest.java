/*
 * Checks favourites from both ends. The detail screen's favourite button, reached through
 * DetailJobsTest.open, adds and removes favourites for the logged-in user, and the favourites tab
 * lists, opens and deletes them. Users are created through ChemicalApi.register, and the tests
 * rely on that call leaving the new user logged in.
 */
package com.fenlario.android.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.fenlario.android.R;
import com.fenlario.android.TestSupport;
import com.fenlario.android.domain.localobject.ChemicalBean;
import com.fenlario.android.model.api.ChemicalApi;
import com.fenlario.android.util.SharedPreferencesUtil;
import com.fenlario.android.wxapi.DetailJobsTest;
import com.fenlario.android.wxapi.WXEntryActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowDialog;

/** Favourites from the detail screen, and the favourites tab. */
public class FavoriteJobsTest extends TestSupport {

	/**
	 * The drawable resource that a button's background was made from; it tells the favourite and
	 * not-favourite states apart.
	 */
	private static int background(Button button) {
		return shadowOf(button.getBackground()).getCreatedFromResId();
	}

	private static FavoriteActivity favoritesTab() {
		FavoriteActivity tab = Robolectric.buildActivity(FavoriteActivity.class).setup().get();
		idle();
		return tab;
	}

	/**
	 * Before any login the button only asks the user to log in. After login each tap toggles the
	 * favourite, and a newly opened detail screen for the same chemical shows the saved state. The
	 * third tap leaves it a favourite again.
	 */
	@Test
	public void favouritesNeedALoginAreKeptPerUserAndStopAtTheCap() {
		WXEntryActivity detail = DetailJobsTest.open("64-19-7");
		detail.findViewById(R.id.activity_detail_favorite_btn).performClick();
		assertEquals("请先登录", lastToast());

		ChemicalApi.register("13500000011", "123456");
		detail = DetailJobsTest.open("64-19-7");
		Button favorite = detail.findViewById(R.id.activity_detail_favorite_btn);
		assertEquals(R.drawable.button_unfavorite, background(favorite));
		favorite.performClick();
		assertEquals("收藏成功", lastToast());
		assertEquals(R.drawable.button_favorite, background(DetailJobsTest.open("64-19-7").<Button>findViewById(R.id.activity_detail_favorite_btn)));
		favorite.performClick();
		assertEquals("已取消收藏", lastToast());
		favorite.performClick();

		// Lowers the cap to two: the second chemical fills it, and the third gets a dialog that
		// names the limit.
		SharedPreferencesUtil.saveString("chemical_size", "2");
		DetailJobsTest.open("7664-93-9").findViewById(R.id.activity_detail_favorite_btn).performClick();
		DetailJobsTest.open("64-17-5").findViewById(R.id.activity_detail_favorite_btn).performClick();
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		assertTrue(shadowOf((android.app.AlertDialog) ShadowDialog.getLatestDialog()).getMessage().toString().contains("上限2条"));

		FavoriteActivity tab = favoritesTab();
		ListView list = tab.findViewById(R.id.activity_chemical_listview);
		assertEquals("我的收藏(2)", ((TextView) tab.findViewById(R.id.activity_detail_title)).getText().toString());
		// The tab lists the newest favourite first.
		assertEquals("硫酸", ((ChemicalBean) list.getItemAtPosition(0)).getCname());
		assertEquals("乙酸", ((ChemicalBean) list.getItemAtPosition(1)).getCname());

		// A second user starts with no favourites, and the title then carries no count.
		ChemicalApi.register("13500000012", "123456"); // another user
		assertEquals("我的收藏", ((TextView) favoritesTab().findViewById(R.id.activity_detail_title)).getText().toString());
		assertEquals(0, ((ListView) favoritesTab().findViewById(R.id.activity_chemical_listview)).getCount());
	}

	/**
	 * A tap on a row opens its detail. In edit mode a tap ticks the row instead, and delete
	 * removes the ticked rows.
	 */
	@Test
	public void editModeTicksAndDeletesAndATapOpensTheDetail() {
		ChemicalApi.register("13500000013", "123456");
		DetailJobsTest.open("64-19-7").findViewById(R.id.activity_detail_favorite_btn).performClick();
		DetailJobsTest.open("64-17-5").findViewById(R.id.activity_detail_favorite_btn).performClick();
		FavoriteActivity tab = favoritesTab();
		ListView list = tab.findViewById(R.id.activity_chemical_listview);
		assertEquals(2, list.getCount());

		list.performItemClick(null, 0, 0);
		WXEntryActivity detail = next(tab, WXEntryActivity.class);
		assertEquals("乙醇", ((TextView) detail.findViewById(R.id.activity_detail_chemical_name)).getText().toString());

		tab.findViewById(R.id.activity_detail_favorite_btn).performClick(); // edit
		idle();
		list.performItemClick(list.getChildAt(0), 0, 0);
		tab.findViewById(R.id.activity_detail_favorite_delete_btn).performClick();
		idle();
		assertEquals("成功删除", lastToast());
		assertEquals(1, list.getCount());
		assertEquals("乙酸", ((ChemicalBean) list.getItemAtPosition(0)).getCname());

		// A screen made again after edit mode was switched on opens details on a tap, so edit mode
		// is not kept across screens.
		tab.findViewById(R.id.activity_detail_favorite_btn).performClick(); // edit mode, then the screen is made again
		FavoriteActivity again = favoritesTab();
		((ListView) again.findViewById(R.id.activity_chemical_listview)).performItemClick(null, 0, 0);
		next(again, WXEntryActivity.class);

		// Reloads are queued so the list can be seen between the resume and the end of the reload:
		// empty at first, then the one remaining favourite.
		ActivityController<FavoriteActivity> shownTab = Robolectric.buildActivity(FavoriteActivity.class).setup();
		ListView shown = shownTab.get().findViewById(R.id.activity_chemical_listview);
		java.util.List<Runnable> loading = new java.util.ArrayList<>();
		ShadowPausedAsyncTask.overrideExecutor(loading::add);
		shownTab.pause().resume(); // back from a detail page, the reload still running
		assertEquals(0, shown.getCount()); // the list is told its rows went
		loading.forEach(Runnable::run);
		idle();
		assertEquals(1, shown.getCount());
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);

		SharedPreferencesUtil.removeByKey("user_token"); // logged out: nothing shows
		assertEquals(0, ((ListView) favoritesTab().findViewById(R.id.activity_chemical_listview)).getCount());
	}
}

/*
 * Tests the chemical detail screen, WXEntryActivity, with its category grid, back key, picture
 * galleries, full-size picture view and picture cache. openFromHotList reaches the screen the way
 * a user does, through TabActivity's hot list. open builds it directly from ChemicalApi's detail
 * JSON and is also used by ShareJobsTest. cacheFilesOpenForWriting reads Linux /proc to count
 * write-only descriptors on the cache directory, so that check needs a Linux host. Picture
 * downloads finish in the background, so the tests wait on the cache with waitFor.
 */
package com.fenlario.android.wxapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.fenlario.android.R;
import com.fenlario.android.TestSupport;
import com.fenlario.android.activity.BigPhotoActivity;
import com.fenlario.android.activity.ChemicalListActivity;
import com.fenlario.android.activity.TabActivity;
import com.fenlario.android.domain.localobject.DetailGridViewBean;
import com.fenlario.android.model.api.ChemicalApi;
import com.fenlario.android.model.http.ApiModel;
import com.fenlario.android.util.PicUtil;
import com.fenlario.android.view.MyGalleryView;
import com.fenlario.android.view.MyPhotoView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.stream.Stream;

/** The detail screen and its pictures. */
public class DetailJobsTest extends TestSupport {

	/** Taps the hot list's row at the position (1 is the first chemical under the ad header). */
	static WXEntryActivity openFromHotList(int position) {
		TabActivity tabs = Robolectric.buildActivity(TabActivity.class).setup().get();
		// idle lets the hot list load before the current tab's activity is taken as the chemical
		// list.
		idle();
		// The list runs as an activity inside the tab host, so it is fetched from the
		// LocalActivityManager rather than found as a view.
		ChemicalListActivity list = (ChemicalListActivity) tabs.getLocalActivityManager().getCurrentActivity();
		((ListView) list.findViewById(R.id.activity_chemical_listview)).performItemClick(null, position, position);
		return next(list, WXEntryActivity.class);
	}

	/** Opens the detail of the chemical with that CAS number, as a tapped row does. */
	public static WXEntryActivity open(String cas) {
		// The detail is built from the JSON the API returns for the CAS, under the extra key the
		// screen reads.
		Intent intent = new Intent().putExtra("detail_page_json_String",
				JSON.toJSONString(ChemicalApi.getDetailChemicalData("", "", cas)));
		WXEntryActivity detail = Robolectric.buildActivity(WXEntryActivity.class, intent).setup().get();
		// idle runs what the new screen queued, so its views are filled by the time it is
		// returned.
		idle();
		return detail;
	}

	/** How many files of the app's cache this process holds open for writing only, as a FileOutputStream does. */
	private static long cacheFilesOpenForWriting() throws IOException {
		String cache = RuntimeEnvironment.getApplication().getCacheDir().getCanonicalPath();
		// Each entry of /proc/self/fd is a link to the file that descriptor holds open.
		try (Stream<Path> open = Files.list(Paths.get("/proc/self/fd"))) {
			return open.filter(fd -> {
				try {
					// The second line of fdinfo is "flags:", a tab and the open flags in octal;
					// the low two bits are the access mode, and 1 means write-only. For example,
					// 0100001 masks to 1 and counts, while a read-write 02 masks to 2 and does
					// not.
					String flags = Files.readAllLines(Paths.get("/proc/self/fdinfo", fd.getFileName().toString())).get(1);
					return Files.readSymbolicLink(fd).toString().startsWith(cache)
							&& (Integer.parseInt(flags.substring(flags.indexOf('\t') + 1).trim(), 8) & 3) == 1;
				} catch (IOException gone) {
					return false;
				}
			}).count();
		}
	}

	private static String text(android.app.Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	@Test
	public void detailShowsTheChemicalAndItsCategoriesAndTheBackKeyReturnsToTheGrid() {
		WXEntryActivity detail = openFromHotList(1);
		assertEquals("化学品详情", text(detail, R.id.activity_detail_title));
		assertEquals("乙酸", text(detail, R.id.activity_detail_chemical_name));
		assertEquals("WJ00001", text(detail, R.id.activity_chemical_detail_content_serialnumber));
		assertEquals("Acetic acid", text(detail, R.id.activity_chemical_detail_content_ename));
		assertEquals("C2H4O2", text(detail, R.id.activity_chemical_detail_content_formula));
		assertEquals("60.05", text(detail, R.id.activity_chemical_detail_content_molecular_weight));
		GridView grid = detail.findViewById(R.id.activity_detail_chemical_parts_grid_view);
		// Acetic acid has twelve categories in its grid.
		assertEquals(12, grid.getAdapter().getCount());
		assertTrue(shadowOf(detail.getApplication()).getBroadcastIntents().stream()
				.anyMatch(sent -> "refresh_view".equals(sent.getAction()))); // the last cell was bound
		// Keys other than back are not consumed by the detail screen.
		assertFalse(detail.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP)));

		// Index 10 is the safety cell; tapping a cell hides the grid and shows that category's
		// text in its place.
		int safety = 10;
		assertEquals("安全信息", ((DetailGridViewBean) grid.getAdapter().getItem(safety)).getTitle());
		grid.performItemClick(null, safety, safety);
		assertEquals(View.GONE, grid.getVisibility());
		assertEquals("危险运输编码：UN2789\n\n危险品标志：C(腐蚀性)  \n\n安全标识：S26(不慎与眼睛接触后，请立即用大量清水冲洗并征求医生意见) \n"
				+ "\n危险标识：R35(引起严重灼伤) \n", text(detail, R.id.activity_detail_chemical_parts_detail));

		// Back first closes the category text and shows the grid again; only a second back
		// finishes the screen.
		detail.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals(View.VISIBLE, grid.getVisibility());
		assertFalse(detail.isFinishing());
		detail.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(detail.isFinishing());

		// Ethanol, at position 4, has eight categories, so the grid size follows the chemical's
		// data.
		WXEntryActivity other = openFromHotList(4);
		assertEquals("乙醇", text(other, R.id.activity_detail_chemical_name));
		assertEquals(8, ((GridView) other.findViewById(R.id.activity_detail_chemical_parts_grid_view)).getAdapter().getCount());
		other.findViewById(R.id.activity_detail_chemical_call).performClick();
		assertEquals(Intent.ACTION_DIAL, shadowOf(other).getNextStartedActivity().getAction());
		other.findViewById(R.id.activity_detail_back).performClick();
		assertTrue(other.isFinishing());

		// With the albums key removed from the detail JSON, the chemical must still show, with the
		// album section hidden.
		com.alibaba.fastjson.JSONObject withoutAlbums = (com.alibaba.fastjson.JSONObject) JSON.toJSON(ChemicalApi.getDetailChemicalData("", "", "64-17-5"));
		withoutAlbums.remove("albums");
		WXEntryActivity plain = Robolectric.buildActivity(WXEntryActivity.class,
				new Intent().putExtra("detail_page_json_String", withoutAlbums.toJSONString())).setup().get();
		assertEquals("乙醇", text(plain, R.id.activity_detail_chemical_name));
		assertEquals(View.GONE, plain.findViewById(R.id.activity_detail_chemical_albums_ll).getVisibility());
	}

	@Test
	public void picturesLoadAndAnAlbumPictureOpensBigThenBackResetsZoomAndLeaves() throws Exception {
		// One download is made first, so any file it left open would be counted.
		PicUtil.loadBitmapUseSDCard(ApiModel.getApiHost() + "img/any.png");
		assertEquals(0, cacheFilesOpenForWriting()); // the file a download writes is closed at once
		WXEntryActivity detail = open("64-19-7");
		MyGalleryView structures = detail.findViewById(R.id.my_viewflipper);
		MyGalleryView albums = detail.findViewById(R.id.my_albums_viewflipper);
		assertEquals(1, structures.getAdapter().getCount());
		assertEquals(2, albums.getAdapter().getCount());
		// The album name shown is the first album's, but the big view gets the name of the picture
		// tapped, which is the second.
		assertEquals("红外光谱", text(detail, R.id.activity_detail_chemical_albums_name));
		String picture = (String) albums.getAdapter().getItem(1);
		// The test waits for the second album picture to reach the cache before opening it big.
		waitFor(() -> PicUtil.isBitmapInSDCard(picture));

		albums.performItemClick(null, 1, 1);
		BigPhotoActivity big = next(detail, BigPhotoActivity.class);
		assertEquals(picture, big.getIntent().getStringExtra("url"));
		assertEquals("核磁共振氢谱", big.getIntent().getStringExtra("chemicalName"));
		// The photo view is the first child of the content frame, so it is taken from there.
		MyPhotoView photo = (MyPhotoView) ((android.view.ViewGroup) big.findViewById(android.R.id.content)).getChildAt(0);
		android.view.SurfaceHolder surface = photo.getHolder();
		photo.surfaceCreated(surface); // drawn from here on
		// The render thread is read from the private th field so the test can check later that it
		// ends.
		java.lang.reflect.Field field = MyPhotoView.class.getDeclaredField("th");
		field.setAccessible(true);
		Thread renderer = (Thread) field.get(photo);
		long now = android.os.SystemClock.uptimeMillis();
		// Two down-up pairs at the same time and point make a double tap, which sets the rate to
		// twice getNomalScaleRate.
		for (int action : new int[] { MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP, MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP }) {
			photo.dispatchTouchEvent(MotionEvent.obtain(now, now, action, 100, 100, 0)); // a quick double tap zooms in
		}
		assertEquals(photo.getNomalScaleRate() * 2, photo.getRate(), 0.0001);
		// Back first resets the zoom without leaving; a second back finishes the screen.
		big.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals(photo.getNomalScaleRate(), photo.getRate(), 0.0001);
		assertFalse(big.isFinishing());
		big.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(big.isFinishing());
		photo.surfaceDestroyed(surface); // and with the surface goes its render thread
		// join waits at most a second for the thread to stop.
		renderer.join(1000);
		assertFalse(renderer.isAlive());

		// This CAS has no pictures, so the album section is hidden.
		WXEntryActivity withoutPictures = open("7647-01-0");
		assertEquals(View.GONE, withoutPictures.findViewById(R.id.activity_detail_chemical_albums_ll).getVisibility());
	}

	@Test
	public void aPictureThatFailsToDownloadStopsNoOtherAndIsAskedForAgainOnTheNextVisit() throws Exception {
		// the server answers a picture address outside its /img/ with 404
		String json = JSON.toJSONString(ChemicalApi.getDetailChemicalData("", "", "64-19-7")).replace("img/struct_", "gone/struct_");
		// The second visit shows the failed picture is requested again rather than remembered as
		// done.
		for (int visit = 0; visit < 2; visit++) {
			WXEntryActivity detail = Robolectric.buildActivity(WXEntryActivity.class,
					new Intent().putExtra("detail_page_json_String", json)).setup().get();
			idle();
			MyGalleryView structures = detail.findViewById(R.id.my_viewflipper);
			MyGalleryView albums = detail.findViewById(R.id.my_albums_viewflipper);
			String missing = (String) structures.getAdapter().getItem(0);
			// Image views are tagged with their picture URL, which is how the failed one is found.
			ImageView failed = structures.findViewWithTag(missing);
			// the failed one shows the default image and leaves no cache file, so it is fetched again
			waitFor(() -> failed.getBackground() != null && !PicUtil.isBitmapInSDCard(missing)
					&& PicUtil.isBitmapInSDCard((String) albums.getAdapter().getItem(0))
					&& PicUtil.isBitmapInSDCard((String) albums.getAdapter().getItem(1)));
		}
	}
}

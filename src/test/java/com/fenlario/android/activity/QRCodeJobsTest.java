/*
 * Exercises the QR code tab end to end: a camera frame carrying a generated QR code is fed to the
 * scanner, and the decoded text is either saved or shown raw; saved codes are then listed, deleted
 * and opened. frame builds the NV21 picture with ZXing. scan opens the scanner from the tab,
 * starts its camera through the preview surface and pushes two frames to the camera's preview
 * callback. qrTab builds the list screen and idles it. OFFLINE is the JSON shape that
 * QRCodeModel.getBeanFromJson turns into a QRCodeListBean, and the tests store these beans through
 * QRCodeDatabaseImpl's single instance.
 */
package com.fenlario.android.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.hardware.Camera;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.fenlario.android.R;
import com.fenlario.android.TestSupport;
import com.fenlario.android.domain.localobject.QRCodeListBean;
import com.fenlario.android.model.QRCodeModel;
import com.fenlario.android.model.database.databaseImpl.QRCodeDatabaseImpl;
import com.fenlario.android.wxapi.WXEntryActivity;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.lang.reflect.Field;
import java.util.Arrays;

/** Scanning a QR code, the QR code list and the QR code detail. */
public class QRCodeJobsTest extends TestSupport {

	/**
	 * The three %s fill the id after "QR-", cname and cas. mobile is a single space, which the
	 * detail treats as empty and hides, and there is no field for the standard row.
	 */
	private static final String OFFLINE = "{\"offline\":{\"id\":\"QR-%s\",\"cname\":\"%s\",\"cas\":\"%s\",\"brand\":\"示例试剂厂\","
			+ "\"batch\":\"B2024\",\"pid\":\"P-01\",\"trad\":\"WJ00012\",\"tel\":\"010-12345678\",\"mobile\":\" \"}}";

	/**
	 * idle runs the list load the screen starts, so its rows and its empty background are set by
	 * the time the tab is returned.
	 */
	private static QRCodeListActivity qrTab() {
		QRCodeListActivity tab = Robolectric.buildActivity(QRCodeListActivity.class).setup().get();
		idle();
		return tab;
	}

	/** A camera frame in NV21 with the text's QR code in the middle. */
	private static byte[] frame(String text, int width, int height) throws Exception {
		// The code is drawn height by height so it fits the frame's shorter side; UTF-8 is hinted
		// because the texts hold Chinese.
		BitMatrix code = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, height, height,
				java.util.Collections.singletonMap(com.google.zxing.EncodeHintType.CHARACTER_SET, "UTF-8"));
		// NV21 holds a full-size luma plane followed by a half-size interleaved chroma plane,
		// hence width × height × 3 / 2 bytes. Filling with 128 leaves the chroma neutral, so only
		// the luma loop below shapes the picture.
		byte[] frame = new byte[width * height * 3 / 2];
		Arrays.fill(frame, (byte) 128);
		// The square is centred across the width. For a 640 × 480 preview, left is 80 and the code
		// covers columns 80 to 559; every other pixel stays light.
		int left = (width - height) / 2;
		for (int y = 0; y < height; y++) {
			for (int x = 0; x < width; x++) {
				boolean dark = x >= left && x < left + height && code.get(x - left, y);
				// Dark modules get luma 16 and all other pixels get 235, the ends of video-range
				// luma, which gives the decoder full contrast.
				frame[y * width + x] = (byte) (dark ? 16 : 235);
			}
		}
		return frame;
	}

	/** Opens the scanner from the QR code tab and shows its camera a code. */
	private static CaptureActivity scan(String text) throws Exception {
		QRCodeListActivity tab = qrTab();
		tab.findViewById(R.id.activity_detail_zxing).performClick();
		CaptureActivity capture = next(tab, CaptureActivity.class);
		SurfaceView preview = capture.findViewById(R.id.preview_view);
		// The callbacks registered on the fake holder are called by hand, so the capture screen
		// runs its surfaceCreated path and starts the camera preview asserted below.
		for (SurfaceHolder.Callback callback : shadowOf(preview).getFakeSurfaceHolder().getCallbacks()) {
			callback.surfaceCreated(preview.getHolder());
		}
		// The camera is read from the private mCamera field because the test needs its shadow to
		// push frames.
		Field field = CaptureActivity.class.getDeclaredField("mCamera");
		field.setAccessible(true);
		Camera camera = (Camera) field.get(capture);
		assertTrue(shadowOf(camera).isPreviewing());
		// Both frames are sized from the camera's preview size, so each byte array matches the
		// parameters the screen configured.
		Camera.Size size = camera.getParameters().getPreviewSize();
		shadowOf(camera).invokePreviewCallback(new byte[size.width * size.height * 3 / 2]); // nothing to read yet
		// The first, all-zero frame holds no code, so the scan only ends if the screen keeps
		// taking frames and decodes this second one.
		shadowOf(camera).invokePreviewCallback(frame(text, size.width, size.height));
		return capture;
	}

	@Test
	public void aScannedOfflineCodeIsSavedAndShownAndOtherTextIsShownRaw() throws Exception {
		String text = String.format(OFFLINE, "1", "乙醇", "64-17-5");
		CaptureActivity capture = scan(text);
		// A decoded offline code finishes the scanner, shows the raw text, opens the detail and
		// stores exactly one row.
		assertTrue(capture.isFinishing());
		assertEquals(text, ((TextView) capture.findViewById(R.id.txtResult)).getText().toString());
		QRCodeDetailActivity detail = next(capture, QRCodeDetailActivity.class);
		assertEquals("乙醇", ((TextView) detail.findViewById(R.id.qr_code_cname)).getText().toString());
		assertEquals(1, QRCodeDatabaseImpl.getInstance().getAllQRCodeListBean("").size());

		CaptureActivity other = scan("just some text");
		QRCodeOtherResultActivity result = next(other, QRCodeOtherResultActivity.class);
		assertEquals("just some text", ((TextView) result.findViewById(R.id.result_tv)).getText().toString());

		// Cancel is checked on a scanner built directly, with no frame given.
		CaptureActivity cancelled = Robolectric.buildActivity(CaptureActivity.class).setup().get();
		cancelled.findViewById(R.id.captuer_cancel_btn).performClick();
		assertTrue(cancelled.isFinishing());
	}

	@Test
	public void theListShowsSavedCodesNewestFirstAndDeletesTickedOnes() {
		// With nothing stored, the list's background view is visible; once rows exist it is
		// hidden.
		QRCodeListActivity empty = qrTab();
		assertEquals(View.VISIBLE, empty.findViewById(R.id.activity_chemical_tr_listview_background).getVisibility());

		QRCodeDatabaseImpl db = QRCodeDatabaseImpl.getInstance();
		db.addQRCodeBean(QRCodeModel.getBeanFromJson(String.format(OFFLINE, "1", "乙醇", "64-17-5")), "");
		db.addQRCodeBean(QRCodeModel.getBeanFromJson(String.format(OFFLINE, "2", "乙酸", "64-19-7")), "");
		// Rows come newest first, so the code added second sits at position 0.
		QRCodeListActivity tab = qrTab();
		ListView list = tab.findViewById(R.id.activity_chemical_tr_listview);
		assertEquals(View.GONE, tab.findViewById(R.id.activity_chemical_tr_listview_background).getVisibility());
		assertEquals("乙酸", ((QRCodeListBean) list.getItemAtPosition(0)).getCname());
		assertEquals("乙醇", ((QRCodeListBean) list.getItemAtPosition(1)).getCname());

		// Outside edit mode a tap opens the detail, with the row's bean passed as JSON under
		// qr_code_detail.
		list.performItemClick(null, 1, 1);
		Intent intent = shadowOf(tab).getNextStartedActivity();
		assertEquals("QR-1", JSON.parseObject(intent.getStringExtra("qr_code_detail"), QRCodeListBean.class).getId());

		// The edit button switches the list to ticking rows. The row is tapped with its view here,
		// and delete removes the ticked code from both the database and the list.
		tab.findViewById(R.id.activity_detail_edit_btn).performClick();
		idle();
		list.performItemClick(list.getChildAt(0), 0, 0);
		tab.findViewById(R.id.activity_detail_delete_btn).performClick();
		idle();
		assertEquals(1, db.getAllQRCodeListBean("").size());
		assertEquals("乙醇", ((QRCodeListBean) list.getItemAtPosition(0)).getCname());

		tab.findViewById(R.id.activity_detail_edit_btn).performClick(); // edit mode, then the screen is made again
		// A freshly built tab starts outside edit mode, so a tap opens the detail again.
		QRCodeListActivity again = qrTab();
		((ListView) again.findViewById(R.id.activity_chemical_tr_listview)).performItemClick(null, 0, 0);
		assertEquals(QRCodeDetailActivity.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void aCodeWithoutBatchAndIdShowsNoneInTheRowThatShowedAnotherCode() throws Exception {
		QRCodeDatabaseImpl.getInstance().addQRCodeBean(QRCodeModel.getBeanFromJson(String.format(OFFLINE, "1", "乙醇", "64-17-5")), "");
		// The controller is kept so the same screen can be paused and resumed after the scan.
		ActivityController<QRCodeListActivity> tab = Robolectric.buildActivity(QRCodeListActivity.class).setup();
		idle();
		ListView list = tab.get().findViewById(R.id.activity_chemical_tr_listview);
		assertEquals("批次号: B2024", ((TextView) list.getChildAt(0).findViewById(R.id.view_qrcode_chemical_batch)).getText().toString());

		// This code has no batch, pid or other optional fields; scan stores it and it becomes the
		// newest row.
		scan("{\"offline\":{\"id\":\"QR-2\",\"cname\":\"乙酸\",\"cas\":\"64-19-7\"}}");
		// After the resume, row 0's views belong to the new code, whose empty batch and pid must
		// replace the text the row showed before.
		tab.pause().resume();
		idle();
		View row = list.getChildAt(0);
		assertEquals("乙酸", ((TextView) row.findViewById(R.id.view_qrcode_chemical_name)).getText().toString());
		assertEquals("", ((TextView) row.findViewById(R.id.view_qrcode_chemical_batch)).getText().toString());
		assertEquals("", ((TextView) row.findViewById(R.id.view_qrcode_pid)).getText().toString());
	}

	@Test
	public void theDetailHidesEmptyRowsDialsAndFetchesTheChemicalByCas() {
		QRCodeListBean known = QRCodeModel.getBeanFromJson(String.format(OFFLINE, "1", "乙醇", "64-17-5"));
		QRCodeDetailActivity detail = Robolectric.buildActivity(QRCodeDetailActivity.class,
				new Intent().putExtra("qr_code_detail", JSON.toJSONString(known))).setup().get();
		// Rows with values are shown, and rows for missing or blank fields are gone.
		assertEquals("64-17-5", ((TextView) detail.findViewById(R.id.qr_code_cas_number)).getText().toString());
		assertEquals("示例试剂厂", ((TextView) detail.findViewById(R.id.qr_code_brand)).getText().toString());
		assertEquals(View.GONE, detail.findViewById(R.id.qr_code_standard_ll).getVisibility());
		assertEquals(View.GONE, detail.findViewById(R.id.qr_code_mobile_ll).getVisibility());
		detail.findViewById(R.id.qr_code_tel_ll).performClick();
		assertEquals("tel:010-12345678", shadowOf(detail).getNextStartedActivity().getDataString());

		// The detail button looks the chemical up by its CAS number and opens the chemical screen
		// for it.
		detail.findViewById(R.id.qr_code_detail_btn).performClick();
		idle();
		WXEntryActivity chemical = next(detail, WXEntryActivity.class);
		assertEquals("乙醇", ((TextView) chemical.findViewById(R.id.activity_detail_chemical_name)).getText().toString());

		QRCodeListBean unknown = QRCodeModel.getBeanFromJson(String.format(OFFLINE, "3", "未知品", "0-00-0"));
		QRCodeDetailActivity missing = Robolectric.buildActivity(QRCodeDetailActivity.class,
				new Intent().putExtra("qr_code_detail", JSON.toJSONString(unknown))).setup().get();
		// An unknown CAS gives an alert ending in the not-found text and opens nothing.
		missing.findViewById(R.id.qr_code_detail_btn).performClick();
		idle();
		assertTrue(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString().endsWith("暂无该化学品信息"));
		assertNull(shadowOf(missing).getNextStartedActivity());

		java.util.List<Runnable> lookup = new java.util.ArrayList<>();
		// From here each AsyncTask is only queued. This lets the lookup finish after the user has
		// cancelled the wait and the screen has finished; the latest dialog then stays the
		// progress dialog.
		ShadowPausedAsyncTask.overrideExecutor(lookup::add);
		missing.findViewById(R.id.qr_code_detail_btn).performClick();
		ShadowAlertDialog.getLatestAlertDialog().cancel(); // the user backs out of the wait and leaves
		missing.finish();
		lookup.forEach(Runnable::run);
		idle();
		assertTrue(ShadowAlertDialog.getLatestAlertDialog() instanceof android.app.ProgressDialog); // no alert on a closed screen
	}

	@Test
	public void onlyAnOfflineObjectMakesACodeAndTheSameCodeIsKeptOnce() {
		// Only JSON with an offline object gives a bean; unparsable text and other top-level keys
		// give null.
		assertNull(QRCodeModel.getBeanFromJson("not json"));
		assertNull(QRCodeModel.getBeanFromJson("{\"online\":{\"id\":\"1\"}}"));
		QRCodeListBean bean = QRCodeModel.getBeanFromJson(String.format(OFFLINE, "7", "乙醇", "64-17-5"));
		assertEquals("B2024", bean.getBatch());

		QRCodeDatabaseImpl db = QRCodeDatabaseImpl.getInstance();
		// Adding a code with the same id again still leaves one row, counted here with
		// getTestReportCount("").
		db.addQRCodeBean(bean, "");
		db.addQRCodeBean(QRCodeModel.getBeanFromJson(String.format(OFFLINE, "7", "乙醇", "64-17-5")), "");
		assertEquals(1, db.getTestReportCount(""));
	}
}

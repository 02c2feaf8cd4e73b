/*
 * Runs a camera preview and decodes QR codes from its frames. The camera is opened in onResume and
 * released in onPause. The preview surface arrives separately through the SurfaceHolder callbacks.
 * So the preview starts from whichever of onResume or surfaceCreated finds both ready, and
 * hasSurface carries the surface state between them. Each frame reaches onPreviewFrame, which
 * hands the luminance plane to ZXing's QRCodeReader. The first frame that decodes sets decoded and
 * passes its text to handleResult, which opens the next screen and finishes this one.
 */
package com.fenlario.android.activity;

import android.content.Intent;
import android.hardware.Camera;
import android.os.Bundle;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.fenlario.android.R;
import com.fenlario.android.domain.localobject.QRCodeListBean;
import com.fenlario.android.model.QRCodeModel;
import com.fenlario.android.model.StaticValues;
import com.fenlario.android.model.database.databaseImpl.QRCodeDatabaseImpl;
import com.fenlario.android.override.Activity;
import com.fenlario.android.util.LogUtil;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.mobclick.android.MobclickAgent;

import java.io.IOException;

/**
 * 扫描二维码: shows the camera preview and decodes its frames. A code whose JSON carries an
 * "offline" object is saved to the QR code list and shown in QRCodeDetailActivity; any other text
 * is shown as it is in QRCodeOtherResultActivity.
 */
public class CaptureActivity extends Activity implements SurfaceHolder.Callback, Camera.PreviewCallback {

	/**
	 * Null between onPause and the next onResume, and also when Camera.open() finds no camera, so
	 * every use of it is guarded.
	 */
	private Camera mCamera;
	/**
	 * Set by surfaceCreated and cleared by surfaceDestroyed. onResume reads it because a surface
	 * that outlived the pause gets no new surfaceCreated call.
	 */
	private boolean hasSurface = false;
	/**
	 * Never reset in this class: once a code is read, every later frame is ignored until the
	 * activity finishes.
	 */
	private boolean decoded = false;
	private SurfaceView mPreviewView;
	private TextView mResultTv;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		MobclickAgent.onError(this);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_capture);
		mPreviewView = (SurfaceView) findViewById(R.id.preview_view);
		mResultTv = (TextView) findViewById(R.id.txtResult);
		findViewById(R.id.captuer_cancel_btn).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
		mPreviewView.getHolder().addCallback(this);
		mCamera = Camera.open();
		if (mCamera != null) {
			// Registered before the preview starts, so no early frame is missed.
			mCamera.setPreviewCallback(this);
			if (hasSurface) {
				startPreview(mPreviewView.getHolder());
			}
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
		// The callback goes first, then the preview stops and the camera is released. Clearing
		// mCamera keeps a later surfaceCreated from starting a preview on the released camera.
		mPreviewView.getHolder().removeCallback(this);
		if (mCamera != null) {
			mCamera.setPreviewCallback(null);
			mCamera.stopPreview();
			mCamera.release();
			mCamera = null;
		}
	}

	/**
	 * Needs a non-null mCamera. An IOException from setPreviewDisplay is printed and the preview
	 * stays off.
	 */
	private void startPreview(SurfaceHolder holder) {
		try {
			mCamera.setPreviewDisplay(holder);
			mCamera.startPreview();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		if (!hasSurface) {
			hasSurface = true;
			if (mCamera != null) {
				startPreview(holder);
			}
		}
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		hasSurface = false;
	}

	/**
	 * Frames come in the camera's default NV21 format, whose first width × height bytes are the
	 * luminance the decoder reads.
	 */
	@Override
	public void onPreviewFrame(byte[] data, Camera camera) {
		if (decoded || data == null) {
			return;
		}
		Camera.Size size = camera.getParameters().getPreviewSize();
		// The crop covers the whole frame without mirroring; for a 640 × 480 preview the decoder
		// reads the first 307200 bytes of data.
		PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, size.width, size.height,
				0, 0, size.width, size.height, false);
		try {
			// Only ReaderException, meaning no readable code, is caught. A new reader is built for
			// each frame.
			String text = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(source))).getText();
			// Set before handleResult so that frames still arriving during the switch to the next
			// screen are dropped.
			decoded = true;
			handleResult(text);
		} catch (ReaderException e) {
			// no code in this frame: wait for the next one
		}
	}

	private void handleResult(String text) {
		LogUtil.successfulDistinguishQRCode(this);
		mResultTv.setText(text);
		QRCodeListBean qrCodeBean = QRCodeModel.getBeanFromJson(text);
		Intent intent;
		if (qrCodeBean != null) {
			// Saved before the detail screen opens. The bean is then serialized again with
			// fastjson rather than passing the scanned text on.
			QRCodeDatabaseImpl.getInstance().addQRCodeBean(qrCodeBean, "");
			intent = new Intent(this, QRCodeDetailActivity.class);
			intent.putExtra(StaticValues.QR_CODE_STRING, JSON.toJSONString(qrCodeBean));
		} else {
			intent = new Intent(this, QRCodeOtherResultActivity.class);
			intent.putExtra(StaticValues.QR_CODE_STRING, text);
		}
		startActivity(intent);
		// Finishing also runs onPause, which releases the camera. Back from the result screen does
		// not return to the scanner.
		finish();
	}
}

/*
 * Scans a QR code from the live camera preview. The camera is opened in onResume and released in
 * onPause, while the preview surface arrives separately through the SurfaceHolder callbacks;
 * whichever of the two comes second connects the camera to the surface. Each preview frame goes to
 * one ZXing QRCodeReader, and the first decoded code ends the activity.
 */
package com.jalrador.job.common.qrscan;

import android.app.Activity;
import android.content.Intent;
import android.hardware.Camera;
import android.os.Bundle;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.jalrador.job.R;
import com.jalrador.job.util.RCaaaLog;

import java.io.IOException;

/**
 * QR code scanner: shows the camera preview and decodes its frames until one holds a QR code,
 * then returns the code's text in the extra "result" with RESULT_OK.
 */
public class MipcaActivityCapture extends Activity implements SurfaceHolder.Callback, Camera.PreviewCallback {
	private static final String TAG = "MipcaActivityCapture";
	private Camera camera;
	private SurfaceHolder surfaceHolder;
	private final QRCodeReader reader = new QRCodeReader();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_capture);
		SurfaceView surfaceView = (SurfaceView) findViewById(R.id.preview_view);
		surfaceView.getHolder().addCallback(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		try {
			// A camera held by another app, or one that is denied, throws here; the scan is then
			// cancelled and the caller gets RESULT_CANCELED.
			camera = Camera.open();
		} catch (RuntimeException e) {
			RCaaaLog.e(TAG, "camera open failed");
			setResult(RESULT_CANCELED);
			finish();
			return;
		}
		camera.setPreviewCallback(this);
		// The surface may already exist when resuming, in which case surfaceCreated does not fire
		// again and the display must be attached here.
		if (surfaceHolder != null) {
			setDisplay();
		}
		camera.startPreview();
	}

	@Override
	protected void onPause() {
		if (camera != null) {
			// The frame callback is cleared before release, so no frame reaches onPreviewFrame
			// with a released camera.
			camera.setPreviewCallback(null);
			camera.stopPreview();
			camera.release();
			camera = null;
		}
		super.onPause();
	}

	private void setDisplay() {
		try {
			camera.setPreviewDisplay(surfaceHolder);
		} catch (IOException e) {
			RCaaaLog.e(TAG, "preview display failed");
		}
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		surfaceHolder = holder;
		if (camera != null) {
			setDisplay();
		}
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		surfaceHolder = null;
	}

	/**
	 * Frames come in the camera's default NV21 format, whose first width*height bytes are the
	 * luminance the QR reader needs. A frame without a readable code waits for the next one.
	 */
	@Override
	public void onPreviewFrame(byte[] data, Camera cam) {
		Camera.Size size = cam.getParameters().getPreviewSize();
		// Frames can still arrive after finish has been called; the isFinishing check keeps a
		// second result from being set.
		if (data == null || size == null || isFinishing()) {
			return;
		}
		try {
			PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, size.width, size.height,
					0, 0, size.width, size.height, false);
			Result result = reader.decode(new BinaryBitmap(new HybridBinarizer(source)));
			Intent intent = new Intent();
			intent.putExtra("result", result.getText());
			setResult(RESULT_OK, intent);
			finish();
		} catch (ReaderException e) {
			// no code in this frame
		} finally {
			// The reader is reset after every attempt so that state from one frame does not carry
			// into the next.
			reader.reset();
		}
	}
}

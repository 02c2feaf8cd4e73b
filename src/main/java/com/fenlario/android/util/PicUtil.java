/*
 * Downloads images over HTTP, saves them in the app's cache directory under a name built from the
 * url, and decodes them into Bitmaps. loadImage and the background loader both go through
 * loadBitmapUseSDCard. That method fetches with loadImageFromNetwork only when the cached file is
 * absent, stores the download as PNG or JPEG according to getImageType, and then decodes the cache
 * file. isBitmapInSDCard builds the same file name without touching the network, so callers can
 * check whether an image is already cached.
 */
package com.fenlario.android.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.ImageView;

import com.fenlario.android.ChemicalDatabaseApp;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpGet;

/**
 * 图片异步加载和存储处理类
 * 
 */
public class PicUtil {
	/**
	 * Set only by initialize; no method here reads it, since every method is static.
	 */
	private static PicUtil _instance;

	private static final String LogTag = PicUtil.class.getName();

	/**
	 * 初始化单例
	 */
	public static void initialize() {
		if (_instance == null) {
			_instance = new PicUtil();
		}
	}

	private PicUtil() {

	}

	/**
	 * 加载图片资源
	 * 
	 * @param url
	 * @return
	 */
	public static Bitmap loadImage(String url) {
		return loadBitmapUseSDCard(url);
	}

	/**
	 * 判断对应的Bitmap是否存贮在缓存目录中
	 * 
	 * @param url
	 * @return
	 */
	public static boolean isBitmapInSDCard(String url) {
		boolean ret = false;
		Context context = ChemicalDatabaseApp.getInstance();
		if (url != null && url.length() != 0) {
			String fileName = null;
			// 此处的fileName为图片在缓存目录中对应的名字
			if (url.lastIndexOf("/") != -1) {
				String tempFileName = url
						.substring(url.lastIndexOf("/") + 1);
				if (tempFileName.lastIndexOf(".") != -1) {
					String tempfileNameExt = tempFileName
							.substring(tempFileName.lastIndexOf(".") + 1);
					fileName = MD5.Md5(url) + "." + tempfileNameExt;
				}
			}
			if (fileName != null) {
				File file = new File(context.getCacheDir(), fileName);
				if (file.exists()) {
					ret = true;
				}
			}
		}
		return ret;
	}

	/**
	 * 为了节省内存，采取本地缓存机制，对于已在缓存目录中的图片，选择直接应用，对于不在缓存目录中的图片，先存入缓存目录再应用
	 * 
	 * @param url
	 * @return
	 */
	public static Bitmap loadBitmapUseSDCard(String url) {
		Bitmap ret = null;
		Context context = ChemicalDatabaseApp.getInstance();
		if (url != null && url.length() != 0) {
			String fileName = null;
			// 此处的fileName为图片在缓存目录中对应的名字
			if (url.lastIndexOf("/") != -1) {
				String tempFileName = url
						.substring(url.lastIndexOf("/") + 1);
				if (tempFileName.lastIndexOf(".") != -1) {
					String tempfileNameExt = tempFileName
							.substring(tempFileName.lastIndexOf(".") + 1);
					fileName = MD5.Md5(url) + "." + tempfileNameExt;
				}
			}
			if (fileName != null) {
				// Used as is when the file already exists. After a failed download the file is
				// deleted, so the decodeFile at the end finds no file and yields null.
				String imagePath = context.getCacheDir() + "/" + fileName;
				File file = new File(context.getCacheDir(), fileName);
				if (!file.exists()) {
					try {
						byte[] data = loadImageFromNetwork(url);
						Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0,
								data.length);
						try (FileOutputStream out = new FileOutputStream(file)) {
							// The stored format follows the downloaded header bytes, not the url
							// extension: only data detected as "jpg" is written as JPEG at quality
							// 60, and everything else as PNG at 100.
							if (!getImageType(data).equalsIgnoreCase("jpg")) {
								bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
							} else {
								bitmap.compress(Bitmap.CompressFormat.JPEG, 60, out);
							}
						}
						imagePath = file.getAbsolutePath();
						// The decoded download can be freed because the returned Bitmap is a new
						// decode of the saved file.
						if (!bitmap.isRecycled()) {
							bitmap.recycle();
						}
					} catch (Exception e) {
						// Any failure in download, decode or write removes the partial file, so
						// the next call retries the download.
						e.printStackTrace();
						file.delete();
					}
				}
				ret = BitmapFactory.decodeFile(imagePath);
			}
		}
		return ret;
	}

	/**
	 * 将imageView对应于url所指的图片存入缓存目录中，并在ImageView中显示
	 * 
	 * @param imageView
	 * @param url
	 */
	public static void setImageUseSDCardInThread(final ImageView imageView,
			final String url) {
		if (url != null && url.length() != 0) {
			// Downloads and decodes off the UI thread; onPostExecute then sets the result on the
			// view on the UI thread, even when it is null.
			new AsyncTask<Object, Void, Bitmap>() {
				String url;
				ImageView imageView;

				@Override
				protected Bitmap doInBackground(Object... arg0) {
					url = (String) arg0[0];
					imageView = (ImageView) arg0[1];
					return loadBitmapUseSDCard(url);
				}

				@Override
				protected void onPostExecute(Bitmap result) {
					imageView.setImageBitmap(result);
				}

			}.execute(url, imageView);
		}
	}

	/**
	 * 从网络url读取图片资源
	 * 
	 * @param url
	 * @return
	 * @throws ClientProtocolException
	 * @throws IOException
	 */
	public static byte[] loadImageFromNetwork(String url)
			throws ClientProtocolException, IOException {
		HttpGet method = new HttpGet(url);
		HttpResponse response = HttpUtil.getHttpClient().execute(method);
		HttpEntity entity = response.getEntity();
		BufferedInputStream in = new BufferedInputStream(entity.getContent());
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// Copies the response body in 8 KB chunks until read returns -1, holding the whole image
		// in memory.
		byte[] buf = new byte[8 * 1024];
		int len;
		try {
			while (true) {
				len = in.read(buf);
				if (len < 0)
					break;
				out.write(buf, 0, len);
			}
		} finally {
			// Closed on a failed read too, which gives the connection back to the pool.
			in.close();
		}
		out.close();
		Log.v(LogTag, "loadImageFromNetwork url: " + url);
		return out.toByteArray();
	}

	/**
	 * 根据byte数组的文件头判断图片类型
	 * 
	 * @param b
	 * @return
	 */
	public static String getImageType(byte[] b) {
		// The highest offset checked is 9, so shorter data is Unknown. The tests run in order over
		// fixed bytes at offsets 0–2, 1–3 and 6–9, and the first match wins.
		if (b.length < 10) {
			return "Unknown";
		}
		if (b[0] == 0x47 && b[1] == 0x49 && b[2] == 0x46) {
			return "gif";
		}
		if (b[1] == 0x50 && b[2] == 0x4E && b[3] == 0x47) {
			return "png";
		}
		if (b[6] == 0x4A && b[7] == 0x46 && b[8] == 0x49 && b[9] == 0x46) {
			return "jpg";
		}
		return "Unknown";
	}

	/**
	 * 本地加载图片媒体资源
	 * 
	 * @param filePath
	 * @return
	 */
	public static Bitmap loadBitmapFromSDcardNormal(String filePath) {
		Bitmap bitmap = null;
		File file = new File(filePath);
		if (!file.exists()) {
			bitmap = null;
		} else {
			bitmap = BitmapFactory.decodeFile(filePath);
		}
		return bitmap;
	}
}

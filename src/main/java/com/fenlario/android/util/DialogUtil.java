/*
 * Shows short status messages as custom toasts centred on screen, using one Toast shared by the
 * whole process. initialize builds the single instance, whose constructor inflates the plain text
 * layout and the favorite layout into static views. The show methods only fill in those views, so
 * initialize must run before any show call, or the view fields are still null. Each show call sets
 * the shared toast's view, gravity and duration again before showing it, because another show
 * method may have changed them.
 */
package com.fenlario.android.util;

import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.fenlario.android.ChemicalDatabaseApp;
import com.fenlario.android.R;

public class DialogUtil {

	public static final int SHORT = Toast.LENGTH_SHORT;
	public static final int LONG = Toast.LENGTH_LONG;
	private static DialogUtil _instance;

	private static View showView;
	private static View favoriteView;
	private static TextView textView;
	private static TextView favoriteText;
	private static ImageView favoriteImage;
	/**
	 * Created during class initialisation from the application context, so
	 * ChemicalDatabaseApp.getInstance() must already be available.
	 */
	private static Toast showToast = new Toast(
			ChemicalDatabaseApp.getInstance());

	public static DialogUtil initialize() {
		if (_instance == null) {
			_instance = new DialogUtil();
		}
		return _instance;
	}

	private DialogUtil() {
		showView = LayoutInflater.from(
				ChemicalDatabaseApp.getInstance()).inflate(
				R.layout.view__util__popwindow, null);
		textView = (TextView) showView.findViewById(R.id.popwindow_text);
		favoriteView = LayoutInflater.from(ChemicalDatabaseApp.getInstance())
				.inflate(R.layout.view_favorite_toast, null);
		favoriteText = (TextView) favoriteView.findViewById(R.id.favorite_text);
		favoriteImage = (ImageView) favoriteView
				.findViewById(R.id.favorite_image);
	}

	public static void showToastDialog(String params) {
		// The one-argument form always uses the long duration.
		showToastDialogInTime(params, Toast.LENGTH_LONG);
	}

	/**
	 * @param params
	 *            文字
	 * @param type
	 *            SHORT or LONG
	 */
	public static void showToastDialog(String params, int type) {
		showToastDialogInTime(params, type);
	}

	private static void showToastDialogInTime(String params, int type) {
		textView.setText(params);
		showToast.setView(showView);
		showToast.setGravity(Gravity.CENTER, 0, 0);
		showToast.setDuration(type);
		showToast.show();
	}

	/**
	 * The favorite and unfavorite toasts differ only in icon and text, and both use the short
	 * duration.
	 */
	public static void showSetFavorite() {
		favoriteImage.setImageResource(R.drawable.a_1_r25_c45);
		favoriteText.setText(ChemicalDatabaseApp.getInstance().getResources()
				.getString(R.string.favorite_store));
		showToast.setView(favoriteView);
		showToast.setGravity(Gravity.CENTER, 0, 0);
		showToast.setDuration(DialogUtil.SHORT);
		showToast.show();
	}

	public static void showSetUnFavorite() {
		favoriteImage.setImageResource(R.drawable.a_1_r25_c47);
		favoriteText.setText(ChemicalDatabaseApp.getInstance().getResources()
				.getString(R.string.unfavorite_store));
		showToast.setView(favoriteView);
		showToast.setGravity(Gravity.CENTER, 0, 0);
		showToast.setDuration(DialogUtil.SHORT);
		showToast.show();
	}
}

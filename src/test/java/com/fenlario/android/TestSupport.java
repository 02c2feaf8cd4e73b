package com.fenlario.android;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.Signature;
import android.os.Looper;
import android.widget.Toast;

import com.fenlario.android.activity.ChemicalListActivity;
import com.fenlario.android.model.database.BaseDatabase;
import com.fenlario.android.model.database.databaseImpl.ChemicalDatabaseImpl;
import com.fenlario.android.model.database.databaseImpl.QRCodeDatabaseImpl;
import com.fenlario.android.model.http.ApiModel;
import com.fenlario.android.util.DatabaseUtil;
import com.fenlario.android.util.DialogUtil;
import com.fenlario.android.util.SharedPreferencesUtil;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;

import apiserver.ApiServer;

/**
 * Base of the app's tests: one API server stand-in for the whole run, the app's static state made
 * new for each test's Application (the JVM keeps statics between tests), and AsyncTasks run in
 * place so that a test can idle the main looper and read the result.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class TestSupport {

	private static ApiServer server;

	@Before
	public void setUpApp() throws Exception {
		startServer();
		ChemicalDatabaseApp app = ChemicalDatabaseApp.getInstance();
		// an installed app is signed; Robolectric's package has no signature
		shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).signatures =
				new Signature[] { new Signature(new byte[] { 1, 2, 3 }) };
		setStatic(SharedPreferencesUtil.class, "sInstance", null);
		SharedPreferencesUtil.getInstance(app);
		setStatic(DatabaseUtil.class, "sDbHelper", new DatabaseUtil.SQLiteDbOpenHelper(app));
		android.database.sqlite.SQLiteDatabase old = (android.database.sqlite.SQLiteDatabase) getStatic(DatabaseUtil.class, "db");
		if (old != null) {
			old.close();
		}
		setStatic(DatabaseUtil.class, "db", null);
		setStatic(ChemicalDatabaseImpl.class, "sInstance", null);
		setStatic(QRCodeDatabaseImpl.class, "sInstance", null);
		BaseDatabase.initBaseDataBase();
		setStatic(DialogUtil.class, "_instance", null);
		setStatic(DialogUtil.class, "showToast", new Toast(app));
		DialogUtil.initialize();
		setStatic(ChemicalListActivity.class, "hotListCache", new ArrayList<Object>());
		setStatic(ApiModel.class, "sMetaData", null);
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
	}

	public static synchronized ApiServer startServer() throws Exception {
		if (server == null) {
			server = new ApiServer(ApiServer.DEFAULT_PORT, "stubs/api-data.json");
			server.start();
		}
		return server;
	}

	/** Points the app's requests at another address for the rest of the test. */
	public static void apiHost(String host) throws Exception {
		android.os.Bundle settings = new android.os.Bundle();
		settings.putString("API_CLIENT_ID", ApiModel.getClientId());
		settings.putString("API_HOST", host);
		setStatic(ApiModel.class, "sMetaData", settings);
	}

	private static Object getStatic(Class<?> type, String name) throws Exception {
		Field field = type.getDeclaredField(name);
		field.setAccessible(true);
		return field.get(null);
	}

	protected static void setStatic(Class<?> type, String name, Object value) throws Exception {
		Field field = type.getDeclaredField(name);
		field.setAccessible(true);
		field.set(null, value);
	}

	public static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * Waits, idling the main looper, for work on other threads (pictures, services) to show. The
	 * condition is read once per round: another thread may change it between two reads.
	 */
	public static void waitFor(java.util.function.BooleanSupplier condition) throws InterruptedException {
		boolean met = condition.getAsBoolean();
		for (int i = 0; i < 100 && !met; i++) {
			Thread.sleep(50);
			idle();
			met = condition.getAsBoolean();
		}
		org.junit.Assert.assertTrue(met);
	}

	/** Starts, as the system would, the activity that the given one last asked for. */
	public static <T extends Activity> T next(Activity from, Class<T> type) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		if (intent == null || !intent.getComponent().getClassName().equals(type.getName())) {
			throw new AssertionError("expected " + type.getSimpleName() + " to be started, got " + intent);
		}
		T activity = Robolectric.buildActivity(type, intent).setup().get();
		idle();
		return activity;
	}

	/** The text of the app's last toast, DialogUtil's own view or a plain one. */
	public static String lastToast() {
		Toast toast = ShadowToast.getLatestToast();
		if (toast == null) {
			return null;
		}
		if (toast.getView() != null) {
			android.widget.TextView text = toast.getView().findViewById(com.fenlario.android.R.id.popwindow_text);
			if (text == null) {
				text = toast.getView().findViewById(com.fenlario.android.R.id.favorite_text);
			}
			return text.getText().toString();
		}
		return ShadowToast.getTextOfLatestToast();
	}
}

package com.fenlario.android.override;

import android.content.Context;
import android.content.Intent;

/**
 * Base class of the app's activities.
 */
public class Activity extends android.app.Activity {

	/**
	 * Opens the activity of the given class from the given context.
	 */
	public void startActivity(Context context, Class<?> activityClass) {
		startActivity(new Intent(context, activityClass));
	}
}

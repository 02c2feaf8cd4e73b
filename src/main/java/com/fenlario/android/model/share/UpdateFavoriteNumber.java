package com.fenlario.android.model.share;

import android.os.AsyncTask;

import com.fenlario.android.model.api.ChemicalApi;

/**
 * Tells the server about a share (execute with its type, e.g. ChemicalApi.SHARE_WEIBO). The
 * server answers with the user's new favourites cap, which ChemicalApi stores as chemical_size.
 */
public class UpdateFavoriteNumber extends AsyncTask<String, Void, String> {

	@Override
	protected String doInBackground(String... params) {
		return ChemicalApi.changeFavorite(params[0]);
	}
}

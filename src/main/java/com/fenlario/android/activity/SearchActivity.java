/*
 * Search screen with auto-complete. Each non-blank edit of the input cancels the running
 * AutoCompleteTask and starts a new one that fetches up to PAGE_SIZE matches for page pageNumber.
 * Those matches replace the contents of mDataList, which the list adapter displays. Clearing the
 * input cancels the lookup and hides the results layout. Tapping a result fetches the full record
 * on a background task under a progress dialog. A non-null record is serialized to JSON with
 * fastjson and passed to WXEntryActivity.
 */
package com.fenlario.android.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.alibaba.fastjson.JSONObject;
import com.fenlario.android.R;
import com.fenlario.android.adapter.SearchListviewAdapter;
import com.fenlario.android.domain.localobject.ChemicalBean;
import com.fenlario.android.domain.localobject.SearchBean;
import com.fenlario.android.model.StaticValues;
import com.fenlario.android.model.api.ChemicalApi;
import com.fenlario.android.override.Activity;
import com.fenlario.android.wxapi.WXEntryActivity;
import com.mobclick.android.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class SearchActivity extends Activity {

	private static final int PAGE_SIZE = 20;


	private EditText searchInput;

	private ListView mListView;
	private List<SearchBean> mDataList;
	private SearchListviewAdapter mSearchListAdapter;
	private ImageButton mSearchButton;

	/**
	 * Page index sent with every lookup, starting at 1.
	 */
	private int pageNumber = 1;
	/**
	 * Holds the latest lookup so that the next edit, or a cleared input, can cancel it. initTask
	 * creates an unstarted task so there is always an object to cancel.
	 */
	private AutoCompleteTask autoTask;
	private ProgressDialog progressDialog;
	private RelativeLayout mRlist;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		MobclickAgent.onError(this);

		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_search_list);
		initSearchButton();
		initRelativeLayout();
		initEditText();
		initListView();
		initTask();

	}




	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);

	}



	private void initRelativeLayout() {
		mRlist = (RelativeLayout)findViewById(R.id.activity_search_rl);

	}

	private void initTask() {
		autoTask = new AutoCompleteTask();
	}

	private void initListView() {
		mDataList = new ArrayList<SearchBean>();
		mListView = (ListView) findViewById(R.id.activity_keyword_listview);
		mSearchListAdapter = new SearchListviewAdapter(mDataList, SearchActivity.this);
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The position indexes mDataList, the list given to the adapter, so it points at
				// the row that was tapped.
				SearchBean searchBean = mDataList.get(position);
				final String infoId = searchBean.getId();
				// setText fires the TextWatcher below, so a new auto-complete lookup for the
				// chosen name starts alongside the detail fetch.
				searchInput.setText(searchBean.getCname());

				progressDialog = ProgressDialog.show(SearchActivity.this, "温馨提示", "正在获取数据,请耐心等待...", true,false);
				new AsyncTask<Void, Object, ChemicalBean>() {
					@Override
					protected ChemicalBean doInBackground(Void... params) {
						return ChemicalApi.getDetailChemicalData(infoId, "", "");
					}
					@Override
					protected void onPostExecute(ChemicalBean result) {
						super.onPostExecute(result);
						progressDialog.dismiss();
						// When the result is null, the dialog simply closes and no message is
						// shown.
						if(result != null){
							Intent intent = new Intent(SearchActivity.this, WXEntryActivity.class);
							intent.putExtra(StaticValues.DETAIL_PAGE_JSON_STRING, JSONObject.toJSONString(result));
							startActivity(intent);
						}


					}
				}.execute();

			}

		});
		mListView.setAdapter(mSearchListAdapter);
	}

	private void initEditText() {
		searchInput = (EditText) findViewById(R.id.activity_search_input);
		searchInput.addTextChangedListener(new TextWatcher() {



			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {


			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				// The input is trimmed first, so text made only of spaces is treated as empty.
				String input = s.toString().trim();
				Adapter adapter = mListView.getAdapter();

				if(input.length() == 0){
					if(autoTask != null){
						autoTask.cancel(true);
					}
					// Puts the search adapter back if a different adapter has been set on the
					// list.
					if(!adapter.equals(mSearchListAdapter)){
						mListView.setAdapter(mSearchListAdapter);
					}
					mRlist.setVisibility(View.GONE);
				}else{
					mRlist.setVisibility(View.VISIBLE);
					autoComplete(input);
				}
			}
		});

	}

	private void initSearchButton() {
		mSearchButton = (ImageButton) findViewById(R.id.activity_search_button);
		mSearchButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

			}
		});
	}


	/**
	 * Fetches one page of keyword matches off the main thread. A cancelled AsyncTask gets
	 * onCancelled instead of onPostExecute, so an older lookup cannot overwrite newer results. A
	 * null result leaves the previous results showing.
	 */
	protected class AutoCompleteTask extends AsyncTask<String, Object, List<SearchBean>> {

		@Override
		protected List<SearchBean> doInBackground(String... params) {

			String input = params[0];
			return ChemicalApi.searchKeywordList(input, pageNumber + "", PAGE_SIZE + "");
		}

		@Override
		protected void onPostExecute(List<SearchBean> result) {

			if(result != null){
				// The list is updated in place because the item click handler reads rows from
				// mDataList by position.
				mDataList.clear();
				mDataList.addAll(result);
				mSearchListAdapter.notifyDataSetChanged();
				if(!mListView.getAdapter().equals(mSearchListAdapter)){
					mListView.setAdapter(mSearchListAdapter);
				}
			}

		}

	}

	/**
	 * A fresh task is created each time because an AsyncTask can be executed only once.
	 * cancel(true) may also interrupt the thread of a request that is already running.
	 */
	protected void autoComplete(String input) {
		if(autoTask != null){
			autoTask.cancel(true);
		}
		autoTask = new AutoCompleteTask();
		autoTask.execute(
				input
				);
	}

}

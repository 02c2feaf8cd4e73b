/*
 * Shows the signed-in user's favorite chemicals from the local database and lets the user delete
 * some of them. onResume reads the stored user name and token, then reloads the list through
 * requestData. DataLoadTask reads the rows off the main thread, then appends them in reverse order
 * to mListData, which the adapter displays. The edit button switches the adapter to checkbox mode,
 * and tapped rows collect in mDeleteChemicalList. The delete button removes those rows by serial
 * number, and toNomalModel then leaves edit mode and reloads. Outside edit mode, a tapped row is
 * passed as JSON to WXEntryActivity.
 */
package com.fenlario.android.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.fenlario.android.R;
import com.fenlario.android.adapter.ChemicalFavoriteAdapter;
import com.fenlario.android.domain.localobject.ChemicalBean;
import com.fenlario.android.model.StaticValues;
import com.fenlario.android.model.database.databaseImpl.ChemicalDatabaseImpl;
import com.fenlario.android.override.Activity;
import com.fenlario.android.util.DialogUtil;
import com.fenlario.android.util.SharedPreferencesUtil;
import com.fenlario.android.wxapi.WXEntryActivity;
import com.mobclick.android.MobclickAgent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * @FileName FavoriteActivity.java
 */
public class FavoriteActivity extends Activity {

	private ChemicalFavoriteAdapter mChemicalListAdapter;
	/**
	 * Same list object the adapter was built with, so changing it and then calling
	 * notifyDataSetChanged redraws the rows.
	 */
	private List<ChemicalBean> mListData;
	private ListView mListView;

	// This chemical is edit mode
	private boolean mIsEditModel = false;

	private Button mEditBtn;
	private Button mDeleteBtn;

	private ChemicalDatabaseImpl mChemicalDatabaseImpl; // Favorite chemical database

	/**
	 * Static, so one selection list is shared by every instance of this activity and outlives each
	 * one. toEditModel clears it on entry.
	 */
	private static List<ChemicalBean> mDeleteChemicalList = new ArrayList<ChemicalBean>(); // Delete
	// Chemical
	// List
	private DataLoadTask mDataLoadTask;
	/**
	 * Read in each onResume; while it is null, requestData starts no load.
	 */
	private String userName;
	private RelativeLayout mListViewRl;
	private TextView titleTV;
	/**
	 * An empty token hides the edit button and makes DataLoadTask return no rows.
	 */
	private String mToken;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		MobclickAgent.onError(this);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_favorite_list);
		// Order matters: initButton must set mEditBtn before onResume calls initUserName, and
		// initListView must build mListData and the adapter before requestData uses them.
		initDatabase();
		initLayout();
		initButton();
		initListView();
		initTextView();
	}

	private void initTextView() {
		titleTV= (TextView) findViewById(R.id.activity_detail_title);
	}

	private void initLayout() {
		mListViewRl=(RelativeLayout) findViewById(R.id.activity_favorite_all_ll);
	
		
	}

	private void initUserName() {
		userName = SharedPreferencesUtil.getString(StaticValues.USER_NAME);
		mToken = SharedPreferencesUtil.getString(StaticValues.TOKEN);
		
		// Example: a stored token of "" gives GONE, so editing is offered only while a token is
		// stored.
		if(mToken.equals("")){
			mEditBtn.setVisibility(View.GONE);
		}else {
			mEditBtn.setVisibility(View.VISIBLE);
		}
	}

	private void initDatabase() {
		mChemicalDatabaseImpl = ChemicalDatabaseImpl.getInstance();
	}

	@Override
	protected void onStop() {
		super.onStop();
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
		
		// Runs on every resume rather than in onCreate, so a change of user or token made
		// elsewhere is picked up before the list reloads.
		initUserName();
		requestData();
		
	}

	/**
	 * 编辑和删除按钮
	 */
	private void initButton() {
		
		mEditBtn = (Button) findViewById(R.id.activity_detail_favorite_btn);
		mDeleteBtn = (Button) findViewById(R.id.activity_detail_favorite_delete_btn);

		mEditBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				toEditModel();
			}
		});

		mDeleteBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// 删除操作，当收藏里都删除后，要返回到浏览模式，需要判空
				if (mDeleteChemicalList == null
						|| mDeleteChemicalList.size() == 0) {

				} else {
					List<String> deleteList = new ArrayList<String>();
					for (ChemicalBean chemicalBean : mDeleteChemicalList) {
						deleteList.add(chemicalBean.getChemicalSerialNumber());
					}
					// The selection list is left filled here, so the size check in toNomalModel
					// sees it and reloads the list without the deleted rows.
					mChemicalDatabaseImpl
							.deleteChemicalBean(deleteList, userName);
					DialogUtil.showToastDialog("成功删除",
							Toast.LENGTH_SHORT);
				}

				// 退出编辑模式
				toNomalModel();
			}

		});

	}

	/**
	 * onPostExecute appends to mListData, so clearing first, and cancelling a load still running,
	 * keeps a reload from duplicating rows. No load starts while userName is null.
	 */
	private void requestData() {

		if (mListData != null) {
			mListData.clear();
			mChemicalListAdapter.notifyDataSetChanged();
		}
		if (userName != null) {
			if (mDataLoadTask != null) {
				mDataLoadTask.cancel(true);
			}
			mDataLoadTask = new DataLoadTask();
			mDataLoadTask.execute();
		}

	}

	private void initListView() {
		// Created once here; later loads clear and refill this same list instead of replacing it.
		mListData = new ArrayList<ChemicalBean>();
		mListView = (ListView) findViewById(R.id.activity_chemical_listview);
		mListView.requestFocus();
		mListView.setFocusable(true);
		mChemicalListAdapter = new ChemicalFavoriteAdapter(mListData, this);

		// 列表的点击事件
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// getItemAtPosition reads through the adapter, so position matches the row in
				// mListData.
				ChemicalBean chemicalBean = (ChemicalBean) mListView
						.getItemAtPosition(position);

				if (mIsEditModel) {
					CheckBox checkBox = (CheckBox) view
							.findViewById(R.id.list_favorite_view_item_ck);
					// The checkbox in the tapped row is the state shown on screen. The bean's
					// delete flag is set from it, and the bean is then added to or removed from
					// the shared selection list to match, e.g. tapping a row twice adds the bean
					// and then removes it.
					checkBox.toggle();
					chemicalBean.setDeleteState(checkBox.isChecked());
					// 如果删除的被选中，就返回到删除列表中
					if (chemicalBean.isDeleteState()) {

						mDeleteChemicalList.add(chemicalBean);
					} else {
						// 如果取消删除由选状态，就要把删除列表中的数值删除掉
						mDeleteChemicalList.remove(chemicalBean);
					}

				} else if (null != chemicalBean) {
					// Outside edit mode, the whole bean is serialized with fastjson and passed as
					// a string extra.
					Intent intent = new Intent(FavoriteActivity.this,
							WXEntryActivity.class);
					intent.putExtra(StaticValues.DETAIL_PAGE_JSON_STRING,
							JSONObject.toJSONString(chemicalBean));
					startActivity(intent);

				}
			}
		});
		mListView.setAdapter(mChemicalListAdapter);
	}

	/**
	 * 进入编辑模式
	 */
	public void toEditModel() {
		mIsEditModel = true;
		// Drops selections left from an earlier edit session, so only rows ticked in this session
		// are deleted.
		mDeleteChemicalList.clear();
		mChemicalListAdapter.setShowDelete(true);
		mChemicalListAdapter.notifyDataSetChanged();

		mEditBtn.setVisibility(View.GONE);
		mDeleteBtn.setVisibility(View.VISIBLE);
	}

	/**
	 * 
	 * 回到浏览模式
	 * 
	 */
	public void toNomalModel() {
		// Stops a load still running so that it cannot append its rows on top of the reload below.
		if (mDataLoadTask != null) {
			mDataLoadTask.cancel(true);
		}

		mIsEditModel = false;
		mEditBtn.setVisibility(View.VISIBLE);
		mDeleteBtn.setVisibility(View.GONE);

		mChemicalListAdapter.setShowDelete(false);
		// Reloads only when something was selected, which after a delete means the rows changed.
		// Leaving with no selection keeps the current rows.
		if (mDeleteChemicalList != null && mDeleteChemicalList.size() > 0) {
			mListData.clear();
			mDataLoadTask = new DataLoadTask();
			mDataLoadTask.execute();
		}

		mChemicalListAdapter.notifyDataSetChanged();

	}

	/**
	 * Asks for confirmation before leaving on the back key, which is consumed; every other key goes
	 * on to the default handling.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			AlertDialog.Builder builder = new AlertDialog.Builder(this)
					.setTitle("退出提示").setMessage("确认退出应用？")
					.setPositiveButton("确定", new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							FavoriteActivity.this.finish();
						}
					}).setNegativeButton("取消", new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {

						}
					});
			builder.show();
			break;

		}
		return keyCode == KeyEvent.KEYCODE_BACK || super.onKeyDown(keyCode, event);
	}

	private class DataLoadTask extends
			AsyncTask<Void, Void, List<ChemicalBean>> {
		@Override
		protected void onPreExecute() {
		}

		@Override
		protected List<ChemicalBean> doInBackground(Void... params) {
			List<ChemicalBean> result = new ArrayList<ChemicalBean>();
			// Re-reads the token on the background thread; an empty token returns an empty list
			// without touching the database.
			if (!SharedPreferencesUtil.getString(StaticValues.TOKEN).equals("")) {
				result = mChemicalDatabaseImpl.getAllChemicalList(userName);
			}
			return result;
		}

		@Override
		protected void onPostExecute(List<ChemicalBean> result) {

			// Reverses the database order before display, e.g. rows A, B, C are shown as C, B, A.
			Collections.reverse(result);
			mListData.addAll(result);
			mChemicalListAdapter.notifyDataSetChanged();
			
			// With rows, the background is made transparent and the title shows the count in
			// parentheses, e.g. 3 rows gives "我的收藏(3)". With none, a drawable background and the
			// bare title are shown.
			if (mListData!=null&&mListData.size()>0) {
				mListViewRl.setBackgroundColor(getResources().getColor(R.color.transparent_background));
				titleTV.setText("我的收藏("+mListData.size()+")");
			}else{
				mListViewRl.setBackgroundResource(R.drawable.jz3_r1_c28);
				titleTV.setText("我的收藏");

			}
		}

	}

}

/*
 * Shows a chemical list screen that switches one ListView between two adapters. One shows the hot
 * list or keyword search results from mListData, the other shows keyword suggestions from
 * mDataKeywordList. Typing drives AutoCompleteTask for suggestions, while the search button and
 * scrolling drive DataLoadTask for chemical rows, and isKeywordState decides which of the two a
 * click or scroll uses. The hot list is kept in a static cache that onResume, clearing the text
 * and the refresh button reuse before fetching again. An ad gallery sits in the list header: after
 * a load it is filled from ad JSON saved in shared preferences and advanced every 2000 ms by
 * GalleryRefreshHandler, with dots tracking the selection. onCreate must run initLayout before
 * initGallery, and must create the lists and views before onResume calls refreshData, since each
 * uses what the earlier step creates.
 */
package com.fenlario.android.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Display;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AbsListView;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.fenlario.android.R;
import com.fenlario.android.adapter.ChemicalListviewAdapter;
import com.fenlario.android.adapter.SearchListviewAdapter;
import com.fenlario.android.domain.apiobject.AdvData;
import com.fenlario.android.domain.localobject.ChemicalBean;
import com.fenlario.android.domain.localobject.SearchBean;
import com.fenlario.android.model.StaticValues;
import com.fenlario.android.model.api.ChemicalApi;
import com.fenlario.android.model.http.ChemicalHttp;
import com.fenlario.android.override.Activity;
import com.fenlario.android.service.DialogService;
import com.fenlario.android.util.DialogUtil;
import com.fenlario.android.util.SharedPreferencesUtil;
import com.fenlario.android.view.MyGalleryView;
import com.fenlario.android.wxapi.WXEntryActivity;
import com.mobclick.android.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class ChemicalListActivity extends Activity {

	private LayoutInflater layoutInflater;
	/*
	 * loading 页面
	 */
	private View loadingView;
	/*
	 * 广告画廊页面
	 */
	private View advView;
	/**
	 * Page size sent with each keyword suggestion request; chemical search pages are requested by
	 * number only.
	 */
	private static final int PAGE_SIZE = 20;
	private DataLoadTask mDataLoadTask;
	private ListView mListView;
	private Dialog diloag;
	protected boolean isKeywordNeedMore;
	private int screenW;
	private int screenH;
	private AdvGalleryAdapter advGalleryAdapter;
	/**
	 * Next suggestion page to request; reset to 1 when the search text changes and incremented
	 * after each non-null AutoCompleteTask result, so the first lookup asks for page 1 and a
	 * scroll to the end asks for page 2.
	 */
	private int keywordPageNumber = 1;
	/**
	 * Next page of keyword search results; reset to 1 by the search button and incremented by
	 * DataLoadTask only while isHotList is false, since the hot list is not paged.
	 */
	private int chemicalPageNumber = 1;
	/**
	 * True while the list shows keyword suggestions; item clicks then fetch details by id, and
	 * reaching the end loads more suggestions instead of more chemicals.
	 */
	private boolean isKeywordState = false;
	/**
	 * Set when a chemical row opens the detail screen, so refreshData on return can restore the
	 * mode that matches the search text and then clear it.
	 */
	private boolean fromDetail = false;
	/**
	 * True while the chemical list holds the hot list; the refresh button acts only then.
	 */
	private boolean isHotList = true;
	private boolean isNeedGetMore = true;
	/**
	 * Set true when DataLoadTask has loaded the ad list and false in onDestroy; the delayed
	 * carousel start runs only while it is true.
	 */
	private boolean flag = false;

	private List<AdvData> advList = new ArrayList<AdvData>();
	private Button refreshBtn;
	private LinearLayout pointsLayout;
	private List<ImageView> pointsList = new ArrayList<ImageView>();

	// 延迟更新广告索引点状态
	private Handler advChangeHandler = new Handler();

	// 判断用户是否点击过Gallery
	private boolean isTouchedGallery = false;

	private RelativeLayout galleryLayout;

	private MyGalleryView myAdvGallery;
	private int galleryIndex;
	/**
	 * Each SHOW_GALLERY message advances the gallery and posts the next one 2000 ms later, so the
	 * loop runs until its messages and callbacks are removed.
	 */
	private GalleryRefreshHandler refreshHandler = new GalleryRefreshHandler();

	private List<ChemicalBean> mListData;

	private List<SearchBean> mDataKeywordList;
	private EditText searchInput;
	private ImageButton mSearchButton;
	private RelativeLayout keywordRelative;
	private AutoCompleteTask autoTask;
	/**
	 * Static, so the last hot list outlives this activity instance; DataLoadTask stores each
	 * hot-list result here, and the refresh button replaces it with an empty list to force a new
	 * fetch.
	 */
	private static List<ChemicalBean> hotListCache = new ArrayList<ChemicalBean>();
	/**
	 * listView 对应的Adapter.
	 */
	private SearchListviewAdapter mSearchListAdapter;
	private ChemicalListviewAdapter mChemicalListAdapter;
	private LinearLayout mFootViewLoading; // footer view状态loading
	private ProgressDialog progressDialog;
	/**
	 * HIDE_GALLERY and SHOW_GALLERY are states for updateGalleryView; SHOW_GALLERY is also the
	 * message code of the carousel handler.
	 */
	private static final int HIDE_GALLERY = 2;
	private static final int SHOW_GALLERY = 1;

	/**
	 * footer view状态切换常量
	 * 
	 */
	private enum FooterView {
		MORE, LOADING, HIDE_ALL
	}

	/**
	 * loadingView状态切换常量
	 * 
	 */
	private enum LOADING {
		SHOW, HIDE
	}

	/**
	 * headerView状态切换常量
	 * 
	 */
	private enum HeadView {
		SHOW, HIDE
	}

	// 回退
	private static final int DIALOG_BACK = 1;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		MobclickAgent.onError(this);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_listview);
		// Screen width is read here because initGallery sets the gallery height to half of it.
		Display currentDisplay = getWindowManager().getDefaultDisplay();
		screenW = currentDisplay.getWidth();
		screenH = currentDisplay.getHeight();
		layoutInflater = LayoutInflater.from(this);
		/*
		 * 开启DialogService
		 */
		Intent serviceIntent = new Intent(this, DialogService.class);
		startService(serviceIntent);

		// initLayout inflates advView, which initGallery and initListView then use; initListView
		// creates the lists and adapters that refreshData needs in onResume.
		initLayout();
		initGallery();
		initSearchButton();
		initEditText();
		initView();
		initListView();

		// Offline at start only shows a toast; onResume then runs refreshData, which shows the
		// cached hot list if there is one.
		if (!ChemicalHttp.isNetworkAvailable(this)) {
			DialogUtil.showToastDialog("请检查网络连接是否正常", Toast.LENGTH_SHORT);

		}
	}

	/**
	 * 动态获取布局
	 */
	private void initLayout() {
		loadingView = findViewById(R.id.activity_listview_loading_item);
		advView = layoutInflater.inflate(R.layout.gallery_layout, null);
		galleryLayout = (RelativeLayout) advView.findViewById(R.id.gallery_rl);
		pointsLayout = (LinearLayout) advView.findViewById(R.id.picture_points);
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
		refreshData();
	}

	/**
	 * 根据网络连接情况，是否已执行 再次加载数据
	 */
	private void refreshData() {
		// Offline, the cached hot list is shown only when the list is empty, so rows already on
		// screen are kept.
		if (!ChemicalHttp.isNetworkAvailable(this)) {
			DialogUtil.showToastDialog("无网络连接...请稍后再试...");

			if (hotListCache != null && hotListCache.size() > 0) {
				if (mListData.size() == 0) {
					mListData.addAll(hotListCache);
					mChemicalListAdapter.notifyDataSetChanged();
				}
			}
			showLoading(LOADING.HIDE);
		} else {
			String key = searchInput.getText().toString();
			Adapter adapter = mListView.getAdapter();
			// Text left in the box means a search was in progress: the gallery is hidden and
			// suggestions for that text are fetched again.
			if (key != null && !key.equals("")) {

				isHotList = false;
				updateGalleryView(HIDE_GALLERY);

				// After returning from a detail page, keyword mode is turned back on because the
				// box still holds text.
				if (fromDetail) {

					isKeywordState = true;
					fromDetail = false;
				}
				if (!adapter.equals(mSearchListAdapter)) {
					mListView.setAdapter(mSearchListAdapter);
					mSearchListAdapter.notifyDataSetChanged();
				}
				searchInput.setSelection(key.length());
				autoComplete(key);

			} else {
				updateGalleryView(SHOW_GALLERY);

				if (!adapter.equals(mChemicalListAdapter)) {
					mListView.setAdapter(mChemicalListAdapter);
					mChemicalListAdapter.notifyDataSetChanged();
				}
				// With a cached hot list the rows are replaced from the cache and no request is
				// made; otherwise the hot list is fetched with the empty key.
				if (hotListCache != null && hotListCache.size() > 0) {

					mListData.clear();

					mListData.addAll(hotListCache);
					mChemicalListAdapter.notifyDataSetChanged();
					showLoading(LOADING.HIDE);
				} else {
					showLoading(LOADING.SHOW);
					isKeywordState = false;
					isNeedGetMore = false;
					mDataLoadTask = new DataLoadTask();
					mDataLoadTask.execute(key);
				}

				isHotList = true;

				if (fromDetail) {
					isKeywordState = false;
					fromDetail = false;
				}

			}
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
		// Background loads stop when the screen leaves view; refreshData in onResume starts
		// whatever is needed again.
		if (mDataLoadTask != null) {
			mDataLoadTask.cancel(true);
			mDataLoadTask = null;
		}
		if (autoTask != null && !autoTask.isCancelled()) {
			autoTask.cancel(true);
			autoTask = null;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (diloag != null && diloag.isShowing()) {
			diloag.dismiss();
		}
		advGalleryAdapter.stop();
		flag = false;
		// Ends the carousel loop, which would otherwise keep this activity alive.
		refreshHandler.removeCallbacksAndMessages(null);

	}

	/**
	 * 初始化广告
	 */
	private void initGallery() {

		myAdvGallery = (MyGalleryView) advView.findViewById(R.id.my_gallery);
		// Gallery height is half the screen width, a 2:1 banner: on a 720 px wide screen it is 360
		// px high.
		myAdvGallery.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT,
				screenW / 2));
		advGalleryAdapter = new AdvGalleryAdapter(this, advList, false);
		advGalleryAdapter.setImageType(ImageView.ScaleType.FIT_XY);
		myAdvGallery.setAdapter(advGalleryAdapter);

		// 画廊被点击
		myAdvGallery.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			public void onItemClick(AdapterView<?> parent, View v,
					int position, long id) {
				galleryIndex = position;
				// The clicked ad is sent to AdvertisementActivity with its link, its image file
				// name and the whole object as JSON.
				AdvData data = advList.get(galleryIndex);
				Intent intent = new Intent(ChemicalListActivity.this,
						AdvertisementActivity.class);
				intent.putExtra("url", data.getUrl());
				intent.putExtra("imageUrl", data.getThumb_filename());
				intent.putExtra(StaticValues.ADV_DATA_STR, JSON.toJSONString(data));
				startActivity(intent);
			}
		});
		// 手指不抬起则永远不选中新的广告图
		myAdvGallery.setOnTouchListener(new View.OnTouchListener() {

			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_MOVE) {
					isTouchedGallery = true;
					// Removing every pending callback and message stops the self-reposting loop,
					// so the carousel does not advance while a finger drags it. ACTION_UP stops it
					// too, moved or not, and restarts one loop 2000 ms later.
					refreshHandler.removeCallbacksAndMessages(null);
				} else if (event.getAction() == MotionEvent.ACTION_UP) {
					refreshHandler.removeCallbacksAndMessages(null);
					refreshHandler.postDelayed(new Runnable() {

						public void run() {
							refreshHandler.sendEmptyMessage(SHOW_GALLERY);
						}
					}, 2000);

				}
				// Returning false leaves the event to the gallery, so it still scrolls and fires
				// item clicks.
				return false;
			}
		});

		// 获得焦点时，延迟一段时间更改广告索引点状态
		myAdvGallery.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			public void onItemSelected(AdapterView<?> parent, View view,
					final int position, long id) {
				// Dots follow the new selection 170 ms later rather than at once.
				advChangeHandler.postDelayed(new Runnable() {

					public void run() {
						changePointsState(position);
					}
				}, 170);

			}

			public void onNothingSelected(AdapterView<?> parent) {
			}
		});
	}

	/**
	 * 初始化footerView和删除关键字按钮的事件
	 */
	private void initView() {
		mFootViewLoading = (LinearLayout) LayoutInflater.from(this).inflate(
				R.layout.view_list_view__loading, null);
		keywordRelative = (RelativeLayout) findViewById(R.id.activity_search_list_delete_search_keyword_rl);
		keywordRelative.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				// Emptying the box triggers afterTextChanged with empty text, which switches back
				// to the hot list.
				searchInput.setText("");

			}
		});

	}

	/**
	 * 关于输入框的事件
	 */
	private void initEditText() {

		searchInput = (EditText) findViewById(R.id.activity_search_list_search_input);
		searchInput.addTextChangedListener(new TextWatcher() {

			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

			}

			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			public void afterTextChanged(Editable s) {
				// Each edit checks the network first; offline, the text change leaves the list as
				// it is.
				if (!ChemicalHttp.isNetworkAvailable(ChemicalListActivity.this)) {
					DialogUtil.showToastDialog("请检查网络连接是否正常",
							Toast.LENGTH_SHORT);
				} else {
					// Text is trimmed first, so spaces alone count as empty and restore the hot
					// list.
					String keyword = s.toString().trim();
					Adapter adapter = mListView.getAdapter();
					if (keyword.length() == 0) {
						updateGalleryView(SHOW_GALLERY);

						isKeywordNeedMore = false;
						isNeedGetMore = false;

						isKeywordState = false;
						if (mDataLoadTask != null
								&& !mDataLoadTask.isCancelled()) {
							mDataLoadTask.cancel(true);
						}
						if (autoTask != null) {
							autoTask.cancel(true);
						}
						if (!adapter.equals(mChemicalListAdapter)) {
							mListView.setAdapter(mChemicalListAdapter);
							mChemicalListAdapter.notifyDataSetChanged();
						}
						// Clearing the text cancels any search load and keyword lookup and shows the
						// hot list, taken from the cache or fetched.
						if (hotListCache == null || hotListCache.size() <= 0) {
							showLoading(LOADING.SHOW);
							mDataLoadTask = new DataLoadTask();
							mDataLoadTask.execute();
						} else {

							mListData.clear();
							mListData.addAll(hotListCache);
							mChemicalListAdapter.notifyDataSetChanged();
						}
					} else {

						// Any other text enters keyword mode, cancels a lookup for the previous
						// text and restarts the suggestions from page 1 with an empty list.
						isKeywordState = true;
						updateGalleryView(HIDE_GALLERY);

						if (autoTask != null && !autoTask.isCancelled()) {
							showLoading(LOADING.HIDE);
							autoTask.cancel(true);
						}
						if (!adapter.equals(mSearchListAdapter)) {
							mListView.setAdapter(mSearchListAdapter);
							mSearchListAdapter.notifyDataSetChanged();
						}
						keywordPageNumber = 1;

						// 清空
						mDataKeywordList.clear();
						mSearchListAdapter.notifyDataSetChanged();

						autoComplete(keyword);

					}
				}

			}
		});
	}

	/**
	 * 更新画廊的显示与隐藏
	 * 
	 * @param state
	 */
	private void updateGalleryView(int state) {

		// Each case acts only on a real change of visibility, so repeated calls with the same
		// state do not rebuild the list header.
		switch (state) {
		case SHOW_GALLERY:
			if (myAdvGallery.getVisibility() == View.GONE) {
				myAdvGallery.setVisibility(View.VISIBLE);

				showHeadView(HeadView.SHOW);
			}
			break;
		case HIDE_GALLERY:
			if (myAdvGallery.getVisibility() == View.VISIBLE) {
				myAdvGallery.setVisibility(View.GONE);
				showHeadView(HeadView.HIDE);
			}
			break;

		default:
			break;
		}

	}

	/**
	 * 关键词搜索按钮的事件绑定
	 */
	private void initSearchButton() {
		refreshBtn = (Button) findViewById(R.id.activity_refresh_btn);
		mSearchButton = (ImageButton) findViewById(R.id.activity_search_list_search_button);

		mSearchButton.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {

				// The flags follow whether the box is empty; the adapter is switched to the
				// chemical list before an empty box returns early.
				if (searchInput.getText().toString().length() == 0) {
					isNeedGetMore = true;
					isKeywordNeedMore = false;
					isHotList = true;
				} else {
					isKeywordNeedMore = true;
					isNeedGetMore = false;
					isHotList = false;
				}
				chemicalPageNumber = 1;
				// 获取输入框的关键字
				String keyword = searchInput.getText().toString();
				Adapter adapter = mListView.getAdapter();
				if (!adapter.equals(mChemicalListAdapter)) {
					mListView.setAdapter(mChemicalListAdapter);
					mChemicalListAdapter.notifyDataSetChanged();
				}
				if (keyword == null || keyword.length() == 0) {
					return;
				}
				// Search results are shown as chemical rows, not suggestions, so clicks open
				// details directly and scrolling requests further result pages.
				isKeywordState = false;
				// A new search starts at page 1 with the existing rows removed, and a load still
				// running is cancelled so that its rows are not added to them.
				mListData.clear();
				mChemicalListAdapter.notifyDataSetChanged();
				showLoading(LOADING.SHOW);
				if (mDataLoadTask != null) {
					mDataLoadTask.cancel(true);
				}
				mDataLoadTask = new DataLoadTask();
				mDataLoadTask.execute(keyword);
			}

		});

		/**
		 * 刷新按钮
		 */
		refreshBtn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {

				// Refresh applies only to the hot list. The button stays disabled for the 500 ms
				// before refreshData runs, which fetches the list again when online: the cached
				// copy is dropped first.
				if (isHotList) {
					showLoading(LOADING.SHOW);
					refreshBtn.setClickable(false);
					mListData.clear();
					mChemicalListAdapter.notifyDataSetChanged();

					new Handler().postDelayed(new Runnable() {

						public void run() {
							// In keyword mode the suggestion paging is reset too, so a later
							// lookup starts at page 1 on an empty list.
							if (isKeywordState) {
								keywordPageNumber = 1;

								// 清空
								mDataKeywordList.clear();
								mSearchListAdapter.notifyDataSetChanged();
							}
							if (ChemicalHttp.isNetworkAvailable(ChemicalListActivity.this)) {
								hotListCache = new ArrayList<ChemicalBean>();
							}
							refreshData();

							refreshBtn.setClickable(true);
						}
					}, 500);

				}
			}
		});
	}

	/**
	 * 关键词搜索
	 * 
	 * @param keyword
	 *            输入的词条
	 */
	protected void autoComplete(String keyword) {

		// Only the newest lookup is kept: a running one is cancelled before a new task takes the
		// keyword.
		if (autoTask != null) {
			autoTask.cancel(true);
		}
		autoTask = new AutoCompleteTask();
		autoTask.execute(keyword);
	}

	private void initListView() {
		// Both backing lists are created here and wrapped by their adapters; the rest of the
		// activity clears and refills them but never replaces them.
		mListData = new ArrayList<ChemicalBean>();
		mDataKeywordList = new ArrayList<SearchBean>();
		mListView = (ListView) findViewById(R.id.activity_chemical_listview);

		mListView.requestFocus();
		mListView.setFocusable(true);
		mChemicalListAdapter = new ChemicalListviewAdapter(mListData, this);
		mSearchListAdapter = new SearchListviewAdapter(mDataKeywordList, this);

		mListView
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {

						// Chemical mode: getItemAtPosition accounts for the header row, and the
						// chosen row is passed to WXEntryActivity as JSON.
						if (!isKeywordState) {
							try {
								fromDetail = true;
								ChemicalBean chemicalBean = (ChemicalBean) mListView
										.getItemAtPosition(position);
								Intent intent = new Intent(
										ChemicalListActivity.this,
										WXEntryActivity.class);
								intent.putExtra(StaticValues.DETAIL_PAGE_JSON_STRING,
										JSONObject.toJSONString(chemicalBean));
								startActivity(intent);
							} catch (Exception e) {
								e.printStackTrace();
								fromDetail = false;
							}
						} else {
							try {
								// Suggestion mode: the position must be a valid index into
								// mDataKeywordList, so with 5 suggestions positions 0 to 4 pass
								// and 5 is ignored.
								if (mDataKeywordList != null
										&& mDataKeywordList.size() - 1 >= position) {
									final SearchBean searchBean = mDataKeywordList
											.get(position);

									final String infoId = searchBean.getId();
									// The progress dialog cannot be cancelled and blocks the
									// screen while the detail is fetched by id; a null result only
									// dismisses it.
									progressDialog = ProgressDialog.show(
											ChemicalListActivity.this, "温馨提示",
											"正在获取数据,请耐心等待...", true, false);
									new AsyncTask<Void, Object, ChemicalBean>() {

										@Override
										protected ChemicalBean doInBackground(
												Void... params) {

											return ChemicalApi
													.getDetailChemicalData(
															infoId, "", "");
										}

										@Override
										protected void onPostExecute(
												ChemicalBean result) {
											super.onPostExecute(result);
											progressDialog.dismiss();
											if (result != null) {

												Intent intent = new Intent(
														ChemicalListActivity.this,
														WXEntryActivity.class);
												intent.putExtra(
														StaticValues.DETAIL_PAGE_JSON_STRING,
														JSONObject
																.toJSONString(result));
												startActivity(intent);
											}
										}
									}.execute();

								}
							} catch (Exception e) {
								e.printStackTrace();
							}
						}

					}
				});

		mListView.setOnScrollListener(new AbsListView.OnScrollListener() {
			public void onScrollStateChanged(AbsListView view, int scrollState) {

				if (!isKeywordState) {
					// Loading more needs an idle list whose last visible row is one of the final
					// two, and no running load. With the header and 20 rows, getCount is 21, so
					// last visible position 19 or 20 qualifies. After 1000 ms the current text is
					// loaded; empty text reloads the hot list.
					if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE
							&& !isKeywordState
							&& view.getLastVisiblePosition() >= view.getCount() - 2
							&& (mDataLoadTask == null || mDataLoadTask
									.getStatus() != AsyncTask.Status.RUNNING)) {

						mListView.postDelayed(new Runnable() {
							public void run() {

								String keyword = searchInput.getText()
										.toString();
								startRequest(keyword);
							}
						}, 1000);
					}
				} else {
					// In keyword mode, reaching the last two rows requests the next suggestion
					// page on any scroll state change, unless a lookup is running.
					if (view.getLastVisiblePosition() >= view.getCount() - 2
							&& (autoTask == null || autoTask.getStatus() != AsyncTask.Status.RUNNING)) {
						String key = searchInput.getText().toString();
						startKeywordRequest(key);
					}
				}

			}

			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
			}
		});

		// 设置listView头部元素
		mListView.addHeaderView(advView);
		mListView.setAdapter(mChemicalListAdapter);
		mChemicalListAdapter.notifyDataSetChanged();

	}

	/**
	 * 加载首页热门数据
	 */
	private void startRequest() {
		// Cancels the current load, then fetches the hot list with no keyword and leaves list mode
		// on.
		if (mDataLoadTask != null) {
			mDataLoadTask.cancel(true);
			mDataLoadTask = null;
		}
		if (!ChemicalHttp.isNetworkAvailable(this)) {
			DialogUtil.showToastDialog("无网络连接...请稍后再试...");

		} else {
			showLoading(LOADING.SHOW);
			isKeywordState = false;
			isNeedGetMore = false;
			mDataLoadTask = new DataLoadTask();
			mDataLoadTask.execute();
		}

	}

	/**
	 * 开始首页搜索
	 * 
	 * @param keyword
	 *            搜索关键字
	 */
	private void startRequest(String keyword) {
		// Cancels the current load and fetches the given keyword without touching the mode flags;
		// an empty keyword still loads the hot list.
		if (mDataLoadTask != null) {
			mDataLoadTask.cancel(true);
			mDataLoadTask = null;
		}
		if (!ChemicalHttp.isNetworkAvailable(this)) {
			DialogUtil.showToastDialog("无网络连接...请稍后再试...");
		} else {
			showLoading(LOADING.SHOW);
			mDataLoadTask = new DataLoadTask();
			mDataLoadTask.execute(keyword);
		}
	}

	/**
	 * 开始关键词查询方法
	 * 
	 * @param keyword
	 */
	private void startKeywordRequest(String keyword) {

		// The old task is also dropped here, so a failed network check leaves no task behind.
		if (autoTask != null) {
			autoTask.cancel(true);
			autoTask = null;
		}
		if (!ChemicalHttp.isNetworkAvailable(this)) {
			DialogUtil.showToastDialog("无网络连接...请稍后再试...");
		} else {

			autoComplete(keyword);
		}
	}

	/**
	 * 切换loading页面状态
	 * 
	 * @param loading
	 */
	private void showLoading(LOADING loading) {
		switch (loading) {
		case SHOW:
			loadingView.setVisibility(View.VISIBLE);

			break;
		case HIDE:
			loadingView.setVisibility(View.GONE);

			break;

		default:
			break;
		}

	}

	/**
	 * 更新headerView的状态
	 * 
	 * @param headView
	 *            headView的状态：SHOW、HIDE
	 */
	private void showHeadView(HeadView headView) {

		try {
			// Headers are removed one per count using advView, the only header this activity adds;
			// HIDE stops after this removal.
			int count = mListView.getHeaderViewsCount();
			Log.v("", "count header = " + count);
			while (count > 0) {
				mListView.removeHeaderView(advView);
				count--;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		if (headView == HeadView.SHOW) {
			// The adapter is detached while advView is added back and then reattached, because
			// older ListView versions accept headers only before an adapter is set.
			Adapter adapter = mListView.getAdapter();
			mListView.setAdapter(null);
			mListView.addHeaderView(advView);
			if (adapter.equals(mChemicalListAdapter)) {
				mListView.setAdapter(mChemicalListAdapter);
				mChemicalListAdapter.notifyDataSetChanged();
			} else if (adapter.equals(mSearchListAdapter)) {
				mListView.setAdapter(mSearchListAdapter);
				mSearchListAdapter.notifyDataSetChanged();
			}
		} else if (headView == HeadView.HIDE) {

		}

	}

	/**
	 * Back is consumed: it opens the exit confirmation instead of closing the activity. Every other
	 * key goes on to the default handling.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			showDialog(DIALOG_BACK);
			break;
		}

		return keyCode == KeyEvent.KEYCODE_BACK || super.onKeyDown(keyCode, event);
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog = null;
		switch (id) {
		case DIALOG_BACK:
			// showDialog builds this dialog once through here and reuses it on later back presses.
			dialog = builderBack(this);
			break;

		}
		return dialog;
	}

	/**
	 * 实例化Dialog
	 * 
	 * @param context
	 * @return
	 */
	private Dialog builderBack(Context context) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		// 设置提示信息
		builder.setTitle("退出提示").setMessage("确认退出应用？");

		// 设置确定按钮事件
		builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {

			public void onClick(DialogInterface dialog, int which) {
				// Confirming ends the whole process, not just this activity.
				System.exit(0);
				finish();
			}
		});
		// 设置取消按钮事件
		builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {

			public void onClick(DialogInterface dialog, int which) {

			}
		});

		return builder.create();
	}

	/**
	 * 动态初始化画廊下方的小点点
	 * 
	 * @param size
	 */
	private void initPointState(int size) {

		// Dots are rebuilt from scratch, one 20 by 20 view per ad, and the first is marked
		// selected; with size 0 the row stays empty.
		pointsList.clear();
		pointsLayout.removeAllViews();

		for (int index = 0; index < size; index++) {
			ImageView point = (ImageView) layoutInflater.inflate(
					R.layout.view_item_points_view, null);

			point.setLayoutParams(new ViewGroup.LayoutParams(20, 20));
			point.setScaleType(ImageView.ScaleType.MATRIX);

			pointsList.add(point);
			pointsLayout.addView(point);

		}
		changePointsState(0);

	}

	/**
	 * 根据画廊当前所在索引变更广告图下方的小点点
	 * 
	 * @param index
	 */
	private void changePointsState(int index) {
		ImageView point;
		int size = pointsList.size();
		// Only the dot at index gets the selected image; an index outside 0 to size-1 leaves every
		// dot plain.
		for (int i = 0; i < size; i++) {
			point = pointsList.get(i);
			if (i == index) {
				point.setImageResource(R.drawable.a_r3_c1);
			} else {
				point.setImageResource(R.drawable.a_r3_c3);
			}
		}
	}

	/**
	 * 加载数据
	 * 
	 * 
	 */
	private class DataLoadTask extends AsyncTask<String, Void, List<ChemicalBean>> {

		@Override
		protected void onPreExecute() {
			// The loading view is shown for every load, including scroll loads, and onPostExecute
			// hides it even when the result is null.
			showLoading(LOADING.SHOW);

		}

		@Override
		protected List<ChemicalBean> doInBackground(String... params) {
			String keyword = "";
			// No parameter or an empty keyword loads the hot list. A keyword loads page
			// chemicalPageNumber of the search results.
			if (params != null && params.length > 0) {
				keyword = params[0];
			}
			List<ChemicalBean> chemicalList = new ArrayList<ChemicalBean>();
			if (keyword != null && !keyword.equals("")) {
				chemicalList = ChemicalApi.searchChemicalList(keyword,
						chemicalPageNumber);
			} else {
				chemicalList = ChemicalApi.searchHotChemicalList();
				// The fetched hot list becomes the shared cache, which later refreshes reuse
				// without a request.
				hotListCache = chemicalList;

			}
			return chemicalList;
		}

		@Override
		protected void onPostExecute(List<ChemicalBean> result) {
			if (result != null) {

				// Rows the list already contains are skipped, so reloading the hot list on scroll
				// adds only new entries.
				for (ChemicalBean chemicalBean : result) {
					if (!mListData.contains(chemicalBean)) {
						mListData.add(chemicalBean);
					}
				}
				mChemicalListAdapter.notifyDataSetChanged();
				// The page counter moves only for search results, so the next scroll load asks for
				// the following page.
				if (!isHotList) {
					chemicalPageNumber++;
				}

				// Ads come from a JSON list saved under StaticValues.ADV_URL_LIST; each successful
				// load rereads it, refreshes the gallery and rebuilds the dots.
				String adListStr = SharedPreferencesUtil
						.getString(StaticValues.ADV_URL_LIST);
				if (adListStr != null && !"".equals(adListStr)) {
					List<AdvData> tmpList = JSON.parseArray(adListStr,
							AdvData.class);
					advList.clear();
					advList.addAll(tmpList);
					advGalleryAdapter.notifyDataSetChanged();
					initPointState(advList.size());
					flag = true;
					Handler handler = new Handler();
					// 8000 ms after the ad list loads, unless the gallery was dragged in the
					// meantime or the activity was destroyed (flag false), any pending carousel
					// work is cleared and the loop is started once. After a drag, ACTION_UP has
					// already restarted it, so that loop is left alone and only the touch flag is
					// reset.
					handler.postDelayed(new Runnable() {

						public void run() {
							refreshHandler.postDelayed(new Runnable() {

								public void run() {
									if (!isTouchedGallery && flag) {
										refreshHandler.removeCallbacksAndMessages(null);
										refreshHandler
												.sendEmptyMessage(SHOW_GALLERY);
									}
									isTouchedGallery = false;
								}
							}, 0);
						}
					}, 8000);

				}

			}
			showLoading(LOADING.HIDE);

		}
	}

	/**
	 * 根据关键词查询的执行
	 * 
	 * <p>
	 * 搜索框旁有个删除按钮用作关闭查询功能
	 */
	protected class AutoCompleteTask extends
			AsyncTask<String, Object, List<SearchBean>> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected List<SearchBean> doInBackground(String... params) {

			// Expects the keyword as the first parameter; the page number is read when the task
			// runs, not when it is created.
			String keyword = params[0];
			return ChemicalApi.searchKeywordList(keyword, keywordPageNumber
					+ "", PAGE_SIZE + "");
		}

		@Override
		protected void onPostExecute(List<SearchBean> result) {
			// A null result shows a toast and leaves the list, the page number and the loading
			// view unchanged.
			if (result == null) {
				DialogUtil.showToastDialog("未查询到与此关键字相关的化学品名",
						Toast.LENGTH_SHORT);
			} else {

				// Results are appended, so successive pages accumulate; callers clear the list
				// when the text changes.
				mDataKeywordList.addAll(result);
				mSearchListAdapter.notifyDataSetChanged();
				keywordPageNumber++;

				if (!mListView.getAdapter().equals(mSearchListAdapter)) {
					mListView.setAdapter(mSearchListAdapter);
					mSearchListAdapter.notifyDataSetChanged();

				}
				showLoading(LOADING.HIDE);

			}
		}

	}

	class GalleryRefreshHandler extends Handler {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (msg.what == SHOW_GALLERY) {
				// Advances from the current selection and wraps by the ad count: with 3 ads, 2 + 1
				// = 3 and 3 % 3 = 0, so the first ad comes next.
				galleryIndex = (int) myAdvGallery.getSelectedItemId();
				galleryIndex++;
				if (advList.size() != 0) {
					galleryIndex = galleryIndex % advList.size();
					if (myAdvGallery.getSelectedItemPosition() != galleryIndex) {
						myAdvGallery.setSelection(galleryIndex);
					}
					changePointsState(galleryIndex);
				}

				// Reposts even with no ads, so the loop keeps ticking every 2000 ms until its
				// callbacks are removed.
				postDelayed(new Runnable() {

					public void run() {
						refreshHandler.sendEmptyMessage(SHOW_GALLERY);
					}
				}, 2000);

			}

		}

	}

}

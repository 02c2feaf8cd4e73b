/*
 * Shows the detail page for one chemical whose record arrives as a JSON string extra, and lets the
 * user share it to WeChat or Weibo, dial a support number, favorite it and browse two image
 * galleries. onCreate parses the JSON into a ChemicalBean and, only when that yields a bean, runs
 * a fixed chain of init methods that bind views, build the category grid, read the stored user
 * name and token, check favorite status off the main thread and precompute the share text. Each
 * share click records its channel in type (and share_type for WeChat), and onNewIntent uses type
 * to hand the returning intent to the matching SDK model. The SDK then reports back through
 * onResponse or onResp, which show a toast and report successful shares. Back first closes an open
 * category detail and only then finishes the activity.
 */
package com.fenlario.android.wxapi;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.fenlario.android.R;
import com.fenlario.android.activity.BigPhotoActivity;
import com.fenlario.android.adapter.ChemicalGridviewAdapter;
import com.fenlario.android.domain.localobject.AlbumsBean;
import com.fenlario.android.domain.localobject.CharacterizationMap;
import com.fenlario.android.domain.localobject.ChemicalBean;
import com.fenlario.android.domain.localobject.DangerCodeBean;
import com.fenlario.android.domain.localobject.DangerousGoods;
import com.fenlario.android.domain.localobject.DetailGridViewBean;
import com.fenlario.android.domain.localobject.SafeCodeBean;
import com.fenlario.android.domain.localobject.SaveInfoBean;
import com.fenlario.android.model.StaticValues;
import com.fenlario.android.model.api.ChemicalApi;
import com.fenlario.android.model.database.databaseImpl.ChemicalDatabaseImpl;
import com.fenlario.android.model.http.ChemicalHttp;
import com.fenlario.android.model.share.UpdateFavoriteNumber;
import com.fenlario.android.override.Activity;
import com.fenlario.android.share.sina.AccessTokenKeeper;
import com.fenlario.android.share.sina.SinaShareModel;
import com.fenlario.android.share.weixin.WXModel;
import com.fenlario.android.util.DialogUtil;
import com.fenlario.android.util.LogUtil;
import com.fenlario.android.util.SharedPreferencesUtil;
import com.fenlario.android.view.MyGalleryImageAdapterView;
import com.fenlario.android.view.MyGalleryView;
import com.fenlario.android.view.MyGridView;
import com.fenlario.android.view.MyPopWindow;
import com.mobclick.android.MobclickAgent;
import com.sina.weibo.sdk.api.share.BaseResponse;
import com.sina.weibo.sdk.api.share.IWeiboHandler;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WeiboAuth;
import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.tencent.mm.sdk.openapi.BaseReq;
import com.tencent.mm.sdk.openapi.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Implements both the Weibo share response callback and the WeChat event handler, so results from
 * either SDK arrive in this activity.
 */
public class WXEntryActivity extends Activity implements IWeiboHandler.Response, IWXAPIEventHandler{
	
	/**
	 * Reset to true in onDestroy and cleared by refreshViewReceiver when a matching broadcast
	 * arrives.
	 */
	private boolean needRefresh = true;
	/**
	 * Values stored in type to tell the two share channels apart.
	 */
	private static final int WX = 1, XL = 2;
	/**
	 * True while one category's detail text replaces the grid; onKeyDown reads it to decide
	 * whether Back closes the detail or finishes the activity.
	 */
	private boolean isGridOpen = false;
	/**
	 * Login token read from preferences in initUserName; null or empty counts as logged out, which
	 * skips the favorite lookup and makes the favorite button show a login toast.
	 */
	private String mToken;
	// SSO 授权认证实例
	private SsoHandler mSsoHandler;
	// 微信SDK Model
	private WXModel wxModel;
	
	private Button mBack;
	private Button mShareBtn;
	private Button mCallBtn;
	private Button mFavoriteBtn;
	
	private TextView mTitle;
	private TextView mChemicalName;
	private TextView mChemicalSerialNumber;
	private TextView mChineseName;
	private TextView mEnglishName;
	private TextView mOtherName;
	private TextView mMoreOtherName;
	private TextView mChemicalFormula;
	private TextView mMolecularWeight;
	
	/**
	 * Raw JSON of the chemical record, taken from the launching intent.
	 */
	private String mDetailJsonString;
	private ChemicalBean mChemicalBean;
	
	private ScrollView mScrollView;
	
	/**
	 * Columns per grid line, used to round item counts up to whole lines.
	 */
	private static int row = 2;
	/**
	 * Pixel height per grid line in setGridViewHeight; unlike setGridViewHeightBaseOnChildren,
	 * this value is not converted from dp.
	 */
	private static final int EVG_HEIGHT = 178;
	private MyGridView mChemicalPartsGridView;
	private ArrayList<DetailGridViewBean> detailGridViewBeanList;
	private ChemicalGridviewAdapter chemicalGridviewAdapter;
	private TextView mPartDetail;
	private TextView mPartDetailNotice;
	private RelativeLayout mPartDetailRl;
	
	private RelativeLayout mChemicalAlbumsLayout;
	private TextView mAlbumsName;
	
	private List<CharacterizationMap> characterizationMapList;
	private String userName;
	private ChemicalDatabaseImpl mChemicalDatabase;
	/**
	 * Whether the current chemical is among this user's favorites; set by the async check in
	 * initFavorite and flipped by favorite button clicks.
	 */
	private boolean existInDatabase;
	/**
	 * Favorite cap read from preferences; falls back to 10 when the stored value does not parse.
	 */
	private int maxSize;
	/**
	 * Dialog id passed to showDialog; onCreateDialog maps it to builderOver.
	 */
	private static final int DIALOG_OVER = 1; 
	
	private MyGalleryView myGalleryView;
	private MyGalleryImageAdapterView myGalleryImageAdapter;
	/**
	 * Structure icon URLs shown in the upper gallery; never null once initPictureShow has run.
	 */
	private ArrayList<String> mChemicalPictureList;
	
	private MyGalleryView myAlbumsGallery;
	private MyGalleryImageAdapterView myGalleryImageAdapterAlbums;
	/**
	 * Characterization image URLs, built from characterizationMapList in the same order so a
	 * gallery position indexes both lists.
	 */
	private ArrayList<String> mAlbumsPictureList;
	
	private UpdateFavoriteNumber updateFavoriteNumber;
	private WeiboAuth mWeiboAuth;
	private SinaShareModel sinaShareModel;
	private MyPopWindow myPopWindow;
	/**
	 * blackScreen is the dim overlay shown behind the share popup; bottomLayout is the anchor the
	 * popup is shown against.
	 */
	private LinearLayout blackScreen, bottomLayout;
	private View view;
	private RelativeLayout shareSinaRl, shareweixinRl, shareweixinFriendRl; 
	
	/**
	 * Share payload filled by initShareInfo; share_type records which WeChat target was used so
	 * onResp reports the right counter.
	 */
	private String title = "", shareUrl = "", shareDescription = "", imageUrl = "", share_type = "";
	/**
	 * Share channel picked last, WX for WeChat and XL for Weibo. It decides which SDK handles
	 * onNewIntent. Before any share is chosen, incoming intents go to the Weibo model.
	 */
	private int type = XL;
	
    /**
     * Only onCreate decides whether the page is built at all; the init calls below depend on each
     * other's order. initDatabase and initUserName must precede initFavorite, which reads mToken
     * and mChemicalDatabase; initFavoriteButton must come first so the async result has a button
     * to restyle; initPopedView must precede initShareBtn, which looks up rows inside the popup
     * layout.
     */
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MobclickAgent.onError(this);
        // requestWindowFeature has to run before setContentView; Android throws once content has
        // been set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_detail);
		// Registered before the bean check so the unregister in onDestroy has a registration to
		// match even when the activity finishes right away.
		registerReceiver();
		
		Intent mIntent = getIntent();
		mDetailJsonString = mIntent.getStringExtra(StaticValues.DETAIL_PAGE_JSON_STRING);
		wxModel = new WXModel(this, 2);
		sinaShareModel = new SinaShareModel(this, savedInstanceState, 1);
				
		mChemicalBean = getChemicalBean(mDetailJsonString);
		
		// A missing or unparseable JSON string leaves the bean null; the activity then finishes
		// without binding any view.
		if(mChemicalBean == null){
			finish();
		}else {
			initLayout();
			initTextView();
			initPopedView();
			initBackBtn();
			initShareBtn();
			initCallBtn();
			initScrollView();
			initFavoriteButton();
			initChemicalDetailView();
			initPictureShow();
			initDetailText();
			initChemicalParts();
			initDatabase();
			initUserName();
			initFavorite();
			initShareInfo();
		}
	}

	/**
	 * Tapping the overlay only hides the overlay itself; the popup's own dismiss listener also
	 * hides it, so either way of closing restores the screen.
	 */
	private void initLayout() {
		blackScreen = (LinearLayout)findViewById(R.id.black_screen);
		blackScreen.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				blackScreen.setVisibility(View.GONE);
			}
		});
	}

	/**
	 * Joins Chinese name, English name, CAS number and molecular structure with "|" into the share
	 * description, builds the share URL from the chemical id, and uses the chemical's Chinese name
	 * as the title.
	 */
	private void initShareInfo(){
		if(mChemicalBean != null){
			shareDescription = "我在示例数据库上发现了 " + mChemicalBean.getCname() +
					"|" + mChemicalBean.getEname() + "|" + mChemicalBean.getCasNumber() + "|" + mChemicalBean.getMolecularStructure() + "的专业信息，非常实用，有需求的来看一下吧！ @示例化学品数据库网";
			shareUrl = "http://www.catalog.example/chemical/" + mChemicalBean.getChemicalId() + "?type=mobile";
			title = mChemicalBean.getCname();
			imageUrl = getShareImageUrl();			
		}
	}
	
	/**
	 * Prefers the first characterization map URL; only when that list is null or empty does it
	 * fall back to the first structure icon. With maps empty and icons [a, b] the result is a;
	 * with no albums object, or both lists empty, it is "".
	 */
	private String getShareImageUrl(){
		String result = "";
		if(mChemicalBean == null){
			return "";
		}
		AlbumsBean albumsBean = mChemicalBean.getAlbums();
		if(albumsBean != null){
			List<CharacterizationMap> characterizationMaps = albumsBean.getCharacterizationMapList();
			if(characterizationMaps != null && characterizationMaps.size() > 0){
				CharacterizationMap map = characterizationMaps.get(0);
				result = map.getUrl();
			}else{
				List<String> structureIconList = albumsBean.getStructureIconList();
				if(structureIconList != null && structureIconList.size() > 0){
					result = structureIconList.get(0);
				}
			}
		}
		return result;
	}
	
	/**
	 * Builds the share popup from its own layout with a bottom-to-top animation; the dismiss
	 * listener hides the overlay however the popup closes.
	 */
	private void initPopedView() {
		bottomLayout = (LinearLayout)findViewById(R.id.detail_bottom_ll);
		view = findViewById(R.id.pop);
		myPopWindow = new MyPopWindow();
		myPopWindow.setDefaultPopWindow(this, R.layout.share_popwindow_layout);
		myPopWindow.setPopAnimation(R.style.AnimationBottonToTop);
		myPopWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				blackScreen.setVisibility(View.GONE);
			}
		});
	}

	private void initShareBtn() {
		mShareBtn = (Button)findViewById(R.id.activity_detail_share_btn);
		mShareBtn.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				// Guards against showing the popup a second time while it is already open.
				if (!myPopWindow.isShowing()) {
					// The vertical offset comes from getPopViewTop measured between bottomLayout
					// and the pop placeholder view.
					int top = myPopWindow.getPopViewTop(bottomLayout, view, MyPopWindow.TOP);
					myPopWindow.showAsDropDown(bottomLayout, 0, top);
					myPopWindow.update();
					blackScreen.setVisibility(View.VISIBLE);
				}
			}
		});
		// These rows live in the popup's layout, not the activity's view tree, so they are looked
		// up through getLayoutView.
		shareSinaRl = (RelativeLayout)myPopWindow.getLayoutView().findViewById(R.id.share_sina_rl);
		shareweixinRl = (RelativeLayout)myPopWindow.getLayoutView().findViewById(R.id.share_weixin_self_rl);
		shareweixinFriendRl = (RelativeLayout)myPopWindow.getLayoutView().findViewById(R.id.share_weixin_friend_rl);
		shareSinaRl.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Each share entry checks connectivity first and only shows a toast when offline.
				if(!ChemicalHttp.isNetworkAvailable(WXEntryActivity.this)){
					DialogUtil.showToastDialog("无网络连接...请稍后再试...");
				} else {
					myPopWindow.dismiss();
					// Marks Weibo as the channel so the SDK's returning intent is routed to
					// sinaShareModel, with or without authorization first.
					type = XL;
					Oauth2AccessToken mAccessToken = AccessTokenKeeper.readAccessToken(WXEntryActivity.this);
					long time = mAccessToken.getExpiresTime();
					// A stored expiry of 0 means no token was saved; such a token, or one whose
					// expiry is not after now, triggers SSO authorization, whose outcome comes
					// back through onActivityResult. A still-valid token sends the Weibo message
					// straight away.
					if(time == 0 || time <= Calendar.getInstance().getTimeInMillis()){
						mWeiboAuth = new WeiboAuth(WXEntryActivity.this, SinaShareModel.APP_KEY, "http://member.catalog.example/weibo/callback", "email,direct_messages_read,"
								+ "direct_messages_write," + "friendships_groups_read," + "friendships_groups_write,"
								+ "statuses_to_me_read," + "follow_app_official_microblog," + "invitation_write");
						mSsoHandler = new SsoHandler(WXEntryActivity.this, mWeiboAuth);
						mSsoHandler.authorize(sinaShareModel.getAuthListener());
					} else {
						myPopWindow.dismiss();
						sinaShareModel.sendMessage(title, shareDescription, shareUrl, imageUrl);
					}
				}
			}
		});
		shareweixinRl.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(!ChemicalHttp.isNetworkAvailable(WXEntryActivity.this)){
					DialogUtil.showToastDialog("无网络连接...请稍后再试...");
				} else {
					// type = WX makes onNewIntent hand the returning intent to wxModel, and
					// share_type tells onResp which counter to update. The last argument is false
					// here and true for the friend entry below.
					type = WX;
					share_type = ChemicalApi.SHARE_WEIXIN;
					myPopWindow.dismiss();
					wxModel.sharedTextImageAndUrl(title, shareDescription, imageUrl, shareUrl, false);
				}
			}
		});
		shareweixinFriendRl.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(!ChemicalHttp.isNetworkAvailable(WXEntryActivity.this)){
					DialogUtil.showToastDialog("无网络连接...请稍后再试...");
				} else { 
					type = WX;
					share_type = ChemicalApi.SHARE_WEIXIN_FRIEND;
					myPopWindow.dismiss();
					wxModel.sharedTextImageAndUrl(title, shareDescription, imageUrl, shareUrl, true);
				}
			}
		});
	}
	
	/**
	 * Forwards results to the SSO handler so Weibo authorization can finish; mSsoHandler stays
	 * null until the first authorization starts.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// SSO 授权回调
		if (mSsoHandler != null) {
			mSsoHandler.authorizeCallBack(requestCode, resultCode, data);
		}
	}
	
	/**
	 * Routes the SDK's returning intent by the channel picked last. For WeChat, setIntent replaces
	 * the stored intent so later getIntent calls see the newest one.
	 */
	public void onNewIntent(Intent intent){
		super.onNewIntent(intent);
		
		if(type == XL){
			sinaShareModel.onNewIntent(intent, this, 2);
		}
		if(type == WX){
			Log.v("", "onNewIntent WX");
			setIntent(intent);
			
			wxModel.onNewIntent(intent, this, 2);
		}
	}
	
	private void initTextView() {
		mAlbumsName = (TextView) findViewById(R.id.activity_detail_chemical_albums_name);
	}

	private void initBackBtn() {
		mBack = (Button) findViewById(R.id.activity_detail_back);
		mBack.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onStop() {
		super.onStop();
		myGalleryImageAdapter.clearCache(mChemicalPictureList);
		myGalleryImageAdapterAlbums.clearCache(mAlbumsPictureList);
		myGalleryImageAdapter.stop();
		myGalleryImageAdapterAlbums.stop();
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
		myGalleryImageAdapterAlbums.notifyDataSetChanged();
		myGalleryImageAdapter.notifyDataSetChanged();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver();
		this.needRefresh = true;
	}

	private void initCallBtn() {
		mCallBtn = (Button) findViewById(R.id.activity_detail_chemical_call);
		mCallBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				LogUtil.clickCall(WXEntryActivity.this);
				Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:4000000000"));
				startActivity(intent);
			}
		});
	}
	
	/**
	 * Runs only when logged in. The database query runs on a background thread and onPostExecute
	 * applies the result on the UI thread; until it finishes existInDatabase keeps its default of
	 * false.
	 */
	private void initFavorite(){
		if(mToken != null && !mToken.equals("")) {
			new AsyncTask<Void, Object, Boolean>(){
				
				@Override
				protected Boolean doInBackground(Void... params) {
					return mChemicalDatabase.isChemicalInDatabase(mChemicalBean, userName);
				}
				
				protected void onPostExecute(Boolean result) {
					super.onPostExecute(result);
					existInDatabase = result;
					if(result){
						mFavoriteBtn.setBackgroundResource(R.drawable.button_favorite);
					} else {
						mFavoriteBtn.setBackgroundResource(R.drawable.button_unfavorite);
					}
				}
			}.execute();
		}
	}

	/**
	 * Rows are the item count divided by row, rounded up, times 96dp. For 5 items and row 2 that
	 * is 3 rows; at density 2.0 each row is 192px, so the height becomes 576px. A missing or empty
	 * adapter leaves the layout untouched.
	 */
	private void setGridViewHeightBaseOnChildren(GridView gridView) {   
		
		// 获取GridView对应的Adapter   
		ListAdapter listAdapter = gridView.getAdapter();   
		if (listAdapter == null||listAdapter.getCount() == 0) {   
			return;   
		}   
		int totalHeight = (listAdapter.getCount() % row != 0 ? 1 : 0) + listAdapter.getCount() / row;   
		totalHeight = dip2px(this, 96) * totalHeight;
		ViewGroup.LayoutParams params = gridView.getLayoutParams();   
		params.height = totalHeight;
		params.width = ViewGroup.LayoutParams.FILL_PARENT;   
		gridView.setLayoutParams(params);
		gridView.invalidate();
	}
	
	/**
	 * Adding 0.5 before the int cast rounds positive values to the nearest integer. At density
	 * 2.0, 301px gives 150.5 + 0.5 = 151.
	 */
	public static int px2dip(Context context, float pxValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		return (int) (pxValue / scale + 0.5f);
	}
	
	/**
	 * Same rounding in the other direction: 96dp at density 1.5 gives 144 + 0.5 = 144.5, truncated
	 * to 144.
	 */
	public static int dip2px(Context context, float dipValue){ 
		final float scale = context.getResources().getDisplayMetrics().density; 
		return (int)(dipValue * scale + 0.5f); 
	} 
	
	/**
	 * Both values come from shared preferences and must be read before initFavorite and any
	 * favorite click.
	 */
	private void initUserName() {
		userName = SharedPreferencesUtil.getString(StaticValues.USER_NAME);
		mToken = SharedPreferencesUtil.getString(StaticValues.TOKEN);
	}

	private void initDatabase() {	
		mChemicalDatabase = ChemicalDatabaseImpl.getInstance();
		String size = SharedPreferencesUtil.getString(StaticValues.CHEMICAL_SIZE);
		// Integer.valueOf throws NumberFormatException for both null and non-numeric text, so
		// either case ends with the default cap of 10.
		try{
			maxSize = Integer.valueOf(size);
		} catch (NumberFormatException e) {
			e.printStackTrace();
			maxSize = 10;
		}
	}

	/**
	 * Returning false leaves every touch to the ScrollView's normal handling.
	 */
	private void initScrollView() {
		mScrollView = (ScrollView) findViewById(R.id.activity_detail_scroll_view);		
		mScrollView.setOnTouchListener(new View.OnTouchListener(){
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return false;
			}
		});
	}

	/**
	 * Without an albums object both lists stay null here and become empty lists below.
	 */
	private void initPictureShow(){
		// Without an albums object both lists stay null and become empty below.
		if(mChemicalBean.getAlbums() != null){
			mChemicalPictureList = (ArrayList<String>) mChemicalBean.getAlbums().getStructureIconList();
			characterizationMapList = mChemicalBean.getAlbums().getCharacterizationMapList();
		}
		// getAlbumsPicUrl returns null for a null list, which the check below turns into an empty
		// list.
		mAlbumsPictureList = getAlbumsPicUrl(characterizationMapList);
		
		if(mAlbumsPictureList == null){
			mAlbumsPictureList = new ArrayList<String>();
		}
		if(mChemicalPictureList == null){
			mChemicalPictureList = new ArrayList<String>();
		}
		
		myGalleryView = (MyGalleryView)findViewById(R.id.my_viewflipper);
        myGalleryImageAdapter = new MyGalleryImageAdapterView(this, mChemicalPictureList, false);
        myGalleryImageAdapter.setImageType(ImageView.ScaleType.CENTER);
        myGalleryView.setAdapter(myGalleryImageAdapter);
		
        myAlbumsGallery = (MyGalleryView)findViewById(R.id.my_albums_viewflipper);
		myGalleryImageAdapterAlbums = new MyGalleryImageAdapterView(this, mAlbumsPictureList, false);
        myGalleryImageAdapterAlbums.setImageType(ImageView.ScaleType.FIT_XY);
        myAlbumsGallery.setAdapter(myGalleryImageAdapterAlbums);
        // Hides the whole albums section when there are no characterization images.
        if(mAlbumsPictureList == null || mAlbumsPictureList.size() == 0){
        	mChemicalAlbumsLayout = (RelativeLayout)findViewById(R.id.activity_detail_chemical_albums_ll);
        	mChemicalAlbumsLayout.setVisibility(View.GONE);
        }
        
        // Indexes characterizationMapList by gallery position, relying on mAlbumsPictureList being
        // built from it in the same order.
        myAlbumsGallery.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener(){

			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				CharacterizationMap characterization = characterizationMapList.get(position);
				String characterizeName = characterization.getName();
				mAlbumsName.setText(characterizeName);
			}
			@Override
			public void onNothingSelected(AdapterView<?> parent) {
				
			}
        	
        });
        
        myAlbumsGallery.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// Looks up the caption by matching URLs; when several maps share a URL the last
				// match wins, and no match leaves the name empty. The URL and name are then passed
				// to BigPhotoActivity.
				if(mAlbumsPictureList != null && mAlbumsPictureList.size() > 0){
					LogUtil.clickBigPhoto(WXEntryActivity.this);
					
					String url = mAlbumsPictureList.get(position);
					String name = "";
					for(CharacterizationMap characterizationMap: characterizationMapList){
						String tempUrl = characterizationMap.getUrl();
						if(url.equals(tempUrl)){
							name = characterizationMap.getName();
						}
					}
					
					Intent intent2 = new Intent(WXEntryActivity.this, BigPhotoActivity.class);
					intent2.putExtra("url",  url);
					intent2.putExtra(StaticValues.CHEMICAL_NAME,  name);
					startActivity(intent2);
				}
			}
		});
	}
	
	/**
	 * A null input gives null; otherwise the result has one URL per map, in list order. An
	 * exception while reading an element is logged and that element is skipped.
	 */
	private ArrayList<String> getAlbumsPicUrl(List<CharacterizationMap> characterizationMapList){
		ArrayList<String> albumsPicUrl = null;
		if( characterizationMapList != null ){
			albumsPicUrl = new ArrayList<String>();
			for(CharacterizationMap characterizationMap : characterizationMapList){
				try{
					albumsPicUrl.add(characterizationMap.getUrl());
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		Log.v("thinking", "thinking albumsPicUrl = " + albumsPicUrl);
		return albumsPicUrl;
	}
	
	/**
	 * Logged-out users only get a toast. A stored favorite is removed at once. Otherwise the
	 * current count is compared with maxSize: with maxSize 10 and 10 stored, the limit dialog
	 * appears; with 9 stored, the chemical is added. The button image changes before the database
	 * call, and these database calls run on the UI thread.
	 */
	private void initFavoriteButton() {
		mFavoriteBtn = (Button) findViewById(R.id.activity_detail_favorite_btn);		
		mFavoriteBtn.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				if(mToken != null && !"".equals(mToken)){
					if(existInDatabase){
						existInDatabase = false;
						mFavoriteBtn.setBackgroundResource(R.drawable.button_unfavorite);
						mChemicalDatabase.deleteChemicalBean(mChemicalBean, userName);
						DialogUtil.showSetUnFavorite();
					} else {
						int favoriteCount = mChemicalDatabase.getChemicalCount(userName);
						if(favoriteCount >= maxSize){
							showDialog(DIALOG_OVER);
						} else if(favoriteCount < maxSize){
							existInDatabase = true;
							mFavoriteBtn.setBackgroundResource(R.drawable.button_favorite);
							mChemicalDatabase.addFavoriteChemical(maxSize, mChemicalBean, userName);
							DialogUtil.showSetFavorite();
						}
					}
				} else {
					DialogUtil.showToastDialog("请先登录", Toast.LENGTH_SHORT);
				}
			}
		});
	}
	
	/**
	 * Only DIALOG_OVER produces a dialog; any other id returns null. Dialogs opened through
	 * showDialog are created once and then reused, so the message keeps the maxSize value it had
	 * when first shown.
	 */
	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog = null;
		switch (id) {
		case DIALOG_OVER:
			dialog = builderOver(this);
			break;
		default:
			break;
		}
		return dialog;
	}
	
	/**
	 * The message shows maxSize twice; the OK button just closes the dialog.
	 */
	public Dialog builderOver(Context context) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("提示").setMessage(
				"您的收藏量已达上限" + maxSize + "条,收藏列表仅显示最近" + maxSize + "条数据，如需扩充容量请直接拨打下面电话，或者点击分享该化学品！");
		builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
			}
		});
		return builder.create();
	}
	
	private void initChemicalDetailView(){
		mTitle = (TextView)findViewById(R.id.activity_detail_title);
		mChemicalName = (TextView)findViewById(R.id.activity_detail_chemical_name);
		mChemicalSerialNumber = (TextView)findViewById(R.id.activity_chemical_detail_content_serialnumber);
		mChineseName = (TextView)findViewById(R.id.activity_chemical_detail_content_cname);
		mEnglishName = (TextView)findViewById(R.id.activity_chemical_detail_content_ename);
		mOtherName = (TextView)findViewById(R.id.activity_chemical_detail_content_othername1);
		mMoreOtherName = (TextView)findViewById(R.id.activity_chemical_detail_content_othername2);
		mChemicalFormula = (TextView)findViewById(R.id.activity_chemical_detail_content_formula);
		mMolecularWeight = (TextView)findViewById(R.id.activity_chemical_detail_content_molecular_weight);
		mPartDetail = (TextView)findViewById(R.id.activity_detail_chemical_parts_detail);
		mPartDetailRl = (RelativeLayout)findViewById(R.id.activity_detail_chemical_parts_detail_rl);
		mPartDetailNotice = (TextView)findViewById(R.id.activity_detail_chemical_parts_detail_notice);
		// Tapping the detail text closes it and brings back the category grid, the same as Back
		// does in onKeyDown.
		mPartDetail.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				isGridOpen = false;
				mChemicalPartsGridView.setVisibility(View.VISIBLE);
				mPartDetailRl.setVisibility(View.GONE);
			}
		});
	}
	
	/**
	 * Null or empty input returns null without parsing. A parse failure is logged, finish is
	 * called and null is returned, so onCreate also takes its null branch.
	 */
	private ChemicalBean getChemicalBean(String detailString){
		ChemicalBean tempChemical = null;
		if(detailString !=null && !"".equals(detailString)){
			try{
				tempChemical = JSONObject.parseObject(detailString, ChemicalBean.class);
			} catch (Exception e) {
				e.printStackTrace();
				finish();
			}
		}
		return tempChemical;
	}
	
	private void initDetailText(){
		mTitle.setText("化学品详情");
		mChemicalName.setText(mChemicalBean.getCname());
		String serialNumber = mChemicalBean.getChemicalSerialNumber();
		mChemicalSerialNumber.setText(serialNumber);
		mChineseName.setText(mChemicalBean.getCname());
		mEnglishName.setText(mChemicalBean.getEname());
		mOtherName.setText(mChemicalBean.getOtherName());
		mMoreOtherName.setText(mChemicalBean.getOtherName2());
		mChemicalFormula.setText(mChemicalBean.getFormula());
		mMolecularWeight.setText(mChemicalBean.getMolecularWeight());
	}
	
	/**
	 * Clicking a category shows its text and title in the detail panel, hides the grid, and sets
	 * isGridOpen so Back closes the detail instead of the page.
	 */
	private void initChemicalParts() {
		mChemicalPartsGridView = (MyGridView)findViewById(R.id.activity_detail_chemical_parts_grid_view);
		detailGridViewBeanList = getChemicalPartSource(mChemicalBean);
		chemicalGridviewAdapter = new ChemicalGridviewAdapter(detailGridViewBeanList, this);
		mChemicalPartsGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int index,
					long id) {
				final DetailGridViewBean detailGridViewBean = detailGridViewBeanList.get(index);
				isGridOpen = true;
				mPartDetailRl.setVisibility(View.VISIBLE);
				mPartDetail.setText(detailGridViewBean.getText());
				mPartDetailNotice.setText(detailGridViewBean.getTitle());
				mChemicalPartsGridView.setVisibility(View.GONE);
			}
		});
		mChemicalPartsGridView.setAdapter(chemicalGridviewAdapter);
	}
	
	/**
	 * Lines are the item count divided by row, rounded up, times EVG_HEIGHT. For 7 items and row 2
	 * that is 4 lines, giving a height of 712px.
	 */
	private void setGridViewHeight(int lineNumber) {
		int lines = (lineNumber % row != 0 ? 1 : 0) + lineNumber / row;
		RelativeLayout.LayoutParams layoutparams = (RelativeLayout.LayoutParams)mChemicalPartsGridView.getLayoutParams();
		layoutparams.height = lines * EVG_HEIGHT;
		mChemicalPartsGridView.setLayoutParams(layoutparams);
	}
	
	/*
	 * 将详情中各分类数据整理为列表项，只保留内容不为空的分类
	 */
	private ArrayList<DetailGridViewBean> getChemicalPartSource(
			ChemicalBean chemicalBean) {
		// Categories are added in a fixed order, and each one only when its text is not blank, so
		// the grid shows only sections that have content.
		ArrayList<DetailGridViewBean> detailGridViewBeanList = null;
		if(chemicalBean == null){
			return null;
		} else {
			detailGridViewBeanList = new ArrayList<DetailGridViewBean>();
			DetailGridViewBean detailGridViewBean1 = new DetailGridViewBean();
			DetailGridViewBean detailGridViewBean2 = new DetailGridViewBean();
			DetailGridViewBean detailGridViewBean3 = new DetailGridViewBean();
			DetailGridViewBean detailGridViewBean4 = new DetailGridViewBean();
			DetailGridViewBean detailGridViewBean5 = new DetailGridViewBean();
			DetailGridViewBean detailGridViewBean6 = new DetailGridViewBean();
			DetailGridViewBean detailGridViewBean7 = new DetailGridViewBean();
			DetailGridViewBean detailGridViewBean8 = new DetailGridViewBean();
			DetailGridViewBean detailGridViewBean9 = new DetailGridViewBean();
			DetailGridViewBean detailGridViewBean10 = new DetailGridViewBean();
			DetailGridViewBean detailGridViewBean11 = new DetailGridViewBean();
			DetailGridViewBean detailGridViewBean12 = new DetailGridViewBean();
			
			int count = 0;

			String mdlNum = chemicalBean.getMdlNumber();
			String einecsNumber = chemicalBean.getEinecsNumber();
			String rtecsNumber = chemicalBean.getRtecsNumber();
			String brnNumber = chemicalBean.getBrnNumber();
			String pubchemNumber = chemicalBean.getPubchemNumber();
			String document = chemicalBean.getDocument();
			
			// One line per non-empty identifier; each line's value is checked only for being
			// empty, not for being whitespace.
			StringBuilder result = new StringBuilder();
			if(mdlNum != null && !mdlNum.equals("")){
				result.append("MDL编号: ").append(mdlNum).append("\n");
			}
			if(einecsNumber != null && !einecsNumber.equals("")){
				result.append("EINECS编号: ").append(einecsNumber).append("\n");
			}
			if(rtecsNumber != null && !rtecsNumber.equals("")){
				result.append("RTECS编号: ").append(rtecsNumber).append("\n");
			}
			if(brnNumber != null && !brnNumber.equals("")){
				result.append("BRN编号: ").append(brnNumber).append("\n");
			}
			if(pubchemNumber != null && !pubchemNumber.equals("")){
				result.append("PUBCHEM编号: ").append(pubchemNumber).append("\n");
			}
			// The identifier entry is added only when the joined text is not blank after trimming.
			if(result != null && !"".equals(result.toString()) && !result.toString().trim().equals("")){
				detailGridViewBean1.setText(result.toString());
				detailGridViewBean1.setTitle("编号系统");
				detailGridViewBeanList.add(detailGridViewBean1);
				count++;
			}
					
			String propertyData = chemicalBean.getPropertyData();
			if(propertyData != null && !"".equals(propertyData) && !propertyData.trim().equals("")){
				detailGridViewBean2.setText(chemicalBean.getPropertyData());
				detailGridViewBean2.setTitle("物性数据");
				detailGridViewBeanList.add(detailGridViewBean2);
				count++;
			}
			
			String toxData = chemicalBean.getTOXData();
			if(toxData != null && !"".equals(toxData) && !"".equals(toxData.trim())){
				detailGridViewBean3.setText(toxData);
				detailGridViewBean3.setTitle("毒理学数据");
				detailGridViewBeanList.add(detailGridViewBean3);
				count++;
			}
			
			String ecologyData = chemicalBean.getEcologyData();
			if(ecologyData != null && !"".equals(ecologyData) && !"".equals(ecologyData.trim())){
				detailGridViewBean4.setText(ecologyData);
				detailGridViewBean4.setTitle("生态学数据");
				detailGridViewBeanList.add(detailGridViewBean4);
				count++;
			}
			
			String molecularStructure = chemicalBean.getMolecularStructure();
			if(molecularStructure != null && !"".equals(molecularStructure) && !"".equals(molecularStructure.trim())){
				detailGridViewBean5.setText(molecularStructure);
				detailGridViewBean5.setTitle("分子结构数据");
				detailGridViewBeanList.add(detailGridViewBean5);
				count++;
			}
			
			String computationalChemistry = chemicalBean.getComputationalChemistry();
			if(computationalChemistry != null && !"".equals(computationalChemistry) && !"".equals(computationalChemistry.trim())){
				detailGridViewBean6.setText(computationalChemistry);
				detailGridViewBean6.setTitle("计算化学数据");
				detailGridViewBeanList.add(detailGridViewBean6);
				count++;
			}
			
			String propertiesAndStability = chemicalBean.getPropertiesAndStability();
			if(propertiesAndStability != null && !"".equals(propertiesAndStability) && !"".equals(propertiesAndStability.trim())){
				detailGridViewBean7.setText(propertiesAndStability);
				detailGridViewBean7.setTitle("性质与稳定性");
				detailGridViewBeanList.add(detailGridViewBean7);
				count++;
			}
			
			String storagemeans = chemicalBean.getStoragemeans();
			if(storagemeans != null && !"".equals(storagemeans) && !"".equals(storagemeans.trim())){
				detailGridViewBean8.setText(storagemeans);
				detailGridViewBean8.setTitle("贮存方法");
				detailGridViewBeanList.add(detailGridViewBean8);
				count++;
			}
			
			String composIteMethod = chemicalBean.getComposIteMethod();
			if(composIteMethod != null && !"".equals(composIteMethod) && !"".equals(composIteMethod.trim())){
				detailGridViewBean9.setText(composIteMethod);
				detailGridViewBean9.setTitle("合成方法");
				detailGridViewBeanList.add(detailGridViewBean9);
				count++;
			}
			
			String use = chemicalBean.getUse();
			if(use != null && !"".equals(use) && !"".equals(use.trim())){
				detailGridViewBean10.setText(use);
				detailGridViewBean10.setTitle("用途");
				detailGridViewBeanList.add(detailGridViewBean10);
				count++;
			}
			
			// The safety entry is built by getSafeInfo from the transport code plus the three code
			// lists, and added only when that text is not empty.
			SaveInfoBean safeInfoBean = chemicalBean.getSaveInfo();
			if(safeInfoBean != null && !safeInfoBean.equals("")){
				String dangerTransportCode = chemicalBean.getDangerTransportCode();
				String safeInfoString = getSafeInfo(dangerTransportCode, safeInfoBean);
				if(safeInfoString != null && !"".equals(safeInfoString) && safeInfoString.length() > 0){
					detailGridViewBean11.setText(safeInfoString);
					detailGridViewBean11.setTitle("安全信息");
					detailGridViewBeanList.add(detailGridViewBean11);
					count++;
				}
			}
			
			// Unlike the other sections, the reference text is checked only for being empty, so
			// whitespace-only text still adds an entry.
			if(document != null && !document.equals("")){
				detailGridViewBean12.setText(document);
				detailGridViewBean12.setTitle("参考文献");
				detailGridViewBeanList.add(detailGridViewBean12);
				count++;
			}
		}
		return detailGridViewBeanList;
	}
	
	/**
	 * Builds one block of text: an optional transport code line, then dangerous goods, safety
	 * codes and danger codes, in that order. Each list gets a header, its entries as
	 * name(description) pairs, and a closing newline; null or empty lists add nothing. One
	 * dangerous good named X with X's symbol Y yields the header followed by "X(Y)  " and a
	 * newline.
	 */
	private String getSafeInfo(String dangerTransportCode, SaveInfoBean safeInfoBean) {
		StringBuilder result = new StringBuilder();
		if(dangerTransportCode != null && !dangerTransportCode.equals("")){
			result.append("危险运输编码：").append(dangerTransportCode).append("\n");
		}
		if(safeInfoBean != null){
			List<DangerousGoods> dangerousGoodsList = safeInfoBean.getDangerousGoods();
			List<DangerCodeBean> dangerCodeBeanList = safeInfoBean.getDangerCodeBean();
			List<SafeCodeBean> safeCodeBeanList = safeInfoBean.getSafeCodeBean();
			if(dangerousGoodsList != null && dangerousGoodsList.size() > 0){
				result.append("\n危险品标志：");
				for(DangerousGoods dangerousGoods: dangerousGoodsList){
					String name = dangerousGoods.getSafeName();
					String safeSx = dangerousGoods.getSafeSx();
					if(name != null && !name.equals("")){
						result.append(name);
					}
					if(safeSx != null && !safeSx.equals("")){
						result.append("(").append(safeSx).append(")  ");
					}
				}
				result.append("\n");
			}
			if(safeCodeBeanList != null && safeCodeBeanList.size() > 0){
				result.append("\n安全标识：");
				for(SafeCodeBean safeCodeBean: safeCodeBeanList){
					String cName = safeCodeBean.getCname();
					if(cName != null && !cName.equals("")){
						result.append(cName);
					}
					String des = safeCodeBean.getDescription();
					if(des != null && !des.equals("")){
						result.append("(").append(des).append(") ");
					}
				}
				result.append("\n");
			}
			if(dangerCodeBeanList != null && dangerCodeBeanList.size() > 0){
				result.append("\n危险标识：");
				for(DangerCodeBean dangerCodeBean: dangerCodeBeanList){
					String dangerName = dangerCodeBean.getCname();
					String des = dangerCodeBean.getDescription();
					if(dangerName != null && !dangerName.equals("")){
						result.append(dangerName);
					}
					if(des != null && !des.equals("")){
						result.append("(").append(des).append(") ");
					}
				}
				result.append("\n");
			}
		}
		return result.toString();
	}

	/**
	 * Weibo result: a success shows a toast and reports the share with SHARE_WEIBO; cancel and
	 * failure only show toasts, and any other code does nothing.
	 */
	@Override
	public void onResponse(BaseResponse baseResp) {
		// 0: 成功, 1: 取消, 2: 失败
		switch (baseResp.errCode) {
        case 0:
            Toast.makeText(this, R.string.weibosdk_demo_toast_share_success, Toast.LENGTH_LONG).show();
            updateFavoriteNumber = new UpdateFavoriteNumber();
			updateFavoriteNumber.execute(ChemicalApi.SHARE_WEIBO);
            break;
        case 1:
            Toast.makeText(this, R.string.weibosdk_demo_toast_share_canceled, Toast.LENGTH_LONG).show();
            break;
        case 2:
            Toast.makeText(this, 
                    getString(R.string.weibosdk_demo_toast_share_failed) + "Error Message: " + baseResp.errMsg, 
                    Toast.LENGTH_LONG).show();
            break;
		}
	}
	
	/**
	 * Incoming WeChat requests need no handling on this page.
	 */
	@Override
	public void onReq(BaseReq req) {
		
	}

	/**
	 * WeChat result: success reports the share only when share_type names one of the two WeChat
	 * targets; every code, known or not, ends with exactly one toast.
	 */
	@Override
	public void onResp(BaseResp resp) {
		int result = 0;

		switch (resp.errCode) {
		case BaseResp.ErrCode.ERR_OK:
			result = R.string.errcode_success;
			if(ChemicalApi.SHARE_WEIXIN.equals(share_type)){
				updateFavoriteNumber = new UpdateFavoriteNumber();
				updateFavoriteNumber.execute(ChemicalApi.SHARE_WEIXIN);
			} else if(ChemicalApi.SHARE_WEIXIN_FRIEND.equals(share_type)){
				updateFavoriteNumber = new UpdateFavoriteNumber();
				updateFavoriteNumber.execute(ChemicalApi.SHARE_WEIXIN_FRIEND);
			}
			break;
		case BaseResp.ErrCode.ERR_USER_CANCEL:
			result = R.string.errcode_cancel;
			break;
		case BaseResp.ErrCode.ERR_AUTH_DENIED:
			result = R.string.errcode_deny;
			break;
		default:
			result = R.string.errcode_unknown;
			break;
		}

		Toast.makeText(this, result, Toast.LENGTH_LONG).show();
	}
	
	/**
	 * Only touches that no child view consumed reach here. A move tells the ScrollView not to
	 * intercept, and a release lets it intercept again; the event is then forwarded to the
	 * structure gallery, whose return value is passed on.
	 */
	public boolean onTouchEvent(MotionEvent event){  
		int action = event.getAction();  
		
		switch (action){  
		  case MotionEvent.ACTION_DOWN:  
			  break;  
		  case MotionEvent.ACTION_UP:
			  if(mScrollView != null) {
				  mScrollView.requestDisallowInterceptTouchEvent(false);
			  }
			  break;
		  case MotionEvent.ACTION_MOVE:
			  if(mScrollView != null) {
				  mScrollView.requestDisallowInterceptTouchEvent(true);
			  }
			  break;
		}
		return myGalleryView.onTouchEvent(event); 
	}
	              
	/**
	 * Back either closes the open category detail or finishes the activity.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			if(isGridOpen) {
				isGridOpen = false;
				mChemicalPartsGridView.setVisibility(View.VISIBLE);
				mPartDetailRl.setVisibility(View.GONE);
			} else {
				finish();
			}
			break;
		}
		// Back is consumed; every other key goes on to the default handling (volume, menu, ...).
		return keyCode == KeyEvent.KEYCODE_BACK || super.onKeyDown(keyCode, event);
	}

	/**
	 * Listens for the REFRESH_GRIDVIEW broadcast and clears needRefresh on the first one received.
	 */
	private BroadcastReceiver refreshViewReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			if(needRefresh) {
				needRefresh =false;
			}
		}
	};

	/**
	 * Public no-argument wrapper that registers refreshViewReceiver through Context's two-argument
	 * registerReceiver; onCreate calls it, and onDestroy pairs it with unregisterReceiver.
	 */
	public void registerReceiver() {
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction(StaticValues.REFRESH_GRIDVIEW);
		
		registerReceiver(refreshViewReceiver, intentFilter);
	}
	
	/**
	 * Called from onDestroy; it relies on the registration made in onCreate still being in place.
	 */
	public void unregisterReceiver() {
		unregisterReceiver(refreshViewReceiver);
	}
}

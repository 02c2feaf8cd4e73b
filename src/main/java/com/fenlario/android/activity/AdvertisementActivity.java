/*
 * Shows a promotion page in a WebView and lets the user share it to Weibo or WeChat. onCreate
 * closes the screen at once when there is no network. Otherwise it reads the page url, the share
 * image url and a JSON AdvData from the intent, then builds the views, the loading handler and the
 * share buttons in that order, because the loader needs the WebView and the buttons need the popup
 * made earlier. Every page load goes through loadurl, which posts to the main-thread handler, and
 * share results come back through onActivityResult, onNewIntent, onResponse and onResp.
 */
package com.fenlario.android.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.fenlario.android.R;
import com.fenlario.android.domain.apiobject.AdvData;
import com.fenlario.android.model.StaticValues;
import com.fenlario.android.model.api.ChemicalApi;
import com.fenlario.android.model.http.ChemicalHttp;
import com.fenlario.android.model.share.UpdateFavoriteNumber;
import com.fenlario.android.share.sina.AccessTokenKeeper;
import com.fenlario.android.share.sina.SinaShareModel;
import com.fenlario.android.share.weixin.WXModel;
import com.fenlario.android.util.DialogUtil;
import com.fenlario.android.view.MyPopWindow;
import com.sina.weibo.sdk.api.share.BaseResponse;
import com.sina.weibo.sdk.api.share.IWeiboHandler;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WeiboAuth;
import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.tencent.mm.sdk.openapi.BaseReq;
import com.tencent.mm.sdk.openapi.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;

public class AdvertisementActivity extends Activity implements
		IWeiboHandler.Response, IWXAPIEventHandler {
	private WebView webView;
	private String url = "";
	private String title = "";
	private TextView tvTitle;
	private MyPopWindow myPopWindow;
	private View view;
	private LinearLayout bottomLayout;
	private Button shareBtn;
	private LinearLayout blackScreen;
	private String imageUrl;// 分享的图片用的
	private RelativeLayout shareSinaRl;
	private RelativeLayout shareweixinRl;
	private RelativeLayout shareweixinFriendRl;
	private String shareUrl = "";
	private String shareDescription = "";
	private SinaShareModel sinaShareModel;
	private UpdateFavoriteNumber updateFavoriteNumber;
	private WeiboAuth mWeiboAuth;
	private SsoHandler mSsoHandler;
	private WXModel wxModel;
	private AdvData advData;
	private ProgressDialog pd;
	private Handler handler;
	private Handler handlerStartActivity;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_advertisement);
		// finish() only schedules the close; the else branch is what keeps the rest of setup from
		// running.
		if (!ChemicalHttp.isNetworkAvailable(this)) {
			finish();
		} else {
			wxModel = new WXModel(this, 1);
			sinaShareModel = new SinaShareModel(this, savedInstanceState,
					1);
			Intent intent = getIntent();
			url = intent.getStringExtra("url");
			imageUrl = intent.getStringExtra("imageUrl");
			String advDataStr = intent.getStringExtra(StaticValues.ADV_DATA_STR);
			if (advDataStr != null) {
				try {
					advData = JSON.parseObject(advDataStr, AdvData.class);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			// Title and share text are filled only when the AdvData JSON parsed; otherwise title,
			// shareUrl and shareDescription stay empty strings.
			if (advData != null) {
				title = advData.getTitle();
				shareUrl = url;
				shareDescription = "我在化学宝库发现了" + title;
			}
			initView();
			initWebData();
			initButton();
		}
	}

	/**
	 * Runs off the main thread, but loadurl only posts work to handler, so the WebView call itself
	 * still happens on the main thread.
	 */
	class LoadData extends AsyncTask<Void, Void, Void> {

		@Override
		protected Void doInBackground(Void... params) {
			if (url != null && !"".equals(url)) {
				loadurl(webView, url);
			}
			return null;
		}

	}

	private void initWebData() {
		// Created without a Looper, so it binds to the main thread running onCreate; message 0
		// shows the spinner dialog and message 1 hides it.
		handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				if (!Thread.currentThread().isInterrupted()) {
					switch (msg.what) {
					case 0:
						pd.show();
						break;
					case 1:
						pd.hide();
						break;
					default:
						break;
					}
				}
				super.handleMessage(msg);
			}
		};
		handlerStartActivity = new Handler();
		LoadData loadData = new LoadData();
		loadData.execute();
	}

	private void initButton() {
		shareBtn = (Button) findViewById(R.id.adv_share_btn);
		shareBtn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Taps are ignored while the popup is already showing. Otherwise the popup opens
				// above bottomLayout at the offset from getPopViewTop and the page is dimmed with
				// blackScreen, which the dismiss listener hides again.
				if (!myPopWindow.isShowing()) {
					if (!ChemicalHttp.isNetworkAvailable(AdvertisementActivity.this)) {
						DialogUtil.showToastDialog("无网络连接...请稍后再试...");
					} else {
						int top = myPopWindow.getPopViewTop(bottomLayout, view,
								MyPopWindow.TOP);
						myPopWindow.showAsDropDown(bottomLayout, 0, top);
						myPopWindow.update();
						blackScreen.setVisibility(View.VISIBLE);
					}
				}
			}
		});
		shareSinaRl = (RelativeLayout) myPopWindow.getLayoutView().findViewById(
				R.id.share_sina_rl);
		shareweixinRl = (RelativeLayout) myPopWindow.getLayoutView()
				.findViewById(R.id.share_weixin_self_rl);
		shareweixinFriendRl = (RelativeLayout) myPopWindow.getLayoutView()
				.findViewById(R.id.share_weixin_friend_rl);
		shareSinaRl.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				sinaShareModel.initialize();
				// A stored, still-valid token shares at once and reports SHARE_WEIBO to the
				// server. Without one, SSO authorization starts and its result returns through
				// onActivityResult; what follows it is up to the auth listener from
				// sinaShareModel.
				Oauth2AccessToken mAccessToken = AccessTokenKeeper
						.readAccessToken(AdvertisementActivity.this);
				if (mAccessToken.isSessionValid()) {
					myPopWindow.dismiss();
					sinaShareModel.sendMessage(title, shareDescription,
							shareUrl, imageUrl);
					// 向服务器发送请求，更新分享次数
					updateFavoriteNumber = new UpdateFavoriteNumber();
					updateFavoriteNumber.execute(ChemicalApi.SHARE_WEIBO);
				} else {
					mWeiboAuth = new WeiboAuth(AdvertisementActivity.this,
							SinaShareModel.APP_KEY,
							"http://member.example/weibo/callback",
							"email,direct_messages_read,direct_messages_write,"
									+ "friendships_groups_read,friendships_groups_write,statuses_to_me_read,"
									+ "follow_app_official_microblog," + "invitation_write");
					mSsoHandler = new SsoHandler(AdvertisementActivity.this,
							mWeiboAuth);
					mSsoHandler.authorize(sinaShareModel.getAuthListener());
				}
			}
		});
		shareweixinRl.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				myPopWindow.dismiss();
				// The two WeChat rows differ only in the final boolean passed to
				// sharedTextImageAndUrl, and both report SHARE_WEIXIN.
				wxModel.sharedTextImageAndUrl(title, shareDescription,
						imageUrl, shareUrl, false);
				// 向服务器发送请求，更新分享次数
				updateFavoriteNumber = new UpdateFavoriteNumber();
				updateFavoriteNumber.execute(ChemicalApi.SHARE_WEIXIN);
			}
		});
		shareweixinFriendRl.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				myPopWindow.dismiss();
				wxModel.sharedTextImageAndUrl(title, shareDescription,
						imageUrl, shareUrl, true);
				// 向服务器发送请求，更新分享次数
				updateFavoriteNumber = new UpdateFavoriteNumber();
				updateFavoriteNumber.execute(ChemicalApi.SHARE_WEIXIN);
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// SSO 授权回调
		// 重要：发起 SSO 登陆的 Activity 必须重写 onActivityResult
		if (mSsoHandler != null) {
			mSsoHandler.authorizeCallBack(requestCode, resultCode, data);
		}
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);

		// 从当前应用唤起微博并进行分享后，返回到当前应用时，需要在此处调用该函数
		// 来接收微博客户端返回的数据；执行成功，返回 true，并调用
		// {@link IWeiboHandler.Response#onResponse}；失败返回 false，不调用上述回调
		sinaShareModel.onNewIntent(intent, this,
				1);
	}

	private void initView() {
		initTextView();
		initLinearLayout();
		initPopedWindow();

		webView = (WebView) findViewById(R.id.webview);
		WebSettings webSettings = webView.getSettings();
		webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
		webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Returning true keeps followed links inside this WebView, and routing them
				// through loadurl shows the spinner for each new page.
				loadurl(view, url);
				return true;
			}
		});
		webView.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onProgressChanged(WebView view, int progress) {
				// The spinner is hidden only at 100 percent, so a load that never reaches it
				// leaves the dialog up.
				if (progress == 100) {
					handler.sendEmptyMessage(1);
				}
				super.onProgressChanged(view, progress);
			}
		});
		pd = new ProgressDialog(this);
		pd.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		pd.setMessage("数据载入中，请稍候！");
	}

	private void initPopedWindow() {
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

	private void initLinearLayout() {

		bottomLayout = (LinearLayout) findViewById(R.id.bottom_ll);
		blackScreen = (LinearLayout) findViewById(R.id.black_screen);
		blackScreen.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				blackScreen.setVisibility(View.GONE);
			}
		});

	}

	private void initTextView() {
		tvTitle = (TextView) findViewById(R.id.activity_adv_title);
		if (advData != null) {
			// Runs after advData was parsed in onCreate, so the fixed title appears only when the
			// intent carried valid AdvData; otherwise the layout's own text stays.
			tvTitle.setText("化学宝库");
		}
	}

	// 网页加载的时候
	public void loadurl(final WebView view, final String url) {
		// Posted to the main thread: a WebView may only be used there.
		handler.post(new Runnable() {
			public void run() {
				handler.sendEmptyMessage(0);
				view.loadUrl(url);
			}
		});
	}

	// 下面是分享到微博的回调
	@Override
	public void onResponse(BaseResponse baseResp) {
		// Codes 0, 1 and 2 map to success, cancel and failure toasts; any other code shows
		// nothing.
		switch (baseResp.errCode) {
		case 0:
			Toast.makeText(this, R.string.weibosdk_demo_toast_share_success,
					Toast.LENGTH_LONG).show();
			break;
		case 1:
			Toast.makeText(this, R.string.weibosdk_demo_toast_share_canceled,
					Toast.LENGTH_LONG).show();
			break;
		case 2:
			Toast.makeText(
					this,
					getString(R.string.weibosdk_demo_toast_share_failed)
							+ "Error Message: " + baseResp.errMsg,
					Toast.LENGTH_LONG).show();
			break;
		}
	}

	@Override
	public void onReq(BaseReq req) {

	}

	// 下面是分享到微信的回调
	@Override
	public void onResp(BaseResp resp) {
		int result = 0;

		switch (resp.errCode) {
		case BaseResp.ErrCode.ERR_OK:
			// A success here sends another SHARE_WEIXIN update, in addition to the one sent when
			// the share row was tapped.
			result = R.string.errcode_success;
			// 向服务器发送请求，更新分享次数
			updateFavoriteNumber = new UpdateFavoriteNumber();
			updateFavoriteNumber.execute(ChemicalApi.SHARE_WEIXIN);
			break;
		case BaseResp.ErrCode.ERR_USER_CANCEL:
			result = R.string.errcode_cancel;
			break;
		case BaseResp.ErrCode.ERR_AUTH_DENIED:
			result = R.string.errcode_deny;
			break;
		default:
			// Any code not listed above falls back to the unknown-error text.
			result = R.string.errcode_unknown;
			break;
		}
		Toast.makeText(this, result, Toast.LENGTH_LONG).show();
	}
}

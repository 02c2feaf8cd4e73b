/*
 * Hosts four screens in a TabHost: the list, the QR-code list, favorites and more. addTab gives
 * each one an indicator inflated from view_tab with its own icon and title. The starting tab comes
 * from the "tabindex" int extra and defaults to 0, the list tab. Switching to the QR-code tab is
 * logged through LogUtil.
 */
package com.fenlario.android.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.TextView;

import com.fenlario.android.R;
import com.fenlario.android.util.LogUtil;
import com.mobclick.android.MobclickAgent;

public class TabActivity extends android.app.TabActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		MobclickAgent.onError(this);

		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_tab);

		addTab(R.string.tab_list, ChemicalListActivity.class);
		addTab(R.string.tab_qrcode_list, QRCodeListActivity.class);
		addTab(R.string.tab_favorite_list, FavoriteActivity.class);
		addTab(R.string.tab_more, MoreActivity.class);

        // Indexes follow the order of the addTab calls: 0 list, 1 QR code, 2 favorites, 3 more.
        int tabindex = getIntent().getIntExtra("tabindex", 0);
        getTabHost().setCurrentTab(tabindex);
	}

	private void addTab(int resId, Class<?> activityClass) {

		TabHost tabHost = this.getTabHost();
		Intent intent = new Intent(this, activityClass);

		String tabName = getString(resId);
		// The tab tag is the string for resId, and onTabChanged compares against that string.
		TabHost.TabSpec tabSpec = tabHost.newTabSpec(tabName);

		View tabIndicatorView = LayoutInflater.from(this).inflate(R.layout.view_tab, this.getTabWidget(), false);

		TextView tabIndicatorTitle = (TextView) tabIndicatorView.findViewById(R.id.view_tab_item_title);
		tabIndicatorTitle.setText(tabName);

		ImageView tabIdicatorImage = (ImageView) tabIndicatorView.findViewById(R.id.view_tab_item_image);

		// Sets the icon and replaces the title with fixed text, while the tag keeps the resource
		// string. A resId not listed here keeps the resource title and gets no icon.
		switch (resId) {
		case R.string.tab_favorite_list:
			tabIdicatorImage.setBackgroundResource(R.drawable.tab_item_favorite);
			tabIndicatorTitle.setText("收藏");
			break;
		case R.string.tab_list:
			tabIdicatorImage.setBackgroundResource(R.drawable.tab_item_list);
			tabIndicatorTitle.setText("列表");
			break;
		case R.string.tab_qrcode_list:
			tabIdicatorImage.setBackgroundResource(R.drawable.tab_item_qr_code);
			tabIndicatorTitle.setText("二维码");
			break;
		case R.string.tab_more:
			tabIdicatorImage.setBackgroundResource(R.drawable.tab_item_more);
			tabIndicatorTitle.setText("更多");
			break;
		default:
			break;
		}
		tabSpec.setIndicator(tabIndicatorView);
		tabSpec.setContent(intent);
		tabHost.addTab(tabSpec);
		//当切换TAB时 触发事件
		tabHost.setOnTabChangedListener(new TabHost.OnTabChangeListener() {
			@Override
			public void onTabChanged(String tabId) {
				if(tabId.equals(TabActivity.this.getResources().getString(R.string.tab_qrcode_list))){
					LogUtil.clickTabQRCode(TabActivity.this);
				}
			}
		});

	}
}

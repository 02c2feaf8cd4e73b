/*
 * Fills a grid of title and text pairs from DetailGridViewBean entries, reusing recycled cells
 * through a ViewHolder kept in each view's tag. Binding the last entry also sends a
 * REFRESH_GRIDVIEW broadcast through the owning WXEntryActivity, so a receiver learns that the
 * final cell has been bound.
 */
package com.fenlario.android.adapter;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.fenlario.android.R;
import com.fenlario.android.domain.localobject.DetailGridViewBean;
import com.fenlario.android.model.StaticValues;
import com.fenlario.android.wxapi.WXEntryActivity;

import java.util.ArrayList;

public class ChemicalGridviewAdapter extends BaseAdapter {

	private ArrayList<DetailGridViewBean> mDetailGridViewBeanList;
	/**
	 * Typed as WXEntryActivity rather than a plain Context; getView uses it to send the broadcast.
	 */
	private WXEntryActivity mContext;
	private LayoutInflater layoutInflater;

	public ChemicalGridviewAdapter(
			ArrayList<DetailGridViewBean> detailGridViewBeanList,
			WXEntryActivity context) {
		mDetailGridViewBeanList = detailGridViewBeanList;
		mContext = context;
		layoutInflater = LayoutInflater.from(mContext);
	}

	@Override
	public int getCount() {
		return mDetailGridViewBeanList.size();
	}

	@Override
	public Object getItem(int position) {
		return mDetailGridViewBeanList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Positions serve as ids.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// The holder caches the two text views so a recycled cell is refilled without searching
		// its layout.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = layoutInflater.inflate(R.layout.chemical_parts, null);

			holder.tvTitle = (TextView) convertView
					.findViewById(R.id.cheical_title_describe);

			holder.tvContent = (TextView) convertView
					.findViewById(R.id.cheical_detail);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		DetailGridViewBean detailGridViewBean = mDetailGridViewBeanList
				.get(position);
		if (detailGridViewBean != null) {
			holder.tvTitle.setText(detailGridViewBean.getTitle());
			holder.tvContent.setText(detailGridViewBean.getText());
			
			// For a list of 5 entries this fires at position 4, and it fires again each time that
			// last cell is rebound, for instance after scrolling back to it.
			if(position == mDetailGridViewBeanList.size() - 1){
				Intent intent = new Intent(StaticValues.REFRESH_GRIDVIEW);
				mContext.sendBroadcast(intent);
			}
		}

		return convertView;
	}

	public final class ViewHolder {
		public TextView tvTitle;
		public TextView tvContent;
	}

}

/*
 * Supplies keyword search rows, each showing a SearchBean's name and CAS number in a
 * view_list_keyword_item row. Views are recycled through a ViewHolder tag, and binding is skipped
 * for any position past the end of the list.
 */
package com.fenlario.android.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.fenlario.android.R;
import com.fenlario.android.domain.localobject.SearchBean;

import java.util.List;

public class SearchListviewAdapter extends BaseAdapter {

	private List<SearchBean> mListdata;
	private Context mContext;
	private LayoutInflater layoutInflater;

	public SearchListviewAdapter(List<SearchBean> listData, Context context) {
		mListdata = listData;
		mContext = context;
		layoutInflater = LayoutInflater.from(mContext);
	}

	@Override
	public int getCount() {
		return mListdata.size();
	}

	@Override
	public Object getItem(int position) {
		return mListdata.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position is returned as the id.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = layoutInflater.inflate(R.layout.view_list_keyword_item, null);

			holder.tvChemicalName = (TextView) convertView.findViewById(R.id.list_view_keyword_item_chemical_title);

			holder.tvCASNumber = (TextView) convertView.findViewById(R.id.list_view_keyword_item_chemical_cas_number);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// If the list is shorter than the requested position, say size 3 and position 5, the row
		// is returned with whatever text it held instead of get throwing.
		if (mListdata.size() > position) {
			SearchBean searchBean = mListdata.get(position);
			if (searchBean != null) {
				// Null fields leave the view's previous text in place; the CAS value is shown
				// after a label.
				if (searchBean.getCname() != null) {
					holder.tvChemicalName.setText(searchBean.getCname());
				}

				if (searchBean.getCas() != null) {
					holder.tvCASNumber.setText("CAS号: "
							+ searchBean.getCas());
				}
			}
		}

		return convertView;
	}

	public final class ViewHolder {
		public TextView tvChemicalName;
		public TextView tvCASNumber;
	}

}

/*
 * Binds QR code records for keyword search results into the same view_qrcode_list_item layout used
 * by the QR code list, filling only the name, the batch and a serial number. Rows are recycled
 * through a ViewHolder tag, and there is no delete mode, so the holder caches three text views.
 */
package com.fenlario.android.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenlario.android.R;
import com.fenlario.android.domain.localobject.QRCodeListBean;

import java.util.List;

public class SearchKeyWordQRCodeListviewAdapter extends BaseAdapter {
	private List<QRCodeListBean> mListdata;
	private Context mContext;
	private LayoutInflater layoutInflater;

	public SearchKeyWordQRCodeListviewAdapter(List<QRCodeListBean> listData,
			Context context) {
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
		// Positions serve as ids.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = layoutInflater.inflate(
					R.layout.view_qrcode_list_item, null);

			holder.tvChemicalName = (TextView) convertView
					.findViewById(R.id.view_qrcode_chemical_name);

			holder.tvBatch = (TextView) convertView
					.findViewById(R.id.view_qrcode_chemical_batch);

			// The view with id view_qrcode_pid is cached as tvChemicalNumber and, below, receives
			// getTrad with a serial-number label.
			holder.tvChemicalNumber = (TextView) convertView
					.findViewById(R.id.view_qrcode_pid);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		QRCodeListBean trListBean = mListdata.get(position);
		// A null field is cleared, so a recycled row shows nothing of the previous record.
		if (trListBean !=null) {
			
			if(trListBean.getCname() !=null){
				holder.tvChemicalName.setText(trListBean.getCname());
			} else {
				holder.tvChemicalName.setText("");
			}
			
			if(trListBean.getBatch()!=null){
				holder.tvBatch.setText("批次号: " + trListBean.getBatch());
			} else {
				holder.tvBatch.setText("");
			}
			
			// A bean whose getTrad returns null clears this view; one with a value shows it after
			// the label.
			if(trListBean.getTrad()!=null){
				holder.tvChemicalNumber.setText("物竞编号: " + trListBean.getTrad());
			} else {
				holder.tvChemicalNumber.setText("");
			}
		}

		return convertView;
	}

	/**
	 * Holds the looked-up views for one row; image is declared but not assigned in getView.
	 */
	public final class ViewHolder {

		public TextView tvChemicalName ;	//化学品名称

		public TextView tvBatch;			//批次号
		public TextView tvChemicalNumber;				//物竞编号

		public ImageView image;
	}
}

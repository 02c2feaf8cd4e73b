/*
 * Lists QR code records, showing for each QRCodeListBean its name, batch, ID, CAS number and maker
 * in a row built from view_qrcode_list_item. Rows are recycled through a ViewHolder tag, and every
 * text field is rewritten on each bind. A delete mode, toggled through setmShowDelete, shows a
 * checkbox on each row reflecting the bean's delete state; the adapter reads that state but does
 * not change it.
 */
package com.fenlario.android.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenlario.android.R;
import com.fenlario.android.domain.localobject.QRCodeListBean;

import java.util.List;

public class QRCodeListviewAdapter extends BaseAdapter {
	
	private List<QRCodeListBean> mListdata;
	private Context mContext;
	private LayoutInflater layoutInflater;
	/**
	 * Starts false, so checkboxes stay hidden until delete mode is turned on.
	 */
	private boolean mShowDelete =false;

	public QRCodeListviewAdapter(List<QRCodeListBean> listData, Context context) {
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
		// The position is used as the id.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// Six child views are looked up once per inflated row and cached in the holder for every
		// later reuse.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = layoutInflater.inflate(
					R.layout.view_qrcode_list_item, null);

			holder.tvChemicalName = (TextView) convertView
					.findViewById(R.id.view_qrcode_chemical_name);

			holder.tvCasNumber = (TextView) convertView
					.findViewById(R.id.view_qrcode_chemical_cas_number);

			holder.tvChemicalCompany = (TextView) convertView
					.findViewById(R.id.view_qrcode_chemical_company);

			holder.tvBatch = (TextView) convertView
					.findViewById(R.id.view_qrcode_chemical_batch);

			holder.tvPid = (TextView) convertView
					.findViewById(R.id.view_qrcode_pid);

			holder.cb = (CheckBox) convertView
					.findViewById(R.id.view_qrcode_item_ck);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		QRCodeListBean qrCodeListBean = mListdata.get(position);
		// A field the record lacks is cleared, so a recycled row shows nothing of the previous record.
		if (qrCodeListBean!=null) {
			
			if(qrCodeListBean.getCname() !=null){
				holder.tvChemicalName.setText(qrCodeListBean.getCname());
			} else {
				holder.tvChemicalName.setText("");
			}
			
			if(qrCodeListBean.getBatch()!=null){
				holder.tvBatch.setText("批次号: " + qrCodeListBean.getBatch());
			} else {
				holder.tvBatch.setText("");
			}
			
			if(qrCodeListBean.getPid()!=null){
				holder.tvPid.setText("ID: " + qrCodeListBean.getPid());
			} else {
				holder.tvPid.setText("");
			}
			
			if(qrCodeListBean.getCas()!=null){
				holder.tvCasNumber.setText("CAS编号:"+ qrCodeListBean.getCas());
			} else {
				holder.tvCasNumber.setText("");
			}
				
			if(qrCodeListBean.getBrand()!=null){
				holder.tvChemicalCompany.setText("生产厂商：" + qrCodeListBean.getBrand());
			} else {
				holder.tvChemicalCompany.setText("");
			}
				
			// GONE rather than INVISIBLE lets the row drop the checkbox's space outside delete
			// mode; inside it, a bean whose isDeleteState is true shows ticked.
			if (mShowDelete) {
				holder.cb.setVisibility(View.VISIBLE);
				holder.cb.setChecked(qrCodeListBean.isDeleteState());
			} else {
				holder.cb.setVisibility(View.GONE);
			}
		}

		return convertView;
	}

	/**
	 * Cached child views for one row, kept as that row's tag.
	 */
	public final class ViewHolder {
		public TextView tvChemicalName ;	//化学品名称
		public TextView tvCasNumber;		//CAS号
		public TextView tvChemicalCompany;	//化学品生产厂商
		public TextView tvBatch;			//批次号
		public TextView tvPid;				//ID
		public CheckBox cb;
		public ImageView image;
	}

	public boolean ismShowDelete() {
		return mShowDelete;
	}

	/**
	 * The new value applies to rows bound after the call.
	 */
	public void setmShowDelete(boolean mShowDelete) {
		this.mShowDelete = mShowDelete;
	}

}

/*
 * Supplies the rows of a favorites list of chemicals, one row per ChemicalBean in the list passed
 * in, which the adapter holds by reference. getView inflates a row only when the list offers no
 * recycled view, caches its child views in a ViewHolder stored as the view's tag, then fills the
 * name, CAS number and serial number. The mShowDelete flag, set through setShowDelete, switches
 * each bound row between an image and a checkbox whose tick comes from the bean's delete state.
 * Rows already on screen change mode only when they are bound again.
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
import com.fenlario.android.domain.localobject.ChemicalBean;

import java.util.List;

public class ChemicalFavoriteAdapter extends BaseAdapter {

	private List<ChemicalBean> mListdata;
	private Context mContext;
	private LayoutInflater layoutInflater;
	/**
	 * False by default, so rows start with the image shown and the checkbox hidden.
	 */
	private boolean mShowDelete = false;

	public ChemicalFavoriteAdapter(List<ChemicalBean> listData, Context context) {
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
		// The position doubles as the id, so ids shift when items are inserted or removed.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// A new row is built only when there is nothing to recycle; the holder is attached as the
		// tag so later reuses of this view skip the findViewById lookups.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = layoutInflater.inflate(R.layout.view_favorite_list_view_item, null);

			holder.tvChemicalName = (TextView) convertView.findViewById(R.id.list_favorite_view_item_chemical_title);

			holder.tvCASNumber = (TextView) convertView.findViewById(R.id.list_favorite_view_item_chemical_cas_number);

			holder.tvChemicalNumber = (TextView) convertView.findViewById(R.id.list_favorite_view_item_chemical_number);
			holder.checkBox = (CheckBox) convertView.findViewById(R.id.list_favorite_view_item_ck);
			holder.iv=(ImageView) convertView.findViewById(R.id.list_favorite_view_item_im);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		ChemicalBean chemicalBean = mListdata.get(position);
		// Each text is set only when its value is non-null; a null value leaves whatever text the
		// view already showed.
		if (chemicalBean != null) {
			if (chemicalBean.getCname() != null) {
				holder.tvChemicalName.setText(chemicalBean.getCname());
			}			

			if (chemicalBean.getCasNumber() != null) {
				holder.tvCASNumber.setText("CAS号: "+chemicalBean.getCasNumber());
			}

			if (chemicalBean.getChemicalSerialNumber() != null) {
				holder.tvChemicalNumber.setText("物竞编号: "+chemicalBean.getChemicalSerialNumber());
			}

			// In delete mode the image is hidden and the checkbox mirrors isDeleteState, so a bean
			// marked true appears ticked; otherwise GONE removes the checkbox from the row's
			// layout.
			if (mShowDelete) {
				holder.iv.setVisibility(View.GONE);
				holder.checkBox.setVisibility(View.VISIBLE);
				holder.checkBox.setChecked(chemicalBean.isDeleteState());
			} else {
				holder.iv.setVisibility(View.VISIBLE);
				holder.checkBox.setVisibility(View.GONE);
			}			
		}

		return convertView;
	}

	public final class ViewHolder {		
		public TextView tvChemicalName;
		public TextView tvCASNumber;
		public TextView tvChemicalNumber;
		public CheckBox checkBox;
		public ImageView iv;
	}

	public boolean getShowDelete() {
		return mShowDelete;
	}

	/**
	 * Takes effect for rows bound after the call.
	 */
	public void setShowDelete(boolean mShowDelete) {
		this.mShowDelete = mShowDelete;
	}
}

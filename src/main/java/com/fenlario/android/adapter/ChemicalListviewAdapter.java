/*
 * Supplies rows for a plain list of chemicals from ChemicalBean entries, showing name, CAS number
 * and serial number with no selection state. Each row view is inflated once, its three text views
 * cached in a ViewHolder tag, and reused when the list hands the view back to getView.
 */
package com.fenlario.android.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.fenlario.android.R;
import com.fenlario.android.domain.localobject.ChemicalBean;

import java.util.List;

public class ChemicalListviewAdapter extends BaseAdapter {
	
	private List<ChemicalBean> mListdata;
	private Context mContext;
	private LayoutInflater layoutInflater;
	
	public ChemicalListviewAdapter(List<ChemicalBean> listData, Context context){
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
		// Ids are just positions, so they move when items are added or removed.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// The holder is stored as the view's tag, letting the else branch recover the cached text
		// views without a fresh lookup.
		if (convertView ==null) {
			holder = new ViewHolder();
			convertView = layoutInflater.inflate(R.layout.view_list_view_item, null);
			
			holder.tvChemicalName = (TextView)convertView.findViewById(R.id.list_view_item_chemical_title);
			
			holder.tvCASNumber = (TextView)convertView.findViewById(R.id.list_view_item_chemical_cas_number);
			
			holder.tvChemicalNumber = (TextView)convertView.findViewById(R.id.list_view_item_chemical_number);
			
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder)convertView.getTag();
		}
		
		ChemicalBean chemicalBean = mListdata.get(position);
		// Fields are written only when non-null; a null leaves the text already on the view. CAS
		// and serial values get a label in front, so a CAS value of 64-17-5 shows after the "CAS号:
		// " prefix.
		if (chemicalBean!=null) {
			if (chemicalBean.getCname() !=null) {
			holder.tvChemicalName.setText(chemicalBean.getCname());
				}					
			
			if (chemicalBean.getCasNumber() !=null) {
			holder.tvCASNumber.setText("CAS号: "+chemicalBean.getCasNumber());
				}	
			
			if (chemicalBean.getChemicalSerialNumber() !=null) {
			holder.tvChemicalNumber.setText("物竞编号: "+chemicalBean.getChemicalSerialNumber());
				}					
		} 

		return convertView;
	}

	public final class ViewHolder {
		public TextView tvChemicalName;
		public TextView tvCASNumber;
		public TextView tvChemicalNumber;
	}

}

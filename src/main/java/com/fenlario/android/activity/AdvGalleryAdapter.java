/*
 * Feeds advertisement thumbnails to a Gallery. Each position maps to one AdvData, and that item's
 * thumbnail file name is handed to an ImageController, which loads it into a recycled ImageView.
 * The bitmap map returned by getmBitmapList is taken from that controller after every getView, and
 * clearCache and stop pass straight through to it.
 */
package com.fenlario.android.activity;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;

import com.fenlario.android.R;
import com.fenlario.android.domain.apiobject.AdvData;
import com.fenlario.android.util.ImageController;
import com.fenlario.android.view.MyGalleryView;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AdvGalleryAdapter extends BaseAdapter {

	private List<AdvData> advList;

	private ImageController imageController;
	private ViewHolder viewHolder = null;
	private ScaleType imageType = ScaleType.CENTER;
	private Context mContext;
	/**
	 * Starts null with the first constructor and as an empty map with the second; either way
	 * getView replaces it with the controller's own map.
	 */
	private Map<String, SoftReference<Bitmap>> mBitmapList;


	// 画廊左右两边的留白
	public static int left = 2;
	/**
	 * Both padding values are static, so setLeft or setRight on any adapter changes the padding of
	 * images in every instance.
	 */
	public static int right = 2;

	int mGalleryItemBackground;

	public AdvGalleryAdapter(Context c, List<AdvData> advList, boolean reflect) {
		this.mContext = c;
		this.advList = advList;
		imageController = ImageController.from(mContext);
	}

	public AdvGalleryAdapter(MyGalleryView myGalleryView, Context c,
			ArrayList<AdvData> advList) {
		this.mContext = c;
		this.advList = advList;
		mBitmapList = new HashMap<String, SoftReference<Bitmap>>();
		imageController = ImageController.from(mContext);
	}

	public int getCount() {
		return advList.size();
	}

	public Object getItem(int position) {
		return advList.get(position);
	}

	/**
	 * Ids are plain positions, so they do not stay with an item if the list changes.
	 */
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		// A new holder is cached in the view's tag so that a recycled view skips the lookup of its
		// image child.
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.view_gallery_image_view, null);
			viewHolder.image = (ImageView) convertView.findViewById(R.id.image);

			convertView.setTag(viewHolder);
		} else
			viewHolder = (ViewHolder) convertView.getTag();
		AdvData advData = advList.get(position);
		// Size, scale type and padding are set on every call, so a recycled view also picks up any
		// later setImageType, setLeft or setRight change.
		viewHolder.image.setAdjustViewBounds(true);
		viewHolder.image.setScaleType(imageType);
		viewHolder.image.setLayoutParams(new Gallery.LayoutParams(
				Gallery.LayoutParams.FILL_PARENT, Gallery.LayoutParams.FILL_PARENT));
		viewHolder.image.setPadding(left, 0, right, 0);
		imageController.showImage(viewHolder.image,
				advData.getThumb_filename(), R.drawable.jz_r1_c7);
		mBitmapList = ImageController.from(mContext).getmBitmapList();
		// The ImageView itself is returned, not the inflated root, so it is what the Gallery lays
		// out with the FILL_PARENT parameters set above.
		return viewHolder.image;
	}
	
	public Map<String, SoftReference<Bitmap>> getmBitmapList() {
		return mBitmapList;
	}

	public void setmBitmapList(Map<String, SoftReference<Bitmap>> mBitmapList) {
		this.mBitmapList = mBitmapList;
	}

	/**
	 * 清除缓存
	 */
	public void clearCache(List<String> imageUrl) {
		imageController.clearCache();
	}

	/**
	 * 停止加载图片
	 */
	public void stop() {
		imageController.stop();
	}

	public void setImageType(ScaleType type){
        this.imageType = type;
    }
	
	public void setLeft(int left) {
		AdvGalleryAdapter.left = left;
	}

	public void setRight(int right) {
		AdvGalleryAdapter.right = right;
	}
	private class ViewHolder {
		ImageView image;
	}
}

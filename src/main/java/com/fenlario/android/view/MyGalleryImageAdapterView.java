package com.fenlario.android.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;

import com.fenlario.android.R;
import com.fenlario.android.util.ImageController;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Supplies a Gallery with one ImageView per url in photoListUrl, reusing row views through a
 * ViewHolder kept in each view's tag. Each url is handed to ImageController to load. After every
 * getView the adapter copies the controller's bitmap map into mBitmapList, which getmBitmapList
 * exposes. clearCache and stop forward to the same controller.
 */
public class MyGalleryImageAdapterView extends BaseAdapter {
	/**
	 * Static, so setLeft and setRight change the horizontal padding for every adapter instance,
	 * not only this one.
	 */
	public static int left = 2, right = 2;
	int mGalleryItemBackground;
	private Context mContext;
	private ViewHolder viewHolder = null;
	private Map<String, SoftReference<Bitmap>> mBitmapList;
	private ArrayList<String> photoListUrl;
	private ImageView.ScaleType imageType = ImageView.ScaleType.CENTER;
	private ImageController imageController;

	public MyGalleryImageAdapterView(Context c, ArrayList<String> photoList,
			boolean reflect) {
		// This constructor leaves mBitmapList null until the first getView call fills it.
		mContext = c;
		photoListUrl = photoList;
		imageController = ImageController.from(mContext);
	}

	public MyGalleryImageAdapterView(MyGalleryView myGalleryView, Context c,
			ArrayList<String> photoList) {
		mContext = c;
		photoListUrl = photoList;
		mBitmapList = new HashMap<String, SoftReference<Bitmap>>();
		imageController = ImageController.from(mContext);
	}

	public int getCount() {
		return photoListUrl.size();
	}

	public Object getItem(int position) {
		return photoListUrl.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		// 获取图片
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.view_gallery_image_view, null);

			viewHolder.image = (ImageView) convertView.findViewById(R.id.image);
			// 把ViewHolder设置成Tag
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// Layout params, scale type and padding are set again on every call, because a reused view
		// may carry values from before a setImageType, setLeft or setRight call.
		String url = photoListUrl.get(position);
		viewHolder.image.setAdjustViewBounds(true);
		viewHolder.image.setScaleType(imageType);
		viewHolder.image.setLayoutParams(new Gallery.LayoutParams(
				Gallery.LayoutParams.FILL_PARENT, Gallery.LayoutParams.FILL_PARENT));
		viewHolder.image.setPadding(left, 0, right, 0);
		synchronized (convertView) {
			// The url and a drawable resource go to ImageController, which handles loading. The
			// view returned is the ImageView from the holder, not the inflated root.
			imageController.showImage(viewHolder.image, url,
					R.drawable.jz_r1_c7);
			mBitmapList = ImageController.from(mContext).getmBitmapList();
			return viewHolder.image;
		}
	}

	private class ViewHolder {
		ImageView image;
	}

	public Map<String, SoftReference<Bitmap>> getmBitmapList() {
		return mBitmapList;
	}

	public void setmBitmapList(Map<String, SoftReference<Bitmap>> mBitmapList) {
		this.mBitmapList = mBitmapList;
	}

	public void clearCache(List<String> urls) {
		imageController.clearCache();
	}

	public void stop() {
		imageController.stop();
	}

	public void setImageType(ImageView.ScaleType imageType) {
		this.imageType = imageType;
	}

	public void setLeft(int left) {
		MyGalleryImageAdapterView.left = left;
	}

	public void setRight(int right) {
		MyGalleryImageAdapterView.right = right;
	}
}

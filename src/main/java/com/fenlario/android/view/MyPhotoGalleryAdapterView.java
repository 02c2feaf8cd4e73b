/*
 * Adapts a list of image URL strings to a Gallery: each position's item is its URL string and its
 * id is the position. getView reuses a row's ViewHolder through the view tag, then asks
 * ImageController to show that URL in the row's ImageView with a drawable resource. After each
 * such call the adapter replaces its map of soft-referenced bitmaps with the controller's map,
 * which getmBitmapList then exposes. clearCache and stop pass straight through to the same
 * controller.
 */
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
 * Description: 图库适配类，适配器
 */
public class MyPhotoGalleryAdapterView extends BaseAdapter{
	
	private ArrayList<String> photoListUrl;
	/**
	 * String keys to soft references, so the garbage collector may reclaim the bitmaps under
	 * memory pressure; the whole map is replaced on every getView call.
	 */
	private Map<String , SoftReference<Bitmap>> mBitmapList;
	private Context mContext;
	int mGalleryItemBackground;
	private ImageController imageController;
	private ViewHolder viewHolder = null;
	
	public MyPhotoGalleryAdapterView(Context c, ArrayList<String> photoList, boolean reflect) {
        this.mContext = c;
        photoListUrl = photoList;
        imageController = ImageController.from(mContext);
    }
	
	/**
	 * Starts with an empty mBitmapList, so getmBitmapList returns a map rather than null before
	 * any row has been drawn.
	 */
	public MyPhotoGalleryAdapterView(MyGalleryView myGalleryView,Context c,ArrayList<String> photoList) {
        this.mContext = c;
        photoListUrl = photoList;
        mBitmapList = new HashMap<String, SoftReference<Bitmap>>();
        imageController = ImageController.from(mContext);
    }

	@Override
	public int getCount() {
		return photoListUrl.size();
	}


	public Object getItem(int position) {
        return photoListUrl.get(position);  
    } 
	
	/**
	 * The id is the position itself; e.g. the third URL has id 2.
	 */
	public long getItemId(int position) { 
        return position; 
    }
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Reads the caller's list directly, so position must be within its current size.
		final String url = photoListUrl.get(position);  
        
		// A recycled row already carries its ViewHolder in its tag, so the child lookup runs only
		// for newly inflated rows.
		if(convertView == null){
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.view_gallery_image_view, null);
			viewHolder.image = (ImageView) convertView.findViewById(R.id.image);
			convertView.setTag(viewHolder);
		}else{
			viewHolder = (ViewHolder) convertView.getTag();
		}
        
		// Size and padding are set on every call, so new and recycled rows alike fill the parent
		// with 18 px padding on each side.
		viewHolder.image.setAdjustViewBounds(true);
		viewHolder.image.setLayoutParams(new Gallery.LayoutParams(
				Gallery.LayoutParams.FILL_PARENT, Gallery.LayoutParams.FILL_PARENT)); 
		viewHolder.image.setPadding(18, 0, 18, 0);
		synchronized (convertView) {
			imageController.showImage(viewHolder.image, url ,
					R.drawable.jz_r1_c7);
			// Swapped after showImage so getmBitmapList reflects the controller's map as of the
			// last row drawn.
			mBitmapList = ImageController.from(mContext).getmBitmapList();
			return viewHolder.image;
		}
	}
	
	/**
	 * @return the mBitmapList
	 */
	public Map<String, SoftReference<Bitmap>> getmBitmapList() {
		return mBitmapList;
	}
	/**
	 * @param mBitmapList the mBitmapList to set
	 */
	public void setmBitmapList(Map<String, SoftReference<Bitmap>> mBitmapList) {
		this.mBitmapList = mBitmapList;
	}
	
	public void clearCache(List<String> urls) {
		imageController.clearCache();
    }
	
	public void stop() {
		imageController.stop();
    }
	
   /**
    * Kept in each row's tag so getView does not repeat findViewById.
    */
   private class ViewHolder {
        
        ImageView image;
    }
}

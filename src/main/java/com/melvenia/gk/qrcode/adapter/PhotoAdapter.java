/*
 * Supplies square thumbnail cells for a three-column photo grid and marks each cell whose image
 * path appears in the selected-paths list. The constructor works out one cell size from the screen
 * width. getView reuses tagged cells through a ViewHolder, sets the selection mark, sizes the
 * image view and hands loading to ImageLoader. refreshView swaps both lists by reference and asks
 * the grid to redraw.
 */
package com.melvenia.gk.qrcode.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.melvenia.gk.R;
import com.melvenia.gk.bean.ImageInfo;

import app.media.DisplayUtil;
import app.media.ImageLoader;

import java.util.List;

/***********************************************************************************
 *
 * A single grid item adapter
 *
 * ********************************************************************************/
public class PhotoAdapter extends BaseAdapter{
	public Context context;
	public LayoutInflater inflater;
	public int itemSize;
	public List<ImageInfo> images;
	public List<String> selectedPaths;

	public PhotoAdapter(Context context, List<ImageInfo> images,
			List<String> selectedPaths) {
		this.context = context;
		this.inflater = LayoutInflater.from(context);
		this.images = images;
		this.selectedPaths = selectedPaths;
		// The screen width minus two 4dp gaps, split three ways, gives the same value for width
		// and height. For example, a 1080px screen where dpToPx returns 12 gives (1080 - 24) / 3 =
		// 352.
		itemSize = (DisplayUtil.getInstance().getMetrics().widthPixels - DisplayUtil.getInstance().dpToPx(context, 4) * 2)/3;
	}

	public int getCount() {
		return images.size();
	}

	public Object getItem(int position) {
		return images.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public class ViewHolder {
		public SimpleDraweeView photoView;
		public ImageView selectMark;
	}

	public ViewHolder holder;

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A view is reused only if it carries a ViewHolder tag; otherwise a new cell is inflated
		// and tagged so later calls can reuse it.
		if (convertView != null && convertView.getTag() != null) {
			holder = (ViewHolder) convertView.getTag();
		} else {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.item_selectphoto, null);
			holder.photoView = convertView.findViewById(R.id.imageView);
			holder.selectMark = convertView.findViewById(R.id.iv_selectImage);
			convertView.setTag(holder);
		}

		// item selected status
		holder.selectMark.setVisibility(View.GONE);
		// The mark is hidden first because a recycled cell may still show it from an earlier
		// position. The loop then shows it on the first path that equals this item's path and
		// stops; an empty or null list leaves it hidden.
		if (selectedPaths != null && selectedPaths.size() > 0) {
			for (int i = 0; i < selectedPaths.size(); i++) {
				if (selectedPaths.get(i).equals(
						images.get(position).getPath_file())) {
					holder.selectMark.setVisibility(View.VISIBLE);
					break;
				}
			}
		}

		holder.photoView.setTag("");

		// Set item size, both width and height of the image should be same value
		ViewGroup.LayoutParams layoutParams = holder.photoView.getLayoutParams();
		layoutParams.width = layoutParams.height =  itemSize;
		holder.photoView.setLayoutParams(layoutParams);

		// load images
		ImageInfo imageInfo = images.get(position);
		if (imageInfo != null) {
			// A fixed 150 by 150 size goes to the loader whatever itemSize is; a null entry skips
			// loading, so a recycled cell keeps the image it already had.
			ImageLoader.loadImage(holder.photoView, imageInfo.getPath_file(), 150, 150);
		}
		return convertView;
	}

	//Refresh the list
	public void refreshView(List<ImageInfo> images, List<String> selectedPaths){
		// The lists are stored as given, not copied, so later outside changes to them show up on
		// the next redraw.
		this.images = images;
 		this.selectedPaths = selectedPaths;
		notifyDataSetChanged();
	}
}

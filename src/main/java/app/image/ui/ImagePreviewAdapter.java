/*
 * Shows a list of image addresses, one per RecyclerView item, each in a SubsamplingScaleImageView
 * with a progress bar while ImageLoader fetches it. Taps and long presses go to an optional
 * PreviewListener. A tap asks it to hide the preview at that position. A long press that yields a
 * decodable bitmap offers a save action, and choosing it hands the bitmap to the listener.
 * setImages and replaceImages swap the list contents in place and redraw every item.
 */
package app.image.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.RecyclerView;

import com.melvenia.gk.R;
import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;

import app.media.ImageLoader;
import app.widget.ImageOptions;
import app.ui.dialog.ActionSheet;

import java.util.List;

/**
 * 图片浏览器的Adapter
 */
public class ImagePreviewAdapter extends RecyclerView.Adapter<ImagePreviewAdapter.ImageHolder> {

	public Activity activity;
	public List<String> images;
	public PreviewListener listener;

	public ImagePreviewAdapter(Activity activity, List<String> images) {
		this.activity = activity;
		this.images = images;
	}

	@Override
	public void onBindViewHolder(final ImageHolder holder, @SuppressLint("RecyclerView") final int position) {
		ImageOptions options = ImageOptions.of(R.mipmap.loading5);
		ImageLoader.display(activity, ImageHolder.getImageView(holder), images.get(position), options, ImageHolder.getLoadingBar(holder));
		ImageHolder.getImageView(holder).setOnClickListener(view -> {
			try {
				if (listener != null) {
					listener.hidePhotoView(position);
				}
			} catch (ClassCastException ex) {
				ex.printStackTrace();
			}
		});
		ImageHolder.getImageView(holder).setOnLongClickListener(view -> {
			// The bitmap is decoded on the calling thread during the long press. If decoding gives
			// null, no sheet appears, yet the press is still consumed by returning true.
			final Bitmap bitmap = ImageLoader.decodeBitmap(images.get(position));
			if (bitmap != null) {
				final ActionSheet actionSheet = new ActionSheet(activity);
				actionSheet.addItem(activity.getString(R.string.save_to_device), () -> {
					actionSheet.dismiss();
					if (null != listener) {
						listener.requestSaveImg(bitmap);
					}
				});
				actionSheet.show();
			}
			return true;
		});
	}

	@Override
	public ImageHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		return new ImageHolder(LayoutInflater.from(activity).inflate(R.layout.item_big_image, parent, false));
	}

	/**
	 * The list is cleared before copying, so the argument must not be the adapter's own list, or
	 * the result is empty.
	 */
	public void setImages(List<String> images, int index) {
		this.images.clear();
		this.images.addAll(images);
		notifyDataSetChanged();
	}

	public void replaceImages(List<String> images) {
		this.images.clear();
		this.images.addAll(images);
		notifyDataSetChanged();
	}

	public void setPreviewListener(PreviewListener listener) {
		this.listener = listener;
	}

	@Override
	public int getItemCount() {
		return images == null ? 0 : images.size();
	}

	public class ImageHolder extends RecyclerView.ViewHolder {

		public SubsamplingScaleImageView imageView;
		public ProgressBar loadingBar;

		public ImageHolder(View itemView) {
			super(itemView);
			imageView = itemView.findViewById(R.id.iv_image);
			loadingBar = itemView.findViewById(R.id.pb_loading);
		}

		public static SubsamplingScaleImageView getImageView(ImageHolder holder) {
			return holder.imageView;
		}

		public static ProgressBar getLoadingBar(ImageHolder holder) {
			return holder.loadingBar;
		}
	}

	public interface PreviewListener {
		void hidePhotoView(int index);

		void requestSaveImg(Bitmap bitmap);
	}
}

/*
 * Shows a list of image addresses in ZoomableDraweeView items. Gallery lists load a thumbnail
 * first and pager lists load the original, as chosen by setGalleryImages or setPagerImages through
 * the mode field. A tap asks a hosting QueryActivity to hide the photo view. A long press that
 * decodes a bitmap opens an action sheet with a save action and, only under QueryActivity, WEIXIN
 * and WEIXIN_CIRCLE share actions. Sharing builds a UMImage with a thumbnail and sends it through
 * AppUtils.shareContent. Under any other host the sheet offers only save, and choosing it does
 * nothing.
 */
package app.image.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.melvenia.gk.R;
import com.melvenia.gk.query.activity.QueryActivity;
import com.melvenia.gk.view.ZoomableDraweeView;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

import app.media.AppUtils;
import app.media.BitmapHelper;
import app.media.ImageLoader;
import app.ui.dialog.ActionSheet;

import java.util.List;

/**
 * 图片浏览器的Adapter
 */
public class ImageShareAdapter extends RecyclerView.Adapter<ImageShareAdapter.ShareImageHolder> {

	public Activity activity;
	public List<String> images;
	public int position = 0;
	/**
	 * Any value other than 0 or 1 makes onBindViewHolder skip loading the image while still
	 * attaching the listeners.
	 */
	public int mode = 0;//0由setGalleryImages设置，1由setPagerImages设置

	public ImageShareAdapter(Activity activity, List<String> images) {
		this.activity = activity;
		this.images = images;
	}

	@Override
	public void onBindViewHolder(final ShareImageHolder holder, @SuppressLint("RecyclerView") final int position) {

		if (mode == 0) {
			ImageLoader.displayWithThumb(activity, ShareImageHolder.getImageView(holder), images.get(position),
					images.get(position));
		} else if (mode == 1) {
			ImageLoader.displayOriginal(activity, ShareImageHolder.getImageView(holder), images.get(position),
					images.get(position));
		}

		ShareImageHolder.getImageView(holder).setOnClickListener(view -> {
			try {
				// Under a host other than QueryActivity a tap has no effect.
				if (activity instanceof QueryActivity) {
					((QueryActivity) activity).hidePhotoView(position);
				}
			} catch (ClassCastException ex) {
				ex.printStackTrace();
			}
		});
		ShareImageHolder.getImageView(holder).setOnLongClickListener(view -> {
			final Bitmap bitmap = ImageLoader.decodeBitmap(images.get(position));
			if (bitmap != null) {
				final ActionSheet actionSheet = new ActionSheet(activity);
				actionSheet.addItem(activity.getString(R.string.save_to_device), () -> {
					actionSheet.dismiss();
					// In pager mode the save path gains a .jpg suffix, so an address like img/123
					// is saved as img/123.jpg; gallery addresses are passed unchanged.
					String imgPath = mode == 0 ? images.get(position) : images.get(position) + ".jpg";
					if (activity instanceof QueryActivity) {
						((QueryActivity) activity).requestSaveImg(bitmap, imgPath);
					}
				});
				if (activity instanceof QueryActivity) {
					actionSheet.addItem(activity.getString(R.string.share_to_wechat), () -> {
						try {
							shareImage(images.get(position), SHARE_MEDIA.WEIXIN);
						} catch (Exception ex) {
							AppUtils.showShortToastRes(activity, R.string.share_fail);
						}
					});
					actionSheet.addItem(activity.getString(R.string.share_to_wechat_circle), () -> {
						try {
							shareImage(images.get(position), SHARE_MEDIA.WEIXIN_CIRCLE);
						} catch (Exception ex) {
							AppUtils.showShortToastRes(activity, R.string.share_fail);
						}
					});

				}
				actionSheet.show();
			}
			// Returning true consumes the long press even when no bitmap could be decoded and no
			// sheet was shown.
			return true;
		});

		ShareImageHolder.getImageView(holder).reset();
	}

	@Override
	public ShareImageHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		return new ShareImageHolder(LayoutInflater.from(activity).inflate(R.layout.item_image, parent, false));
	}

	/**
	 * Both setters clear the list before copying, so passing the adapter's own list leaves it
	 * empty.
	 */
	public void setGalleryImages(List<String> images, int index) {
		mode = 0;
		this.position = index;
		this.images.clear();
		this.images.addAll(images);
		notifyDataSetChanged();
	}

	public void setPagerImages(List<String> images) {
		mode = 1;
		this.images.clear();
		this.images.addAll(images);
		notifyDataSetChanged();
	}

	private void shareToQq(String imageUrl) {
		if (!TextUtils.isEmpty(AppUtils.trimSafe(imageUrl))) {
			UMImage image;
			if (imageUrl.startsWith("file:")) {
				Bitmap bitmap = BitmapHelper.getInstance().getBitmap(activity, Uri.parse(imageUrl));
				Bitmap thumb = BitmapHelper.getInstance().getThumbBitmap(activity, Uri.parse(imageUrl));

				final UMImage cover = new UMImage(activity, thumb);

				image = new UMImage(activity, bitmap);
				image.setThumb(cover);
			} else {
				image = new UMImage(activity, imageUrl);
				UMImage thumbImg = new UMImage(activity, AppUtils.buildJpgResizeUrl(imageUrl, 80));
				image.setThumb(thumbImg);
			}
			image.compressStyle = UMImage.CompressStyle.QUALITY;
			image.compressFormat = Bitmap.CompressFormat.PNG;

			AppUtils.shareContent(activity, SHARE_MEDIA.QQ, "", image);
		}
	}

	/**
	 * Local file: URIs are decoded into a full bitmap plus a separate thumbnail bitmap. Any other
	 * address goes to UMImage as a URL, with a resized-JPEG URL from buildJpgResizeUrl as its
	 * thumbnail. A null or empty address shares nothing.
	 */
	private void shareImage(String imageUrl, SHARE_MEDIA shareMedia) {
		if (!TextUtils.isEmpty(imageUrl)) {
			UMImage image;
			if (imageUrl.startsWith("file:")) {
				Bitmap bitmap = BitmapHelper.getInstance().getBitmap(activity, Uri.parse(imageUrl));
				Bitmap thumb = BitmapHelper.getInstance().getThumbBitmap(activity, Uri.parse(imageUrl));
				final UMImage cover = new UMImage(activity, thumb);
				image = new UMImage(activity, bitmap);
				image.setThumb(cover);
			} else {
				image = new UMImage(activity, imageUrl);
				UMImage thumbImg = new UMImage(activity, AppUtils.buildJpgResizeUrl(imageUrl, 80));
				image.setThumb(thumbImg);
			}
			// Every shared image gets quality-based compression in PNG format, whichever branch
			// built it.
			image.compressStyle = UMImage.CompressStyle.QUALITY;
			image.compressFormat = Bitmap.CompressFormat.PNG;

			AppUtils.shareContent(activity, shareMedia, "", image);
		}
	}

	@Override
	public int getItemCount() {
		return images == null ? 0 : images.size();
	}

	public class ShareImageHolder extends RecyclerView.ViewHolder {

		public ZoomableDraweeView imageView;

		public ShareImageHolder(View itemView) {
			super(itemView);
			imageView = itemView.findViewById(R.id.iv_image);
		}

		public static ZoomableDraweeView getImageView(ShareImageHolder holder) {
			return holder.imageView;
		}
	}
}

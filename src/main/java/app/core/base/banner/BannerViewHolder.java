/*
 * Banner page holder: the banner first calls createView to get the image view, then calls updateUI
 * to load each item's picture URL into it, showing a loading placeholder meanwhile.
 */
package app.core.base.banner;

import android.content.Context;
import android.view.View;

import com.facebook.drawee.view.SimpleDraweeView;
import com.melvenia.gk.R;
import com.melvenia.gk.bean.FuncBean;
import com.melvenia.gk.view.Banner.ConvenientBanner;

import app.media.ImageLoader;

/**
 * A page of the home banner: the FuncBean's picture.
 */
public class BannerViewHolder implements ConvenientBanner.Holder<FuncBean> {
    private SimpleDraweeView image;

    @Override
    public View createView(Context context) {
        // Kept in a field because updateUI, which runs later, draws into this view; createView
        // must therefore run first.
        image = new SimpleDraweeView(context);
        return image;
    }

    @Override
    public void updateUI(Context context, int position, FuncBean data) {
        ImageLoader.displayImage(image, data.getImgUrl(), R.mipmap.loading5);
    }
}

/*
 * Shows a swipeable series of guide images, then hands over to MainActivity. The image URLs arrive
 * as one comma-separated value in the launching intent. onCreate binds the views and calls
 * initGuidePages, which either leaves at once when no URLs are present or builds one inflated page
 * per URL for GuidePagerAdapter; the adapter loads each page's image as the pager asks for it.
 * Page changes reach onPageSelected, which shows the start button only on the last page; tapping
 * it opens the main screen and finishes this one.
 */
package com.melvenia.gk.login.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.facebook.drawee.view.SimpleDraweeView;
import com.melvenia.gk.R;
import com.melvenia.gk.bean.SysParamBean;
import com.melvenia.gk.common.activity.BaseActivity;
import com.melvenia.gk.main.activity.MainActivity;
import com.melvenia.gk.view.CirclePageIndicator;

import app.media.AppUtils;
import app.media.DisplayUtil;
import app.media.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class GuideActivity extends BaseActivity implements ViewPager.OnPageChangeListener {

    @BindView(R.id.vp_guide)
    public ViewPager vpGuide;
    @BindView(R.id.cp_guide)
    public CirclePageIndicator cpGuide;
    @BindView(R.id.btn_start)
    public Button btnStart;

    /**
     * Filled by initGuidePages and read by the adapter and onPageSelected; its length sets the
     * page count.
     */
    public String[] guideUrls;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guide);
        ButterKnife.bind(this);
        initGuidePages();
    }

    private void initGuidePages() {
        SysParamBean sysParamBean = getIntent().getParcelableExtra("guid_params");
        if (sysParamBean != null) {
            try {
                // A value of "a,b,c" gives three URLs and so three pages. Any exception here
                // leaves guideUrls null, which takes the branch below.
                guideUrls = sysParamBean.getVal().split(",");
            } catch (Exception ignored) {
            }
        }
        // Without guide images, go straight to the main screen
        if (guideUrls == null || guideUrls.length == 0) {
            AppUtils.startActivitySafely(this, new Intent(this, MainActivity.class));
            // finish removes this screen, so pressing back from the main screen does not return to
            // the guide.
            finish();
            return;
        }
        List<View> views = new ArrayList<>();
        int length = guideUrls.length;
        for (int i = 0; i < length; i++) {
            // Each page is inflated without a parent; the adapter attaches it to the pager when
            // that page is needed.
            views.add(LayoutInflater.from(this).inflate(R.layout.item_guide, null));
        }
        GuidePagerAdapter adapter = new GuidePagerAdapter(views);
        vpGuide.setAdapter(adapter);
        cpGuide.setViewPager(vpGuide);
        // Page changes reach onPageSelected through the indicator, which was bound to the pager on
        // the line before.
        cpGuide.setOnPageChangeListener(this);
        // onPageSelected is not invoked for the first page shown, so the initial state is set
        // here. With one page, the first page is also the last, so the button shows at once.
        if (length == 1) {
            cpGuide.setVisibility(View.GONE);
            btnStart.setVisibility(View.VISIBLE);
        } else {
            cpGuide.setVisibility(View.VISIBLE);
            btnStart.setVisibility(View.GONE);
        }
    }

    @OnClick(R.id.btn_start)
    public void onClick() {
        AppUtils.startActivitySafely(this, new Intent(this, MainActivity.class));
        finish();
    }

    public class GuidePagerAdapter extends PagerAdapter {

        public List<View> views;
        /**
         * Screen size is measured once per adapter; only the width is used, to request images
         * resized to fit.
         */
        public int screenWidth;
        public int screenHeight;

        public GuidePagerAdapter(List<View> views) {
            this.views = views;
            screenWidth = DisplayUtil.getInstance().getActivityWidth(GuideActivity.this);
            screenHeight = DisplayUtil.getInstance().getActivityHeight(GuideActivity.this);
        }

        @Override
        public int getCount() {
            return views != null ? views.size() : 0;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // A view can have only one parent, so a page still attached from an earlier
            // instantiation is detached before it is added again.
            ViewGroup parent = (ViewGroup) views.get(position).getParent();
            if (parent != null) {
                parent.removeView(views.get(position));
            }
            container.addView(views.get(position));
            SimpleDraweeView sdvImage = views.get(position).findViewById(R.id.sdv_img);
            if (guideUrls != null && guideUrls.length > 0) {
                // The image at guideUrls[position] is fetched at screen width, with a loading
                // placeholder shown until it arrives.
                ImageLoader.displayImage(sdvImage, AppUtils.buildJpgResizeUrl(guideUrls[position], screenWidth), R.mipmap.loading5);
            }
            // The page view itself is the key object, which matches the identity check in
            // isViewFromObject.
            return views.get(position);
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // This only detaches the view; it stays in the list and is reused by instantiateItem.
            container.removeView((View) object);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    // The start button only shows on the last page
    @Override
    public void onPageSelected(int position) {
        // With three pages, position 2 equals length minus one, so the indicator hides and the
        // button appears; moving back to position 1 reverses this.
        if (position == guideUrls.length - 1) {
            cpGuide.setVisibility(View.GONE);
            btnStart.setVisibility(View.VISIBLE);
        } else {
            cpGuide.setVisibility(View.VISIBLE);
            btnStart.setVisibility(View.GONE);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }
}

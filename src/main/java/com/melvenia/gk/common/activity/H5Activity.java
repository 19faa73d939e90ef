/*
 * Shows a web page in a WebView with a title bar and loading indicator. onCreate binds views
 * through ButterKnife, then loadContent reads the title and url extras, configures the WebView and
 * loads the page. The WebViewClient keeps navigation inside the view, hands tel: links to the
 * dialer, and replaces the title with the page title when loading finishes. Back and the close
 * icon both step back through web history before leaving the screen.
 */
package com.melvenia.gk.common.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.melvenia.gk.R;

import app.media.AppUtils;
import app.media.StatusBarUtils;
import app.net.AppConfig;

public class H5Activity extends BaseActivity {

    @BindView(R.id.tv_title)
    public TextView tvTitle;

    @BindView(R.id.wb_view)
    public WebView wbView;

    @BindView(R.id.loading_bar)
    public ProgressBar loadingBar;

    private void loadContent() {
        String title = getIntent().getStringExtra("title");
        String url = getIntent().getStringExtra("url");

        if (!TextUtils.isEmpty(title))
            tvTitle.setText(title);


        configureWebView();

        // Absolute http or https URLs load as given; anything else is treated as a path on the API
        // host, e.g. /help becomes AppConfig.apiHost followed by /help.
        if (!TextUtils.isEmpty(url) && (url.startsWith("http://") || url.startsWith("https://"))) {
            wbView.loadUrl(url);
        } else {
            wbView.loadUrl(AppConfig.apiHost + url);
        }
    }

    private void configureWebView() {
        wbView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                loadingBar.setVisibility(View.GONE);
                if (view != null && !TextUtils.isEmpty(view.getTitle()))// 如果标题不为空则使用load后的网页标题
                    tvTitle.setText(AppUtils.trimSafe(view.getTitle()));
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                loadingBar.setVisibility(View.VISIBLE);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                loadingBar.setVisibility(View.GONE);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // tel: links open the dialer without loading anything; every other URL loads in
                // this WebView, and returning true stops the system from handling it.
                if (url.startsWith("tel:")) {
                    try {
                        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse(url));
                        AppUtils.startActivitySafely(H5Activity.this, intent);
                    } catch (Exception ignored) {
                    }
                } else {
                    view.loadUrl(url);
                }
                return true;
            }
        });
        // Clears the WebView cache, disk files included, before the page loads, so content is
        // fetched fresh.
        wbView.clearCache(true);
        WebSettings settings = wbView.getSettings();
        settings.setDefaultTextEncodingName("utf-8");
        settings.setAllowFileAccess(false);
        settings.setJavaScriptEnabled(true);
        settings.setLoadsImagesAutomatically(true);
        //启用DOM存储
        settings.setDomStorageEnabled(true);
        //启用数据库
        settings.setDatabaseEnabled(true);
        //设置是否支持缩放
        settings.setSupportZoom(true);
        wbView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
        wbView.setHorizontalScrollBarEnabled(false);//滚动条水平不显示
        wbView.setVerticalScrollBarEnabled(false); //垂直不显示
        //设置内置的缩放控件。若为false，则该WebView不可缩放
        settings.setBuiltInZoomControls(true);
        settings.setDisplayZoomControls(false);//隐藏原生的缩放控件


        //设置应用缓存可用
        settings.setAppCacheEnabled(true);
        //设置缓存路径
        settings.setAppCachePath(getApplicationContext().getDir("cache", MODE_PRIVATE).getPath());
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {// 4.4及以上使用软件绘制
            wbView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }
    }

    @Override
    public void onBackPressed() {
        // Web history is used up first; only when there is no back entry does BaseActivity's back
        // handling close the screen.
        if (wbView.canGoBack()) {
            wbView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @OnClick({R.id.iv_close})
    public void onClick(View view) {
        if (view.getId() == R.id.iv_close) {
            // The close icon goes through onBackPressed, so it steps back through web history
            // before closing.
            onBackPressed();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_h5);
        StatusBarUtils.setStatusBar(this);
        // Must follow setContentView so the bound views exist, and must precede loadContent, which
        // uses them.
        ButterKnife.bind(this);
        loadContent();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            // Runs after the base teardown; exceptions from destroy are ignored.
            wbView.destroy();
        } catch (Exception ignored) {
        }
    }
}

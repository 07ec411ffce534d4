/*
 * Shows a verification result that arrives as a JSON string extra. initData parses it into
 * VerityBean.verityInfo, fills the text views and attachment list, and builds a banner with the
 * video entries first and then the picture entries. It also loads modelstr into a WebView: a value
 * starting with "http" loads as a URL, and anything else loads as HTML that Jsoup first rewrites
 * so images, videos and styled elements span the width. Scrolling fades the toolbar in over the
 * first 360dp. A page's fullscreen video goes into a black overlay on the decor view, and the back
 * key leaves that overlay before it goes back in web history or finishes the activity.
 */
package com.bratadex.fwsy_common.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.gyf.immersionbar.ImmersionBar;
import com.jaeger.library.StatusBarUtil;
import com.scwang.smartrefresh.layout.util.DensityUtil;
import com.bratadex.fwsy_common.R;
import com.bratadex.fwsy_common.adpter.AttachAdpter;
import com.bratadex.fwsy_common.adpter.MyBannerAdapter;
import com.bratadex.fwsy_common.adpter.MyBannerAdapter2;
import com.bratadex.fwsy_common.base.BaseMvpActivity;
import com.bratadex.fwsy_common.base.BasePresenter;
import com.bratadex.fwsy_common.bean.VerityBean;
import com.bratadex.fwsy_common.ui.weight.StickyScrollView;
import com.youth.banner.Banner;
import com.youth.banner.indicator.CircleIndicator;
import com.youth.banner.listener.OnBannerListener;
import com.youth.banner.listener.OnPageChangeListener;

import java.util.ArrayList;
import java.util.List;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

public class NFCDetailActivity extends BaseMvpActivity implements OnBannerListener, StickyScrollView.OnScrollChangedListener {

    @Override
    public boolean isState() {
        return true;
    }


    @BindView(R.id.details_toolbar)
    Toolbar details_toolbar;
    @BindView(R.id.tv_securityNum)
    TextView tv_securityNum;
    @BindView(R.id.tv_record)
    TextView tv_record;
    @BindView(R.id.tv_customerName)
    TextView tv_customerName;
    @BindView(R.id.recycler_attach)
    RecyclerView recycler_attach;
    @BindView(R.id.banner)
    Banner banner;
    @BindView(R.id.ll_content)
    LinearLayout llContent;
    @BindView(R.id.title)
    ImageView title;
    @BindView(R.id.tv_productName)
    TextView tv_productName;
    @BindView(R.id.tv_title)
    TextView tv_title;
    @BindView(R.id.tv_titleName)
    TextView tv_titleName;
    @BindView(R.id.webview)
    WebView mwebView;
    /**
     * Holds either a web address or an HTML fragment, and setWebViewUrl picks the loading path by
     * its prefix.
     */
    private String modelstr;
    private VerityBean.verityInfo info;
    private MyBannerAdapter adapter;

    /**
     * 初始化控件
     */
    @Override
    protected void initView() {
        ImmersionBar.with(this).statusBarDarkFont(true, 0.2f).init();
        StatusBarUtil.setTranslucentForImageView(this, 0, title);
    }


    /**
     * 实现初始化数据
     */
    @Override
    protected void initData() {
        //接受传过来的StringJson
        String strinfo = getIntent().getStringExtra("strinfo");
        Gson gson = new Gson();
        // The "strinfo" extra must be JSON whose data, customer and product parts are present,
        // because the getters that follow are chained without null checks.
        info = gson.fromJson(strinfo, VerityBean.verityInfo.class);
        modelstr = info.getData().getModelStr();
        int securityNum = info.getData().getSecurityNum();
        String name = info.getData().getCustomer().getName();
        tv_securityNum.setText(String.valueOf(securityNum));
        tv_customerName.setText(name);
        tv_productName.setText(info.getData().getProduct().getName());
        tv_titleName.setText(info.getData().getProduct().getName());
        //Attach
        ArrayList<VerityBean.verityInfo.verityInfoData.APram> attachPram = info.getData().getAttachPram();
        recycler_attach.setLayoutManager(new LinearLayoutManager(this));
        //初始化适配器
        AttachAdpter adpter = new AttachAdpter(this, attachPram);
        recycler_attach.setAdapter(adpter);
        adpter.notifyDataSetChanged();
        //查查记录
        tv_record.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tid is read when the user taps, from the parsed info, and handed to
                // Recordctivity.
                String tid = info.getTid();
                Intent intent = new Intent(NFCDetailActivity.this, Recordctivity.class);
                intent.putExtra("tid", tid);
                startActivity(intent);
            }
        });
        //展示banner
        ArrayList<MyBannerAdapter.BannerListBean> lists = new ArrayList<>();
        List<VerityBean.verityInfo.verityInfoData.Product.TvideoAttachment> tvideoAttachmentList = info.getData().getProduct().getTvideoAttachmentList();
        for (VerityBean.verityInfo.verityInfoData.Product.TvideoAttachment tvideoAttachment : tvideoAttachmentList) {
            String path = tvideoAttachment.getPath();
            MyBannerAdapter.BannerListBean bannerListBean = new MyBannerAdapter.BannerListBean();
            bannerListBean.setVedio(true);
            bannerListBean.setUrl(path);
            lists.add(bannerListBean);
        }
        List<VerityBean.verityInfo.verityInfoData.Product.TpictureAttachment> tpictureAttachmentList = info.getData().getProduct().getTpictureAttachmentList();
        for (VerityBean.verityInfo.verityInfoData.Product.TpictureAttachment tpictureAttachment : tpictureAttachmentList) {
            String path = tpictureAttachment.getPath();
            MyBannerAdapter.BannerListBean bannerListBean = new MyBannerAdapter.BannerListBean();
            bannerListBean.setVedio(false);
            bannerListBean.setUrl(path);
            lists.add(bannerListBean);
        }

        adapter = new MyBannerAdapter(this, lists);
        MyBannerAdapter2 adapter2 = new MyBannerAdapter2(this, lists, banner);
        // The banner is tied to this activity's lifecycle and turns pages every 3000 ms. Clicks go
        // to OnBannerClick.
        banner.addBannerLifecycleObserver(this).setAdapter(adapter2)
                .setIndicator(new CircleIndicator(this))
                .setLoopTime(3000)
                .setOnBannerListener(this);
        banner.addOnPageChangeListener(new OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                Log.e("TGA", "" + position);
                // Because page positions match list indices, only a page built from a video path
                // leads to setVideoStop on adapter2.
                if (lists.get(position).isVedio()) {
                    adapter2.setVideoStop();
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // Runs last, after the views are filled in. An empty model string leaves the WebView
        // untouched.
        setWebViewUrl(mwebView, modelstr);

    }

    /**
     * Turns on JavaScript and DOM storage, and fits wide pages to the screen through the wide
     * viewport and overview mode. Mixed http/https content is allowed only on Lollipop and later,
     * where the setting exists. A null WebView is skipped.
     */
    private static void initWebSettings(WebView mWebView) {
        if (mWebView != null) {
            WebSettings webSettings = mWebView.getSettings();
            webSettings.setJavaScriptEnabled(true);
            webSettings.setLoadWithOverviewMode(true);
            webSettings.setUseWideViewPort(true);
            webSettings.setBuiltInZoomControls(false);
            webSettings.setSupportZoom(true);
            webSettings.setPluginState(WebSettings.PluginState.OFF);
            webSettings.setDomStorageEnabled(true);
            // Allow mixed content on Lollipop and above
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
            }
            // set layout to single column, Even when the screen changes size, the layout will shift according to the text flow
            webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
            mWebView.setWebViewClient(new WebViewClient());
            mWebView.setWebChromeClient(new WebChromeClient());
        }
    }

    /**
     * 图文混合
     *
     * @param mWebView
     * @param urlstr
     */
    public void setWebViewUrl(WebView mWebView, String urlstr) {
        // Covers both null and "", so no settings are applied and nothing is loaded.
        if (TextUtils.isEmpty(urlstr)) {
            return;
        }
        initWebSettings(mWebView);
        // Fullscreen video from the page goes through showCustomView and hideCustomView.
        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onShowCustomView(View view, CustomViewCallback callback) {
                showCustomView(view, callback);
            }

            @Override
            public void onHideCustomView() {
                hideCustomView();
            }
        });

        // The prefix test also matches "https" addresses.
        if (urlstr.startsWith("http")) {
            // 这里一定要注意这行代码调用的只能是LoadUrl，而不能是loadData，loadData是网页的数据
            mWebView.loadUrl(urlstr);
        } else {
            // The 250% text zoom applies only to inline HTML, not to pages loaded by address.
            mWebView.getSettings().setTextZoom(250);
            // 加载本地图片。loadDataWithBaseURL, unlike loadData, reads no '#' or '%' in the page as URL syntax.
            mWebView.loadDataWithBaseURL(null, getNewContent(urlstr),
                    "text/html", "UTF-8", null);
        }
    }

    /**
     * Replaces the value of the first match of property, up to the next ';', and keeps everything
     * after it. For "color:red;width:50px;height:9px" the result is
     * "color:red;width:100%;height:9px". With no ';' after the match the tail is dropped, so
     * "width:50px" becomes "width:100%". Matching is by substring, so "max-width:20px" becomes
     * "max-width:100%". Content without the property comes back unchanged.
     */
    private static String setAttribute(String content, String property, String value) {
        if (content.contains(property)) {
            String attribute = content.substring(content.indexOf(property), content.length());
            int end = attribute.indexOf(";");
            attribute = property + ":" + value + (end >= 0 ? attribute.substring(end) : "");
            content = content.substring(0, content.indexOf(property)) + attribute;
        }
        return content;
    }

    /**
     * 根据WebView获取的屏幕宽度来处理图片，自适应处理webView显示图片的高度
     *
     * @param htmlText 代转换文本
     */
    private static String getNewContent(String htmlText) {
        // Jsoup wraps the fragment in html and body, and doc.toString returns that whole document.
        Document doc = Jsoup.parse(htmlText);
        Elements elements = doc.getElementsByTag("img");
        for (Element element : elements) {
            element.attr("width", "100%").attr("height", "auto");
        }
        Elements videos = doc.getElementsByTag("video");
        for (Element element : videos) {
            // Each video gets the same fixed poster image, and its whole style attribute is
            // overwritten.
            element.attr("poster", "https://assets.example/app/anti-fake/cover.png");
            element.attr("style", "width:100%;height:auto;object-fit: fill");
        }
        // This runs after the video styles are set, so videos are also selected here. setAttribute
        // leaves their width:100% unchanged.
        Elements allElements = doc.select("[style]");
        for (Element element : allElements) {
            String style = element.attr("style");
            style = setAttribute(style, "width", "100%");
            element.attr("style", style);
        }
        return doc.toString();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The banner's start and stop follow onStart and onStop, and onDestroy releases it.
        banner.start();

    }

    @Override
    protected void onStop() {
        super.onStop();
        banner.stop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        banner.destroy();
    }

    @Override
    protected BasePresenter createPresenter() {
        // No presenter is created for this screen.
        return null;
    }
    /**
     * 返回
     */
    @OnClick(R.id.im_back)
    public void OnClickBack() {
        finish();
    }

    /**
     * 布局文件
     */
    @Override
    protected int getLayout() {
        return R.layout.activity_nfc_details;
    }

    /***
     * 滑动事件
     *
     * @param l
     * @param t
     * @param oldl
     * @param oldt
     */
    @Override
    public void onScrollChanged(int l, int t, int oldl, int oldt) {
        // t is the vertical scroll offset. At t <= 0 the toolbar is transparent and the title is
        // white. Past dp2px(360) both are fully opaque, with a black title.
        Log.e("t", "t:" + t);
        ImmersionBar.with(this).statusBarDarkFont(true, 0.2f).init();
        if (t <= 0) {
            details_toolbar.setBackgroundColor(Color.argb(0, 255, 255, 255));
            tv_title.setTextColor(Color.argb(255, 255, 255, 255));
            StatusBarUtil.setTranslucentForImageView(this, 0, title);
        } else if (t > 0 && t <= DensityUtil.dp2px(360)) {
            // Alpha rises in a straight line with scroll. For example, at density 3 dp2px(360) is
            // 1080, so t = 540 gives a scale of 0.5 and an alpha of 127 after truncation. The
            // title turns black as soon as t goes above 0, starting fully transparent.
            float scale = (float) t / DensityUtil.dp2px(360f);
            float alpha = (255 * scale);
            tv_title.setTextColor(Color.argb((int) alpha, 0, 0, 0));
            details_toolbar.setBackgroundColor(Color.argb((int) alpha, 255, 255, 255));
            StatusBarUtil.setTranslucentForImageView(this, (int) alpha, title);

        } else {
            tv_title.setTextColor(Color.argb(255, 0, 0, 0));
            details_toolbar.setBackgroundColor(Color.argb(255, 255, 255, 255));
            int bAlpha = 255;
            StatusBarUtil.setTranslucentForImageView(this, bAlpha, title);
        }
    }

    private int getStatusHeight() {
        ImmersionBar.with(this).statusBarDarkFont(true, 0.2f).init();
        //获取status_bar_height资源的ID
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        return getResources().getDimensionPixelSize(resourceId);

    }

    @Override
    public void OnBannerClick(Object data, int position) {
        // Only logs the tapped position.
        Log.i("tag", "你点了第" + position + "张轮播图");
    }

    //全屏播放配置
    private View customView;
    private FrameLayout fullscreenContainer;
    private WebChromeClient.CustomViewCallback customViewCallback;
    protected static final FrameLayout.LayoutParams COVER_SCREEN_PARAMS = new FrameLayout.LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

    private void showCustomView(View view, WebChromeClient.CustomViewCallback callback) {
        // if a view already exists then immediately terminate the new one
        if (customView != null) {
            // Only one fullscreen view is allowed, so a second request is turned down at once
            // through its own callback.
            callback.onCustomViewHidden();
            return;
        }

        // Add the custom view to its container.
        FrameLayout rootView = (FrameLayout) this.getWindow().getDecorView();
        fullscreenContainer = new FullscreenHolder(this);
        fullscreenContainer.addView(view);
        rootView.addView(fullscreenContainer);
        customView = view;
        setStatusBarVisibility(false);
        // Kept so hideCustomView can tell the page that fullscreen has ended.
        customViewCallback = callback;
    }

    /**
     * Black backdrop for fullscreen video. onTouchEvent returns true, so touches that reach the
     * holder stop there and never get to the content underneath.
     */
    static class FullscreenHolder extends FrameLayout {
        public FullscreenHolder(Context ctx) {
            super(ctx);
            setBackgroundColor(ctx.getResources().getColor(android.R.color.black));
        }

        @Override
        public boolean onTouchEvent(MotionEvent evt) {
            return true;
        }
    }

    private void hideCustomView() {

        // Does nothing when no fullscreen view is shown, so calling it again is harmless.
        if (customView == null) {
            return;
        }

        setStatusBarVisibility(true);
        // Remove the custom view from its container.
        FrameLayout rootView = (FrameLayout) this.getWindow().getDecorView();
        rootView.removeView(fullscreenContainer);
        fullscreenContainer = null;
        customView = null;
        // State is cleared before the page is told, so a showCustomView call made from the
        // callback is not refused.
        customViewCallback.onCustomViewHidden();

        mwebView.setVisibility(View.VISIBLE);
    }

    private void setStatusBarVisibility(boolean visible) {
        // With FLAG_FULLSCREEN as the mask, passing 0 clears that flag and shows the status bar,
        // while passing the flag hides it.
        int flag = visible ? 0 : WindowManager.LayoutParams.FLAG_FULLSCREEN;
        this.getWindow().setFlags(flag, WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {

        // Back is handled in order: close the fullscreen video, else go back in web history, else
        // finish.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (customView != null) {
                hideCustomView();
            } else if (mwebView.canGoBack()) {
                mwebView.goBack();
            } else {
                finish();
            }
            // Returning true consumes the key, so super.onKeyUp does not also act on back.
            return true;
        }

        return super.onKeyUp(keyCode, event);
    }
}

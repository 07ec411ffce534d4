/*
 * Shows one notice passed in as JSON in the "info" intent extra: the title and creation time go
 * into TextViews and the content into a WebView. setWebViewUrl loads the content as a URL when it
 * starts with "http". Otherwise it treats the content as HTML and runs it through getNewContent,
 * which cleans it with a jsoup safelist, stretches images and videos to full width and scales span
 * font sizes before loading the result as data. The screen creates no presenter.
 */
package com.bratadex.fwsy_common.ui;

import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;

import com.alibaba.fastjson.JSON;
import com.gyf.immersionbar.ImmersionBar;
import com.bratadex.fwsy_common.R;
import com.bratadex.fwsy_common.base.BaseMvpActivity;
import com.bratadex.fwsy_common.base.BasePresenter;
import com.bratadex.fwsy_common.bean.NoticeBean;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.safety.Safelist;
import org.jsoup.select.Elements;

public class NoticeDetailActivity extends BaseMvpActivity {
    @BindView(R.id.noticedetail_toolbar)
     Toolbar noticedetail_toolbar;
    @BindView(R.id.tv_name)
    TextView tv_name;
    @BindView(R.id.webview)
    WebView webview;
    @BindView(R.id.tv_body)
    TextView tv_body;
    @BindView(R.id.tv_created_time)
    TextView tv_created_time;

     @Override
     protected int getLayout() {
          return R.layout.activity_noticedetail;
     }

     @Override
     protected void initData() {
          // Every value shown on this screen comes from this one object, parsed with fastjson from
          // the intent extra.
          NoticeBean.NoticeInfo info = JSON.parseObject(getIntent().getStringExtra("info"), NoticeBean.NoticeInfo.class);
          tv_name.setText(info.getNoticeTitle());
          tv_created_time.setText("发布时间："+info.getCreateTime());
          webview.setHorizontalScrollBarEnabled(false);//水平不显示滚动条
          webview.setVerticalScrollBarEnabled(false);//垂直不显示滚动条
          // A null content leaves the page blank (setWebViewUrl returns on it).
          setWebViewUrl(webview,info.getNoticeContent());
     }

     @Override
     protected void initView() {
          ImmersionBar.with(this).statusBarDarkFont(true,0.2f).init();
          noticedetail_toolbar.setNavigationOnClickListener(new View.OnClickListener() {
               @Override
               public void onClick(View view) {
                    finish();
               }
          });
     }

     @Override
     protected BasePresenter createPresenter() {
          // Returns null: the screen only renders data handed in through its intent and makes no
          // requests of its own.
          return null;
     }

   /**
    * Sets up the WebView before each load: JavaScript and DOM storage on, wide viewport with
    * overview mode, single-column layout and plain WebViewClient/WebChromeClient instances. A null
    * WebView is skipped.
    */
   private static void initWebSettings(WebView webView) {
       if (webView != null) {
            WebSettings webSettings = webView.getSettings();
            webSettings.setJavaScriptEnabled(true);  //设置WebView是否支持执行JavaScript脚本，默认false
            webSettings.setLoadWithOverviewMode(true);//设置WebView是否使用预览模式加载界面文本。
            webSettings.setUseWideViewPort(true);//设置WebView是否使用宽视口加载界面。
            webSettings.setBuiltInZoomControls(false); //设置WebView是否使用其内置的变焦机制，该机制集合屏幕缩放控件使用，默认是false，不使用内置变焦机制。
            webSettings.setSupportZoom(true);//设置WebView是否支持使用屏幕控件或手势进行缩放，默认是true，支持缩放。
            webSettings.setPluginState(WebSettings.PluginState.OFF);//是否禁掉插件
            webSettings.setDomStorageEnabled(true);//启用DOM存储
            // setMixedContentMode exists only from API 21 on, hence the version check.
            if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
            }
            webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
            webView.setWebViewClient(new WebViewClient());
            webView.setWebChromeClient(new WebChromeClient());
        }
   }

    /**
     * Null or empty content returns before any settings are touched. The prefix test also matches
     * content beginning with "https", which is loaded as a URL too, while markup such as "<p>…"
     * goes through getNewContent.
     */
    public static void setWebViewUrl(WebView webView, String url) {
        if (TextUtils.isEmpty(url)){
            return;
        }
        initWebSettings(webView);
        if (url.startsWith("http")) {
            webView.loadUrl(url);
        }else{
            // loadDataWithBaseURL, unlike loadData, reads no '#' or '%' in the page as URL syntax.
            webView.loadDataWithBaseURL(null, getNewContent(url), "text/html", "UTF-8", null);
        }

    }
    private static String  setAttribute(String s,String attr, String key) {
        if (!s.contains(attr)) {
            return s;
        }
        String substring = s.substring(0,s.indexOf(attr));
        String substring2 = s.substring(s.indexOf(attr), s.length());
        substring2 = substring2.substring(substring2.indexOf(";"));
        return substring +attr+":"+key+substring2;
    }
    /**
     * Starts from jsoup's relaxed list and widens it. span, video and source tags are kept, every
     * tag keeps a style attribute and video keeps its playback attributes. Images may also use
     * data: sources, while video and source URLs are limited to http and https. Anything outside
     * the list is dropped by Jsoup.clean.
     */
    private static Safelist noticeSafelist() {
        return Safelist.relaxed()
                .addTags("span", "video", "source")
                .addAttributes(":all", "style")
                .addAttributes("video", "src", "controls", "width", "height", "poster")
                .addAttributes("source", "src", "type")
                .addProtocols("img", "src", "data")
                .addProtocols("video", "src", "http", "https")
                .addProtocols("video", "poster", "http", "https")
                .addProtocols("source", "src", "http", "https");
    }
    private static String getNewContent(String htmltext) {
        // Cleaning runs before parsing, so the rewrites below see only elements and styles the
        // safelist kept. Jsoup.parse wraps the fragment in a full html/head/body document, which
        // doc.toString returns at the end.
        Document doc = Jsoup.parse(Jsoup.clean(htmltext, noticeSafelist()));
        Elements elements = doc.getElementsByTag("img");
        for (Element element : elements) {
            // Sizes from the source are overwritten so each picture fits the view width.
            element.attr("width", "100%").attr("height", "auto");
        }
        //给视频设置自适应
        Elements video = doc.getElementsByTag("video");
        for (Element element : video) {
            element.attr("width", "100%").attr("height", "auto");
        }
        Elements element2 = doc.getElementsByTag("span");
        for (Element element : element2) {
            // The rewrite expects the style to end in exactly two digits followed by "px;". For
            // "font-size: 20px;" (16 chars), str is "font-size: ", the digits are "20" and the
            // tail is "px;", so the new style is "font-size: 56px;" because (int)(20 × 2.8) = 56.
            String style = element.attr("style");
            //得到span标签中style的属性值，即：font-size: 20px;
            if (style.contains("font-size")) {
                //字体比例，可根据UI需求修改
                double rate = 2.8;
                //将label中style属性的字体大小截取出来，即20
                //将label截取后的style属性保存，即：font-size：
                String str = style.substring(0, style.length() - 5);
                String substring = style.substring(style.length() - 5, style.length() - 3);
                Log.e("ssssssssssss",style+substring);
                int i;
                try {
                    // If font-size is not the last declaration, or the size has one digit (as in
                    // "font-size: 9px;", which yields " 9"), the two characters are not a number.
                    // parsing then throws, and the span keeps its original style.
                    i = Integer.valueOf(substring);
                } catch (NumberFormatException e) {
                    // style does not end with a two-digit size, leave it as is
                    continue;
                }
                //将20乘以比例，并拼接到label的style属性中
                element.attr("style", (str + ((int) (i * rate)) + style.substring(style.length() - 3, style.length())));
            }
        }
        // Returns the full serialized document, including the html, head and body wrapper that
        // Jsoup.parse added.
        return doc.toString();
    }
}

/*
 * Launches the NFC product detail screen and the notice detail screen with minimal JSON extras,
 * then inspects what each hands its WebView through Robolectric's WebView shadow. product and
 * notice build the payload each screen reads, and start launches the screen and returns its
 * WebView. The tests parse the loaded HTML with Jsoup to check the rewritten attributes. A URL
 * must reach loadUrl unchanged, while HTML goes through loadDataWithBaseURL.
 */
package com.bratadex.fwsy_common.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;

import com.alibaba.fastjson.JSON;
import com.bratadex.fwsy_common.R;
import com.bratadex.fwsy_common.bean.NoticeBean;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWebView;

/** What the product page and the notice page give their WebView: a URL as is, HTML rewritten for the phone. */
@RunWith(RobolectricTestRunner.class)
public class HtmlRewriteTest {

    private static WebView product(String modelStr) {
        // A minimal product payload with empty attachment and parameter lists; modelStr holds the
        // HTML or URL under test.
        JsonObject data = JsonParser.parseString("{securityNum:1,customer:{name:'c'},attachPram:[],"
                + "product:{name:'p',tvideoAttachmentList:[],tpictureAttachmentList:[]}}").getAsJsonObject();
        data.addProperty("modelStr", modelStr);
        JsonObject info = new JsonObject();
        info.addProperty("tid", "T");
        info.add("data", data);
        // The payload sits under data next to tid and goes in as the strinfo extra.
        return start(NFCDetailActivity.class, "strinfo", info.toString());
    }

    private static WebView notice(String content) {
        NoticeBean.NoticeInfo info = new NoticeBean.NoticeInfo();
        info.setNoticeTitle("t");
        info.setNoticeContent(content);
        // The notice is passed as fastjson text in the info extra.
        return start(NoticeDetailActivity.class, "info", JSON.toJSONString(info));
    }

    private static WebView start(Class<? extends Activity> screen, String extra, String json) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen).putExtra(extra, json);
        return Robolectric.buildActivity(screen, intent).setup().get().findViewById(R.id.webview);
    }

    @Test
    public void urlsAreLoadedAsTheyAre() {
        ShadowWebView web = shadowOf(product("https://h.example/p.html"));
        assertEquals("https://h.example/p.html", web.getLastLoadedUrl());
        // A URL must not also be loaded as data.
        assertNull(web.getLastLoadDataWithBaseURL());
        web = shadowOf(notice("http://h.example/n.html"));
        assertEquals("http://h.example/n.html", web.getLastLoadedUrl());
        assertNull(web.getLastLoadDataWithBaseURL());
    }

    @Test
    public void productHtmlIsFittedToTheScreenWidth() {
        WebView view = product("<p style=\"width:300px;color:#c00\">t</p><img src=\"a.png\" style=\"height:20px;width:50px\">"
                + "<video src=\"v.mp4\" poster=\"old.png\"></video>");
        ShadowWebView web = shadowOf(view);
        assertEquals("text/html", web.getLastLoadDataWithBaseURL().mimeType);
        // The product page also sets text zoom to 250 percent.
        assertEquals(250, view.getSettings().getTextZoom());
        Document doc = Jsoup.parse(web.getLastLoadDataWithBaseURL().data);
        // A fixed pixel width in an inline style becomes 100%, while the other declarations stay.
        assertEquals("width:100%;color:#c00", doc.selectFirst("p").attr("style"));
        assertEquals("100%", doc.selectFirst("img").attr("width"));
        assertEquals("auto", doc.selectFirst("img").attr("height"));
        // Images get width 100% and height auto attributes; in their style only the width changes
        // and height:20px stays.
        assertEquals("height:20px;width:100%", doc.selectFirst("img").attr("style"));
        // A video's poster is replaced with a fixed cover image, and its style is made full width.
        assertEquals("https://assets.example/app/anti-fake/cover.png", doc.selectFirst("video").attr("poster"));
        assertEquals("width:100%;height:auto;object-fit: fill", doc.selectFirst("video").attr("style"));
    }

    @Test
    public void noticeHtmlIsCleanedAndScaled() {
        ShadowWebView web = shadowOf(notice("<p onclick=\"steal()\">t<script>steal()</script><span style=\"font-size: 20px;\">a</span><b style=\"color:#c00\">c</b>"
                + "<span style=\"font-size: 9px;\">b</span></p><img src=\"data:image/png;base64,AAAA\">"
                + "<video src=\"https://h.example/v.mp4\" controls></video>"));
        String html = web.getLastLoadDataWithBaseURL().data;
        // Both the script element and the onclick attribute are gone from the output.
        assertFalse(html.contains("steal"));
        Document doc = Jsoup.parse(html);
        // Font sizes are scaled by value: 20px becomes 56px while 9px is left as it is, and other
        // inline styles are untouched.
        assertEquals("font-size: 56px;", doc.select("span").get(0).attr("style"));
        assertEquals("color:#c00", doc.selectFirst("b").attr("style"));
        assertEquals("font-size: 9px;", doc.select("span").get(1).attr("style"));
        // A data URI image source is kept and only sized to full width.
        assertEquals("data:image/png;base64,AAAA", doc.selectFirst("img").attr("src"));
        assertEquals("100%", doc.selectFirst("img").attr("width"));
        assertEquals("auto", doc.selectFirst("img").attr("height"));
        assertEquals("https://h.example/v.mp4", doc.selectFirst("video").attr("src"));
        assertEquals("100%", doc.selectFirst("video").attr("width"));
        // Videos keep their source and controls and get width 100%.
        assertTrue(doc.selectFirst("video").hasAttr("controls"));
    }
}

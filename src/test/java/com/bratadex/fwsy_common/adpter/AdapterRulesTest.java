/*
 * Binds the check-record and product-banner adapters directly, outside any RecyclerView, and reads
 * the bound views. Each position gets its own holder, created against a plain FrameLayout parent.
 * The records test checks the numbering, the channel text, the address fallback and the divider
 * rule. The banner test checks that stopping the adapter stops the video that a page started.
 */
package com.bratadex.fwsy_common.adpter;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.VideoView;

import com.bratadex.fwsy_common.R;
import com.bratadex.fwsy_common.bean.RecordBean;
import com.google.gson.Gson;
import com.youth.banner.Banner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowVideoView;

import java.util.ArrayList;
import java.util.List;

/** The rows of the check records list; the product banner's videos. */
@RunWith(RobolectricTestRunner.class)
public class AdapterRulesTest {

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void recordsAreNumberedNewestFirstWithChannelAndAddress() {
        // Gson reads this lenient JSON with unquoted keys and single quotes. The second record has
        // an empty address and the third none at all.
        RecordBean records = new Gson().fromJson("{rows:[{createTime:'t3',address:'杭州',productName:'p',type:'0'},"
                + "{createTime:'t2',address:'',productName:'p',type:'1'},{createTime:'t1',productName:'p',type:'0'}]}", RecordBean.class);
        RecordAdpter adapter = new RecordAdpter(RuntimeEnvironment.getApplication(), records.getRows());
        View[] rows = new View[3];
        for (int i = 0; i < rows.length; i++) {
            RecordAdpter.Holder holder = adapter.onCreateViewHolder(new FrameLayout(RuntimeEnvironment.getApplication()), 0);
            adapter.onBindViewHolder(holder, i);
            rows[i] = holder.itemView;
        }
        // Numbers count down from the list size: of 3 rows, position 0 shows 3 and position 2
        // shows 1.
        assertEquals("3", text(rows[0], R.id.itemt_tv_number));
        assertEquals("1", text(rows[2], R.id.itemt_tv_number));
        assertEquals("查验时间：t3", text(rows[0], R.id.item_tv_date));
        // type "0" maps to the app channel text and "1" to the mini-program one.
        assertEquals("查验渠道：验伪app", text(rows[0], R.id.item_tv_channel));
        assertEquals("查验渠道：微信小程序验伪", text(rows[1], R.id.item_tv_channel));
        assertEquals("杭州", text(rows[0], R.id.item_tv_adder));
        // An empty address and a missing one both show the location-permission fallback text.
        assertEquals("定位权限未授权，地址获取失败", text(rows[1], R.id.item_tv_adder));
        assertEquals("定位权限未授权，地址获取失败", text(rows[2], R.id.item_tv_adder));
        assertEquals(View.VISIBLE, rows[0].findViewById(R.id.view_line).getVisibility());
        // Only the last row hides its divider, and it uses INVISIBLE, so the divider still takes
        // up space.
        assertEquals(View.INVISIBLE, rows[2].findViewById(R.id.view_line).getVisibility());
    }

    @Test
    public void bannerStopsTheVideoThatPlays() {
        Context context = RuntimeEnvironment.getApplication();
        List<MyBannerAdapter.BannerListBean> videos = new ArrayList<>();
        for (int i = 0; i < 2; i++) {
            videos.add(new MyBannerAdapter.BannerListBean());
            videos.get(i).setVedio(true);
            // Both entries are marked as videos with local file URLs.
            videos.get(i).setUrl("file:///video" + i + ".mp4");
        }
        MyBannerAdapter2 adapter = new MyBannerAdapter2(context, videos, new Banner(context));
        View[] pages = new View[2];
        for (int i = 0; i < pages.length; i++) {
            MyBannerAdapter2.MyHolder holder = adapter.onCreateViewHolder(new FrameLayout(context), 0);
            adapter.onBindViewHolder(holder, i);
            pages[i] = holder.itemView;
        }
        pages[0].findViewById(R.id.im_start).performClick();
        // Once start is tapped, the VideoView is the first child of the page's player container.
        VideoView player = (VideoView) ((ViewGroup) pages[0].findViewById(R.id.player)).getChildAt(0);
        assertEquals(ShadowVideoView.START, shadowOf(player).getCurrentVideoState());
        // setVideoStop must reach the player that page 0 started.
        adapter.setVideoStop();
        assertEquals(ShadowVideoView.STOP, shadowOf(player).getCurrentVideoState());
    }
}

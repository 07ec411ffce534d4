/*
 * Feeds a banner carousel from the shared BannerListBean list using one layout that holds both an
 * image and a video area, and shows one or the other per slide. Tapping a video slide's start
 * button hides the cover, stops banner auto looping, attaches a fresh controller and plays the
 * URL. The controller's completion listener turns looping back on. setVideoStop releases whichever
 * player was last started and restores its cover.
 */
package com.bratadex.fwsy_common.adpter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.dueeeke.videocontroller.StandardVideoController;
import com.dueeeke.videoplayer.player.VideoView;
import com.bratadex.fwsy_common.R;
import com.youth.banner.Banner;
import com.youth.banner.adapter.BannerAdapter;

import java.util.List;

public class MyBannerAdapter2 extends BannerAdapter<MyBannerAdapter.BannerListBean, MyBannerAdapter2.MyHolder> {
    protected List<MyBannerAdapter.BannerListBean> mDataList;
    protected Context mContext;
    protected LayoutInflater mInflater;
    /**
     * Banner whose auto loop is paused while a video plays, so the carousel doesn't slide away
     * from it.
     */
    Banner mbanner;
    /**
     * The holder whose video was started last, so setVideoStop releases that player.
     */
    MyHolder holder;

    public MyBannerAdapter2(Context context, List<MyBannerAdapter.BannerListBean> datas, Banner mbanner) {
        super(datas);
        mContext = context;
        mDataList = datas;
        this.mbanner =mbanner;
    }

    @Override
    public MyHolder onCreateHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(mContext);
        View view = inflater.inflate(R.layout.item_banner, parent, false);
        return new MyHolder(view);
    }

    @Override
    public void onBindView(MyHolder holder, MyBannerAdapter.BannerListBean data, int position, int size) {
        // Only position is used; the bean is re-read from mDataList.
        setDatas(holder, position);
    }

    // 视频播放完成后恢复轮播
    StandardVideoController.OnCompletionListener listener = new StandardVideoController.OnCompletionListener() {
        @Override
        public void onCompletion() {
            Log.e("aaaaaaaaaa", "轮播");
            // Auto loop turns back on 3 s later, without holding up the thread that delivers completion.
            mbanner.postDelayed(() -> mbanner.isAutoLoop(true), 3000);

        }
    };

    private void setDatas(MyHolder holder, int position) {
        MyBannerAdapter.BannerListBean bean = mDataList.get(position);
        if (bean.isVedio()) {
            // Visibility is set in both branches because a holder may be reused between image and
            // video slides.
            holder.image.setVisibility(View.GONE);
            holder.rl_video.setVisibility(View.VISIBLE);
            // The cover is shown again on every bind, since a recycled holder may have hidden it
            // on an earlier tap.
            holder.rl_home.setVisibility(View.VISIBLE);
            Glide.with(mContext).setDefaultRequestOptions(new RequestOptions().frame(0).centerCrop()).load(bean.getUrl()).into(holder.im_home);
            holder.im_start.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    holder.rl_home.setVisibility(View.GONE);
                    MyBannerAdapter2.this.holder = holder;
                    // Re-enabled only by the completion listener passed to the controller below.
                    mbanner.isAutoLoop(false);
                    holder.mPlayer.setUrl(bean.getUrl());
                    // A new controller is built on each tap, and each one carries the shared
                    // completion listener.
                    StandardVideoController controller = new StandardVideoController(mContext, listener);
                    controller.addDefaultControlComponent("标题", false);
                    holder.mPlayer.setVideoController(controller);
                    holder.mPlayer.start();

                }
            });


        } else {
            holder.image.setVisibility(View.VISIBLE);
            holder.rl_video.setVisibility(View.GONE);
            Glide.with(mContext).load(bean.getUrl()).into(holder.image);
        }
    }


    public void setVideoStop() {
        if (holder != null && holder.mPlayer != null) {
            holder.mPlayer.release();
            // The cover goes back over the released player, so the slide looks as it did before
            // its start tap.
            holder.rl_home.setVisibility(View.VISIBLE);
        }
    }


    class MyHolder extends RecyclerView.ViewHolder {
        private ImageView image;
        private RelativeLayout rl_video;
        private VideoView mPlayer;
        private ImageView im_start;

        public MyHolder(View view) {
            super(view);
            this.image = view.findViewById(R.id.banner_iv);
            this.rl_video = view.findViewById(R.id.rl_video);
            mPlayer = view.findViewById(R.id.player);
            im_start = view.findViewById(R.id.im_start);
            im_home = view.findViewById(R.id.im_home);
            rl_home = view.findViewById(R.id.rl_home);
        }

        private ImageView im_home;
        private RelativeLayout rl_home;
    }
}

/*
 * Feeds a banner carousel with mixed video and image slides, picking the slide type from each
 * bean's video flag. onCreateHolder inflates a video or image layout by view type, and onBindView
 * sends the holder to setVideo or setImage by its class. A video slide shows a first-frame cover
 * from Glide until its start button hides the cover and plays the URL. The player of the last
 * bound video slide is kept so setVideoStop can release it. A static helper also grabs a single
 * frame from a video source.
 */
package com.bratadex.fwsy_common.adpter;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.dueeeke.videoplayer.player.VideoView;
import com.bratadex.fwsy_common.R;
import com.youth.banner.adapter.BannerAdapter;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class MyBannerAdapter extends BannerAdapter<MyBannerAdapter.BannerListBean, RecyclerView.ViewHolder> {

    protected Context mContext;
    /**
     * Player of the most recently bound video slide, reassigned on every video bind rather than on
     * start.
     */
    VideoView mPlayer;
    protected List<BannerListBean> mDataList = new ArrayList<>();
    protected LayoutInflater mInflater;
    /**
     * View types returned by getItemViewType and checked in onCreateHolder; any value other than
     * VEDIO gets the image layout.
     */
    public static final int VEDIO = 1;
    public static final int IMAGE = 2;

    public MyBannerAdapter(Context context, List<BannerListBean> datas) {
        super(datas);
        mContext = context;
        mDataList = datas;
        mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

    }

    @Override
    public int getItemViewType(int position) {
        //这里根据自己定义的 Item 布局来判断
        if (mDataList.get(position).isVedio()) {
            return VEDIO;
        } else {
            return IMAGE;
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateHolder(@NonNull ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        LayoutInflater inflater = LayoutInflater.from(mContext);
        if (viewType == VEDIO) {
            View view = inflater.inflate(R.layout.item_gsyvideopay, parent, false);
            holder = new VideoHolder(view);

        } else {
            View view = inflater.inflate(R.layout.item_banner_image, parent, false);
            holder = new ImageHolder(view);
        }
        return holder;
    }

    @Override
    public void onBindView(RecyclerView.ViewHolder holder, BannerListBean data, int position, int size) {
        if (holder instanceof VideoHolder) {
            setVideo(holder, data, position, size);
        } else {
            setImage(holder, data, position, size);
        }

    }

    private void setImage(RecyclerView.ViewHolder holder, BannerListBean data, int position, int size) {
        ImageView image = ((ImageHolder) holder).image;
        // Loading into the same ImageView replaces any earlier request on it, so recycled slides
        // show the new URL.
        Glide.with(holder.itemView)
                .load(data.getUrl())
                .into(image);
    }

    private void setVideo(RecyclerView.ViewHolder holder, BannerListBean data, int position, int size) {
        // frame(0) tells Glide to decode the video frame at time 0 as the cover, center-cropped
        // into im_home.
        Glide.with(mContext).setDefaultRequestOptions(new RequestOptions().frame(0).centerCrop()).load(data.getUrl()).into(((VideoHolder) holder).im_home);
        mPlayer = ((VideoHolder) holder).mPlayer;
        ((VideoHolder) holder).mPlayer.setUrl(data.getUrl());
        ((VideoHolder) holder).im_start.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((VideoHolder) holder).rl_home.setVisibility(View.GONE);
                ((VideoHolder) holder).mPlayer.start();

            }
        });
    }

    @Override
    public int getItemCount() {
        return mDataList.size();
    }


    class VideoHolder extends RecyclerView.ViewHolder {
        ImageView im_home;
        RelativeLayout rl_home;
        VideoView mPlayer;
        ImageView im_start;

        public VideoHolder(View view) {
            super(view);
            mPlayer = view.findViewById(R.id.player);
            im_start = view.findViewById(R.id.im_start);
            im_home = view.findViewById(R.id.im_home);
            rl_home = view.findViewById(R.id.rl_home);
        }
    }

    class ImageHolder extends RecyclerView.ViewHolder {
        private ImageView image;

        public ImageHolder(View view) {
            super(view);
            this.image = view.findViewById(R.id.banner_iv);
        }

    }

    public void setVideoStop() {
        if (mPlayer != null) {
            mPlayer.release();
        }
    }

    public static class BannerListBean {

        private String url;
        /**
         * Defaults to false, so a bean counts as an image unless setVedio(true) is called.
         */
        private boolean Vedio = false;

        public boolean isVedio() {
            return Vedio;
        }

        public void setVedio(boolean vedio) {
            Vedio = vedio;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }
    }


    /**
     * Reads one frame from the given source with MediaMetadataRetriever; release runs in finally,
     * so the retriever is freed whether or not setDataSource or getFrameAtTime throws.
     */
    public static Bitmap createVideoThumbnail(String url) {
        MediaMetadataRetriever media = new MediaMetadataRetriever();
        try {
            media.setDataSource(url);
            return media.getFrameAtTime();
        } finally {
            try {
                // release declares IOException on newer platform versions; it is ignored because
                // the frame is already obtained or the call has already failed.
                media.release();
            } catch (IOException ignored) {
            }
        }
    }

}

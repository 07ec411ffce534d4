/*
 * Lists notices with their title, synopsis and publish time, and opens a detail screen on tap. The
 * tapped NoticeInfo is serialized to JSON with fastjson and passed as the "info" extra of a
 * NoticeDetailActivity intent, so that screen must read and parse that key.
 */
package com.bratadex.fwsy_common.adpter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.bratadex.fwsy_common.R;
import com.bratadex.fwsy_common.bean.NoticeBean;
import com.bratadex.fwsy_common.ui.NoticeDetailActivity;

import java.util.ArrayList;

public class NoticeAdpter extends RecyclerView.Adapter<NoticeAdpter.Holder> {

    private Context context;
    /**
     * Held by reference; row count and bound data follow whatever the caller puts in this list.
     */
    ArrayList<NoticeBean.NoticeInfo> lists;
    public NoticeAdpter(Context context, ArrayList<NoticeBean.NoticeInfo> lists) {
        this.context = context;
        this.lists  =lists;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        View  view = LayoutInflater.from(context).inflate(R.layout.item_notice,parent,false);
        return new Holder(view);
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
           // Binding is delegated to the holder, which looks the item up again by position.
           holder.setData(position);
    }

    @Override
    public int getItemCount() {
        return lists.size();
    }

    public class Holder extends RecyclerView.ViewHolder{
        TextView tv_title;
        TextView  tv_body;
        TextView  tv_created_time;
        RelativeLayout  rl_notice;

        public Holder(View view) {
            super(view);
            tv_title =  view.findViewById(R.id.tv_title);
            tv_body =  view.findViewById(R.id.tv_body);
            tv_created_time = view.findViewById(R.id.tv_created_time);
            rl_notice  = view.findViewById(R.id.rl_notice);
        }

        public void setData(int position) {
            NoticeBean.NoticeInfo info = lists.get(position);
            tv_title.setText(info.getNoticeTitle());
            tv_body.setText(info.getSynopsis());
            tv_created_time.setText("发布时间："+info.getCreateTime());
            // A new listener on each bind captures that row's info, so a recycled row opens the
            // notice it now shows.
            rl_notice.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Serialized at tap time, so the detail screen gets the info's fields as they
                    // are when the row is tapped.
                    String str = JSON.toJSONString(info);
                    Intent intent = new Intent(context,NoticeDetailActivity.class);
                    intent.putExtra("info",str);
                    context.startActivity(intent);
                }
            });

        }
    }
}

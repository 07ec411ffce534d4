/*
 * Lists verification records with a count-down index, product name, address, check time and
 * channel, and a divider line under most rows. All row text is set in the holder's setData, which
 * reads the item by position from the shared list.
 */
package com.bratadex.fwsy_common.adpter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bratadex.fwsy_common.R;
import com.bratadex.fwsy_common.bean.RecordBean;

import java.util.ArrayList;

public class RecordAdpter extends RecyclerView.Adapter<RecordAdpter.Holder> {

    private Context context;
    ArrayList<RecordBean.RecordInfoBean> list;
    public RecordAdpter(Context context, ArrayList<RecordBean.RecordInfoBean> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public RecordAdpter.Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_record,parent,false);
        return new Holder(view);
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
           holder.setData(position);
    }

    @Override
    public int getItemCount() {
        return list.size();
    }


    public class Holder  extends  RecyclerView.ViewHolder{
        TextView tv_number;
        TextView  tv_productName;
        TextView  tv_date;
        TextView  tv_channel;
        TextView  tv_adder;
        View  view_line;

        public Holder(View view) {
            super(view);
            tv_number  = view.findViewById(R.id.itemt_tv_number);
            tv_productName = view.findViewById(R.id.item_tv_productName);
            tv_date = view.findViewById(R.id.item_tv_date);
            tv_channel = view.findViewById(R.id.item_tv_channel);
            tv_adder =view.findViewById(R.id.item_tv_adder);
            view_line = view.findViewById(R.id.view_line);
        }


        public void setData(int position) {
            RecordBean.RecordInfoBean bean =  list.get(position);
            // Numbers count down from the list size: with 5 records, position 0 shows 5 and
            // position 4 shows 1. The concatenation makes the number a String for setText, since
            // an int argument would be read as a resource id.
            tv_number.setText(list.size()-position+"");
            tv_productName.setText(bean.getProductName());

            String string =bean.getAddress();
            // A null or empty address gets a message saying location permission was not granted
            // and the address lookup failed.
            if (TextUtils.isEmpty(string)){
                tv_adder.setText("定位权限未授权，地址获取失败");
            }
            else {
                tv_adder.setText(string);
            }

            tv_date.setText("查验时间："+bean.getCreateTime());

            String type = bean.getType();
            // Only "0" (the verification app) and "1" (the WeChat mini program) are mapped; other
            // values don't set the channel text.
            if (type.equals("0")){
                tv_channel.setText("查验渠道：验伪app");
            }
            else if (type.equals("1")){
                tv_channel.setText("查验渠道：微信小程序验伪");
            }

            // The divider shows only for positions below size - 2: with 5 records, rows 0 to 2 get
            // it, and rows 3 and 4 hide it while keeping its space.
            if (position<list.size()-2){
                view_line.setVisibility(View.VISIBLE);
            }
            else {
                view_line.setVisibility(View.INVISIBLE);
            }

        }
    }
}

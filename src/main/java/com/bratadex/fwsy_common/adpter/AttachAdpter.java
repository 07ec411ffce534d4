/*
 * Shows a list of parameter name and value pairs, one row per item, binding each position's name
 * and value into two text views that are found once per holder.
 */
package com.bratadex.fwsy_common.adpter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bratadex.fwsy_common.R;
import com.bratadex.fwsy_common.bean.VerityBean;

import java.util.List;

public class AttachAdpter extends RecyclerView.Adapter<AttachAdpter.Myholer> {
    private Context context;
    private List<VerityBean.verityInfo.verityInfoData.APram> list;

    public AttachAdpter(Context context, List<VerityBean.verityInfo.verityInfoData.APram> list) {

        this.context = context;
        this.list = list;
    }

    @Override
    public Myholer onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with no parent, so the item layout's root layout_ attributes are not applied
        // and the layout manager's default row params are used.
        View view = LayoutInflater.from(context).inflate(R.layout.item_attach, null);
        return new Myholer(view);
    }

    @Override
    public void onBindViewHolder(Myholer holder, int position) {
        VerityBean.verityInfo.verityInfoData.APram pram = list.get(position);
        holder.tv_name.setText(pram.getParameterName());
        holder.tv_value.setText(pram.getParameterValue());

    }

    @Override
    public int getItemCount() {
        // Row count follows the supplied list, which the adapter holds by reference rather than
        // copying.
        return list.size();
    }

    public class Myholer extends RecyclerView.ViewHolder {
        private TextView tv_name;
        private TextView tv_value;

        public Myholer(View view) {
            super(view);
            tv_name = view.findViewById(R.id.item_attchName);
            tv_value = view.findViewById(R.id.item_attchValue);
        }
    }


}

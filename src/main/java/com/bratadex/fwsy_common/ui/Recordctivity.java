/*
 * Shows a list of records for the user id passed in the launching intent, with a total count and
 * the first row's time and address in a header. initView wires the toolbar and binds a
 * RecordAdpter to the activity's own list, and initData sends one securityInfo request through the
 * presenter. The presenter answers through securityInfoSucceed or securityInfoEorr. The success
 * path refills that same list in place, so the adapter picks up the new rows after
 * notifyDataSetChanged.
 */
package com.bratadex.fwsy_common.ui;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.gyf.immersionbar.ImmersionBar;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.bratadex.fwsy_common.R;
import com.bratadex.fwsy_common.adpter.RecordAdpter;
import com.bratadex.fwsy_common.base.BaseMvpActivity;
import com.bratadex.fwsy_common.bean.RecordBean;
import com.bratadex.fwsy_common.presenter.RecordPresenter;
import com.bratadex.fwsy_common.utils.ToastUtils;
import com.bratadex.fwsy_common.view.RecordView;

import java.util.ArrayList;
import java.util.HashMap;

public class Recordctivity extends BaseMvpActivity<RecordPresenter>implements RecordView {
    @BindView(R.id.record_toolbar)
    Toolbar record_toolbar;
    @BindView(R.id.tv_tatal)
    TextView tv_tatal;
    @BindView(R.id.tv_record_time)
    TextView tv_record_time;
    @BindView(R.id.tv_record_addr)
    TextView tv_record_addr;
    @BindView(R.id.srl_control)
    SmartRefreshLayout srl_control;
    @BindView(R.id.recyler)
    RecyclerView recyler;
    /**
     * Shared by reference with the adapter created in initView, so it is changed in place with
     * clear and addAll; assigning a new list here would leave the adapter showing the old one.
     */
    ArrayList<RecordBean.RecordInfoBean> list = new ArrayList<>();
    RecordAdpter adpter;
    int count=1;

    @Override
    protected void initView() {
        ImmersionBar.with(this).statusBarDarkFont(true, 0.2f).init();
        record_toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        recyler.setLayoutManager(new LinearLayoutManager(this));
        adpter=new RecordAdpter(this,list);
        recyler.setAdapter(adpter);

    }

    @Override
    protected void initData() {
        // The extra read as tid is sent under the uid key; if the extra is absent, null is stored,
        // which HashMap accepts.
        String tid=getIntent().getStringExtra("tid");
        HashMap<String,String> map=new HashMap<>();
        map.put("uid",tid);
        map.put("type","0");
        // type is fixed to "0"; the reply arrives later through securityInfoSucceed or
        // securityInfoEorr.
        mvpPresenter.securityInfo(map);
        srl_control.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshLayout) {
                srl_control.setEnableLoadmore(true);
                count++;
                srl_control.finishLoadmore();
            }
        });

    }

    @Override
    protected int getLayout() {
        return R.layout.activity_record;
    }

    @Override
    protected RecordPresenter createPresenter() {
        return new RecordPresenter(this);
    }

    @Override
    public boolean isState() {
        return true;
    }

    @OnClick(R.id.im_back)
    public void OnBackClick(){
        finish();
    }

    @Override
    public void securityInfoSucceed(RecordBean recordBean) {
        // Only code 200 counts as success; any other code shows the server's msg as a toast and
        // leaves the list and header untouched.
        if (recordBean.getCode()==200){
            list.clear();
            // The total is shown as the response reports it, independent of how many rows came
            // back, e.g. total 25 with 10 rows.
            int total = recordBean.getTotal();
            tv_tatal.setText(String.valueOf(total));
            ArrayList<RecordBean.RecordInfoBean> rows = recordBean.getRows();
            if(rows.size()>0){
                // The header reflects the first row only; an empty createTime gives an empty
                // label, and an empty address is replaced by a fixed notice text.
                RecordBean.RecordInfoBean recordInfoBean = rows.get(0);
                String createTime = recordInfoBean.getCreateTime();
                tv_record_time.setText(TextUtils.isEmpty(createTime)?"":createTime);
                String address = recordInfoBean.getAddress();
                tv_record_addr.setText(TextUtils.isEmpty(address)?"定位权限未授权，地址获取失败":address);

                // Rows are added after the clear above, so each successful reply replaces the list
                // contents instead of accumulating them.
                list.addAll(rows);
                adpter.notifyDataSetChanged();
            }





        }else {
            ToastUtils.showToast(recordBean.getMsg());
        }
    }

    @Override
    public void securityInfoEorr(String string) {
        ToastUtils.showToast("网络错误");
    }
}

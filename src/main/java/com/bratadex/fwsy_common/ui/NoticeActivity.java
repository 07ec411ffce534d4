/*
 * Shows a list of notices fetched through NoticePresenter, switching between three panels: the
 * RecyclerView list, the empty-state layout ll_nobody and the no-network panel rl_wifi. initData
 * ties the adapter to the shared lists field and, when the device is online, asks the presenter
 * for the list. The tv_rnew click repeats the same check and request. The presenter answers
 * through selectNoticeListSucceed, which appends results to lists and refreshes the adapter, or
 * through selectNoticeListEorr, which falls back to the retry panel.
 */
package com.bratadex.fwsy_common.ui;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.gyf.immersionbar.ImmersionBar;
import com.bratadex.fwsy_common.R;
import com.bratadex.fwsy_common.adpter.NoticeAdpter;
import com.bratadex.fwsy_common.base.BaseMvpActivity;
import com.bratadex.fwsy_common.bean.NoticeBean;
import com.bratadex.fwsy_common.presenter.NoticePresenter;
import com.bratadex.fwsy_common.utils.NetWorkUtils;
import com.bratadex.fwsy_common.utils.ToastUtils;
import com.bratadex.fwsy_common.view.NoticeView;

import java.util.ArrayList;

public class NoticeActivity  extends BaseMvpActivity<NoticePresenter> implements NoticeView {
     @BindView(R.id.rectangles)
      RecyclerView rectangles;
    @BindView(R.id.ll_nobody)
    LinearLayout ll_nobody;
    @BindView(R.id.notice_toolbar)
    Toolbar notice_toolbar;
    @BindView(R.id.rl_wifi)
    RelativeLayout rl_wifi;
    @BindView(R.id.tv_rnew)
    TextView tv_rnew;
    /**
     * Built once in initData over lists and reading that same list, so new results appear by
     * changing lists and calling notifyDataSetChanged rather than by building a new adapter.
     */
    NoticeAdpter adpter;
     ArrayList<NoticeBean.NoticeInfo> lists = new ArrayList<>();
     @Override
     protected int getLayout() {
          return R.layout.activity_notice;
     }
     @OnClick(R.id.im_back)
     public void OnClickBack() {
          finish();
     }
     @Override
     protected void initData() {
          // The layout manager and adapter are set before the request below, so a response from
          // that request finds adpter already created.
          rectangles.setLayoutManager(new LinearLayoutManager(this));
          adpter = new NoticeAdpter(this,lists);
          rectangles.setAdapter(adpter);
          if (NetWorkUtils.isNetworkConnected(NoticeActivity.this)){
               rl_wifi.setVisibility(View.GONE);
               rectangles.setVisibility(View.VISIBLE);
               ll_nobody.setVisibility(View.GONE);
               // In the online branch the list is shown and the other two panels hidden before the
               // request; the callbacks then choose the final panel. The id and type arguments are
               // passed as fixed literals.
               mvpPresenter.selectNoticeList(47281108034781184L,"2");
          }else{
               rl_wifi.setVisibility(View.VISIBLE);
               rectangles.setVisibility(View.GONE);
               ll_nobody.setVisibility(View.GONE);
          }

     }

     @Override
     protected void initView() {
          ImmersionBar.with(this).statusBarDarkFont(true,0.2f).init();
          notice_toolbar.setNavigationOnClickListener(new View.OnClickListener() {
               @Override
               public void onClick(View view) {
                    finish();
               }
          });
          // Retry uses the same branching as initData and adds a network-error toast when still
          // offline; it reuses the existing adapter and list.
          tv_rnew.setOnClickListener(new View.OnClickListener() {
               @Override
               public void onClick(View view) {
                    if (NetWorkUtils.isNetworkConnected(NoticeActivity.this)){
                         rl_wifi.setVisibility(View.GONE);
                         rectangles.setVisibility(View.VISIBLE);
                         ll_nobody.setVisibility(View.GONE);
                         mvpPresenter.selectNoticeList(47281108034781184L,"2");
                    }else{
                         ToastUtils.showToast("网络异常，请检测后重试");
                         rl_wifi.setVisibility(View.VISIBLE);
                         rectangles.setVisibility(View.GONE);
                         ll_nobody.setVisibility(View.GONE);
                    }
               }
          });
     }

     @Override
     protected NoticePresenter createPresenter() {
          return new NoticePresenter(this);
     }

     @Override
     public void selectNoticeListSucceed(NoticeBean bean) {
          // Results are appended to the list the adapter holds, and the size after appending picks
          // the panel: for example, an empty data list on the first load leaves size 0 and shows
          // ll_nobody.
          lists.addAll(bean.getData());
          if (lists.size()>0){
               rectangles.setVisibility(View.VISIBLE);
               ll_nobody.setVisibility(View.GONE);
               // The adapter is told to redraw only in this branch; when the list is empty it
               // stays hidden, so there is nothing to redraw.
               adpter.notifyDataSetChanged();
          }else{
               rectangles.setVisibility(View.GONE);
               ll_nobody.setVisibility(View.VISIBLE);
          }
     }

     @Override
     public void selectNoticeListEorr(String message) {
          // A failed request shows the retry panel.
          ToastUtils.showToast(message);
          rl_wifi.setVisibility(View.VISIBLE);
          rectangles.setVisibility(View.GONE);
          ll_nobody.setVisibility(View.GONE);
     }
}

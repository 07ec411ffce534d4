/*
 * Delivers a notice-list query's result: a NoticeBean, or an error message.
 */
package com.bratadex.fwsy_common.view;

import com.bratadex.fwsy_common.bean.NoticeBean;

public interface NoticeView {
    void selectNoticeListEorr(String eorr);
    void selectNoticeListSucceed(NoticeBean noticeBean);
}

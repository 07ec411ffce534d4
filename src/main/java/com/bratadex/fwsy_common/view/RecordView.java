/*
 * Delivers a security-info query's result: a RecordBean, or an error message.
 */
package com.bratadex.fwsy_common.view;

import com.bratadex.fwsy_common.bean.RecordBean;

public interface RecordView {
    void securityInfoSucceed(RecordBean recordBean);
    void securityInfoEorr(String eorr);
}

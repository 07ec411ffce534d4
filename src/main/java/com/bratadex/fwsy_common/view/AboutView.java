/*
 * Receives a version check's outcome: a VersionBean on success, else an error string.
 */
package com.bratadex.fwsy_common.view;

import com.bratadex.fwsy_common.bean.VersionBean;

public interface AboutView {
    void updateVersionSucces(VersionBean versionBean);
    void updateVersionEorr(String eorr);
}

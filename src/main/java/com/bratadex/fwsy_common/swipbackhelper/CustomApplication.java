package com.bratadex.fwsy_common.swipbackhelper;

import android.app.Application;

/**
 * An Application subclass with no members, so it keeps the default behavior.
 */
public class CustomApplication extends Application {
}

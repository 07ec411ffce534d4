/** Stand-in for PersistentCookieJar's ClearableCookieJar (not served as a usable jar): an OkHttp CookieJar. */
package com.franmontiel.persistentcookiejar;

import okhttp3.CookieJar;

public interface ClearableCookieJar extends CookieJar {
}

/*
 * Declares the Retrofit service interface. Each method maps to one endpoint path, resolved against
 * BASE_URL, and returns an RxJava Observable of a response bean. Form-encoded POSTs send their map
 * entries as form fields, and GETs send maps or single arguments as query parameters. updateUser
 * instead sends a RequetBean as the request body, serialized by the converter Retrofit is built
 * with. Because every path begins with a slash, it replaces any path in the base URL rather than
 * being appended to it.
 */
package com.bratadex.fwsy_common.net;

import com.bratadex.fwsy_common.BodyBean;
import com.bratadex.fwsy_common.bean.BindBean;
import com.bratadex.fwsy_common.bean.CancelAccountBean;
import com.bratadex.fwsy_common.bean.LoginBean;
import com.bratadex.fwsy_common.bean.LoginSwitchBean;
import com.bratadex.fwsy_common.bean.NoticeBean;
import com.bratadex.fwsy_common.bean.RecordBean;
import com.bratadex.fwsy_common.bean.RequetBean;
import com.bratadex.fwsy_common.bean.UserInfoBean;
import com.bratadex.fwsy_common.bean.VerityBean;
import com.bratadex.fwsy_common.bean.VersionBean;

import java.util.Map;

import retrofit2.http.Body;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

import rx.Observable;

public interface MyApi {
    /**
     * Read once when the interface initializes, from the app.baseUrl system property, with a fixed
     * fallback. BaseUrlInterceptor also uses it to redirect requests marked with url_name.
     */
    String BASE_URL=System.getProperty("app.baseUrl", "https://server.example:8444");

    /**
     * Path prefix constant; inspect below resolves to "/api/inspect".
     */
    String APP_DO_API="/api/";

    /**
     * A plain path string, not bound to any service method.
     */
    String inspect=APP_DO_API+"inspect";

    //注册
    @POST("/app/register")
    @FormUrlEncoded
    Observable<LoginBean> Toregister(@FieldMap Map<String,Object> map);

    //登录，获取用户信息
    @POST("/app/login")
    @FormUrlEncoded
    Observable<LoginBean> ToLogin(@FieldMap Map<String,Object> map);
    //发送短信
    @GET("/app/sendSMS")
    Observable<LoginBean> sendSMS(@Query("accountNumber") String accountNumber);
    //获取notice
    @GET("/app/getNotice")
    Observable<NoticeBean>getNotice(@Query("customerId") long customerId,@Query("terminal")String terminal);
    //获取notice列表
    @GET("/app/selectNoticeList")
    Observable<NoticeBean>selectNoticeList(@Query("customerId") long customerId,@Query("terminal")String terminal);
    //version
    @GET("/app/updateVersion")
    Observable<VersionBean>updateVersion(@QueryMap Map<String, Object> map);

    //获取随机数
    @GET("/app/getRandom")
    Observable<BodyBean> getRandom();

    //get用户信息
    @GET("/app/getInfo")
    Observable<UserInfoBean>getInfo(@Query("id")long customerId);

    //注销账号
    @GET("/app/cancelAccount")
    Observable<CancelAccountBean>cancelAccount(@Query("id")long customerId);

    //verity
    @GET("/app/verity")
    Observable<VerityBean>verity(@QueryMap Map<String, Object> map);
    //verityDenseTube
    @GET("/app/verityDenseTube")
    Observable<VerityBean>verityDenseTube(@QueryMap Map<String, Object> map);

    //updatePassword
    @POST("/app/updatePassword")
    @FormUrlEncoded
    Observable<LoginBean> updatePassword(@FieldMap Map<String,Object> map);

    //ThirdPartyLogin
    @POST("/app/thirdPartyCheck")
    @FormUrlEncoded
    Observable<LoginBean> thirdPartyCheck(@FieldMap Map<String,Object> map);

    //更新用户信息
    @PUT("/app")
    Observable<LoginBean> updateUser(@Body RequetBean body);
    //是否开启短信登录
    @GET("/app/getLoginSwitch")
    Observable<LoginSwitchBean> getLoginSwitch(@Query("customerId") long customerId);
    //获取随机数
    @GET("/app/getJMRandom")
    Observable<BodyBean> getJMRandom();
    //绑定手机号
    @GET("/app/bindPhone")
    Observable<BindBean> bindPhone(@Query("accountNumber")String accountNumber,
                                       @Query("code")String code,
                                       @Query("id")long customerId,
                                       @Query("customerId")long customerId1);
    //绑定三方账号
    @GET("/app/bindThirdParty")
    Observable<BindBean> bindThirdParty(@Query("customerId")long customerId,
                                        @Query("openSrc")String openSrc,
                                        @Query("openId")String openId);

    /**
     * Every map entry is sent as a String query parameter, and the response is parsed as a
     * RecordBean.
     */
    @GET("/app/securityInfo")
    Observable<RecordBean> securityInfo(@QueryMap Map<String, String> map);

}

/*
 * Shows and edits the signed-in user's profile: avatar, nickname, bound phone number and WeChat
 * binding, plus logout and account cancellation. onStart checks the stored login flag, exchanges
 * any pending WeChat code for an openid, and asks UserPresenter for the profile of the stored user
 * id. The presenter answers through the UserView callbacks, which fill the views. An avatar change
 * runs picker or camera, then onActivityResult, uploadMultiFile, uploadSucced, updateUser and
 * updateUserSuccess, which reloads the profile. The id field, read from preferences and then
 * replaced by the server's value, is used by every presenter request and must parse as a long.
 */
package com.bratadex.fwsy_common.wxapi;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.gyf.immersionbar.ImmersionBar;
import com.bratadex.fwsy_common.Constants;
import com.bratadex.fwsy_common.MyApplication;
import com.bratadex.fwsy_common.R;
import com.bratadex.fwsy_common.base.BaseMvpActivity;
import com.bratadex.fwsy_common.bean.BindBean;
import com.bratadex.fwsy_common.bean.CancelAccountBean;
import com.bratadex.fwsy_common.bean.FileBean;
import com.bratadex.fwsy_common.bean.LoginBean;
import com.bratadex.fwsy_common.bean.RequetBean;
import com.bratadex.fwsy_common.bean.UserInfoBean;
import com.bratadex.fwsy_common.presenter.UserPresenter;
import com.bratadex.fwsy_common.ui.EditActivity;
import com.bratadex.fwsy_common.ui.LoginActivity;
import com.bratadex.fwsy_common.ui.SetPwbActivity;
import com.bratadex.fwsy_common.ui.weight.ActionSheetDialog;
import com.bratadex.fwsy_common.ui.weight.CommonDialog;
import com.bratadex.fwsy_common.ui.weight.MyDialog;
import com.bratadex.fwsy_common.ui.weight.RoundImageView;
import com.bratadex.fwsy_common.ui.weight.loadDialogUtils;
import com.bratadex.fwsy_common.utils.CommonUtil;
import com.bratadex.fwsy_common.utils.DialogUtils;
import com.bratadex.fwsy_common.utils.NetWorkUtils;
import com.bratadex.fwsy_common.utils.PreferencesUtils;
import com.bratadex.fwsy_common.utils.ToastUtils;
import com.bratadex.fwsy_common.view.UserView;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.File;
import java.util.HashMap;
import java.util.UUID;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements UserView to receive presenter results, and OnClickListener for the seven rows
 * registered in initView.
 */
public class UserActivity extends BaseMvpActivity<UserPresenter> implements UserView,View.OnClickListener {
    @BindView(R.id.user_toolbar)
    Toolbar user_toolbar;
    @BindView(R.id.rl_setpwd)
    RelativeLayout rl_setpwd;
    @BindView(R.id.tv_outlogin)
    TextView tv_outlogin;
    @BindView(R.id.im_avtor)
    RoundImageView im_avtor;
    @BindView(R.id.tv_nice)
    TextView tv_nice;
    @BindView(R.id.tv_iphone_number)
    TextView tv_iphone_number;
    @BindView(R.id.tv_wechat)
    TextView tv_wechat;
    @BindView(R.id.im_enter)
    ImageView im_enter;
    @BindView(R.id.ll_edit)
    LinearLayout ll_edit;
    @BindView(R.id.rl_cancellogin)
    RelativeLayout rl_cancellogin;
    @BindView(R.id.rl_bind_iphne)
    RelativeLayout rl_bind_iphne;
    @BindView(R.id.rl_bind_wechat)
    RelativeLayout rl_bind_wechat;

    //判断登录状态
    private boolean istate;
    //id
    private String id;
    //手机号
    private String loginName;
    //三方登录
    private String tappOtherUser;
    //微信openid
    private String openid;
    /**
     * Kept in a field so that initDialog can dismiss an earlier instance before building a new
     * one.
     */
    private CommonDialog dialog;
    /**
     * The photo being uploaded. The camera branch sets it before launching the capture, and
     * onActivityResult reads it back when the camera returns, so it must hold its value between
     * those two calls. The gallery branch replaces it with the picked file, and a cancelled
     * capture sets it to null.
     */
    private java.io.File mCurrentPhotoFile;
    /**
     * Loading dialog created in onActivityResult and handed to the presenter; every upload and
     * update callback dismisses it if it is non-null.
     */
    private Dialog mDialog;
    /**
     * Storage permission checked before opening the gallery; only index 0 is read.
     */
    String[] permissions = { Manifest.permission.WRITE_EXTERNAL_STORAGE };
    /**
     * Used by showPermissionDialog, which dismisses and replaces it on each call; showDialog
     * declares its own local variable with the same name instead.
     */
    MyDialog mMyDialog;

    /**
     * Sets a dark status-bar font, makes the toolbar's navigation icon close the screen, and
     * routes every clickable row to onClick.
     */
    @Override
    protected void initView() {
        ImmersionBar.with(this)
                .statusBarDarkFont(true, 0.2f)
                .init();
        user_toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        rl_setpwd.setOnClickListener(this);
        tv_outlogin.setOnClickListener(this);
        im_avtor.setOnClickListener(this);
        ll_edit.setOnClickListener(this);
        rl_cancellogin.setOnClickListener(this);
        rl_bind_iphne.setOnClickListener(this);
        rl_bind_wechat.setOnClickListener(this);

    }
    @Override
    protected void initData() {
    }
    /**
     * Requests storage access with code 321, the only code that onRequestPermissionsResult acts
     * on.
     */
    private void startRequestPermission() {
        //version >6.0 动态请求
        String[] permissions = { Manifest.permission.WRITE_EXTERNAL_STORAGE };
        ActivityCompat.requestPermissions(this,permissions , 321);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The camera request made with code 1 in onClick gets no follow-up here, so after granting
        // it the user has to tap the camera item again.
        if (requestCode == 321) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                // A grant opens the same image picker as the already-granted path; an empty result
                // array or a denial shows the dialog that points to system settings.
                if (grantResults.length > 0 && grantResults[0] ==   PackageManager.PERMISSION_GRANTED) {
                    Intent intent = new Intent(Intent.ACTION_PICK);
                    intent.setType("image/*");
                    startActivityForResult(intent, Constants.PHOTO_REQUEST_GALLERY);
                }else{
                    showPermissionDialog();
                }
            }
        }
    }

    /**
     * Always returns true for this screen.
     */
    @Override
    public boolean isState() {
        return true;
    }
    @Override
    protected void onStart() {
        super.onStart();
        istate = PreferencesUtils.getBoolean(this, "istate", false);
        if (!istate){
            finish();
        }
        // A non-empty Constants.WeXCode is treated as a pending WeChat authorization code. It is
        // cleared on a successful bind in bindThirdPartySuccess, or on failure in getAccess_token.
        if (!TextUtils.isEmpty(Constants.WeXCode)){
            getAccess_token(Constants.WeXCode);
        }
        if (NetWorkUtils.isNetworkConnected(this)){
            id = PreferencesUtils.getString(UserActivity.this, "userid", "");
            // With no stored user id, no profile request is sent.
            if (!TextUtils.isEmpty(id)){
                mvpPresenter.getInfo(Long.valueOf(id));
            }
        }else{
            // When offline, shows the no-network dialog, with lensater as its retry action.
            DialogUtils.NoWifiDialogShow(this,lensater);
        }
    }
    /**
     * Retry callback. It reads the id with a default of "0", so Long.valueOf still receives a
     * number when no id is stored.
     */
    DialogUtils.Lensater lensater=new DialogUtils.Lensater() {
        @Override
        public void OnLensater() {
            id = PreferencesUtils.getString(UserActivity.this, "userid", "0");
            mvpPresenter.getInfo(Long.valueOf(id));
        }
    };
    @Override
    protected int getLayout() {
        return R.layout.activity_user;
    }

    @Override
    protected UserPresenter createPresenter() {
        return new UserPresenter(this);
    }
    /**
     * Fills the views only when the code is 200 and data is present. It also overwrites id with
     * the server's value, which later requests then use.
     */
    @Override
    public void getInfoSuccess(UserInfoBean bean) {
        if (bean.getCode()==200){
            UserInfoBean.User user = bean.getData();
            if (user != null){
                //用户id
                id = user.getId();
                String avatar = user.getAvatar();
                // Loads the avatar with a circle crop; the same placeholder image is shown while
                // loading, on a load error and when the avatar is null.
                Glide.with(this).load(avatar).error(R.mipmap.home_icon1_wu).placeholder(R.mipmap.home_icon1_wu).fallback(R.mipmap.home_icon1_wu).apply(RequestOptions.bitmapTransform(new CircleCrop())).into(im_avtor);
                // A non-empty nickname replaces the text and clears the hint; otherwise only the
                // hint is set.
                if (!TextUtils.isEmpty(user.getNickName())){
                    tv_nice.setText(user.getNickName());
                    tv_nice.setHint("");
                }else{
                    tv_nice.setHint("请输入");
                }
                //设置登录手机号
                loginName = user.getLoginName();
                // The phone number shows in dark text when bound, and a red "unbound" label when
                // not. loginName also decides whether the password row in onClick may open.
                if (!TextUtils.isEmpty(loginName)){
                    tv_iphone_number.setText(loginName);
                    tv_iphone_number.setTextColor(getResources().getColor(R.color.color_333333));
                }else{
                    tv_iphone_number.setText("未绑定");
                    tv_iphone_number.setTextColor(getResources().getColor(R.color.color_CF3E2C));
                }
                //判断是否微信绑定
                tappOtherUser = user.getTappOtherUser();
                // Any non-empty tappOtherUser value counts as a bound WeChat account.
                if (!TextUtils.isEmpty(tappOtherUser)){
                    tv_wechat.setText("已绑定");
                    tv_wechat.setTextColor(getResources().getColor(R.color.color_333333));
                }else{
                    tv_wechat.setText("未绑定");
                    tv_wechat.setTextColor(getResources().getColor(R.color.color_CF3E2C));
                }
            }else{
                ToastUtils.showToast("暂无用户信息");
            }
        }else{
            ToastUtils.showToast(bean.getMsg());
        }
    }
    @Override
    public void getInfoEorr(String msg) {
        ToastUtils.showToast(msg);
    }

    @Override
    public void uploadSucced(FileBean fileBean) {
        // On code 200, shows the uploaded URL at once, then sends updateUser carrying only id and
        // avatar. updateUserSuccess refreshes the profile afterward. The loading dialog is
        // dismissed in both branches.
        if (fileBean.getCode()==200){
            String path = fileBean.getData().getUrl();
            Glide.with(this).load(path).error(R.mipmap.home_icon1_wu).placeholder(R.mipmap.home_icon1_wu).fallback(R.mipmap.home_icon1_wu).apply(RequestOptions.bitmapTransform(new CircleCrop())).into(im_avtor);
            RequetBean requetBean1 = new RequetBean();
            requetBean1.setId(Long.valueOf(id));
            requetBean1.setAvatar(path);
            mvpPresenter.updateUser(requetBean1);
        }else{
            ToastUtils.showToast("修改失败");
        }
        if (mDialog != null){
            mDialog.dismiss();
        }
    }
    @Override
    public void uploadEorror(String msg) {
        ToastUtils.showToast(msg);
        if (mDialog != null){
            mDialog.dismiss();
        }
    }
    @Override
    public void updateUserSuccess(LoginBean loginBean) {
        // The profile is fetched again whatever the code, so the views show the server's state
        // rather than the local guess.
        if (loginBean.getCode()==200){
            ToastUtils.showToast("修改成功");
        }else{
            ToastUtils.showToast("修改失败");
        }
        mvpPresenter.getInfo(Long.valueOf(id));
        if (mDialog != null){
            mDialog.dismiss();
        }
    }
    @Override
    public void updateUserEorr(String msg) {
        // Shows a fixed network-failure toast and ignores msg.
        ToastUtils.showToast("网络失败");
        if (mDialog != null){
            mDialog.dismiss();
        }
    }

    @Override
    public void cancelAccountSuccess(CancelAccountBean bean) {
        // The server message is always shown. On 200, clears the same three preferences as logout,
        // opens LoginActivity with IsToLogin false, and closes this screen.
        int code = bean.getCode();
        ToastUtils.showToast(bean.getMsg());
        if (code==200){
            PreferencesUtils.putBoolean(UserActivity.this, "istate", false);
            PreferencesUtils.putString(UserActivity.this, "userid","");
            PreferencesUtils.putString(UserActivity.this, "avatar","");
            Intent intent2 = new Intent(UserActivity.this, LoginActivity.class);
            intent2.putExtra("IsToLogin",false);
            startActivity(intent2);
            finish();
        }
    }

    @Override
    public void cancelAccountEorr(String msg) {
        ToastUtils.showToast(msg);
    }
    @Override
    public void bindThirdPartySuccess(BindBean bindBean) {
        // Only a true result clears WeXCode. On false the code is kept, so the next onStart
        // exchanges it again.
        if (bindBean.getData().isResult()){
            Constants.WeXCode="";
            tv_wechat.setText("已绑定");
            tv_wechat.setTextColor(getResources().getColor(R.color.color_333333));
        }else{
            tv_wechat.setText("未绑定");
            tv_wechat.setTextColor(getResources().getColor(R.color.color_CF3E2C));
        }
    }

    @Override
    public void bindThirdPartyEorr(String msg) {
        ToastUtils.showToast(msg);
    }

    @Override
    public void onClick(View v) {
        // Dispatches on the clicked view's id to the handler for each row.
        switch (v.getId()) {
            case R.id.tv_outlogin:
                showDialog(tv_outlogin,"确定要退出登录吗");
                break;
            case R.id.rl_setpwd:
                // Changing the password needs a bound phone number, which is passed as
                // accountNumber with type 0. The bind-phone row below opens the same screen with
                // type 1 and no account.
                if (!TextUtils.isEmpty(loginName)){
                    Intent intent = new Intent(UserActivity.this, SetPwbActivity.class);
                    intent.putExtra("accountNumber", loginName);
                    intent.putExtra("type", 0);
                    startActivity(intent);
                }else{
                    ToastUtils.showToast("请先绑定手机号");
                }
                break;
            case R.id.im_avtor:
                // Action sheet with two items, album and camera, plus a cancel item.
                new ActionSheetDialog(UserActivity.this).builder().setCancelable(true).setCanceledOnTouchOutside(true)
                        .addSheetItem(getResources().getString(R.string.fromAlbum), ActionSheetDialog.SheetItemColor.CANCEL,
                                ActionSheetDialog.SheetItemSize.SIZE_16, new ActionSheetDialog.OnSheetItemClickListener() {
                                    @Override
                                    public void onClick(int which) {
                                        //判断版本号
                                        if (Build.VERSION.SDK_INT >= 23) {
                                            int i = ContextCompat.checkSelfPermission(MyApplication.getContext(), permissions[0]);
                                            if (i !=   PackageManager.PERMISSION_GRANTED) {
                                                if (Constants.IsfirstAppLocation==true){
                                                    startRequestPermission();
                                                }
                                            } else {
                                                Intent intent = new Intent(Intent.ACTION_PICK);
                                                intent.setType("image/*");
                                                startActivityForResult(intent, Constants.PHOTO_REQUEST_GALLERY);
                                            }
                                        } else {
                                            Intent intent = new Intent(Intent.ACTION_PICK);
                                            intent.setType("image/*");
                                            startActivityForResult(intent, Constants.PHOTO_REQUEST_GALLERY);
                                        }
                                    }
                                }).addSheetItem(getResources().getString(R.string.takePhoto), ActionSheetDialog.SheetItemColor.CANCEL,
                        ActionSheetDialog.SheetItemSize.SIZE_16, new ActionSheetDialog.OnSheetItemClickListener() {
                            @Override
                            public void onClick(int which) {
                                // The camera flow builds a unique output file, gets a URI another
                                // app may write to, and launches the capture with code
                                // PHOTO_REQUEST_CAREMA.
                                Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                                Uri photoURI = null;
                                try {
                                    // The name is PHOTO_FILE_NAME without ".jpg", then a random
                                    // UUID, then ".jpg". For example "p.jpg" becomes "p" + UUID +
                                    // ".jpg", so each shot gets its own file.
                                    mCurrentPhotoFile = new File(Environment.getExternalStorageDirectory(), Constants.PHOTO_FILE_NAME.replace(".jpg", "") + UUID.randomUUID() + ".jpg");
                                    Log.e("TAG", "mCurrentPhotoFile = " + mCurrentPhotoFile.getAbsolutePath());
                                    if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.N){
                                        // Without camera permission it only requests it, with code
                                        // 1, and returns without launching the camera.
                                        if (ContextCompat.checkSelfPermission(UserActivity.this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED){
                                            //动态权限申请
                                            ActivityCompat.requestPermissions(UserActivity.this, new String[]{ Manifest.permission.CAMERA },1);
                                            return;
                                        } else if (takePictureIntent.resolveActivity(getPackageManager()) != null) {

                                            //进行拍照
                                            String imageName = mCurrentPhotoFile.getName();
                                            Log.e("----imageName",""+imageName);
                                            // Moves the target into the app-specific Pictures
                                            // directory while keeping the generated name.
                                            File storageDir = getExternalFilesDir(Environment.DIRECTORY_PICTURES);
                                            mCurrentPhotoFile = new File(storageDir + "/" +imageName);
                                            String  path = mCurrentPhotoFile.getPath();
                                            String absolutePath = mCurrentPhotoFile.getAbsolutePath();
                                            Log.e("TAG", "storageDir = " + storageDir+"\npath = "+path+"\nabsolutePath = "+absolutePath);
                                            // Grants read access on the content URI to the camera
                                            // app.
                                            takePictureIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                                            // The authority, the package name plus
                                            // ".fileprovider", must match the provider declared in
                                            // the manifest, or getUriForFile throws.
                                            photoURI = FileProvider.getUriForFile(UserActivity.this,getPackageName() + ".fileprovider",mCurrentPhotoFile);
                                        }
                                    }else {
                                        photoURI = Uri.fromFile(mCurrentPhotoFile);
                                    }
                                    // With EXTRA_OUTPUT set, the camera writes the full image to
                                    // that URI. onActivityResult therefore reads mCurrentPhotoFile
                                    // rather than the returned intent.
                                    takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI);
                                    startActivityForResult(takePictureIntent, Constants.PHOTO_REQUEST_CAREMA);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                            }
                        }).setCancelItem(ActionSheetDialog.SheetItemColor.CANCEL, ActionSheetDialog.SheetItemSize.SIZE_16).show();
                break;
            case R.id.ll_edit:
                //编辑页面
                Intent intent1 = new Intent(UserActivity.this, EditActivity.class);
                intent1.putExtra("id",id);
                intent1.putExtra("nickname",tv_nice.getText().toString());
                startActivityForResult(intent1, 100);
                break;
            case R.id.rl_cancellogin:
                //注销账号
                showDialog(rl_cancellogin,"您确定要注销账号吗");
                break;
            case R.id.rl_bind_iphne:
                //绑定手机号
                Intent intent = new Intent(UserActivity.this, SetPwbActivity.class);
                intent.putExtra("type", 1);
                startActivity(intent);
                break;
            case R.id.rl_bind_wechat:
            //点击微信绑定
                WxLogin.longWx();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.e("TAG", "requestCode = " + requestCode+", resultCode = "+resultCode+", data = "+data);
        //照片
        if (requestCode == Constants.PHOTO_REQUEST_CAREMA) {
            if (resultCode == RESULT_OK) {
                // Uploading a camera shot requires external storage; otherwise only a toast is
                // shown.
                if (CommonUtil.getInstance().hasSdcard()) {
                    Uri uri = Uri.fromFile(mCurrentPhotoFile);
                    Log.e("TAG", "file = "+CommonUtil.getInstance().getFileByUri(this,uri)+"\nmCurrentPhotoFile = "+mCurrentPhotoFile);
                    // The loading dialog is stored in mDialog and also passed to the presenter;
                    // the upload callbacks dismiss it.
                    mDialog = loadDialogUtils.createLoadingDialog(this, "上传中");
                    mvpPresenter.uploadMultiFile(mCurrentPhotoFile,this,mDialog);
                } else {
                    ToastUtils.showToast(getString(R.string.noCard));
                }
            }
        }
        // A cancelled capture drops the file reference so a stale path is not reused.
        if (requestCode == Constants.PHOTO_REQUEST_CAREMA) {
            if (resultCode == RESULT_CANCELED) {
                mCurrentPhotoFile = null;
            }
        } else if (requestCode == Constants.PHOTO_REQUEST_GALLERY) {
            if (resultCode == RESULT_OK) {
                // A gallery result without data returns early, which also skips the nickname check
                // below.
                if (data == null) {
                    return;
                } else {
                    //根据路径进行进一步的处理
                    Uri uri = data.getData();
                    // Converts the picked content URI into a File through CommonUtil.getFileByUri,
                    // then uploads it like a camera shot.
                    mCurrentPhotoFile = CommonUtil.getInstance().getFileByUri(this, uri);
                    Log.e("TAG", "mCurrentPhotoFile = "+mCurrentPhotoFile);
                    mDialog = loadDialogUtils.createLoadingDialog(this, "上传中");
                    mvpPresenter.uploadMultiFile(mCurrentPhotoFile,this,mDialog);
                }
            }
        }
        //修改昵称
        if (requestCode == 100 && resultCode == 100) {
            String nickName = data.getStringExtra("nickName");
            RequetBean requetBean = new RequetBean();
            requetBean.setId(Long.valueOf(id));
            requetBean.setNickName(nickName);
            mvpPresenter.updateUser(requetBean);
        }
    }
    /**
     * Builds a cancellation dialog whose look depends on isType. The positive button sends
     * cancelAccount, and all three buttons close it.
     */
    private void initDialog(int isType) {

        // Dismisses any earlier dialog so two are never stacked.
        if (dialog!=null){
            dialog.dismiss();;
        }
        dialog = new CommonDialog(UserActivity.this);
        dialog.setIsType(isType)
                .setBody("您确定要注销账号吗？")
                .setOnClickBottomListener(new CommonDialog.OnClickBottomListener() {
                    @Override
                    public void onPositiveClick() {
                        mvpPresenter.cancelAccount(Long.valueOf(id));
                        dialog.dismiss();;
                    }

                    @Override
                    public void onNegtiveClick() {
                        dialog.dismiss();;
                    }

                    @Override
                    public void onComfirmClick() {
                        dialog.dismiss();;
                    }
                }).show();
    }

    //判断是否退出登录的 自定义弹窗
    public void showDialog(View vew, String msg){
        View dialogView = LayoutInflater.from(UserActivity.this).inflate(R.layout.dialog_bindwechat, null);
        TextView tvCancel = dialogView.findViewById(R.id.tv_cancel);
        TextView tvOk = dialogView.findViewById(R.id.tv_ok);
        TextView tvBody = dialogView.findViewById(R.id.tv_body);
        tvBody.setText(msg);
        final MyDialog mMyDialog = new MyDialog(UserActivity.this, dialogView, R.style.CustomDialog);
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mMyDialog.dismiss();
            }
        });
        tvOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Logout is local only: it clears the stored login state and goes to
                // LoginActivity. Cancellation goes to the server, and cancelAccountSuccess handles
                // the navigation.
                if (vew.getId()==R.id.tv_outlogin){
                    PreferencesUtils.putBoolean(UserActivity.this, "istate", false);
                    PreferencesUtils.putString(UserActivity.this, "userid","");
                    PreferencesUtils.putString(UserActivity.this, "avatar","");
                    Intent intent2 = new Intent(UserActivity.this, LoginActivity.class);
                    intent2.putExtra("IsToLogin",false);
                    startActivity(intent2);
                    finish();
                }else if(vew.getId()==R.id.rl_cancellogin){
                    mvpPresenter.cancelAccount(Long.valueOf(id));
                }
                mMyDialog.dismiss();
            }
        });
        // Not cancelable, so only its two buttons close it.
        mMyDialog.setCancelable(false);
        mMyDialog.show();
    }

    /**
     * Exchanges a WeChat authorization code for an openid with a GET request. The base URL comes
     * from the app.wechatApiUrl system property, with a fallback default.
     */
    private void getAccess_token(final String Access_token) {
        String path = System.getProperty("app.wechatApiUrl", "https://api.weixin.qq.com") + "/sns/oauth2/access_token?appid=YOUR_WECHAT_APP_ID&secret=YOUR_WECHAT_APP_SECRET&code=" + Access_token + "&grant_type=authorization_code";
        OkHttpUtils.get().url(path).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e) {
                // A network error clears the pending code so onStart does not retry it, and shows
                // a failure toast.
                Constants.WeXCode="";
                ToastUtils.showToast("绑定失败");
            }

            @Override
            public void onResponse(String response) {
                Log.e("-----", "onResponse: "+response );
                JSONObject jsonObject;
                try {
                    jsonObject = new JSONObject(response);
                    // getString throws JSONException when "openid" is missing, for example in an
                    // error reply, which leads to the catch block below.
                    openid = jsonObject.getString("openid").toString().trim();

                    HashMap<String,String> params=new HashMap<>();
                    params.put("openId",openid);
                    params.put("openSrc","WeChat");
                    // With no id yet, nothing is sent and WeXCode stays set, so the next onStart
                    // tries the exchange again.
                    if (!TextUtils.isEmpty(id)){
                        mvpPresenter.bindThirdParty(Long.valueOf(id),openid,"WeChat");
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    Constants.WeXCode="";
                    ToastUtils.showToast("绑定失败");
                }
            }
        });
    }
    /**
     * Explains that storage access is off and offers to open system settings. Any earlier instance
     * is dismissed first.
     */
    private void showPermissionDialog() {
        if (mMyDialog != null) {
            mMyDialog.dismiss();
            mMyDialog = null;
        }
        View dialogView = LayoutInflater.from(this).inflate(R.layout.dialog_login_hint, null);
        TextView tvCancel = dialogView.findViewById(R.id.tv_cancel);
        TextView tvtitle = dialogView.findViewById(R.id.tv_title);
        TextView tvLogin = dialogView.findViewById(R.id.tv_tologin);
        TextView tvbody = dialogView.findViewById(R.id.tv_body);
        tvtitle.setText("存储权限已关闭");
        tvLogin.setText("去设置");
        mMyDialog = new MyDialog(UserActivity.this, dialogView, R.style.CustomDialog);
        tvbody.setText("请在设置->隐私中开启存储权限，然后再试一次");
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancelling turns off IsfirstAppLocation, which stops the album item in onClick
                // from requesting the permission again.
                Constants.IsfirstAppLocation=false;
                mMyDialog.dismiss();
            }
        });
        tvLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 启动设置页面
                Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.setData(Uri.fromParts("package", getPackageName(), null));
                startActivity(intent);
                mMyDialog.dismiss();
            }
        });
        mMyDialog.setCancelable(false);
        mMyDialog.show();
    }
}

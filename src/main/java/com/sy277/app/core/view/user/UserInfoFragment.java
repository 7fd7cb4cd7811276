/*
 * Shows and edits the signed-in user's profile: account name, nickname, avatar, bound phone and
 * real-name status, with entries for password change, account removal and logout. All displayed
 * data comes from the shared UserInfoModel singleton. setData fills the views when the view is
 * first set up, again on each resume after a pause, and again after a bind-phone result. Edits go
 * through the UserViewModel: a nickname is sent from a dialog built on first use, and an avatar
 * image is read from targetFileAvatar in onActivityResult, compressed, uploaded, then shown
 * locally before user data is refreshed. A "DESTROY" flag in default MMKV storage is cleared on
 * create and checked on resume, where it closes the host activity; a lost login pops the fragment
 * instead.
 */
package com.sy277.app.core.view.user;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;

import com.bumptech.glide.Glide;
import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.XXPermissions;
import com.sy277.app.AppBuildConfig;
import com.sy277.app.R;
import com.sy277.app.base.BaseFragment;
import com.sy277.app.core.data.model.BaseVo;
import com.sy277.app.core.data.model.user.UserInfoData;
import com.sy277.app.core.inner.OnBaseCallback;
import com.sy277.app.utils.BTUtils;
import com.sy277.app.core.tool.ToastT;
import com.sy277.app.core.ui.dialog.CustomDialog;
import com.sy277.app.core.view.FragmentHolderActivity;
import com.sy277.app.core.view.redpacket.RedPacketFragment;
import com.sy277.app.core.vm.user.UserViewModel;
import com.sy277.app.glide.GlideCircleTransform;
import com.sy277.app.glide.GlideUtils;
import com.sy277.app.model.UserInfoModel;
import com.sy277.app.utils.CommonUtils;
import com.sy277.app.utils.sdcard.SdCardManager;
import com.sy277.app2.jp.JPActivity;
import com.sy277.v22.ui.DestroyUserFragment;
import com.tencent.mmkv.MMKV;

import java.io.File;
import java.util.List;

import me.shaohui.advancedluban.Luban;
import me.shaohui.advancedluban.OnCompressListener;

/**
 * Implements the click listener itself, so a single onClick dispatches every row and button click
 * by view id.
 */
public class UserInfoFragment extends BaseFragment<UserViewModel> implements View.OnClickListener {

    private LinearLayout mLlUserAccount;
    private AppCompatTextView mTvUserAccount;
    private LinearLayout mLlBindPhone;
    private AppCompatTextView mTvTest;
    private AppCompatTextView mTvBindPhone;
    private AppCompatTextView mTvUnSave;
    private LinearLayout mLlRealNameSystem;
    private AppCompatTextView mTvRealNameSystem;
    private AppCompatImageView mIvArrowRealNameSystem;
    private LinearLayout mLlModify;
    private AppCompatButton mBtnLogout;
    private LinearLayout mLlUserNickname;
    private AppCompatTextView mTvUserNickname;
    private LinearLayout mLlUserPortrait;
    private AppCompatImageView mIvUserPortrait;
    private LinearLayout mLlDestroyUser;
    private AppCompatButton mBtnRedPacket;//测试红包功能入口





/// 退出登录
    public static final int ACTION_USER_LOGOUT = 0x8888;

    private static final int REQUEST_CODE_BIND_PHONE = 2001;//绑定or修改手机号
    private static final int REQUEST_CODE_CERTIFICATION = 2002;//实名认证

    /**
     * True only when the cached user info has a non-empty mobile. setBindPhone sets it; it gates
     * the password-change row and tells BindPhoneFragment whether a phone is already bound.
     */
    private boolean isSetBindViewPhone=false;
    /**
     * Set in onPause and never cleared. The first onResume therefore skips the reload, since
     * initView already ran setData, while every later resume reloads.
     */
    private boolean isPause=false;
    /**
     * Rebuilt by setUserInfo and left null if no user info was found. onActivityResult reads the
     * picked image from this file rather than from the returned intent.
     */
    private File targetFileAvatar=null;

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_user_info;
    }

    @Override
    public int getContentResId() {
        return R.id.ll_content_layout;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        showSuccess();
        initActionBackBarAndTitle(getS(R.string.gerenziliao));
        bindView();
    }

    private void bindView(){
        mTvTest=findViewById(R.id.tv_test);
        mLlUserAccount = findViewById(R.id.ll_user_account);
        mTvUserAccount = findViewById(R.id.tv_user_account);
        mLlBindPhone = findViewById(R.id.ll_bind_phone);
        mTvBindPhone = findViewById(R.id.tv_bind_phone);
        mTvUnSave = findViewById(R.id.tv_un_save);
        mLlRealNameSystem = findViewById(R.id.ll_real_name_system);
        mTvRealNameSystem = findViewById(R.id.tv_real_name_system);
        mIvArrowRealNameSystem = findViewById(R.id.iv_arrow_real_name_system);
        mLlModify = findViewById(R.id.ll_modify);
        mBtnLogout = findViewById(R.id.btn_logout);
        mBtnRedPacket=findViewById(R.id.btn_red_packet);
        mLlDestroyUser=findViewById(R.id.ll_destroy_user);
        mLlUserNickname=findViewById(R.id.ll_user_nickname);
        mTvUserNickname=findViewById(R.id.tv_user_nickname);
        mLlUserPortrait=findViewById(R.id.ll_user_portrait);
        mIvUserPortrait=findViewById(R.id.iv_user_portrait);

        mLlDestroyUser.setOnClickListener(this);
        mLlBindPhone.setOnClickListener(this);
        mLlModify.setOnClickListener(this);
        mLlUserNickname.setOnClickListener(this);
        mLlUserPortrait.setOnClickListener(this);
        /// 测试按钮，仅调试版显示
        AppBuildConfig appBuildConfig=AppBuildConfig.INSTANCE;
        // The red-packet test entry is visible only when the build config reports debug, but its
        // click handler is attached either way.
        if(appBuildConfig.getDEBUG()){
            mBtnRedPacket.setVisibility(View.VISIBLE);
        }else{
            mBtnRedPacket.setVisibility(View.GONE);
        }
        mBtnRedPacket.setOnClickListener(v->start(new RedPacketFragment() ));

        GradientDrawable gdLogout=new GradientDrawable();
        // The corner radius is 20 times the density field, e.g. 40 px when density is 2.0, giving
        // the logout button a white rounded background.
        gdLogout.setCornerRadius(density * 20);
        gdLogout.setColor(Color.parseColor("#FFFFFF"));
        mBtnLogout.setBackground(gdLogout);
        mBtnLogout.setOnClickListener(this);

        // Views must be bound before setData runs, because it writes into them directly.
        setData();

    }

    /**
     * Each of the three steps re-reads the user info on its own and does nothing when it is null,
     * so their order does not matter.
     */
    private void setData(){
        setUserInfo();
        setBindPhone();
        setRealNameSystem();
    }

    /**
     * 获取用户信息 userinfo bean
     * 设置相应的用户信息
     */
    private void setUserInfo(){
        // A null user info leaves all views and targetFileAvatar untouched.
        UserInfoData userInfoData=UserInfoModel.Companion.getInstance().getUserInfo();
        if(userInfoData!=null){
            mTvUserAccount.setText(userInfoData.getUsername());
            mTvUserNickname.setText(userInfoData.getUserNickname());
            // When a local tmp.jpeg exists in the external cache as a regular file, it is shown
            // instead of the server icon URL.
            File imageFile=new File(_mActivity.getExternalCacheDir(),"tmp.jpeg");
            if(imageFile!=null && imageFile.exists() && imageFile.isFile()){
                Glide.with(this)
                        .load(imageFile)
                        .transform(new GlideCircleTransform(_mActivity,1,-1))
                        .into(mIvUserPortrait);
            }else{
                //load user image
                GlideUtils.loadCircleImage(_mActivity,userInfoData.getUserIcon(),mIvUserPortrait,R.mipmap.ic_user_login);

            }
//            初始化 保存用户头像的文件
           if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.R){
               // The file name is the username plus a fixed suffix, e.g. user u1 gives
               // u1_image_headPortrait.jpg. On Android 11 (R) and later it lives in the public
               // Pictures directory; on earlier versions it lives in the SdCardManager image
               // directory.
               String fileNameAvatar=userInfoData.getUsername()+"_image_headPortrait.jpg";
               targetFileAvatar=new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                       fileNameAvatar);
               setFileAvatar(targetFileAvatar);
           }else{
               String fileNameAvatar=userInfoData.getUsername()+"_image_headPortrait.jpg";
               targetFileAvatar=new File(SdCardManager.getInstance().getImageDir(),fileNameAvatar);
               setFileAvatar(targetFileAvatar);
           }
        }
    }

    /**
     *
     * user not set ，must bind
     * user set ,can modify
     */
    private void setBindPhone(){
        UserInfoData userInfoData=UserInfoModel.Companion.getInstance().getUserInfo();
        if(userInfoData!=null){
            String mobile=userInfoData.getMobile();
            // An empty or null mobile shows the "not set" text plus the unsaved marker. Whatever
            // text ends up in mTvBindPhone is later passed to BindPhoneFragment as it is.
            if(TextUtils.isEmpty(mobile)){
                mTvBindPhone.setText(getS(R.string.weishezhi));
                mTvUnSave.setVisibility(View.VISIBLE);
                isSetBindViewPhone=false;
            }else{
                mTvBindPhone.setText(mobile);
                mTvUnSave.setVisibility(View.GONE);
                isSetBindViewPhone=true;
            }
        }
    }

    /**
     * user not set
     * user set , 不允许操作
     */
    private void setRealNameSystem(){
        UserInfoData userInfoData=UserInfoModel.Companion.getInstance().getUserInfo();
        if(userInfoData!=null){
            String realname=userInfoData.getRealName();
            String idcard=userInfoData.getIdcard();
            // Verification needs both the real name and the ID card to be non-empty. If either is
            // missing, the row shows "not set" and its click opens JPActivity with code 9.
            if(TextUtils.isEmpty(realname) || TextUtils.isEmpty(idcard) ){
                mTvRealNameSystem.setText(getS(R.string.weishezhi));
                mIvArrowRealNameSystem.setVisibility(View.VISIBLE);
                mLlRealNameSystem.setOnClickListener(v -> {
                    JPActivity.Companion.jump(9, _mActivity, true);
                });

            }else{
                // Once verified, the masked name and ID are shown joined by a comma. The arrow is
                // hidden and the click listener removed, so the row cannot be reopened.
                String name=CommonUtils.getHideRealName(realname);
                String iccardCode=CommonUtils.getHideIdCard(idcard);
                mTvRealNameSystem.setText(name+","+iccardCode);
                mIvArrowRealNameSystem.setVisibility(View.GONE);
                mLlRealNameSystem.setOnClickListener(null);
            }
        }
    }

    @Override
    public void onClick(View view) {
        int id=view.getId();
        if(id==R.id.ll_destroy_user){//注销账号
            FragmentHolderActivity.startFragmentInActivity(_mActivity,new DestroyUserFragment());

        }else if(id==R.id.ll_bind_phone){//绑定手机号
            // Passes whether a phone is bound and the row's current text. The outcome comes back
            // through onFragmentResult under REQUEST_CODE_BIND_PHONE.
            startForResult(BindPhoneFragment.newInstance(isSetBindViewPhone,mTvBindPhone.getText().toString()),REQUEST_CODE_BIND_PHONE);

        }else if(id==R.id.ll_modify){//修改密码(短信验证码)
            // Password change by SMS needs a bound phone, so without one only a warning toast
            // appears.
            if(isSetBindViewPhone){
                start(MobileModifyPasswordFragment.newInstance());
            }else{
                ToastT.warning(getS(R.string.ninhaiweibangdingshoujihao));
            }
        }else if(id== R.id.btn_logout){//退出登录
            userLogout();

        }else if(id==R.id.ll_user_nickname){//用户昵称
                setUserNickName();

        }else if(id==R.id.ll_user_portrait){//用户头像
                userPortraitPick();

        }
    }



    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Because "DESTROY" is cleared at creation, only a flag written after this fragment exists
        // can make onResume finish the activity.
        super.onCreate(savedInstanceState);
        /// remove mmkv data
        MMKV.defaultMMKV().remove("DESTROY");

    }

    @Override
    public void onPause() {
        super.onPause();
        // This is the same external-cache tmp.jpeg that setUserInfo prefers. The delete result is
        // ignored, so a missing file is harmless.
        File imagfile=new File(_mActivity.getExternalCacheDir(),"tmp.jpeg");
        // tmp.jpeg is removed now, so on the next resume setUserInfo falls back to the server icon.
        imagfile.delete();
        isPause=true;

    }

    @Override
    public void onResume() {
        super.onResume();
        // When the session is gone on resume, the page is popped before any view is touched.
        if (!UserInfoModel.Companion.getInstance().isLogined()){
            /// not Login
            pop();
        }else{
            /// login
            if(isPause){
                Log.e("ABC","set user data");
                setData();
            }
            // The flag is removed before finish so that it fires only once. When _mActivity is
            // null, the flag stays in storage.
            if(MMKV.defaultMMKV().decodeBool("DESTROY",false)){
                if(_mActivity!=null){
                    MMKV.defaultMMKV().remove("DESTROY");
                    _mActivity.finish();
                }
            }
        }

    }

    private void userLogout(){
        new AlertDialog.Builder(_mActivity)
                .setTitle(getS(R.string.tishi))
                .setMessage(getS(R.string.shifoutuichudenglu) )
                .setPositiveButton(getS(R.string.shi), (dialogInterface, i) -> {
                    dialogInterface.dismiss();
                    // Passing null to login on the shared model drops the session.
                    // ACTION_USER_LOGOUT is then set as the result before pop, so the starting
                    // fragment receives it.
                    UserInfoModel.Companion.getInstance().login(null);
                    setFragmentResult(ACTION_USER_LOGOUT, null);
                    pop();
                })
                .setNegativeButton(getS(R.string.fou), (dialogInterface, i) -> dialogInterface.dismiss())
                .create().show();

    }

    @Override
    public void onFragmentResult(int requestCode, int resultCode, Bundle data) {
        super.onFragmentResult(requestCode, resultCode, data);
        // Both request codes share one path: report -1 to whoever started this fragment, then
        // reload all three sections from the user info model.
        switch (requestCode) {
            case REQUEST_CODE_BIND_PHONE:
            case REQUEST_CODE_CERTIFICATION://实名认证
                //绑定手机号成功 / 认证成功
                setFragmentResult(-1, null);
                setData();
                break;
        }
    }

    //set user nickname
    AlertDialog nickNameDialog;
    private AppCompatEditText mEtNickName;
    private void setUserNickName(){
        // The dialog and its edit field are built once and reused on every open. The confirm
        // action sits in the negative-button slot.
        if(nickNameDialog==null){
            View view=LayoutInflater.from(_mActivity)
                    .inflate(R.layout.layout_dialog_nickname_edit,null);
            mEtNickName=view.findViewById(R.id.et_nick_name);
            nickNameDialog=new AlertDialog.Builder(_mActivity)
                    .setTitle(getS(R.string.qingshurunicheng))
                    .setView(view)
                    .setNegativeButton(getS(R.string.queding), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            // Input is trimmed, so whitespace-only text counts as empty, and the
                            // field's hint is then shown as the warning.
                            String nickname=mEtNickName.getText().toString().trim();
                            if(TextUtils.isEmpty(nickname)){
                                ToastT.warning(mEtNickName.getHint());
                            }else{
                                modifyNickName(nickname);
                            }

                        }
                    })
                    .create();
        }
        // mEtNickName is already bound from the first build, so the keyboard request works on
        // every later open too.
        showSoftInput(mEtNickName);
        nickNameDialog.show();
    }

    private void modifyNickName(String nickname){
        if(mViewModel!=null){
            // onBefore shows the loading view and onAfter hides it. The result arrives in
            // onSuccess or onFailure between the two.
            mViewModel.modifyNickName(nickname, new OnBaseCallback<String>() {
                @Override
                public void onBefore() {
                    super.onBefore();
                    loading();
                }

                @Override
                public void onAfter() {
                    super.onAfter();
                    loadingComplete();
                }

                @Override
                public void onFailure(String msg) {
                    super.onFailure(msg);
                    // Failures with an empty message are dropped without a toast.
                    if(TextUtils.isEmpty(msg))return;
                    ToastT.error(msg);
                }

                @Override
                public void onSuccess(String data) {
                    if(nickNameDialog!=null && nickNameDialog.isShowing()){
                        nickNameDialog.dismiss();
                    }
                    // Clearing the field makes the reused dialog open empty next time. The label
                    // is updated locally before the view model's refreshUserData is called.
                    mEtNickName.getText().clear();
                    mTvUserNickname.setText(nickname);
                    ToastT.success(_mActivity,R.string.xiugaichenggong);
                    mViewModel.refreshUserData();
                }
            });
        }
    }

    //user portrait pick
    CustomDialog userPortraitPickDialog;
    private AppCompatTextView mTvAlbum;
    private AppCompatTextView mTvCamera;
    private AppCompatTextView mTvCancel;
    private void userPortraitPick(){
        // The picker is built once as a full-width, wrap-height dialog pinned to the bottom. Each
        // option dismisses it before acting.
        if(userPortraitPickDialog==null){
            View view=LayoutInflater.from(_mActivity)
                    .inflate(R.layout.layout_dialog_user_portrait_pick,null);
            userPortraitPickDialog=new CustomDialog(_mActivity, view,
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    Gravity.BOTTOM);
            mTvAlbum=userPortraitPickDialog.findViewById(R.id.tv_album);
            mTvCamera=userPortraitPickDialog.findViewById(R.id.tv_camera);
            mTvCancel=userPortraitPickDialog.findViewById(R.id.tv_cancel);

            mTvCancel.setOnClickListener(v -> {
                if(userPortraitPickDialog!=null && userPortraitPickDialog.isShowing()){
                    userPortraitPickDialog.dismiss();
                }
            });

            mTvAlbum.setOnClickListener(v->{
                if(userPortraitPickDialog!=null && userPortraitPickDialog.isShowing()){
                    userPortraitPickDialog.dismiss();
                }
                album(1);

            });
            mTvCamera.setOnClickListener(v->{
                if(userPortraitPickDialog!=null && userPortraitPickDialog.isShowing()){
                    userPortraitPickDialog.dismiss();
                }
                // The camera opens directly if permission is already granted. Otherwise
                // requestPermissions asks for it and opens the camera only on grant.
                if(checkCameraPermission()){
                    camera();
                }else{
                    requestPermissions();
                }

            });

        }
        userPortraitPickDialog.show();
    }

    /**
     * 相册/拍照 获取图片 的回调
     *
     * @param requestCode 请求码
     * @param resultCode  请求返回码
     * @param data        数据
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 2000 is handled. A null intent makes the method exit with nothing
        // done.
        if (requestCode == 2000) {//取得头像图片后压缩并上传
            if (data == null) {
                return;
            }
            try {
                // The image path comes from targetFileAvatar, not from the intent. If that field
                // is null, the exception is caught and printed, and nothing else happens.
                String cropImageUri = targetFileAvatar.getPath();//源文件
                File avatarFile = new File(cropImageUri);
                compressAction(avatarFile);//压缩文件
                return;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 鲁班,压缩图片
     *
     * @param originFile 源文件
     */
    private void compressAction(File originFile) {
        if (originFile==null){
            return;
        }
        // The loading view shown here is closed in onError. After a successful compression, the
        // upload callback's onAfter closes it instead.
        loading(getS(R.string.zhengzaiyasuotupian));
        Luban.compress(_mActivity, originFile)
                .putGear(Luban.THIRD_GEAR)  //  选择压缩模式
                .setMaxSize(200)    //设置压缩文件的大小(最大200kb)
                .launch(new OnCompressListener() {
                    @Override
                    public void onStart() {
                    }

                    @Override
                    public void onSuccess(File file) {
                        if (file==null){
                            return;
                        }
                        userPortraitUpload(file);

                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        loadingComplete();
                        // An error without a message only closes the loading view, with no toast.
                        if (!TextUtils.isEmpty(e.getMessage())) {
                            ToastT.error(e.getMessage());
                        }
                    }
                });
    }

    /**
     * 用户上传 头像图片
     * 注意：image路径为 压缩图片的文件路径
     * @param localPathFile 压缩后的图片文件
     */
    private void userPortraitUpload(File localPathFile){
        if(mViewModel!=null){
            mViewModel.uploadUserIcon(localPathFile, new OnBaseCallback<BaseVo>() {
                @Override
                public void onBefore() {
                    super.onBefore();
                    // Replaces the compression loading text with the upload text.
                    loading(getS(R.string.zhengzaishangchuantupian));
                }

                @Override
                public void onAfter() {
                    super.onAfter();
                    loadingComplete();
                }

                @Override
                public void onSuccess(BaseVo data) {
                    if(data!=null){
                        // isStateOK decides success. Any other state shows the server's message as
                        // an error toast, and a null response does nothing.
                        if(data.isStateOK()){
                            ToastT.success(_mActivity,R.string.xiugaichenggong);
                            /// 本地更换图片
                            Bitmap bitmap=BitmapFactory.decodeFile(localPathFile.getPath());
                            if(bitmap!=null){
                                Glide.with(_mActivity)
                                        .asBitmap()
                                        .load(localPathFile.getPath())
                                        .placeholder(R.mipmap.ic_user_login)
                                        .transform(
                                                new GlideCircleTransform(_mActivity,
                                                        (int) (3 *
                                                            BTUtils.getScreenDensity(_mActivity)),
                                                        ContextCompat.getColor(_mActivity,
                                                                lib.core.R.color.white)))
                                        .into(mIvUserPortrait);
                            }
                            /// 上传头像，刷新用户信息
                            mViewModel.refreshUserData();
                        }else{
                            ToastT.error(data.getMsg());
                        }
                    }
                }
            });
        }
    }


    //动态permission

    private void requestPermissions() {
        // Asks for CAMERA through XXPermissions. camera() runs only when allGranted is true;
        // otherwise a warning asks the user to grant the permission and try again.
        XXPermissions.with(this)
                .permission(Manifest.permission.CAMERA)
                .request(new OnPermissionCallback() {
                    @Override
                    public void onGranted(List<String> permissions, boolean allGranted) {
                        if (allGranted) {
                            //允许开启拍摄头
                            camera();
                        } else {
                            ToastT.warning(getS(R.string.ninyijingzhixiangjiquanxianqingshouquanhouzaichangshicaozuoo));
                        }
                    }
                });
    }

    // 检查摄像头权限
    private boolean checkCameraPermission() {
        // This check decides whether the camera opens at once or goes through the request flow
        // first.
        return XXPermissions.isGrantedPermissions(requireContext(), Manifest.permission.CAMERA);
    }

    @Override
    public Object getStateEventKey() {
        // No state-event key is supplied for this page.
        return null;
    }

}

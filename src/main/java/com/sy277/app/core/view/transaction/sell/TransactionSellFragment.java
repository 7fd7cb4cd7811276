/*
 * Builds the form that creates a trade-goods listing through the trade_goods_add api, or edits an
 * existing one through trade_goods_edit when a non-empty gid argument is given. The chosen game,
 * the xh and the title, description and secondary password text come back from other fragments as
 * GlobalBus events, which are received only between onStart and onStop. Server info and price are
 * typed in, and a TextWatcher shows the amount left after the fee. The inner ThumbnailAdapter
 * holds picked local images, server images and a trailing add tile, and records the ids of deleted
 * server images. Submitting runs validateParameter, then confirmAddGood gathers params and files,
 * compressAction shrinks local images with Luban, and addTradeGood sends everything through
 * TransactionViewModel.transactionSell.
 */
package com.sy277.app.core.view.transaction.sell;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sy277.app.R;
import com.sy277.app.base.BaseFragment;
import com.sy277.app.core.data.model.ThumbnailBean;
import com.sy277.app.core.data.model.transaction.TradeGoodDetailInfoData;
import com.sy277.app.core.data.model.transaction.TradeGoodDetailInfoPicBean;
import com.sy277.app.core.data.model.user.UserInfoData;
import com.sy277.app.core.inner.OnBaseCallback;
import com.sy277.app.core.tool.ToastT;
import com.sy277.app.core.tool.utilcode.ConstUtils;
import com.sy277.app.core.tool.utilcode.FileUtils;
import com.sy277.app.core.ui.dialog.CustomDialog;
import com.sy277.app.core.view.BlankTxtFragment;
import com.sy277.app.core.view.user.BindPhoneFragment;
import com.sy277.app.core.vm.transaction.TransactionViewModel;
import com.sy277.app.glide.GlideUtils;
import com.sy277.app.model.UserInfoModel;
import com.sy277.app.utils.CommonUtils;
import com.sy277.app.utils.bus.BusEventsReceiver;
import com.sy277.app.utils.bus.GlobalBus;
import com.sy277.app1.ui.activity.PreviewActivity;
import com.sy277.app2.utils.I18nHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

import me.shaohui.advancedluban.Luban;
import me.shaohui.advancedluban.OnMultiCompressListener;

/**
 * A single onClick handles every click by view id, including the confirm button inside the confirm
 * dialog.
 */
public class TransactionSellFragment extends BaseFragment<TransactionViewModel> implements View.OnClickListener {

    /**
     * An empty gid puts the fragment in create mode: isEditTradeGood returns false and initView
     * shows the sale-tips dialog instead of loading an existing listing.
     */
    public static TransactionSellFragment newInstance() {
        return newInstance("");
    }

    /**
     * The gid is stored in the arguments bundle rather than a field, so initView can read it back
     * when the fragment is set up.
     */
    public static TransactionSellFragment newInstance(String gid) {
        TransactionSellFragment fragment = new TransactionSellFragment();
        Bundle bundle = new Bundle();
        bundle.putString("gid", gid);
        fragment.setArguments(bundle);
        return fragment;
    }


    /**
     * Holds the bus subscriptions made in onStart; onStop unsubscribes them, so events only reach
     * this form while it is started.
     */
    private final BusEventsReceiver _receiver = new BusEventsReceiver();

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_transaction_sell;
    }

    @Override
    public int getContentResId() {
        return R.id.ll_content_layout;
    }

    private LinearLayout mLlContentLayout;
    private LinearLayout mLlAddGame;
    private AppCompatTextView mTvTransactionGamename;
    private LinearLayout mLlAddXhName;
    private AppCompatTextView mTvTransactionXhName;
    private EditText mEtTransactionGameServer;
    private EditText mEtTransactionPrice;
    private AppCompatTextView mTvTransactionGotGold;
    private LinearLayout mLlWriteTitle;
    private AppCompatTextView mTvTransactionTitle;
    private LinearLayout mLlWriteDescription;
    private AppCompatTextView mTvTransactionDescription;
    private LinearLayout mLlWriteSecondaryPassword;
    private AppCompatTextView mTvTransactionSecondaryPassword;

    private RecyclerView mRecyclerViewThumbnail;
    private AppCompatButton mBtnConfirmSell;
    private ThumbnailAdapter mThumbnailAdapter;
    private AppCompatTextView mTvFee;

    private CustomDialog transactionConfirmDialog;
    private CustomDialog transactionTipDialog;
    private CheckBox mCbAgreement;
    private AppCompatTextView mTvWarning;
    private EditText mEtPassword;
    private AppCompatTextView mTvTransactionPrice;
    private AppCompatButton mBtnCancel;
    private AppCompatButton mBtnConfirm;
    private AppCompatImageView mIvArrowGame;
    private AppCompatImageView mIvArrowXhName;

    private AppCompatButton mBtnGotIt;
    private AppCompatImageView mIvImage;
    private CheckBox mCbButton;

    @Override
    public void onStart() {
        super.onStart();
        // Each handler below drops its event type from GlobalBus after use, even when the payload
        // was null. The IntStringPair index matches the first argument that onClick passes to
        // BlankTxtFragment: 1 is the title, 2 the description and 3 the secondary password.
        _receiver
                .subscribeTo(TSGame.class, game -> {
                    if (game != null) {
                        targetGameid = game.getGameId();
                        targetGamename = game.getGameName();
                        targetGameicon = game.getGameIcon();
                        targetGame_type = game.getGameType();
                        mTvTransactionGamename.setText(targetGamename);
                        // Only game type "3" maps to client "3"; every other type, including null,
                        // maps to "1". setTransactionGoodInfo uses the same mapping for loaded
                        // listings.
                        if ("3".equals(targetGame_type)) {
                            xh_client = "3";
                        } else {
                            xh_client = "1";
                        }
                    }
                    GlobalBus.INSTANCE.dropEvent(TSGame.class);
                })
                .subscribeTo(TSGameXH.class, txh -> {
                    if (txh != null) {
                        targetXh_name = txh.getXhName();
                        String xhNickName = txh.getXhNickName();
                        int xhId = txh.getXhId();
                        // An id of 0 is stored as -1, the value the field uses for "no xh chosen",
                        // before it is handed back to the chooser fragments.
                        this.xh_id = (xhId == 0 ? -1 : xhId);
                        mTvTransactionXhName.setText(xhNickName);
                    }
                    GlobalBus.INSTANCE.dropEvent(TSGameXH.class);
                })
                .subscribeTo(IntStringPair.class, textPair -> {
                    if (textPair != null) {
                        String text = textPair.getText();
                        int index = textPair.getIndex();
                        // Empty text is ignored, so a field that already has text cannot be
                        // cleared through this event.
                        if (!TextUtils.isEmpty(text)) {
                            if (index == 1) {
                                mTvTransactionTitle.setText(text);
                            } else if (index == 2) {
                                mTvTransactionDescription.setText(text);
                            } else if (index == 3) {
                                mTvTransactionSecondaryPassword.setText(text);
                            }
                        }
                    }
                    GlobalBus.INSTANCE.dropEvent(IntStringPair.class);
                });
    }

    @Override
    public void onStop() {
        super.onStop();
        _receiver.unsubscribe();
    }

    @Override
    public void initView(Bundle state) {
        // gid must be read before bindViews and the branch below, because both edit-mode checks
        // depend on it.
        if (getArguments() != null) {
            gid = getArguments().getString("gid");
        }
        super.initView(state);
        initActionBackBarAndTitle(getS(R.string.woyaomai4hao));
        bindViews();
        // In create mode there is nothing to fetch, so the content is shown at once, together with
        // the tips dialog the user has to acknowledge. In edit mode the page waits for
        // getTradeGoodDetail.
        if (TextUtils.isEmpty(gid)) {
            showSuccess();
            showTransactionTipDialog();
        } else {
            getTradeGoodInfo();
        }
    }

    @Override
    protected void onStateRefresh() {
        super.onStateRefresh();
        getTradeGoodInfo();
    }

    private void bindViews() {
        mLlContentLayout = (LinearLayout) findViewById(R.id.ll_content_layout);
        mLlAddGame = (LinearLayout) findViewById(R.id.ll_add_game);
        mTvTransactionGamename = (AppCompatTextView) findViewById(R.id.tv_transaction_gamename);
        mIvArrowGame = (AppCompatImageView) findViewById(R.id.iv_arrow_game);
        mLlAddXhName = (LinearLayout) findViewById(R.id.ll_add_xh_name);
        mTvTransactionXhName = (AppCompatTextView) findViewById(R.id.tv_transaction_xh_name);
        mIvArrowXhName = (AppCompatImageView) findViewById(R.id.iv_arrow_xh_name);
        mEtTransactionGameServer = (EditText) findViewById(R.id.et_transaction_game_server);
        mEtTransactionPrice = (EditText) findViewById(R.id.et_transaction_price);
        mTvTransactionGotGold = (AppCompatTextView) findViewById(R.id.tv_transaction_got_gold);
        mLlWriteTitle = (LinearLayout) findViewById(R.id.ll_write_title);
        mTvTransactionTitle = (AppCompatTextView) findViewById(R.id.tv_transaction_title);
        mLlWriteDescription = (LinearLayout) findViewById(R.id.ll_write_description);
        mTvTransactionDescription = (AppCompatTextView) findViewById(R.id.tv_transaction_description);
        mLlWriteSecondaryPassword = (LinearLayout) findViewById(R.id.ll_write_secondary_password);
        mTvTransactionSecondaryPassword = (AppCompatTextView) findViewById(R.id.tv_transaction_secondary_password);
        mRecyclerViewThumbnail = (RecyclerView) findViewById(R.id.recyclerView_thumbnail);
        mBtnConfirmSell = (AppCompatButton) findViewById(R.id.btn_confirm_sell);
        mTvFee = (AppCompatTextView) findViewById(R.id.tvFee);

        // The fee rate is fixed once here and captured as finalRate by the price watcher. It is
        // 0.05 by default and 0.03 when the logged-in user's vipLevel is above 0. A missing user
        // gets the 0.05 text and rate.
        float feeRate = 0.05f;
        UserInfoData userInfo = UserInfoModel.Companion.getInstance().getUserInfo();
        if (userInfo != null) {
            int vipLevel = userInfo.getVipLevel();
            if (vipLevel > 0) {
                mTvFee.setText(getS(R.string.chushoukedeshouxufw3baifenzhizuiyiwuyuan));
                feeRate = 0.03f;
            } else {
                mTvFee.setText(getS(R.string.chushoukedeshouxufw5baifenzhizuiyiwuyuan));
            }

        } else {
            mTvFee.setText(getS(R.string.chushoukedeshouxufw5baifenzhizuiyiwuyuan));
        }

        mIvArrowGame.setVisibility(View.VISIBLE);
        mIvArrowXhName.setVisibility(View.VISIBLE);
        final float finalRate = feeRate;
        mEtTransactionPrice.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The fee is rate times price, raised to at least 5, and the net amount is clamped
                // at 0. At rate 0.05 a price of 100 gives a fee of 5 and a net of 95. A price of
                // 50 gives 2.5, which is raised to 5, for a net of 45. A price of 3 gives -2,
                // which is shown as 0. Input is parsed with Integer.parseInt, so it is read as a
                // whole number.
                String trim = mEtTransactionPrice.getText().toString().trim();
                if (TextUtils.isEmpty(trim)) {
                    mTvTransactionGotGold.setText(getS(R.string.lingyuan));
                } else {
                    float cjPrice = Integer.parseInt(trim);
                    float sxfPrice = finalRate * cjPrice;//手续费，最低5元
                    if (sxfPrice < 5) {
                        sxfPrice = 5f;
                    }
                    float zjPrice = cjPrice - sxfPrice;
                    if (zjPrice < 0) {
                        zjPrice = 0f;
                    }
                    mTvTransactionGotGold.setText(String.valueOf(CommonUtils.saveFloatPoint(zjPrice, 2, 1)) + getS(R.string.yuan));
                }
            }
        });
        initList();
        setListeners();
    }

    /**
     * Upper bound on pictures. It is passed to ThumbnailAdapter as maxCount and also read directly
     * by refreshThumbnails.
     */
    private int maxPicCount = 9;

    /**
     * A three-column grid with nested scrolling turned off, so it scrolls with the surrounding
     * page. It starts with one type-1 entry, the add tile, which the adapter keeps as the last
     * item.
     */
    private void initList() {
        GridLayoutManager layoutManager = new GridLayoutManager(_mActivity, 3);
        layoutManager.setSmoothScrollbarEnabled(true);
        mRecyclerViewThumbnail.setLayoutManager(layoutManager);
        mRecyclerViewThumbnail.setNestedScrollingEnabled(false);

        List<ThumbnailBean> thumbnailBeanList = new ArrayList<>();
        ThumbnailBean thumbnailBean = new ThumbnailBean();
        thumbnailBean.setType(1);
        thumbnailBeanList.add(thumbnailBean);

        mThumbnailAdapter = new ThumbnailAdapter(_mActivity, thumbnailBeanList, maxPicCount);
        mRecyclerViewThumbnail.setAdapter(mThumbnailAdapter);
    }

    private void setListeners() {
        mLlAddGame.setOnClickListener(this);
        mLlWriteTitle.setOnClickListener(this);
        mLlWriteDescription.setOnClickListener(this);
        mLlWriteSecondaryPassword.setOnClickListener(this);
        mBtnConfirmSell.setOnClickListener(this);
        mLlAddXhName.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.ll_add_game) {
            // In edit mode the game and xh come from the loaded listing and cannot be changed, so
            // both selectors only show a warning.
            if (isEditTradeGood()) {
                ToastT.warning(getS(R.string.youximingwufaxiugai));
                return;
            }
            start(TransactionChooseGameFragment.newInstance(this.targetGameid, this.xh_id));
        } else if (id == R.id.ll_add_xh_name) {
            if (isEditTradeGood()) {
                ToastT.warning(getS(R.string.xiaohaowufaxiugai));
                return;
            }
            // Without a chosen game the xh chooser has nothing to list, so the game chooser opens
            // instead.
            if (TextUtils.isEmpty(this.targetGameid)) {
                //需要选择游戏之后才能继续操作
                start(TransactionChooseGameFragment.newInstance(this.targetGameid, this.xh_id));
            } else {
                start(TransactionChooseXhFragment.newInstance(this.targetGameid, this.targetGamename, this.targetGameicon, this.xh_id));
            }
        } else if (id == R.id.ll_write_title) {
            // The current text is passed in so the editor opens prefilled. The index 1, 2 or 3 is
            // what the IntStringPair event brings back to choose which field is updated.
            String text = mTvTransactionTitle.getText().toString().trim();
            if (text == null) {
                text = "";
            }
            start(BlankTxtFragment.newInstance(1, getS(R.string.biaoti), getS(R.string.shuoshuozhanghaoliangdian), text, 6, 20));
        } else if (id == R.id.ll_write_description) {
            String text = mTvTransactionDescription.getText().toString().trim();
            if (text == null) {
                text = "";
            }
            start(BlankTxtFragment.newInstance(2, getS(R.string.shangpinmiaoshu), getS(R.string.keyianzhaojuesedengjizhuangeidaojudeng), text, 10, 100, true));
        } else if (id == R.id.ll_write_secondary_password) {
            String text = mTvTransactionSecondaryPassword.getText().toString().trim();
            if (text == null) {
                text = "";
            }
            start(BlankTxtFragment.newInstance(3, getS(R.string.erjimima), getS(R.string.ruoyouerjimimabixutianxietianxieguifan), text, 5, 50, true));
        } else if (id == R.id.btn_confirm_sell) {
            try {
                // An unbound mobile number sends the user to BindPhoneFragment before any
                // validation. Create mode then goes through the confirm dialog to collect the
                // password and agreement, while edit mode submits directly. Any exception on this
                // path is printed and the screen is left as it is.
                if (!UserInfoModel.Companion.getInstance().isBindMobile()) {
                    start(BindPhoneFragment.newInstance(false, ""));
                } else if (validateParameter()) {
                    if (TextUtils.isEmpty(gid)) {
                        showTransactionConfirmDialog();
                    } else {
                        confirmAddGood();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (id == R.id.btn_confirm) {
            // This is the confirm button inside the confirm dialog; it validates again before
            // submitting.
            if (validateParameter()) {
                confirmAddGood();
            }
        }
    }

    @Override
    public void onImagesSelected(ArrayList<String> imgs) {
        // Newly picked files become local entries (type 0, imageType 0). addAllFirst inserts them
        // at the front, so the add tile stays last. refreshThumbnails then removes the tile once
        // the list reaches the picture limit.
        List<ThumbnailBean> pickedThumbnailList = new ArrayList<>();
        for (String imageFile : imgs) {
            ThumbnailBean bean = new ThumbnailBean();
            bean.setType(0);
            bean.setImageType(0);
            bean.setLocalUrl(imageFile);
            pickedThumbnailList.add(bean);
        }
        if (mThumbnailAdapter != null) {
            mThumbnailAdapter.addAllFirst(pickedThumbnailList);
            mThumbnailAdapter.notifyDataSetChanged();
            mThumbnailAdapter.refreshThumbnails();
        }
    }

    /**
     * The checks run in screen order and stop at the first failure with a single warning. Empty
     * fields show the field's hint text as the warning.
     */
    private boolean validateParameter() {
        if (TextUtils.isEmpty(targetGameid)) {
            ToastT.warning(mTvTransactionGamename.getHint());
            return false;
        }
        if (TextUtils.isEmpty(targetXh_name)) {
            ToastT.warning(mTvTransactionXhName.getHint());
            return false;
        }
        String qfId = mEtTransactionGameServer.getText().toString().trim();
        if (TextUtils.isEmpty(qfId)) {
            ToastT.warning(mEtTransactionGameServer.getHint());
            return false;
        }
        if ("0".equals(qfId)) {
            ToastT.warning(_mActivity, R.string.qingshuruzhengquedequfuxinxi);
            return false;
        }
        String cjPrice = mEtTransactionPrice.getText().toString().trim();
        if (TextUtils.isEmpty(cjPrice)) {
            ToastT.warning(mEtTransactionPrice.getHint());
            return false;
        }
        // Prices below 6 are rejected; for example "5" fails and "6" passes.
        if (Integer.parseInt(cjPrice) < 6) {
            ToastT.warning(_mActivity, R.string.chushoujiabudiyu6yuan);
            return false;
        }
        if (TextUtils.isEmpty(xh_client)) {
            ToastT.warning(_mActivity, R.string.qingxuanzekehuduan);
            return false;
        }

        String title = mTvTransactionTitle.getText().toString().trim();
        if (TextUtils.isEmpty(title)) {
            ToastT.warning(_mActivity, R.string.qingshezhibiaoti);
            return false;
        }

        String decription = mTvTransactionDescription.getText().toString().trim();

        // The item count includes the add tile whenever it is present. So with fewer than 9
        // pictures, 4 items means 3 pictures plus the tile, and 3 items (2 pictures plus the tile)
        // is rejected.
        if (mThumbnailAdapter != null) {
            int itemCount = mThumbnailAdapter.getItemCount();
            if (itemCount < 4) {
                ToastT.warning(_mActivity, R.string.youxijietubushaoyusanzhang);
                return false;
            }
        }

        return true;
    }

    private void confirmAddGood() {
        // The password field exists only after the confirm dialog has been built. In create mode
        // an empty password stops the submit. In edit mode the dialog is never shown, so pass
        // stays empty and no "code" param is sent.
        String pass = "";
        try {
            pass = "";
            if (mEtPassword != null) {
                pass = mEtPassword.getText().toString().trim();
                if (TextUtils.isEmpty(pass)) {
                    if (TextUtils.isEmpty(this.gid)) {
                        ToastT.warning(_mActivity, R.string.qingshurudenglumima);
                        return;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }


        String qfId = mEtTransactionGameServer.getText().toString().trim();
        String cjPrice = mEtTransactionPrice.getText().toString().trim();
        String title = mTvTransactionTitle.getText().toString().trim();
        String decription = mTvTransactionDescription.getText().toString().trim();

        // Optional keys (goods_description, code, xh_passwd) are added only when non-empty, so
        // blank values are left out of the request rather than sent empty.
        TreeMap<String, String> params = new TreeMap<>();
        params.put("gameid", targetGameid);
        params.put("xh_username", targetXh_name);
        params.put("server_info", qfId);
        params.put("gameid", targetGameid);
        params.put("xh_client", xh_client);
        params.put("goods_price", cjPrice);
        params.put("goods_title", title);
        if (!TextUtils.isEmpty(decription)) {
            params.put("goods_description", decription);
        }
        if (!TextUtils.isEmpty(pass)) {
            params.put("code", pass);
        }

        String xh_pwd = mTvTransactionSecondaryPassword.getText().toString().trim();
        if (!TextUtils.isEmpty(xh_pwd)) {
            params.put("xh_passwd", xh_pwd);
        }

        if (mThumbnailAdapter != null) {
            List<ThumbnailBean> thumbnailBeanList = mThumbnailAdapter.getDatas();
            List<File> files = new ArrayList<>();
            // The add tile (type 1) and images already on the server (imageType 1) are skipped, so
            // only local files are uploaded. A file whose size, truncated to whole MB, is above 8
            // stops the submit. The warning uses a 1-based position: an oversized third entry is
            // reported as 3.
            for (int i = 0; i < thumbnailBeanList.size(); i++) {
                ThumbnailBean bean = thumbnailBeanList.get(i);
                if (bean.getType() != 1) {
                    if (bean.getImageType() == 1) {
                        continue;
                    }
                    File file = new File(bean.getLocalUrl());
                    long fileSize = FileUtils.getFileSize(file, ConstUtils.MemoryUnit.MB);
                    if ((int) fileSize > 8) {
                        ToastT.warning(getStr(R.string.di) + (i + 1) + I18nHelper.getStr(R.string.zhangtupiandaxiaochaoguole3mb));
                        return;
                    }
                    files.add(file);
                }
            }

            // Compression and upload happen only when the adapter exists; without it nothing is
            // sent.
            compressAction(params, files);
        }
    }

    private void compressAction(final TreeMap<String, String> params, List<File> files) {
        // An empty list skips Luban and uploads straight away. This happens in edit mode when
        // every remaining picture is already on the server.
        if (files == null) return;
        if (files.isEmpty()) {
            addTradeGood(params, files);
            return;
        }
        loading(R.string.tupianyasuozhong);

        // Compression runs with gear 3 and a max size of 200. On success the compressed files
        // replace the originals in the upload; on error the loading state is cleared and the
        // submit stops.
        Luban.compress(_mActivity, files)
                .putGear(3)
                .setMaxSize(200)
                .launch(new OnMultiCompressListener() {
                    @Override
                    public void onStart() {
                    }

                    @Override
                    public void onSuccess(List<File> fileList) {
                        addTradeGood(params, fileList);
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        throwable.printStackTrace();
                        loadingComplete();
                        ToastT.warning(_mActivity, R.string.tupianyasuoshibaiqinglianxikefu);
                    }
                });
    }

    /**
     * Pic ids of server images the user deleted. Entries are added by the adapter's delete click
     * and sent once as d_pids.
     */
    private List<String> d_picids;

    /**
     * The api key starts as the add call. In edit mode it is overwritten with the edit call and
     * gid is added, since a TreeMap keeps only the last value per key.
     */
    private void addTradeGood(TreeMap<String, String> params, List<File> picsLit) {
        if (params == null) {
            params = new TreeMap<>();
        }
        //添加操作
        params.put("api", "trade_goods_add");

        if (!TextUtils.isEmpty(gid)) {
            //修改转售信息
            params.put("gid", gid);
            params.put("api", "trade_goods_edit");
        }

        if (d_picids != null && d_picids.size() > 0) {
            // The ids are joined with "_" and the trailing separator is cut off. For example ids
            // 12 and 34 build "12_34_", which is sent as "12_34".
            StringBuilder d_pids_content = new StringBuilder();
            for (int i = 0; i < d_picids.size(); i++) {
                d_pids_content.append(d_picids.get(i)).append("_");
            }
            params.put("d_pids", d_pids_content.substring(0, d_pids_content.length() - 1));
        }

        TreeMap<String, File> fileParams = new TreeMap<>();
        // Files are keyed upload_pic1, upload_pic2 and so on, numbered from 1 in list order.
        for (int i = 0; i < picsLit.size(); i++) {
            fileParams.put("upload_pic" + (i + 1), picsLit.get(i));
        }

         // Loading is shown in onBefore and cleared in onAfter. On success the confirm dialog is
         // closed, 1 is posted on GlobalBus and the fragment pops itself.
         if (mViewModel != null) {
            mViewModel.transactionSell(params, fileParams, new OnBaseCallback<String>() {
                @Override
                public void onBefore() {
                    super.onBefore();
                    loading(R.string.shangchuanzhongdian);
                }

                @Override
                public void onAfter() {
                    super.onAfter();
                    loadingComplete();
                }

                @Override
                public void onSuccess(String data) {
                    ToastT.success(_mActivity, R.string.tijiaochenggongjiangyu12gongzuorineiwanchengshenhe);
                    if (transactionConfirmDialog != null && transactionConfirmDialog.isShowing()) {
                        transactionConfirmDialog.dismiss();
                    }

                    GlobalBus.INSTANCE.post(1);

                    pop();
                }

                @Override
                public void onFailure(String msg) {
                    super.onFailure(msg);
                    // An empty failure message shows no toast.
                    if (TextUtils.isEmpty(msg)) return;
                    ToastT.error(msg);
                }
            });
        }
    }


    /**
     * Set by the game event or by a loaded listing: "3" for game type "3", otherwise "1".
     * validateParameter requires it.
     */
    private String xh_client;//标识小号的客户端
    /**
     * An empty or null gid means create mode; see isEditTradeGood.
     */
    private String gid;//修改操作需要设置该参数（表示出售id号）
    private String targetGameid;//游戏标识符
    private String targetGamename;//游戏名称
    private String targetGameicon;//游戏icon
    private String targetGame_type;//游戏类型


    private String targetXh_name;//小号标识符
    /**
     * The default of -1 matches the 0-to--1 mapping in the TSGameXH handler.
     */
    private int xh_id=-1;//选中的小号id，未选中为-1

    private boolean isEditTradeGood() {
        return !TextUtils.isEmpty(gid);
    }


    private void getTradeGoodInfo() {
       // Hiding the arrows shows that the game and xh cannot be changed in edit mode. Without user
       // info the request is never made and the page state is not changed here.
       if(isEditTradeGood()) {
           mIvArrowGame.setVisibility(View.GONE);
           mIvArrowXhName.setVisibility(View.GONE);

           if (UserInfoModel.Companion.getInstance().getUserInfo() == null) return;
           if (mViewModel != null) {
               // onAfter and onSuccess both call showSuccess. onFailure switches to the error
               // state instead, where onStateRefresh lets the user retry.
               mViewModel.getTradeGoodDetail(gid, "modify", new OnBaseCallback<TradeGoodDetailInfoData>() {
                   @Override
                   public void onAfter() {
                       super.onAfter();
                       showSuccess();
                   }

                   @Override
                   public void onSuccess(TradeGoodDetailInfoData data) {
                       showSuccess();
                       if (data != null) {
                           setTransactionGoodInfo(data);
                       }
                   }

                   @Override
                   public void onFailure(String msg) {
                       super.onFailure(msg);
                       showErrorTag1();
                       if (TextUtils.isEmpty(msg)) return;
                       ToastT.error(msg);
                   }
               });
           }
       }
    }

    /**
     * Fills the form from a loaded listing. Setting the price text fires the price TextWatcher, so
     * the net amount is recalculated from the loaded price. Each setSelection call moves the
     * cursor to the end of the prefilled text.
     */
    private void setTransactionGoodInfo(TradeGoodDetailInfoData data) {
        if (data != null) {
            targetGameid = data.getGameid();
            targetXh_name = data.getXh_username();
            targetGame_type = data.getGame_type();
            mTvTransactionGamename.setText(data.getGamename());
            mTvTransactionXhName.setText(data.getXh_showname());

            mEtTransactionGameServer.setText(data.getServer_info());
            mEtTransactionGameServer.setSelection(mEtTransactionGameServer.getText().toString().length());
            mEtTransactionPrice.setText(data.getGoods_price());
            mEtTransactionPrice.setSelection(mEtTransactionPrice.getText().toString().length());

            if("3".equals(targetGame_type)){
                xh_client = "3";
            }else{
                xh_client = "1";
            }
            mTvTransactionTitle.setText(data.getGoods_title());
            mTvTransactionDescription.setText(data.getGoods_description());
            mTvTransactionSecondaryPassword.setText(data.getXh_passwd());

            // Server images are stored as type 0 with imageType 1 and their pic id, so
            // confirmAddGood does not upload them again and a delete can record the id in
            // d_picids.
            List<ThumbnailBean> picList = new ArrayList<>();
            if (data.getPic_list() != null) {
                for (TradeGoodDetailInfoPicBean picBean : data.getPic_list()) {
                    ThumbnailBean thumbnailBean = new ThumbnailBean();
                    thumbnailBean.setType(0);
                    thumbnailBean.setImageType(1);
                    thumbnailBean.setHttpUrl(picBean.getPic_path());
                    thumbnailBean.setPic_id(picBean.getPid());
                    picList.add(thumbnailBean);
                }
                if (mThumbnailAdapter != null) {
                    mThumbnailAdapter.addAllFirst(picList);
                    mThumbnailAdapter.notifyDataSetChanged();
                    mThumbnailAdapter.refreshThumbnails();
                }
            }
        }
    }

    @Override
    public Object getStateEventKey() {
        return null;
    }

    /**
     * The list is ordered with picture entries first and at most one type-1 add tile last.
     * deleteItem, add and addAllFirst only change the list; the caller is responsible for
     * notifying the adapter or calling refreshThumbnails.
     */
    class ThumbnailAdapter extends RecyclerView.Adapter<ThumbnailHolder> {
        private List<ThumbnailBean> thumbnailBeanList;
        private Activity mActivity;
        private int maxCount;

        public ThumbnailAdapter(Activity activity, List<ThumbnailBean> list, int maxCount) {
            this.thumbnailBeanList = list;
            this.mActivity = activity;
            this.maxCount = maxCount;
        }

        /**
         * Inserts at index 0 so new entries go in front of the add tile, which has to stay last.
         */
        public void addAllFirst(List<ThumbnailBean> list) {
            this.thumbnailBeanList.addAll(0, list);
        }

        public void add(ThumbnailBean thumbnailBean) {
            this.thumbnailBeanList.add(thumbnailBean);
        }

        public boolean isContainsAdd() {
            for (ThumbnailBean bean : thumbnailBeanList) {
                if (bean.getType() == 1) {
                    return true;
                }
            }
            return false;
        }

        public void deleteItem(int position) {
            this.thumbnailBeanList.remove(position);
        }

        /**
         * Returns the backing list itself, not a copy, so confirmAddGood and the preview read
         * exactly what is displayed.
         */
        public List<ThumbnailBean> getDatas() {
            return this.thumbnailBeanList;
        }

        @NonNull
        @Override
        public ThumbnailHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // Inflated without a parent; ThumbnailHolder sets its own layout params on the image
            // view.
            View v = LayoutInflater.from(mActivity).inflate(R.layout.item_pic_thumbnail, null);
            return new ThumbnailHolder(v);
        }

        @Override
        public void onBindViewHolder(@NonNull ThumbnailHolder holder, int position) {
            ThumbnailBean bean = thumbnailBeanList.get(position);
            setData(holder, bean, position);
        }

        @Override
        public int getItemCount() {
            return (thumbnailBeanList == null ? 0 : thumbnailBeanList.size());
        }

        public void setData(ThumbnailHolder holder, ThumbnailBean bean, int position) {
            // The add tile shows the add icon and hides delete. A picture loads from its local
            // path when imageType is 0 and from its http URL otherwise.
            if (bean.getType() == 1) {
                holder.mIvDelete.setVisibility(View.GONE);
                holder.mIvThumbnail.setImageResource(R.mipmap.ic_comment_add_pic);
            } else {
                if (bean.getImageType() == 0) {
                    GlideUtils.loadLocalImage(_mActivity, bean.getLocalUrl(), holder.mIvThumbnail);
                } else {
                    GlideUtils.loadNormalImage(_mActivity, bean.getHttpUrl(), holder.mIvThumbnail);
                }
                holder.mIvDelete.setVisibility(View.VISIBLE);
            }

            holder.mIvThumbnail.setOnClickListener(view -> {
                if (bean.getType() == 1) {
                    //添加
                    int count = getItemCount() - 1;
                    if (count < maxCount) {
                        int canAddMaxCount = maxCount - (getItemCount() - 1);
                        album(canAddMaxCount);
                    } else {
                        ToastT.warning(getStr(R.string.qinzuiduozhinengxuanqu) + maxCount + I18nHelper.getStr(R.string.zhangtupiano));
                    }
                } else {
                    //预览全部
                    ArrayList<String> list = new ArrayList<>();
                    // The preview list skips the add tile. Because the tile is always last, the
                    // adapter position of a picture is also its index in this list.
                    List<ThumbnailBean> datas = getDatas();
                    for (ThumbnailBean thumbnailBean : datas) {
                        if (thumbnailBean.getType() == 1) continue;
                        list.add(thumbnailBean.getUrl());
                    }
                    PreviewActivity.Companion.launch(mActivity, list, position);
                }
            });

            // position is captured when the view is bound. Deleting calls notifyDataSetChanged,
            // which rebinds every row with fresh positions. refreshThumbnails adds the tile back
            // if it was removed at the limit. Only server images (imageType 1) record their pic id
            // for d_pids.
            holder.mIvDelete.setOnClickListener(view -> {
                //删除
                if (bean != null) {
                    deleteThumbnailItem(position);
                    refreshThumbnails();

                    if (bean.getImageType() == 1) {
                        if(d_picids == null){
                            d_picids = new ArrayList<>();
                        }
                        d_picids.add(bean.getPic_id());
                    }
                }
            });

        }

        /**
         * Uses the fragment's maxPicCount, the same value given as maxCount. At 9 pictures plus
         * the tile (10 items), the last item, which is the tile, is removed. Below that, a tile is
         * appended only if none is present, so there is never more than one.
         */
        public void refreshThumbnails() {
            int size = getItemCount();
            if (size >= maxPicCount + 1) {
                //超出9张，移除+号
                deleteThumbnailItem(getItemCount() - 1);
            } else {
                //未达到9张
                if (!isContainsAdd()) {
                    ThumbnailBean bean = new ThumbnailBean();
                    bean.setType(1);
                    this.add(bean);
                    this.notifyDataSetChanged();
                }
            }
        }

        private void deleteThumbnailItem(int position) {
            deleteItem(position);
            this.notifyDataSetChanged();
        }

    }

    /**
     * The thumbnail is forced to 96 by 96, scaled by density, with 10 on every side as margin.
     */
    class ThumbnailHolder extends RecyclerView.ViewHolder {
        public AppCompatImageView mIvThumbnail;
        public AppCompatImageView mIvDelete;

        public ThumbnailHolder(@NonNull View itemView) {
            super(itemView);
            mIvThumbnail = (AppCompatImageView) itemView.findViewById(R.id.iv_thumbnail);
            mIvDelete = (AppCompatImageView) itemView.findViewById(R.id.iv_delete);

            mIvThumbnail.setLayoutParams(new FrameLayout.LayoutParams((int) (96 * density), (int) (96 * density)));

            ((FrameLayout.LayoutParams) mIvThumbnail.getLayoutParams()).setMargins((int) (10 * density), (int) (10 * density), (int) (10 * density), (int) (10 * density));
        }
    }

  //====================================确定出售dialog
    private void showTransactionConfirmDialog() {
        // The dialog and its views are built once and cached in fields. confirmAddGood later reads
        // mEtPassword from this dialog. mBtnConfirm routes to this fragment's onClick, which
        // validates again before submitting.
        if (transactionConfirmDialog == null) {
            View view = LayoutInflater.from(_mActivity).inflate(R.layout.layout_dialog_confim_transaction, null);
            transactionConfirmDialog = new CustomDialog(_mActivity, view, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER);

            mCbAgreement = transactionConfirmDialog.findViewById(R.id.cb_agreement);
            mEtPassword = transactionConfirmDialog.findViewById(R.id.et_password);
            mTvTransactionPrice = transactionConfirmDialog.findViewById(R.id.tv_transaction_price);
            mTvWarning = transactionConfirmDialog.findViewById(R.id.tvWarning);
            mTvWarning.setText(Html.fromHtml(_mActivity.getResources().getString(R.string.string_transfer_confirm_tip_notice)));
            mBtnCancel = transactionConfirmDialog.findViewById(R.id.btn_cancel);
            mBtnConfirm = transactionConfirmDialog.findViewById(R.id.btn_confirm);

            AppCompatTextView tvTip4 = transactionConfirmDialog.findViewById(R.id.tv_tips_4);
            tvTip4.setText(Html.fromHtml(_mActivity.getResources().getString(R.string.string_transfer_confirm_tip_4)));

            GradientDrawable btnCancelShape = new GradientDrawable();
            btnCancelShape.setCornerRadius(30 * density);
            btnCancelShape.setColor(ContextCompat.getColor(_mActivity, R.color.color_c1c1c1));
            mBtnCancel.setBackground(btnCancelShape);

            GradientDrawable btnConfirmShape = new GradientDrawable();
            btnConfirmShape.setCornerRadius(30 * density);
            btnConfirmShape.setColor(ContextCompat.getColor(_mActivity, R.color.color_c1c1c1));
            mBtnConfirm.setBackground(btnConfirmShape);

            // The confirm button starts grey and disabled; checking the agreement box turns it to
            // the main color and enables it, and unchecking reverses both.
            mBtnConfirm.setEnabled(false);

            mCbAgreement.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    GradientDrawable buttonShape = new GradientDrawable();
                    buttonShape.setCornerRadius(30 * density);

                    if (isChecked) {
                        buttonShape.setColor(ContextCompat.getColor(_mActivity, R.color.color_main));
                    } else {
                        buttonShape.setColor(ContextCompat.getColor(_mActivity, R.color.color_c1c1c1));
                    }

                    mBtnConfirm.setBackground(buttonShape);
                    mBtnConfirm.setEnabled(isChecked);
                }
            });

            mBtnCancel.setOnClickListener(view1 -> {
                if (transactionConfirmDialog != null && transactionConfirmDialog.isShowing()) {
                    transactionConfirmDialog.dismiss();
                }
            });

            mBtnConfirm.setOnClickListener(this);

        }
        // Refreshed on every show from the net amount the price watcher last wrote, so it follows
        // price edits made since the previous show.
        String strPrice = getStr(R.string.bencichushoukede) + mTvTransactionGotGold.getText().toString();
        mTvTransactionPrice.setText(strPrice);
        transactionConfirmDialog.show();
    }

    //出售须知弹窗
    private void showTransactionTipDialog(){
        // Built once and shown only in create mode, from initView. It cannot be dismissed by back
        // or by touching outside, so the user has to tick the checkbox to enable the button and
        // close it.
        if(transactionTipDialog == null){
            View view = LayoutInflater.from(_mActivity).inflate(R.layout.layout_dialog_transaction_count_down_tips, null);
            transactionTipDialog = new CustomDialog(_mActivity, view, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER);
            transactionTipDialog.setCancelable(false);
            transactionTipDialog.setCanceledOnTouchOutside(false);
            mBtnGotIt = transactionTipDialog.findViewById(R.id.btn_got_it);
            mIvImage = transactionTipDialog.findViewById(R.id.iv_image);
            mCbButton = transactionTipDialog.findViewById(R.id.cb_button);
            mCbButton.setText(getS(R.string.woyiyuedujiaoyixize));
            mIvImage.setImageResource(R.mipmap.img_jyxze);
            GradientDrawable btnCancelShape = new GradientDrawable();
            btnCancelShape.setCornerRadius(30 * density);
            btnCancelShape.setColor(Color.parseColor("#C1C1C1"));
            mBtnGotIt.setBackground(btnCancelShape);
            mBtnGotIt.setEnabled(false);


            mBtnGotIt.setOnClickListener(view1 -> {
                if (transactionTipDialog != null && transactionTipDialog.isShowing()) {
                    transactionTipDialog.dismiss();
                }
            });

            mCbButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                    // Checking the box gives the button a left-to-right two-color gradient, and
                    // unchecking it restores the flat grey. Either change also switches the button
                    // text to the woyizhixiao string.
                    GradientDrawable buttonShape = new GradientDrawable();
                    buttonShape.setCornerRadius(30 * density);
                    if (b) {
                        buttonShape.setOrientation(GradientDrawable.Orientation.LEFT_RIGHT);
                        buttonShape.setColors(new int[]{Color.parseColor("#22A8FD"), Color.parseColor("#5963FC")});
                    } else {
                        buttonShape.setColor(Color.parseColor("#C1C1C1"));
                    }
                    mBtnGotIt.setBackground(buttonShape);
                    mBtnGotIt.setText(getS(R.string.woyizhixiao));
                    mBtnGotIt.setEnabled(b);
                }
            });

        }

        transactionTipDialog.show();
    }

}

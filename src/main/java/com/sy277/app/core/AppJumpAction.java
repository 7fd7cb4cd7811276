/*
 * Routes in-app jump requests to screens, browsers and share sheets. A raw jump string is first
 * handed to JumpKt, which jumps from the held activity or, if there is none, the held fragment. If
 * that parse or jump throws, the same string is read with Gson into an AppBaseJumpInfoBean and
 * dispatched by its page_type in a large switch. Most targets are fragments hosted in
 * FragmentHolderActivity and started from the held activity. Many branches first call checkLogin,
 * which sends guests to the auth screen and stops the jump.
 */
package com.sy277.app.core;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import androidx.appcompat.widget.AppCompatTextView;

import com.blankj.utilcode.util.ActivityUtils;
import com.google.gson.reflect.TypeToken;
import com.sy277.app.base.BaseActivity;
import com.sy277.app.base.BaseFragment;
import com.sy277.app.config.Constants;
import com.sy277.app.config.InviteConfig;
import com.sy277.app.core.data.model.jump.AppBaseJumpInfoBean;
import com.sy277.app.core.data.model.user.UserAuth;
import com.sy277.app.core.kt.JumpKt;
import com.sy277.app.core.ui.dialog.CommonDialog;
import com.sy277.app.core.view.FragmentHolderActivity;
import com.sy277.app.core.view.community.integral.CommunityIntegralMallFragment;
import com.sy277.app.core.view.community.task.NewTaskDailyFragment;
import com.sy277.app.core.view.community.task.NewTaskRookieFragment;
import com.sy277.app.core.view.currency.CurrencyMainFragment;
import com.sy277.app.core.view.invite.InviteFriendFragment;
import com.sy277.app.core.view.kefu.FeedBackFragment;
import com.sy277.app.core.view.kefu.NewKeFuCenterFragment;
import com.sy277.app.core.view.main.GameCollectionListFragment;
import com.sy277.app.core.view.strategy.DiscountStrategyFragment;
import com.sy277.app.core.view.transaction.TransactionMainFragment;
import com.sy277.app.core.view.transfer.TransferMainFragment;
import com.sy277.app.core.view.tryplay.TryGameDetailFragment;
import com.sy277.app.core.view.tryplay.TryGamePlayListFragment;
import com.sy277.app.core.view.user.welfare.GameWelfareFragment;
import com.sy277.app.core.view.user.welfare.MyCouponsListFragment;
import com.sy277.app.core.vm.BaseViewModel;
import com.sy277.app.model.UserInfoModel;
import com.sy277.app.share.ShareHelper;
import com.sy277.app1.AppModel;
import com.sy277.app1.core.view.game.GameGuideListFragment;
import com.sy277.app1.core.view.plus.PlusActiveFragment;
import com.sy277.app1.core.view.rebate.AutoRebateFragment;
import com.sy277.app1.view.GameDetailFragment;
import com.sy277.app2.jp.AuthActivity;
import com.sy277.app2.jp.JPActivity;
import com.sy277.app2.jp.home.rank.JPPHBFragment;
import com.sy277.app2.jp.home.xinyou.JPTuiJianFragment;
import com.sy277.app2.jp.home.xinyou.JPXyFragment;
import com.sy277.app2.wv.ui.BrowserActivity;
import com.sy277.app2.wv.ui.NoTitleBrowserActivity;
import com.sy277.event.LiveBus;
import com.sy277.gsonextra.GsonFactory;
import com.sy277.jp.page.plus.JPPlusActivity;
import com.sy277.jp.page.vip88.JP88VipActivity;
import com.sy277.util.Logger;
import com.sy277.v21.event.FindEvent;
import com.sy277.v21.ui.NewFindGameCenterFragment;
import com.sy277.v26.ui.JPHYGameListFragment;
import com.sy277.v30.cloud.CloudGameFragment;
import com.sy277.v30.welfare.WelfareMainFragment;
import com.sy277.v30.wx.WXGameFragment;
import com.sy277.v31.vip.JPVipActivity;

import java.lang.reflect.Type;

import org.greenrobot.eventbus.EventBus;

import ui.fragment.SupportFragment;

public class AppJumpAction {
    /**
     * Context for nearly every branch of the bean dispatcher, and the first choice in
     * jumpAction(String), which uses the fragment only when this is null.
     */
    private Activity _mActivity;

    /**
     * Set only by the two-argument constructor. When null, the JumpKt path can only use the
     * activity, and getInviteData does nothing.
     */
    private BaseFragment mBaseFragment;

    private CommonDialog minePageShareDialog;
    private AppCompatTextView mBtnShareQq, mBtnShareQzone, mBtnShareWechat, mBtnShareCircle, mBtnShareCopy;


    /**
     * Activity-only form; mBaseFragment stays null, so the share-only invite flow has no view
     * model to ask for share data.
     */
    public AppJumpAction(Activity activity) {
        this._mActivity = activity;
    }

    public AppJumpAction(Activity activity, BaseFragment fragment) {
        this._mActivity = activity;
        this.mBaseFragment = fragment;
    }


    /**
     * Entry point for a serialized jump: JumpKt first, then the JSON bean dispatcher as a
     * fallback.
     */
    public void jumpAction(String jumpInfo) {
        try {
            // Parsing and jumping share one try block, so an exception from either of them, not
            // only a malformed string, switches to the bean fallback below.
            JumpKt jumpKt = JumpKt.Companion.from(jumpInfo);
            // When both references are null, the parsed jump is dropped without error and the
            // fallback does not run, because nothing was thrown.
            if (_mActivity != null) {
                jumpKt.jump(_mActivity);
            } else if (mBaseFragment != null) {
                jumpKt.jump(mBaseFragment);
            }
        } catch (Exception e) {
            e.printStackTrace();
            try {
                // The fallback reads the same string as JSON. If Gson also throws or yields null,
                // the request is dropped silently and the inner catch hides the cause.
                Type type = new TypeToken<AppBaseJumpInfoBean>() {
                }.getType();
                AppBaseJumpInfoBean jumpInfoBean = GsonFactory.getSingletonGson().fromJson(jumpInfo, type);
                if (jumpInfoBean != null) {
                    jumpAction(jumpInfoBean);
                }
            } catch (Exception ignored) {
            }
        }
    }

    /**
     * A null item or a null page_type returns at once. A page_type that matches no case falls
     * through the switch and does nothing.
     */
    public void jumpAction(AppBaseJumpInfoBean item) {
        if (item == null || item.getPage_type() == null) {
            return;
        }
        // Logs the whole bean as JSON before dispatching, so the payload that chose a branch can
        // be seen in the log.
        Logger.formatJson(GsonFactory.getSingletonGson().toJson(item));
        AppBaseJumpInfoBean.ParamBean param = item.getParam();
        String page_type = item.getPage_type();
        // A Java string switch compares with equals, so page_type must match a case label exactly,
        // including case and spelling.
        switch (page_type) {
            case "paihangbang":
                FragmentHolderActivity.startFragmentInActivity(_mActivity, JPPHBFragment.Companion.newInstance(true));
                break;
            case "my_fulibi":
                // checkLogin has already opened the auth screen for a guest, so a false result
                // simply ends this branch. The destroyed check avoids starting a screen from a
                // dead activity.
                if (checkLogin()) {
                    if (_mActivity != null && !_mActivity.isDestroyed()) {
                        FragmentHolderActivity.startFragmentInActivity(_mActivity, new WelfareMainFragment());
                    }
                }
                break;
            case "appopinion":
                if (checkLogin()) {
                    startFragment(new FeedBackFragment());
                }
                break;
            case "gameinfo":
                // gameid and game_type pass unchanged to goGameDetail; no range check is made
                // here.
                if (param != null) {
                    int gameid = param.getGameid();
                    int gameType = param.getGame_type();
                    goGameDetail(gameid, gameType);
                }
                break;
            case "gamelist":
                if (param != null) {
                    try {
                        // The id is turned into text and parsed back, so a value like 42 opens
                        // list 42. Any value whose text form is not an integer throws
                        // NumberFormatException, which is caught and printed, and nothing opens.
                        startFragment(GameCollectionListFragment.newInstance(Integer.parseInt(String.valueOf(param.getGame_list_id()))));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                break;
            case "year_vip":
                if (checkLogin()) {
                    if (_mActivity != null && !_mActivity.isDestroyed()) {
                        JP88VipActivity.Companion.jump(_mActivity);
                    }
                }
                break;
            case "gonglv":
                startFragment(new DiscountStrategyFragment());
                break;
            case "wxminigame":
                if (AppModel.INSTANCE.isCN()) {
                    if (_mActivity != null && !_mActivity.isDestroyed()) {
                        FragmentHolderActivity.startFragmentInActivity(_mActivity, new WXGameFragment());
                    }
                }
                break;
            case "tuijian":
                FragmentHolderActivity.startFragmentInActivity(_mActivity, JPTuiJianFragment.Companion.newInstance(true));
                break;
            case "strategy_info":
                // Needs a non-empty newsid; a missing param or an empty id opens nothing.
                if (param != null && !TextUtils.isEmpty(param.getNewsid())) {
                    String newsid = param.getNewsid();
                    UserAuth userAuth = UserInfoModel.Companion.getInstance().getUserAuth();
                    // Guests fall back to uid 0 and an empty token. For example, newsid "12", uid
                    // 345 and token "abc" fill the query as id=12&uid=345&token=abc.
                    int uid = (userAuth == null) ? 0 : userAuth.getUid();
                    String token = (userAuth == null) ? "" : userAuth.getToken();
                    String url = String.format("https://mobile.gamesite.example/index.php/Index/view/?id=%s&uid=%s&token=%s", newsid, uid + "", token);
                    if (_mActivity != null) {
                        BrowserActivity.Companion.newInstance(_mActivity, url);
                    }
                }
                break;
            case "strategy_list":
                startFragment(new GameGuideListFragment());
                break;
            case "points_turntable":
                if (checkLogin()) {
                    if (_mActivity != null && !_mActivity.isDestroyed()) {
                        FragmentHolderActivity.startFragmentInActivity(_mActivity, new PlusActiveFragment());
                    }
                }
                break;
            case "reward":
                // Requires both a param and a login, although the param's fields are not read
                // here.
                if (param != null && checkLogin()) {
                    startFragment(new AutoRebateFragment());
                }
                break;
            case "favorite_game":
                if (checkLogin()) {
                    startFragment(GameWelfareFragment.newInstance(0));
                }
                break;
            case "share_web_page":
                // The four share fields are read from param and passed to showNormalShare.
                if (param != null) {
                    String share_title = param.getShare_title();
                    String share_text = param.getShare_text();
                    String share_target_url = param.getShare_target_url();
                    String imgUrl = param.getShare_image();
                    // The result is posted to the browser share callback key as "1" on success,
                    // "-1" on error and "0" on cancel, so listeners can tell the three outcomes
                    // apart.
                    ShareHelper shareHelper = new ShareHelper(_mActivity, new ShareHelper.OnShareListener() {
                        @Override
                        public void onSuccess() {
                            LiveBus.getDefault().postEvent(Constants.EVENT_KEY_BROWSER_SHARE_CALLBACK, "1");
                        }

                        @Override
                        public void onError(String t) {
                            LiveBus.getDefault().postEvent(Constants.EVENT_KEY_BROWSER_SHARE_CALLBACK, "-1");
                        }

                        @Override
                        public void onCancel() {
                            LiveBus.getDefault().postEvent(Constants.EVENT_KEY_BROWSER_SHARE_CALLBACK, "0");
                        }
                    });
                    // The helper is handed to the host only when the host is a BaseActivity. Other
                    // activities still show the share sheet, but do not receive the helper.
                    if (_mActivity instanceof BaseActivity) {
                        ((BaseActivity) _mActivity).setShareHelper(shareHelper);
                    }
                    shareHelper.showNormalShare(share_title, share_text, share_target_url, imgUrl);
                }
                break;
            case "xinyou":
                FragmentHolderActivity.startFragmentInActivity(_mActivity, JPXyFragment.Companion.newInstance(true));
                break;
            case "coupon_record":
                if (checkLogin()) {
                    startFragment(new MyCouponsListFragment());
                }
                break;
            case "sdkGameCenter":
                FragmentHolderActivity.startFragmentInActivity(_mActivity, NewFindGameCenterFragment.Companion.newInstance(true));
                break;
            case "jphy":
                FragmentHolderActivity.startFragmentInActivity(_mActivity, JPHYGameListFragment.Companion.newInstance(true));
                break;
            case "my_daibi":
                if (checkLogin()) {
                    if (_mActivity != null && !_mActivity.isDestroyed()) {
                        FragmentHolderActivity.startFragmentInActivity(_mActivity, new CurrencyMainFragment());
                    }
                }
                break;
            case "openBrowser":
                if (param != null) {
                    // browser_url wins over target_url here, the reverse of the "url" and
                    // "web_no_title" cases. The link is sent as an ACTION_VIEW intent, so another
                    // app that handles the link opens it. If both URLs are empty, nothing happens.
                    if (!TextUtils.isEmpty(param.getBrowser_url())) {
                        Uri uri = Uri.parse(param.getBrowser_url());
                        ActivityUtils.startActivity(new Intent(Intent.ACTION_VIEW, uri));
                    } else if (!TextUtils.isEmpty(param.getTarget_url())) {
                        Uri uri = Uri.parse(param.getTarget_url());
                        ActivityUtils.startActivity(new Intent(Intent.ACTION_VIEW, uri));
                    }
                }
                break;
            case "url":
                if (param != null) {
                    // target_url is tried first and browser_url second, and the page opens in the
                    // in-app browser. If both are empty, nothing opens.
                    if (!TextUtils.isEmpty(param.getTarget_url())) {
                        BrowserActivity.Companion.newInstance(_mActivity, param.getTarget_url());
                    } else if (!TextUtils.isEmpty(param.getBrowser_url())) {
                        BrowserActivity.Companion.newInstance(_mActivity, param.getBrowser_url());
                    }
                }
                break;
            case "card_record":
                if (checkLogin()) {
                    startFragment(GameWelfareFragment.newInstance(1));
                }
                break;
            case "login":
                // Called only for its side effect: guests are sent to the auth screen, and
                // logged-in users see no change.
                checkLogin();
                break;
            case "points_mall":
                if (checkLogin()) {
                    if (_mActivity != null && !_mActivity.isDestroyed()) {
                        FragmentHolderActivity.startFragmentInActivity(_mActivity, new CommunityIntegralMallFragment());
                    }
                }
                break;
            case "starcoin":
                if (checkLogin()) {
                    if (_mActivity != null && !_mActivity.isDestroyed()) {
                        // Opens JPActivity with the given integer and flag once the user is logged
                        // in and the activity is still alive.
                        JPActivity.Companion.jump(1, _mActivity, true);
                    }
                }
                break;
            case "vip_card":
                if (checkLogin()) {
                    if (_mActivity != null && !_mActivity.isDestroyed()) {
                        Intent intent = new Intent(_mActivity, JPVipActivity.class);
                        _mActivity.startActivity(intent);
                    }
                }
                break;
            case "newcomer_task":
                if (checkLogin()) {
                    if (_mActivity != null && !_mActivity.isDestroyed()) {
                        FragmentHolderActivity.startFragmentInActivity(_mActivity, new NewTaskRookieFragment());
                    }
                }
                break;
            case "daily_task":
                if (checkLogin()) {
                    if (_mActivity != null && !_mActivity.isDestroyed()) {
                        FragmentHolderActivity.startFragmentInActivity(_mActivity, new NewTaskDailyFragment());
                    }
                }
                break;
            case "my_page":
                if (checkLogin()) {
                    if (_mActivity != null && !_mActivity.isDestroyed()) {
                        JPActivity.Companion.jump(17, _mActivity, false);
                    }
                }
                break;
            case "yun":
                FragmentHolderActivity.startFragmentInActivity(_mActivity, CloudGameFragment.Companion.newInstance(true));
                break;
            case "trial":
                // trial_list picks the target: 1 opens the trial list, 0 opens the detail for
                // trial_id, and any other value does nothing. A trial_id that is not an integer
                // throws, is caught and printed, and nothing opens.
                if (param != null) {
                    try {
                        int trial_list = param.getTrial_list();
                        if (trial_list == 1) {
                            startFragment(TryGamePlayListFragment.newInstance());
                        } else if (trial_list == 0) {
                            startFragment(TryGameDetailFragment.newInstance(Integer.parseInt(param.getTrial_id())));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                break;
            case "gamecenter":
                // No screen is started here. The default genre is set to "0" before the event is
                // posted, so a receiver of the game event already sees that default.
                NewFindGameCenterFragment.Companion.setDefaultGenreId("0");
                EventBus.getDefault().post(FindEvent.Companion.game());
                break;
            case "user_cert":
                if (checkLogin()) {
                    JPActivity.Companion.jump(9, _mActivity, true);
                }
                break;
            case "transfer":
                if (checkLogin()) {
                    startFragment(new TransferMainFragment());
                }
                break;
            case "inivite":
                // Login is checked first. When InviteConfig.isJustShare() is true, only share data
                // is requested through the fragment's view model; otherwise the invite screen
                // opens.
                if (checkLogin()) {
                    if (InviteConfig.isJustShare()) {
                        getInviteData();
                    } else {
                        startFragment(new InviteFriendFragment());
                    }
                }
                break;
            case "kefu":
                // Feedback and support open without a login check, unlike "appopinion".
                startFragment(new NewKeFuCenterFragment());
                break;
            case "web_no_title":
                // Same URL order as "url" (target_url first, then browser_url), but opens the
                // variant of the browser without a title bar.
                if (param != null) {
                    if (!TextUtils.isEmpty(param.getTarget_url())) {
                        NoTitleBrowserActivity.Companion.newInstance(_mActivity, param.getTarget_url());
                    } else if (!TextUtils.isEmpty(param.getBrowser_url())) {
                        NoTitleBrowserActivity.Companion.newInstance(_mActivity, param.getBrowser_url());
                    }
                }
                break;
            case "vip_center":
                if (checkLogin()) {
                    JPPlusActivity.Companion.jump(_mActivity);
                }
                break;
            case "trade":
                if (checkLogin()) {
                    if (_mActivity != null && !_mActivity.isDestroyed()) {
                        FragmentHolderActivity.startFragmentInActivity(_mActivity, new TransactionMainFragment());
                    }
                }
                break;
            case "gold":
                if (checkLogin()) {
                    JPActivity.Companion.jump(13, _mActivity, true);
                }
                break;
            case "money":
                // Unlike "gold", this opens JPActivity without a login check.
                JPActivity.Companion.jump(7, _mActivity, true);
                break;
        }
    }

    /**
     * Reads the current login state once and returns it. When the user is a guest and an activity
     * is held, it also opens AuthActivity, so callers only need to test the result. With no
     * activity, a guest gets false and no prompt.
     */
    private boolean checkLogin() {
        boolean isLogined = UserInfoModel.Companion.getInstance().isLogined();
        if (!isLogined && _mActivity != null) {
            AuthActivity.Companion.jump(_mActivity);
        }
        return isLogined;
    }

    /**
     * Every fragment target goes through here, so it is always hosted by FragmentHolderActivity
     * and started from _mActivity, not from mBaseFragment.
     */
    private void startFragment(SupportFragment fragment) {
        FragmentHolderActivity.startFragmentInActivity(_mActivity, fragment);
    }

    /**
     * Opens the game detail fragment for the given id and type. jumpAuditAction builds the same
     * fragment inline instead of calling this.
     */
    private void goGameDetail(int gameId, int gameType) {
        startFragment(GameDetailFragment.Companion.newInstance(gameId, gameType));
    }


    /**
     * Works only when a fragment was given and its view model is a BaseViewModel. The fragment's
     * state event key is cast to String and passed along, so the share data can be matched to that
     * fragment. In any other case the invite request is ignored.
     */
    private void getInviteData() {
        if (mBaseFragment != null && mBaseFragment.getViewModel() != null) {
            if (mBaseFragment.getViewModel() instanceof BaseViewModel) {
                ((BaseViewModel) mBaseFragment.getViewModel()).getShareData((String) mBaseFragment.getStateEventKey());
            }
        }
    }

    /**
     * Restricted dispatcher that handles only "gamelist" and "gameinfo" and ignores every other
     * type. As in jumpAction, a null page_type is ignored.
     */
    public void jumpAuditAction(AppBaseJumpInfoBean item) {
        if (item != null && item.getPage_type() != null) {
            AppBaseJumpInfoBean.ParamBean param = item.getParam();
            // Any page_type other than the two below is ignored, including those that need a login
            // elsewhere; no checkLogin call happens here.
            switch (item.getPage_type()) {
                case "gamelist":
                    if (param != null) {
                        try {
                            // Same string round trip as in jumpAction: an id whose text form is
                            // not an integer is caught and printed, and no list opens.
                            startFragment(GameCollectionListFragment.newInstance(Integer.parseInt(String.valueOf(param.getGame_list_id()))));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    break;
                case "gameinfo":
                    if (param != null) {
                        int gameid = param.getGameid();
                        int gameType = param.getGame_type();
                        // Same target as goGameDetail, built inline with the unchecked gameid and
                        // game_type.
                        startFragment(GameDetailFragment.Companion.newInstance(gameid, gameType));
                    }
                    break;
            }
        }
    }
}

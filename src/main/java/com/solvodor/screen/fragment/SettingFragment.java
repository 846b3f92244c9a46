/*
 * Builds the settings tab: it inflates its layout once, binds the rows and membership views, and
 * sends every row tap through one shared click listener that opens pages, shares, or copies the
 * contact text. Each init pass starts an asynchronous config request, then finds views, applies
 * membership visibility, attaches listeners and fills the user area from values read through
 * SharedPreferencesUtil. Results come back through configInfoCallBack and through sticky bus
 * events keyed by an integer code, and both repaint the same membership and profile views. Views
 * must be found before any repaint, so most repaint steps null-check them first.
 */
package com.solvodor.screen.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solvodor.screen.MyApplication;
import com.solvodor.screen.R;
import com.solvodor.screen.base.BaseFragment;
import com.solvodor.screen.engine.VipEngine;
import com.solvodor.screen.engine.callback.ConfigInfoCallBack;
import com.solvodor.screen.entity.ConfigInfo;
import com.solvodor.screen.eventbus.Event;
import com.solvodor.screen.ui.FeedBackActivity;
import com.solvodor.screen.ui.ScreenSettingActivity;
import com.solvodor.screen.ui.SettingOtherActivity;
import com.solvodor.screen.ui.UserInfoActivity;
import com.solvodor.screen.ui.UserProtocolActivity;
import com.solvodor.screen.ui.UserStatementActivity;
import com.solvodor.screen.ui.VipActivity;
import com.solvodor.screen.utils.ActivityOpenUtil;
import com.solvodor.screen.utils.ConfigUtils;
import com.solvodor.screen.utils.CopyText;
import com.solvodor.screen.utils.GlideLoadCircleUtils;
import com.solvodor.screen.utils.LogUtils;
import com.solvodor.screen.utils.SharedPreferencesUtil;
import com.solvodor.screen.utils.TimeUtil;
import com.solvodor.screen.utils.TxtUtil;
import com.solvodor.screen.utils.UMShareUtil;
import com.solvodor.screen.utils.VipIsValidUtil;
import com.umeng.analytics.MobclickAgent;

public class SettingFragment extends BaseFragment {
    public SettingFragment() {
        super();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // The flag is stored before setParam, which checks it. This call can come before
        // onCreateView, while isInit is still false; setParam then does nothing, so init never
        // runs against a null mView.
        this.isVisible = isVisibleToUser;
        setParam();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The root view is inflated only once and reused whenever the fragment's view is
        // recreated, so mContext and isInit are also set only on that first pass.
        if (mView == null) {
            mView = inflater.inflate(R.layout.fragment_setting, container, false);
            mContext = getContext();
            isInit = true;
        }
        // init runs on every onCreateView, re-finding views and re-reading login state, so coming
        // back to the tab refreshes the profile and membership area.
        init();
        return mView;
    }

    private LinearLayout userInfoRLayout;
    private LinearLayout userFeedBackLLayout;
    private LinearLayout userGuidesLLayout;
    private LinearLayout userShareLLayout;
    private LinearLayout userStatementLLayout;
    private LinearLayout contactLLayout;
    private LinearLayout userMoreSettingLLayout;
    private LinearLayout versionLLayout;
    private LinearLayout screenRecodeSettingLLayout;
    private TextView nickName;
    private ImageView avatar;
    private TextView telNum;
    private TextView introduce;
    private LinearLayout vipTrueLayout;
    private TextView vipDurationTxt;
    private TextView vipValidTxt;
    private Button vipRenewBtn;
    private LinearLayout vipFalseLayout;
    private Button vipCreateBtn;
    private RelativeLayout vipBanner;//vip banner
    private TextView customContactTxt;
    private TextView versionTxt;
    private TextView vipDurationBannerTxt;
    private ImageView vipBannerPic;
    private TextView screenParamsTxt;
    private LinearLayout llFilingVersion;
    private TextView tvVersionName;
    private TextView tvVersionCode;
    private LinearLayout userPrizeLLayout;
    /**
     * 当前页面是否显示
     */
    public boolean isVisible = false;
    /**
     * 是否已经加载完毕
     */
    public boolean isInit = false;
    /**
     * 是否已经请求服务器
     */
    public boolean isLoadOver = false;

    /**
     * Captured from getContext on the first inflate and used afterward by the click listener, the
     * config callback and the event handlers.
     */
    private Context mContext;
    private View mView = null;

    private void setParam() {
        // All three conditions must hold: the view exists (isInit), the tab is shown (isVisible),
        // and isLoadOver is false. For example, a visibility hint that arrives while isInit is
        // false skips init.
        if (isInit && !isLoadOver && isVisible) {
            init();
        }
    }

    private void init() {
        // Order matters here. getConfig only starts a request. initWidget and initVip must find
        // their views before setClickListener attaches to them. isOnlineStatus writes into those
        // views last.
        initData();
        initWidget();
        initVip(mView);
        setClickListener();
        isOnlineStatus();
    }

    private void initData() {
        getConfig();
    }

    private void initWidget() {
        userInfoRLayout = mView.findViewById(R.id.fragment_setting_user_setting_rl);
        userFeedBackLLayout = mView.findViewById(R.id.fragment_setting_feedback_ll);
        userGuidesLLayout = mView.findViewById(R.id.fragment_setting_user_allow_ll);
        userShareLLayout = mView.findViewById(R.id.fragment_setting_share_ll);
        userStatementLLayout = mView.findViewById(R.id.fragment_setting_statement_ll);
        contactLLayout = mView.findViewById(R.id.fragment_setting_contact_ll);
        userPrizeLLayout = mView.findViewById(R.id.fragment_setting_use_prize_ll);
        versionLLayout = mView.findViewById(R.id.fragment_setting_version_ll);
        screenRecodeSettingLLayout = mView.findViewById(R.id.fragment_setting_screen_ll);
        userMoreSettingLLayout = mView.findViewById(R.id.fragment_setting_center_ll);
        nickName = mView.findViewById(R.id.fragment_setting_nick_name_tv);
        avatar = mView.findViewById(R.id.fragment_setting_avatar_iv);
        introduce = mView.findViewById(R.id.fragment_setting_introduce_tv);
        telNum = mView.findViewById(R.id.fragment_setting_tel_tv);
        //vip
        vipDurationBannerTxt = mView.findViewById(R.id.vip_duration_tv);
        //录屏参数
        screenParamsTxt = mView.findViewById(R.id.fragment_setting_screen_params_tv);

        llFilingVersion = mView.findViewById(R.id.ll_filing_version);
        tvVersionName = mView.findViewById(R.id.tv_version_name);
        tvVersionCode = mView.findViewById(R.id.tv_version_code);

        // The filing row is shown only when MyApplication supplies a non-empty filing name; the
        // version text is set next to it without a check of its own.
        if (!MyApplication.appFilingName.isEmpty()) {
            llFilingVersion.setVisibility(View.VISIBLE);
            tvVersionName.setText(MyApplication.appFilingName);
            tvVersionCode.setText(MyApplication.appFilingVersion);
        } else {
            llFilingVersion.setVisibility(View.GONE);
        }
    }

    private void initVip(View view) {
        vipTrueLayout = view.findViewById(R.id.fragment_setting_vip_true_ll);
        vipFalseLayout = view.findViewById(R.id.fragment_setting_vip_false_ll);
        vipDurationTxt = view.findViewById(R.id.fragment_setting_vip_duration_txt);
        vipValidTxt = view.findViewById(R.id.fragment_setting_vip_valid_txt);
        vipRenewBtn = view.findViewById(R.id.fragment_setting_vip_renew_btn);
        vipCreateBtn = mView.findViewById(R.id.fragment_setting_vip_create_btn);
        vipBanner = mView.findViewById(R.id.fragment_vip_banner_rlayout);
        vipBannerPic = mView.findViewById(R.id.pic);
        // Show/hide is applied as soon as the membership views are found, before login state
        // decides which of the true and false layouts to show.
        isShowVipLayout();
        //set click listener
        vipBanner.setOnClickListener(onClickListener);
        vipRenewBtn.setOnClickListener(onClickListener);
        vipCreateBtn.setOnClickListener(onClickListener);
        vipTrueLayout.setOnClickListener(onClickListener);
        vipFalseLayout.setOnClickListener(onClickListener);
    }

    private void setClickListener() {
        // Every row shares one listener that dispatches on view id. The vip views already got this
        // listener in initVip; setting it again just replaces it, so each tap fires once.
        userInfoRLayout.setOnClickListener(onClickListener);
        userFeedBackLLayout.setOnClickListener(onClickListener);
        userGuidesLLayout.setOnClickListener(onClickListener);
        userShareLLayout.setOnClickListener(onClickListener);
        userStatementLLayout.setOnClickListener(onClickListener);
        contactLLayout.setOnClickListener(onClickListener);
        userMoreSettingLLayout.setOnClickListener(onClickListener);
        // vip
        vipFalseLayout.setOnClickListener(onClickListener);
        vipCreateBtn.setOnClickListener(onClickListener);
        vipTrueLayout.setOnClickListener(onClickListener);
        vipRenewBtn.setOnClickListener(onClickListener);
        //领取使用免费会员时长
        userPrizeLLayout.setOnClickListener(onClickListener);
        //版本更新
        versionLLayout.setOnClickListener(onClickListener);
        //录屏参数
        screenRecodeSettingLLayout.setOnClickListener(onClickListener);
    }

    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Filled only by the cases that put a page behind login.
            String sessionId = null;
            switch (v.getId()) {
                // 复制客服联系方式
                case R.id.fragment_setting_contact_ll:
                    copyContact();
                    break;
                case R.id.fragment_setting_vip_create_btn:
                case R.id.fragment_vip_banner_rlayout:
                case R.id.fragment_setting_vip_false_ll:
                    // With no stored session id, the user goes to the login page with a flag
                    // naming the purchase; otherwise the membership page opens directly.
                    sessionId = SharedPreferencesUtil.getInstance().getSessionId(mContext);
                    if (TextUtils.isEmpty(sessionId)) {
                        ActivityOpenUtil.getInstance().gotoLoginPage(mContext, "type_flag_vip_buy");
                    } else {
                        ActivityOpenUtil.getInstance().gotoPage(mContext, VipActivity.class);
                    }
                    break;
                // 已开通会员：续费
                case R.id.fragment_setting_vip_true_ll:
                case R.id.fragment_setting_vip_renew_btn:
                    // Renewal opens the membership page without checking the session id.
                    ActivityOpenUtil.getInstance().gotoPage(mContext, VipActivity.class);
                    break;
                // 录屏参数设置
                case R.id.fragment_setting_screen_ll:
                    ActivityOpenUtil.getInstance().gotoPage(mContext, ScreenSettingActivity.class);
                    break;
                // 个人资料
                case R.id.fragment_setting_user_setting_rl:
                    sessionId = SharedPreferencesUtil.getInstance().getSessionId(mContext);
                    if (TextUtils.isEmpty(sessionId)) {
                        ActivityOpenUtil.getInstance().gotoLoginPage(mContext, "login_normal");
                    } else {
                        ActivityOpenUtil.getInstance().gotoPage(mContext, UserInfoActivity.class);
                    }
                    break;
                // 意见反馈
                case R.id.fragment_setting_feedback_ll:
                    sessionId = SharedPreferencesUtil.getInstance().getSessionId(mContext);
                    if (TextUtils.isEmpty(sessionId)) {
                        ActivityOpenUtil.getInstance().gotoLoginPage(mContext, "feed_back");
                    } else {
                        ActivityOpenUtil.getInstance().gotoPage(mContext, FeedBackActivity.class);
                    }
                    break;
                // 使用说明
                case R.id.fragment_setting_user_allow_ll:
                    ActivityOpenUtil.getInstance().gotoPage(mContext, UserProtocolActivity.class);
                    break;
                // 更多设置
                case R.id.fragment_setting_center_ll:
                    ActivityOpenUtil.getInstance().gotoPage(mContext, SettingOtherActivity.class);
                    break;
                // 分享
                case R.id.fragment_setting_share_ll:
                    // Shares the share_comment string. UMShareUtil is built from the hosting
                    // activity, while the text is read through mContext.
                    UMShareUtil.getInstance(getActivity()).UMShare(mContext.getResources().
                            getString(R.string.share_comment));
                    break;
                // 免责声明
                case R.id.fragment_setting_statement_ll:
                    // 免责声明
                    startActivity(new Intent(mContext, UserStatementActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * 复制客服联系方式
     */
    private void copyContact() {
        // The contact text view is looked up on each tap rather than in initWidget, and the view
        // itself is passed to CopyText.
        customContactTxt = mView.findViewById(R.id.custom_contact);
        CopyText.getInstance().copyTxt(mContext, customContactTxt);
    }

    /**
     * 判断登录状态
     */
    private void isOnlineStatus() {
        // An empty or missing session id counts as logged out. Only the prompt texts change; the
        // profile and membership fields keep whatever they showed before.
        String sessionId = SharedPreferencesUtil.getInstance().getSessionId(mContext);
        if (TextUtils.isEmpty(sessionId)) {
            nickName.setText(getString(R.string.setting_login_or_register));
            if (vipDurationBannerTxt != null) {
                vipDurationBannerTxt.setText("未登陆");
            }
        } else {
            // When logged in, the mobile number, the profile and then the membership area are
            // filled, each from values read through SharedPreferencesUtil.
            dealMobile();
            dealUserBaseInfo();
            isVip();
        }
    }

    /**
     * 设置手机号是否隐藏
     */
    private void dealMobile() {
        String telNumFromSp = SharedPreferencesUtil.getInstance().getUserMobile(mContext);
        // The number is shown only when the view exists and a number is stored; otherwise the view
        // keeps its current visibility.
        if (telNum != null && !TextUtils.isEmpty(telNumFromSp)) {
            telNum.setVisibility(View.VISIBLE);
            TxtUtil.setTelNumber(telNumFromSp, telNum);
        }
    }

    private void dealUserBaseInfo() {
        String name = SharedPreferencesUtil.getInstance().getUserName(mContext);
        String intro = SharedPreferencesUtil.getInstance().getUserIntro(mContext);
        String photo = SharedPreferencesUtil.getInstance().getUserAvatar(mContext);
        nickName.setText(name);
        // An empty intro falls back to the setting_introduce string, so the line is never blank.
        if (TextUtils.isEmpty(intro)) {
            introduce.setText(getString(R.string.setting_introduce));
        } else {
            introduce.setText(intro);
        }
        // The stored avatar value is passed straight to the circular Glide loader, with no empty
        // check here.
        GlideLoadCircleUtils.getInstance().glideLoad(mContext, photo, avatar);
    }

    private void isVip() {
        String vipDuration = SharedPreferencesUtil.getInstance().getVipDuration(mContext);
        int isVip = SharedPreferencesUtil.getInstance().getVipValid(mContext);
        // The membership views are left untouched when the getIsShowAd flag is 0; any other value
        // carries on.
        int isShowVip = SharedPreferencesUtil.getInstance().getIsShowAd(mContext);
        if (0 == isShowVip) {
            return;
        }
        // An empty duration means no membership: the false layout is shown. vipDurationTxt gets
        // the vip_duration prefix followed by the empty string, so only the prefix appears.
        if (TextUtils.isEmpty(vipDuration)) {
            if (vipFalseLayout != null) {
                vipFalseLayout.setVisibility(View.VISIBLE);
            }
            if (vipTrueLayout != null) {
                vipTrueLayout.setVisibility(View.GONE);
            }
            if (vipDurationTxt != null) {
                vipDurationTxt.setText(mContext.getText(R.string.vip_duration) + vipDuration);
            }
            if (vipDurationBannerTxt != null) {
                vipDurationBannerTxt.setText("未开通");
            }
            //header vip valid flag
            if (vipValidTxt != null) {
                vipValidTxt.setText("");
            }
        } else {
            if (vipFalseLayout != null) {
                vipFalseLayout.setVisibility(View.GONE);
            }
            if (vipTrueLayout != null) {
                vipTrueLayout.setVisibility(View.VISIBLE);
            }
            // A non-empty duration passes the text and the validity flag to compareVipTime, which
            // chooses between the permanent and the dated display.
            compareVipTime(vipDuration, isVip);
        }
    }

    private void compareVipTime(String vipDuration, int isVip) {
        // Permanent membership hides the renew button and makes the true layout and the banner
        // non-clickable. These steps run only when vipDurationTxt was found.
        if (TimeUtil.getInstance().isForeverVip(vipDuration)) {
            if (vipDurationTxt != null) {
                vipDurationTxt.setText("您已是永久会员");
                if (vipDurationBannerTxt != null) {
                    vipDurationBannerTxt.setText("永久会员");
                }
                vipRenewBtn.setVisibility(View.GONE);
                vipTrueLayout.setClickable(false);
                vipBanner.setClickable(false);
                //header vip valid flag
                if (vipValidTxt != null) {
                    vipValidTxt.setText("");
                }
            }
        } else {
            // Dated membership shows the duration in both places. vipValidTxt stays blank for flag
            // 1 and shows vip_valid_out_of_time for any other value; for example, flag 0 shows the
            // expired note next to the date.
            vipRenewBtn.setVisibility(View.VISIBLE);
            if (vipDurationTxt != null) {
                vipDurationTxt.setText(mContext.getText(R.string.vip_duration) + vipDuration);
            }
            if (vipDurationBannerTxt != null) {
                vipDurationBannerTxt.setText(vipDuration);
            }
            //header vip valid flag
            if (vipValidTxt != null) {
                if (1 == isVip) {
                    vipValidTxt.setText("");
                } else {
                    vipValidTxt.setText(mContext.getText(R.string.vip_valid_out_of_time));
                }
            }
        }
    }

    /**
     * 退出登录后个人信息重置
     */
    private void dealLogout() {
        // Each reset is null-guarded, so a logout event that arrives before the views are found
        // leaves them alone.
        if (nickName != null) {
            nickName.setText(mContext.getString(R.string.setting_login_or_register));
        }
        if (introduce != null) {
            introduce.setText("");
        }
        if (avatar != null) {
            avatar.setImageResource(R.drawable.avatar_default);
        }
        if (telNum != null) {
            telNum.setText("");
            if (telNum.getVisibility() == View.VISIBLE) {
                telNum.setVisibility(View.GONE);
            }
        }
        // The membership area returns to the not-a-member layout, and both duration texts are set
        // to the not-logged-in label.
        if (vipTrueLayout != null) {
            vipTrueLayout.setVisibility(View.GONE);
        }
        if (vipFalseLayout != null) {
            vipFalseLayout.setVisibility(View.VISIBLE);
        }
        if (vipDurationTxt != null) {
            vipDurationTxt.setText("未登陆");
        }
        if (vipDurationBannerTxt != null) {
            vipDurationBannerTxt.setText("未登陆");
        }
        //header vip valid flag
        if (vipValidTxt != null) {
            vipValidTxt.setText("");
        }
    }

    @Override
    protected boolean isRegisterEventBus() {
        // Returning true opts this fragment in to the event handling in BaseFragment that feeds
        // receiveStickyEvent.
        return true;
    }

    @Override
    protected void receiveEvent(Event event) {
        super.receiveEvent(event);

    }

    @Override
    protected void receiveStickyEvent(Event event) {
        super.receiveStickyEvent(event);
        // Codes are handled as follows: 3 carries ConfigInfo for the membership views, 0 resets to
        // logged out, 1 reapplies visibility and login state, and 2 refreshes name, intro and
        // avatar. Other codes are ignored.
        int code = event.getCode();
        if (3 == code) {
            ConfigInfo configInfo = (ConfigInfo) event.getData();
            // A code-3 event with no data is dropped instead of being used for an update.
            if (configInfo == null) {
                return;
            }
            updateVipInfo(configInfo);
        } else if (event.getCode() == 0) {
            dealLogout();
        } else if (1 == code) {
            // Visibility is reapplied before isOnlineStatus, so the login state writes into
            // layouts that already reflect the show flag.
            isShowVipLayout();
            isOnlineStatus();
        } else if (2 == event.getCode()) {
            dealUserBaseInfo();
        }
    }

    private void updateVipInfo(ConfigInfo configInfo) {
        // Gated on the getIsShowVip flag; a value of 0 leaves the views unchanged.
        int isShowVip = SharedPreferencesUtil.getInstance().getIsShowVip(mContext);
        if (0 == isShowVip) {
            return;
        }
        // Duration and validity come from the event payload, not from stored values. When the
        // duration is empty, only the two layouts switch; the duration texts and vipValidTxt keep
        // their old content.
        String vipDuration = configInfo.getData().getVipTime();
        int isVip = configInfo.getData().getVipIsValid();
        if (TextUtils.isEmpty(vipDuration)) {
            if (vipFalseLayout != null) {
                vipFalseLayout.setVisibility(View.VISIBLE);
            }
            if (vipTrueLayout != null) {
                vipTrueLayout.setVisibility(View.GONE);
            }
        } else {
            if (vipFalseLayout != null) {
                vipFalseLayout.setVisibility(View.GONE);
            }
            if (vipTrueLayout != null) {
                vipTrueLayout.setVisibility(View.VISIBLE);
            }
            compareVipTime(vipDuration, isVip);
        }
    }

    private void isShowVipLayout() {
        // Flag 0 hides the false layout and the banner; any other value, such as 1 or 2, shows
        // them.
        int isShowVip = SharedPreferencesUtil.getInstance().getIsShowVip(mContext);
        if (0 == isShowVip) {
            ctrlIsShowVipLayout(View.GONE);
        } else {
            ctrlIsShowVipLayout(View.VISIBLE);
        }
    }

    private void ctrlIsShowVipLayout(int isShow) {
        if (vipFalseLayout != null) {
            vipFalseLayout.setVisibility(isShow);
        }
        if (vipBanner != null) {
            vipBanner.setVisibility(isShow);
            // The banner picture is toggled only inside the vipBanner check, so it always follows
            // the banner.
            vipBannerPic.setVisibility(isShow);
        }
    }

    ConfigInfoCallBack configInfoCallBack = new ConfigInfoCallBack() {
        @Override
        public void success(ConfigInfo configInfo) {
            // Success passes the response on. The failure method is empty, so a failed request
            // leaves the screen as it was.
            dealConfigUpdate(configInfo);
        }

        @Override
        public void failure(String msg) {

        }
    };

    private void getConfig() {
        // The call is asynchronous: init carries on before the response arrives, and the result
        // lands in configInfoCallBack.
        VipEngine.getInstance(mContext).getConfig(configInfoCallBack);
    }

    private void dealConfigUpdate(ConfigInfo configInfo) {
        // A missing response or data body ends the update before anything is stored.
        if (configInfo == null) {
            return;
        }
        ConfigInfo.DataBean dataBean = configInfo.getData();
        if (dataBean == null) {
            return;
        }
        // The whole config goes to ConfigUtils before the login check, so this step runs for
        // logged-out responses too.
        ConfigUtils.getInstance().dealConfig(configInfo, mContext);
        int isLogined = dataBean.getIsLogin();
        LogUtils.e("是否登陆---->" + isLogined);
        if (1 == isLogined) {
            String vipTime = dataBean.getVipTime();
            // Validity is worked out locally from vipTime, with true becoming 1 and false becoming
            // 0, rather than taken from the payload's vipIsValid.
            int isVipFlag = TimeUtil.getInstance().compareVipIsValid(vipTime) ? 1 : 0;
            VipIsValidUtil.getInstance(mContext).saveVipInfo(vipTime, isVipFlag);
            // isVip re-reads the duration and flag through SharedPreferencesUtil instead of using
            // these locals, so it is called after saveVipInfo.
            isVip();
        }
    }


    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The page start here pairs with onPageEnd in onPause under the same name, so the
        // analytics span covers the time the fragment is resumed.
        MobclickAgent.onPageStart("SettingFragment"); // 统计页面
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("SettingFragment");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}

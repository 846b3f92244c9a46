/*
 * Runs the VIP purchase screen. It fetches price plans and payment ways through VipEngine, lets
 * the user pick one of each, places an order, and hands payment to a web page, a WeChat mini
 * program or the WeChat app. The chosen plan and way live in mTypeId, mWayId, mPrice and
 * mVipTypeName, where an id of 0 means nothing is chosen yet. After a web or mini program handoff,
 * mOrderNo and isQuery make onResume query the order once. The app-pay path instead registers a
 * subscriber that receives a result code. A paid order shows a success window, stores the
 * refreshed VIP state, posts a sticky event and fires the static close and purchase callbacks.
 */
package com.solvodor.screen.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.SpannableString;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.gyf.immersionbar.ImmersionBar;
import com.solvodor.screen.R;
import com.solvodor.screen.adapter.PayWayGridAdapter;
import com.solvodor.screen.adapter.VipTabAdapter;
import com.solvodor.screen.adapter.VipTypeAdapter;
import com.solvodor.screen.base.BaseActivity;
import com.solvodor.screen.engine.VipEngine;
import com.solvodor.screen.engine.callback.CloseCallback;
import com.solvodor.screen.engine.callback.ConfigInfoCallBack;
import com.solvodor.screen.engine.callback.QueryOrderCallBack;
import com.solvodor.screen.engine.callback.VipCreateCallBack;
import com.solvodor.screen.engine.callback.VipOrderCallBack;
import com.solvodor.screen.engine.callback.VipPriceCallBack;
import com.solvodor.screen.entity.ConfigInfo;
import com.solvodor.screen.entity.OrderStatus;
import com.solvodor.screen.entity.VipOrderInfo;
import com.solvodor.screen.entity.VipPriceInfo;
import com.solvodor.screen.entity.WXInfo;
import com.solvodor.screen.entity.WxAPPInfo;
import com.solvodor.screen.eventbus.Event;
import com.solvodor.screen.eventbus.EventBusUtil;
import com.solvodor.screen.listener.PaymentResultCallback;
import com.solvodor.screen.ui.dialog.DialogBuyResult;
import com.solvodor.screen.utils.ActivityOpenUtil;
import com.solvodor.screen.utils.LoginInvalidDealUtil;
import com.solvodor.screen.utils.MathUtil;
import com.solvodor.screen.utils.SharedPreferencesUtil;
import com.solvodor.screen.utils.TimeUtil;
import com.solvodor.screen.utils.TipsUtil;
import com.solvodor.screen.utils.UMReportCountUtil;
import com.solvodor.screen.utils.VipIsValidUtil;
import com.solvodor.screen.utils.receiver.NetUtil;
import com.solvodor.screen.utils.wx.INotifyMessage;
import com.solvodor.screen.utils.wx.NotifyMessageManager;
import com.solvodor.screen.view.MyGridView;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.ArrayList;
import java.util.List;

/**
 * VIP购买页
 */
public class VipActivity extends BaseActivity {
    /**
     * This activity itself, kept so the anonymous callbacks and listeners can pass it wherever a
     * Context or Activity is needed.
     */
    private Activity mContext;
    private TabLayout tabLayout;
    private ViewPager viewPager;
    /**
     * Tab titles, handed to VipTabAdapter only after the adapter is attached to the ViewPager.
     */
    private List<String> names;
    private VipTabAdapter tabAdapter;
    private VipTypeAdapter vipTypeAdapter;
    private RecyclerView vipTypeRecyclerView;
    private MyGridView payTypeGridView;
    private LinearLayout backBtn;
    private TextView contact, bottomPrice, bottomDiscount, commitBuy;
    private FrameLayout frameLayout;
    private ProgressBar progressBar;
    private PayWayGridAdapter payWayGridAdapter;
    private TimeCount timer; // 计时器
    private TextView countDownTimeTxt; // VIP倒计时
    /**
     * Filled by initTimeDown from the stored start time, so the banner continues across visits
     * instead of restarting each time.
     */
    long VIP_COUNTDOWN_TIME; // VIP倒计时时间(11个小时)
    /**
     * Id of the chosen plan. 0 means none is chosen, and dealVipBuy refuses to order in that case.
     * setVipTypeRecyclerViewValues only fills in the first plan while this is still 0.
     */
    private int mTypeId;
    /**
     * Id of the chosen payment way, with the same 0-means-unset rule as mTypeId.
     */
    private int mWayId;
    /**
     * Plan prices in hundredths of the displayed unit. setBottomPrice divides by 100, so 2990
     * shows as ￥29.90.
     */
    private int mPrice;
    private int mInitPrice;
    private String mVipTypeName;
    /**
     * Order number from the latest order reply. Once it is non-null, onResume may query the order,
     * and it is passed to the usage reports.
     */
    private String mOrderNo;
    /**
     * Read from the launching intent and forwarded unchanged with every purchase status report.
     */
    private String mFlag;
    /**
     * Set after a web or mini program handoff. onResume clears it after one query, so later
     * resumes do not query again.
     */
    private boolean isQuery;
    private boolean isPaid; // 判断是否支付成功
    /**
     * VIP购买成功回调
     **/
    private static VipCreateCallBack vipCreateCallBack;
    /**
     * 关闭情况回调
     **/
    private static CloseCallback mCloseCallback;
    /**
     * Must be the same list the grid adapter shows, because grid click positions index into it.
     * setPayTypeGridViewValues assigns both from one list.
     */
    List<VipPriceInfo.DataBean.PayWaysBean> mPayWaysBeans;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vip);
        this.mContext = this;
        init();
    }

    /**
     * initWidget must run before getVipBuyInfo and setOnClick, because the price callback writes
     * into the views it looks up and setOnClick attaches listeners to them.
     */
    private void init() {
        ImmersionBar.with(VipActivity.this).titleBar(findViewById(R.id.topLayout)).init();
        initParams();
        initWidget();
        initTabBar(); // tab tab数据 view页
        getVipBuyInfo();
        setOnClick();
    }

    private void initParams() {
        // A failure while reading the extra is printed and swallowed, so setup continues and mFlag
        // stays null.
        try {
            mFlag = getIntent().getStringExtra("type_flag_vip_buy");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initWidget() {
        bottomPrice = findViewById(R.id.bottom_price);
        bottomDiscount = findViewById(R.id.bottom_discount);
        vipTypeRecyclerView = findViewById(R.id.activity_vip_recyclerview);
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        vipTypeRecyclerView.setLayoutManager(layoutManager);

        payTypeGridView = findViewById(R.id.activity_vip_pay_type_grid);
        commitBuy = findViewById(R.id.bottom_vip_buy_tv);
        backBtn = findViewById(R.id.linear_back);
        frameLayout = findViewById(R.id.framlayout);
        progressBar = findViewById(R.id.progressBar);
        contact = findViewById(R.id.activity_vip_contact_text);
        setContactData();
        initTimeDown(); // VIP倒计时初始化
    }

    /**
     * VIP倒计时逻辑
     */
    private void initTimeDown() {
        countDownTimeTxt = findViewById(R.id.vip_time_count_down);
        // Example: if the stored start is 3 hours old, the difference is 10,800,000 ms. That is
        // below 39,600,000, so the timer runs for 28,800,000 ms (8 hours). Once the window has
        // fully passed, TimeUtil.initVitCountTime is called and the timer runs the full length
        // again.
        long countTime = SharedPreferencesUtil.getInstance().getVipCountTime(mContext);
        long currentTime = System.currentTimeMillis();
        long timeDifference = currentTime - countTime;
        if (timeDifference >= 39600000L) {
            VIP_COUNTDOWN_TIME = 39600000L;
            TimeUtil.getInstance().initVitCountTime(mContext);
        } else {
            VIP_COUNTDOWN_TIME = 39600000L - timeDifference;
        }
        // Ticks once per second. Each tick rewrites the banner text.
        timer = new TimeCount(VIP_COUNTDOWN_TIME, 1000);
        timer.start(); // 启动计时器
    }

    private void initTabBar() {
        tabLayout = findViewById(R.id.tab_layout);
        viewPager = findViewById(R.id.view_pager);

        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Passing false switches pages without the scroll animation when a tab is tapped.
                viewPager.setCurrentItem(tab.getPosition(), false);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

        initTabNameData(); // 初始化 tab 数据
        bindTabNameData(); // 绑定 Tab 数据
    }

    private void initTabNameData() {
        names = new ArrayList<>();
        names.add("VIP特权");
        names.add("用户评价");
    }

    private void bindTabNameData() {
        tabAdapter = new VipTabAdapter(getSupportFragmentManager());
        viewPager.setAdapter(tabAdapter);
        tabLayout.setupWithViewPager(viewPager);
        // Titles are given to the adapter only when the list exists and is non-empty.
        if (names != null && names.size() > 0) {
            tabAdapter.setList(names);
        }
    }

    private void setContactData() {
        // The underline marks the contact text as a link.
        contact.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        contact.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mContext.startActivity(new Intent().setClass(mContext, FeedBackActivity.class));
                // This page is finished after opening feedback, so returning from feedback does
                // not come back here.
                finish();
            }
        });
    }

    /**
     * 获取VIP购买数据
     */
    private void getVipBuyInfo() {
        // The reply arrives in vipPriceCallBack, which fills the plan row and payment grid and
        // then hides the loading overlay.
        VipEngine.getInstance(mContext).getVipPrice(vipPriceCallBack);
    }

    private void setOnClick() {
        // The loading indicator shares the button listener and falls to its default branch. Its
        // taps are therefore consumed without any action and do not reach the views under the
        // overlay.
        progressBar.setOnClickListener(onBtnClickListenrer);
        commitBuy.setOnClickListener(onBtnClickListenrer);
        backBtn.setOnClickListener(onBtnClickListenrer);
        findViewById(R.id.user_protocol_ll).setOnClickListener(onBtnClickListenrer);
        // Stores the tapped way's id and moves the highlight. This relies on mPayWaysBeans already
        // being set by the price reply.
        payTypeGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                mWayId = mPayWaysBeans.get(position).getId();
                payWayGridAdapter.setClickPosition(position);
            }
        });
    }

    private void setVipTypeRecyclerViewValues(List<VipPriceInfo.DataBean.PayPricesBean> list) {
        vipTypeAdapter = new VipTypeAdapter(mContext, list);
        vipTypeRecyclerView.setAdapter(vipTypeAdapter);
        // The first plan is highlighted whenever the list is non-empty.
        if (list.size() > 0) {
            vipTypeAdapter.setClickPosition(0);
        }

        // Selection values are only filled when no plan id is set yet, so a repeated load keeps
        // the user's earlier choice.
        if (0 == mTypeId && list.size() > 0) {
            mTypeId = list.get(0).getId();
            mVipTypeName = list.get(0).getName();
            mPrice = list.get(0).getDiscountPrice();
            mInitPrice = list.get(0).getInitialPrice();
            setBottomPrice();
        }

        setVipTypeRecyclerViewClickListener(list);
    }

    /**
     * VIP 时间点击
     */
    private void setVipTypeRecyclerViewClickListener(List<VipPriceInfo.DataBean.PayPricesBean> list) {
        vipTypeAdapter.setOnVipTypeItemClickListener(new VipTypeAdapter.OnRecyclerItemClickListener() {
            @Override
            public void onItemClick(int position, List<VipPriceInfo.DataBean.PayPricesBean> beanList) {
                // A position equal to the list size would be past the end, so it is ignored.
                if (beanList.size() == position) {
                    return;
                }
                mTypeId = beanList.get(position).getId();
                mVipTypeName = beanList.get(position).getName();
                mPrice = beanList.get(position).getDiscountPrice();
                mInitPrice = beanList.get(position).getInitialPrice();
                setBottomPrice();
                vipTypeAdapter.setClickPosition(position);
            }
        });
    }

    /**
     * 设置价格
     */
    private void setBottomPrice() {
        // Example: mPrice 1990 and mInitPrice 3990 show "￥19.90" and a struck-through "原价￥39.90".
        String txPrice = MathUtil.getInstance().div(mPrice, 100.0, 2);
        if (null != bottomPrice) {
            bottomPrice.setText("￥" + txPrice);
        }
        if (null != bottomDiscount) {
            String initialPrice = MathUtil.getInstance().div(mInitPrice, 100.0, 2);
            // Or-ing with the current flags adds the strike-through while keeping the other paint
            // flags.
            bottomDiscount.setPaintFlags(bottomDiscount.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            bottomDiscount.setText("原价￥" + initialPrice);
        }
    }

    private void setPayTypeGridViewValues(List<VipPriceInfo.DataBean.PayWaysBean> list) {
        mPayWaysBeans = list;
        payWayGridAdapter = new PayWayGridAdapter(mContext, mPayWaysBeans);
        payTypeGridView.setAdapter(payWayGridAdapter);
        // The first way is always highlighted. Its id is taken only while no way is chosen and the
        // list is non-empty.
        payTypeGridView.setSelection(0);
        payWayGridAdapter.setClickPosition(0);
        if (0 == mWayId && mPayWaysBeans != null && !mPayWaysBeans.isEmpty()) {
            mWayId = mPayWaysBeans.get(0).getId();
        }
    }

    /**
     * 处理VIP购买
     */
    private void dealVipBuy() {
        // Checks run in this order: both choices must be made, then the network must be usable,
        // where a NetUtil status of -1 counts as unavailable. Either failure shows a toast and
        // places no order.
        if (0 == mTypeId || 0 == mWayId) {
            TipsUtil.getInstance().showToast(mContext, "请选择时长或支付方式");
            return;
        }
        // 检测网络状态是否可用
        if (-1 == NetUtil.getInstance().getNetworkStatus(mContext)) {
            TipsUtil.getInstance().showToast(mContext, "当前网络状态不佳,请稍后再试！");
            return;
        }
        // The overlay is shown before the order request and hidden again by the order callbacks.
        showProgress();
        VipEngine.getInstance(mContext).vipOrder(mTypeId, mWayId, vipOrderCallBack);
        reportUMCount("__submit_payment", mPrice + "", mVipTypeName);
        reportBuyStatus(0);
    }

    private void dismissProgress() {
        // Each visibility check turns the matching call into a no-op when the overlay is already
        // in the wanted state.
        if (null != frameLayout && View.VISIBLE == frameLayout.getVisibility()) {
            frameLayout.setVisibility(View.GONE);
        }
    }

    private void showProgress() {
        if (null != frameLayout && View.GONE == frameLayout.getVisibility()) {
            frameLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Without an order number there is nothing to query.
        if (null == mOrderNo) {
            return;
        }
        if (isQuery) {
            doQuery(0);
        }
        isQuery = false;
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    /**
     * flag is passed on as dealQueryResult's status: 0 from onResume, 1 from the manual refresh
     * button. Order status 1 counts as paid and any other value as unpaid. A failed query only
     * shows its error text.
     */
    private void doQuery(final int flag) {
        VipEngine.getInstance(mContext).queryOrder(mOrderNo, new QueryOrderCallBack() {
            @Override
            public void success(OrderStatus bean) {
                if (1 == bean.getData().getOrderStatus()) {
                    isPaid = true;
                    dealQueryResult(true, flag);
                } else {
                    dealQueryResult(false, flag);
                    isPaid = false;
                }
            }

            @Override
            public void failure(String errorMsg) {
                TipsUtil.getInstance().showToast(mContext, errorMsg);
            }
        });
    }

    /**
     * 处理查询结果
     *
     * @param flag 支付成功 true, 支付未成功 false
     * @param status 0: 请求查询  1：手动查询
     */
    private void dealQueryResult(boolean flag, int status) {
        // When unpaid, status 0 opens the failure dialog with a manual refresh button, while
        // status 1 opens the re-query window. A refresh that still finds the order unpaid
        // therefore does not reopen the same dialog.
        if (flag) {
            TipsUtil.getInstance().showSuccessWindow(mContext, mVipTypeName, paymentResultCallback);
            reportUMCount("__finish_payment", mPrice + "", mVipTypeName);
            reportBuyStatus(2);
            getVipInfo();
        } else {
            reportBuyStatus(1);
            if (status == 0) { // 支付成功、服务器未收到回调 弹窗
                showFailureWindow();
            } else if (1 == status) {
                TipsUtil.getInstance().reQueryWindow(mContext);
            }
        }
    }

    /**
     * 支付失败后调用 显示失败的 window
     */
    private DialogBuyResult dialogWin = null;

    private void showFailureWindow() {
        // The dialog is built once and reused, and its text and listeners are set again before
        // every show.
        if (null == dialogWin) {
            dialogWin = new DialogBuyResult(mContext);
        }
        dialogWin.setCloseView(1);
        dialogWin.setTitle("支付失败");
        SpannableString message = new SpannableString("如果您已付费成功，请手动刷新");
        dialogWin.setMessage(message);
        dialogWin.setNoOnclickListener(new DialogBuyResult.onNoOnclickListener() {
            @Override
            public void onNoClick() {
                dialogWin.dismiss();
            }
        });
        dialogWin.setYesOnclickListener("手动刷新", new DialogBuyResult.onYesOnclickListener() {
            @Override
            public void onYesClick() {
                // The manual refresh queries with status 1, so a still-unpaid result goes to the
                // re-query window.
                doQuery(1);
                dialogWin.dismiss();
            }
        });

        // The dialog is shown only while isLiveActivity reports its context as alive.
        if (ActivityOpenUtil.getInstance().isLiveActivity(dialogWin.getContext())) {
            dialogWin.show();
        }
    }

    private void getVipInfo() {
        // After a paid order, the config reply supplies the new VIP time and validity.
        VipEngine.getInstance(mContext).getConfig(new ConfigInfoCallBack() {
            @Override
            public void success(ConfigInfo bean) {
                setVipInfo(3, bean);
            }

            @Override
            public void failure(String errorMsg) {
                LoginInvalidDealUtil.getInstance().dealLoginInvalidCallback(mContext, errorMsg);
            }
        });
    }

    /**
     * 更新UI VIP信息
     */
    private void setVipInfo(int eventType, ConfigInfo res) {
        // Saves the VIP info, then posts it as a sticky event of the given type (3 from
        // getVipInfo) so subscribers that register later still receive it. It then invokes the
        // static close callback.
        String vipTime = res.getData().getVipTime();
        int vipIsValid = res.getData().getVipIsValid();
        VipIsValidUtil.getInstance(mContext).saveVipInfo(vipTime, vipIsValid);
        EventBusUtil.sendStickyEvent(new Event<>(eventType, res));
        setCloseCallBack(); // 发送VIP关闭回调
    }

    private void reportUMCount(String paymentStatus, String price, String vipType) {
        // Passes mOrderNo as it is at call time along with the payment step, price and plan name.
        UMReportCountUtil.getInstance().__vipBuy(this, mOrderNo, paymentStatus, price, vipType);
    }

    /**
     * The status codes at the call sites are 0 when an order is submitted, 1 when a query finds it
     * unpaid and 2 when it is paid.
     */
    private void reportBuyStatus(int status) {
        UMReportCountUtil.getInstance().reportVipBuyStatus(mContext, mFlag, status);
    }

    /**
     * 关闭的回调
     */
    public static void setCloseCallBack(CloseCallback callBack) {
        // Held statically, so it can be set before this page is created. setVipInfo invokes it
        // after a successful purchase.
        mCloseCallback = callBack;
    }

    private void setCloseCallBack() {
        if (mCloseCallback != null) {
            mCloseCallback.closeActivity();
        }
    }

    /**
     * VIP购买成功后触发回调
     */
    private void setVipClickEvent() {
        // Reached from paymentResultCallback.closePage just before the page finishes.
        if (vipCreateCallBack != null) {
            vipCreateCallBack.vipCreateSuccess();
        }
    }

    /**
     * 设置VIP购买成功回调
     */
    public static void setVipCreateCallBack(VipCreateCallBack cb) {
        vipCreateCallBack = cb;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling stops the ticks from writing to the banner after the page is gone.
        if (null != timer) {
            timer.cancel();
            timer = null;
        }
        // The WeChat pay subscriber holds this page, so it is dropped with it.
        NotifyMessageManager.getInstace().setNotifyMessage(null);
    }

    /*     定义一个倒计时的内部类     */
    class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval); // 参数依次为总时长,和计时的时间间隔
        }

        @Override
        public void onTick(long millisUntilFinished) { // 计时过程显示
            // Formats the remaining milliseconds for the banner.
            String time = TimeUtil.getInstance().long2StringTime(millisUntilFinished);
            countDownTimeTxt.setText(time);
        }

        @Override
        public void onFinish() { // 计时完毕时触发
        }
    }

    /**
     * Handles the result code from the app-pay path. 1 shows the success window and refreshes VIP
     * info. 2 follows the unpaid branch with status 0, which opens the failure dialog. Other codes
     * do nothing.
     */
    private class INotifyMessageImp implements INotifyMessage{
        @Override
        public void sendMessage(int data) {
            switch (data){
                case 1:
                    TipsUtil.getInstance().showSuccessWindow(mContext, mVipTypeName, paymentResultCallback);
                    getVipInfo();
                    break;
                case 2:
                    dealQueryResult(false, 0);
                    break;
            }
        }
    }
    /*     网络请求VIP购买相关信息回调处理     */
    VipPriceCallBack vipPriceCallBack = new VipPriceCallBack() {
        // Fills the plans before the payment ways, then hides the overlay.
        @Override
        public void success(VipPriceInfo bean) {
            List<VipPriceInfo.DataBean.PayPricesBean> payPricesBeans = bean.getData().getPayPrices();
            setVipTypeRecyclerViewValues(payPricesBeans);
            List<VipPriceInfo.DataBean.PayWaysBean> payWaysBeans = bean.getData().getPayWays();
            setPayTypeGridViewValues(payWaysBeans);
            dismissProgress();
        }

        @Override
        public void failure(String errorMsg) {
            // The error text goes to LoginInvalidDealUtil, which handles a login-invalid reply.
            LoginInvalidDealUtil.getInstance().dealLoginInvalidCallback(mContext, errorMsg);
        }
    };

    // 请求回调处理
    VipOrderCallBack vipOrderCallBack = new VipOrderCallBack() {
        @Override
        public void successH5(VipOrderInfo bean, int payType) {
            if (bean == null) {
                return;
            }
            // The order number is stored and isQuery is set once the web pay page is opened, so
            // returning here triggers a single status query.
            String payUrl = bean.getData().getPayUrl();
            mOrderNo = bean.getData().getOrderNo();
            Intent intent = new Intent();
            intent.putExtra("url", payUrl);
            intent.setClass(mContext, VipBuyActivity.class);
            startActivity(intent);
            dismissProgress();
            isQuery = true;
        }

        @Override
        public void successMini(WXInfo bean, int payType) {
            dismissProgress();
            if (bean == null) {
                return;
            }
            // 根据微信的bean获取参数去调起微信
            WXInfo.DataBean.PayParamBean bean2 = bean.getData().getPayParam();
            String openAppId = bean2.getOpenAppId();
            // The API object is created with the app id taken from the order reply.
            IWXAPI api = WXAPIFactory.createWXAPI(mContext, openAppId);
            if (api.isWXAppInstalled()) {
                WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
                req.userName = bean2.getReqUserName();// 微信原始id
                // The order number is stored and the query armed only when WeChat is installed.
                // Otherwise a toast is shown and no query follows.
                mOrderNo = bean.getData().getOrderNo();
                // The page path gets the order number, amount and description appended as query
                // parameters.
                req.path = bean2.getReqPath() + "?orderNo=" + bean2.getOrderNo() + "&money=" + bean2.getMoney() + "&body=" + bean2.getBody(); // 拉起小程序页面的可带参路径，不填默认拉起小程序首页，对于小游戏，可以只传入 query 部分，来实现传参效果，如：传入 "?foo=bar"。
                req.miniprogramType = 0;// 打开版本
                api.sendReq(req);
                isQuery = true;
            } else {
                TipsUtil.getInstance().showToast(mContext, "该应用未安装");
            }
        }

        @Override
        public void successAPP(WxAPPInfo bean, int payType) {
            dismissProgress();
            if (bean == null) {
                return;
            }
            WxAPPInfo.DataBean.PayParamBean bean2 = bean.getData().getPayParam();
            if (bean2 == null) {
                return;
            }
            mOrderNo = bean.getData().getOrderNo();
            String openAppId = bean2.getAppId();
            // The app id is saved to preferences before the pay request is built.
            SharedPreferencesUtil.getInstance().setWxAppId(mContext, openAppId);
            String partnerId = bean2.getPartnerId();
            String prepayId = bean2.getPrepayId();
            String noncestr = bean2.getNoncestr();
            String timestamp = bean2.getTimestamp();
            String sign = bean2.getSign();
            IWXAPI api = WXAPIFactory.createWXAPI(mContext, openAppId);
            if (api.isWXAppInstalled()) {
                api.registerApp(openAppId);
                System.err.println("微信appId为--------------1111" + openAppId);
                PayReq req = new PayReq();
                req.appId = openAppId;
                req.partnerId = partnerId;
                req.prepayId = prepayId;
                req.packageValue = "Sign=WXPay";
                req.nonceStr = noncestr;
                req.timeStamp = timestamp;
                req.sign = sign;
                api.sendReq(req);// 发送支付请求
                // This path does not set isQuery. The result arrives through this subscriber,
                // which onDestroy removes.
                NotifyMessageManager.getInstace().setNotifyMessage(new INotifyMessageImp());// 添加订阅
            } else {
                TipsUtil.getInstance().showToast(mContext, "该应用未安装");
            }
        }

        @Override
        public void failure(String errorMsg) {
            // The overlay is hidden before the error is handled, so the page stays usable after a
            // failed order.
            dismissProgress();
            LoginInvalidDealUtil.getInstance().dealLoginInvalidCallback(mContext, errorMsg);
        }
    };

    private View.OnClickListener onBtnClickListenrer = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Dispatches on view id: buy starts an order, back finishes the page, and the protocol
            // row opens the payment agreement.
            switch (v.getId()) {
                case R.id.bottom_vip_buy_tv:
                    dealVipBuy();
                    break;
                case R.id.linear_back:
                    finish();
                    break;
                case R.id.user_protocol_ll: // 用户服务协议
                    ActivityOpenUtil.getInstance().gotoPage(mContext, PaymentAgreementActivity.class);
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * 支付结果回调
     */
    private PaymentResultCallback paymentResultCallback = new PaymentResultCallback() {
        // Closing the success window notifies the purchase callback and then finishes this page.
        @Override
        public void closePage() {
            setVipClickEvent();
            finish();
        }
    };
}

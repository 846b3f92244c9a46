/*
 * Lists the saved recording records from RecodeFileUtil in a RecyclerView, or an empty-state
 * layout when there are none, under a banner that leads to login or the VIP page. The inflated
 * view is kept and reused, but init() runs on every onCreateView, so widgets and listeners are
 * bound again each time. onResume loads the list through initPersonData, while pull-to-refresh and
 * sticky events 10101/10102 reload it through refreshPersonData. Each load builds a new adapter
 * over the queried list. Deleting an item goes through a confirm dialog, then removes the database
 * row, then the files, and finally updates the adapter.
 */
package com.solvodor.screen.fragment;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.solvodor.screen.R;
import com.solvodor.screen.adapter.PersonListAdapter;
import com.solvodor.screen.base.BaseFragment;
import com.solvodor.screen.engine.callback.UserInteractionCallback;
import com.solvodor.screen.entity.RecodeFile;
import com.solvodor.screen.eventbus.Event;
import com.solvodor.screen.greendao.RecodeFileUtil;
import com.solvodor.screen.screen_recode.TalFileUtils;
import com.solvodor.screen.ui.MainActivity;
import com.solvodor.screen.utils.ActivityOpenUtil;
import com.solvodor.screen.utils.LogUtils;
import com.solvodor.screen.utils.SharedPreferencesUtil;
import com.solvodor.screen.utils.TipsUtil;
import com.solvodor.screen.utils.VipIsValidUtil;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public  class PersonFragment extends BaseFragment {

    /**
     * Inflated only on the first onCreateView and returned again on later calls, so every widget
     * lookup below finds the same view instances.
     */
    View view;
    private FrameLayout loadLayout;//数据加载
    private LinearLayout resultEmptyLLayout;//空数据布局
    private ImageView vipBanner;//开通会员条幅
    private Button toRecodeScreen;
    private RecyclerView recyclerView;
    private PersonListAdapter personListAdapter;
    /**
     * Replaced by each query and passed to the adapter; delete() checks its size after the adapter
     * removes an item, and onDestroy sets it to null.
     */
    private List<RecodeFile> recodeFileList;
    private boolean isRefresh;
    private Activity mContext;
    private SmartRefreshLayout refresh_layout;//刷新框架
    private LinearLayout back;
    private TextView pageNameTxt;

    /**
     * Starts with an empty list so the field is never null before the first query.
     */
    public PersonFragment() {
        recodeFileList = new ArrayList<>();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // Marks the fragment as visible to the user before the base class runs its own
        // onActivityCreated.
        this.setUserVisibleHint(true);
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // On later calls the cached view is reused and mContext keeps the activity captured at
        // first inflation.
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_person_list, container, false);
            mContext = getActivity();
        }
        init();
        return view;
    }

    private void init() {
        initWidget();
    }

    /****
     * 创建vip
     */
    private void createVip() {
        // 先判断是否登录
        String sessionId = SharedPreferencesUtil.getInstance().getSessionId(mContext);
        // With no session id the user gets a toast and the login page, which is passed the
        // VIP-purchase flags. Otherwise the VIP page opens directly.
        if (TextUtils.isEmpty(sessionId)) {
            TipsUtil.getInstance().showToast(mContext, "请先登录");
            ActivityOpenUtil.getInstance().gotoLoginPage(mContext, "type_flag_vip_buy", "make_vip");
            return;
        }
        ActivityOpenUtil.getInstance().gotoVIPPage(mContext, "make_vip");
    }

    /****
     * 设置开通vip动态显示状态
     * 0 显示  8 隐藏
     */
    private void setVipBannerVisible(int vipBannerVisible) {
        // Takes View.VISIBLE or View.GONE. The null check covers calls made before initWidget has
        // found the banner.
        if (vipBanner != null) {
            vipBanner.setVisibility(vipBannerVisible);
        }
    }

    /****
     * 是否开通会员
     * 1-不显示
     * 0-显示
     */
    private void isShowVipBanner() {
        //超级开关判定您 0 不开启动态，1 开启动态
        setVipBannerVisible(View.GONE);
        // The banner is hidden first, so every early return leaves it hidden. Example: switch 1
        // and no session shows it. Switch 1, logged in and a valid VIP hides it. Switch 0 keeps it
        // hidden whatever the login state.
        int isShowAd = SharedPreferencesUtil.getInstance().getIsShowAd(mContext);
        if (isShowAd == 0) return; // 超级开关
        // 1.没有登录
        String sessionId = SharedPreferencesUtil.getInstance().getSessionId(mContext);
        if (TextUtils.isEmpty(sessionId)) {
            //展示开通会员条幅
            setVipBannerVisible(View.VISIBLE);
            return;
        }
        //2.登录判定会员是否过期
        //获取会员信息
        VipIsValidUtil.getInstance(mContext).getVipInfo();
        //判定会员期限
        boolean vipValid = VipIsValidUtil.getInstance(mContext).vipIsValid();
        if (vipValid) {
            //不展示开通会员条幅
            setVipBannerVisible(View.GONE);
        } else {
            //展示开通会员条幅
            setVipBannerVisible(View.VISIBLE);
        }
    }

    /****
     * 控件初始化
     */
    private void initWidget() {
        // Must be found before isShowVipBanner(), or setVipBannerVisible would skip the update.
        vipBanner = view.findViewById(R.id.vip_banner);
        isShowVipBanner();
        vipBanner.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                createVip();
            }
        });

        loadLayout = view.findViewById(R.id.loading_fl);
        resultEmptyLLayout = view.findViewById(R.id.person_empty_ll);
        toRecodeScreen = view.findViewById(R.id.to_recode_btn);
        toRecodeScreen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Switches MainActivity to the recorder, tab 0; setSelectTab does nothing when the
                // host is another activity.
                setSelectTab(0, -1);
            }
        });

        initHeadLayout();
        initRecyclerView();
    }


    /****
     * 初始化顶部标题
     */
    private void initHeadLayout() {
        // The back button is hidden because this page is a tab rather than a pushed screen.
        back = view.findViewById(R.id.ivBack);
        back.setVisibility(View.GONE);
        pageNameTxt = view.findViewById(R.id.page_name_tv);
        if (pageNameTxt != null) {
            pageNameTxt.setText("视频制作");
        }
    }

    /****
     * 初始化Recyclerview
     */
    private void initRecyclerView() {
        refresh_layout = view.findViewById(R.id.refresh_layout);//刷新框架
        recyclerView = view.findViewById(R.id.person_list_recyclerView);
        // The RecyclerView survives repeated onCreateView calls, so without this check each init()
        // would stack one more divider.
        if (recyclerView.getItemDecorationCount() == 0) {
            recyclerView.addItemDecoration(new DividerItemDecoration(mContext, DividerItemDecoration.VERTICAL));
        }
        // The layout manager is replaced on each init(); the adapter is set later, when data is
        // bound.
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        //是否下拉更多
        setRefreshAndLoadMore();
    }


    /****
     * 第一次进入展示页面赋值
     */
    private void initPersonData() {
        // Runs on every onResume, so returning to the tab re-queries the database and hides the
        // loading overlay. A null or empty result shows the empty layout.
        recodeFileList = requestPersonList();
        dismissProgress();
        if (recodeFileList != null && recodeFileList.size() > 0) {
            rvBindData(recodeFileList);
            setDisplayLayout(TAG_RESULT);
        } else {
            setDisplayLayout(TAG_EMPTY);
        }
    }

    /****
     * 刷新页面赋值
     */
    private void refreshPersonData() {
        // Used for pull-to-refresh and sticky events 10101 and 10102. Unlike initPersonData it
        // leaves the loading overlay alone.
        recodeFileList = requestPersonList();
        stopLoadView();
        if (recodeFileList != null && recodeFileList.size() > 0) {
            rvBindData(recodeFileList);
            setDisplayLayout(TAG_RESULT);
        } else {
            setDisplayLayout(TAG_EMPTY);
        }
    }

    /****
     * 请求录制文件列表数据
     */
    private List<RecodeFile> requestPersonList() {
        // Runs synchronously in the caller, so the list is fully loaded before the layout is
        // switched.
        return RecodeFileUtil.getInstance().queryAll();
    }

    /****
     * 设置recyclerView数据
     */
    private void rvBindData(List<RecodeFile> result) {
        // A new adapter is created on each load rather than updating the old one, and the click
        // and delete listeners are attached to every new instance.
        personListAdapter = new PersonListAdapter(mContext, result);
        recyclerView.setAdapter(personListAdapter);
        personListAdapter.setRecyclerItemClickListener(onRvItemClickListener);
        personListAdapter.setDelectedItemListener(onRvItemDeleteListener);
    }

    PersonListAdapter.OnRecyclerItemClickListener onRvItemClickListener = new PersonListAdapter.OnRecyclerItemClickListener() {
        // Item clicks are received but do nothing.
        @Override
        public void onItemClick(int position, List<RecodeFile> list) {

        }
    };

    PersonListAdapter.DeletedItemListener onRvItemDeleteListener = new PersonListAdapter.DeletedItemListener() {
        @Override
        public void deleted(Long id, int position, RecodeFile recodeFile) {
            // Passes the row id, adapter position and record through to the confirmation dialog.
            deleteTips(id, position, recodeFile);
        }
    };


    private void deleteTips(Long id, int position, RecodeFile recodeFile) {
        //删除提示弹框
        TipsUtil.getInstance().showDeleteTip(mContext, new UserInteractionCallback() {
            @Override
            public void yesClick() {
                // delete() runs only on the dialog's yes; no leaves everything as it was.
                delete(id, position, recodeFile);
            }

            @Override
            public void noClick() {

            }
        });
    }


    /****
     * 删除录屏
     */
    private void delete(Long id, int position, RecodeFile recodeFile) {
        // The progress dialog is dismissed on each of the three exit paths below.
        ProgressDialog loadProgress = new ProgressDialog(mContext);
        loadProgress.show();
        if (recodeFile == null) {
            loadProgress.dismiss();
            return;
        }
        //删除数据库中信息
        RecodeFileUtil.getInstance().deleteById(id);
        // Re-reading the row by id confirms that the database delete took effect. If the row is
        // still there, the files and the list are left untouched.
        RecodeFile temp = RecodeFileUtil.getInstance().findRecodeFileById(id);
        if (temp != null) {
            //未删除
            loadProgress.dismiss();
            return;
        }

        //删除内部文件
        boolean result = TalFileUtils.deleteSDFile(recodeFile.getPath());
        LogUtils.e("result---内部文件删除结果：" + result);
        // The outer copy is tried only when the inner file was deleted and the outer path is
        // non-empty. Its result is only logged.
        if (result) {
            //删除外部文件
            LogUtils.e("result---外部文件路径：" + recodeFile.getOuterPath());
            if (!TextUtils.isEmpty(recodeFile.getOuterPath())) {
                LogUtils.e("result---外部文件路径：非空");
                boolean outResult = TalFileUtils.deleteSDFile(recodeFile.getOuterPath());
                LogUtils.e("result---外部文件删除结果：" + outResult);
            }
        }
        // Once the database row is gone, the toast and the list removal follow whatever the file
        // results were.
        loadProgress.dismiss();
        TipsUtil.getInstance().showToast(mContext, "删除成功");
        // Uses the position the adapter reported in its delete callback.
        personListAdapter.removeDataByPosition(position);
        // When the last item has been removed, the page switches to the empty layout.
        if (recodeFileList.size() == 0) {
            setDisplayLayout(TAG_EMPTY);
        }
    }


    /****
     * 加载进度条消失
     */
    private void dismissProgress() {
        // Hides the overlay only when it is VISIBLE; an INVISIBLE overlay is left as it is.
        if (loadLayout != null && loadLayout.getVisibility() == View.VISIBLE) {
            loadLayout.setVisibility(View.GONE);
        }
    }

    /****
     * 加载进度条显示
     */
    private void showProgress() {
        // Shows the overlay only from GONE; an INVISIBLE overlay stays hidden.
        if (loadLayout != null && View.GONE == loadLayout.getVisibility()) {
            loadLayout.setVisibility(View.VISIBLE);
        }
    }


    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Page analytics start here and end in onPause, so each visible period is reported as one
        // page view.
        MobclickAgent.onPageStart("PersonFragment");
        initPersonData();
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("PersonFragment");
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onAttach(@NonNull Activity activity) {
        super.onAttach(activity);
    }

    @Override
    protected boolean isRegisterEventBus() {
        // Opts into the event bus so receiveStickyEvent is called.
        return true;
    }


    @Override
    protected void receiveStickyEvent(Event event) {
        super.receiveStickyEvent(event);
        // 10101 reloads and shows the "modified" toast, and 10102 (sent by RecorderFragment after
        // a save) reloads silently. Codes 0, 1 and 3 re-evaluate the VIP banner; any other code is
        // ignored.
        if (10101 == event.getCode()) {
            refreshPersonData();
            TipsUtil.getInstance().showToast(mContext, "修改成功");
        } else if (10102 == event.getCode()) {
            refreshPersonData();
        } else if (3 == event.getCode()) {
            isShowVipBanner();
        } else if (1 == event.getCode()) {
            isShowVipBanner();
        } else if (event.getCode() == 0) {
            isShowVipBanner();
        }

    }

    /***
     * 页面布局显示
     * @param tag
     */
    private final int TAG_EMPTY = 0;
    /**
     * Values accepted by setDisplayLayout; any other value changes nothing.
     */
    private final int TAG_RESULT = 1;

    private void setDisplayLayout(int tag) {
        if (TAG_RESULT == tag) {
            resultEmptyLLayout.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
        } else if (TAG_EMPTY == tag) {
            resultEmptyLLayout.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
        }
    }

    /****
     * 下拉刷新更多
     */
    private void setRefreshAndLoadMore() {
        // The classic pull header is set anew on every init(), because the same layout instance is
        // reused.
        refresh_layout.setRefreshHeader(new ClassicsHeader(mContext));//刷新头部
        //设置监听器  RefreshLayout 下拉监听
        refresh_layout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshlayout) {
                // isRefresh is never cleared, so once a pull has happened, every later refresh
                // also calls finishRefresh().
                isRefresh = true;
                // Reloads synchronously; stopLoadView then ends the pull animation because
                // isRefresh is now true.
                refreshPersonData();
            }
        });
    }

    /****
     * 停止刷新
     */
    private void stopLoadView() {
        if (isRefresh) {
            refresh_layout.finishRefresh();
        }
    }


    //本类业务代码块
    private class onClickListenerImp implements View.OnClickListener {

        @Override
        public void onClick(View view) {

        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Only the list reference is dropped; the cached view and adapter stay on the fragment.
        if (recodeFileList != null) {
            recodeFileList = null;
        }
    }

    /*******
     * @param index 底部tab选中标识
     */
    private void setSelectTab(int index, int childIndex) {
        // index and childIndex are passed unchanged to MainActivity.setSelectItem; the record
        // button passes 0 and -1.
        Activity rootActivity = getActivity();
        MainActivity mainActivity = null;
        if (rootActivity instanceof MainActivity) {
            mainActivity = (MainActivity) rootActivity;
        } else {
            return;
        }
        mainActivity.setSelectItem(index, childIndex);
    }


}

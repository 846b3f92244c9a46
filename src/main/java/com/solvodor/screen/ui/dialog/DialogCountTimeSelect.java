/*
 * Lists five countdown choices in a vertical RecyclerView and preselects the one whose label
 * matches the string passed in. A tapped choice's label and length in milliseconds go to a
 * CountTimeCallback, and then the dialog closes. Everything is built in onCreate: the loading
 * layout is hidden, the adapter is attached with its click listener, and the fixed list is created
 * and bound.
 */
package com.solvodor.screen.ui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.solvodor.screen.R;
import com.solvodor.screen.adapter.SelectCountTimeAdapter;
import com.solvodor.screen.engine.callback.CountTimeCallback;
import com.solvodor.screen.entity.CountTimeBean;

import java.util.ArrayList;
import java.util.List;

public class DialogCountTimeSelect extends Dialog {

    private CountTimeCallback selectCallback;
    RecyclerView recyclerView;
    FrameLayout loadLayout;
    private SelectCountTimeAdapter selectCountTimeAdapter;

    private Activity mContext;
    private String mTimeStr;

    public DialogCountTimeSelect(Activity context, CountTimeCallback callback, String timeStr){
        super(context, R.style.Dialog_bg);
        mContext = context;
        selectCallback = callback;
        mTimeStr = timeStr;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_count_time_selecte);

        init();

    }

    private void init() {
        loadLayout = findViewById(R.id.loading_layout);

        initRecyclerView();

        // The string given to the constructor is used only here, to pick the preselected item.
        initData(mTimeStr);
    }

    private void initRecyclerView() {
        // RecyclerView设置适配器
        recyclerView = findViewById(R.id.recycler_view);
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        selectCountTimeAdapter = new SelectCountTimeAdapter(mContext);
        recyclerView.setAdapter(selectCountTimeAdapter);
        selectCountTimeAdapter.setRecyclerItemClickListener(onRvItemClickListener);
    }

    private void initData(String timeStr) {
        //数据初始化
        dismissProgress();
        List<CountTimeBean> data = new ArrayList<>();
        if (!data.isEmpty())
            data.clear();
        // Builds labels "2s" to "10s" in steps of 2, each lasting time*1000+1000 ms. For i=3 the
        // label is "6s" and the length is 7000 ms.
        for (int i = 1; i <= 5; i++) {
            CountTimeBean countTimeBean = new CountTimeBean();
            int time = i*2;
            countTimeBean.setTimeStr(time+"s");
            countTimeBean.setTime((long) time*1000+1000);
            data.add(countTimeBean);
        }

        //recyclerView 数据绑定
        rvBindData(timeStr,data);
    }

    private void rvBindData(String timeStr, List<CountTimeBean> data) {
        if (selectCountTimeAdapter!=null){
            selectCountTimeAdapter.setData(data);

            // A null or empty string selects nothing. Otherwise the first item with the same label
            // is selected, so "6s" selects position 2; a label not in the list selects nothing.
            if (!TextUtils.isEmpty(timeStr)){
                for (int i = 0; i < data.size(); i++) {
                    CountTimeBean countTimeBean = data.get(i);
                    if (timeStr.equals(countTimeBean.getTimeStr())){
                        selectCountTimeAdapter.setClickPosition(i);
                        break;
                    }
                }
            }
        }
    }

    /**
     * 关闭进度条
     */
    private void dismissProgress() {
        // Hides the loading layout only if it exists and is visible. The list is built
        // synchronously, so it is ready as soon as it is hidden.
        if (loadLayout!=null){
            if (loadLayout.getVisibility()==View.VISIBLE){
                loadLayout.setVisibility(View.GONE);
            }
        }
    }

    //RecyclerView的item点击监听
    SelectCountTimeAdapter.OnRecyclerItemClickListener onRvItemClickListener = new SelectCountTimeAdapter.OnRecyclerItemClickListener() {
        @Override
        public void onItemClick(int position, List<CountTimeBean> data) {
            // Reads the label and length from the list the adapter passes along with the index.
            String timeStr = data.get(position).getTimeStr();
            long time = data.get(position).getTime();
            setCountTimeCallback(timeStr,time);
        }
    };

    /**
     * 设置倒计时长回调
     * @param timeStr
     * @param time
     */
    private void setCountTimeCallback(String timeStr,long time){
        // Without a callback the tap is ignored and the dialog stays open. With one, the choice is
        // reported first and the dialog closes afterwards.
        if (selectCallback!=null){
            selectCallback.countTime(timeStr,time);
            dismiss();
        }
    }
}

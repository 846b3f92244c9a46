/*
 * Shows a two-row list of orientation choices in a dialog, marks the row whose label matches the
 * string given at construction, and reports the chosen row's label and integer value to an
 * OrientationCallback. onCreate inflates the layout. init then finds the loading view and wires
 * the RecyclerView and its adapter before it builds and binds the data, so the adapter exists when
 * rvBindData uses it. A row click goes through onRvItemClickListener to setOrientationCallback,
 * which notifies the caller and closes the dialog.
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
import com.solvodor.screen.adapter.SelectOrientationAdapter;
import com.solvodor.screen.engine.callback.OrientationCallback;
import com.solvodor.screen.entity.OrientationBean;

import java.util.ArrayList;
import java.util.List;

public class DialogOrientationSelect extends Dialog {

    private Activity mContext;

    private String mOrientationStr;

    /**
     * Receives the chosen orientation; when it is null, a click neither reports a choice nor
     * dismisses the dialog.
     */
    private OrientationCallback selectCallback;

    FrameLayout loadLayout;

    RecyclerView recyclerView;

    private SelectOrientationAdapter selectOrientationAdapter;

    /**
     * Values are only stored here; views and data are built later in onCreate, which runs on the
     * first show.
     */
    public DialogOrientationSelect(Activity context, OrientationCallback callback, String orientationStr) {
        super(context, R.style.Dialog_bg);
        this.mContext = context;
        this.selectCallback = callback;
        this.mOrientationStr = orientationStr;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_orientation_selecte);
        init();
    }

    private void init() {
        loadLayout = findViewById(R.id.loading_layout);
        initRecyclerView();
        initData(mOrientationStr);
    }

    private void initRecyclerView() {
        recyclerView = findViewById(R.id.recycler_view);
        //创建布局管理
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(mContext);
        mLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        //设置布局管理器
        recyclerView.setLayoutManager(mLayoutManager);
        selectOrientationAdapter = new SelectOrientationAdapter(mContext);
        recyclerView.setAdapter(selectOrientationAdapter);
        selectOrientationAdapter.setRecyclerItemClickListener(onRvItemClickListener);
    }

    /**
     * Reads the label and value from the adapter's list at the clicked index, so the index must be
     * within dataList.
     */
    SelectOrientationAdapter.OnRecyclerItemClickListener onRvItemClickListener = new SelectOrientationAdapter.OnRecyclerItemClickListener() {
        @Override
        public void onItemClick(int index, List<OrientationBean> dataList) {
            String rt = dataList.get(index).getOrientationStr();
            int orientation = dataList.get(index).getOrientation();
            setOrientationCallback(rt, orientation);
        }
    };

    // 横屏 0 ，竖屏 7
    private void initData(String orientationStr) {
        // The data is built synchronously, so the loading layout is hidden before the list is
        // filled.
        dismissProgress();
        List<OrientationBean> orientationBeans = new ArrayList<>();
        if (!orientationBeans.isEmpty()) {
            orientationBeans.clear();
        }
        OrientationBean item1 = new OrientationBean();
        item1.setOrientationStr("横屏");
        item1.setOrientation(0);
        orientationBeans.add(item1);
        OrientationBean item2 = new OrientationBean();
        item2.setOrientationStr("竖屏");
        item2.setOrientation(7);
        orientationBeans.add(item2);
        // Example: an orientationStr of "竖屏" preselects position 1, and a click there passes 7
        // unchanged to the callback.
        rvBindData(orientationStr, orientationBeans);
    }

    private void rvBindData(String orientationStr, List<OrientationBean> orientationBeans) {
        if (selectOrientationAdapter != null) {
            selectOrientationAdapter.setData(orientationBeans);
            // The data is set before this check, so a null or empty orientationStr still shows
            // both rows, just with no row preselected.
            if (TextUtils.isEmpty(orientationStr)) {
                return;
            }
            // Matching is by exact display label; the first equal row is preselected, and a string
            // that matches no label selects nothing.
            for (int i = 0; i < orientationBeans.size(); i++) {
                if (orientationStr.equals(orientationBeans.get(i).getOrientationStr())) {
                    selectOrientationAdapter.setClickPosition(i);
                    break;
                }
            }
        }
    }

    private void dismissProgress() {
        if (loadLayout != null && loadLayout.getVisibility() == View.VISIBLE) {
            loadLayout.setVisibility(View.GONE);
        }
    }

    private void setOrientationCallback(String rt, int orientation) {
        if (selectCallback != null) {
            selectCallback.orientationCallback(rt, orientation);
            // Dismissal follows the callback, so the caller receives the choice before the dialog
            // closes.
            dismiss();
        }
    }


}

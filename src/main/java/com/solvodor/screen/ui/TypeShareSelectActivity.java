/*
 * Shows a titled list of two export choices and reports the chosen label to a callback registered
 * statically through setShareTypeCallback, then closes. The cancel button reports its own cancel
 * label the same way. onCreate runs init, which binds the views, wires the cancel button, fills
 * reportList and only then attaches the adapter, because the adapter is built from that list.
 * Choosing an item and cancelling both pass through setCallback, while the back key finishes
 * without telling the callback.
 */
package com.solvodor.screen.ui;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.solvodor.screen.R;
import com.solvodor.screen.adapter.SelectTypeAdapter;
import com.solvodor.screen.engine.callback.ShareTypeCallback;

import java.util.ArrayList;
import java.util.List;

public class TypeShareSelectActivity extends Activity {
    private ListView listView;
    private Button close;
    private Context mContext;
    private TextView titleTxt;
    private SelectTypeAdapter selectTypeAdapter;

    private List<String> reportList = null;
    /**
     * Static, so a callback set before the activity starts is seen by it, and it stays set for
     * later instances until replaced; nothing here clears it on destroy.
     */
    private static ShareTypeCallback mCallback = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_type_select);
        mContext = this;
        init();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Back finishes the screen directly, so the callback hears nothing; the super call still runs
     * after finish.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK)
            finish();

        return super.onKeyDown(keyCode, event);
    }

    /**
     * Clears and refills the same list object rather than replacing it, so calling it again still
     * leaves exactly two entries in the list the adapter was given.
     */
    void initData() {
        if (reportList == null)
            reportList = new ArrayList<>();
        if (!reportList.isEmpty())
            reportList.clear();
        reportList.add("导出识别文字");
        reportList.add("导出音频");
    }

    private void init() {
        initWidget();
        setOnClick();
        initData();
        listViewEvent();
    }

    private void initWidget() {
        titleTxt = findViewById(R.id.title);
        titleTxt.setText("导出文件");
        close = findViewById(R.id.cancel);
        listView = findViewById(R.id.list_view);
    }

    private void setOnClick() {
        close.setOnClickListener(onClickListenerImp);
    }

    View.OnClickListener onClickListenerImp = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int vId = v.getId();
            if (vId == R.id.cancel) {
                setCallback("取消");
            }

        }
    };

    /**
     * The adapter is created once over reportList, so initData must run first; the item handler
     * reads the label from that same list by position, e.g. position 1 gives the audio-export
     * label.
     */
    private void listViewEvent() {
        if (selectTypeAdapter == null) {
            selectTypeAdapter = new SelectTypeAdapter(mContext, reportList);
        }
        listView.setAdapter(selectTypeAdapter);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String s = reportList.get(position);
                setCallback(s);
            }
        });
    }

    /**
     * Reports the label only if a callback is registered, but always finishes, so with no callback
     * a choice just closes the screen.
     */
    private void setCallback(String typeName) {
        if (mCallback != null)
            mCallback.typeName(typeName);
        finish();
    }

    public static void setShareTypeCallback(ShareTypeCallback callback) {
        mCallback = callback;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

}

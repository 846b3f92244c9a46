/*
 * Shows a titled list of two recognition languages and reports the picked name, or a cancel label
 * from the close button, to a callback set statically through setVoiceTypeCallback, then finishes.
 * init binds the views and the cancel listener, fills reportList, and only then builds the adapter
 * from it, so the order inside init matters. report is the single exit that notifies the callback;
 * pressing back closes the screen without notifying it.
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
import com.solvodor.screen.engine.callback.VoiceTypeCallback;

import java.util.ArrayList;
import java.util.List;

public class TypeVoiceSelectActivity extends Activity {
    private ListView listView;
    private Button close;
    private Context mContext;
    private TextView titleTxt;
    private SelectTypeAdapter selectTypeAdapter;

    private List<String> reportList = null;
    /**
     * Held in a static field, so it is shared by every instance and survives after this screen is
     * destroyed until another callback replaces it.
     */
    private static VoiceTypeCallback mCallback = null;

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
     * The back key calls finish with no report, so a listener waiting for a language choice is
     * never told the user left.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK)
            finish();

        return super.onKeyDown(keyCode, event);
    }

    /**
     * Reuses and clears any existing list so repeated calls keep exactly two entries; the second
     * entry is the English label with a space inside, and that exact text is what gets reported.
     */
    void initData() {
        if (reportList == null)
            reportList = new ArrayList<>();
        if (!reportList.isEmpty())
            reportList.clear();
        reportList.add("普通话");
        reportList.add("英 语");

    }

    private void init() {
        initWidget();
        setOnClick();
        initData();
        listViewEvent();
    }

    private void initWidget() {
        titleTxt = findViewById(R.id.title);
        titleTxt.setText("语言识别");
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
                report("取消");
            }
        }
    };

    /**
     * Builds the adapter once over reportList; item clicks look up the label by position in that
     * list, e.g. position 0 reports the Mandarin label.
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
                report(s);
            }
        });
    }

    /**
     * The callback is optional; the activity finishes whether or not one was registered.
     */
    private void report(String typeName) {
        if (mCallback != null)
            mCallback.typeName(typeName);
        finish();
    }

    public static void setVoiceTypeCallback(VoiceTypeCallback callback) {
        mCallback = callback;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

    }
}

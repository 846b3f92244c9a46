/*
 * Runs a three-page onboarding guide. A ViewPager shows pages from ViewPageGuidAdapter, and a
 * page-change listener records the selected page in mPosition, swaps the dot indicator image and
 * relabels the button. A button click reads mPosition to either scroll one page right or open
 * MainActivity and finish. Whenever the activity is destroyed, a flag is stored through
 * SharedPreferencesUtil.
 */
package com.solvodor.screen.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import androidx.viewpager.widget.ViewPager;

import com.solvodor.screen.R;
import com.solvodor.screen.adapter.ViewPageGuidAdapter;
import com.solvodor.screen.base.BaseActivity;
import com.solvodor.screen.utils.ActivityOpenUtil;
import com.solvodor.screen.utils.SharedPreferencesUtil;

public class ViewPagerGuidPage extends BaseActivity {
    private Activity mContext;
    private Button button;
    private ViewPager mViewPager;
    private ImageView mImgPoint;
    private ViewPageGuidAdapter viewPageAdapter;
    private int MAX_ITEMS = 3;
    /**
     * Starts at 0 for the first page and changes only in onPageSelected, so the button always acts
     * on the page last reported by the pager.
     */
    private int mPosition;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_viewpager_guid);
        mContext = this;
        init();
    }

    private void init() {
        initWidget();
        bindClickListener();
    }

    private void initWidget() {
        button = findViewById(R.id.viewpager_view_btn);
        mViewPager = findViewById(R.id.viewpager_view_pager);
        mImgPoint = findViewById(R.id.viewpager_view_point);
        viewPageAdapter = new ViewPageGuidAdapter(mContext);
    }

    private void bindClickListener() {
        mViewPager.setAdapter(viewPageAdapter);
        mViewPager.addOnPageChangeListener(new OnViewPageChangeListener());
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setNextOrStartHomepage();
            }
        });
    }

    private void setNextOrStartHomepage() {
        // Pages 0 and 1 advance the pager by one, page 2 opens MainActivity and closes the guide,
        // and any other value does nothing.
        switch (mPosition) {
            //下一页
            case 0:
            case 1:
                if (mPosition < MAX_ITEMS) {
                    // Moving right makes the pager report the new page through onPageSelected,
                    // which updates mPosition and the button label before the next click.
                    mViewPager.arrowScroll(View.FOCUS_RIGHT);
                }
                break;
            //开始体验
            case 2:
                if (mPosition < MAX_ITEMS) {
                    ActivityOpenUtil.getInstance().gotoPage(mContext, MainActivity.class);
                    // Finishing takes the guide off the back stack, so Back from MainActivity does
                    // not return here, and it leads to onDestroy, which stores the flag.
                    finish();
                }
                break;
            default:
                break;
        }
    }

    /**
     * The labels follow the same split as setNextOrStartHomepage: "next page" on positions 0 and
     * 1, and "start experience" on position 2.
     */
    private void setButtonStatus(int position) {
        switch (position) {
            case 0:
            case 1:
                if (button != null) {
                    button.setText("下一页");
                }
                break;
            case 2:
                if (button != null) {
                    button.setText("开始体验");
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // This runs on any destruction, including leaving with Back, so the value 1 is stored even
        // if the last page was never reached.
        SharedPreferencesUtil.getInstance().setIsShowGuidPage(mContext, 1);
    }

    private class OnViewPageChangeListener implements ViewPager.OnPageChangeListener {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int position) {
            switch (position) {
                case 0:
                    mImgPoint.setImageResource(R.drawable.viewpager_view_point_1);
                    break;
                case 1:
                    mImgPoint.setImageResource(R.drawable.viewpager_view_point_2);
                    break;
                case 2:
                    mImgPoint.setImageResource(R.drawable.viewpager_view_point_3);
                    break;
                default:
                    break;

            }
            // For example, swiping to position 2 shows the third dot and sets mPosition to 2, so
            // the next click opens MainActivity.
            mPosition = position;
            setButtonStatus(mPosition);
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }
    }

}

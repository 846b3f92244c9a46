/*
 * Provides three guide pages for a ViewPager, each an inflated view showing one drawable loaded
 * with Glide. Inflated pages are cached by position, so a page that is destroyed and later shown
 * again reuses the same view and image.
 */
package com.solvodor.screen.adapter;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;

import com.bumptech.glide.Glide;
import com.solvodor.screen.R;

public class ViewPageGuidAdapter extends PagerAdapter {
    private LayoutInflater mInflater;
    private Context mContext;
    /**
     * Fixed page count. The switch in instantiateItem has an image for each of positions 0 to 2.
     */
    private final int mCount = 3;
    private SparseArray<View> mPageCache ;

    public ViewPageGuidAdapter(Context context) {
        mPageCache = new SparseArray<>();
        this.mInflater = LayoutInflater.from(context);
        this.mContext = context;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = null;

        if (mPageCache != null) {
            view = mPageCache.get(position);
        }

        if (view == null) {
            view = mInflater.inflate(R.layout.viewpager_view_page, container, false);
            ImageView imageView = view.findViewById(R.id.viewpager_view_page_content);

            switch (position) {
                case 0:
                    Glide.with(mContext).load(R.drawable.viewpager_1).into(imageView);
                    break;
                case 1:
                    Glide.with(mContext).load(R.drawable.viewpager_2).into(imageView);
                    break;
                case 2:
                    Glide.with(mContext).load(R.drawable.viewpager_3).into(imageView);
                    break;
                default:
                    break;
            }

            // A view is cached only on first inflation. destroyItem takes the view off the
            // container but leaves it in the cache.
            mPageCache.append(position, view);
        }
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        return mCount;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the page view itself as its key, so an identity comparison is
        // enough.
        return view == object;
    }
}

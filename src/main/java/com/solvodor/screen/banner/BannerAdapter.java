/*
 * Banner data contract: subclasses give the item count and a View per position.
 */
package com.solvodor.screen.banner;

import android.view.View;

public abstract class BannerAdapter {
    /**
     * 获取数据的数量
     */
    public abstract int getCount();

    /**
     * 获取数据的View
     */
    public abstract View getView(int position, View convertView);
}

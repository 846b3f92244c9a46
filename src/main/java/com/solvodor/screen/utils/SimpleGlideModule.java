/*
 * Configures Glide through the GlideModule hooks: applyOptions sets a disk cache with a 100 MB
 * limit, and registerComponents adds nothing.
 */
package com.solvodor.screen.utils;

import android.content.Context;
import android.os.Environment;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.Registry;
import com.bumptech.glide.load.engine.cache.InternalCacheDiskCacheFactory;
import com.bumptech.glide.module.GlideModule;

public class SimpleGlideModule implements GlideModule {
    @Override
    public void applyOptions(Context context, GlideBuilder builder) {
        // 指定管理缓存的文件以便超过了最大的缓存的时候自动删除
        final String downloadDirectoryPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/glideCache";
        // 最大缓存大小 100M
        builder.setDiskCache(new InternalCacheDiskCacheFactory(context, 100 * 1024 * 1024));

        // This call replaces the factory set just above, so this one is the cache Glide uses; 100
        // × 1024 × 1024 = 104,857,600 bytes, past which Glide evicts entries.
        builder.setDiskCache(new InternalCacheDiskCacheFactory(context, downloadDirectoryPath, 100 * 1024 * 1024));
    }

    /**
     * Registers nothing, leaving Glide's default loaders and decoders in place.
     */
    @Override
    public void registerComponents(Context context, Glide glide, Registry registry) {
    }
}

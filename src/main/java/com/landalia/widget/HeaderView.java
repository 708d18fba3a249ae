/*
 * Shows a header image with rounded corners. loadHeader reads a grey or normal header file from a
 * folder-specific path under /sdcard/Gviews. If anything on that path fails, it falls back to a
 * bundled drawable of the same kind. The corner radius is 15.625% of the bitmap width, so a 128 px
 * wide image gets a 20 px radius.
 */
package com.landalia.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.landalia.R;
import com.landalia.utils.ImageUtils;
import com.landalia.global.AppConfig;

import java.io.File;

/**
 * <li>文件名称: HeaderView.java
 * <li>功能说明: 加载定制头部图片的视图
 */
public class HeaderView extends ImageView {
    /**
     * Creates a new instance of HeaderView.
     *
     * @param context the context
     * @param attrs   the attrs
     */
    public HeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Load header.
     *
     * @param folder the folder
     * @param grey   true : 灰色图片
     */
    public final void loadHeader(String folder, boolean grey) {
        // Any exception thrown while loading or rounding the file leads to the bundled icon
        // instead.
        try {
            if (grey) {
                bitmap = ImageUtils.loadBitmap(new File("/sdcard/Gviews/" + AppConfig.dataFolder + "/" + folder + "/header_gray"));
            } else {
                bitmap = ImageUtils.loadBitmap(new File("/sdcard/Gviews/" + AppConfig.dataFolder + "/" + folder + "/header"));
            }

            bitmap = ImageUtils.roundCorners(bitmap, (int) (bitmap.getWidth() * 0.15625f));
            setImageBitmap(bitmap);
        } catch (Exception e) {
            if (grey) {
                bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.header_gray_icon);
            } else {
                bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.header_icon);
            }

            bitmap = ImageUtils.roundCorners(bitmap, (int) (bitmap.getWidth() * 0.15625f));
            setImageBitmap(bitmap);
        }
    }

    /**
     * Holds the bitmap from the latest loadHeader call; each call replaces it.
     */
    Bitmap bitmap;
}

package com.cyneren.wfx.comm;

import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

/**
 * Glide工具类 圆角矩形工具类
 */
public class GlideRoundRectHelper {
    /**
     * The radius is passed to RoundedCornersTransformation unchanged.
     */
    public static final int DEFAULT_RADIUS = 8;

    /**
     * 加载圆角图片, 默认圆角
     *
     * @param context    上下文
     * @param res        图片资源 必须含有重试机制
     * @param defaultRes 默认图片
     * @param view       显示的View
     */
    public static void loadImage(Context context, String res, int defaultRes, ImageView view) {
        // Uses the default radius and a width of 150 for the URL transform.
        loadImage(context, res, defaultRes, view, DEFAULT_RADIUS, 150);
    }

    /**
     * 加载圆角图片, 默认圆角
     *
     * @param context    上下文
     * @param res        图片资源 必须含有重试机制
     * @param defaultRes 默认图片
     * @param view       显示的View
     * @param imgWith    图片宽度
     */
    public static void loadImage(Context context, String res, int defaultRes, ImageView view, int imgWith) {
        loadImage(context, res, defaultRes, view, DEFAULT_RADIUS, imgWith);
    }

    /**
     * 加载圆角图片
     *
     * @param context    上下文
     * @param res        图片资源 必须含有重试机制
     * @param defaultRes 默认图片
     * @param view       显示的View
     * @param radius     圆角大小
     * @param imgWith    图片宽度
     */
    public static void loadImage(Context context, String res, int defaultRes, ImageView view, int radius, int imgWith) {
        // The URL is rewritten for the requested width; an empty result makes the loader show
        // defaultRes instead of a remote image.
        String imageUrl = Utils.qiniuUrlProcess(res, imgWith);
        (TextUtils.isEmpty(imageUrl)
                ? Glide.with(context)
                        .load(Integer.valueOf(defaultRes))
                        .asBitmap().placeholder(defaultRes).error(defaultRes)
                        .transform(new RoundedCornersTransformation(context, radius))
                : Glide.with(context)
                        .load(imageUrl)
                        .asBitmap().placeholder(defaultRes).error(defaultRes)
                        .transform(new RoundedCornersTransformation(context, radius))).into(view);

    }
}

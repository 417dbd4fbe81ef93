/*
 * Image view built on a Fresco SimpleDraweeView. It installs a loading and failure setup at
 * construction, tracks the last loaded address in url, and can load resized variants of http
 * images. setThumbniailUrl is the central loader: it remembers the given address and, for an http
 * address with no parameters yet, appends resize parameters built from the stored width and
 * height. It then goes through setImageURI(Uri), which records the final address and hands it to
 * Fresco. The setAs methods only swap the rounding parameters on the current hierarchy, and the
 * fluent setters return this for chaining.
 */
package com.cyneren.wfx.module.view.widget;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;

import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder;
import com.facebook.drawee.generic.RoundingParams;
import com.facebook.drawee.view.SimpleDraweeView;
import com.cyneren.wfx.R;
import com.cyneren.wfx.application.JalvadorApplication;
import com.cyneren.wfx.comm.Utils;

public class TImgView extends SimpleDraweeView {
    /**
     * Updated by each setImageURI(Uri) call, so it holds the last loaded address as returned by
     * Utils.parseUri2Str. Inside setThumbniailUrl it briefly holds the raw address.
     */
    private String url;
    /**
     * Stays -1 until initConfig sets it to the loading drawable; setPlaceholderImage replaces it.
     */
    private int default_placeImage = -1;

    /**
     * Set to true by setThumbniailUrl and also settable through setThumbniai; in this class it is
     * read only by its getter.
     */
    private boolean thumbniai = false;
    private boolean enableOPLoading = false;

    /**
     * Pixel sizes passed to Utils.qiniuUrlProcess for http addresses. Both start at 94 and are
     * overwritten by the resizing loaders.
     */
    private int default_actual_image_width = 94;
    private int default_actual_image_height = 94;

    //保存原始url
    private String orginUrl;

    /**
     * Builds a fresh hierarchy with a transparent failure image, the img_loading drawable as a
     * centered progress bar, and center-crop scaling. A failed load therefore leaves the area
     * empty rather than showing an error image. In the layout editor it returns the existing
     * hierarchy unchanged.
     */
    private GenericDraweeHierarchy genericDraweeHierarchy() {
        GenericDraweeHierarchy genericDrawableHierarchy = getHierarchy();
        // Hierarchy cannot be built on edit mode.
        if (isInEditMode()) {
            return genericDrawableHierarchy;
        }
        GenericDraweeHierarchyBuilder builder = new GenericDraweeHierarchyBuilder(getResources());

        ColorDrawable cd = new ColorDrawable();
        cd.setColor(getResources().getColor(R.color.transparent));
        builder.setFailureImage(cd, ScalingUtils.ScaleType.CENTER_CROP);
        builder.setProgressBarImage(getResources().getDrawable(R.drawable.img_loading),  ScalingUtils.ScaleType.CENTER_INSIDE);
        builder.setActualImageScaleType(ScalingUtils.ScaleType.CENTER_CROP);
        return builder.build();
    }

    /**
     * Because a whole new hierarchy is built, any hierarchy settings the superclass applied from
     * XML attributes are replaced.
     */
    private void initConfig() {
        default_placeImage = R.drawable.img_loading;
        setHierarchy(genericDraweeHierarchy());
    }


    /**
     * Checks the url field rather than a parameter, so callers must set url first. Any address
     * beginning with http, including https, counts.
     */
    private boolean isHttpUrl() {
        if (TextUtils.isEmpty(getUrl()))
            return false;
        return url.startsWith("http");
    }

    /**
     * 2dp in pixels, used by setAsCircle(int) and setAsRound(int).
     */
    public int getDefaultBorderWidth() {
        return Utils.dp2px(getContext(), 2);
    }

    public int getDefault_placeImage() {
        return default_placeImage;
    }

    public String getUrl() {
        return url;
    }

    public boolean isEnableOPLoading() {
        return enableOPLoading;
    }

    public boolean isThumbniai() {
        return thumbniai;
    }

    public TImgView setActualImageHeight(int default_actual_image_height) {
        this.default_actual_image_height = default_actual_image_height;
        return this;
    }

    public TImgView setActualImageWidth(int default_actual_image_width) {
        this.default_actual_image_width = default_actual_image_width;
        return this;
    }

    /**
     * Adjust the view as circle.
     */
    public TImgView setAsCircle() {
        RoundingParams roundingParams = RoundingParams.asCircle();
        getHierarchy().setRoundingParams(roundingParams);
        return this;
    }

    /**
     * Adjust the view as circle with the given border color and the default border width.
     */
    public TImgView setAsCircle(int borderColor) {
        RoundingParams roundingAsCircleParams = RoundingParams.asCircle();
        roundingAsCircleParams.setBorder(borderColor, getDefaultBorderWidth());
        getHierarchy().setRoundingParams(roundingAsCircleParams);
        return this;
    }

    /**
     * Adjust the view as circle with the given border color and border width.
     */
    public TImgView setAsCircle(int borderColor, int borderWidth) {
        RoundingParams roundingAsCircleParams = RoundingParams.asCircle();
        roundingAsCircleParams.setBorder(borderColor, borderWidth);
        getHierarchy().setRoundingParams(roundingAsCircleParams);
        return this;
    }

    /**
     * Adjust the view as round with a 5dp corner radius.
     */
    public TImgView setAsRound() {
        // The 5dp radius is converted to pixels before use, as in the other default-radius
        // overloads.
        RoundingParams roundingParams = RoundingParams.fromCornersRadius(Utils.dp2px(getContext(),5));
        getHierarchy().setRoundingParams(roundingParams);
        return this;
    }

    /**
     * Adjust the view as round with a 5dp corner radius, the given border color and the default border width.
     */
    public TImgView setAsRound(int borderColor) {
        RoundingParams roundingAsCircleParams = RoundingParams.fromCornersRadius(Utils.dp2px(getContext(),5));
        roundingAsCircleParams.setBorder(borderColor, getDefaultBorderWidth());
        getHierarchy().setRoundingParams(roundingAsCircleParams);
        return this;
    }

    /**
     * Adjust the view as round with the given corner radius.
     */
    public void setAsRound(float radius) {
        RoundingParams roundingAsCircleParams=RoundingParams.fromCornersRadius(radius);
        getHierarchy().setRoundingParams(roundingAsCircleParams);
    }
    /**
     * Adjust the view as round with the given corner radius, border color and border width.
     */
    public void setAsRound(float radius,int borderColor, int borderWidth) {
        RoundingParams roundingAsCircleParams=RoundingParams.fromCornersRadius(radius);
        roundingAsCircleParams.setBorder(borderColor, borderWidth);
        getHierarchy().setRoundingParams(roundingAsCircleParams);
    }

    /**
     * Adjust the view as round with a 5dp corner radius, the given border color and border width.
     */
    public void setAsRound(int borderColor, int borderWidth) {
        RoundingParams roundingAsCircleParams = RoundingParams.fromCornersRadius(Utils.dp2px(getContext(),5));
        roundingAsCircleParams.setBorder(borderColor, borderWidth);
        getHierarchy().setRoundingParams(roundingAsCircleParams);
    }

    public TImgView setEnableOPLoading(boolean enableOPLoading) {
        this.enableOPLoading = enableOPLoading;
        return this;
    }

    public void setImageRes(int id) {
        setImageURI(Uri.parse("res://"
                + JalvadorApplication.instance.getPackageName() + "/" + id));
    }

    @Override
    public void setImageURI(Uri uri) {
        // Record the address before handing the Uri to Fresco, so url matches the last requested
        // image.
        setUrl(Utils.parseUri2Str(uri));
        super.setImageURI(uri);
    }

    @Override
    public void setImageURI(String url) {
        // Null or empty input becomes an empty Uri, so Uri.parse never receives null.
        setImageURI(Uri.parse(TextUtils.isEmpty(url)?"":url));
    }

    public TImgView setImageURIWithReszing(String orginUrl, int width, int height) {
        // A zero width or height skips resizing and loads the address as given. Otherwise the
        // sizes are stored and setThumbniailUrl appends them.
        if (width == 0 || height == 0) {
            setImageURI(orginUrl);
        } else {
            setActualImageWidth(width).setActualImageHeight(height);
            return setThumbniailUrl(orginUrl);
        }
        return this;
    }

    /**
     * 设置内置实际图片大小,默认将会设置缩略图<br>
     * <br>attr width 单位dp
     * <br>attr height 单位dp
     * <br>attr orginUrl 仅拼接七牛URL
     * @param orginUrl
     * @param width 单位dp
     * @param height 单位dp
     * @return
     */
    public TImgView setImageURI_HasActualSize(String orginUrl, float width, float height) {

        // Sizes arrive in dp and are converted with the commomUtil Utils helper. If either result
        // is 0 the address is loaded unchanged; otherwise the pixel sizes become the resize
        // target.
        int newWidth = com.cyneren.wfx.comm.commomUtil.Utils.dip2px(getContext(), width);
        int newHeight = com.cyneren.wfx.comm.commomUtil.Utils.dip2px(getContext(), height);
        if (newWidth == 0 || newHeight == 0) {
            setImageURI(orginUrl);
        } else {
            setActualImageWidth(newWidth).setActualImageHeight(newHeight);
            return setThumbniailUrl(orginUrl);
        }
        return this;
    }


    public TImgView setPlaceholderImage(int imgId) {
        // Without application resources the placeholder is left as it was.
        if (JalvadorApplication.instance.getResources() == null)
            return this;
        default_placeImage = imgId;
        getHierarchy().setPlaceholderImage(default_placeImage);
        return this;
    }

    public TImgView setThumbniai(boolean thumbniai) {
        this.thumbniai = thumbniai;
        return this;
    }

    /**
     * Does nothing until an address has been loaded, because an empty url returns early. Otherwise
     * it loads the resource the same way as setImageRes.
     */
    public void setThumbniailRes(int id) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        setImageURI(Uri.parse("res://"
                + JalvadorApplication.instance.getPackageName() + "/" + id));
    }

    /**
     * 设置缩略图地址，http地址按实际大小拼接七牛处理参数
     * @param orginUrl
     * @return
     */
    public TImgView setThumbniailUrl(String orginUrl) {
        // Marks the view as showing a thumbnail even when the address is empty or not http.
        thumbniai = true;

        if(!TextUtils.isEmpty(orginUrl)) {
            //存储原始路径
            this.orginUrl = orginUrl;
        }

        // url must hold the new address before isHttpUrl runs, because that check reads the field.
        setUrl(orginUrl);

        // The imageView2 check keeps an already processed address from getting a second set of
        // parameters. orginUrl cannot be null here, because isHttpUrl returns false for an empty
        // url. Example: an http address at the default size is passed to Utils.qiniuUrlProcess
        // with 94 and 94.
        if (isHttpUrl() && !orginUrl.contains("?imageView2/"))
            orginUrl = Utils.qiniuUrlProcess(orginUrl, default_actual_image_width, default_actual_image_height);

        // setImageURI(Uri) then overwrites url with the string form of this final address.
        setImageURI(Utils.parseStr2Uri(orginUrl));
        return this;
    }

    /**
     * Only stores the address; nothing is loaded.
     */
    public TImgView setUrl(String url) {
        this.url = url;
        return this;
    }
    /*******************************************************
     *****************Constructors**************************
     *******************************************************/
    public TImgView(Context context) {
        // Each constructor replaces the default hierarchy through initConfig once the superclass
        // is built.
        super(context);
        initConfig();
    }

    public TImgView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initConfig();
    }

    public TImgView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initConfig();
    }
}

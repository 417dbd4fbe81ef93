/*
 * Static helpers used across the app. Clipboard access is gated by ShopConfig's permission flag,
 * and the file also covers unit conversions and price strings built on str2Double and getDecimal.
 * Picture sizes are clamped to the screen size held in JalvadorApplication, and image URL builders
 * strip any existing query before appending a processing query. It also handles time formatting,
 * package-info lookups and MediaStore writes. None of the methods keeps state of its own, and the
 * parse helpers str2Int, str2Long and str2Double swallow parse errors and return 0, which the
 * price and integer helpers rely on.
 */
package com.cyneren.wfx.comm;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Vibrator;
import android.provider.MediaStore;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.text.format.Time;
import android.util.Log;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.jalvador.comm.ShopConfig;
import com.jalvador.comm.Logger;
import com.jalvador.comm.StringUtils;
import com.cyneren.wfx.R;
import com.cyneren.wfx.application.JalvadorApplication;
import com.cyneren.wfx.module.message.im.SealAppContext;
import com.cyneren.wfx.module.view.adapter.chat.ChatActionModel;

import java.io.File;
import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Utils {
    private static final String TAG = "Utils";
    public static final int DEFAULT_IMAGE_SIZE = 150;

    public static void copyContent(Context context, String content) {
        // If ShopConfig reports that permissions have not been applied, the call returns without
        // touching the clipboard and without any error.
        if (ShopConfig.getInstance().hasApplyPermissions()) {
            Logger.debug("PERMISSION", "Clipboard copy");
            ClipboardManager cm = (ClipboardManager) context
                    .getSystemService(Context.CLIPBOARD_SERVICE);
            ClipData clipData = ClipData.newPlainText("shop_share_product", content);
            cm.setPrimaryClip(clipData);
        }
    }

    /**
     * 震动
     *
     * @param context
     */
    public static void vibrate(Context context) {
        // 震动
        Vibrator vibrator = (Vibrator) context
                .getSystemService(Context.VIBRATOR_SERVICE);
        long[] pattern = {100, 400}; // 等待100毫秒后震动400毫秒
        vibrator.vibrate(pattern, -1); // -1表示不重复震动
    }

    /**
     * @param millis
     * @return 分：秒
     */
    public static String getDurationString(double millis) {
        StringBuffer sb = new StringBuffer();

        // Rounds up to whole seconds before splitting, so 61001 ms becomes 62 s and gives "1:02",
        // while 59000 ms gives "0:59"; minutes are not padded and may exceed 59.
        int duration = (int) Math.ceil(millis / 1000);

        int min = duration / 60;
        sb.append(min + ":");
        duration -= min * 60;

        int second = duration;
        if (second < 10) {
            sb.append("0" + second);
        } else {
            sb.append(second);
        }

        return sb.toString();
    }

    /**
     * 获取媒体时长（毫秒）
     * @param mContext
     * @param path
     * @return
     */
    public static long getMediaPlayTime(Context mContext, String path) {
        // MediaPlayer.create returns null when the source cannot be prepared, which yields 0 here;
        // otherwise the player is released right after reading the duration, so it holds no
        // resources.
        MediaPlayer mp = MediaPlayer.create(mContext, Uri.parse(path));
        if (null == mp) return 0;

        long duration = mp.getDuration();
        mp.release();
        return duration;
    }

    public static long MillToSeconds(long mills) {
        return mills / 1000;
    }


    /**
     * 获取状态栏高度
     *
     * @return 返回值单位像素
     */
    public static int getStatusBarHeight(Context context) {
        Context mContext = context.getApplicationContext();
        int ss_height = 0;
        // Looks up the platform's status_bar_height dimension by name; if the resource is absent
        // the id is 0 and the method returns 0.
        int resourceId = mContext.getResources().getIdentifier("status_bar_height",
                "dimen", "android");
        if (resourceId > 0) {
            ss_height = mContext.getResources().getDimensionPixelSize(resourceId);
        }
        Log.d("MAIN", ss_height + "");
        return ss_height;
    }

    /**
     * 获取状态栏高度
     *
     * @param context
     * @return
     */
    public static int getStatusHeight(Context context) {

        int statusHeight = 0;
        Rect localRect = new Rect();

        // Only an Activity has a window to measure, so any other context gives 0; otherwise the
        // result is the top of the window's visible frame under the current layout.
        if (!(context instanceof Activity)) {
            return statusHeight;
        }

        Activity activity = (Activity) context;
        activity.getWindow().getDecorView()
                .getWindowVisibleDisplayFrame(localRect);
        statusHeight = localRect.top;
        return statusHeight;
    }

    /**
     * 获取底部栏高度
     *
     * @param context
     * @return
     */
    public static int getbottomBarHeight(Context context) {

        if (!(context instanceof Activity)) {
            return 0;
        }

        Activity activity = (Activity) context;

        // Returns the content view's getTop minus getStatusHeight; for example, a top of 210 and a
        // status height of 60 give 150, and a non-Activity context gives 0.
        int contentTop = activity.getWindow()
                .findViewById(android.R.id.content).getTop();

        int statusHeight = getStatusHeight(context);// 获取状态栏高度

        return contentTop - statusHeight;
    }

    /**
     * DP转换成PX
     *
     * @param context
     * @param dp
     * @return
     */
    public static int dp2px(Context context, int dp) {
        // The cast truncates rather than rounds: 3 dp at density 1.5 is 4.5, which becomes 4 px.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                dp, context.getApplicationContext().getResources()
                        .getDisplayMetrics());
    }

    /**
     * DP转换成PX
     *
     * @param context
     * @param dp
     * @return
     */
    public static float dp2pxFloat(Context context, float dp) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                dp, context.getApplicationContext().getResources()
                        .getDisplayMetrics());
    }

    /**
     * px转换dp
     *
     * @param context
     * @param pxValue
     * @return
     */
    public static int px2db(Context context, int pxValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncating rounds to the nearest value: 45 px at density 2 is 22.5,
        // plus 0.5, which gives 23.
        return (int) (pxValue / scale + 0.5f);
    }

    /**
     * sp转换成px
     *
     * @param context
     * @param sp
     * @return
     */
    public static int sp2px(Context context, int sp) {
        // Converts sp to px using the font scale.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP,
                sp, context.getResources().getDisplayMetrics());
    }

    /**
     * 获取1px边框像素
     *
     * @param context
     * @return
     */
    public static float getLineSizeFloat(Context context) {

        // Returns the raw float pixel size of R.dimen.lineSize, which may be fractional.
        return context.getResources().getDimension(R.dimen.lineSize);
    }

    /**
     * 获取1px边框像素
     *
     * @param context
     * @return
     */
    public static int getLineSizeInt(Context context) {
        // getDimensionPixelSize rounds to an int and keeps any non-zero size at least one pixel.
        return context.getResources().getDimensionPixelSize(R.dimen.lineSize);
    }


    public static boolean isListNotEmpty(List<? extends Object> list) {
        return (list != null && list.size() > 0);
    }

    public static void addStrikeLineToTextView(TextView tv) {
        // Views that are GONE are left untouched; the strike flag is OR-ed in so that existing
        // paint flags stay set.
        if (tv.getVisibility() == View.GONE) return;

        tv.setPaintFlags(tv.getPaintFlags() |
                Paint.STRIKE_THRU_TEXT_FLAG);
    }


    /**
     * 验证价格是否已经 是含￥的
     *
     * @param priceValue
     * @return
     */
    public static String getPriceValue(String priceValue) {
        // Text already starting with ￥ is returned unchanged. Otherwise the text is parsed: "-1"
        // gives "不限" and "12.5" gives "￥12.50". Unparseable text parses as 0 and so gives "￥0.00".
        if (StringUtils.isEmpty(priceValue)) {
            return "";
        }

        if (!priceValue.startsWith("￥")) {//校验价格包含￥
            Double price = str2Double(priceValue);
            if(price < 0){
                priceValue = "不限";
            }else{
                priceValue = "￥" + formatPrice(priceValue);
            }
        }

        return priceValue;
    }


    /**
     * 验证价格是否已经 是含￥的
     *
     * @param priceValue
     * @return
     */
    public static String getPriceValueNum(String priceValue) {
        if (StringUtils.isEmpty(priceValue)) {
            return "";
        }

        if (!priceValue.startsWith("￥")) {//校验价格包含￥
            // Same as getPriceValue except that a negative price gives "0" with no currency sign.
            Double price = str2Double(priceValue);
            if(price < 0){
                priceValue = "0";
            }else{
                priceValue = "￥" + formatPrice(priceValue);
            }
        }

        return priceValue;
    }

    public static String formatPrice(Double price) {
        // Goes through a string so both overloads share one path; a null Double becomes "null",
        // which str2Double logs and turns into 0, giving "0.00".
        return formatPrice(String.valueOf(price));
    }

    public static String formatPrice(String price) {
        return getDecimal(str2Double(price));
    }

    /**
     * 转换成含两位小数点的数字
     *
     * @param d
     * @return
     */
    public static String getDecimal(double d) {

        // Exactly zero returns early; other values are formatted by "#0.00", which always prints
        // one or more integer digits and exactly two decimals, e.g. 0.5 gives "0.50" and 3.456
        // gives "3.46".
        if (0 == d) {
            return "0.00";
        }

        BigDecimal big = new BigDecimal(d);
        big.setScale(2, BigDecimal.ROUND_UP);
        d = big.doubleValue();
        // 使用这个构造可能带来一定的误差。如new BigDecimal(1.22)。
        // 而使用String作为参数的构造器new BigDecimal("1.22")是not approximate的。
        DecimalFormat df = new DecimalFormat("#0.00");
        return df.format(d);
    }

    /**
     * 转换成含两位小数点的数字
     * 不足两位小数的 补零
     *
     * @param d
     * @return
     */
    public static String getPositiveDecimal(double d) {

        // Any value that is not positive, including a negative one, gives "0.00"; positive values
        // are formatted as in getDecimal.
        if (d <= 0) {
            return "0.00";
        }

        BigDecimal big = new BigDecimal(d);
        big.setScale(2, BigDecimal.ROUND_UP);
        d = big.doubleValue();
        // 使用这个构造可能带来一定的误差。如new BigDecimal(1.22)。
        // 而使用String作为参数的构造器new BigDecimal("1.22")是not approximate的。
        DecimalFormat df = new DecimalFormat("#0.00");
        return df.format(d);
    }

    public static double getUsedMoney(double totalMoney, double usedMoney) {
        // Returns the smaller of the two amounts: a total of 50 and a used amount of 80 give 50.
        if (usedMoney < totalMoney) {
            return usedMoney;
        } else {
            return totalMoney;
        }
    }

    public static String eran_money(String distrib_money,
                                    String commission_money) {
        // Uses Double.parseDouble directly, so null or non-numeric input throws instead of falling
        // back to 0 the way str2Double does.
        double distrib_money_double = Double.parseDouble(distrib_money);
        double commission_money_double = Double.parseDouble(commission_money);
        // Any distribution amount above -1 counts as set, and the difference is floored by
        // getPositiveDecimal: 10 and 3 give "7.00", 3 and 10 give "0.00", and -1 gives "不限".
        if (distrib_money_double > -1) {
            return getPositiveDecimal(distrib_money_double - commission_money_double);
        } else {
            return "不限";
        }
    }

    public static String eran_moneyWithRemark(String distrib_money, String commission_money) {
        String result = eran_money(distrib_money, commission_money);
        // Only numeric results get the "¥ " prefix with its trailing space; the "不限" marker passes
        // through bare.
        if (!"不限".equals(result)) {
            result = "¥ " + result;
        }
        return result;
    }


    public static String get10ThousandsStr(int number) {
        // Values of 10000 and above are shown in units of 10000 with two decimals in the default
        // locale, so 12345 gives "1.23万"; smaller and negative numbers are printed as plain
        // digits.
        if (number / 10000 >= 1) {
            return String.format("%.2f", number / 10000f) + "万";
        } else {
            return number + "";
        }
    }


    public static int getInteger(String str, int def) {
        try {
            // str2Int catches its own parse failures and returns 0, so empty or non-numeric text
            // gives 0 here rather than def.
            return str2Int(str);
        } catch (Exception e) {
            return def;
        }
    }

    public static void registerExtendButtons(String targetId) {
        // Registers two input actions in order, "photo" then "camera", for the chat identified by
        // targetId.
        List<ChatActionModel> list = new ArrayList<>();
        ChatActionModel chatActionModel = new ChatActionModel();
        chatActionModel.setId("photo");
        chatActionModel.setName("图片");
        list.add(chatActionModel);

        chatActionModel = new ChatActionModel();
        chatActionModel.setId("camera");
        chatActionModel.setName("拍摄");
        list.add(chatActionModel);
        SealAppContext.setInputProvider(targetId, list);
    }


    public static String parseUri2Str(Uri uri) {
        if (uri == null) return "";
        return uri.toString();
    }

    public static Uri parseStr2Uri(String str) {
        // Null or empty input becomes "", so Uri.parse never receives null and returns an empty
        // Uri.
        if (TextUtils.isEmpty(str)) {
            str = "";
        }
        return Uri.parse(str);
    }

    public static int getTargetWidth(int originalWidth) {
        // Clamps to the screen size held in JalvadorApplication; if that has not been set yet the
        // clamp uses its current value.
        int screenWidth = JalvadorApplication.mWidth;
        if (originalWidth > screenWidth) {
            return screenWidth;
        }
        return originalWidth;

    }

    public static int getTargetHeight(int originalHeight) {
        // Applies the same clamp as getTargetWidth, against JalvadorApplication.mHeight.
        int screenHeight = JalvadorApplication.mHeight;
        if (originalHeight > screenHeight) {
            return screenHeight;
        }
        return originalHeight;

    }

    /**
     * 将贴图缩放允许的大小
     *
     * @param pictureWidth  贴图 长
     * @param pictureHeight 贴图 高
     * @param screenWidth   当前屏幕大小：宽
     * @param screenHeight  当前屏幕大小：高
     * @param devideWidth   需要分割的 宽
     * @param devideHeight  需要分割的 高
     * @param imgPadding    图片外其它空间大小的整合 一般为分隔
     * @return
     */
    public static Point getPictureSize(int pictureWidth, int pictureHeight, int screenWidth, int screenHeight, int devideWidth, int devideHeight, int imgPadding, int imgPadding2) {
        Point imgSize = new Point();

        // The usable width is the screen width minus devideWidth and imgPadding on both sides. For
        // example, a screen of 1080 with padding 20 gives 1040, and a 2080x1000 picture then
        // becomes 1040 wide and 1040*1000/2080 = 500 high, using integer division.
        int maxWidth = screenWidth - devideWidth - imgPadding * 2;
        int multiWidth = maxWidth * pictureHeight;

        // When maxWidth or pictureHeight is 0, the numerator falls back to DEFAULT_IMAGE_SIZE, so
        // the height becomes 150 divided by the picture width.
        if (multiWidth == 0) {
            multiWidth = DEFAULT_IMAGE_SIZE;
        }

        if (pictureWidth > maxWidth) {//原始宽度 大于 最大宽度
            imgSize.x = maxWidth;
            imgSize.y = multiWidth / pictureWidth;

            return imgSize;
        } else {//小于 屏幕宽度 判断高度是否 最大

            // Height is checked only when the width already fits, using imgPadding2 on each side.
            // With a usable height of 1800, a 900x3600 picture becomes 1800 high and 900*1800/3600
            // = 450 wide.
            int maxHeight = screenHeight - devideHeight - imgPadding2 * 2;
            int multiHeight = maxHeight * pictureWidth;

            if (multiHeight == 0) {
                multiHeight = DEFAULT_IMAGE_SIZE;
            }

            if (pictureHeight > maxHeight) {
                imgSize.y = maxHeight;
                imgSize.x = multiHeight / pictureHeight;
                return imgSize;
            } else {
                imgSize.x = pictureWidth;
                // When both sides fit, the width is kept and the height comes from (h*w)/w, which
                // equals h. If the product is zero it is replaced by 150, so a 200x0 picture gets
                // 150/200 = 0 as its height.
                int multiRes = pictureHeight * pictureWidth;

                if (multiRes == 0) {
                    multiRes = DEFAULT_IMAGE_SIZE;
                }

                // A pictureWidth of 0 keeps the picture's own height instead of dividing.
                imgSize.y = pictureWidth == 0 ? pictureHeight : multiRes / pictureWidth;

                return imgSize;
            }

        }
    }

    /**
     * 获取全屏 截图 宽度
     *
     * @param realWidth
     * @param realHeight
     * @param devideWidth
     * @param devideHeight
     * @param imgPadding
     * @return
     */
    public static Point getScreenPictureSize(int realWidth, int realHeight, int devideWidth, int devideHeight, int imgPadding, int imgPadding2) {

        // Same as getPictureSize, but the screen dimensions are read from JalvadorApplication.
        return getPictureSize(realWidth, realHeight, JalvadorApplication.mWidth, JalvadorApplication.mHeight, devideWidth, devideHeight, imgPadding, imgPadding2);

    }

    /**
     * 七牛图片裁剪 下载地址拼接
     *
     * @param url
     * @return
     */
    public static String qiniuUrlProcess(String url) {
        // The one-argument overload means a 150x150 box in mode 1; the size overload gives a
        // square box in mode 1; the width-height overload uses mode 2.
        return qiniuUrlProcess(url, DEFAULT_IMAGE_SIZE);
    }

    public static String qiniuUrlProcess(String url, int imgSize) {
        return qiniuUrlProcess(url, imgSize, imgSize, 1);
    }

    public static String qiniuUrlProcess(String url, int imgSizeW, int imgSizeH) {
        return qiniuUrlProcess(url, imgSizeW, imgSizeH, 2);
    }

    public static String qiniuUrlProcess(String url, int imgSizeW, int imgSizeH, int mode) {

        // imageView2 缩略模式 mode 取 0~5，超出范围时使用 2

        if (TextUtils.isEmpty(url)) {
            return "";
        }

        // URLs containing "shop_miniapp_card" are returned as is, with no processing query added.
        if (url.indexOf("shop_miniapp_card") > -1) {//小程序二维码（不切割）
            return url;
        }

        // Any existing query is cut off first, so the new parameters replace earlier ones instead
        // of stacking.
        StringBuilder sb = new StringBuilder(replaceImageViewUrl(url));

        if (mode < 0 || mode > 5) {
            mode = 2;
        }

        String modeStr = "" + mode;

        sb.append("?imageView2");
        sb.append("/");
        sb.append(modeStr);

        // A zero width or height is left out. For example, "a.jpg?x=1" with 300, 200 and mode 1
        // gives "a.jpg?imageView2/1/w/300/h/200".
        if (imgSizeW != 0) {
            sb.append("/");
            sb.append("w");
            sb.append("/");
            sb.append(imgSizeW);
        }

        if (imgSizeH != 0) {
            sb.append("/");
            sb.append("h");
            sb.append("/");
            sb.append(imgSizeH);
        }

        return sb.toString();
    }

    /**
     * 七牛图片模糊 下载地址拼接
     *
     * @param url
     * @param resize 压缩大小上限（KB）
     * @param imgH   缩略图高
     * @return
     */
    public static String qiniuBlurUrl(String url, int resize, int imgH) {
        // Appends a fixed blur step, then an optional size limit in KB and an optional thumbnail
        // height. Arguments 100 and 400 add "/size-limit/100k!/thumbnail/x400"; a zero skips its
        // part.
        if (TextUtils.isEmpty(url)) {
            return "";
        }
        StringBuilder sb = new StringBuilder(replaceImageViewUrl(url));
        sb.append("?imageMogr2");
        sb.append("/");
        sb.append("blur/20x5");

        if (resize != 0) {
            sb.append("/size-limit/" + resize + "k!");
        }

        if (imgH != 0) {
            sb.append("/thumbnail/x" + imgH);
        }

        return sb.toString();
    }


    /**
     * 获取去掉尺寸的url
     *
     * @param url 含尺寸 地址
     * @return
     */
    public static String replaceImageViewUrl(String url) {
        // Cuts at the first "?"; a URL without one is returned unchanged. Callers in this file
        // check for empty input before calling, because a null url throws here.
        int i = url.indexOf("?");
        if (i > -1) {
            url = url.substring(0, i);
        }

        return url;
    }


    /**
     * 获取 分享到微信小程序  图片 url
     *
     * @return
     */
    public static String getWxminiShareUrl(String resourceUrl) {
        // Fixed box of 500x400 in mode 1, passed through the same query building and the
        // "shop_miniapp_card" pass-through.
        return qiniuUrlProcess(resourceUrl, 500, 400, 1);
    }

    /**
     * 获取 新浪微博分享  图片 url
     *
     * @return
     */
    public static String getSinaShareUrl(String resourceUrl) {
        // Fixed box of 500x500 in mode 2.
        return Utils.qiniuUrlProcess(resourceUrl, 500, 500, 2);
    }

    /**
     * 是否有权限
     *
     * @param context
     * @param permission
     * @return
     */
    public static boolean checkPermission(Context context, String permission) {
        // True only when the permission is currently granted; denied permissions give false.
        return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * 拆分规则是否为 "sq"
     *
     * @return
     */
    public static boolean checkSpliteRule() {
        // The constant is compared first, so a null rule gives false rather than throwing.
        return "sq".equals(ShopConfig.getInstance().getSpliteRule());
    }

    /**
     * 判断用户点击的是不是输入框以外的区域
     *
     * @param v
     * @param event
     * @return
     */
    public static boolean isShouldHideInput(View v, MotionEvent event) {
        // Only an EditText is considered. A tap counts as outside only when its Y is more than 30
        // px above the field's top in window coordinates, so taps level with or below that top
        // return false.
        if (v != null && (v instanceof EditText)) {
            int[] leftTop = {0, 0};
            //获取输入框当前的location位置
            v.getLocationInWindow(leftTop);
            int top = leftTop[1];
            if (event.getY() > (top - 30)) {// 点击位置低于输入框顶边上方30
                // 点击的是输入框区域，保留点击EditText
                return false;
            } else {
                return true;
            }
        }
        return false;
    }

    /**
     * 显示格式化时间
     *
     * @return
     */
    public static String Change2FormatTime(String time) {
        // The input is epoch seconds as decimal text, scaled to milliseconds for Date; parseLong
        // throws on bad text, and formatting uses the default time zone and locale.
        Long timeLong = Long.parseLong(time) * 1000;
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        Date date = new Date(timeLong);
        return sdf.format(date);
    }

    /**
     * 获取相对时间
     */
    public static String getRelayTime(long mtm) {
        // mtm is in milliseconds. Under one minute the result is "刚刚", under a day it is "HH:mm",
        // under a week "MM-dd", and beyond a week "yyyy-MM-dd". A future timestamp gives a
        // negative delta and so "刚刚".
        long now = System.currentTimeMillis();
        long delat = now - mtm;
        String showStr = "";
        // 一天以内
        if (delat < 24 * 60 * 60 * 1000L) {
            if (delat < 60 * 1000L) {
                showStr = "刚刚";
            } else {
                SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
                Date date = new Date(mtm);
                String str = sdf.format(date);
                showStr = str;
            }
        } else {
            Time t = new Time();
            t.set(now);

            SimpleDateFormat sdf = new SimpleDateFormat("MM-dd");
            Date date = new Date(mtm);
            String str = sdf.format(date);
            showStr = str;

            // A gap of exactly seven days matches neither comparison, so it falls to the last
            // branch and yields "".
            if (delat < 7 * 24 * 60 * 60 * 1000L) { // 一星期以内

            } else if (delat > 7 * 24 * 60 * 60 * 1000L) {
                SimpleDateFormat fdate = new SimpleDateFormat("yyyy-MM-dd");
                Date stbDate = new Date(mtm);
                String stb = fdate.format(stbDate);
                showStr = stb;
            } else {
                showStr = "";
            }
        }

        return showStr;
    }

    public static String getNumbers(String content) {
        // Removes every character that is not a digit, so "a1-b2 3" gives "123"; a null content
        // throws.
        Pattern pattern = Pattern.compile("[^0-9]");
        Matcher matcher = pattern.matcher(content);
        return matcher.replaceAll("").trim();
    }

    /**
     * Bitmap+分享的内容 生成一张长图
     **/
    public static Bitmap getBitmapFromView(View view) {
        // The bitmap takes the view's current size, so the view must have been laid out, because
        // Bitmap.createBitmap throws for a zero width or height. The background, or white when
        // there is none, is drawn before the view itself.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        Drawable bgDrawable = view.getBackground();
        if (bgDrawable != null) {
            bgDrawable.draw(canvas);
        } else {
            canvas.drawColor(Color.WHITE);
        }
        view.draw(canvas);
        return bitmap;
    }


    /**
     * 获取当前App/warehouse 版本号;
     *
     * @param mContext
     * @return
     */
    public static int getVersionCode(Context mContext) {
        // Falls back to 1 when the package cannot be found.
        int versionCode = 1;
        try {
            // ---get the package info---
            PackageManager pm = mContext.getPackageManager();
            PackageInfo pi = pm.getPackageInfo(mContext.getPackageName(), 0);
            versionCode = pi.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionCode;
    }

    /**
     * 获取当前App/warehouse 版本名称;
     *
     * @param mContext
     * @return
     */
    public static String getVersionName(Context mContext) {
        // Falls back to "" when the package cannot be found.
        String versionName = "";
        try {
            // ---get the package info---
            PackageManager pm = mContext.getPackageManager();
            PackageInfo pi = pm.getPackageInfo(mContext.getPackageName(), 0);
            versionName = pi.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionName;
    }

    /**
     * 获取当前App/warehouse 版本包名;
     *
     * @param context
     * @return
     */
    public static String getPackageName(Context context) {
        // Falls back to "" when the package cannot be found.
        String packageName = "";
        try {
            // ---get the package info---
            PackageManager pm = context.getPackageManager();
            PackageInfo pi = pm.getPackageInfo(context.getPackageName(), 0);
            packageName = pi.packageName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return packageName;
    }


    /**
     * 保存图片至相册
     *
     * @param context
     * @param srcFile
     */
    public static void saveImageToMedia(Context context, File srcFile) {

        // A null file is ignored. The image is inserted into MediaStore, and a scan broadcast is
        // sent for the source path; any failure is logged rather than rethrown.
        if (srcFile == null) return;

        try {
            ContentResolver localContentResolver = context.getContentResolver();
            String srcPath = srcFile.getAbsolutePath();
            String name = srcFile.getName();
            MediaStore.Images.Media.insertImage(localContentResolver, srcPath, name, null);

            context.sendBroadcast(new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE", Uri.parse("file://" + srcFile.getPath())));
        } catch (Exception e) {
            Logger.error("insertImageToMediaStore", "========");
            Logger.logStackTrace(e);
        }

    }


    //从MediaStore中删除多媒体缓存
    public static void deleteMediaImage(Context ctx, String[] paths) {
        ContentResolver resolver = ctx.getContentResolver();
        // Each path is deleted by matching the DATA column, one delete call per path. A single
        // path passes the array itself as the selection arguments, and an empty array deletes
        // nothing.
        if (paths.length > 1) {
            for (String path : paths) {
                resolver.delete(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                        MediaStore.Images.Media.DATA + "=?", new String[]{path});
            }
        } else if (paths.length > 0) {
            resolver.delete(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    MediaStore.Images.Media.DATA + "=?", paths);
        }
    }

    /**
     * 向剪贴板取值
     *
     * @param context context
     * @return 剪贴板文本内容
     */
    public static String getClipboardData(Context context) {
        // Reads only when the permission flag is set. A first clip item with no text becomes the
        // string "null" through the + "" concatenation and is returned as such.
        if (ShopConfig.getInstance().hasApplyPermissions()) {
            Logger.debug("PERMISSION", "Clipboard get");
            ClipboardManager cmb = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
            if (cmb != null && cmb.hasPrimaryClip() && cmb.getPrimaryClip().getItemCount() > 0) {
                String data = cmb.getPrimaryClip().getItemAt(0).getText() + "";
                if (!TextUtils.isEmpty(data)) {
                    return data;
                }
            }
        }
        return "";
    }

    /*
     * 1s=1000ms 1s=1000*1000us 1s=1000*1000*1000ns
     * 秒 = 毫秒/1000
     * 毫秒数 实际应该的秒数：
     */
    public static long getMillsTime(long timestamp) {
        if (timestamp == 0) {
            return 0;
        }
        // Values with 13 or more digits are treated as milliseconds and scaled to seconds:
        // 1700000000000 gives 1700000000, while shorter values and 0 pass through unchanged.
        if (String.valueOf(timestamp).length() >= 13) {
            timestamp = timestamp / 1000;
        }
        return timestamp;
    }

    public static boolean isApplicationBroughtToBackground(final Context context) {
        // Looks only at the single top running task and returns true when its top activity belongs
        // to another package; an empty task list gives false.
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> tasks = am.getRunningTasks(1);
        if (!tasks.isEmpty()) {
            ComponentName topActivity = tasks.get(0).topActivity;
            if (!topActivity.getPackageName().equals(context.getPackageName())) {
                return true;
            }
        }
        return false;
    }

    /**
     * 获取语音时长
     *
     * @return
     */
    public static String getSecondsTimes(long millis) {
        // The argument is divided by 1000, so it is given in milliseconds; 5500 gives 5''.
        return Utils.MillToSeconds(millis) + "''";
    }

    /**
     * 字符串转整形
     * @param str
     * @return
     */
    public static int str2Int(String str){
        // Rounds up through Math.ceil, so "2.1" gives 3 and "-2.5" gives -2. Empty or unparseable
        // text gives 0, and values outside the int range saturate in the double-to-int cast.
        int back = 0;

        try {
            if (TextUtils.isEmpty(str)) {
                return back;
            }
            back = (int) Math.ceil(Double.valueOf(str));
        } catch (Exception e) {
            e.printStackTrace();
            Logger.logException(TAG, e);
        }

        return back;
    }

    /**
     * 字符串转长整形
     * @param str
     * @return
     */
    public static long str2Long(String str){
        // Long.parseLong rejects decimals, so "2.5" is logged and gives 0, as does empty text.
        long back = 0L;
        try {
            if (TextUtils.isEmpty(str)) {
                return back;
            }
            back = Long.parseLong(str);
        } catch (Exception e) {
            Logger.logException(TAG, e);
        }
        return back;
    }

    /**
     * 字符串转Double
     * @param str
     * @return
     */
    public static Double str2Double(String str){
        // Returns a boxed Double that is never null; empty or unparseable text gives 0.
        double dbl = 0;

        try {
            if (TextUtils.isEmpty(str)) {
                return dbl;
            }
            dbl = Double.parseDouble(str);
        } catch (Exception e) {
            Logger.logException(TAG, e);
        }
        return dbl;
    }
}

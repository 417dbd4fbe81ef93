/*
 * Static helpers shared across the app: list paging constants, a picture temp folder chosen once
 * by init, empty-state handling for lists, time formatting and countdown text, and window dimming.
 * init must run before clear, because it fills PACK_NAME and PIC_TEMP_SAVE_PATH from the Context.
 * The three control_empty_view variants share one pattern. When the list has items, the empty view
 * is hidden or removed and the list is shown. Otherwise an empty layout is found or inflated into
 * the parent, and the list is hidden.
 */
package com.cyneren.wfx.module.mine;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.cyneren.wfx.R;
import com.cyneren.wfx.comm.Utils;

import java.io.File;
import java.sql.Date;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;

public class GlobalUtils {

    public static final String money_flag="\uFFE5";
    public static final int LIST_VIEW_PAGE_NO = 0;
    public static final int LIST_VIEW_PAGE_SIZE = 10;

    public static final int LIST_VIEW_FRESH = 1000;
    /**
     * Equals 1001, one above the refresh code, so the two list actions can be told apart.
     */
    public static final int LIST_VIEW_LOAD_MORE = LIST_VIEW_FRESH + 1;

	public static final int SAFE_CODE = 4000;

	/**
	 * Set by init; the package name also names the external picture folder.
	 */
	public static String PACK_NAME = "";

	public static String PIC_TEMP_SAVE_PATH = "";

	/**
	 * null or the literal "undefined" becomes "-1"; any other string is returned unchanged.
	 */
	public static String changeUndefine(String arg) {
		if (arg!=null&&!arg.equals("undefined")) {
			return arg;
		} else {
			arg = "-1";
		}
		return arg;
	}



	public static String changePicSize(String url) {
		return url;

	}

	/**
	 * Deletes the folder set by init. File.delete removes a directory only when it is empty, and
	 * its result is ignored.
	 */
	public static void clear() {
		File file = new File(PIC_TEMP_SAVE_PATH);
		file.delete();
	}

    /**
     * 控制空試圖的顯示
     *
     * @param resId      图片id
     * @param txtNotice  提示文案
     * @param txtAction  提示按钮
     * @param actListner 按钮的响应点击
     */
    public static void control_empty_view(Activity activity, ListView lstAct, List<?> lst, int resId, String txtNotice,
                                          String txtAction, final View.OnClickListener actListner) {
        // 如果为空的话

        ViewGroup vgParent = (ViewGroup) lstAct.getParent();
        // The search runs on the list's parent, so the empty layout is expected to sit beside the
        // list.
        View vgEmptyRoot = vgParent.findViewById(R.id.layout_empty_content);

        if (Utils.isListNotEmpty(lst)) {
            if (vgEmptyRoot != null) {
                // When items exist, the empty view is removed outright, so the next empty call
                // inflates a fresh one.
                vgParent.removeView(vgEmptyRoot);
                vgEmptyRoot.setVisibility(View.GONE);
                vgParent.requestLayout();
                vgEmptyRoot = null;
            }
        } else {
            if (vgEmptyRoot == null) {
                // With attachToRoot true, inflate returns vgParent itself, so vgEmptyRoot is
                // non-null afterward and the list is hidden below.
                vgEmptyRoot = activity.getLayoutInflater().inflate(R.layout.activity_empty_search_with_text_my,
                        vgParent, true);
                vgEmptyRoot.setVisibility(View.VISIBLE);
            }
        }

        // vgEmptyRoot is null only when the list had items, so the list is shown in exactly that
        // case.
        if (vgEmptyRoot != null) {
            lstAct.setVisibility(View.GONE);
        } else {
            lstAct.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 控制空試圖的顯示
     *
     * @param resId      图片id
     * @param txtNotice  提示文案
     * @param txtAction  提示按钮
     * @param actListner 按钮的响应点击
     */
    public static void control_empty_view2(Activity activity, ViewGroup vgContainer, List<?> lst, int resId, String txtNotice,
                                           String txtAction, final View.OnClickListener actListner) {
        // 如果列数据为空的话

        ViewGroup vgParent = (ViewGroup) vgContainer.getParent();

        // Any tag on the parent is logged and must be a String, or the cast throws.
        if (vgParent.getTag() != null) {
            Log.d(GlobalUtils.class.getSimpleName(), (String) vgParent.getTag());
        }

        View vgEmptyRoot = null;
        // lst must not be null, since size() is called on it directly.
        if (lst.size() > 0) {
            if ((vgEmptyRoot = vgParent.findViewById(R.id.emptyViewRoot)) != null) {
                vgEmptyRoot.setVisibility(View.GONE);
            }
        } else {
            if ((vgEmptyRoot = vgParent.findViewById(R.id.emptyViewRoot)) != null) {
                vgEmptyRoot.setVisibility(View.VISIBLE);
            } else {
                // inflate with attachToRoot true returns vgParent, so the lookups below search the
                // whole parent, which now holds the new layout.
                vgEmptyRoot = activity.getLayoutInflater().inflate(R.layout.activity_empty_search_with_text_two, vgParent,
                        true);
            }

            ImageView imgEmpty = (ImageView) vgEmptyRoot.findViewById(R.id.img_empty);
            TextView tvNotice = (TextView) vgEmptyRoot.findViewById(R.id.tv_empty_notice);
            tvNotice.setTextColor(Color.parseColor("#999999"));
            TextView tvAction = (TextView) vgEmptyRoot.findViewById(R.id.tv_action_item);
            tvAction.setText(txtAction);
            imgEmpty.setImageResource(resId);
            tvNotice.setText(txtNotice);
            if (actListner != null) {
                tvAction.setOnClickListener(actListner);
                tvAction.setVisibility(View.VISIBLE);
            } else {
                // Without a listener the action text is made INVISIBLE, so it keeps its space.
                tvAction.setVisibility(View.INVISIBLE);
            }
            vgEmptyRoot.setVisibility(View.VISIBLE);
        }

        // vgEmptyRoot stays null only when the list has items and no empty view exists; in that
        // case the container's visibility is left as it was.
        if (vgEmptyRoot != null) {
            if (vgEmptyRoot.getVisibility() == View.GONE) {
                vgContainer.setVisibility(View.VISIBLE);
            } else {
                vgContainer.setVisibility(View.GONE);
            }
        }

    }

    /**
     * 控制列表的空试图的显示(有父容器)
     */
    public static void control_empty_view3(Activity activity, ViewGroup vgParent, View vgChild, List<?> lst, int resId,
                                           String txtNotice, String txtAction, final View.OnClickListener actListner) {
        // 如果列数据为空的话

        View vgEmptyRoot = null;
        if (lst.size() > 0) {
            if ((vgEmptyRoot = vgParent.findViewById(R.id.layout_empty_content)) != null) {
                vgEmptyRoot.setVisibility(View.GONE);
            }
        } else {
            // This variant looks up layout_empty_content instead of emptyViewRoot, and it takes
            // vgParent directly rather than a container's parent.
            if ((vgEmptyRoot = vgParent.findViewById(R.id.layout_empty_content)) == null) {
                vgEmptyRoot = activity
                        .getLayoutInflater()
                        .inflate(R.layout.activity_empty_search_with_text_two, vgParent, true);
            }

            ImageView imgEmpty = (ImageView) vgEmptyRoot.findViewById(R.id.img_empty);
            TextView tvNotice = (TextView) vgEmptyRoot.findViewById(R.id.tv_empty_notice);
            tvNotice.setTextColor(Color.parseColor("#999999"));
            TextView tvAction = (TextView) vgEmptyRoot.findViewById(R.id.tv_action_item);
            tvAction.setText(txtAction);
            imgEmpty.setImageResource(resId);
            tvNotice.setText(txtNotice);
            if (actListner != null) {
                tvAction.setOnClickListener(actListner);
                tvAction.setVisibility(View.VISIBLE);
            } else {
                tvAction.setVisibility(View.INVISIBLE);
            }
            vgEmptyRoot.setVisibility(View.VISIBLE);
        }

        // vgChild is hidden whenever the empty view is not GONE; an empty list, for example,
        // always hides it.
        if (vgEmptyRoot != null) {
            if (vgEmptyRoot.getVisibility() == View.GONE) {
                vgChild.setVisibility(View.VISIBLE);
            } else {
                vgChild.setVisibility(View.GONE);
            }
        }

    }

    /**
     * 当前时间(乘以1000)加上东八区的时差毫秒数
     */
    public static long currentTimeMillis_utc8() {
        // Multiplies the epoch milliseconds by 1000, then adds 28800000 ms (eight hours). For
        // example, 1000 ms now gives 1000000 + 28800000 = 29800000.
        return System.currentTimeMillis() * 1000 + 28800000L;
    }

    /**
     * Holds the single switch that init reads; false keeps external storage as the first choice.
     */
    static class PathFlags {
        static boolean useCacheDir = false;
    }

    public static void init(Context context) {

        PACK_NAME = context.getPackageName();

        // The loop body always ends in a break, so it runs once.
        while (true) {
            // create pic temp folder
            String tempPath = "";
            if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                File file = Environment.getExternalStorageDirectory();
                tempPath = new File(file, PACK_NAME).getPath();
                // When the flag is set, the app cache dir replaces the external package folder
                // even though external storage is mounted.
                if (PathFlags.useCacheDir) {
                    tempPath = context.getCacheDir().getPath();
                }
                File pic_temp = new File(tempPath, "tmp/pic");

                if (!pic_temp.exists()) {
                    // The result of mkdirs is ignored, so the path is stored even if creating the
                    // folder failed.
                    pic_temp.mkdirs();
                }
                PIC_TEMP_SAVE_PATH = pic_temp.getAbsolutePath();
                break;
            } else {
                // Without mounted external storage, the app's internal cache dir is used.
                File pic_temp = new File(context.getCacheDir(), "tmp/pic");
                if (!pic_temp.exists()) {
                    pic_temp.mkdirs();
                }

                PIC_TEMP_SAVE_PATH = pic_temp.getAbsolutePath();
            }
            break;
        }
    }

    // 格式 年月日 时分
    public static String formatTime(String time) {
        // SimpleDateFormat uses the device's default time zone and locale, and a new instance is
        // made on each call.
        SimpleDateFormat s = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        // time is whole seconds as text: e.g. "60" gives 60000 ms, one minute past the epoch.
        // Non-numeric text throws NumberFormatException.
        Long millis = Long.parseLong(time) * 1000l;
        java.util.Date d1 = new java.util.Date(millis);
        return s.format(d1);

    }

    public static void backgroundAlpha(Activity context, float bgAlpha) {
        WindowManager.LayoutParams lp = context.getWindow().getAttributes();
        lp.alpha = bgAlpha; //0.0-1.0
        context.getWindow().setAttributes(lp);
    }

    /**
     * 计算剩余的天数时分
     */
    public static String Caclute2Date(long overdue_at) {
        // overdue_at is read as epoch milliseconds, the unit Date expects.
        Date now = new Date(System.currentTimeMillis());
        Date end = new Date(overdue_at);
        String calutedTime = "";
        Calendar ca1 = new GregorianCalendar();
        ca1.setTime(now);

        Calendar ca2 = new GregorianCalendar();
        ca2.setTime(end);

        // Each field is subtracted on its own, with no borrowing. Now at day 5 10:50 and end at
        // day 6 09:10 gives day 1, hour -1 and min -40; the negatives are clamped to 0, giving
        // "剩余1天0小时0分".
        int day = ca2.get(Calendar.DAY_OF_MONTH) - ca1.get(Calendar.DAY_OF_MONTH);
        int hour = ca2.get(Calendar.HOUR_OF_DAY) - ca1.get(Calendar.HOUR_OF_DAY);
        int min = ca2.get(Calendar.MINUTE) - ca1.get(Calendar.MINUTE);
        int sec = ca2.get(Calendar.SECOND) - ca1.get(Calendar.SECOND);
        if (hour < 0) {
            hour = 0;
        }

        if (min < 0) {
            min = 0;
        }

        // A day difference of 0 or below drops the day part, e.g. 10:00 to 12:30 on the same day
        // gives "剩余2小时30分".
        if (day > 0) {
            calutedTime = "剩余" + day + "天" + hour + "小时" + min + "分";
        } else {
            calutedTime = "剩余" + hour + "小时" + min + "分";
        }
        return calutedTime;

    }

}

/*
 * Derives display values from an HttpUserInfoBean: a name that prefers the real name over the
 * nickname, an age in whole years from the birthday timestamp, and a gender label. The two name
 * methods differ only when the user exists but has neither name. In that case getName falls back
 * to the localized anonymous string and getNameWithoutDefault to an empty string.
 */
package com.cyneren.wfx.logic;

import android.content.Context;
import android.text.TextUtils;

import com.cyneren.wfx.R;
import com.cyneren.wfx.bean.my.HttpUserInfoBean;

import java.util.Calendar;
import java.util.Date;

/**
 * 用户的相关的业务逻辑的判断
 */
public class UserLogic {

    /**
     * 获取个人中心的显示名字
     */
    public static String getName(HttpUserInfoBean informationBean,Context context) {
        // A null user, or one whose real name and nickname are both empty, gets the localized
        // anonymous string.
        if (informationBean != null) {
            if (!TextUtils.isEmpty(informationBean.getTruename())) {
                return informationBean.getTruename();
            } else if (!TextUtils.isEmpty(informationBean.getNickname())) {
                return informationBean.getNickname();
            }
        }
        return context.getResources().getString(R.string.str_anonymous);
    }

    /**
     * 获取名字,用户为null时返回匿名，没有名字时返回空字符串
     */
    public static String getNameWithoutDefault(HttpUserInfoBean userInfoBean,Context context) {
        if (userInfoBean == null) {
            return context.getResources().getString(R.string.str_anonymous);
        }
        if (!TextUtils.isEmpty(userInfoBean.getTruename())) {
            return userInfoBean.getTruename();
        }
        if (!TextUtils.isEmpty(userInfoBean.getNickname())) {
            return userInfoBean.getNickname();
        }
        return "";
    }

    /**
     * 根据生日返回计算年龄
     */
    public static int getAge(HttpUserInfoBean informationBean) {
        // The bean must not be null, as it is read before any check. A timestamp of 0 is treated
        // as an unset birthday and gives age 0.
        long brithdayTimeStamp = informationBean.getBirthday();
        if (brithdayTimeStamp == 0) {
            return 0;
        }
        Date date = new Date();
        Date brithday = new Date(brithdayTimeStamp);

        Calendar nowCalender = Calendar.getInstance();
        nowCalender.setTime(date);

        Calendar brithCalender = Calendar.getInstance();
        brithCalender.setTime(brithday);

        // Starts from the year difference and subtracts one when this year's birthday has not come
        // yet, comparing months first and then days within the same month. Example: a year
        // difference of 30 with a birth month later in the year than the current one gives 29. A
        // birth year after the current year gives 0.
        int age = nowCalender.get(Calendar.YEAR) - brithCalender.get(Calendar.YEAR);
        int month = nowCalender.get(Calendar.MONTH) - brithCalender.get(Calendar.MONTH);
        int day = nowCalender.get(Calendar.DAY_OF_MONTH) - brithCalender.get(Calendar.DAY_OF_MONTH);
        if (age < 0) {
            age = 0;
        } else {//年份差不小于0
            if (month < 0) {//生日的月份还没到
                age--;
            } else if (month == 0) {//当月份相同的时候
                if (day < 0) {//但是日期不达到
                    age--;
                }
            }

        }
        return age;
    }

    /**
     * 获取性别
     */
    public static String getGender(HttpUserInfoBean informationBean) {
        if (informationBean == null) {
            return "未设置";
        }
        // Codes 1 and 2 map to the male and female labels; any other code gives the unset label.
        switch (informationBean.getGender()) {
            case 1:
                return "男";
            case 2:
                return "女";
            default:
                return "未设置";
        }
    }
}

/*
 * Coupon list response: a count plus a list of CouponList entries, each a selectable coupon that
 * can be passed in a Parcel and checked against an order amount. A coupon's rule lives as a JSON
 * string in mode, which getFull and getValue parse on every call into ManJianMode when usage_mode
 * is 1 and otherwise answer "0". couponCanBeUse combines a time window, the uses left (coupon_num
 * minus the local usedNum) and the threshold from getFull; getCouponCanUseNum and the
 * selection-list copy build on that.
 */
package com.cyneren.wfx.bean.mycoupon;

import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.fastjson.JSON;
import com.cyneren.wfx.bean.SelectAbleBean;
import com.cyneren.wfx.comm.Utils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import com.alibaba.fastjson.annotation.JSONField;

public class MyCoupon implements Serializable {
    private static final long serialVersionUID = -6356065435970053722L;

    public int count;
    public List<CouponList> list;

    public static class CouponList extends SelectAbleBean implements Cloneable {
        /**
         * Rebuilds instances through the protected Parcel constructor, so reading stays in the
         * same order writeToParcel uses.
         */
        public static final Parcelable.Creator<CouponList> CREATOR = new Parcelable.Creator<CouponList>() {
            @Override
            public CouponList createFromParcel(Parcel source) {
                return new CouponList(source);
            }

            @Override
            public CouponList[] newArray(int size) {
                return new CouponList[size];
            }
        };
        public static final int P_TYPE_ALL = 1;//全部商品可使用
        public static final int P_TYPE_SPEC = 2;//指定商品可使用
        /**
         * The only usage_mode that getFull and getValue treat specially; any other value gives
         * "0".
         */
        public static final int USAGE_MANJIAN = 1;// 满减券

        public String id;
        public String supplier_id;
        public String title;
        public int product_type;
        public int usage_mode;
        public long coupon_num;
        /**
         * fastjson skips this in both directions, so it starts at 0 after parsing, yet it is
         * written to the Parcel and survives that round trip.
         */
        @JSONField(deserialize = false, serialize = false)
        public long usedNum;
        public long start_time;
        public long end_time;
        public int is_delete;

        public String mode;
        public ArrayList<String> product_ids;

        public CouponList() {
        }

        /**
         * Reads must match writeToParcel exactly, superclass fields first and then id through
         * selected; adding, removing or reordering one side without the other shifts every later
         * value.
         */
        protected CouponList(Parcel in) {
            super(in);
            id = in.readString();
            supplier_id = in.readString();
            title = in.readString();
            product_type = in.readInt();
            coupon_num = in.readLong();
            mode = in.readString();
            usage_mode = in.readInt();
            product_ids = in.createStringArrayList();
            start_time = in.readLong();
            end_time = in.readLong();
            is_delete = in.readInt();
            usedNum = in.readLong();
            // selected is inherited from SelectAbleBean and is read last, as a single byte where
            // any nonzero value means true.
            selected = in.readByte() != 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            super.writeToParcel(dest, flags);
            dest.writeString(id);
            dest.writeString(supplier_id);
            dest.writeString(title);
            dest.writeInt(product_type);
            dest.writeLong(coupon_num);
            dest.writeString(mode);
            dest.writeInt(usage_mode);
            dest.writeStringList(product_ids);
            dest.writeLong(start_time);
            dest.writeLong(end_time);
            dest.writeInt(is_delete);
            dest.writeLong(usedNum);
            dest.writeByte(selected ? (byte) 1 : (byte) 0);
        }

        /**
         * Checks the current time in seconds against a window that includes start_time and
         * excludes end_time, then requires uses left and a threshold no higher than orderAmount.
         * Example: coupon_num 3 and usedNum 3 give 0 uses left, so false; a full of "100" against
         * an order of 99.5 also gives false.
         */
        public boolean couponCanBeUse(double orderAmount) {
            long localSecondTime = System.currentTimeMillis() / 1000;
            boolean timeBetween = localSecondTime >= start_time && localSecondTime < end_time;
            long couponCanUseNum = coupon_num - usedNum;
            boolean couponUseable = couponCanUseNum > 0;
            return timeBetween && couponUseable && Utils.str2Double(getFull()) <= orderAmount;
        }

        /**
         * Returns the uses left only when couponCanBeUse passes, otherwise 0; with coupon_num 5,
         * usedNum 2 and a usable coupon it returns 3.
         */
        public long getCouponCanUseNum(double orderAmount) {
            return couponCanBeUse(orderAmount) ? coupon_num - usedNum : 0;
        }

        /**
         * Parses mode anew on every call rather than caching the result.
         */
        public String getFull() {
            if (usage_mode == USAGE_MANJIAN) {
                return JSON.parseObject(mode, ManJianMode.class).full;
            } else {
                return "0";
            }
        }

        public String getValue() {
            if (usage_mode == CouponList.USAGE_MANJIAN) {
                return JSON.parseObject(mode, CouponList.ManJianMode.class).value;
            } else {
                return "0";
            }
        }

        /**
         * Rounds the time left up to whole days with a floor of 1, and end_time is taken as
         * seconds, hence the times 1000. Example: 1.5 days left is 129600000 ms, giving 1 with a
         * remainder, so 2; exactly 2 days gives 2; an expired coupon has a negative difference,
         * which is under one day, so it shows 1.
         */
        public String getLeftDays() {
            long l = end_time * 1000 - System.currentTimeMillis();
            // Milliseconds in one day.
            long d = 86400000;
            return String.valueOf(l < d ? 1 : l % d == 0 ? l / d : l / d + 1);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Builds a single-use entry from the argument, not from this instance: coupon_num 1 and
         * usedNum 0 leave exactly one use. supplier_id, product_ids and selected are not copied,
         * so they stay null or false.
         */
        public CouponList cloneForSelectList(CouponList coupon) {
            CouponList couponList = new CouponList();
            couponList.usedNum = 0;
            couponList.coupon_num = 1;
            couponList.id = coupon.id;
            couponList.title = coupon.title;
            couponList.end_time = coupon.end_time;
            couponList.start_time = coupon.start_time;
            couponList.product_type = coupon.product_type;
            couponList.mode = coupon.mode;
            couponList.usage_mode = coupon.usage_mode;
            couponList.is_delete = coupon.is_delete;
            return couponList;
        }

        /**
         * Target of the mode JSON when usage_mode is 1: full is the order threshold used by
         * couponCanBeUse and value is returned by getValue, both kept as strings.
         */
        public static class ManJianMode {
            public String full;
            public String value;
        }
    }
}

/*
 * Builds display strings for members and addresses: a name that falls back from real name to
 * nickname, a one-line address and an address-count label. Two static fields, defaultName and
 * addressFormat, cache strings loaded from resources on first use and are shared by every later
 * call. A null bean gives an empty string in every method.
 */
package com.cyneren.wfx.comm;

import android.content.Context;
import android.text.TextUtils;

import com.cyneren.wfx.R;
import com.cyneren.wfx.bean.address.Address_arrEntity;
import com.cyneren.wfx.bean.address.MemberBean;

public class AddressUtil {

    /**
     * Prefers truename, then nickname; only when both are empty does it return the anonymous
     * label, cached in defaultName and shared with the address overload of getName.
     */
    public static String getName(Context context, MemberBean memberBean) {
        if (memberBean == null) {
            return "";
        }
        String truename = memberBean.getTruename();
        String nickName = memberBean.getNickname();
        if (!TextUtils.isEmpty(truename)) {
            return truename;
        } else if (!TextUtils.isEmpty(nickName)) {
            return nickName;
        } else {
            // Resources are read only while the cache is empty, so later calls reuse the first
            // loaded label without touching their context.
            if (TextUtils.isEmpty(defaultName)) {
                defaultName = context.getString(R.string.str_anonymous);
            }
            return defaultName;
        }
    }

    public static String getNameWithoutDefault1(Address_arrEntity address_arrEntity) {
        if (address_arrEntity == null) {
            return "";
        }
        return address_arrEntity.getName();
    }

    /**
     * Same fallback order as getName but ends in "" instead of the anonymous label; e.g. truename
     * "" and nickname "" gives "".
     */
    public static String getNameWithoutDefault(MemberBean memberBean) {
        if (memberBean == null) {
            return "";
        }
        String truename = memberBean.getTruename();
        String nickName = memberBean.getNickname();
        if (!TextUtils.isEmpty(truename)) {
            return truename;
        } else if (!TextUtils.isEmpty(nickName)) {
            return nickName;
        } else {
            return "";
        }
    }

    /**
     * The older form, with a context it does not need.
     */
    public static String getNameWithoutDefault(Context context, MemberBean memberBean) {
        return getNameWithoutDefault(memberBean);
    }

    public static String getName(Context context, Address_arrEntity address_arrEntity) {
        if (address_arrEntity == null) {
            return "";
        }
        // The address name is the only source here; an empty one falls through to the shared
        // anonymous label.
        if (!TextUtils.isEmpty(address_arrEntity.getName())) {
            return address_arrEntity.getName();
        } else {
            if (TextUtils.isEmpty(defaultName)) {
                defaultName = context.getString(R.string.str_anonymous);
            }
            return defaultName;
        }
    }

    public static String getAddressDetail(Address_arrEntity address_arrEntity) {
        if (address_arrEntity == null) {
            return "";
        }
        // Parts are joined with no separator, so the result reads as one unbroken address string.
        return address_arrEntity.getProvince()
                + address_arrEntity.getCity()
                + address_arrEntity.getDistrict()
                + address_arrEntity.getAddress1();
    }

    /**
     * Format pattern for getAddressCount, filled lazily from resources on the first call with a
     * non-null bean.
     */
    private static String addressFormat = "";

    public static String getAddressCount(Context context, MemberBean memberBean) {
        if (memberBean == null) {
            return "";
        }
        if (TextUtils.isEmpty(addressFormat)) {
            addressFormat = context.getResources().getString(R.string.str_num_address);
        }
        int count = memberBean.getAddress_count();
        // The count is the single format argument, so the pattern is expected to hold one integer
        // placeholder.
        return String.format(addressFormat, count);
    }

    /**
     * Shared anonymous label for both getName overloads; stays empty until a name falls back to
     * it.
     */
    private static String defaultName = "";
}

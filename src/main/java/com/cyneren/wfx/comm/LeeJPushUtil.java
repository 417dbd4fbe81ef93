/*
 * Registers this device with the JPush service under an alias built from a shop id, plus a set of
 * tags, and logs the result. The one-argument call passes no tags, and the two-argument call fills
 * in the rest. It drops an empty id, makes sure a tag set exists, adds the fixed app tag, marks
 * the alias for non-production builds, then hands everything to JPushInterface with one shared
 * callback. The callback only logs; it never retries.
 */
package com.cyneren.wfx.comm;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.jalvador.comm.Logger;
import com.jalvador.comm.JalvaDorConstant;

import java.util.LinkedHashSet;
import java.util.Set;

public class LeeJPushUtil {
    private static  String TAG = LeeJPushUtil.class.getSimpleName();

    /**
     * Passed to JPushInterface on every registration and held for the life of this helper.
     */
    private Context mContext;

    public LeeJPushUtil(Context context){
        mContext = context;
    }

    /**设置别名有返回值**/
    private final TagAliasCallback mAliasCallback = new TagAliasCallback() {
        @Override
        public void gotResult(int code, String alias, Set<String> tags) {
            // Code 0 is success and 6001 to 6008 get the readable messages given here. Any other
            // code is logged at error level.
            switch(code){
                case 0:
                    Log.i(TAG,"发送设置别名成功");
                    break;

                case 6001:
                    Log.i(TAG,"无效的设置，tag/alias 不应参数都为 null");
                    break;

                case 6002:
                    Log.i(TAG,"设置超时");
                    break;

                case 6003:
                    Log.i(TAG,"alias 字符串不合法:"+"有效的别名、标签组成：字母（区分大小写）、数字、下划线、汉字。");
                    break;

                case 6004:
                    Log.i(TAG,"alias超长。最多 40个字节:"+"中文 UTF-8 是 3 个字节");
                    break;

                case 6005:
                    Log.i(TAG,"某一个 tag 字符串不合法:"+"有效的别名、标签组成：字母（区分大小写）、数字、下划线、汉字。");
                    break;

                case 6006:
                    Log.i(TAG,"某一个 tag 超长。一个 tag 最多 40个字节:中文 UTF-8 是 3 个字节");
                    break;

                case 6007:
                    Log.i(TAG,"tags 数量超出限制。最多 100个:"+"这是一台设备的限制。一个应用全局的标签数量无限制。");
                    break;

                case 6008:
                    Log.i(TAG,"tag/alias 超出总长度限制。总长度最多 1K 字节");
                    break;

                default:
                    Log.e(TAG, "Failed with errorCode = " + code);
            }
        }
    };

    /**setAliasAndTags(商店ID)  别名 "推送的appTag"**/
    public void sendJPushTagAlias(String shopId) {
        // Passing null makes the overload create a fresh set, so the only tag sent is the app tag.
        sendJPushTagAlias(shopId, null);
    }

    public void sendJPushTagAlias(String shopId, Set<String> sets) {
        if(TextUtils.isEmpty(shopId)){
            Logger.error(TAG, "别名(商店ID)参数为空");
            return;
        }
        // A set supplied by the caller is changed in place, because the app tag is added to it
        // directly.
        if (sets == null) {
            sets = new LinkedHashSet<>();  //保持标签的插入顺序
        }
        sets.add("ylwdwdpush_android");//标签加上appTag
        // Keeps test and production devices apart: shop id "123" becomes alias "123_dev" in any
        // environment other than PRODUCT.
        if(JalvaDorConstant.getEnvironment()!= JalvaDorConstant.DEV_ENVIRONMENTAL.PRODUCT){//环境不同分开
            shopId = shopId + "_dev";
        }
        Logger.error(TAG+",alias:", shopId);
        JPushInterface.setAliasAndTags(mContext, shopId, sets, mAliasCallback);
    }
}

/*
 * Provides two static lookups of a device identifier, one from the UtdidStore record and one from
 * the DeviceIdProvider update value, each returning a fixed all-f string when its source gives
 * null or empty.
 */
package com.ta.utdid2.device;

import android.content.Context;

import com.ta.utdid2.common.util.StringUtils;

public class UTDevice {
	
	private static String getUtdidForUpdateInner(Context context) {
		
		String utdid = DeviceIdProvider.getInstance(context).getValueForUpdate();
		
		if(utdid == null || StringUtils.isEmpty(utdid)) {
			utdid = "ffffffffffffffffffffffff";
		}
		
        return utdid;
    }

    private static String getUtdidInner(Context context) {
        String s = "ffffffffffffffffffffffff";
        UtdidRecord utdidrecord = UtdidStore.getRecord(context);
        // A missing record and a record with an empty id both keep the fallback.
        if(utdidrecord != null && !StringUtils.isEmpty(utdidrecord.getUtdid()))
            s = utdidrecord.getUtdid();
        return s;
    }

    @Deprecated
    public static String getUtdid(Context context) {
        return getUtdidInner(context);
    }
    
    @Deprecated
    public static String getUtdidForUpdate(Context context) {
        return getUtdidForUpdateInner(context);
     }

}

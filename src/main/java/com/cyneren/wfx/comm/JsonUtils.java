/*
 * Holds one fastjson PropertyFilter, built lazily on first request and reused afterwards.
 */
package com.cyneren.wfx.comm;

import android.text.TextUtils;

import com.alibaba.fastjson.serializer.PropertyFilter;

public class JsonUtils {
	private static PropertyFilter propertyFilter;

	@SuppressWarnings("unused")
	private static PropertyFilter getNoneFilter() {
		if (propertyFilter == null) {
			propertyFilter = new PropertyFilter() {
				@Override
				public boolean apply(Object object, String paramString,
						Object paramObject) {

					// Returns true when the owning object is null or the value's string form is
					// empty, and false otherwise; for example a value of "" gives true and "abc"
					// gives false.
					if (object == null) {
						return true;
					}

					String sv = paramObject.toString();

					if (TextUtils.isEmpty(sv)) {
						return true;
					}
					return false;
				}

			};
		}

		return propertyFilter;
	}
}

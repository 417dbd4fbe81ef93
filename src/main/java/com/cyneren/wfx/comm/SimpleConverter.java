/*
 * Turns a JSON response string into an object of the Type given at construction, using fastjson. A
 * null or empty string yields null without being parsed.
 */
package com.cyneren.wfx.comm;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;

import java.lang.reflect.Type;

public class SimpleConverter<T> implements Converter<String, T> {

	private final Type type;

	public SimpleConverter(Type type) {
		this.type = type;
	}

	@Override
	public T Convert(String response) {
		if (TextUtils.isEmpty(response)) {
			return null;
		}
		return JSON.parseObject(response, type);
	}

}

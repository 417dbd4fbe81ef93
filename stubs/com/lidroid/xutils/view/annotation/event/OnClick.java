/*
 * Stand-in for xUtils 2's @OnClick (com.lidroid.xutils, not served by any registry), written from the app's use: the method (taking the clicked View) becomes the click listener of the views with these ids (ViewUtils.inject).
 */
package com.lidroid.xutils.view.annotation.event;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.METHOD)
@Retention(RetentionPolicy.RUNTIME)
public @interface OnClick {
    int[] value();
}

/*
 * Stand-in for xUtils 2's @ViewInject (com.lidroid.xutils, not served by any registry), written from the app's use: the field gets the view with this id (ViewUtils.inject).
 */
package com.lidroid.xutils.view.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.FIELD)
@Retention(RetentionPolicy.RUNTIME)
public @interface ViewInject {
    /**
     * xUtils 2's ViewInject also has a parentId() element, which this stub lacks.
     */
    int value();
}

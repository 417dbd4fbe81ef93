/*
 * Stand-in for xUtils 2's @Column (com.lidroid.xutils, not served by any registry), written from the app's use: names the column a field is stored in (fields without it use their own name).
 */
package com.lidroid.xutils.db.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.FIELD)
@Retention(RetentionPolicy.RUNTIME)
public @interface Column {
    String column() default "";
}

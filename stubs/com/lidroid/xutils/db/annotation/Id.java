/*
 * Stand-in for xUtils 2's @Id (com.lidroid.xutils, not served by any registry), written from the app's use: marks the primary-key field (column from here, else @Column, else the field name).
 */
package com.lidroid.xutils.db.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.FIELD)
@Retention(RetentionPolicy.RUNTIME)
public @interface Id {
    String column() default "";
}

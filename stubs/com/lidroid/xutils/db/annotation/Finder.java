/*
 * Stand-in for xUtils 2's @Finder (com.lidroid.xutils, not served by any registry), written from the app's use: a List field (not a column) filled on load with the rows of its element type whose targetColumn equals this row's valueColumn.
 */
package com.lidroid.xutils.db.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.FIELD)
@Retention(RetentionPolicy.RUNTIME)
public @interface Finder {
    String valueColumn();

    String targetColumn();
}

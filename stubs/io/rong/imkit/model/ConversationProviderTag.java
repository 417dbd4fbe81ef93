package io.rong.imkit.model;

import java.lang.annotation.ElementType;
import java.lang.annotation.Inherited;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Part of the stand-in for RongCloud IMKit 4.0.x (not served by any registry): marks a conversation
 * list item provider with the conversation type it draws (ConversationType.getName()) and where
 * the portrait sits (1 left, 2 right).
 */
@Target(ElementType.TYPE)
@Retention(RetentionPolicy.RUNTIME)
@Inherited
public @interface ConversationProviderTag {
    String conversationType();

    int portraitPosition() default 1;
}

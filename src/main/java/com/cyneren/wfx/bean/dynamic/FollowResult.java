/*
 * Wraps the relation in the object that holds it.
 */
package com.cyneren.wfx.bean.dynamic;

/**
 * Follow info of a supplier the shop has applied to.
 */
public class FollowResult {
    /**
     * Null when the reply carries no follow object.
     */
    public Follow follow;
}

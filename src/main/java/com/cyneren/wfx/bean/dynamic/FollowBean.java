package com.cyneren.wfx.bean.dynamic;

/**
 * Follow info of a supplier the shop has not applied to yet: the server answers an empty object.
 */
public class FollowBean {
}

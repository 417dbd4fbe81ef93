package com.cyneren.wfx.bean.my;

import com.cyneren.wfx.bean.index.Index2;

/**
 * A forwarded post as kept in a forward record's f_data: the same payload as a feed post, so its
 * card (CardEntity) and images (ImagesEntity) are those of Index2.PostsEntity.
 */
public class RelayPost extends Index2.PostsEntity {
}

/*
 * Builds a ShareInfo from a post for the share dialog and caches it in the inherited shareinfo
 * field. The single-argument constructor picks ui type 7, or 1 when the post's type is 3. Ui type
 * 1 also blanks the link and short link in the built info, and the helper turns the ui type into
 * the option list.
 */
package com.cyneren.wfx.module.view.widget.dialog.share.repositorys;

import android.text.TextUtils;

import com.cyneren.wfx.bean.PostBean;
import com.cyneren.wfx.comm.Utils;
import com.cyneren.wfx.module.view.share.ShareInfo;
import com.cyneren.wfx.module.view.widget.dialog.share.ShareOptionBean;

import java.util.ArrayList;
import java.util.List;

public class PostShareRepository extends BaseShareModelRepository {

    private PostBean.Posts post;

    public PostShareRepository(int uiType, PostBean.Posts posts) {
        super(uiType);
        this.post =posts;
    }

    public PostShareRepository(PostBean.Posts posts) {
        // super() sets ui type 2, which is overwritten right after.
        super();
        this.post =posts;
        uiType = 7;
        if (posts.type == 3)
        {
            uiType = 1;
        }
    }

    @Override
    public ShareInfo getShareInfo() {
        if (shareinfo!=null)
        {
            return shareinfo;
        }
        // Built once; later calls return the same object even if the post changes.
        shareinfo  = new ShareInfo();

        String title = "这个话题有点儿意思";
        if (!TextUtils.isEmpty(post.title))
        {
            title = post.title;
        }
        String imageUrl = "";
        List<String> imageUrls = null;
        // The first image becomes the cover and every url is copied in order, so three images give
        // the url at index 0 as cover and a list of three. With no images the cover stays empty
        // and the list stays null.
        if (Utils.isListNotEmpty(post.images))
        {
             imageUrl = post.images.get(0).url;
            imageUrls  =  new ArrayList<>(post.images.size());
            for (int i = 0; i <post.images.size() ; i++) {
                imageUrls.add(post.images.get(i).url);
            }
        }
        shareinfo.setTitle(title);
        shareinfo.setMessage(post.content);
        shareinfo.setImgPath(imageUrl);
        shareinfo.setShare_infourls(post.orign_url);
        shareinfo.setShort_url(post.short_url);
        shareinfo.setShare_imageurls(imageUrls);
        if (uiType == 1)
        {
            shareinfo.setShare_infourls("");
            shareinfo.setShort_url("");
        }
        shareinfo.setShare_uiType(uiType);
        shareinfo.share_type = 2;

        return shareinfo;
    }

    @Override
    public List<ShareOptionBean> getShareOptionBeen() {
        return helper.getListByUiType(uiType);
    }
}

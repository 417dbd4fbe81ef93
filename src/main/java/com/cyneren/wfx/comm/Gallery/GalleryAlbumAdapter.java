/*
 * A list adapter fills the album dropdown, each row showing an album's bucket name, its image
 * count and a cover thumbnail. Row views are recycled, with their child views cached in a holder
 * stored as the view's tag.
 */
package com.cyneren.wfx.comm.Gallery;

import android.app.Activity;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.cyneren.wfx.R;
import com.cyneren.wfx.comm.ImageUtils;
import com.cyneren.wfx.comm.Utils;
import com.cyneren.wfx.module.view.adapter.ArrayListAdapter;
import com.cyneren.wfx.module.view.album.AlbumItem;

import java.util.List;

public class GalleryAlbumAdapter extends ArrayListAdapter<AlbumItem> {

    public GalleryAlbumAdapter(Activity context, List<AlbumItem> data) {
        super(context, data);
    }

    public GalleryAlbumAdapter(Activity context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        AlbumItemHolder albumItemHolder;
        // A view is inflated and looked up only when none is recycled; a reused row gets its child
        // views back from the tag.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.components_album_item, null);
            albumItemHolder = new AlbumItemHolder();
            albumItemHolder.nameView = (TextView) convertView.findViewById(R.id.components_album_name);
            albumItemHolder.cover = (SimpleDraweeView) convertView.findViewById(R.id.components_album_image);
            albumItemHolder.countView = (TextView) convertView.findViewById(R.id.components_album_count);
            convertView.setTag(albumItemHolder);
        }else {
            albumItemHolder = (AlbumItemHolder) convertView.getTag();
        }

        AlbumItem album = mList.get(position);
        // A null entry leaves a recycled row showing whatever it held before.
        if(album != null) {
            albumItemHolder.nameView.setText(album.getmBucketName());
            albumItemHolder.countView.setText(String.valueOf(album.getmCount()));
            int contentSize = Utils.dp2px(mContext,100);
            ImageUtils.showThumb(Uri.parse("file://" + album.getmImagePath()),albumItemHolder.cover,contentSize,contentSize);
        }
        return convertView;
    }

    private class AlbumItemHolder {
        SimpleDraweeView cover;
        TextView nameView;
        TextView countView;
    }
}

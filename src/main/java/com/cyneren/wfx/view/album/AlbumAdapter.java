/*
 * Feeds album rows to a ListView: update replaces the backing list and refreshes the view, and
 * getView fills each row with the album name, image count and a cover image loaded by Glide. Rows
 * are recycled, with their child views cached in a Holder stored as the row's tag.
 */
package com.cyneren.wfx.view.album;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.cyneren.wfx.R;
import com.cyneren.wfx.module.view.album.AlbumItem;

import java.util.ArrayList;
import java.util.List;

public class AlbumAdapter extends AbstractAAdapter {
	private Context mActivity;
	private List<AlbumItem> datas = new ArrayList<AlbumItem>();

	public AlbumAdapter(Context activity) {
		mActivity = activity;
	}

	@Override
	public int getCount() {
		// The null and size checks reduce to size(), giving 0 when the list is empty.
		return (datas != null && datas.size() > 0 ? datas.size() : 0);
	}

	@Override
	public Object getItem(int pos) {
		// Returns null only when the list is empty; any other out-of-range position throws from
		// List.get.
		return (datas != null && datas.size() > 0 ? datas.get(pos) : null);
	}

	@Override
	public long getItemId(int position) {
		// Every row reports id 0, so callers must go by position rather than id.
		return 0;
	}

	@Override
	public View getView(int pos, View convertView, ViewGroup group) {
		Holder holder;
		if (convertView == null) {
			LayoutInflater mInflater = (LayoutInflater) mActivity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = mInflater.inflate(R.layout.components_album_item, null);
			holder = new Holder();
			holder.mItemName = (TextView) convertView.findViewById(R.id.components_album_name);
			holder.mItemImage = (ImageView) convertView.findViewById(R.id.components_album_image);
			holder.mItemCount  = (TextView) convertView.findViewById(R.id.components_album_count);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}

		AlbumItem item = datas.get(pos);
		if (item != null) {
			holder.mItemName.setText(item.getmBucketName());
			holder.mItemCount.setText(String.valueOf(item.getmCount()));
			System.out.println(datas.size() + "..");
			if (!TextUtils.isEmpty(item.getmImagePath())) {
				String path = "file://" + item.getmImagePath();
				Glide.with(mActivity).load(path).centerCrop().into(holder.mItemImage);
			}
		}

		return convertView;
	}

	public void update(List<AlbumItem> list) {
		// A null or empty list is ignored and the previous rows stay on screen; clearAll is the
		// way to empty the adapter.
		if (list != null && list.size() > 0) {
			datas.clear();
			datas.addAll(list);
			notifyDataSetChanged();
		}
	}

	class Holder {
		TextView mItemName;
		TextView mItemCount;
		ImageView mItemImage;
	}

	@Override
	public void clearAll() {
		datas.clear();
		notifyDataSetChanged();
	}
}

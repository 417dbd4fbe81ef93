/*
 * Lists the device's image albums and returns the one the user picks to the calling screen.
 * onCreate wires the list and adapter through findViews, and every onStart rebuilds the rows with
 * initDatas, so the adapter must exist before the first onStart. initDatas asks the media store
 * for one row per album via getAlbums, then puts a leading all-images entry with bucket id 0 and
 * the total image count from getCount in front. A tap sends the chosen bucket id, name and count
 * back as a RESULT_OK result and closes the screen.
 */
package com.cyneren.wfx.view.album;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore.Images;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.jalvador.comm.StringUtil;
import com.cyneren.wfx.R;
import com.cyneren.wfx.view.BaseActivity;
import com.cyneren.wfx.module.view.album.AlbumItem;

import java.util.ArrayList;
import java.util.List;

/**
 * Description: 相册漫游
 */
public class AlbumActivity extends BaseActivity {
	private ListView mListView;
	private AlbumAdapter mAdapter;

	/**
	 * Overwritten by getAlbums for each album row, so once that call finishes it holds the image
	 * path of the final row; initDatas uses it as the cover of the all-images entry.
	 */
	private String mLastImagePath = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		findViews();
	}

	@Override
	protected void onStart() {
		super.onStart();
		initDatas();
	}

	@Override
	protected int getContentViewRes() {
		return R.layout.components_activity_album;
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		setResult(Activity.RESULT_CANCELED);
	}

	@Override
	protected void onResume() {

		super.onResume();
	}

	/**
	 * getAlbums must run before mLastImagePath is read, since that call is what sets it. The
	 * all-images entry goes in at index 0 with id 0 and bucket id 0; if no album rows come back,
	 * the list holds only that entry, which is still non-empty, so the adapter's update replaces
	 * its rows.
	 */
	public void initDatas() {
		List<AlbumItem> list = new ArrayList<AlbumItem>();
		List<AlbumItem> al = getAlbums(AlbumActivity.this);
		if (al != null && al.size() > 0) {
			list.addAll(al);
		}
		AlbumItem item = new AlbumItem();
		item.setId(0);
		item.setmBucketName("所有图片");
		item.setmBucketId(0L);
		item.setmCount(getCount(AlbumActivity.this));
		if(!StringUtil.isBlank(mLastImagePath)){
			item.setmImagePath(mLastImagePath);
		}
		list.add(0, item);
		mAdapter.update(list);
	}

	/**
	 * Counts every external image through a single COUNT(1) row; the loop keeps the last value
	 * read. Any exception, including a null cursor, is swallowed and yields 0, so a device with no
	 * readable media shows a count of 0.
	 */
	public int getCount(Activity context) {
		int count = 0;
		try {
			ContentResolver cr = context.getContentResolver();

			String[] columns = new String[] { "COUNT(1) AS count" };
			Cursor cur = cr.query(Images.Media.EXTERNAL_CONTENT_URI, columns, null, null, null);

			if (cur.moveToFirst()) {
				int ccount = cur.getColumnIndex("count");

				do {
					// Get the field values
					count = cur.getInt(ccount);

				} while (cur.moveToNext());
			}

			cur.close();
		} catch (Exception e) {

		}

		return count;
	}

	public List<AlbumItem> getAlbums(Activity context) {
		List<AlbumItem> galleryList = new ArrayList<AlbumItem>();
		ContentResolver cr = context.getContentResolver();

		// Because of the grouping below, COUNT(1) counts images per bucket, e.g. a bucket holding
		// 12 images gives one row whose count column is 12.
		String[] columns = new String[] { Images.Media._ID, Images.Media.DATA, Images.Media.BUCKET_ID, Images.Media.BUCKET_DISPLAY_NAME, "COUNT(1) AS count" };
		// Closes the WHERE clause early to group the rows by album
		String selection = "0==0) GROUP BY (bucket_id";
		// Album rows come back with the most recently modified first, so the list shows albums in
		// that order.
		String sortOrder = Images.Media.DATE_MODIFIED + " desc";
		Cursor cur = cr.query(Images.Media.EXTERNAL_CONTENT_URI, columns, selection, null, sortOrder);

		if (cur.moveToFirst()) {
			int id_column = cur.getColumnIndex(Images.Media._ID);
			int image_id_column = cur.getColumnIndex(Images.Media.DATA);
			int bucket_id_column = cur.getColumnIndex(Images.Media.BUCKET_ID);
			int bucket_name_column = cur.getColumnIndex(Images.Media.BUCKET_DISPLAY_NAME);
			int count_column = cur.getColumnIndex("count");

			do {
				int id = cur.getInt(id_column);
				String image_path = cur.getString(image_id_column);
				long bucket_id = cur.getLong(bucket_id_column);
				String bucket_name = cur.getString(bucket_name_column);
				int count = cur.getInt(count_column);

				AlbumItem item = new AlbumItem();
				item.setId(id);
				mLastImagePath = image_path;
				item.setmImagePath(image_path);
				item.setmBucketId(bucket_id);
				item.setmBucketName(bucket_name);
				item.setmCount(count);
				galleryList.add(item);

			} while (cur.moveToNext());
		}
		cur.close();

		return galleryList;
	}

	public void onClose(View view) {
		finish();
	}

	protected void findViews() {
		mListView = (ListView) findViewById(R.id.cp_list);
		mAdapter = new AlbumAdapter(AlbumActivity.this);
		mListView.setAdapter(mAdapter);
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> adapter, View view, int pos, long id) {
				// Position 0 is the all-images entry, so picking it returns bucket id 0 together
				// with the total count.
				AlbumItem it = (AlbumItem) mAdapter.getItem(pos);
				if (it != null) {
					Intent i = new Intent();
					Bundle b = new Bundle();

					// These three keys are what the calling screen reads from the result extras.
					b.putLong("LAST_BUCKET_ID", it.getmBucketId());
					b.putInt("LAST_ALBUM_ITEM_COUNT", it.getmCount());
					b.putString("LAST_BUCKET_NAME", it.getmBucketName());

					i.putExtras(b);
					setResult(Activity.RESULT_OK, i);
					finish();
				}

			}
		});
	}
}

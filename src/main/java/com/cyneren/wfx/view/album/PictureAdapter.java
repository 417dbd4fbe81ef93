/*
 * Grid adapter for an album picker that shows image entries as thumbnails and lets the user pick
 * them in order. Entries come in through update or addItems. getView draws each entry in one of
 * two ways: a photo cell, or an add-photo cell for id -1 or an empty path, which calls takePhoto
 * on the activity. Picks live in the static maps field as image path to 1-based pick order, and
 * mCount is the next order to hand out. Tapping a photo's check area adds or removes its pick,
 * renumbers the rest and refreshes the grid, and getMaps hands that selection to callers.
 */
package com.cyneren.wfx.view.album;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.jalvador.comm.ToastUtil;
import com.cyneren.wfx.R;
import com.cyneren.wfx.module.view.album.AlbumItem;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.TreeMap;

public class PictureAdapter extends AbstractAAdapter {
	
	protected static final String TAG = PictureAdapter.class.getSimpleName();

	/**
	 * Image path to its pick order, starting at 1. Because the field is static, every adapter
	 * instance reads and writes the same selection until clear empties it.
	 */
	private static TreeMap<String, Integer> maps = new TreeMap<String, Integer>();

	private final List<AlbumItem> datas = new ArrayList<AlbumItem>();

	private final PictureActivity mActivity;

	/**
	 * Next pick order to hand out; starts at 1, rises on each pick and falls on each removal.
	 */
	private int mCount = 1;
	
	private boolean isMutiCheck = true;
	
	/**
	 * Limit on picks in multi-check mode, tested as mCount > maxImages before a pick is added.
	 */
	private int maxImages = 9;
	
	/**
	 * Puts a loaded bitmap into its view only while the view's tag still equals the loaded URI, so
	 * a recycled cell now showing another entry keeps its own image; an empty URI is ignored.
	 */
	private final ImageLoadingListener mImageLoadListener = new ImageLoadingListener() {

		@Override
		public void onLoadingStarted(String imageUri, View view) {

		}

		@Override
		public void onLoadingFailed(String imageUri, View view, FailReason failReason) {

		}

		@Override
		public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
			ImageView iv = (ImageView) view;
			if (TextUtils.isEmpty(imageUri)) {
				return;
			} else if (iv.getTag() != null) {
				if (iv.getTag().equals(imageUri)) {
					iv.setImageBitmap(loadedImage);
				}
			}
		}

		@Override
		public void onLoadingCancelled(String imageUri, View view) {

		}
	};

	public PictureAdapter(final PictureActivity activity) {
		mActivity = activity;
	}
	
	public PictureAdapter(final PictureActivity activity, boolean isMutiCheck, int maxImages) {
		this.isMutiCheck = isMutiCheck;
		mActivity = activity;
		this.maxImages = maxImages;
	}

	@Override
	public int getCount() {
		if (datas != null && datas.size() > 0) {
			return datas.size();
		}
		return 0;
	}

	@Override
	public AlbumItem getItem(int pos) {
		if (datas != null && datas.size() > 0) {
			return datas.get(pos);
		}
		return null;
	}

	@Override
	public long getItemId(int position) {
		// Every row reports id 0, so ids cannot tell rows apart.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final Holder holder;
		// Holder pattern: child views are looked up once per new cell and reached through the tag
		// when a cell is recycled.
		if (convertView == null) {
			LayoutInflater inflater = (LayoutInflater) mActivity
					.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
			convertView = inflater.inflate(R.layout.components_picture_item, null);
			holder = new Holder();
			holder.mItemImage = (ImageView) convertView
					.findViewById(R.id.components_picture_image);
			holder.mItemCheck = (CheckBox) convertView
					.findViewById(R.id.components_picture_image_check);
			holder.mItemSort = (ImageView) convertView
					.findViewById(R.id.components_picture_sort);
			holder.mItemCheckContainer = (RelativeLayout) convertView
					.findViewById(R.id.components_picture_image_check_container);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		// Positions past the end of the list return the cell without filling it.
		if (position <= datas.size() -1) {
			final AlbumItem item = datas.get(position);
			if (item != null && holder != null) {
				if (-1 != (item.getId())
						&& !TextUtils.isEmpty(item.getmImagePath())) {
					if (item != null && !TextUtils.isEmpty(item.getmImagePath())
							&& -1 != (item.getId())) {
						// The placeholder goes in first so a recycled cell does not keep the
						// previous entry's picture while the new one loads; the tag is the file
						// URI that mImageLoadListener compares against.
						holder.mItemImage.setImageResource(R.drawable.defult_img);
						holder.mItemImage.setTag("file://" + item.getmImagePath());
						// Unpicked photos show at full opacity with the check box; picked ones are
						// dimmed to 128 of 255 and show their order badge instead.
						if (!maps.containsKey(item.getmImagePath())) {
							holder.mItemImage.setAlpha(255);
							holder.mItemCheck.setVisibility(View.VISIBLE);
							holder.mItemSort.setVisibility(View.GONE);
						} else {
							holder.mItemCheck.setVisibility(View.GONE);
							holder.mItemImage.setAlpha(128);
							int mc = (maps.get(item.getmImagePath()));
							updateSort(holder, mc);
						}
						//图片显示
						if (!TextUtils.isEmpty(item.getThumbPath())) {
							Log.d(TAG, "------> thumbPath=" + item.getThumbPath());
							File f = new File(item.getThumbPath());
							if (f.exists()) {
								String path = "file://" + item.getThumbPath();
								Glide.with(mActivity).load(path).centerCrop().into(holder.mItemImage);
							} else {
								String path = "file://" + item.getmImagePath();
								Glide.with(mActivity).load(path).centerCrop().into(holder.mItemImage);
							}
						} else {
							String path = item.getmImagePath();
							if (!path.startsWith("file://")) {
								path = "file://" + item.getmImagePath();
							}
							Glide.with(mActivity).load(path).centerCrop().into(holder.mItemImage);
						}

						// Tapping the check area toggles the pick. Example in multi mode with
						// maxImages 9: after nine picks mCount is 10, so a tenth tap only shows a
						// toast. In single mode the earlier pick is dropped first, so the new pick
						// always gets order 1.
						holder.mItemCheckContainer.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								if (!maps.containsKey(item.getmImagePath())) {
									if (isMutiCheck) {
										if (mCount > maxImages) {
											ToastUtil.showMessage(mActivity,
													"超过了图片最大选择数量");
											return;
										}
									} else {
										maps.clear();
										mCount = 1;
									}
									maps.put(item.getmImagePath(), mCount++);
									notifyDataSetChanged();
								} else {
									Integer sort = maps.get(item.getmImagePath());
									if (sort != null) {
										reComputeSort(item.getmImagePath(), sort);
										if (isMutiCheck) {
											if (mCount < 1) {
												mCount = 1;
											} else {
												mCount--;
											}
										} else {
											mCount = 1;
										}
										notifyDataSetChanged();
									}
								}
							}
						});
						// The check box runs the same add-or-remove logic as the container tap, so
						// either control changes the pick.
						holder.mItemCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
							@Override
							public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
								if (!maps.containsKey(item.getmImagePath())) {
									if (isMutiCheck) {
										if (mCount > maxImages) {
											ToastUtil.showMessage(mActivity,
													"超过了图片最大选择数量");
											return;
										}
									} else {
										maps.clear();
										mCount = 1;
									}
									maps.put(item.getmImagePath(), mCount++);
									notifyDataSetChanged();
								} else {
									Integer sort = maps.get(item.getmImagePath());
									if (sort != null) {
										reComputeSort(item.getmImagePath(), sort);
										if (isMutiCheck) {
											if (mCount < 1) {
												mCount = 1;
											} else {
												mCount--;
											}
										} else {
											mCount = 1;
										}
										notifyDataSetChanged();
									}
								}
							}
						});

						holder.mItemImage.setOnClickListener(new View.OnClickListener() {

							@Override
							public void onClick(View v) {
								if (-1 == (item.getId())
										&& !TextUtils.isEmpty(item.getmImagePath())) {
								}
							
							}
						});
						
					}
				} else {
					// Id -1 or an empty path marks the add-photo cell: full opacity, no check box
					// or badge, and a tap calls takePhoto on the activity.
					holder.mItemImage.setImageResource(R.drawable.picture_add_photo_pressed);
	                holder.mItemImage.setAlpha(255);
					holder.mItemCheck.setVisibility(View.GONE);
					holder.mItemSort.setVisibility(View.GONE);
					holder.mItemImage.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							mActivity.takePhoto();
						}
					});
				}
			}
		}
		return convertView;
	}

	/**
	 * Orders 1 to 9 get a numbered badge drawable; any other order hides the badge and shows the
	 * check box again.
	 */
	private void updateSort(Holder holder, int mc) {
		holder.mItemSort.setVisibility(View.VISIBLE);
		switch (mc) {
		case 1:
			holder.mItemSort.setBackgroundResource(R.drawable.message_num_1);
			break;
		case 2:
			holder.mItemSort.setBackgroundResource(R.drawable.message_num_2);
			break;
		case 3:
			holder.mItemSort.setBackgroundResource(R.drawable.message_num_3);
			break;
		case 4:
			holder.mItemSort.setBackgroundResource(R.drawable.message_num_4);
			break;
		case 5:
			holder.mItemSort.setBackgroundResource(R.drawable.message_num_5);
			break;
		case 6:
			holder.mItemSort.setBackgroundResource(R.drawable.message_num_6);
			break;
		case 7:
			holder.mItemSort.setBackgroundResource(R.drawable.message_num_7);
			break;
		case 8:
			holder.mItemSort.setBackgroundResource(R.drawable.message_num_8);
			break;
		case 9:
			holder.mItemSort.setBackgroundResource(R.drawable.message_num_9);
			break;
		default:
				holder.mItemSort.setVisibility(View.GONE);
				holder.mItemCheck.setVisibility(View.VISIBLE);
				break;
		}
	}

	/**
	 * Replaces the list, keeping id -1 entries and entries whose image file exists; a null or
	 * empty list leaves the current data and grid as they are.
	 */
	public void update(List<AlbumItem> list) {
		if (list != null && list.size() > 0) {
			datas.clear();
			for (AlbumItem item : list) {
				if ((-1 == item.getId())) {
					datas.add(item);
					continue;
				}
				if (!TextUtils.isEmpty(item.getmImagePath())) {
					File f = new File(item.getmImagePath());
					if (f.exists()) {
						datas.add(item);
					}
				}
			}
			notifyDataSetChanged();
		}
	}

	/**
	 * Appends using the same filter as update.
	 */
	public void addItems(List<AlbumItem> list) {
		if (list != null && list.size() > 0) {
			for (AlbumItem item : list) {
				if ((-1 == item.getId())) {
					datas.add(item);
					continue;
				}
				if (!TextUtils.isEmpty(item.getmImagePath())) {
					File f = new File(item.getmImagePath());
					if (f.exists()) {
						datas.add(item);
					}
				}
			}
			notifyDataSetChanged();
		}
	}

	/**
	 * Appends one entry without the id or file check.
	 */
	public void addItems(AlbumItem album) {
		if (album != null) {
			datas.add(album);
			notifyDataSetChanged();
		}
	}

	class Holder {

		ImageView mItemImage;

		CheckBox mItemCheck;

		ImageView mItemSort;
		
		RelativeLayout mItemCheckContainer;
	}

	/**
	 * Moves every order at or above mc down by one, then drops url. Example: A=1, B=2, C=3;
	 * removing B (mc 2) sets B to 1 and C to 2, then deletes B, leaving A=1, C=2.
	 */
	private void reComputeSort(String url, int mc) {
		Iterator<String> ite = maps.keySet().iterator();
		while (ite.hasNext()) {
			String key = ite.next();
			Integer value = maps.get(key);
			if (value >= mc) {
				int difference = value - mc;
				value = difference + mc - 1;
				maps.put(key, value);
			}
		}
		maps.remove(url);
	}

	/**
	 * Resets data, the shared selection and mCount, but does not call notifyDataSetChanged.
	 */
	public void clear() {
		datas.clear();
		maps.clear();
		mCount = 1;
	}

	/**
	 * Returns the live map, so changes the caller makes show up in this adapter and in every other
	 * instance.
	 */
	public TreeMap<String, Integer> getMaps() {
		return maps;
	}

	/**
	 * Empties the data and refreshes, but keeps the selection and mCount.
	 */
	@Override
	public void clearAll() {
		datas.clear();
		notifyDataSetChanged();
	}
	
	/**
	   * 图片裁剪，获得dst图片
	   */ 
	  private Bitmap scaleBitmap(Bitmap bm, int dstWidth, int dstHeight) {
	    // The output is always dstWidth by dstHeight. A source side shorter than the target is
	    // stretched to the target; a longer side keeps its size, so drawing from the origin leaves
	    // the excess outside the output.
	    Bitmap outBm = Bitmap.createBitmap(dstWidth, dstHeight, 
	        Bitmap.Config.ARGB_8888);
	    Canvas canvas = new Canvas(outBm);
	    Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	    int width = bm.getWidth();
	    int height = bm.getHeight();
	    
	    int x = 0, y = 0;
	    if(width > dstWidth) {
	      x = (width - dstWidth) / 2;
	    } else {
	      width = dstWidth;
	    }
	    
	    if(height > dstHeight) {
	      y = (height - dstHeight) / 2;
	    } else {
	      height = dstHeight;
	    }
	    
	    Rect srcR = new Rect(x, y, x + dstWidth, y + dstHeight);
	    Rect dstR = new Rect(0, 0, width, height);
	    canvas.save();
	    canvas.drawBitmap(bm, null, dstR, paint);
	    canvas.clipRect(srcR);
	    canvas.restore();
	    
	    return outBm;
	  }

}

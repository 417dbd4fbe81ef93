/*
 * Shows one feed post in detail. onCreate hides the page, reads the feed_id extra and asks
 * DynamicController for the post. The reply reaches onResponseSuccess, which fills in the author,
 * text, images, bound product, like count and comment list, then shows the page. Liking, posting a
 * comment or reply, loading more comments and deleting also go through the controller. Their
 * replies return to onResponseSuccess keyed by connection id. The fields data, comm,
 * select_position and delete_position carry state from the click that sent a request to the branch
 * that handles its reply, so those fields must still hold the values set before the request.
 */
package com.cyneren.wfx.view.dynamic;

import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.jalvador.comm.ToastUtil;
import com.cyneren.wfx.R;
import com.cyneren.wfx.bean.dynamic.Comment;
import com.cyneren.wfx.bean.dynamic.Dynamic;
import com.cyneren.wfx.comm.PreferenceUtil;
import com.cyneren.wfx.comm.Utils;
import com.cyneren.wfx.http.controller.DynamicController;
import com.cyneren.wfx.view.BaseActivity;
import com.cyneren.wfx.module.view.adapter.dynamic.DateUtil;
import com.cyneren.wfx.view.adapter.dynamic.DynamicCommentAdapter;
import com.cyneren.wfx.view.adapter.dynamic.DynamicImageAdapter;
import com.cyneren.wfx.view.product.ProductDetailActivity;
import com.cyneren.wfx.module.view.widget.CircleImageView;
import com.cyneren.wfx.module.view.widget.NoScrollGridView;
import com.cyneren.wfx.module.view.widget.NoScrollListView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class DynamicDetailActivity extends BaseActivity {

	/**
	 * 页面内容的scrollview，数据加载完成后显示
	 */
	@ViewInject(R.id.scrollview)
	private ScrollView scrollview;
	/**
	 * 查看全部评论
	 */
	@ViewInject(R.id.comment_more)
	private TextView comment_more;
	/**
	 * 评论输入框
	 */
	@ViewInject(R.id.edit_comment)
	private EditText edit_comment;
	/**
	 * 动态发布人 名字
	 */
	@ViewInject(R.id.title)
	private TextView title;

	/**
	 * 动态发布人的头像
	 */
	@ViewInject(R.id.img_b)
	private CircleImageView img_b;

	/**
	 * 关注，此界面隐藏
	 */
	@ViewInject(R.id.care)
	private TextView care;
	/**
	 * 动态内容
	 */
	@ViewInject(R.id.content)
	private TextView content;

	/**
	 * 动态发布时间
	 */
	@ViewInject(R.id.time)
	private TextView time;

	/**
	 * 赞的条数
	 */
	@ViewInject(R.id.zan)
	private TextView zan;
	/**
	 * 评论的条数
	 */
	@ViewInject(R.id.pin)
	private TextView pin;

	/**
	 * 评论列表的layout，有评论时显示
	 */
	@ViewInject(R.id.comment_layout)
	private LinearLayout comment_layout;

	/**
	 * 显示全部评论时的列表 这个listview不具备上下滑动的功能
	 */
	@ViewInject(R.id.listview)
	private NoScrollListView listView;

	/**
	 * 评论列表的适配器
	 */
	private DynamicCommentAdapter comment_adapter;

	/**
	 * 发送评论按钮
	 */
	@ViewInject(R.id.txt_pin)
	private TextView txt_pin;

	/**
	 * Built in onCreate with this activity; onResponseSuccess and onResponseFail below handle the
	 * replies to the requests it sends.
	 */
	private DynamicController controller;

	/**
	 * 只有一张图片时显示的图片
	 */
	@ViewInject(R.id.img_one)
	private ImageView img_one;

	/**
	 * Used for two or more images. Exactly four get two columns at 185dp wide; any other count
	 * gets three columns at 280dp.
	 */
	@ViewInject(R.id.gridview)
	private NoScrollGridView gridview;

	@ViewInject(R.id.type)
	private TextView type;

	/**
	 * 顶部title
	 */
	@ViewInject(R.id.tv_bar_title)
	private TextView tv_bar_title;
	/**
	 * topbar右侧标题
	 */
	@ViewInject(R.id.tv_bar_right_title)
	private TextView tv_bar_right_title;

	/**
	 * 产品的独有的布局，当动态绑定有商品时进行显示
	 */
	@ViewInject(R.id.product)
	private RelativeLayout product;

	/**
	 * 产品的图片
	 */
	@ViewInject(R.id.img_p)
	private ImageView img_p;

	/**
	 * 产品的名称
	 */
	@ViewInject(R.id.title_p)
	private TextView title_p;

	/**
	 * 产品的价格
	 */
	@ViewInject(R.id.content_p)
	private TextView content_p;

	@ViewInject(R.id.time_p)
	private TextView time_p;

	/**
	 * 既有图片又有商品时的描述
	 */
	@ViewInject(R.id.both_p_and_nie)
	private TextView both_p_and_nie;

	/**
	 * The post parsed in the first-load branch. It is null until that reply arrives, which is why
	 * the like and send clicks check it first. The comment and reply branches later change its
	 * counts and comment list.
	 */
	private Dynamic data;
	/**
	 * When true, the send button posts a reply to the comment at select_position instead of a new
	 * comment. The reply branch sets it back to false after success.
	 */
	private boolean is_replay = false;
	private String feed_id;
	/**
	 * Index into data.comment_arr of the comment being replied to. -1 means none. The send click
	 * and the reply-success branch both read the comment at this index.
	 */
	private int select_position = -1;
	private String replay_name = "";

	/**
	 * 要评论的内容
	 */
	private String comm;
	/**
	 * Set by the long press that opens the comment dialog. The delete-success branch removes the
	 * adapter item at this index, so it must still point at the same comment when that reply
	 * arrives.
	 */
	private int delete_position = -1;

	/**
	 * Keeps the scroll view invisible until the post loads, then requests the post for this shop
	 * and feed_id with a count of 10. If that request fails, nothing here shows the page again.
	 */
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		care.setVisibility(View.INVISIBLE);
		tv_bar_title.setText("动态详情");
		tv_bar_right_title.setVisibility(View.INVISIBLE);
		scrollview.setVisibility(View.INVISIBLE);
		controller = new DynamicController(this);

		feed_id = getIntent().getStringExtra("feed_id");
		controller.getP_Shop_Feed_Info(PreferenceUtil.getInstance(this).getShopId(), feed_id, 10);

		listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view,
										   int position, long id) {
				return false;
			}
		});

		// is_liked is 1 for liked and 2 for not liked. Any value other than 2 is treated as liked
		// and sends a cancel. The heart and count change at once without waiting for the reply,
		// e.g. 7 likes become 8 after liking and return to 7 after cancelling.
		zan.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (data != null) {
					if (data.is_liked == 2) {
						controller.getP_Shop_Feed_Like(PreferenceUtil.getInstance(DynamicDetailActivity.this).getShopId(),
								data.feed.id);
						zan.setCompoundDrawablesWithIntrinsicBounds(
								R.drawable.heart_select, 0, 0, 0);
						data.is_liked = 1;
						data.feed.liked_num++;
					} else {
						controller.getP_Shop_Feed_Like_Cancel(PreferenceUtil.getInstance(DynamicDetailActivity.this).getShopId(),
								data.feed.id);
						data.is_liked = 2;
						zan.setCompoundDrawablesWithIntrinsicBounds(R.drawable.heart, 0, 0, 0);
						data.feed.liked_num--;
					}
					zan.setText(data.feed.liked_num + "");
				}
			}
		});
		// Opens the copy/delete dialog for the pressed comment. Delete is offered only when the
		// comment's reply_from equals this shop's id. The position is stored for the delete reply.
		// Returning false does not consume the event.
		listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view,
										   int position, long id) {
				String shop_id = PreferenceUtil.getInstance(DynamicDetailActivity.this).getShopId();
				Comment c = comment_adapter.getData().get(position);
				boolean is_mine = shop_id.equals(c.reply_from);
				showCommentDialog(is_mine, c.msg, c);
				delete_position = position;
				return false;
			}
		});
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
									int position, long id) {
			}

		});
		// The trimmed text goes into comm so the success branch can build the local Comment from
		// it. Blank input sends nothing. For a reply, the selected comment's reply_from_type,
		// reply_from and id are passed along. The input box is cleared as soon as the request is
		// sent, before any reply arrives.
		txt_pin.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				comm = edit_comment.getText().toString().trim();

				if (TextUtils.isEmpty(comm)) {
					return;
				}
				if (data != null) {
					if (is_replay) {
						controller.post_Shop_Feed_Comment_replay(PreferenceUtil.getInstance(DynamicDetailActivity.this).getShopId(),
								feed_id,
								comm,
								data.comment_arr.get(select_position).reply_from_type,
								data.comment_arr.get(select_position).reply_from,
								data.comment_arr.get(select_position).id);
					} else {
						controller.post_Shop_Feed_Comment_create(PreferenceUtil.getInstance(DynamicDetailActivity.this).getShopId(),
								feed_id, comm);
					}
					edit_comment.setText("");
					edit_comment.setHint("");
				}
			}
		});
	}

	@Override
	protected int getContentViewRes() {
		return R.layout.dynamic_detal;
	}

	/**
	 * Closes the loading dialog and shows the server's message. The local state is left as is,
	 * including a like toggle already applied on click.
	 */
	@Override
	public void onResponseFail(String errorCode, int conectionId, String msg) {
		super.onResponseFail(errorCode, conectionId, msg);
		disMissLoadingDiaLog();
		ToastUtil.showMessage(this, msg);
	}

	/**
	 * Each case handles the reply to one kind of request sent by this screen. The loading dialog
	 * is closed first whatever the id.
	 */
	@Override
	public void onResponseSuccess(int connectionId, String response) {
		super.onResponseSuccess(connectionId, response);
		disMissLoadingDiaLog();
		switch (connectionId) {
			// The first-load reply. It parses the whole response into data and reveals the page,
			// so the fields used below must be present in that JSON.
			case 5005:
				scrollview.setVisibility(View.VISIBLE);
				data = JSON.parseObject(response, Dynamic.class);
				// There are two layouts. If the post has at least one image and a card with a
				// non-empty id, the card appears only as the both_p_and_nie text under the images,
				// and the product block is hidden. Otherwise the images and the product block are
				// shown separately.
				if (data.feed.image != null && data.feed.image.length > 0
						&& data.feed.card != null
						&& !TextUtils.isEmpty(data.feed.card.id)) {
					both_p_and_nie.setVisibility(View.VISIBLE);
					both_p_and_nie.setText(data.feed.card.desc);
					product.setVisibility(View.GONE);
					if (data.feed.image != null) {
						if (data.feed.image.length == 1) {
							img_one.setVisibility(View.VISIBLE);
							int img_h;
							int img_w;
							int h = Utils.str2Int(data.feed.image[0].h);
							int w = Utils.str2Int(data.feed.image[0].w);
							// The longer side is set to 150dp and the shorter side is scaled to
							// keep the aspect ratio. For example, w=800 and h=400 give 150dp by
							// 75dp. A non-numeric w or h counts as 0, and both at 0 give a 150dp
							// square.
							if (w > h) {
								img_h = Utils.dp2px(this, 150) * h / w;
								img_w = Utils.dp2px(this, 150);
							} else {
								img_h = Utils.dp2px(this, 150);
								img_w = h > 0 ? Utils.dp2px(this, 150) * w / h : Utils.dp2px(this, 150);
							}
							ViewGroup.LayoutParams params = img_one
									.getLayoutParams();
							params.width = img_w;
							params.height = img_h;
							img_one.setLayoutParams(params);
							Glide.with(this).load(data.feed.image[0].url)
									.into(img_one);
							gridview.setVisibility(View.GONE);
						} else {
							img_one.setVisibility(View.GONE);
							gridview.setVisibility(View.VISIBLE);
							ViewGroup.LayoutParams params = gridview
									.getLayoutParams();
							// e.g. five images give three columns at 280dp, filling one row of
							// three and one of two; four images give a 2x2 grid at 185dp.
							if (data.feed.image.length == 4) {
								params.width = Utils.dp2px(this, 185);
								gridview.setLayoutParams(params);
								gridview.setNumColumns(2);
							} else {
								params.width = Utils.dp2px(this, 280);
								gridview.setLayoutParams(params);
								gridview.setNumColumns(3);
							}

							// A new adapter is made on each load and given the full image array.
							DynamicImageAdapter adapter = new DynamicImageAdapter(
									this);
							gridview.setAdapter(adapter);
							adapter.setData(data.feed.image);
						}
					} else {
						gridview.setVisibility(View.GONE);
						img_one.setVisibility(View.GONE);
					}

				} else {
					both_p_and_nie.setVisibility(View.GONE);
					if (data.feed.image != null && data.feed.image.length > 0) {
						// Length is already known to be above 0, so this branch means exactly one
						// image, which is sized like the one above.
						if (data.feed.image.length < 2) {
							img_one.setVisibility(View.VISIBLE);
							gridview.setVisibility(View.GONE);
							int h = Utils.str2Int(data.feed.image[0].h);
							int w = Utils.str2Int(data.feed.image[0].w);
							int img_h;
							int img_w;
							if (w > h) {
								img_h = Utils.dp2px(this, 150) * h / w;
								img_w = Utils.dp2px(this, 150);
							} else {
								img_h = Utils.dp2px(this, 150);
								img_w = h > 0 ? Utils.dp2px(this, 150) * w / h : Utils.dp2px(this, 150);
							}
							ViewGroup.LayoutParams params = img_one
									.getLayoutParams();
							params.width = img_w;
							params.height = img_h;
							img_one.setLayoutParams(params);
							Glide.with(this).load(data.feed.image[0].url)
									.into(img_one);
						} else {
							img_one.setVisibility(View.GONE);
							gridview.setVisibility(View.VISIBLE);
							ViewGroup.LayoutParams params = gridview
									.getLayoutParams();
							if (data.feed.image.length == 4) {
								params.width = Utils.dp2px(this, 185);
								gridview.setLayoutParams(params);
								gridview.setNumColumns(2);
							} else {
								params.width = Utils.dp2px(this, 280);
								gridview.setLayoutParams(params);
								gridview.setNumColumns(3);
							}

							DynamicImageAdapter adapter = new DynamicImageAdapter(
									this);
							gridview.setAdapter(adapter);
							adapter.setData(data.feed.image);
						}

					} else {
						gridview.setVisibility(View.GONE);
						img_one.setVisibility(View.GONE);
					}
					// The product block appears only when the card has a non-empty id. Clicking it
					// opens product detail with the card id.
					if (data.feed.card != null
							&& !TextUtils.isEmpty(data.feed.card.id)) {
						product.setVisibility(View.VISIBLE);
						title_p.setText(data.feed.card.desc);
						content_p.setText(data.feed.card.price);
						Glide.with(this).load(data.feed.card.image)
								.centerCrop().into(img_p);
						product.setOnClickListener(new View.OnClickListener() {

							@Override
							public void onClick(View v) {
								toProductDetail(data.feed.card.id,
										data.feed.supplier_id);
							}
						});
					} else {
						product.setVisibility(View.GONE);
					}

				}

				// A null or empty comment list hides the comment area and leaves comment_adapter
				// null. The comment and reply branches check for null and create the adapter on
				// the first new comment.
				if (data.comment_arr == null) {
					comment_layout.setVisibility(View.GONE);
				} else if (data.comment_arr.size() > 0) {
					comment_layout.setVisibility(View.VISIBLE);
					comment_adapter = new DynamicCommentAdapter(this);
					comment_adapter.is_detail = true;
					comment_layout.setVisibility(View.VISIBLE);
					listView.setAdapter(comment_adapter);
					comment_adapter.setData(data.comment_arr);
				} else {
					comment_layout.setVisibility(View.GONE);
				}
				img_one.setOnClickListener(new View.OnClickListener() {// 获取点击的图片进行放大

					@Override
					public void onClick(View v) {
						PicturesActivity
								.lanuch(DynamicDetailActivity.this, data.feed.image, 0);
					}
				});
				// The heart icon follows the server's is_liked. Only 1 shows the selected heart.
				if (data.is_liked == 1) {
					zan.setCompoundDrawablesWithIntrinsicBounds(
							R.drawable.heart_select, 0, 0, 0);
				} else {
					zan.setCompoundDrawablesWithIntrinsicBounds(R.drawable.heart, 0, 0, 0);
				}
				title.setText(data.supplier.supplier_title);
				Glide.with(this).load(data.supplier.pic_path)
						.placeholder(R.drawable.default_avatar).into(img_b);
				content.setText(data.feed.msg);
				zan.setText(data.feed.liked_num + "");
				// The comment count shown is the number of comments loaded in the adapter, not
				// feed.reply_num, and 0 when there is no adapter.
				if (comment_adapter == null) {
					pin.setText("0");
				} else {
					pin.setText(comment_adapter.getCount() + "");
				}
				time.setText(DateUtil.year_month_day(data.feed.created_at));
				comment_more.setText("查看全部评论");
				// The "查看全部评论" link is given text but kept invisible here and after each new
				// comment or reply.
				comment_more.setVisibility(View.INVISIBLE);

				// The click uses the id of the last loaded comment as the paging point, so
				// comment_adapter must exist and hold at least one comment.
				comment_more.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// 以当前最后一条评论的id为起点加载更多评论
						controller.getP_Shop_Feed_comment(PreferenceUtil.getInstance(DynamicDetailActivity.this).getShopId(), feed_id, 10, comment_adapter.getData().get(comment_adapter.getData().size() - 1).id);
					}
				});
				// Opens the product bound to the post when the combined image-and-card text is
				// tapped.
				both_p_and_nie.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						toProductDetail(data.feed.card.id,
								data.feed.supplier_id);
					}
				});
				img_one.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						PicturesActivity
								.lanuch(DynamicDetailActivity.this, data.feed.image, 0);
					}
				});
				break;
			// A new top-level comment was accepted. It is built locally from comm and this shop's
			// id and nickname. Only its id comes from the response's "id" field, and the id is
			// left unset if the response is not a JSON object.
			case 5009:
				Comment c = new Comment();
				c.msg = comm;
				c.reply_type = "comment";
				c.feed_id = feed_id;
				c.reply_from_type = "shop";
				c.reply_from = PreferenceUtil.getInstance(this).getShopId();
				c.reply_from_name = PreferenceUtil.getInstance(this).getNickName();
				try {
					JSONObject obj = new JSONObject(response);
					c.id = obj.optString("id");
				} catch (JSONException e) {
					e.printStackTrace();
				}

				// With no adapter yet, the comment starts a new one-item list. That list also
				// becomes data.comment_arr when that was null, so the send button's index lookups
				// use the same list. Otherwise the comment is appended at the end and the list is
				// refreshed.
				if (comment_adapter == null) {
					comment_adapter = new DynamicCommentAdapter(this);
					comment_adapter.is_detail = true;
					ArrayList<Comment> data_c = new ArrayList<>();
					data_c.add(0, c);
					comment_adapter.setData(data_c);
					listView.setAdapter(comment_adapter);
					comment_layout.setVisibility(View.VISIBLE);
					if (data.comment_arr == null) {
						data.comment_arr = data_c;
					}
				} else {
					comment_adapter.getData().add(c);
					comment_adapter.notifyDataSetChanged();
				}
				// reply_num goes up by one, while the visible count is taken from the adapter
				// size.
				data.feed.reply_num++;
				comment_more.setText("查看全部评论");
				pin.setText(comment_adapter.getCount() + "");
				comment_more.setVisibility(View.INVISIBLE);

				break;
			// More comments arrived as a JSON array. They are appended after those already shown,
			// which needs comment_adapter to exist.
			case 9010:
				List<Comment> list = JSON.parseArray(response, Comment.class);
				comment_adapter.getData().addAll(list);
				comment_adapter.notifyDataSetChanged();
				break;
			// A reply was accepted. reply_to_name is read from the comment at select_position, so
			// that index must still be valid here. It is reset to -1 with is_replay after the
			// reply is added.
			case 5011:
				Comment c_r = new Comment();
				c_r.msg = comm;
				c_r.feed_id = feed_id;
				c_r.reply_from_type = "shop";
				c_r.reply_type = "replay";
				c_r.reply_to_name = data.comment_arr.get(select_position).reply_from_name;
				c_r.reply_from = PreferenceUtil.getInstance(this).getShopId();
				c_r.reply_from_name = PreferenceUtil.getInstance(this).getNickName();

				try {
					JSONObject obj = new JSONObject(response);
					c_r.id = obj.optString("id");
				} catch (JSONException e) {
					e.printStackTrace();
				}

				if (comment_adapter == null) {
					comment_adapter = new DynamicCommentAdapter(this);
					comment_adapter.is_detail = true;
					// This local list named data hides the field only inside this block. The
					// data.feed below refers to the parsed post again.
					ArrayList<Comment> data = new ArrayList<>();
					data.add(c_r);
					comment_adapter.setData(data);
					listView.setAdapter(comment_adapter);
					comment_layout.setVisibility(View.VISIBLE);
				} else {
					comment_adapter.getData().add(c_r);
					comment_adapter.notifyDataSetChanged();
				}
				data.feed.reply_num++;
				comment_more.setText("查看全部评论");
				pin.setText(comment_adapter.getCount() + "");
				select_position = -1;
				is_replay = false;
				comment_more.setVisibility(View.INVISIBLE);
				break;
			// A delete was accepted. The comment at delete_position, stored by the long press, is
			// removed from the adapter list and the list is redrawn.
			case 9011:
				comment_adapter.getData().remove(delete_position);
				comment_adapter.notifyDataSetChanged();
				break;
		}
	}

	/**
	 * 展示评论的复制、删除弹窗
	 *
	 */
	private void showCommentDialog(boolean is_mine_comment,
								   final String txt_copy, final Comment c) {
		final Dialog dialog = new Dialog(this, R.style.CustomDialog);
		View layout = getLayoutInflater().inflate(R.layout.dialog_comment, null);
		TextView delete = (TextView) layout.findViewById(R.id.txt_delete);
		TextView copy = (TextView) layout.findViewById(R.id.txt_copy);
		delete.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
				controller.getP_Shop_Feed_comment_delete(c.id,
						c.reply_from_type, c.reply_from);
			}
		});
		copy.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
				ClipData clip = ClipData.newPlainText("simple text", txt_copy);
				clipboard.setPrimaryClip(clip);
				dialog.dismiss();
			}
		});
		if (!is_mine_comment) {
			delete.setVisibility(View.GONE);
		}
		dialog.setContentView(layout);
		dialog.show();
	}

	/**
	 * Opens product detail with product_id under "key_product_id", but only when product_id is
	 * non-empty. Otherwise the tap does nothing.
	 */
	private void toProductDetail(String product_id, String supplier_id) {
		Intent intent = new Intent(DynamicDetailActivity.this,
				ProductDetailActivity.class);
		intent.putExtra("key_product_id", product_id);
		if (!TextUtils.isEmpty(product_id)) {
			startActivity(intent);
		}

	}
}

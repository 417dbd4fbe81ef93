/*
 * Lists the user's relay records; each row shows when the item was relayed, its source name, the
 * sharing platform, and a body chosen by the record's f_type. getView fills these header fields,
 * then hands off to one body method: product records go to productDo, and team posts go to
 * relayPostBoth, relayPostOnlyImage or relayPostOnlyCard, depending on whether the post has images
 * and a card with a click URL. Other types, and team posts with neither, end in relayPostSimple.
 * The body methods set the visibility of the card, post text, product link bar and image grid and
 * replace the content view's click listener, because rows are recycled and keep the previous
 * record's state. Clicks open product or post details through UiHelper with the context cast to
 * MyRelayActivity.
 */
package com.cyneren.wfx.module.mine.MyRealy;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.cyneren.wfx.R;
import com.cyneren.wfx.bean.dynamic.Feed_Img;
import com.cyneren.wfx.bean.my.Relay;
import com.cyneren.wfx.bean.my.RelayFromData;
import com.cyneren.wfx.bean.my.RelayFromData2;
import com.cyneren.wfx.bean.my.RelayPost;
import com.cyneren.wfx.bean.my.RelayProduct;
import com.cyneren.wfx.comm.Utils;
import com.cyneren.wfx.logic.UiHelper;
import com.cyneren.wfx.module.dynamic.PicturesActivity;
import com.cyneren.wfx.module.mine.MyRelayActivity;
import com.cyneren.wfx.module.view.adapter.ArrayListAdapter;
import com.cyneren.wfx.module.view.widget.NoScrollGridView;

import java.util.List;

public class MyRelayAdapter extends ArrayListAdapter<Relay.ForwardArrEntity> {
	/**
	 * Used for inflation, resource lookups and click navigation; the click handlers cast it to
	 * MyRelayActivity, so the adapter must be created from that activity.
	 */
	private Activity mContext;

	public MyRelayAdapter(Activity context) {
		super(context);
		this.mContext = context;
	}

	public MyRelayAdapter(Activity context, List<Relay.ForwardArrEntity> listdata) {
		super(context, listdata);
		this.mContext = context;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder2 holder;
		// Child views are looked up only when a row is first inflated; a recycled row gets its
		// cached holder back from the tag.
		if (convertView == null) {
			holder = new ViewHolder2();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.layout_my_relay_item,
					null);
			// 初始化每一个Item的值
			holder.tvDateTime = (TextView) convertView.findViewById(R.id.tv_date_time);
			holder.tvRelayTeam = (TextView) convertView.findViewById(R.id.tv_relay_team);
			holder.tvShareWay = (TextView) convertView.findViewById(R.id.tv_share_way);
			holder.ivShareLogo = (ImageView) convertView.findViewById(R.id.iv_share_logo);
			holder.tvShareLinkText = (TextView) convertView.findViewById(R.id.tv_share_link_text);
			holder.contentView = convertView.findViewById(R.id.include_content);
			holder.cardView = (RelativeLayout) convertView.findViewById(R.id.card_view);
			holder.ivLogo = (SimpleDraweeView) convertView.findViewById(R.id.iv_logo);
			holder.tvCardTitle = (TextView) convertView.findViewById(R.id.tv_card_title);
			holder.tvCardContent = (TextView) convertView.findViewById(R.id.tv_card_content);
			holder.layoutInputdata = (LinearLayout) convertView.findViewById(R.id.layout_inputdata);
			holder.tvInputTitle = (TextView) convertView.findViewById(R.id.tv_input_title);
			holder.tvInputContent = (TextView) convertView.findViewById(R.id.tv_input_content);
			holder.layoutProductGoto = (LinearLayout) convertView.findViewById(R.id.layout_product_goto);
			holder.tvCardProductTitle = (TextView) convertView.findViewById(R.id.tv_card_product_title);
			holder.gridview = (NoScrollGridView) convertView.findViewById(R.id.gridview);
			holder.tvDetail = (TextView) convertView.findViewById(R.id.tv_detail);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder2) convertView.getTag();
		}

		final Relay.ForwardArrEntity relayBean = getItem(position);
		// Multiplying by the long literal 1000L widens the value before the product, e.g.
		// 1500000000 becomes 1500000000000, which does not fit in an int.
		holder.tvDateTime.setText(Utils.getRelayTime(relayBean.getCreated_at() * 1000L));
		holder.tvRelayTeam.setText(getRelayTeamText(relayBean));
		setRelayPlatformInfo(relayBean.getPlatform(), holder.ivShareLogo, holder.tvShareWay);
		final String type = relayBean.getF_type();

		//转发商品信息
		if ("tmp_product".equals(type) || "supplier_product".equals(type)) {
			// Both product types share one body, and the row returns right after productDo so no
			// post branch changes its visibility settings.
			holder.tvShareLinkText.setText("转发一条商品链接");
            holder.tvDetail.setText("查看商品详情");
            productDo(holder, relayBean);
            return convertView;
		}

		//判断转发话题类型信息
		else if ("team_post".equals(type)) {

            holder.tvShareLinkText.setText("转发一个话题");
            holder.tvDetail.setText("查看话题详情");
            RelayPost relayPost = relayBean.getRelayPost();
			// relayPostText ignores a null post, and the null check below then returns before any
			// body method runs.
			relayPostText(holder, relayPost);

			if (relayPost == null) {
				return convertView;
			}

			// Images are checked first: with any image the grid is filled, and the card decides
			// between the combined layout and the image-only one. A card counts only when its
			// click URL is non-null.
			if (Utils.isListNotEmpty(relayPost.getImages())) {

				setGridviewData(holder, relayBean);

				if (relayPost.getCard() != null && relayPost.getCard().getClick_url() != null) {
					relayPostBoth(holder, relayBean);
				} else {
					relayPostOnlyImage(holder, relayBean);
				}
				return convertView;
			} else if (relayPost.getCard() != null && relayPost.getCard().getClick_url() != null) {
				// Reached only when the post has no images but has a card with a click URL.
				relayPostOnlyCard(holder, relayBean);
				return convertView;
			}
		}
        //其他类型，或话题既无图片也无卡片
        relayPostSimple(holder, relayBean);
		return convertView;
	}


	/**
	 * Caches every child view found at inflation, so binding a recycled row is only setText,
	 * visibility and listener calls.
	 */
	class ViewHolder2 {
		View contentView;
		RelativeLayout cardView;
		LinearLayout layoutProductGoto, layoutInputdata;
		NoScrollGridView gridview;
		TextView tvDateTime, tvRelayTeam, tvShareWay, tvShareLinkText, tvCardTitle, tvCardContent, tvInputTitle, tvInputContent, tvCardProductTitle, tvDetail;
		ImageView ivShareLogo;
		SimpleDraweeView ivLogo;
	}


	/**
	 * 获取转发来源相关信息
	 */
	private String getRelayTeamText(Relay.ForwardArrEntity relayBean) {
		// The team name is used only when from_type is "team" and fromData carries a name;
		// otherwise the supplier title from fromData2 is used. With neither, the label becomes
		// empty so no earlier row's text stays.
		RelayFromData relayFromData = relayBean.getFromData();
		RelayFromData2 relayFromData2 = relayBean.getFromData2();
		if ("team".equals(relayBean.getFrom_type()) && relayFromData != null && relayFromData.getTeam_name() != null) {
			return relayFromData.getTeam_name();
		} else if (relayFromData2 != null && relayFromData2.getSupplier_title() != null) {
			return relayFromData2.getSupplier_title();
		} else {
			return "";
		}
	}

	/**
	 * 设置转发平台信息
	 */
	private void setRelayPlatformInfo(String platform, ImageView iv_logo, TextView tv_logo) {
		// Five platform keys map to an icon and a label; the two app keys and any other value
		// leave both views unchanged.
		if ("wechat".equals(platform)) {
			iv_logo.setImageResource(R.drawable.myrelay_weixin);
			tv_logo.setText("微信");
		} else if ("wechat_moments".equals(platform)) {
			iv_logo.setImageResource(R.drawable.myrelay_weixin_friend);
			tv_logo.setText("微信朋友圈");
		} else if ("qq".equals(platform)) {
			iv_logo.setImageResource(R.drawable.myrelay_qq);
			tv_logo.setText("QQ");
		} else if ("qzone".equals(platform)) {
			iv_logo.setImageResource(R.drawable.myrelay_q_zone);
			tv_logo.setText("QQ空间");
		} else if ("weibo".equals(platform)) {
			iv_logo.setImageResource(R.drawable.myrelay_weibo);
			tv_logo.setText("新浪微博");
		} else if ("wfx_ios".equals(platform)) {
			// iOS端，不显示平台信息
		} else if ("wfx_android".equals(platform)) {
			// Android端，不显示平台信息
		}
	}

	/**
	 * 转发商品
	 *
	 * @param holder
	 * @param relayBean
	 */
	private void productDo(ViewHolder2 holder, final Relay.ForwardArrEntity relayBean) {
		// Only the card block is shown; the post text, product link bar and image grid are hidden.
		holder.cardView.setVisibility(View.VISIBLE);
		holder.layoutInputdata.setVisibility(View.GONE);
		holder.layoutProductGoto.setVisibility(View.GONE);
		holder.gridview.setVisibility(View.GONE);
		// 第一个
		holder.contentView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Tapping the content opens the product detail for the record's f_id.
				UiHelper.startProductDetailFromFroward((MyRelayActivity) mContext, relayBean.getF_id());
			}
		});
        holder.tvShareLinkText.setText("转发一条商品链接");

		RelayProduct relayProduct = relayBean.getRelayProduct();

		if (relayProduct != null) {
			if (!relayProduct.getTitle().isEmpty()) {
				holder.tvCardTitle.setText(relayProduct.getTitle());
			}

			if (!relayProduct.getPrice().isEmpty()) {
				// The price is shown with a yuan sign in front, e.g. a price of 9.90 shows as
				// ￥9.90.
				holder.tvCardContent.setText("￥" + relayProduct.getPrice());
			}
            // The product image is requested at the pixel width of the size64 dimension through
            // Utils.qiniuUrlProcess.
            int img_widht =   (int) mContext.getResources().getDimension(R.dimen.size64) ;
            String img_url = Utils.qiniuUrlProcess(relayProduct.getImg(), img_widht);
            holder.ivLogo.setImageURI(Utils.parseStr2Uri(img_url));
        }
	}

	/**
	 * 两者都有
	 *
	 * @param holder
	 * @param relayBean
	 */
	private void relayPostBoth(ViewHolder2 holder, final Relay.ForwardArrEntity relayBean) {
		// Shows the post text, the product link bar and the image grid, and hides the card; the
		// link bar's title comes from the post's card.
		holder.cardView.setVisibility(View.GONE);
		holder.layoutInputdata.setVisibility(View.VISIBLE);
		holder.layoutProductGoto.setVisibility(View.VISIBLE);
		holder.gridview.setVisibility(View.VISIBLE);

		if (relayBean.getRelayPost().getCard().getTitle() != null) {
			holder.tvCardProductTitle.setText(relayBean.getRelayPost().getCard().getTitle());
		}
		// 第二个
		holder.layoutProductGoto.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				// The link bar opens the product detail for f_id, while the rest of the content
				// opens the post detail using f_id and from_id.
				UiHelper.startProductDetailFromFroward((MyRelayActivity) mContext, relayBean.getF_id());
			}
		});
		// 第一个
		holder.contentView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				UiHelper.startIndexDetail((MyRelayActivity) mContext, relayBean.getF_id(), relayBean.getFrom_id());
			}
		});
	}

	/**
	 * 仅卡片
	 *
	 * @param holder
	 * @param relayBean
	 */
	private void relayPostOnlyCard(ViewHolder2 holder, final Relay.ForwardArrEntity relayBean) {
		// Shows only the card block and hides the post text, link bar and grid.
		holder.cardView.setVisibility(View.VISIBLE);
		holder.layoutInputdata.setVisibility(View.GONE);
		holder.layoutProductGoto.setVisibility(View.GONE);
		holder.gridview.setVisibility(View.GONE);

		RelayPost.CardEntity card = relayBean.getRelayPost().getCard();
		if (card != null) {
			// An empty or missing title or description clears the earlier text.
			if (card.getTitle() != null && !card.getTitle().isEmpty()) {
				holder.tvCardTitle.setText(card.getTitle());
			} else {
				holder.tvCardTitle.setText("");
			}
			if (card.getDesc() != null && !card.getDesc().isEmpty()) {
				holder.tvCardContent.setText(card.getDesc());
			} else {
				holder.tvCardContent.setText("");
			}
            int img_widht =   (int) mContext.getResources().getDimension(R.dimen.size64) ;
            String img_url = Utils.qiniuUrlProcess(relayBean.getRelayPost().getCard().getImg(), img_widht);
            holder.ivLogo.setImageURI(Utils.parseStr2Uri(img_url));
            // 第一个跳转
			holder.contentView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					// Only URLs containing "ylwfx:goods:" navigate. The product id is everything
					// after the last colon, so "ylwfx:goods:123" opens product 123; any other URL
					// makes the tap do nothing.
					String uri_xuer = relayBean.getRelayPost().getCard().getClick_url();
					int loc = uri_xuer.indexOf("ylwfx:goods:");
					int uri_length = uri_xuer.length();

					if(loc != -1) {
						String pro_id = uri_xuer.substring(uri_xuer.lastIndexOf(":") + 1, uri_length);
						UiHelper.startProductDetailFromFroward((MyRelayActivity) mContext, pro_id);
					}
				}
			});
		}
	}


	/**
	 * 仅图片
	 *
	 * @param holder
	 * @param relayBean
	 */
	private void relayPostOnlyImage(ViewHolder2 holder, final Relay.ForwardArrEntity relayBean) {
		// Shows the post text and the image grid and hides the card and link bar; tapping the
		// content opens the post detail.
		holder.cardView.setVisibility(View.GONE);
		holder.layoutInputdata.setVisibility(View.VISIBLE);
		holder.layoutProductGoto.setVisibility(View.GONE);
		holder.gridview.setVisibility(View.VISIBLE);
		// 第一个
		holder.contentView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				UiHelper.startIndexDetail((MyRelayActivity) mContext, relayBean.getF_id(), relayBean.getFrom_id());
			}
		});
	}


	/**
	 * 都没有
	 *
	 * @param holder
	 * @param relayBean
	 */
	private void relayPostSimple(ViewHolder2 holder, final Relay.ForwardArrEntity relayBean) {
		// Shows only the post text block; tapping it opens the post detail using f_id and from_id.
		holder.cardView.setVisibility(View.GONE);
		holder.layoutInputdata.setVisibility(View.VISIBLE);
		holder.layoutProductGoto.setVisibility(View.GONE);
		holder.gridview.setVisibility(View.GONE);

		holder.contentView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				UiHelper.startIndexDetail((MyRelayActivity) mContext, relayBean.getF_id(), relayBean.getFrom_id());
			}
		});

        // Without a post both text views are cleared, so the recycled row shows no title or
        // content from an earlier record.
        if (relayBean.getRelayPost() == null) {
            holder.tvInputTitle.setText("");
            holder.tvInputContent.setText("");
            return ;
        }

        if (relayBean.getRelayPost().getTitle() != null) {
            holder.tvInputTitle.setText(relayBean.getRelayPost().getTitle());
        }
        if (relayBean.getRelayPost().getContent() != null) {
            holder.tvInputContent.setText(relayBean.getRelayPost().getContent());
        }
	}

	/**
	 * A title or content that is null or empty hides its view instead of leaving a blank line.
	 * Present text makes the view visible again, since a recycled row may have hidden it.
	 */
	private void relayPostText(ViewHolder2 holder, RelayPost relayPost) {
		if (relayPost == null) {
			return;
		}

		if (relayPost.getTitle() != null && !relayPost.getTitle().isEmpty()) {
			holder.tvInputTitle.setVisibility(View.VISIBLE);
			holder.tvInputTitle.setText(relayPost.getTitle());
		} else {
			holder.tvInputTitle.setVisibility(View.GONE);
		}

		if (relayPost.getContent() != null && !relayPost.getContent().isEmpty()) {
			holder.tvInputContent.setVisibility(View.VISIBLE);
			holder.tvInputContent.setText(relayPost.getContent());
		} else {
			holder.tvInputContent.setVisibility(View.GONE);
		}
	}

	/**
	 * 设置GridView参数，绑定数据
	 */
	private void setGridviewData(ViewHolder2 holder, final Relay.ForwardArrEntity relayBean) {
		// Called only after the post's image list was checked to be non-empty, so the column setup
		// below always sees at least one image.
		final List<RelayPost.ImagesEntity> images = relayBean.getRelayPost().getImages();
		setGridviewNumColumns(holder.gridview, images);
		holder.gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Each tap rebuilds the full picture array from all images, so the viewer can page
				// through every image, starting at the tapped position.
				int count = images.size();
				Feed_Img[] imgs = new Feed_Img[count];
				for (int i = 0; i < count; i++) {
					imgs[i] = new Feed_Img();
					// Width and height are read as doubles and cut to whole numbers, e.g. a width
					// of 640.7 is passed as "640".
					final double w1 = Double.valueOf(images.get(i).getW()).doubleValue();
					final double h1 = Double.valueOf(images.get(i).getH()).doubleValue();
					imgs[i].w = "" + (int) w1 ;
					imgs[i].h = "" + (int) h1 ;
					imgs[i].url = ""+images.get(i).getUrl();
				}
                PicturesActivity.launch(mContext, imgs, position);
            }
		});
		// A new grid adapter is set on each bind, so a recycled grid shows this row's images and
		// not the previous record's.
		holder.gridview.setAdapter(new MyRealyGridViewAdapter(mContext,relayBean.getRelayPost().getImages()));//重点,绑定adapter
	}

	private void setGridviewNumColumns(GridView gridView, List<RelayPost.ImagesEntity> indata_gridview) {
		// 100dp converted to pixels is the unit of right padding that narrows the grid for small
		// image counts.
		int gridview_space_wide = Utils.dp2px(mContext, 100);//长占位，放上面的textview
		int int_pic_size = indata_gridview.size();
		int columns = 3;

        // One image gives 200dp right padding and one column; two give 100dp and two columns; four
        // give 100dp and two columns (a 2 by 2 grid); three, or five and more, give no padding and
        // three columns.
        switch (int_pic_size) {
            case 1:
                gridView.setPadding(0, 0, gridview_space_wide * 2, 0);
                columns = 1;
                break;
            case 2:
                gridView.setPadding(0, 0, gridview_space_wide, 0);
                columns = 2;
                break;
            default:
                int left = 0;
                int top = 0;
                int right = 0;
                int bottom = 0;
                // Only an empty list reaches this branch; it returns without touching padding or
                // the column count.
                if (int_pic_size < 3) {
                    return;
                } else if (int_pic_size == 4) {
                    gridView.setPadding(left, top, gridview_space_wide, bottom);
                    columns = 2;
                } else {
                    gridView.setPadding(left, top, right, bottom);
                    columns = 3;
                }
                break;
        }
		gridView.setNumColumns(columns);
    }
}

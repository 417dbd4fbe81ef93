/*
 * A card that shows a reward's title, description and icon, with a button that opens a web page
 * for claiming it. The page URL is built from event_id and trade_id at the moment the button is
 * tapped. The chained setters can therefore be called before or after setViewInfo fills the card.
 */
package com.cyneren.wfx.module.view.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.cyneren.wfx.R;
import com.cyneren.wfx.bean.trade.TradeArr;
import com.cyneren.wfx.http.ServerUrl;
import com.cyneren.wfx.logic.UiHelper;

public class EncourageMoneyView extends FrameLayout {

  private TextView tv_encouragement_desc, tv_encouragement_source;
  private TextView tv_get_encouragement;
  private String event_id, trade_id;
  private SimpleDraweeView icon_packet;

  public EncourageMoneyView(Context context, AttributeSet attrs) {
    super(context, attrs);
    init(context);
  }

  private void init(final Context context) {
    // Inflated without a parent and then added, so the root layout params in the layout file are
    // not applied from this FrameLayout.
    View view = LayoutInflater.from(context).inflate(R.layout.include_encouragement_view, null);

    addView(view);
    tv_encouragement_desc =
        (TextView) view.findViewById(R.id.tv_encouragement_desc);
    tv_encouragement_source =
        (TextView) view.findViewById(R.id.tv_encouragement_source);
    tv_get_encouragement =
        (TextView) view.findViewById(R.id.tv_get_encouragement);
    icon_packet = (SimpleDraweeView) view.findViewById(R.id.icon_packet);

    tv_get_encouragement.setOnClickListener(new OnClickListener() {
      @Override public void onClick(View v) {
        UiHelper.startYLBaseWebViewActivity(context, ServerUrl.GetEncourageMoney(event_id, trade_id));
      }
    });
  }

  public String getEvent_id() {
    return event_id;
  }

  public String getTrade_id() {
    return trade_id;
  }

  public EncourageMoneyView setEvent_id(String event_id) {
    this.event_id = event_id;
    return this;
  }

  public EncourageMoneyView setTrade_id(String trade_id) {
    this.trade_id = trade_id;
    return this;
  }

  public void setViewInfo(TradeArr.EncourageInfo encourageInfo) {
    tv_encouragement_source.setText(encourageInfo.title);
    tv_encouragement_desc.setText(encourageInfo.desc);
    // An empty or null icon URL falls back to a local drawable, which is set as the background.
    if (!TextUtils.isEmpty(encourageInfo.icon)) {
      icon_packet.setImageURI(encourageInfo.icon);
    } else {
      icon_packet.setBackgroundResource(R.drawable.icon_encourage_gold);
    }

    // Only is_recv 1 changes the button: it shows the already-claimed text, is disabled and is
    // drawn at 60% opacity. Other values leave the button as it is.
    if (encourageInfo.is_recv == 1) {
      tv_get_encouragement.setText("已领取");
      tv_get_encouragement.setEnabled(false);
      tv_get_encouragement.setAlpha(0.6f);
    }
  }
}

/*
 * Reuses the shop product list so the user can pick a product to share into a team chat. Tapping a
 * row or its image opens a card with the product and a comment box. Pressing send fetches the
 * product's yl_desc from the network and copies it into the product. The product and comment then
 * go back to the calling screen as an OK result, and that screen finishes. The dialog is kept in
 * mDialog so the send path can dismiss it, which means showMessageDialog must run before
 * onSendMessage.
 */
package com.cyneren.wfx.module.view.adapter;

import android.app.Activity;
import android.content.Intent;
import android.text.method.ScrollingMovementMethod;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.rock.android.okhttpnetworkmanager.request.OkHttpRequest;
import com.jalvador.comm.LoadingDialogManager;
import com.cyneren.wfx.R;
import com.cyneren.wfx.bean.SupplierProductShare;
import com.cyneren.wfx.bean.dynamic.Product_Arr;
import com.cyneren.wfx.comm.BaseHttpCallBack;
import com.cyneren.wfx.comm.NetworkRepository;
import com.cyneren.wfx.comm.Utils;
import com.cyneren.wfx.module.shop.ProductListAdapter;

import com.orhanobut.dialogplus.DialogPlus;
import com.orhanobut.dialogplus.DialogPlusBuilder;
import com.orhanobut.dialogplus.OnDismissListener;

import okhttp3.Call;

public class MessageProductAdapter extends ProductListAdapter {

	private String teamName;
	/**
	 * Replaced each time showMessageDialog runs, so onSendMessage and the cancel button always
	 * dismiss the most recently created card.
	 */
	private DialogPlus mDialog;
	private String groupId;

	public MessageProductAdapter(Activity activity, String teamName, String groupId) {
		super(activity);
		this.teamName = teamName;
		this.groupId = groupId;
	}

	@Override protected void onConvertViewClick(Product_Arr product) {
		showMessageDialog(product);
	}

	@Override protected void onProductImgClick(Product_Arr product) {
		onConvertViewClick(product);
	}

	/**
	 * Hides and disables both edit buttons inherited from the product row, because rows here only
	 * open the send card. INVISIBLE keeps the space the buttons take up in the layout.
	 */
	@Override protected void setRightBottomBtns(ViewHolder holder, Product_Arr product) {
		holder.edit.setVisibility(View.INVISIBLE);
		holder.edit01.setVisibility(View.INVISIBLE);
		holder.edit.setEnabled(false);
		holder.edit01.setEnabled(false);

	}

	/**
	 * The "shop_arr" extra carries the product, which now holds yl_desc, and the "comment" extra
	 * carries the typed text, which may be empty.
	 */
	private void onSendMessage(String comment, Product_Arr product) {
		mDialog.dismiss();
		Intent intent = new Intent();
		intent.putExtra("shop_arr", product);
		intent.putExtra("comment", comment);
		mContext.setResult(Activity.RESULT_OK, intent);
		mContext.finish();
	}

	private void requestProductDesc(final Product_Arr product, final String comment) {
		// A loading dialog is shown in onBefore and removed in onAfter. Only onResponse goes on to
		// send, so on an error the card stays open and no result is returned.
		NetworkRepository.requestSupplierProductDetailForShare("yl_desc", product.product_id, new BaseHttpCallBack<SupplierProductShare>() {
			@Override public void onResponse(SupplierProductShare response) {
				super.onResponse(response);
				product.yl_desc = response.product.getYl_desc();
				onSendMessage(comment, product);
			}

			@Override public void onAfter() {
				super.onAfter();
				LoadingDialogManager.getInstance().dismiss();
			}

			@Override public void onBefore(OkHttpRequest request) {
				super.onBefore(request);
				LoadingDialogManager.getInstance().show("", mContext);
			}

			@Override public void onError(Call call, Exception e) {
				super.onError(call, e);
			}
		});
	}

	private void showMessageDialog(final Product_Arr product) {
		View view = LayoutInflater.from(mContext).inflate(R.layout.layout_message_product_card, null);
		int margin = Utils.dp2px(mContext, 24);
		DialogPlusBuilder builder = DialogPlus.newDialog(mContext).setGravity(Gravity.CENTER).setMargin(margin, 0, margin, 0).setInAnimation(R.anim.anim_send_product_dialog).setBackgroundColorResId(
				R.color.transparent).setContentHolder(new com.orhanobut.dialogplus.ViewHolder(view));
		TextView sendBtn = (TextView) view.findViewById(R.id.sendBtn);
		TextView cancelTv = (TextView) view.findViewById(R.id.cancelTv);
		final EditText messageEdit = (EditText) view.findViewById(R.id.messageET);
		TextView productDescTv = (TextView) view.findViewById(R.id.productDescTv);
		SimpleDraweeView productImage = (SimpleDraweeView) view.findViewById(R.id.productImage);
		TextView sendToTv = (TextView) view.findViewById(R.id.sendToTv);

		// Lets a long title scroll inside the description view.
		productDescTv.setMovementMethod(ScrollingMovementMethod.getInstance());

		sendToTv.setText("发送给: " + teamName);
		// Requests an image sized to 46 dp through Utils.qiniuUrlProcess.
		productImage.setImageURI(Utils.qiniuUrlProcess(product.img, Utils.dp2px(mContext, 46)));
		productDescTv.setText(product.title);

		// Runs on every dismissal, including cancel and send, so the next card opens with an empty
		// comment and the keyboard hidden.
		builder.setOnDismissListener(new OnDismissListener() {
			@Override public void onDismiss(DialogPlus dialog) {
				messageEdit.setText("");
				com.cyneren.wfx.comm.commomUtil.Utils.hideKeyboard(mContext);
			}
		});
		mDialog = builder.create();
		cancelTv.setOnClickListener(new View.OnClickListener() {
			@Override public void onClick(View v) {
				mDialog.dismiss();
			}
		});
		sendBtn.setOnClickListener(new View.OnClickListener() {
			@Override public void onClick(View v) {
				String comment = messageEdit.getText().toString();
				requestProductDesc(product, comment);
			}
		});
		mDialog.show();
	}
}

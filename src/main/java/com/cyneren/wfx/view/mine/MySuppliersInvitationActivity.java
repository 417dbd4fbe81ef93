/*
 * Shows a supplier's invitation screen. The supplier comes from MySuppliersActivity.bean_cur, its
 * logo and title fill the header, and initView ends by asking the request controller for the
 * invitation link. The reply arrives in onResponseSuccess, which stores the link in qrcode_url and
 * renders it as a QR bitmap in qrcode_bitmap. The save, copy and four share handlers all read
 * those two fields, so until the reply lands, save and copy show a failure toast and shares carry
 * a null link. The title bar's right text opens MySuppliersInvitationRecordsActivity with the
 * supplier's passport and supplier ids.
 */
package com.cyneren.wfx.view.mine;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Environment;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;

import com.app.util.Utils;
import com.app.util.Utils_Dialog;
import com.bumptech.glide.Glide;
import com.google.zxing.WriterException;
import com.jalvador.comm.LoadingDialogController;
import com.jalvador.comm.ShareUtil;
import com.jalvador.comm.ToastUtil;
import com.cyneren.wfx.R;
import com.cyneren.wfx.bean.my.SupplierList;
import com.cyneren.wfx.comm.CircleTransform;
import com.cyneren.wfx.comm.PreferenceUtil;
import com.cyneren.wfx.view.BaseActivity;
import com.cyneren.wfx.module.view.widget.CircleImageView;
import com.cyneren.wfx.zxing.encoding.EncodingHandler;

import java.io.File;
import java.io.FileOutputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

import org.json.JSONArray;

public class MySuppliersInvitationActivity extends BaseActivity {
	MySuppliersInvitationActivity activity = this;

	@Override
	protected int getContentViewRes() {
		return R.layout.activity_suppliers_invitation;
	}

	@Override
	protected void initView() {
		super.initView();

		// bean is read from a static field of MySuppliersActivity, so that field must be set
		// before this screen starts; every handler below calls bean.getSupplier() with no null
		// check.
		bean = MySuppliersActivity.bean_cur;
		tv_bar_title = ((TextView) findViewById(R.id.tv_bar_title));
		tv_bar_right_title = ((TextView) findViewById(R.id.tv_bar_right_title));

		tv_bar_title.setText("邀请代理");
		tv_bar_right_title.setText("邀请记录");
		tv_bar_right_title.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The records screen reads these two extras and sends id as its b_source parameter
				// and supplier_id as its supplier_id parameter.
				Intent intent = new Intent(activity,
						MySuppliersInvitationRecordsActivity.class);
				intent.putExtra("id", bean.getSupplier().getPassport_id());
				intent.putExtra("supplier_id", bean.getSupplier().getSupplier_id());
				startActivity(intent);
			}
		});

		iv_supplier_logo = ((CircleImageView) findViewById(R.id.iv_supplier_logo));
		tv_supplier_title = ((TextView) findViewById(R.id.tv_supplier_title));
		iv_qrcode = ((ImageView) findViewById(R.id.iv_qrcode));

		// The supplier picture is loaded as a bitmap and cropped round by CircleTransform, with
		// default_avatar shown while it loads.
		Glide.with(activity).load(bean.getSupplier().getPic_path())
				.asBitmap()
				.placeholder(R.drawable.default_avatar)
				.transform(new CircleTransform(activity))

				.into(iv_supplier_logo);

		tv_supplier_title.setText(bean.getSupplier().getSupplier_title());

		layout_save_to_phone = ((LinearLayout) findViewById(R.id.layout_save_to_phone));
		layout_save_to_phone.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Utils_Dialog.ShowTips(activity, "确认保存？", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						// qrcode_bitmap stays null until a QR reply has been encoded, so a tap
						// before that, or after an encoding error on the first reply, only shows
						// the failure toast.
						if (qrcode_bitmap != null)
							saveBitmap_JPEG(qrcode_bitmap);
						else
							ToastUtil.showMessage(activity, "保存失败");

					}
				}, new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {

					}
				});

			}
		});
		layout_save_link = ((LinearLayout) findViewById(R.id.layout_save_link));
		layout_save_link.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// qrcode_url is set as soon as the reply arrives, even if QR encoding then fails,
				// so copying can work when saving cannot.
				if (qrcode_url != null) {

					String content = qrcode_url;
					// Above API 11 the android.content clipboard is used with a labelled
					// plain-text ClipData; older devices fall back to the android.text clipboard,
					// which only takes text.
					if (Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB) {
						ClipboardManager cm = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
						ClipData clipData = ClipData.newPlainText(
								"youliang_qr_code", content);
						cm.setPrimaryClip(clipData);
					} else {
						// 这是声明一个一个剪切板管理器

						android.text.ClipboardManager cm = (android.text.ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
						// 将内容放入剪切板
						cm.setText(content);
					}
					ToastUtil.showMessage(activity, qrcode_url + "  已复制");

				} else
					ToastUtil.showMessage(activity, "复制失败");

			}
		});

		iv_qq = ((ImageView) findViewById(R.id.iv_qq));
		iv_weixin = ((ImageView) findViewById(R.id.iv_weixin));
		iv_weixin_friend = ((ImageView) findViewById(R.id.iv_weixin_friend));
		iv_weibo = ((ImageView) findViewById(R.id.iv_weibo));

		// The share SDK is initialised here, before any share button can be tapped, and the share
		// texts are fixed now from the supplier title; pic is the same path used for the header
		// logo.
		ShareSDK.initSDK(activity);
		title = "诚意邀请你成为" + bean.getSupplier().getSupplier_title()
				+ "分销合伙人";
		content = "成为" + bean.getSupplier().getSupplier_title()
				+ "分销合伙人，动动手指赚取高额利润";
		pic = bean.getSupplier().getPic_path();
		iv_qq.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Each share handler does nothing when the supplier has no info object; otherwise
				// it passes its texts, pic and link to the share helper and reports error, success
				// or cancel by toast.
				if (bean.getSupplier().getInfo() != null) {

					bean.getSupplier().getInfo().getShare();
					ShareUtil.tencentShare(activity, title, qrcode_url,
							content, pic, new PlatformActionListener() {

								@Override
								public void onError(Platform platform,
										int action, Throwable throwable) {
									showToast("分享失败");

								}

								@Override
								public void onComplete(Platform platform,
										int action,
										HashMap<String, Object> hashMap) {
									showToast("分享成功");

								}

								@Override
								public void onCancel(
										cn.sharesdk.framework.Platform platform,
										int action) {
									showToast("取消分享");

								}
							});

				}

			}
		});
		iv_weixin.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (bean.getSupplier().getInfo() != null) {

					bean.getSupplier().getInfo().getShare();

					// A false return is reported with the wechat_client_inavailable string
					// resource; a true return leaves reporting to the listener.
					if (!ShareUtil.wechatShare(activity, title, content, pic,
							qrcode_url, new PlatformActionListener() {

								@Override
								public void onError(Platform platform,
										int action, Throwable throwable) {
									showToast("分享失败");

								}

								@Override
								public void onComplete(Platform platform,
										int action,
										HashMap<String, Object> hashMap) {
									showToast("分享成功");

								}

								@Override
								public void onCancel(
										cn.sharesdk.framework.Platform platform,
										int action) {
									showToast("取消分享");

								}
							})) {

						showToast(R.string.wechat_client_inavailable);

					}
				}

			}
		});
		iv_weixin_friend.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (bean.getSupplier().getInfo() != null) {

					bean.getSupplier().getInfo().getShare();

					ShareUtil.wechatMomentShare(activity, title, content, pic,
							qrcode_url, new PlatformActionListener() {

								@Override
								public void onError(Platform platform,
										int action, Throwable throwable) {
									showToast("分享失败");

								}

								@Override
								public void onComplete(Platform platform,
										int action,
										HashMap<String, Object> hashMap) {
									showToast("分享成功");

								}

								@Override
								public void onCancel(
										cn.sharesdk.framework.Platform platform,
										int action) {
									showToast("取消分享");

								}
							});

				}

			}
		});
		iv_weibo.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (bean.getSupplier().getInfo() != null) {

					bean.getSupplier().getInfo().getShare();
					// This share passes only content and pic, so neither the title nor the
					// invitation link is included.
					ShareUtil.sinaShare(activity, content, pic,
							new PlatformActionListener() {

								@Override
								public void onError(Platform platform,
										int action, Throwable throwable) {
									showToast("分享失败");

								}

								@Override
								public void onComplete(Platform platform,
										int action,
										HashMap<String, Object> hashMap) {
									showToast("分享成功");

								}

								@Override
								public void onCancel(
										cn.sharesdk.framework.Platform platform,
										int action) {
									showToast("取消分享");

								}
							});
				}

			}
		});

		// Sent last, after every view and listener is set up, because the reply handler writes
		// into iv_qrcode and the fields the handlers read.
		requestNetDate_qrcode();

	}

	ImageView iv_qrcode, iv_qq, iv_weixin, iv_weixin_friend, iv_weibo;
	CircleImageView iv_supplier_logo;
	TextView tv_bar_right_title, tv_bar_title;
	TextView tv_supplier_title;
	SupplierList.Supplier_arrEntity bean;

	/**
	 * Builds the request from the stored shop id and the supplier id; the TreeMap keeps its keys
	 * in sorted order. The result comes back through onResponseSuccess, not as a return value.
	 */
	void requestNetDate_qrcode() {
		JSONArray jsonarray2 = new JSONArray();
		Map<String, Object> datamaps = new TreeMap<String, Object>();
		datamaps.put("shop_id", PreferenceUtil.getInstance(activity).getShopId());
		datamaps.put("supplier_id", bean.getSupplier().getSupplier_id());

		getRequestController().requestNetDate_qrcode(datamaps);
	}

	/**
	 * Both stay null until onResponseSuccess handles the QR reply; qrcode_url holds the raw
	 * response body used as the shared and copied link.
	 */
	Bitmap qrcode_bitmap;
	String qrcode_url;
	LinearLayout layout_save_to_phone, layout_save_link;
	/**
	 * The defaults are overwritten in initView before any share listener can run.
	 */
	String title="", content="", pic;
	Bitmap logo;

	/**
	 * Writes the bitmap as a JPEG at quality 100 to the external storage root, named from
	 * app_name, an underscore and the current milliseconds, so repeated saves get distinct files.
	 * Any exception ends in the failure toast.
	 */
	protected void saveBitmap_JPEG(Bitmap baseBitmap) {
		try {
			String appname = getResources().getString(R.string.app_name);
			File file = new File(Environment.getExternalStorageDirectory(),
					appname + "_" + System.currentTimeMillis() + ".jpg");
			file.createNewFile();
			FileOutputStream fos = new FileOutputStream(file);
			baseBitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
			Utils.showToastShort(activity, "保存图片成功, 位置：" + file.getAbsolutePath());
			fos.flush();
			fos.close();
		} catch (Exception e) {
			Utils.showToastShort(activity, "保存图片失败");
			e.printStackTrace();
		}

	}

	/**
	 * Uses the same naming and location as the JPEG variant, but with a .png suffix and PNG
	 * output.
	 */
	protected void saveBitmap_PNG(Bitmap baseBitmap) {
		try {
			String appname = getResources().getString(R.string.app_name);
			File file = new File(Environment.getExternalStorageDirectory(),
					appname + "_" + System.currentTimeMillis() + ".png");
			FileOutputStream fos = new FileOutputStream(file);
			baseBitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
			Utils.showToastShort(activity, "保存图片成功, 位置：" + file.getAbsolutePath());
		} catch (Exception e) {
			Utils.showToastShort(activity, "保存图片失败");
			e.printStackTrace();
		}

	}

	@Override
	public void onResponseSuccess(int connectionId, String response) {
		super.onResponseSuccess(connectionId, response);
		// The loading dialog is dismissed for every reply, whatever its connection id.
		LoadingDialogController.getInstance().dismissProgressDialog();
		switch (connectionId) {

		// QR code link response
		case 4024:

			qrcode_url = response;
			// The QR bitmap is sized to the view's measured width in pixels, read when the reply
			// arrives rather than when the request is sent.
			int pt_qrcode_size = iv_qrcode.getMeasuredWidth();
			try {
				qrcode_bitmap = EncodingHandler.createQRCode(response,
						pt_qrcode_size);
				iv_qrcode.setImageBitmap(qrcode_bitmap);

			} catch (WriterException e1) {
				e1.printStackTrace();
			}
			break;
		}
	}

	@Override
	public void onResponseFail(String errorCode, int connectionId, String msg) {
		super.onResponseFail(errorCode, connectionId, msg);
		// A failure only dismisses the loading dialog; no connection id gets extra handling here.
		LoadingDialogController.getInstance().dismissProgressDialog();
		switch (connectionId) {
		}
	}

}

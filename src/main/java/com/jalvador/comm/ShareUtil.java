/*
 * Sends content to Sina Weibo, QQ, QZone, WeChat and WeChat Moments through ShareSDK, and also
 * launches a direct multi-image intent to WeChat's timeline screen. Each ShareSDK method follows
 * the same steps: it builds the platform's ShareParams, fills in the title, text and links,
 * attaches the image, fetches the Platform by name, registers the caller's listener and calls
 * share, so outcomes arrive only through that listener. Every method handles the image the same
 * way: a null or blank value is skipped, a value starting with "http" is sent as a remote URL, and
 * anything else is sent as a local file path. The plain Weibo, QQ and Moments methods skip a blank
 * title or text, while their App counterparts and the QZone and WeChat methods set these fields as
 * given.
 */
package com.jalvador.comm;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 社交集成工具类
 */
public class ShareUtil {

	/** 微信缩略图片大小 */
	private final static int THUMB_SIZE = 150;
	private static ImageLoader mImageLoader = ImageLoader.getInstance();

	/**
	 * 分享到新浪微博
	 * 
	 */
	public static void sinaShare(Context context, String comtent, String imageUrl,
			PlatformActionListener platformActionListener) {
		SinaWeibo.ShareParams sp = new SinaWeibo.ShareParams();
		// Null or blank content leaves the text unset instead of sending empty text; for example,
		// "  " trims to "" and is skipped.
		if (comtent != null && !comtent.trim().equals("")) {
			sp.setText(comtent);
		}
		if (imageUrl != null && !imageUrl.trim().equals("")) {
			if (imageUrl.startsWith("http")) {
				sp.setImageUrl(imageUrl);
			} else {
				sp.setImagePath(imageUrl);
			}
		}
		Platform weibo = ShareSDK.getPlatform(SinaWeibo.NAME);
		weibo.setPlatformActionListener(platformActionListener);
		// The listener is set before share so that it is in place when the outcome is reported.
		weibo.share(sp);
	}

	/**
	 * 去应用宝分享到新浪微博
	 * 
	 */
	public static void sinaAppShare(Context context, String comtent, String imageUrl,
			PlatformActionListener platformActionListener) {
		SinaWeibo.ShareParams sp = new SinaWeibo.ShareParams();
		// Unlike sinaShare, this method sets the text even when it is null or blank.
		sp.setText(comtent);
		if (imageUrl != null && !imageUrl.trim().equals("")) {
			if (imageUrl.startsWith("http")) {
				sp.setImageUrl(imageUrl);
			} else {
				sp.setImagePath(imageUrl);
			}
		}

		Platform weibo = ShareSDK.getPlatform(SinaWeibo.NAME);
		weibo.setPlatformActionListener(platformActionListener);
		weibo.share(sp);
	}

	/**
	 * 分享到QQ
	 * 
	 */
	public static void tencentShare(Context context, String title, String titleUrl, String comtent, String imageUrl,
			PlatformActionListener platformActionListener) {
		QQ.ShareParams sp = new QQ.ShareParams();
		if (title != null && !title.trim().equals("")) {
			sp.setTitle(title);
		}
		if (comtent != null && !comtent.trim().equals("")) {
			sp.setText(comtent);
		}
		// The title link is set without a check, so a null titleUrl is passed to ShareSDK
		// unchanged.
		sp.setTitleUrl(titleUrl);
		if (imageUrl != null && !imageUrl.trim().equals("")) {
			if (imageUrl.startsWith("http")) {
				sp.setImageUrl(imageUrl);
			} else {
				sp.setImagePath(imageUrl);
			}
		}
		Platform qq = ShareSDK.getPlatform(QQ.NAME);
		qq.setPlatformActionListener(platformActionListener);
		qq.share(sp);
	}

	/**
	 * 去应用宝分享到QQ
	 * 
	 */
	public static void tencentQQAppShare(Context context, String title, String titleUrl, String content,
			String imageUrl, PlatformActionListener platformActionListener) {
		QQ.ShareParams sp = new QQ.ShareParams();
		// Title, link and text are all set without the blank checks that tencentShare applies.
		sp.setTitle(title);
		sp.setTitleUrl(titleUrl);
		sp.setText(content);
		if (imageUrl != null && !imageUrl.trim().equals("")) {
			if (imageUrl.startsWith("http")) {
				sp.setImageUrl(imageUrl);
			} else {
				sp.setImagePath(imageUrl);
			}
		}

		Platform qq = ShareSDK.getPlatform(QQ.NAME);
		qq.setPlatformActionListener(platformActionListener);
		qq.share(sp);
	}

	/**
	 * 多图分享到微信朋友圈
	 * @param context activity环境
	 * @param resListPath 图片文件列表
	 * @param content 图文描述文字
	 */
	public static void shareWehcatMulitplePictures(Activity context, List<File> resListPath, String content) {
		Intent localIntent = new Intent();
		// The explicit component sends the intent straight to WeChat's timeline share screen
		// without showing a chooser; if that activity is not installed, startActivityForResult
		// throws ActivityNotFoundException.
		localIntent.setComponent(new ComponentName("com.tencent.mm", "com.tencent.mm.ui.tools.ShareToTimeLineUI"));
		localIntent.setAction("android.intent.action.SEND_MULTIPLE");
		localIntent.setType("image/*");
		ArrayList<Uri> uris = new ArrayList<>();
		for (File file : resListPath) {
			uris.add(Uri.fromFile(file));
		}

		MLog.i("shareFriends2", uris.toString());
		localIntent.putExtra("Kdescription", content);
		localIntent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris);
		// A negative request code means no result is delivered to onActivityResult, so this call
		// only launches the screen.
		context.startActivityForResult(localIntent, -1);

	}

	/**
	 * 分享到qq空间
	 * 
	 */
	public static void qqZoneShare(Context context, String title, String titleUrl, String content, String imageUrl,
			String site, String siteUrl, PlatformActionListener platformActionListener) {
		QZone.ShareParams sp = new QZone.ShareParams();
		sp.setTitle(title);
		sp.setTitleUrl(titleUrl); // 标题的超链接
		sp.setText(content);
		if (imageUrl != null && !imageUrl.trim().equals("")) {
			if (imageUrl.startsWith("http")) {
				sp.setImageUrl(imageUrl);
			} else {
				sp.setImagePath(imageUrl);
			}
		}
		// Site name and site URL are QZone-specific fields, and like the other fields they are set
		// without checks.
		sp.setSite(site);
		sp.setSiteUrl(siteUrl);
		Platform qzone = ShareSDK.getPlatform(QZone.NAME);
		qzone.setPlatformActionListener(platformActionListener);
		qzone.share(sp);
	}

	/**
	 * 去应用宝分享到qq空间
	 * 
	 */
	public static void qqZoneAppShare(Context context, String title, String titleUrl, String content, String imageUrl,
			String site, String siteUrl, PlatformActionListener platformActionListener) {
		// Builds exactly the same parameters as qqZoneShare; the two methods differ only in name.
		QZone.ShareParams sp = new QZone.ShareParams();
		sp.setTitle(title);
		sp.setTitleUrl(titleUrl); // 标题的超链接
		sp.setText(content);
		if (imageUrl != null && !imageUrl.trim().equals("")) {
			if (imageUrl.startsWith("http")) {
				sp.setImageUrl(imageUrl);
			} else {
				sp.setImagePath(imageUrl);
			}
		}
		sp.setSite(site);
		sp.setSiteUrl(siteUrl);
		Platform qzone = ShareSDK.getPlatform(QZone.NAME);
		qzone.setPlatformActionListener(platformActionListener);
		qzone.share(sp);
	}

	/**
	 * 分享到微信平台
	 * 
	 */
	public static boolean wechatShare(Context context, String title, String comtent, String imageUrl, String url,
			PlatformActionListener platformActionListener) {
		Platform wechat = ShareSDK.getPlatform(Wechat.NAME);
		// Returns false without sharing when the WeChat client is not valid, so callers can tell a
		// missing app from a started share; true only means share was called, not that it
		// succeeded.
		if (!wechat.isClientValid()) {
			return false;
		}

		Wechat.ShareParams sp = new Wechat.ShareParams();
		sp.setTitle(title);
		sp.setText(comtent);
		if (imageUrl != null && !imageUrl.trim().equals("")) {
			if (imageUrl.startsWith("http")) {
				sp.setImageUrl(imageUrl);
			} else {
				sp.setImagePath(imageUrl);
			}
		}

		// Share type SHARE_WEBPAGE is used for every WeChat and Moments share here; changing it
		// changes how the url below is presented.
		sp.setShareType(Platform.SHARE_WEBPAGE);
		sp.setUrl(url);
		wechat.setPlatformActionListener(platformActionListener);
		wechat.share(sp);
		return true;
	}

	/**
	 * 通过应用宝分享到微信平台
	 * 
	 */
	public static boolean wechatAppShare(Context context, String title, String comtent, String imageUrl, String url,
			PlatformActionListener platformActionListener) {
		// Follows the same steps as wechatShare, including the client check and the false return.
		Platform wechat = ShareSDK.getPlatform(Wechat.NAME);
		if (!wechat.isClientValid()) {
			return false;
		}

		Wechat.ShareParams sp = new Wechat.ShareParams();
		sp.setTitle(title);
		sp.setText(comtent);
		if (imageUrl != null && !imageUrl.trim().equals("")) {
			if (imageUrl.startsWith("http")) {
				sp.setImageUrl(imageUrl);
			} else {
				sp.setImagePath(imageUrl);
			}
		}
		sp.setShareType(Platform.SHARE_WEBPAGE);
		sp.setUrl(url);
		wechat.setPlatformActionListener(platformActionListener);
		wechat.share(sp);
		return true;
	}

	/**
	 * 分享到微信朋友圈
	 * 
	 */
	public static boolean wechatMomentShare(Context context, String title, String comtent, String imageUrl, String url,
			PlatformActionListener platformActionListener) {
		// Moments is looked up as its own platform, but its parameters are built with
		// Wechat.ShareParams.
		Platform wechatMoments = ShareSDK.getPlatform(WechatMoments.NAME);
		if (!wechatMoments.isClientValid()) {
			return false;
		}

		Wechat.ShareParams sp = new Wechat.ShareParams();
		if (title != null && !title.trim().equals("")) {
			sp.setTitle(title);
		}
		if (comtent != null && !comtent.trim().equals("")) {
			sp.setText(comtent);
		}
		if (imageUrl != null && !imageUrl.trim().equals("")) {
			if (imageUrl.startsWith("http")) {
				sp.setImageUrl(imageUrl);
			} else {
				sp.setImagePath(imageUrl);
			}
		}
		sp.setShareType(Platform.SHARE_WEBPAGE);
		sp.setUrl(url);
		wechatMoments.setPlatformActionListener(platformActionListener);
		wechatMoments.share(sp);

		return true;
	}

	/**
	 * 去应用宝分享到微信朋友圈
	 * 
	 */
	public static void wechatMomentAppShare(Context context, String title, String comtent, String imageUrl, String url,
			PlatformActionListener platformActionListener) {
		// There is no isClientValid check here, so unlike wechatMomentShare this method cannot
		// report a missing client and returns nothing.
		Wechat.ShareParams sp = new Wechat.ShareParams();
		sp.setTitle(title);
		sp.setText(comtent);
		if (imageUrl != null && !imageUrl.trim().equals("")) {
			if (imageUrl.startsWith("http")) {
				sp.setImageUrl(imageUrl);
			} else {
				sp.setImagePath(imageUrl);
			}
		}
		sp.setShareType(Platform.SHARE_WEBPAGE);
		sp.setUrl(url);

		// The platform is looked up by WechatMoments.NAME, the name registered with ShareSDK.
		Platform wechatMoment = ShareSDK.getPlatform(WechatMoments.NAME);
		wechatMoment.setPlatformActionListener(platformActionListener);
		wechatMoment.share(sp);
	}
}

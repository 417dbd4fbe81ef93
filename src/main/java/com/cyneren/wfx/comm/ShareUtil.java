/*
 * Wraps ShareSDK and the WeChat open SDK to send text, links and images to WeChat chats and
 * Moments, QQ, QZone and Sina Weibo, and to hand several local pictures straight to the WeChat app
 * through an explicit intent. Most methods build a Platform.ShareParams, pick an image URL or a
 * local path from whether the path starts with "http", attach the caller's PlatformActionListener
 * and call share. The outcome arrives later through that listener, so a true return only means the
 * request was handed off. The setAs* methods change which WeChat app credentials ShareSDK uses.
 * shareWXMiniProgram loads a cover image asynchronously, compresses it with bmpToByteArray and
 * sends a mini-program card through the WeChat API.
 */
package com.cyneren.wfx.comm;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.text.TextUtils;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.jalvador.comm.JalvaDorConstant;
import com.jalvador.comm.FileUtils2;
import com.jalvador.comm.Logger;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXMiniProgramObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.cyneren.wfx.R;
import com.cyneren.wfx.application.JalvadorApplication;
import com.cyneren.wfx.logic.FrescoUtils;
import com.cyneren.wfx.module.mine.GlobalUtils;
import com.cyneren.wfx.module.view.widget.dialog.share.shareinterface.ShareDialogContract;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ShareUtil {
    /**
     * Character caps applied through subString in wechatMomentsTextPicShare: titles are cut to
     * TITLELENGTH (30) characters and text to TEXTLENGTH (300).
     */
    public static final int TEXTLENGTH = 300;
    public static final int TITLELENGTH = 30;

    private static final int THUMB_SIZE = 150;

    public static boolean share_success = true;
    
    /**
     * 把bitmap 转为 byte,并且进行压缩 这里是手动压，不够灵活
     */
    public static byte[] bmpToByteArray(Bitmap mBitmap) {

        // Compresses to JPEG starting at quality 100. While the result is over 128000 bytes and
        // quality is still at least 5, it lowers quality by 5 and compresses again. Quality
        // therefore steps 100, 95, ... 5, 0, giving at most 21 passes. If the quality-0 output is
        // still over 128000 bytes, that array is returned anyway.
        byte[] bytes;
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        int quality = 100;
        Bitmap.CompressFormat format = Bitmap.CompressFormat.JPEG;
        while (true) {
            mBitmap.compress(format, quality, output);
            bytes = output.toByteArray();

            if (bytes.length > 128000 && quality >= 5) {
                quality -= 5;
                if (quality < 0) {
                    quality = 0;
                }
                // The reset is needed because compress appends to the stream; without it each pass
                // would be added after the previous attempt and the measured size would only grow.
                output.reset();// 清空输出流
                format = Bitmap.CompressFormat.JPEG;
                continue;
            }
            break;
        }
        try {
            output.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bytes;
    }
    /**
     * Builds a request tag from the type plus the current milliseconds, e.g. "miniProgram"
     * followed by the millisecond count; a null type gives the bare count. Two calls in the same
     * millisecond get the same tag.
     */
    private static String buildTransaction(final String type) {
        return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }
    /**
     * On every call, decodes the bundled launcher drawable and writes it through
     * FileUtils2.saveBitmap as yl_launcher1.png under GlobalUtils.PIC_TEMP_SAVE_PATH, then returns
     * that file's absolute path. Shares that need a picture use it as the fallback when the caller
     * gives none.
     */
    public static String getDefaultImgPath(Context context) {

        File shareFile = new File(GlobalUtils.PIC_TEMP_SAVE_PATH, "yl_launcher1.png");
        FileUtils2.saveBitmap(context, BitmapFactory.decodeResource(context.getResources(), R.drawable.yl_launcher1), GlobalUtils.PIC_TEMP_SAVE_PATH, "yl_launcher1.png");
        return shareFile.getAbsolutePath();

    }
    /**
     * Builds the ShareSDK dev-info map for one WeChat platform with the app id and secret returned
     * for true. Id and SortId both take the given id, and BypassApproval is the string passed in
     * ("true" or "false" from the callers here).
     */
    public static HashMap<String, Object> getWeChatMFConfigMap(String id,String bypassApproval) {
        HashMap<String, Object> hashMap = new HashMap<String, Object>();
        hashMap.put("Id", id);
        hashMap.put("SortId", id);
        hashMap.put("AppId", JalvaDorConstant.getWeixinAppId(true));
        hashMap.put("AppSecret", JalvaDorConstant.getWeixinAppSecret(true));
        hashMap.put("BypassApproval", bypassApproval);
        hashMap.put("ShareByAppClient", "true");
        hashMap.put("Enable", "true");

        return hashMap;
    }
    /**
     * Same map shape as getWeChatMFConfigMap, but with the credentials returned for false and
     * BypassApproval fixed at "false".
     */
    public static HashMap<String, Object> getWeChatYLConfigMap(String id) {
        HashMap<String, Object> hashMap = new HashMap<String, Object>();
        hashMap.put("Id", id);
        hashMap.put("SortId", id);
        hashMap.put("AppId", JalvaDorConstant.getWeixinAppId(false));
        hashMap.put("AppSecret", JalvaDorConstant.getWeixinAppSecret(false));
        hashMap.put("BypassApproval", "false");
        hashMap.put("ShareByAppClient", "true");
        hashMap.put("Enable", "true");
        return hashMap;
    }
    /**
     * 图片分享
     * 
     * @param plateform 平台名称
     * @param imgPath 图片路径或网址
     */

    public static boolean pictureShare(String plateform,final String imgPath, PlatformActionListener listener) {

        Platform plat = ShareSDK.getPlatform(plateform);
        if (!plat.isClientValid()) {// 判断是否有安装对应客户端
            return false;
        }
        Platform.ShareParams shareParams = new Platform.ShareParams();

        if (imgPath != null && !imgPath.trim().equals("")) {
            if (imgPath.startsWith("http")) {
                shareParams.setImageUrl(imgPath);
            } else {
                shareParams.setImagePath(imgPath);
            }
        }
        shareParams.setShareType(Platform.SHARE_IMAGE);

        plat.setPlatformActionListener(listener);

        plat.share(shareParams);
        return true;

    }
    /**
     * Same flow as pictureShare, fixed to the QQ platform.
     */
    public static boolean qqPictureShare(final String imgPath, PlatformActionListener listener) {

        Platform plat = ShareSDK.getPlatform(QQ.NAME);
        if (!plat.isClientValid()) {// 判断是否有安装对应客户端
            return false;
        }
        Platform.ShareParams shareParams = new Platform.ShareParams();

        if (imgPath != null && !imgPath.trim().equals("")) {
            if (imgPath.startsWith("http")) {
                shareParams.setImageUrl(imgPath);
            } else {
                shareParams.setImagePath(imgPath);
            }
        }
        shareParams.setShareType(Platform.SHARE_IMAGE);
        plat.setPlatformActionListener(listener);

        plat.share(shareParams);
        return true;

    }

    /**
     * 微信分享
     */
    public static boolean wechatShare(Context context,final String title, final String content, String picPath, final String siteUrl,
            PlatformActionListener listener) {
        // Sends a web-page card (title, text, link) to a WeChat chat. Title and text are set even
        // when null. With no picture path, the default launcher image from getDefaultImgPath is
        // written out and used instead.
        Platform weChat = ShareSDK.getPlatform(Wechat.NAME);
        if (!weChat.isClientValid()) {// 判断是否有安装对应客户端
            return false;
        }
        Platform.ShareParams sp = new Platform.ShareParams();
        sp.setTitle(title);
        sp.setText(content);
        if (picPath != null && !picPath.trim().equals("")) {
            if (picPath.startsWith("http")) {
                sp.setImageUrl(picPath);

            } else {
                sp.setImagePath(picPath);

            }
        } else {
            sp.setImagePath(getDefaultImgPath(context));
        }
        sp.setShareType(Platform.SHARE_WEBPAGE);
        sp.setUrl(siteUrl);
        weChat.setPlatformActionListener(listener);
        weChat.share(sp);
        return true;

    }

    /**
     * 微信好友网页分享 (the same share as com.jalvador.comm.ShareUtil.wechatAppShare); false when
     * WeChat is not installed.
     */
    public static boolean wechatAppShare(final String title, final String content, String picPath, final String siteUrl,
            PlatformActionListener listener) {
        return com.jalvador.comm.ShareUtil.wechatAppShare(null, title, content, picPath, siteUrl, listener);
    }

    /**
     * 微信朋友圈分享
     */
    public static boolean wechatMomentShare(final String title, final String content, String picPath, final String siteUrl,
            PlatformActionListener listener) {
        // Moments web-page share. Unlike wechatShare, a blank title or text is left unset, and a
        // missing picture leaves no image rather than falling back to the default.
        Platform weChat = ShareSDK.getPlatform(WechatMoments.NAME);
        if (!weChat.isClientValid()) {// 判断是否有安装对应客户端
            return false;
        }
        Platform.ShareParams sp = new Platform.ShareParams();
        if (title != null && !title.trim().equals("")) {
            sp.setTitle(title);
        }
        if (content != null && !content.trim().equals("")) {
            sp.setText(content);
        }
        if (picPath != null && !picPath.trim().equals("")) {
            if (picPath.startsWith("http")) {
                sp.setImageUrl(picPath);
            } else {
                sp.setImagePath(picPath);
            }
        }
        sp.setShareType(Platform.SHARE_WEBPAGE);
        sp.setUrl(siteUrl);
        weChat.setPlatformActionListener(listener); // 设置分享事件回调
        weChat.share(sp);
        return true;

    }

    /**
     * 微信朋友圈图文分享
     */
    public static boolean wechatMomentsTextPicShare(final String title, final String content, String picPath,
            PlatformActionListener listener) {
        Platform weChat = ShareSDK.getPlatform(WechatMoments.NAME);
        if (!weChat.isClientValid()) {// 判断是否有安装对应客户端
            return false;
        }
        Platform.ShareParams sp = new Platform.ShareParams();
        // An empty title or text becomes a single space, and longer ones are cut by subString. For
        // example, a 45-character title keeps its first 30 characters, while a 300-character text
        // is kept whole.
        String share_title = TextUtils.isEmpty(title) ? " " : subString(title, TITLELENGTH);
        String share_content = TextUtils.isEmpty(content) ? " " : subString(content, TEXTLENGTH);
        sp.setTitle(share_title);
        sp.setText(share_content);
        // The share type follows the picture: with a path it is an image share, otherwise a text
        // share, so no link is sent from this method.
        if (picPath != null && !picPath.trim().equals("")) {
            if (picPath.startsWith("http")) {
                sp.setImageUrl(picPath);
            } else {
                sp.setImagePath(picPath);
            }
            sp.setShareType(Platform.SHARE_IMAGE);
        } else {
            sp.setShareType(Platform.SHARE_TEXT);
        }
        weChat.setPlatformActionListener(listener);
        weChat.share(sp);
        return true;
    }

    /**
     * 微信朋友圈图片分享
     */
    public static boolean wechatMomentPictureShare(final String imgPath, PlatformActionListener listener) {
        // Image-only share to Moments; returns false when the WeChat client is not installed.
        Platform weChat = ShareSDK.getPlatform(WechatMoments.NAME);
        if (!weChat.isClientValid()) {// 判断是否有安装对应客户端
            return false;
        }
        Platform.ShareParams sp = new Platform.ShareParams();
        if (imgPath != null && !imgPath.trim().equals("")) {
            if (imgPath.startsWith("http")) {
                sp.setImageUrl(imgPath);
            } else {
                sp.setImagePath(imgPath);
            }
        }
        sp.setShareType(Platform.SHARE_IMAGE);
        weChat.setPlatformActionListener(listener);
        weChat.share(sp);
        return true;
    }

    /**
     * 微信朋友图片分享
     */
    public static boolean wechatPictureShare(final String imgPath, PlatformActionListener listener) {
        // Image-only share to a WeChat chat, following the same steps as wechatMomentPictureShare.
        Platform weChat = ShareSDK.getPlatform(Wechat.NAME);
        if (!weChat.isClientValid()) {// 判断是否有安装对应客户端
            return false;
        }
        Platform.ShareParams sp = new Platform.ShareParams();
        if (imgPath != null && !imgPath.trim().equals("")) {
            if (imgPath.startsWith("http")) {
                sp.setImageUrl(imgPath);
            } else {
                sp.setImagePath(imgPath);
            }
        }
        sp.setShareType(Platform.SHARE_IMAGE);
        weChat.setPlatformActionListener(listener);
        weChat.share(sp);
        return true;
    }

    /**
     * 新浪图片分享
     */
    public static boolean sinaPictureShare(final String imgPath, final String content, PlatformActionListener listener) {
        // Weibo image share with a caption. No installed-client check is made, so it returns true
        // whenever share is reached.
        Platform.ShareParams sp = new Platform.ShareParams();
        sp.setText(content);

        if (imgPath != null && !imgPath.trim().equals("")) {
            if (imgPath.startsWith("http")) {
                sp.setImageUrl(imgPath);
            } else {
                sp.setImagePath(imgPath);
            }
        } 

        sp.setShareType(Platform.SHARE_IMAGE);
        Platform weibo = ShareSDK.getPlatform(SinaWeibo.NAME);
        weibo.setPlatformActionListener(listener);
        weibo.share(sp);

        return true;

    }

    /**
     * 新浪分享
     */
    public static void sinaShare(final String title, final String content, PlatformActionListener listener) {
        // Weibo share where title becomes the post text and content is the image source. content
        // must be non-null, because startsWith is called on it. An http source is first passed
        // through Utils.getSinaShareUrl; anything else is treated as a local path. No share type
        // is set.
        Platform.ShareParams sp = new Platform.ShareParams();
        if (title != null && !title.trim().equals("")) {
            sp.setText(title);
        }
        if (content.startsWith("http")) {
            sp.setImageUrl(Utils.getSinaShareUrl(content));
        } else {
            sp.setImagePath(content);
        }
        Platform weibo = ShareSDK.getPlatform(SinaWeibo.NAME);
        weibo.setPlatformActionListener(listener);
        weibo.share(sp);
    }
    
    /**
     * 新浪分享
     */
    public static void sinaAppShare(Context context,final String content,final String imgPath, PlatformActionListener listener) {
        // Weibo text-and-image share that falls back to the default launcher image when imgPath is
        // null or blank. Here http paths are used as given, not passed through
        // Utils.getSinaShareUrl.
        Platform.ShareParams sp = new Platform.ShareParams();
        sp.setText(content);

        if (imgPath != null && !imgPath.trim().equals("")) {
            if (imgPath.startsWith("http")) {
                sp.setImageUrl(imgPath);
            } else {
                sp.setImagePath(imgPath);
            }
        } else {
            sp.setImagePath(getDefaultImgPath(context));
        }
        
        Platform weibo = ShareSDK.getPlatform(SinaWeibo.NAME);
        weibo.setPlatformActionListener(listener);
        weibo.share(sp);
    }
    /**
     * 新浪分享
     */
    public static void sinaShare(final String title, final String client, final String content, PlatformActionListener listener) {
        // Same as the two-argument sinaShare, except that the post text comes from client.
        Platform.ShareParams sp = new Platform.ShareParams();
        if (client != null && !client.trim().equals("")) {
            sp.setText(client);
        }
        if (content.startsWith("http")) {
            sp.setImageUrl(Utils.getSinaShareUrl(content));
        } else {
            sp.setImagePath(content);
        }

        Platform weibo = ShareSDK.getPlatform(SinaWeibo.NAME);
        weibo.setPlatformActionListener(listener);
        weibo.share(sp);
    }

    /**
     * Skips ShareSDK and starts WeChat's Moments sharing screen directly, using an explicit
     * component and ACTION_SEND_MULTIPLE. Each file goes in as a file: Uri and the caption goes in
     * the "Kdescription" extra. Any exception while building or starting the intent, such as the
     * activity not being found, makes it return false.
     */
    public static boolean shareWehcatMomentMulitplePictures(Activity activity, List<File> picFiles, String desc) {
        try {
            Intent intent = new Intent();
            ComponentName comp = new ComponentName("com.tencent.mm", "com.tencent.mm.ui.tools.ShareToTimeLineUI");
            intent.setComponent(comp);
            intent.setAction(android.content.Intent.ACTION_SEND_MULTIPLE);
            intent.setType("image/*");
            ArrayList<Uri> imageUris = new ArrayList<Uri>();
            for (File file : picFiles) {
                imageUris.add(Uri.fromFile(file));
            }
            Logger.info("shareFriends2", imageUris.toString());

            intent.putExtra("Kdescription", desc);
            intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, imageUris);
            // A negative request code means no result is delivered back to the activity, so this
            // behaves like startActivity.
            activity.startActivityForResult(intent, -1);
        } catch (Exception e) {
            return false;
        }
        return true;
    }

    /**
     * Truncates to at most length UTF-16 chars and returns shorter or equal strings as they are.
     * orgin must not be null; the caller checks with isEmpty first.
     */
    private static String subString(String orgin, int length) {
        if (orgin.length() > length) {
            return orgin.substring(0, length);
        }
        return orgin;

    }

    /**
     * Same intent approach as the Moments variant, but aimed at WeChat's chat-share screen.
     */
    public static boolean shareWechatFriendMultiplePictures(Activity activity, List<File> picFiles, String desc) {
        try {
            Intent intent = new Intent();
            ComponentName comp = new ComponentName("com.tencent.mm", "com.tencent.mm.ui.tools.ShareImgUI");
            intent.setComponent(comp);
            intent.setAction(android.content.Intent.ACTION_SEND_MULTIPLE);
            intent.setType("image/*");
            ArrayList<Uri> imageUris = new ArrayList<Uri>();
            for (File file : picFiles) {
                imageUris.add(Uri.fromFile(file));
                // deleteOnExit only schedules deletion for when the JVM shuts down, so the files
                // stay readable while WeChat handles the share.
                file.deleteOnExit();
            }
            Logger.info("shareFriends2", imageUris.toString());
            intent.putExtra("Kdescription", desc);
            intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, imageUris);
            activity.startActivityForResult(intent, -1);
        } catch (Exception e) {
            return false;
        }
        return true;
    }

    /**
     * QZone share with a title link, site name and site URL. A null or blank image path falls back
     * to the default launcher image. No installed-client check is made and no share type is set.
     */
    public static void qqZoneShare(Context context, String title, String titleUrl, String text, String imgPath, String site, String siteUrl,
            PlatformActionListener listener) {

        Platform.ShareParams shareParams = new Platform.ShareParams();
        shareParams.setTitle(title);
        shareParams.setTitleUrl(titleUrl); // 标题的超链接
        shareParams.setText(text);
        if (imgPath != null && !imgPath.trim().equals("")) {
            if (imgPath.startsWith("http")) { 
                shareParams.setImageUrl(imgPath);
            } else {
                shareParams.setImagePath(imgPath);
            }
        } else {
            shareParams.setImagePath(getDefaultImgPath(context));
        }
        shareParams.setSite(site);
        shareParams.setSiteUrl(siteUrl);
        Platform qzone = ShareSDK.getPlatform(QZone.NAME);
        qzone.setPlatformActionListener(listener); // 设置分享事件回调
        qzone.share(shareParams);

    }
    
    /**
     * Like qqZoneShare but without a Context, so there is no default image. imgPath must be
     * non-null, and an empty string is passed on as a local path.
     */
    public static void qqZoneAppShare( String title, String titleUrl, String text, String imgPath, String site, String siteUrl,
            PlatformActionListener listener) {

        Platform.ShareParams shareParams = new Platform.ShareParams();
        shareParams.setTitle(title);
        shareParams.setTitleUrl(titleUrl); // 标题的超链接
        shareParams.setText(text);
        if (imgPath.startsWith("http")) { 
            shareParams.setImageUrl(imgPath);
        } else {
            shareParams.setImagePath(imgPath);
        } 
        
        shareParams.setSite(site);
        shareParams.setSiteUrl(siteUrl);
        Platform qzone = ShareSDK.getPlatform(QZone.NAME);
        qzone.setPlatformActionListener(listener); // 设置分享事件回调
        qzone.share(shareParams);

    }
    /** 图片分享 */
    public static boolean qqZonePictureShare(final String imgPath, String text, PlatformActionListener listener) {
        // QZone image share with a caption; it returns true once share is called, since no client
        // check is done.
        Platform.ShareParams sp = new Platform.ShareParams();
        sp.setText(text);
        if (imgPath != null && !imgPath.trim().equals("")) {
            if (imgPath.startsWith("http")) {
                sp.setImageUrl(imgPath);
            } else {
                sp.setImagePath(imgPath);
            }
        }
        sp.setShareType(Platform.SHARE_IMAGE);
        Platform qzone = ShareSDK.getPlatform(QZone.NAME);
        qzone.setPlatformActionListener(listener);
        qzone.share(sp);
        return true; 
    }
    /**
     * 腾讯qq 分享
     */
    public static void tencentShare(Context context, String title, String siteUrl, String content, String picPath,
            PlatformActionListener listener) {
        // QQ share where siteUrl becomes the title link. Title and text are set only when
        // non-blank, and a missing picture falls back to the default launcher image.
        Platform.ShareParams sp = new Platform.ShareParams();
        if (title != null && !title.trim().equals("")) {
            sp.setTitle(title);
        }
        if (content != null && !content.trim().equals("")) {
            sp.setText(content);
        }
        sp.setTitleUrl(siteUrl); // 标题的超链接
        if (picPath != null && !picPath.trim().equals("")) {
            if (picPath.startsWith("http")) {
                sp.setImageUrl(picPath);
            } else {
                sp.setImagePath(picPath);
            }
        } else {
            sp.setImagePath(getDefaultImgPath(context));
        }
        Platform qq = ShareSDK.getPlatform(QQ.NAME);
        qq.setPlatformActionListener(listener); // 设置分享事件回调
        qq.share(sp);

    }
    /**
     * 腾讯qq 分享
     */
    public static void tencentQQAppShare(String title, String content, String text, String picPath, PlatformActionListener listener) {
        // QQ share where the content parameter is the title link and text is the body. Empty text
        // is sent as a single space, and a missing picture leaves no image.
        Platform.ShareParams sp = new Platform.ShareParams();
        sp.setTitle(title);
        sp.setTitleUrl(content); // 标题的超链接
        sp.setText(TextUtils.isEmpty(text)?" ":text);
        if (picPath != null && !picPath.trim().equals("")) {
            if (picPath.startsWith("http")) {
                sp.setImageUrl(picPath);
            } else {
                sp.setImagePath(picPath);
            }
        }
        Platform qq = ShareSDK.getPlatform(QQ.NAME);
        qq.setPlatformActionListener(listener); // 设置分享事件回调
        qq.share(sp);
        // Logs the built parameters at error level after share has been called.
        Logger.error("tencentQQAppShare", sp.toString());
    }
    
    /**
     * Calls initShareSDK on the application first, then sets dev info for both platforms with the
     * credentials from getWeChatYLConfigMap. Wechat gets id "4" and WechatMoments gets "5", the
     * same ids the other two setAs methods use.
     */
    public static void setAsYLShare() {
        JalvadorApplication.instance.initShareSDK();
        HashMap<String, Object> wechatMap = ShareUtil.getWeChatYLConfigMap("4");
        HashMap<String, Object> moments = ShareUtil.getWeChatYLConfigMap("5");

        ShareSDK.setPlatformDevInfo(Wechat.NAME, wechatMap);
        ShareSDK.setPlatformDevInfo(WechatMoments.NAME, moments);

    }
    /**
     * Same steps as setAsYLShare, but with the getWeChatMFConfigMap credentials and BypassApproval
     * "false"; setAsMAIFOUShareBypassApproval differs only in passing "true".
     */
    public static void setAsMAIFOUShare() {
        JalvadorApplication.instance.initShareSDK();
        HashMap<String, Object> wechatMap = ShareUtil.getWeChatMFConfigMap("4","false");
        HashMap<String, Object> moments = ShareUtil.getWeChatMFConfigMap("5","false");

        ShareSDK.setPlatformDevInfo(Wechat.NAME, wechatMap);
        ShareSDK.setPlatformDevInfo(WechatMoments.NAME, moments);

    }
    
    public static void setAsMAIFOUShareBypassApproval() {
        JalvadorApplication.instance.initShareSDK();
        HashMap<String, Object> wechatMap = ShareUtil.getWeChatMFConfigMap("4","true");
        HashMap<String, Object> moments = ShareUtil.getWeChatMFConfigMap("5","true");
        
        ShareSDK.setPlatformDevInfo(Wechat.NAME, wechatMap);
        ShareSDK.setPlatformDevInfo(WechatMoments.NAME, moments);
        
    }

    /**
     * Returns true at once. The share itself happens in the Fresco callback, after the cover image
     * at the URL from Utils.getWxminiShareUrl has loaded at 500x400. Only a sendReq failure is
     * reported back, through shareView.
     */
    public static boolean shareWXMiniProgram(final String title, final String desc, final String imgUrl,final String path, final String userName, final String subPath,
                                             final Context context, final ShareDialogContract.ShareView shareView) {
        final int WX_MINI_SHARE_WIDTH = 500;
        final int WX_MINI_SHARE_HEIGHT = 400;
        String weixijnBaseShareUrl = Utils.getWxminiShareUrl(imgUrl);
        Logger.debug("WXMINI", weixijnBaseShareUrl);
        FrescoUtils.setDataSubscriber(context.getApplicationContext(), new FrescoUtils.FrescoGetBitmapResult() {
            @Override
            public void onLoadBitmapFinished(Bitmap shareBitmap) {
                Logger.debug("WXMINI", JalvaDorConstant.getWeixinAppId(false));
                // The WeChat API object is created and registered with the app id logged just
                // above, once per loaded image.
                IWXAPI api = WXAPIFactory.createWXAPI(context, JalvaDorConstant.getWeixinAppId(false));
                // 将该app注册到微信
                api.registerApp(JalvaDorConstant.getWeixinAppId(false));
                WXMiniProgramObject miniProgramObj = new WXMiniProgramObject();
                //兼容低版本的网页链接
                miniProgramObj.webpageUrl = "http://www.qq.com";
                JalvaDorConstant.SECRET_HEADER secretHeader = JalvaDorConstant.getSecretHeader();
                miniProgramObj.miniprogramType = secretHeader.getMiniprogramType();
                miniProgramObj.userName = userName;     // 小程序原始id
                miniProgramObj.path = subPath;           //小程序页面路径
                WXMediaMessage msg = new WXMediaMessage(miniProgramObj);
                // The title joins title and desc with one space, e.g. "Shoes" and "New" give
                // "Shoes New". The description is a fixed string.
                msg.title = title + " " + desc;                    // 小程序消息title
                msg.description = "欢迎光临我的小店";               // 小程序消息desc
                // Scales to exactly 500x400, so the aspect ratio is not kept, with filtering on.
                // The log line and thumbData each run bmpToByteArray on it separately, each aiming
                // for the 128000-byte limit.
                shareBitmap = Bitmap.createScaledBitmap(shareBitmap, WX_MINI_SHARE_WIDTH, WX_MINI_SHARE_HEIGHT, true);
                Logger.debug("WXMINI", "Bitmap size" + bmpToByteArray(shareBitmap).length);
                msg.thumbData = bmpToByteArray(shareBitmap); //小程序消息封面图片，小于128k

                SendMessageToWX.Req req = new SendMessageToWX.Req();
                req.transaction = buildTransaction("miniProgram");// 用于唯一标识一个请求
                req.message = msg;
                req.scene = SendMessageToWX.Req.WXSceneSession;  // 发送到会话
                // A false sendReq means the request was not passed to WeChat. Only in that case
                // are the loading dialog dismissed and the toast shown.
                if (!api.sendReq(req)) {
                    shareView.dismissLoadingDialog();
                    //提示
                    shareView.showToast("微信分享失败，请稍候再试");
                }
            }
        }, Utils.parseStr2Uri(weixijnBaseShareUrl), WX_MINI_SHARE_WIDTH, WX_MINI_SHARE_HEIGHT);
        return true;
    }

}

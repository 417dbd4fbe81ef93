/*
 * Wraps a Rong IM Message together with the local state the chat screens need: a client-side id,
 * an attached FileModel, an attachment state code, animation and group flags, and extra data
 * parsed from rich content. Static factories build outgoing text, image, video and voice messages
 * marked as SENDING and pass them to the constructor. The constructor reads the current shop and
 * passport ids from ShopConfig and parses any rich-content extra. Query methods then classify the
 * message by content type, by that parsed extra or by a lazily cached CommandBean, while setters
 * return this so callers can chain updates.
 */
package com.cyneren.wfx.bean.chat;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.net.Uri;
import android.os.Environment;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.jalvador.comm.ShopConfig;
import com.jalvador.comm.Toaster;
import com.cyneren.wfx.application.JalvadorApplication;
import com.cyneren.wfx.bean.BaseData;
import com.cyneren.wfx.bean.message.CommandBean;
import com.cyneren.wfx.comm.Utils;
import com.cyneren.wfx.comm.rongcloud.FileContentDataController;
import com.cyneren.wfx.comm.rongcloud.FileTypeTable;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.imlib.model.UserInfo;
import io.rong.message.GroupNotificationMessage;
import io.rong.message.ImageMessage;
import io.rong.message.InformationNotificationMessage;
import io.rong.message.RichContentMessage;
import io.rong.message.TextMessage;
import io.rong.message.VoiceMessage;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Map;

import com.bumptech.glide.Glide;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 聊天消息实体类，封装了融云的message类
 */
public class ChatMessage extends BaseData {
    private static final long serialVersionUID = 5196162577706248063L;
    /**
     * Client-side id set by the factories; getMessageID falls back to the Rong message id when
     * this is empty, while getMessageId returns it as is.
     */
    private String messageId;
    private Message message;
    /**
     * Shop and passport ids are copied from ShopConfig once, in the constructor, and later changes
     * to ShopConfig are not seen by this object.
     */
    private String shop_id;
    private String passport_id;
    /**
     * Attachment state code, 0 until set; isSending treats every value except 1009 and 1008 as
     * still sending, so both 0 and the 1012 stored by the image and video factories count as
     * sending.
     */
    private int attachmentState;
    private FileModel fileModel;
    private boolean isStartAnimation;
    private boolean isBanned;
    /**
     * Among the factories only createVideoMessage sets this, and it is the only thing that tells
     * video from image, since both carry ImageMessage content.
     */
    private boolean isVideo;
    /**
     * Filled lazily by checkCommandBean from the message and shop id, or injected with
     * setCommandBean.
     */
    private CommandBean commandBean;
    private boolean isGroupMessage;
    /**
     * Overwritten on every isProfileNotifyMessage call and left null when the message is not a
     * profile notice.
     */
    public ProfileNotificationBean profileNotificationBean;
    /**
     * Unit depends on the factory: seconds for image and video, milliseconds for text and voice.
     */
    private Long mTimeStamp = 0L;
    /**
     * Set only when a RichContentMessage carried extra JSON with a non-empty uiType, or through
     * the setter.
     */
    private AMDNotificationExtraModel amdNotificationExtraModel;
    private boolean showSendingAnima;

    //构造方法
    public ChatMessage(Context context, Message message) {
        // The ids are read before the content check, so even a message with no content can still
        // answer getIsFromMe and getBid.
        this.message = message;
        ShopConfig config = ShopConfig.getInstance();
        shop_id = config.getShopId();
        passport_id = config.getPassportId();

        //没有消息内容，返回
        if (message.getContent() == null)
            return;
        MessageContent messageContent = message.getContent();
        if (messageContent instanceof GroupNotificationMessage) {
            GroupNotificationMessage groupNotificationMessage=(GroupNotificationMessage)messageContent;
            groupNotificationMessage.getMessage();
        }

        //解析amdMessage的extra数据
        String extra = "";
        // Only RichContentMessage supplies extra here; for any other content type extra stays
        // empty and the constructor returns at the next check.
        if (messageContent instanceof RichContentMessage) {
            extra = ((RichContentMessage) message.getContent()).getExtra();
        }
        if (TextUtils.isEmpty(extra))
            return;
        try {
            // org.json is used only to look for uiType: an extra such as {"title":"x"} leaves the
            // model null. When uiType is present, the same string is mapped with fastjson.
            // Malformed JSON makes the org.json parse throw, which is logged, and the model stays
            // null.
            JSONObject object = new JSONObject(extra);
            String uiType = object.optString("uiType");
            if (TextUtils.isEmpty(uiType))
                return;
            amdNotificationExtraModel = JSON.parseObject(extra, AMDNotificationExtraModel.class);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 读取图片尺寸，写入fileModel，并返回包含尺寸的extra json
     */
    private static JSONObject calculatePictureSize(String path, FileModel fileModel) {
        // inJustDecodeBounds makes decodeFile read only the image header and return no bitmap,
        // filling outWidth and outHeight without loading pixels; an unreadable file leaves them at
        // -1, and that value is stored as is.
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        JSONObject extraJson = new JSONObject();
        try {
            int width = options.outWidth;
            int height = options.outHeight;
            fileModel.setImageWidth(width);
            fileModel.setImageHeight(height);
            // The lower-case keys imagewidth and imageheight plus type image make up the JSON that
            // createImageMessage stores as the ImageMessage extra.
            extraJson.put("imagewidth", width);
            extraJson.put("imageheight", height);
            extraJson.put("type", "image");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return extraJson;
    }

    /**
     * Builds an outgoing image message: it measures the image, writes a JPEG thumbnail into a
     * yl/thumb folder on external storage, and wraps the thumbnail and the original in an
     * ImageMessage. It returns null after a toast when no bitmap could be obtained, or on any
     * IOException. The Glide get() call waits for the load to finish, so this is meant to run on a
     * background thread.
     */
    public static ChatMessage createImageMessage(Context context, UserInfo userInfo, String messageId, File file,
                                                 String mediaType, Conversation.ConversationType conversationType) {
        try {
            // A path such as file:/sdcard/a.jpg becomes /sdcard/a.jpg; replace drops every
            // occurrence of file:, not only the leading one.
            if (file.getPath().startsWith("file:")) {
                file = new File(file.getPath().replace("file:", ""));
            }
            FileModel fileModel = new FileModel(file.getPath());
            JSONObject extraJson = calculatePictureSize(file.getPath(), fileModel);
            String extra = extraJson.toString();

            // The original file's size is read before any thumbnail work and becomes both the
            // FileModel size and the upload total.
            int compressOriginal_size = (int) file.length();
            // The stream is read only in the fallback branch below, but finally closes it on both
            // paths.
            FileInputStream fis = new FileInputStream(file);

            //读取缩略图
            Bitmap thumbBitmap = null;
            try {
                // The thumbnail box is 160dp per side converted to pixels; Utils.getPictureSize
                // gets the target width and height from the measured image size and that box.
                int dimension_px = Utils.dp2px(JalvadorApplication.instance, 160);
                Point point = Utils.getPictureSize(fileModel.getImageWidth(), fileModel.getImageHeight(), dimension_px, dimension_px, 0, 0, 0, 0);
                // dontTransform stops Glide from applying a transformation. On any failure the
                // catch decodes the full file from the stream instead, which gives null for a file
                // that is not an image.
                thumbBitmap = Glide.with(context).load(file).asBitmap().dontTransform().into(point.x, point.y).get();
            } catch (Exception e) {
                e.printStackTrace();
                thumbBitmap = BitmapFactory.decodeStream(fis);
            } finally {
                fis.close();
            }
            if (thumbBitmap == null) {
                Toaster.showTextToast(context, "图片错误");
                return null;
            }
            File thumFileDir = new File(Environment.getExternalStorageDirectory(), "yl/thumb");
            if (!thumFileDir.exists()) {
                thumFileDir.mkdirs();
            }
            // Named by the current time in milliseconds, with a .jpg suffix.
            File thumFile = new File(thumFileDir, System.currentTimeMillis() + ".jpg");
            thumFile.createNewFile();
            FileOutputStream fos = new FileOutputStream(thumFile);
            try {
                // JPEG quality 60 keeps the thumbnail small; finally closes fos even if compress
                // throws.
                thumbBitmap.compress(Bitmap.CompressFormat.JPEG, 60, fos);
            } finally {
                fos.close();
            }

            // obtain takes the thumbnail URI first and the original file URI second.
            ImageMessage imageMessage = ImageMessage.obtain(Uri.fromFile(thumFile), Uri.fromFile(file));

            Message message = new Message();
            message.setSentStatus(Message.SentStatus.SENDING);
            // The image factory uses the userInfo id as sender, while the video, voice and text
            // factories use the shop id.
            message.setSenderUserId(userInfo.getUserId());
            message.setContent(imageMessage);
            message.setConversationType(conversationType);
            imageMessage.setExtra(extra);

            imageMessage.setUserInfo(userInfo);

            fileModel.setMediaType(mediaType);
            fileModel.setFileSize(compressOriginal_size);
            fileModel.setUploadProgress(0, fileModel.getFileSize());
            fileModel.setPreview("file://" + thumFile.getPath());
            fileModel.setRemoteUrl("file://" + file.getPath());

            ChatMessage chatMessage = new ChatMessage(context, message);
            chatMessage.setMessageId(messageId);
            chatMessage.setFileModel(fileModel);
            // Stored in seconds by integer division, e.g. 12,345 ms becomes 12.
            chatMessage.setTimeStamp(System.currentTimeMillis() / 1000);
            chatMessage.setAttachmentState(1012);
            return chatMessage;
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Builds an outgoing video message carried as an ImageMessage whose thumbnail and local URIs
     * are both the video file. No size probing or thumbnail decoding happens here, unlike
     * createImageMessage.
     */
    public static ChatMessage createVideoMessage(UserInfo userInfo,
                                                 String messageId, File file, Context context, String mime,
                                                 Conversation.ConversationType conversationType) {
        Uri uri = Uri.fromFile(file);
        ImageMessage imageMessage = ImageMessage.obtain(uri, uri);
        // This extra only tags the content; nothing in this class reads it back.
        imageMessage.setExtra("{type:video}");
        Message message = new Message();
        message.setSentStatus(Message.SentStatus.SENDING);
        message.setSenderUserId(ShopConfig.getInstance().getShopId());
        message.setContent(imageMessage);
        message.setConversationType(conversationType);
        imageMessage.setUserInfo(userInfo);

        FileModel fileModel = new FileModel(file.getPath());
        fileModel.setMediaType(mime);
        fileModel.setFileSize((int) file.length());
        fileModel.setUploadProgress(0, fileModel.getFileSize());
        // The preview comes from FileContentDataController, computed from the FileModel filled
        // above.
        fileModel.setPreview(FileContentDataController.getPreviewBase64(fileModel));

        ChatMessage chatMessage = new ChatMessage(context, message);
        // getAttachmentType and getmimeType check this flag; without it this message would report
        // as an image, because its content is an ImageMessage.
        chatMessage.setIsVideo(true);
        chatMessage.setMessageId(messageId);
        chatMessage.setFileModel(fileModel);
        chatMessage.setTimeStamp(System.currentTimeMillis() / 1000);
        chatMessage.setAttachmentState(1012);
        return chatMessage;
    }

    /**
     * Builds an outgoing voice message. The play time from Utils.getMediaPlayTime is treated as
     * milliseconds and cut to whole seconds, e.g. 4,900 ms gives 4 in both the VoiceMessage and
     * the FileModel.
     */
    public static ChatMessage createVoiceMessage(UserInfo userInfo, String messageId, String mediaType,
                                                 File file, Context context, Conversation.ConversationType conversationType) {
        long duration = Utils.getMediaPlayTime(context, file.getAbsolutePath().toString());
        //创建消息体
        VoiceMessage content = VoiceMessage.obtain(Uri.fromFile(file), Integer.parseInt
                (String.valueOf(duration)) / 1000);

        Message message = new Message();
        message.setSentStatus(Message.SentStatus.SENDING);
        message.setSenderUserId(ShopConfig.getInstance().getShopId());
        //设置聊天类型
        message.setConversationType(conversationType);
        //内容
        message.setContent(content);
        //用户信息
        content.setUserInfo(userInfo);
        // Unlike the image and video factories, this leaves the attachment state at 0 and stores
        // status 1009 on the FileModel instead; the timestamp here is in milliseconds.
        ChatMessage chatMessage = new ChatMessage(context, message);
        chatMessage.setMessageId(messageId);
        chatMessage.setTimeStamp(System.currentTimeMillis());

        FileModel fileModel = new FileModel();
        fileModel.setFilePath(file.getPath());
        fileModel.setAttachmentStatus(1009);
        fileModel.setFileSize((int) file.length());
        fileModel.setUploadProgress(0, fileModel.getFileSize());
        fileModel.setMediaType(mediaType);
        fileModel.setDuration(duration / 1000);
        chatMessage.setFileModel(fileModel);
        // Computed from the FileModel built above and stored on the VoiceMessage content.
        String previewBase64 = FileContentDataController.getPreviewBase64(fileModel);
        content.setBase64(previewBase64);
        return chatMessage;
    }

    /**
     * Builds an outgoing text message with the shop id as sender, a millisecond timestamp and the
     * sending animation on; no FileModel is attached, so getFileModel returns null for it.
     */
    public static ChatMessage createTextMessage(Context context, UserInfo userInfo, String messageId,
                                                String msgText, Conversation.ConversationType conversationType) {
        //内容
        TextMessage content = TextMessage.obtain(msgText);
        content.setUserInfo(userInfo);
        //融云消息
        Message message = new Message();
        message.setSentStatus(Message.SentStatus.SENDING);
        message.setSenderUserId(ShopConfig.getInstance().getShopId());
        //内容
        message.setContent(content);
        //设置聊天类型
        message.setConversationType(conversationType);
        message.getContent().setUserInfo(userInfo);
        //转化为封装的ChatMessage
        ChatMessage chatMessage = new ChatMessage(context, message);
        chatMessage.setMessageId(messageId);
        chatMessage.setTimeStamp(System.currentTimeMillis());
        //设置聊天消息发送动画
        chatMessage.setShowSendingAnima(true);
        return chatMessage;
    }

    /**
     * 设置消息状态
     */
    public ChatMessage setReceivedStatus(Message.ReceivedStatus receivedStatus) {
        // Writes straight through to the wrapped Message, so message must be non-null.
        message.setReceivedStatus(receivedStatus);
        return this;
    }

    /**
     * 设置发送状态
     */
    public ChatMessage setSentStatus(Message.SentStatus sentStatus) {
        message.setSentStatus(sentStatus);
        return this;
    }

    /**
     * 判断是不是自己发出的消息
     */
    public boolean getIsFromMe() {
        // All three ids must be non-empty, or the result is false. The sender then counts as me if
        // it matches either id, e.g. sender s1 with shop_id s1 gives true even when passport_id
        // differs.
        String senderId = message.getSenderUserId();
        if (TextUtils.isEmpty(passport_id)) {
            return false;
        }
        if (TextUtils.isEmpty(senderId)) {
            return false;
        }
        if (TextUtils.isEmpty(shop_id)) {
            return false;
        }
        return senderId.equals(passport_id) || senderId.equals(shop_id);
    }

    public String getMessageID() {
        if (TextUtils.isEmpty(messageId)) {
            // With no client id set, the Rong numeric id is returned as text, e.g. 42 becomes
            // "42".
            return String.valueOf(message.getMessageId());
        }
        return messageId;
    }

    /**
     * 当前消息是否是语音消息
     */
    public boolean isAudio() {
        if (message == null)
            return false;
        return (message.getContent() instanceof VoiceMessage);
    }

    /**
     * 设置amd notification body
     */
    public ChatMessage setAmdNotificationExtraModel(AMDNotificationExtraModel amdNotificationExtraModel) {
        this.amdNotificationExtraModel = amdNotificationExtraModel;
        return this;
    }

    /**
     * 判断当前消息是否被标记为已读消息
     */
    public boolean isRead() {
        // Sent messages never count as read, and a received message with no status counts as
        // unread.
        if (message.getMessageDirection() != Message.MessageDirection.RECEIVE) return false;
        Message.ReceivedStatus status = message.getReceivedStatus();
        if (status != null) return status.isRead();
        return false;
    }

    public ChatMessage setMessageId(String messageId) {
        this.messageId = messageId;
        return this;
    }

    /**
     * 获取融云的消息发送状态
     */
    public Message.SentStatus getSentStatus() {
        return this.message.getSentStatus();
    }

    /**
     * 获取融云的消息接收状态
     */
    public Message.ReceivedStatus getReceivedStatus() {
        return this.message.getReceivedStatus();
    }

    /**
     * 获取消息的发送时间
     */
    public long getSentTime() {
        return this.message.getSentTime();
    }

    public Message getMessage() {
        return message;
    }

    /**
     * Replacing the Message does not reparse the extra or clear the cached commandBean, so state
     * derived from the old message remains.
     */
    public ChatMessage setMessage(Message message) {
        this.message = message;
        return this;
    }

    public ChatMessage setAttachmentState(int attachmentState) {
        this.attachmentState = attachmentState;
        return this;
    }

    public int getAttachmentState() {
        return attachmentState;
    }

    /**
     * 获取文本或通知消息的文字内容
     */
    public String getTextMsg() {
        // A null message, or content of any other type such as an image, gives an empty string
        // rather than null.
        if (message == null) return "";
        if (message.getContent() instanceof TextMessage) {
            return ((TextMessage) message.getContent()).getContent();
        } else if (message.getContent() instanceof GroupNotificationMessage) {
            return ((GroupNotificationMessage) message.getContent()).getMessage();
        } else if (message.getContent() instanceof InformationNotificationMessage) {
            return ((InformationNotificationMessage) message.getContent()).getMessage();
        }
        return "";
    }

    public String getMessageId() {
        return messageId;
    }

    public FileModel getFileModel() {
        return fileModel;
    }

    public ChatMessage setFileModel(FileModel fileModel) {
        this.fileModel = fileModel;
        return this;
    }

    /**
     * 判断当前消息是否为文本消息
     */
    public boolean isTextMessage() {
        if (this.message == null) return false;
        return this.message.getContent() instanceof TextMessage;
    }

    /**
     * 获取媒体消息类型
     */
    public RongIMClient.MediaType getMediaType() {
        // Anything that is neither voice nor image, text included, maps to VIDEO; videos are
        // ImageMessage content and so map to IMAGE here.
        MessageContent content = message.getContent();
        if (content instanceof VoiceMessage) {
            return RongIMClient.MediaType.AUDIO;
        } else if (content instanceof ImageMessage) {
            return RongIMClient.MediaType.IMAGE;
        } else {
            return RongIMClient.MediaType.VIDEO;
        }
    }

    /**
     * 根据聊天信息获取附件类型：1006视频，1007图片，1005音频，1008其他
     */
    public int getAttachmentType() {
        MessageContent content = message.getContent();
        // isVideo is checked first because video is stored as ImageMessage; with the order
        // reversed, a video would return 1007.
        if (isVideo()) {
            return 1006;
        } else if (content instanceof ImageMessage) {
            return 1007;
        } else if (content instanceof VoiceMessage) {
            return 1005;
        } else {
            return 1008;
        }
    }

    /**
     * 根据聊天信息获取附件mime类型
     */
    public String getmimeType() {
        Map<String, String> mimeTypeMap;
        String mimeExtension;
        // Same ordering as getAttachmentType; text and other content fall through to the mp4
        // entry, and the result is whatever the FileTypeTable map holds for that extension, or
        // null if it has none.
        if (isVideo()) {
            mimeExtension = "mp4";
            mimeTypeMap = FileTypeTable.videoMimeTypeMap;
        } else if (message.getContent() instanceof ImageMessage) {
            mimeExtension = "png";
            mimeTypeMap = FileTypeTable.imageMimeTypeMap;
        } else if (message.getContent() instanceof VoiceMessage) {
            mimeExtension = "mp3";
            mimeTypeMap = FileTypeTable.audioMimeTypeMap;
        } else {
            mimeExtension = "mp4";
            mimeTypeMap = FileTypeTable.videoMimeTypeMap;
        }
        return mimeTypeMap.get(mimeExtension);
    }

    /**
     * 设置media文件preview信息
     */
    public void setPreview() {
        // fileModel must already be set. The image preview prefers the thumbnail URI, then the
        // remote URI, then the local URI, e.g. an image with only a remote URI gets it as both
        // preview and remote URL. Voice content needs a non-null URI.
        MessageContent content = this.message.getContent();
        if (content instanceof ImageMessage) {
            ImageMessage imageMessage = (ImageMessage) content;
            if (imageMessage.getThumUri() != null)
                this.fileModel.setPreview(imageMessage.getThumUri().toString());
            else if (imageMessage.getRemoteUri() != null)
                this.fileModel.setPreview(imageMessage.getRemoteUri().toString());
            else if (imageMessage.getLocalUri() != null)
                this.fileModel.setPreview(imageMessage.getLocalUri().toString());
            if (imageMessage.getRemoteUri() != null) {
                this.fileModel.setRemoteUrl(imageMessage.getRemoteUri().toString());
            }
        } else if (content instanceof VoiceMessage) {
            VoiceMessage voiceMessage = (VoiceMessage) content;
            this.fileModel.setPreview(voiceMessage.getUri().toString());
            this.fileModel.setDuration(voiceMessage.getDuration());
        }
    }

    public ChatMessage setIsStartAnimation(boolean isStartAnimation) {
        this.isStartAnimation = isStartAnimation;
        return this;
    }

    public boolean isShowSendingAnima() {
        return showSendingAnima;
    }

    public ChatMessage setShowSendingAnima(boolean showSendingAnima) {
        this.showSendingAnima = showSendingAnima;
        return this;
    }

    public boolean isStartAnimation() {
        return isStartAnimation;
    }

    public boolean isVideo() {
        return isVideo;
    }

    public ChatMessage setIsVideo(boolean isVideo) {
        this.isVideo = isVideo;
        return this;
    }

    public AMDNotificationExtraModel getAmdNotificationExtraModel() {
        return amdNotificationExtraModel;
    }

    /**
     * 判断一条消息是否为事件消息
     */
    public boolean isEventMessage() {
        return message.getContent() instanceof InformationNotificationMessage || message.getContent() instanceof GroupNotificationMessage;
    }

    public String getBid() {
        // Own messages return the shop id even when the sender matched the passport id; other
        // messages return the raw sender id.
        return this.getIsFromMe() ? shop_id : message.getSenderUserId();
    }

    /**
     * 判断一条消息是否为货源文章类型
     */
    public boolean isGoodMessage() {
        return amdNotificationExtraModel != null
                && amdNotificationExtraModel.getAmdExtraCardModel() != null
                && "goods".equals(amdNotificationExtraModel.getAmdExtraCardModel().getCardSource());
    }

    public boolean isRedPacket() {
        // True only when the parsed extra's uiType is exactly redpackage.
        return amdNotificationExtraModel != null && "redpackage".equals(amdNotificationExtraModel.getUiType());
    }


    /**
     * 判断一条消息是非为帖子类型
     */
    public boolean isPostMessage() {
        // A card whose source is topic, empty or null counts as a post, so a goods card is never a
        // post as well.
        if (amdNotificationExtraModel == null) return false;
        if (amdNotificationExtraModel.getAmdExtraCardModel() == null) return false;

        AMDExtraCardModel cardModel = amdNotificationExtraModel.getAmdExtraCardModel();
        return amdNotificationExtraModel != null
                && amdNotificationExtraModel.getAmdExtraCardModel() != null
                && ("topic".equals(cardModel.getCardSource()) || TextUtils.isEmpty(cardModel.getCardSource()));
    }

    /**
     * 是否是多会话消息
     */
    public boolean isGroupMessage() {
        return isGroupMessage;
    }

    /**
     * 设置是否是多会话消息
     */
    public ChatMessage setIsGroupMessage(boolean isGroupMessage) {
        this.isGroupMessage = isGroupMessage;
        return this;
    }

    /**
     * 是否是禁言
     */
    public boolean isBanned() {
        // Only an InformationNotificationMessage extra can ban. It needs operation banned and a
        // targetUserId equal to the shop id copied at construction. Malformed JSON, or a null shop
        // id throwing inside the try, gives false.
        MessageContent content = message.getContent();
        if (content == null) return false;
        if (!(content instanceof InformationNotificationMessage))
            return false;
        String extra = ((InformationNotificationMessage) content).getExtra();
        if (TextUtils.isEmpty(extra)) return false;
        try {
            JSONObject object = new JSONObject(extra);
            if ("banned".equals(object.optString("operation")) && shop_id.equals(object.optString
                    ("targetUserId"))) {
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    public CommandBean getCommandBean() {
        // Triggers the lazy lookup first, so the result is null when the message matches no
        // command.
        checkCommandBean();
        return commandBean;
    }

    /**
     * 是否是被踢
     */
    public boolean isKicked() {
        if (checkCommandBean()) {
            return commandBean.isKicked();
        }
        return false;
    }

    /**
     * 是否是解除禁言
     */
    public boolean isUnbanned() {
        if (checkCommandBean()) {
            return commandBean.isUnbanned();
        }
        return false;
    }

    public ChatMessage setCommandBean(CommandBean commandBean) {
        this.commandBean = commandBean;
        return this;
    }

    /**
     * 是否是个人信息更新通知
     */
    public boolean isProfileNotifyMessage() {
        // Parses the message again on every call and overwrites the public field.
        profileNotificationBean = ProfileNotificationBean.obatin(message);
        return profileNotificationBean != null;
    }

    /**
     * Once the lookup returns a non-null bean it is kept, as is one injected by setCommandBean; a
     * null result is looked up again on the next call. A null message gives false and leaves the
     * cache untouched.
     */
    public boolean checkCommandBean() {
        if (message == null) return false;
        if (commandBean == null) {
            commandBean = CommandBean.valueOf(message, shop_id);
        }
        return commandBean != null;
    }

    /**
     * 返回是否是音频或图片消息类型
     */
    public boolean isMediaMessage() {
        if (this.message == null) return false;
        MessageContent content = this.message.getContent();
        // Video messages count as media too, since their content is an ImageMessage.
        return (content instanceof VoiceMessage || content instanceof ImageMessage);
    }

    /**
     * The unit is up to the caller; the factories pass seconds or milliseconds.
     */
    public void setTimeStamp(long time) {
        mTimeStamp = time;
    }

    // 附件状态不是1009或1008时视为发送中
    public boolean isSending() {
        // The default state 0 also counts as sending, so text and voice messages built here report
        // true until a state is set.
        return getAttachmentState() != 1009
                && getAttachmentState() != 1008;
    }
}

package com.cyneren.wfx.comm.qiyu;

import android.content.Context;
import android.text.TextUtils;

import com.cyneren.wfx.bean.login.HttpInfo;
import com.cyneren.wfx.bean.my.Passport;
import com.cyneren.wfx.comm.event.UpdateUnreadCountEvent;
import com.jalvador.comm.Logger;
import com.jalvador.comm.ShopConfig;
import com.jalvador.comm.Toaster;

import org.greenrobot.eventbus.EventBus;

/**
 * Entry to the Qiyu (NetEase) customer-service chat. The Qiyu SDK is not served by any registry,
 * so this is a plain stand-in for it: it keeps the session title and the user shown to the service
 * staff, reports the unread count (an UpdateUnreadCountEvent on the EventBus while a listener is
 * registered; with no service connected no message arrives, so it stays 0), and opening a chat
 * only tells the user that the online service cannot be reached.
 */
public class QiyuHelper {

    private static QiyuHelper instance;

    private String sessionTitle = "";
    private String userId = "";
    private String userName = "";
    private String userMobile = "";
    private String userAvatar = "";
    private boolean unreadListenerRegistered;
    private int unreadCount;

    private QiyuHelper() {
    }

    public static synchronized QiyuHelper getInstance() {
        if (instance == null) {
            instance = new QiyuHelper();
        }
        return instance;
    }

    /**
     * The chat window title: the enterprise's Qiyu session title, else the stored one.
     */
    public void setUICustomization(HttpInfo info) {
        String title = null;
        if (info != null && info.ent_info != null && info.ent_info.qiyu_info != null) {
            title = info.ent_info.qiyu_info.session_title;
        }
        if (TextUtils.isEmpty(title)) {
            title = ShopConfig.getInstance().getQiyuTitle();
        }
        sessionTitle = title == null ? "" : title;
    }

    /**
     * The user the service staff sees: taken from the passport in info, else from the stored
     * profile.
     */
    public void setUserInfo(HttpInfo info) {
        ShopConfig config = ShopConfig.getInstance();
        userId = config.getPassportId();
        userName = config.getNickName();
        userMobile = config.getMobilePhone();
        userAvatar = config.getAvatar();
        Passport passport = info == null ? null : info.passport;
        if (passport != null) {
            if (!TextUtils.isEmpty(passport.getPassport_id())) {
                userId = passport.getPassport_id();
            }
            Passport.UserinfoEntity user = passport.getUserinfo();
            if (user != null) {
                userName = user.getNickname();
                userMobile = user.getMobile();
                userAvatar = user.getAvatar();
            }
        }
    }

    /**
     * add true registers the unread listener and reports the current count at once; false removes
     * it.
     */
    public void addUnreadCountChangeListener(boolean add) {
        unreadListenerRegistered = add;
        if (add) {
            EventBus.getDefault().post(new UpdateUnreadCountEvent(unreadCount));
        }
    }

    /**
     * Would open the service chat of the given staff (0 = any) in the given service group.
     */
    public void openServiceActivity(Context context, long staffId, String groupId) {
        Logger.info("QiyuHelper", "service chat requested: title=" + sessionTitle + ", group=" + groupId
                + ", staff=" + staffId + ", user=" + userId + " " + userName + " " + userMobile + " " + userAvatar);
        setUnreadCount(0);
        Toaster.showTextToast(context, "暂时无法连接在线客服，请稍后再试");
    }

    private void setUnreadCount(int count) {
        if (count == unreadCount) {
            return;
        }
        unreadCount = count;
        if (unreadListenerRegistered) {
            EventBus.getDefault().post(new UpdateUnreadCountEvent(count));
        }
    }
}

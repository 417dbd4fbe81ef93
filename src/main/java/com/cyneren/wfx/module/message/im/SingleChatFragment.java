package com.cyneren.wfx.module.message.im;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jalvador.comm.Logger;
import com.jalvador.comm.Toaster;
import com.cyneren.wfx.R;
import com.cyneren.wfx.application.JalvadorApplication;
import com.cyneren.wfx.bean.MyUserInfoBean;
import com.cyneren.wfx.bean.chat.ChatUserInfo;
import com.cyneren.wfx.bean.my.HttpUserInfoBean;
import com.cyneren.wfx.cache.ChatInfoCacheWarp;
import com.cyneren.wfx.comm.AlbumUtil.CameraCore;
import com.cyneren.wfx.comm.BaseHttpCallBack;
import com.cyneren.wfx.comm.DataSource;
import com.cyneren.wfx.comm.Gallery.GalleryHelper;
import com.cyneren.wfx.comm.NetworkRepository;
import com.cyneren.wfx.comm.Utils;
import com.cyneren.wfx.comm.event.PluginClickEvent;
import com.cyneren.wfx.logic.SkinResourceUtil;
import com.cyneren.wfx.logic.UiHelper;
import com.cyneren.wfx.module.BaseFragment;
import com.cyneren.wfx.module.view.adapter.chat.ChatActionModel;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import io.rong.imkit.RongIM;
import io.rong.imkit.fragment.ConversationFragment;
import io.rong.imkit.fragment.UriFragment;
import io.rong.imkit.manager.SendImageManager;
import io.rong.imkit.manager.SendMediaManager;
import io.rong.imkit.plugin.image.PictureSelectorActivity;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.location.RealTimeLocationConstant;
import io.rong.imlib.location.RealTimeLocationType;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.message.InformationNotificationMessage;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

public class SingleChatFragment extends BaseFragment implements RongIMClient.RealTimeLocationListener, View.OnClickListener, CameraCore.CameraResult {

    private String TAG = SingleChatFragment.class.getSimpleName();
    /**
     * Both are assigned in receiveParameters and read by the send, location and plugin paths; they
     * stay null until initView has run.
     */
    protected Conversation.ConversationType mConversationType;
    protected String mTargetId;
    /**
     * Portrait URI of the sender from the arguments; it is only assigned in receiveParameters.
     */
    protected String currentAvatar;
    private View title_bar;
    private ImageView iv_share;
    private TextView tv_bar_title;
    /**
     * The embedded conversation view that enterFragment creates and adds to rong_content.
     */
    private ConversationFragment fragment;


    /**
     * Looks up the views inside title_bar, so it must run before receiveParameters, which changes
     * the visibility of title_bar and iv_share and, through setChatUserInfo, writes tv_bar_title.
     */
    private void buildTitleView(View view) {
        title_bar = view.findViewById(R.id.title_bar);
        View tv_back_title = title_bar.findViewById(R.id.tv_back_title);
        iv_share = (ImageView) title_bar.findViewById(R.id.iv_share);
        tv_bar_title = (TextView) title_bar.findViewById(R.id.tv_bar_title);
        iv_share.setBackground(SkinResourceUtil.getDrawable(R.drawable.contacts));
        tv_back_title.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().onBackPressed();
            }
        });
        // mTargetId is read when the icon is clicked, not when the listener is attached, so the
        // detail screen opens for the current peer.
        iv_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UiHelper.startPrivateChatDetail(getContext(), mTargetId);
            }
        });

    }

    /**
     * 启动聊天设置
     */
    private void enterSettingActivity() {
        // Public-service conversations open the SDK's profile page and return early.
        if (mConversationType == Conversation.ConversationType.PUBLIC_SERVICE
                || mConversationType == Conversation.ConversationType.APP_PUBLIC_SERVICE) {
            RongIM.getInstance().startPublicServiceProfile(getActivity(),
                    mConversationType, mTargetId);
            return;
        } else {
            // Reads targetId back from the URI of the first fragment in this fragment manager,
            // which must be a UriFragment or the cast fails; DataSource then holds that id as the
            // current target.
            mTargetId = ((UriFragment) getFragmentManager().getFragments().get(0)).getUri().getQueryParameter("targetId");
            DataSource.setCurrentTarget_id(mTargetId);
            if (TextUtils.isEmpty(mTargetId)) {
                Toaster.showTextToast(JalvadorApplication.getInstance(), "讨论组尚未创建成功");
            }
        }
        // 其他会话类型没有可用的设置页面
        throw new NullPointerException();
    }

    /**
     * The order matters: buildTitleView must fill the title views before receiveParameters touches
     * them.
     */
    @Override
    public void initView(View view) {
        super.initView(view);
        buildTitleView(view);
        receiveParameters(getArguments());
    }


    /**
     * Created in onCreate with this fragment as its CameraResult, so capture results come back
     * through onSuccess and onFail.
     */
    private CameraCore cameraCore;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        cameraCore = new CameraCore(this, getActivity());
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    protected int getChildFragmentLayout() {
        return R.layout.conversation;
    }

    /**
     * 隐藏实时位置共享提示 view
     */
    private void hideRealTimeBar() {

    }

    /**
     * 展示实时位置共享提示 view
     */
    private void showRealTimeLocationBar(final RealTimeLocationConstant.RealTimeLocationStatus status) {

    }

    protected void enterFragment(Conversation.ConversationType mConversationType, String mTargetId) {
        fragment = new ChatFragmentEx();
        Uri uri;
        uri = Uri.parse("rong://" + getActivity().getApplicationInfo().packageName).buildUpon()
                .appendPath("conversation").appendPath(mConversationType.getName().toLowerCase())
                .appendQueryParameter("targetId", mTargetId).build();

        fragment.setUri(uri);
        FragmentTransaction transaction = getFragmentManager().beginTransaction();
        transaction.add(R.id.rong_content, fragment);
        // commitAllowingStateLoss does not throw if it is called after the state has been saved,
        // but the add can then be lost when the state is restored.
        transaction.commitAllowingStateLoss();
    }


    @SuppressWarnings("unused")
    protected boolean isBanned() {
        return false;
    }

    /**
     * 获取传递过来的参数
     */
    protected void receiveParameters(Bundle bundle) {
        ChatUserInfo sender = (ChatUserInfo) bundle.getSerializable("key_sender");
        currentAvatar = sender.getPortraitUri();
        mTargetId = sender.getId();

        DataSource.setCurrentTarget_id(mTargetId);
        String type = bundle.getString("key_conversation_type");
        // A missing or empty "key_conversation_type" defaults to GROUP; otherwise fastjson parses
        // the string into the enum.
        mConversationType = TextUtils.isEmpty(type) ? Conversation.ConversationType.GROUP : JSON.parseObject(type, Conversation.ConversationType.class);
        // Only PRIVATE chats get the title bar, the share icon, the input actions and the
        // peer-name lookup; every type still gets the conversation fragment.
        if (mConversationType == Conversation.ConversationType.PRIVATE) {
            title_bar.setVisibility(View.VISIBLE);
            iv_share.setVisibility(View.VISIBLE);
            initPrivateExtendButtons();
            setChatUserInfo();
        }
        enterFragment(mConversationType, mTargetId);
    }

    /**
     * Registers three actions, in this order, with SealAppContext, keyed by the target id; their
     * ids are the strings that handlerPluginClick switches on.
     */
    private void initPrivateExtendButtons() {

        List<ChatActionModel> chatActionModels = new ArrayList<>();
        ChatActionModel pictureAction = new ChatActionModel();
        pictureAction.setId("photo");
        pictureAction.setName("图片");
        chatActionModels.add(pictureAction);

        ChatActionModel cameraActionModel = new ChatActionModel();
        cameraActionModel.setId("camera");
        cameraActionModel.setName("拍摄");
        chatActionModels.add(cameraActionModel);

        ChatActionModel luckmoneyActionModel = new ChatActionModel();
        luckmoneyActionModel.setId("luckmoney");
        luckmoneyActionModel.setName("红包");
        chatActionModels.add(luckmoneyActionModel);

        SealAppContext.setInputProvider(mTargetId, chatActionModels);
    }

    /**
     * Takes the name from the local chat cache first and only asks the server on a cache miss; the
     * title is set later, from the callback.
     */
    private void setChatUserInfo() {
        ChatUserInfo userInfo = ChatInfoCacheWarp.findUserInfoByUserId(JalvadorApplication.getInstance(), mTargetId);
        if (userInfo != null) {
            tv_bar_title.setText(userInfo.getName());
        } else {
            //从服务器获取
            NetworkRepository.requestUserInfoById(mTargetId, 0, new BaseHttpCallBack<MyUserInfoBean>() {
                @Override
                public void onResponse(MyUserInfoBean response) {
                    super.onResponse(response);
                    HttpUserInfoBean userinfo = response.getUserinfo();
                    // A response with no user info leaves the title empty and caches nothing.
                    if (userinfo == null) {
                        return;
                    }
                    tv_bar_title.setText(userinfo.getNickname());
                    // Caches the user under its b_id with updated_at, so later opens of this chat
                    // find the user in the cache.
                    ChatInfoCacheWarp.addUserInfo(JalvadorApplication.getInstance(), userinfo.getB_id(), userinfo, false, userinfo.getUpdated_at());
                }

                @Override
                public void onError(Call call, Exception e) {
                    super.onError(call, e);
                }
            });
        }

    }

    /**
     * Clears the SDK-wide providers and listeners and leaves the EventBus before the view goes
     * away, so no plugin event or typing callback reaches this fragment after that point.
     */
    @Override
    public void onDestroyView() {
        RongIM.getInstance().setGroupMembersProvider(null);
        RongIM.getInstance().setRequestPermissionListener(null);
        RongIMClient.setTypingStatusListener(null);
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }

    @Override
    public void onGetListSuccess(List<String> list) {

    }

    @Override
    public void onParticipantsJoin(String s) {

    }

    @Override
    public void onParticipantsQuit(String s) {

    }

    @Override
    public void onError(RealTimeLocationConstant.RealTimeLocationErrorCode realTimeLocationErrorCode) {
        Log.e(TAG, "onError:---" + realTimeLocationErrorCode);
    }

    /**
     * 更新
     *
     * @param realTimeLocationStatus 状态.
     */
    @Override
    public void onStatusChange(RealTimeLocationConstant.RealTimeLocationStatus realTimeLocationStatus) {
        // Re-posts every status to the EventBus so that other subscribers can follow location
        // sharing.
        EventBus.getDefault().post(realTimeLocationStatus);
        if (realTimeLocationStatus == RealTimeLocationConstant.RealTimeLocationStatus.RC_REAL_TIME_LOCATION_STATUS_IDLE) {
            hideRealTimeBar();
            // Only when the SDK still reports a location session for this conversation is a local
            // notice inserted, as an incoming message from the current user, saying that location
            // sharing has ended.
            if (RongIMClient.getInstance().getRealTimeLocation(mConversationType, mTargetId) == RealTimeLocationConstant.RealTimeLocationErrorCode.RC_REAL_TIME_LOCATION_SUCCESS) {
                Message.ReceivedStatus status = new Message.ReceivedStatus(0);
                RongIM.getInstance().insertIncomingMessage(mConversationType, mTargetId, RongIM.getInstance().getCurrentUserId(), status, InformationNotificationMessage.obtain("位置共享已结束"), null);
            }
        } else if (realTimeLocationStatus == RealTimeLocationConstant.RealTimeLocationStatus.RC_REAL_TIME_LOCATION_STATUS_OUTGOING
                || realTimeLocationStatus == RealTimeLocationConstant.RealTimeLocationStatus.RC_REAL_TIME_LOCATION_STATUS_INCOMING
                || realTimeLocationStatus == RealTimeLocationConstant.RealTimeLocationStatus.RC_REAL_TIME_LOCATION_STATUS_CONNECTED) {
            // Outgoing, incoming and connected show the bar; any other status is ignored apart
            // from the re-post above.
            showRealTimeLocationBar(realTimeLocationStatus);
        }
    }

    @Override
    public void onReceiveLocation(double v, double v1, String s) {

    }

    @Override
    public void onReceiveLocationWithType(double v, double v1, RealTimeLocationType realTimeLocationType, String s) {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The camera request is handled before the null-data check, so CameraCore also gets
        // results that carry no intent.
        if (requestCode == CameraCore.REQUEST_TAKE_PHOTO_CODE) {
            cameraCore.onResult(requestCode, resultCode, data);
            return;
        }
        if (data == null) return;
        switch (requestCode) {
            // 23 is the request code that handlerPluginClick uses for PictureSelectorActivity.
            case 23:
                boolean sendOrigin = data.getBooleanExtra("sendOrigin", false);
                String stringExtra = data.getStringExtra("android.intent.extra.RETURN_RESULT");
                // The result is JSON mapping each picked URI to a type number; the LinkedHashMap
                // keeps the selection order, so items are sent in the order they were chosen.
                LinkedHashMap<String, Integer> dir = new Gson().fromJson(stringExtra, new TypeToken<LinkedHashMap<String, Integer>>() {
                }.getType());
                for (Map.Entry<String, Integer> entry : dir.entrySet()) {
                    switch (entry.getValue()) {
                        // A value of 1 sends the URI as an image and 3 sends it as media; any
                        // other value is skipped. Each item is sent on its own as a one-element
                        // list.
                        case 1:
                            SendImageManager.getInstance().sendImages(mConversationType, mTargetId, Collections.singletonList(Uri.parse(entry.getKey())), sendOrigin, false, 30L);
                            // A typing-status hint is sent only in private chats.
                            if (mConversationType.equals(Conversation.ConversationType.PRIVATE))
                                RongIMClient.getInstance().sendTypingStatus(mConversationType, mTargetId, "RC:ImgMsg");
                            break;
                        case 3:
                            SendMediaManager.getInstance().sendMedia(mConversationType, mTargetId, Collections.singletonList(Uri.parse(entry.getKey())), sendOrigin, false, 10L);
                            if (mConversationType.equals(Conversation.ConversationType.PRIVATE))
                                RongIMClient.getInstance().sendTypingStatus(mConversationType, mTargetId, "RC:SightMsg");
                            break;
                    }
                }
                break;
        }

    }


    /**
     * Ids come from initPrivateExtendButtons; ids with no case here are ignored.
     */
    private void handlerPluginClick(ChatActionModel chatActionModel) {
        String id = chatActionModel.getId();
        switch (id) {
            case "photo":
                Intent intent = new Intent();
                intent.setClass(getActivity(), PictureSelectorActivity.class);
                // The result returns to onActivityResult under the same code, 23.
                startActivityForResult(intent, 23);
                break;
            case "camera":
                cameraCore.getPhotoFromCamera(this, GalleryHelper.getImageURI(activity));
                break;
        }
    }

    /**
     * Every open chat receives each PluginClickEvent, so only the one whose mTargetId matches acts
     * on it; exceptions, such as a null target_id, are logged rather than thrown.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public final void onEventMainThread(PluginClickEvent clickEvent) {
        try {
            if (clickEvent.target_id.equals(mTargetId)) {
                handlerPluginClick(clickEvent.chatActionModel);
            }
        } catch (Exception e) {
            Logger.logStackTrace(e);
        }
    }

    @Override
    public void onClick(View v) {
        // Any click on a view that has this listener opens the chat settings through
        // enterSettingActivity.
        enterSettingActivity();
    }

    @Override
    public void onSuccess(String imagePath) {
        List<Uri> uris = new ArrayList<>();
        if (!imagePath.startsWith("file://")) {
            imagePath = "file://" + imagePath;
        }
        uris.add(Utils.parseStr2Uri(imagePath));
        SendImageManager.getInstance().sendImages(mConversationType, mTargetId, uris, false);
    }

    @Override
    public void onFail(String message) {

    }
}

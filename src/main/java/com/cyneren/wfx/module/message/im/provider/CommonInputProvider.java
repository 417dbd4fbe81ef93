/*
 * Supplies one button of the Rong IM chat extension panel from a ChatActionModel. The model's id
 * picks a local icon and its name becomes the title. A click is not handled here; it is posted on
 * the default EventBus as a PluginClickEvent carrying the conversation target id and the model.
 * The target id and model are fixed at construction and shared by every callback.
 */
package com.cyneren.wfx.module.message.im.provider;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.support.v4.app.Fragment;

import com.cyneren.wfx.R;
import com.cyneren.wfx.comm.event.PluginClickEvent;
import com.cyneren.wfx.module.view.adapter.chat.ChatActionModel;

import org.greenrobot.eventbus.EventBus;
import io.rong.imkit.RongExtension;
import io.rong.imkit.plugin.IPluginModule;

public class CommonInputProvider implements IPluginModule {
    private String                 target_id;
    private ChatActionModel chatActionModel;

    /**
     * Neither argument is checked, so a null model throws on the first drawable, title or
     * red-packet call.
     */
    public CommonInputProvider(String _target_id, ChatActionModel model) {
        target_id = _target_id;
        chatActionModel = model;
    }

    /**
     * 是否是红包
     */
    public boolean isRedPacket() {
        return chatActionModel.isRedPacket();
    }

    @Override
    public Drawable obtainDrawable(Context context) {
        return getLocalDrawable(context);
    }

    /**
     * Returns the same icon as obtainDrawable, through a method that is not part of the interface.
     */
    public Drawable obtainPluginDrawable(Context context) {
        return getLocalDrawable(context);
    }

    private Drawable getLocalDrawable(Context context) {
        int local_img_res = 0;
        // Switching on a String throws NullPointerException if the model's id is null. Any id not
        // listed, e.g. "xyz", falls to the loading placeholder icon.
        switch (chatActionModel.getId()) {
            case "photo":
                local_img_res = R.drawable.message_photo;
                break;
            case "camera":
                local_img_res = R.drawable.message_takecamera;
                break;
            case "orderquery":
                local_img_res = R.drawable.message_orderquery;
                break;
            case "invitefriend":
                local_img_res = R.drawable.message_invitefriend;
                break;
            case "connectlead":
                local_img_res = R.drawable.message_connectlead;
                break;
            case "publishtopic":
                local_img_res = R.drawable.message_publishtopic;
                break;
            case "publishnotice":
                local_img_res = R.drawable.message_publishnotice;
                break;
            case "publishgoods":
                local_img_res = R.drawable.message_publishgoods;
                break;
            default:
                local_img_res = R.drawable.img_loading;
                break;
        }
        return context.getResources().getDrawable(local_img_res);
    }

    @Override
    public String obtainTitle(Context context) {
        return chatActionModel.getName();
    }

    @Override
    public void onClick(Fragment currentFragment, RongExtension extension) {
        // Nothing happens unless some subscriber is registered for PluginClickEvent. The fragment
        // and extension arguments are not used.
        EventBus.getDefault().post(new PluginClickEvent(target_id, chatActionModel));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }

    public void onDestroy() {

    }
}

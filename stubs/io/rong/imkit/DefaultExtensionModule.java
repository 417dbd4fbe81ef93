package io.rong.imkit;

import java.util.ArrayList;
import java.util.List;

import io.rong.imkit.emoticon.IEmoticonTab;
import io.rong.imkit.plugin.IPluginModule;
import io.rong.imlib.model.Conversation;

/**
 * Part of the stand-in for RongCloud IMKit 4.0.x (not served by any registry): the kit's own
 * extension module. The stand-in kit ships no plugins (picture, camera, location) and no emoticon
 * packs, so both lists are empty; apps subclass it to give their own plugins.
 */
public class DefaultExtensionModule implements IExtensionModule {
    private RongExtension extension;

    public DefaultExtensionModule() {
    }

    @Override
    public void onInit(String appKey) {
    }

    @Override
    public void onAttachedToExtension(RongExtension extension) {
        this.extension = extension;
    }

    @Override
    public void onDetachedFromExtension() {
        extension = null;
    }

    @Override
    public List<IPluginModule> getPluginModules(Conversation.ConversationType conversationType) {
        return new ArrayList<>();
    }

    @Override
    public List<IEmoticonTab> getEmoticonTabs() {
        return new ArrayList<>();
    }
}

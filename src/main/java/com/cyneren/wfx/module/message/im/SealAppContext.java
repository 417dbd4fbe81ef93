package com.cyneren.wfx.module.message.im;

import com.cyneren.wfx.module.message.im.provider.CommonInputProvider;
import com.cyneren.wfx.module.view.adapter.chat.ChatActionModel;

import java.util.ArrayList;
import java.util.List;

import io.rong.imkit.DefaultExtensionModule;
import io.rong.imkit.IExtensionModule;
import io.rong.imkit.RongExtensionManager;
import io.rong.imkit.plugin.IPluginModule;

/**
 * App-wide IM settings: the plugins ("+" actions) of the chat input bar.
 */
public class SealAppContext {

    /**
     * Gives the input bar one plugin per action (a CommonInputProvider posting a PluginClickEvent
     * for targetId) in place of the kit's default plugins. A null or empty list brings the
     * default plugins back.
     */
    public static void setInputProvider(String targetId, List<ChatActionModel> actions) {
        RongExtensionManager manager = RongExtensionManager.getInstance();
        for (IExtensionModule module : manager.getExtensionModules()) {
            if (module instanceof DefaultExtensionModule) {
                manager.unregisterExtensionModule(module);
            }
        }
        List<IPluginModule> plugins = new ArrayList<>();
        if (actions != null) {
            for (ChatActionModel action : actions) {
                plugins.add(new CommonInputProvider(targetId, action));
            }
        }
        manager.registerExtensionModule(new ExtensionModuleEx(plugins));
    }
}

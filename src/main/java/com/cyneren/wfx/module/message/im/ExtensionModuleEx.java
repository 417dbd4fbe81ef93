/*
 * Replaces the default input plugin set with the list given at construction whenever that list has
 * entries, and falls back to the library defaults when it is null or empty. Emoticon tabs and
 * initialisation stay as the library provides them.
 */
package com.cyneren.wfx.module.message.im;

import com.cyneren.wfx.comm.Utils;
import com.cyneren.wfx.module.message.im.provider.CommonInputProvider;

import io.rong.imkit.DefaultExtensionModule;
import io.rong.imkit.emoticon.IEmoticonTab;
import io.rong.imkit.plugin.IPluginModule;
import io.rong.imlib.model.Conversation;

import java.util.List;

public class ExtensionModuleEx extends DefaultExtensionModule {
    /**
     * Held by reference, so later changes the caller makes to the list show up in what
     * getPluginModules returns.
     */
    private List<IPluginModule> iPluginModules;

    public ExtensionModuleEx(List<IPluginModule> iPluginModules) {
        super();
        this.iPluginModules = iPluginModules;
    }

    @Override
    public List<IEmoticonTab> getEmoticonTabs() {
        return super.getEmoticonTabs();
    }

    @Override
    public List<IPluginModule> getPluginModules(Conversation.ConversationType conversationType) {
        // A null or empty list falls back to the defaults; otherwise the same list is returned for
        // every conversation type.
        if(!Utils.isListNotEmpty(iPluginModules))
        {
            return super.getPluginModules(conversationType);
        }

        for(int i=0;i<iPluginModules.size();i++)
        {
            if( iPluginModules.get(i) instanceof CommonInputProvider)
            {
            }
        }

        return iPluginModules;
    }

    @Override
    public void onDetachedFromExtension() {
        super.onDetachedFromExtension();


        if(Utils.isListNotEmpty(iPluginModules))
        {

            for(int i=0;i<iPluginModules.size();i++) {
                IPluginModule iPluginModule=iPluginModules.get(i);
            }


            return;
        }

    }

    @Override
    public void onInit(String appKey) {
        super.onInit(appKey);
    }
}

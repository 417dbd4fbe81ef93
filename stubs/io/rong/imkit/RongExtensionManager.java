/*
 * onInit gets null in this stub, unlike IMKit, which passes the app key to each module it
 * registers.
 */
package io.rong.imkit;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Part of the stand-in for RongCloud IMKit 4.0.x (not served by any registry): the extension
 * modules every input bar (RongExtension) takes its plugins and emoticon tabs from; starts with
 * the kit's DefaultExtensionModule.
 */
public class RongExtensionManager {
    private static final RongExtensionManager INSTANCE = new RongExtensionManager();
    private final List<IExtensionModule> modules = new CopyOnWriteArrayList<>();

    private RongExtensionManager() {
        modules.add(new DefaultExtensionModule());
    }

    public static RongExtensionManager getInstance() {
        return INSTANCE;
    }

    public void registerExtensionModule(IExtensionModule module) {
        if (module != null && !modules.contains(module)) {
            module.onInit(null);
            modules.add(module);
        }
    }

    public void unregisterExtensionModule(IExtensionModule module) {
        modules.remove(module);
    }

    public List<IExtensionModule> getExtensionModules() {
        return new ArrayList<>(modules);
    }
}

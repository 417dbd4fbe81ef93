package io.rong.imkit;

import java.util.HashMap;
import java.util.Map;

import io.rong.eventbus.EventBus;
import io.rong.imkit.model.ConversationProviderTag;
import io.rong.imkit.widget.provider.GroupConversationProvider;
import io.rong.imkit.widget.provider.IContainerItemProvider;
import io.rong.imkit.widget.provider.PrivateConversationProvider;
import io.rong.imlib.model.MessageContent;
import io.rong.message.ContactNotificationMessage;
import io.rong.message.GroupNotificationMessage;
import io.rong.message.ImageMessage;
import io.rong.message.InformationNotificationMessage;
import io.rong.message.LocationMessage;
import io.rong.message.ProfileNotificationMessage;
import io.rong.message.RichContentMessage;
import io.rong.message.TextMessage;
import io.rong.message.VoiceMessage;

/**
 * Part of the stand-in for RongCloud IMKit 4.0.x (not served by any registry): the kit's shared
 * state: its event bus (io.rong.eventbus.EventBus.getDefault()), the conversation list item
 * providers by conversation type (private and group drawn by the kit's own providers unless the
 * app registers others), and the one-line text shown for a message.
 */
public class RongContext {
    private static RongContext instance;

    private final Map<String, IContainerItemProvider.ConversationProvider> templates = new HashMap<>();

    private RongContext() {
        registerConversationTemplate(new PrivateConversationProvider());
        registerConversationTemplate(new GroupConversationProvider());
    }

    public static synchronized RongContext getInstance() {
        if (instance == null) {
            instance = new RongContext();
        }
        return instance;
    }

    public EventBus getEventBus() {
        return EventBus.getDefault();
    }

    /** The kit here never asks for permissions, so the listener is not kept. */
    public void setRequestPermissionListener(RongIM.RequestPermissionsListener listener) {
    }

    /** Registers the provider under the type named by its @ConversationProviderTag. */
    public void registerConversationTemplate(IContainerItemProvider.ConversationProvider provider) {
        ConversationProviderTag tag = provider.getClass().getAnnotation(ConversationProviderTag.class);
        if (tag == null) {
            throw new IllegalArgumentException(provider.getClass().getName() + " has no @ConversationProviderTag");
        }
        templates.put(tag.conversationType(), provider);
    }

    /** The provider for a ConversationType.getName(); types without their own use the private one. */
    public IContainerItemProvider.ConversationProvider getConversationTemplate(String conversationType) {
        IContainerItemProvider.ConversationProvider provider = templates.get(conversationType);
        return provider != null ? provider : templates.get("private");
    }

    /** The one-line text the kit shows for a message. */
    public String getMessageSummary(MessageContent content) {
        if (content instanceof TextMessage) {
            return ((TextMessage) content).getContent();
        } else if (content instanceof ImageMessage) {
            return "[图片]";
        } else if (content instanceof VoiceMessage) {
            return "[语音]";
        } else if (content instanceof LocationMessage) {
            return "[位置]";
        } else if (content instanceof RichContentMessage) {
            return ((RichContentMessage) content).getTitle();
        } else if (content instanceof InformationNotificationMessage) {
            return ((InformationNotificationMessage) content).getMessage();
        } else if (content instanceof GroupNotificationMessage) {
            return ((GroupNotificationMessage) content).getMessage();
        } else if (content instanceof ContactNotificationMessage) {
            return ((ContactNotificationMessage) content).getMessage();
        } else if (content instanceof ProfileNotificationMessage) {
            return "";
        }
        return "";
    }
}

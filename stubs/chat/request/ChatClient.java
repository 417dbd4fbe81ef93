package chat.request;

/**
 * Stand-in for the Udesk customer-service SDK's request client (not served by any registry): the
 * owner the chat.request handlers are created for. The handlers use only its log tag.
 */
class ChatClient {
    static final String TAG = "ChatClient";
}

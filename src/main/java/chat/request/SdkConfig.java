/*
 * Holds the SDK's global settings and string constants as mutable public static fields. Nested
 * classes group session states, speaker and agent roles, feedback values, channel types, session
 * actions, parameter keys and API paths. One function maps server message type names to integer
 * codes. Because nothing is final, any code can change a value at runtime and every reader sees
 * the change; the handlers in this package read debugEnabled before their logs.
 */
package chat.request;

/**
 * 配置类 #定义config
 */
public class SdkConfig {
    public static String emptyString = "";
    public static int sdkVersionCode = 9;

    /**
     * The handlers in this package check this before their response logs, so setting it false
     * silences them; RobotInitHandler's failure log is written regardless.
     */
    public static boolean debugEnabled = true;
    public static boolean sessionActive = false;
    public static boolean autoReconnect = true;
    public static String sdkVersion = "5.2.6";
    public static String cacheDir = "udesk/cache";


    public static int retryCount = 4;
    public static int timeoutMillis = 15000;
    /**
     * 1024 * 1024 * 5 evaluates to 5,242,880, which is 5 MiB in bytes, and the product fits easily
     * in an int.
     */
    public static int cacheSizeBytes = 1024 * 1024 * 5;
    public static boolean offlineMode = false;
    public static int pageSize = 2;
    public static String httpScheme = "https://";

    public static String initKey = "isinivte";
    public static String channelNameKey = "udesk_chanel_name";
    /**
     * The user profile fields start empty and, being static, stay shared across the whole process
     * until something assigns them.
     */
    public static String userId = "";
    public static String userEmail = "";
    public static String userPhone = "";
    public static String userNick = "";
    public static String userAvatar = "";
    public static String userTag = "";
    public static String userRemark = "";
    public static String userCompany = "";
    public static String userDescription = "";

    public static String pageForegroundKey = "sdk_page_foreground";
    public static String connectingSuffix = " connecting";
    public static int unreadCount = 0;


    /**
     * 会话状态
     */
    public static class SessionStates {
        /**
         * These are plain string values, so a state read from elsewhere must be compared with
         * equals rather than ==, because an equal string may be a separate object.
         */
        public static String initState = "init";
        public static String chattingState = "chatting";
        public static String queuingState = "queuing";

        public static String preSessionState = "pre_session";
        public static String overSessionState = "over_session";

        public static String failureState = "failure";
        public static String noAgentState = "noAgent";
        public static String leaveMessageState = "leaveMessage";
        public static String robotState = "robot";
    }

    /**
     * 发言人角色
     */
    public static class SpeakerRoles {
        /**
         * SpeakerRoles.agentRole and AgentRoles.agentRole hold the same text, so either constant
         * matches an "agent" value.
         */
        public static String agentRole = "agent";
        public static String customerRole = "customer";
    }

    /**
     * 坐席角色
     */
    public static class AgentRoles {
        public static String agentRole = "agent";
        public static String robotRole = "udesk_robot";
    }

    /**
     * 反馈
     */
    public static class FeedbackValues {
        public static String usefulValue = "useful";
        public static String uselessValue = "useless";
    }

    /**
     * 渠道类型
     */
    public static class ChannelTypes {
        public static String msgType = "msg";
        public static String imType = "im";
    }


    /**
     * 会话类型
     */
    public static class SessionActions {
        /**
         * initAction has the same text as SessionStates.initState, so equals alone cannot tell
         * which group a value came from.
         */
        public static String initAction = "init";
        public static String refreshAction = "refresh";
        public static String jumpAction = "jump";
        public static String hasAgentAction = "hasAgent";
    }

    /**
     * 参数键名
     */
    public static class ParamKeys {
        public static String registerIdName = "registeridname";
        public static String sdkName = "udesk_sdk";
        public static String domainKey = "udesk_domain";
        public static String appKey = "udesk_app_key";
        public static String appIdKey = "udesk_app_id";
        public static String groupIdKey = "udesk_group_id";
        public static String agentIdKey = "udesk_agent_id";
        public static String menuIdKey = "udesk_menu_id";
    }

    /**
     * 接口路径
     */
    public static class ApiPaths {
        /**
         * Each path starts with a slash and carries no host. articleDetailPath alone ends with a
         * slash, so whatever is appended to it becomes a further path segment.
         */
        public static String articleSearchPath = "/api/v1/articles/search.json";
        public static String articleListPath = "/api/v1/articles.json";
        public static String articleDetailPath = "/api/v1/articles/";
        //坐席信息
        public static String agentPath = "/udesk_im/sdk/v4/im/agent.json";
        //调查处理
        public static String surveysPath = "/udesk_im/sdk/v4/im/surveys.json";
        //状态
        public static String statusPath = "/udesk_im/sdk/v4/im/status.json";
        //是否存在调查
        public static String hasSurveyPath = "/udesk_im/sdk/v4/im/has_survey.json";
        //push异常通知
        public static String sdkPushPath = "/udesk_im/sdk/v4/im/sdk_push.json";
        public static String quitQueuePath = "/udesk_im/sdk/v4/im/quit_queue.json";
        public static String repliesPath = "/udesk_im/sdk/v4/replies.json";
        public static String messageBoardPath = "/udesk_im/sdk/v4/im/message_board.json";

        //message_save
        public static String messageSavePath = "/udesk_im/sdk/v4/im/message_save.json";

        public static String uploadPolicyPath = "/udesk_im/sdk/v4/upload_service/file_upload_policy.json";

        public static String imSurveyPath = "/udesk_im/sdk/v4/im/im_survey.json";

        public static String preSessionsPath = "/udesk_im/sdk/v4/im/pre_sessions.json";

        public static String queueMessageSavePath = "/udesk_im/sdk/v4/im/queue_message_save.json";

        public static String customerInitPath = "/udesk_im/sdk/v4/customers/init.json";

        //机器人
        public static String initPath = "/init.json";

        /**
         * From initPath through flowPath the entries are short file names without the versioned
         * prefix that the other paths share.
         */
        public static String messagePath = "/message.json";

        public static String tipsPath = "/tips.json";

        public static String sessionSurveyPath = "/session_survey.json";
        public static String sessionHasSurveyPath = "/session_has_survey.json";

        public static String hitPath = "/hit.json";
        public static String flowPath = "/flow.json";


        /**
         * Differs from messagePath only by the trailing "s" and carries the full prefix, so the
         * two are easy to confuse.
         */
        public static String messagesPath = "/udesk_im/sdk/v4/im/messages.json";


    }

    // 将服务端消息类型映射为消息内容类型编码，未知类型按文本处理
    public static int messageTypeCode(String messageType) {
        // Each test uses equalsIgnoreCase on the literal, so "IMAGE" returns 0, and a null
        // argument never matches and falls to the final else.
        if ("message".equalsIgnoreCase(messageType)) {
            // "message" and every unrecognized name, such as "sticker" or null, share code 2.
            return 2;
        } else if ("image".equalsIgnoreCase(messageType)) {
            return 0;
        } else if ("audio".equalsIgnoreCase(messageType)) {
            return 1;
        } else if ("redirect".equalsIgnoreCase(messageType)) {
            return 3;
        } else if ("rich".equalsIgnoreCase(messageType) || "plain".equalsIgnoreCase(messageType)) {
            // Two names collapse to one code here, so code 4 cannot be mapped back to a single
            // name.
            return 4;
        } else if ("struct".equalsIgnoreCase(messageType)) {
            return 5;
        } else if ("leavemsg".equalsIgnoreCase(messageType)) {
            return 6;
        } else if ("leavemsg_im".equalsIgnoreCase(messageType)) {
            // Codes do not follow the order of the checks: leavemsg_im returns 34, and
            // start_session, far below, returns 14.
            return 34;
        } else if ("udeskevent".equalsIgnoreCase(messageType)) {
            return 7;
        } else if ("shortvideo".equalsIgnoreCase(messageType)) {
            return 8;
        } else if ("file".equalsIgnoreCase(messageType)) {
            return 11;
        } else if ("location".equalsIgnoreCase(messageType)) {
            return 9;
        } else if ("video".equalsIgnoreCase(messageType)) {
            return 10;
        } else if ("product".equalsIgnoreCase(messageType)) {
            return 12;
        }else if ("robot_classify".equalsIgnoreCase(messageType)) {
            return 13;
        }else if ("news".equalsIgnoreCase(messageType)) {
            return 15;
        }else if ("link".equalsIgnoreCase(messageType)) {
            return 16;
        }else if ("smart_hint".equalsIgnoreCase(messageType)) {
            return 17;
        }else if ("close".equalsIgnoreCase(messageType)) {
            return 18;
        }else if ("survey".equalsIgnoreCase(messageType)) {
            return 19;

        }else if ("active_guest".equalsIgnoreCase(messageType)) {
            return 20;
        }else if ("info_appoint".equalsIgnoreCase(messageType)) {
            return 21;

        }else if ("form".equalsIgnoreCase(messageType)) {
            return 22;
        }else if ("form_received".equalsIgnoreCase(messageType)) {
            return 23;
        }else if ("info".equalsIgnoreCase(messageType)) {
            return 24;
        }else if ("robot_transfer".equalsIgnoreCase(messageType)) {
            return 25;
        }else if ("selective_table".equalsIgnoreCase(messageType)) {
            return 26;
        }else if ("selective_list".equalsIgnoreCase(messageType)) {
            return 27;
        }else if ("show_product".equalsIgnoreCase(messageType)) {
            return 28;
        }else if ("selective_product".equalsIgnoreCase(messageType)) {
            return 29;
        }else if ("reply_product".equalsIgnoreCase(messageType)) {
            return 30;

        }else if ("start_session".equalsIgnoreCase(messageType)) {
            // Returning 14 here fills the gap between 13 and 15 left by the checks above.
            return 14;
        }else if ("wechat_image".equalsIgnoreCase(messageType)) {
            return 31;
        }else if ("flow".equalsIgnoreCase(messageType)) {
            return 32;
        }else if ("live_video".equalsIgnoreCase(messageType)) {
            return 33;
        }else if ("template_message".equalsIgnoreCase(messageType)) {
            // Taken together, the explicit branches return every code from 0 to 35, and 35 is the
            // highest.
            return 35;

        }else {
            return 2;
        }
    }
}

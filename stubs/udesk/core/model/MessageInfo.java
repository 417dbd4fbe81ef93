package udesk.core.model;

/**
 * Stand-in for the Udesk customer-service SDK's chat message model (not served by any registry): the
 * fields a queued message is resent with, and its counts of answered and failed sends.
 */
public class MessageInfo {
    private String mAgentJid;
    private String subsessionid;
    private String msgtype;
    private String msgContent;
    private String msgId;
    private long duration;
    private long seqNum;
    private String filename;
    private String filesize;
    private String localPath;
    private int count;
    private int failureCount;

    public String getmAgentJid() {
        return mAgentJid;
    }

    public String getSubsessionid() {
        return subsessionid;
    }

    public String getMsgtype() {
        return msgtype;
    }

    public String getMsgContent() {
        return msgContent;
    }

    public String getMsgId() {
        return msgId;
    }

    public long getDuration() {
        return duration;
    }

    public long getSeqNum() {
        return seqNum;
    }

    public String getFilename() {
        return filename;
    }

    public String getFilesize() {
        return filesize;
    }

    public String getLocalPath() {
        return localPath;
    }

    /** Counts one more answered send. */
    public void setCount() {
        count++;
    }

    public int getCount() {
        return count;
    }

    /** Counts one more failed send. */
    public void setFailureCount() {
        failureCount++;
    }

    public int getFailureCount() {
        return failureCount;
    }
}

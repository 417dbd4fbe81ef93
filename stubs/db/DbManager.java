package db;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for the Udesk customer-service SDK's message database (not served by any registry): keeps
 * the send status of each message by its id, in memory for the life of the process.
 */
public class DbManager {
    private static final DbManager instance = new DbManager();

    private final Map<String, Integer> sendStatus = new ConcurrentHashMap<String, Integer>();

    private DbManager() {
    }

    public static DbManager getInstance() {
        return instance;
    }

    public void updateSendStatus(String msgId, int status) {
        sendStatus.put(msgId, status);
    }
}

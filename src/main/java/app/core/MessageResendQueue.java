/*
 * Keeps one process-wide, bounded queue of chat messages and resends them through
 * RequestManager.postMessage on a thread from ThreadPool's executor, using the credentials last
 * stored by setCredentials. queueMessages fills the queue and starts a worker, which polls, sends
 * one message and then pauses. Each send's callback either writes a final status to DbManager or
 * puts the message back and restarts a worker if the running flag has dropped. The worker loop and
 * both callbacks share that flag.
 */
package app.core;

import android.text.TextUtils;

import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import chat.request.ResultCallback;

import udesk.core.model.MessageInfo;

public class MessageResendQueue {
    /**
     * Created when the class loads, so getInstance needs no locking and every caller shares one
     * queue and one set of credentials.
     */
    private static MessageResendQueue instance = new MessageResendQueue();
    private BlockingQueue<MessageInfo> queue = null;
    /**
     * Read by the worker loop and written from the network callbacks, hence volatile; false means
     * the last worker has exited or is about to.
     */
    private volatile boolean  running       = true;

    private String domain;
    private  String agentId;
    private String sessionId;
    private String userId;
    private String token;

    private MessageResendQueue() {
        domain="";
        agentId="";
        sessionId="";
        userId="";
        token="";
        // Capacity 30: put in the callbacks blocks while the queue is full, whereas offer in
        // queueMessages drops the message.
        queue = new LinkedBlockingQueue<>(30);
    }

    public static MessageResendQueue getInstance() {
        return instance;
    }

    /**
     * The message has already left the queue when this runs, so with an empty token it is neither
     * sent nor requeued.
     */
    private void sendMessage(final MessageInfo messageInfo) {
        try {
            if (TextUtils.isEmpty(token)) {
                return;
            }
            request.RequestManager.getInstance().postMessage(domain, agentId, sessionId, userId, token, messageInfo.getmAgentJid(), messageInfo.getSubsessionid(), "sending", messageInfo.getMsgtype(), messageInfo.getMsgContent(), messageInfo.getMsgId(), messageInfo.getDuration(), messageInfo.getSeqNum(), messageInfo.getFilename(), messageInfo.getFilesize(), 0, "global_cache  connection_failed", messageInfo.getLocalPath(),new ResultCallback() {
                @Override
                public void onFail(String errorMsg) {
                    try {
                        messageInfo.setFailureCount();
                        // Once getFailureCount exceeds 3 the message is stored with status 3 and
                        // leaves the cycle; otherwise it goes back to the tail of the queue.
                        if(messageInfo.getFailureCount() > 3){
                            db.DbManager.getInstance().updateSendStatus(messageInfo.getMsgId(), 3);
                        }else{
                            queue.put(messageInfo);
                            // A worker that ended on an empty poll has set running to false, so
                            // one is started again for the requeued message.
                            if (!running) {
                                running = true;
                                startWorker();
                            }
                        }
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onSuccess(String jsonMsg) {
                    try {
                        // A message counts as delivered after it has been sent twice
                        messageInfo.setCount();
                        if(messageInfo.getCount() >= 2){
                            // Status 1 is written once getCount reaches 2; below that the message
                            // is queued for another send.
                            db.DbManager.getInstance().updateSendStatus(messageInfo.getMsgId(), 1);
                        }else{
                            queue.put(messageInfo);
                            if (!running) {
                                running = true;
                                startWorker();
                            }
                        }
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public void startWorker() {


        try {
            cn.udesk.rich.ThreadPool.getExecutor().execute(new Runnable() {
                @Override
                public void run() {
                    while (running) {

                        try {
                            // Waits up to 5 seconds. An empty poll ends this worker unless a message
                            // arrived meanwhile; a later queueMessages call or a requeue starts another.
                            MessageInfo messageInfo = queue.poll(5, TimeUnit.SECONDS);
                            if(messageInfo != null){
                                sendMessage(messageInfo);
                                // Keeps sends at least 500 ms apart, so a full queue of 30 takes
                                // 15 seconds or more to drain.
                                Thread.sleep(500);
                            }else{

                                running = false;
                                // Checks the queue again after clearing the flag, so a message put
                                // between the poll and this line keeps the loop alive.
                                if (!queue.isEmpty()) {
                                    running = true;
                                }
                            }


                        } catch ( Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void queueMessages(Map<String, MessageInfo> messageList) {
        try {
            if (queue != null && messageList.size() > 0) {
                Iterator<Map.Entry<String, MessageInfo>> it = messageList.entrySet().iterator();
                while (it.hasNext()) {
                    Map.Entry<String, MessageInfo> entry = it.next();
                    String key = entry.getKey();
                    MessageInfo value = messageList.get(key);
                    // offer returns false without blocking when 30 messages are already queued, so
                    // any further entries of a large map are lost.
                    queue.offer(value);
                }
                // Set before startWorker so the new worker enters its loop even if an earlier
                // worker has just cleared the flag.
                running = true;
                startWorker();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Every later send reads these fields; while token is empty, polled messages are not sent.
     */
    public void setCredentials(String domain,String agentId,String sessionId,String userId,String token){
        this.domain=domain;
        this.agentId=agentId;
        this.sessionId=sessionId;
        this.userId=userId;
        this.token=token;
    }


}

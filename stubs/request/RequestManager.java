package request;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import chat.request.ResultCallback;
import chat.request.SdkConfig;

/**
 * Stand-in for the Udesk customer-service SDK's request manager (not served by any registry): posts a
 * chat message as JSON to the customer-service domain's message_save path on the SDK's thread pool,
 * and reports the answer: onSuccess with the body when its code is 1000, onFail otherwise.
 */
public class RequestManager {
    private static final RequestManager instance = new RequestManager();

    private RequestManager() {
    }

    public static RequestManager getInstance() {
        return instance;
    }

    public void postMessage(String domain, String agentId, String sessionId, String userId, String token,
                            String agentJid, String subSessionId, String sendStatus, String msgType,
                            String msgContent, String msgId, long duration, long seqNum, String fileName,
                            String fileSize, int sendFlag, String reason, String localPath,
                            final ResultCallback callback) {
        final String url = SdkConfig.httpScheme + domain + SdkConfig.ApiPaths.messageSavePath;
        final JSONObject body = new JSONObject();
        try {
            body.put("agent_id", agentId);
            body.put("session_id", sessionId);
            body.put("customer_id", userId);
            body.put("token", token);
            body.put("agent_jid", agentJid);
            body.put("sub_session_id", subSessionId);
            body.put("send_status", sendStatus);
            body.put("msg_type", msgType);
            body.put("content", msgContent);
            body.put("msg_id", msgId);
            body.put("duration", duration);
            body.put("seq_num", seqNum);
            body.put("filename", fileName);
            body.put("filesize", fileSize);
            body.put("send_flag", sendFlag);
            body.put("reason", reason);
            body.put("local_path", localPath);
        } catch (JSONException e) {
            callback.onFail(e.getMessage());
            return;
        }
        cn.udesk.rich.ThreadPool.getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                String response;
                try {
                    response = post(url, body.toString());
                } catch (Exception e) {
                    callback.onFail(e.getMessage());
                    return;
                }
                try {
                    JSONObject json = new JSONObject(response);
                    if (json.has("code") && json.getInt("code") == 1000) {
                        callback.onSuccess(response);
                        return;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                callback.onFail(response);
            }
        });
    }

    private static String post(String url, String json) throws Exception {
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        try {
            conn.setConnectTimeout(SdkConfig.timeoutMillis);
            conn.setReadTimeout(SdkConfig.timeoutMillis);
            conn.setRequestMethod("POST");
            conn.setDoOutput(true);
            conn.setRequestProperty("Content-Type", "application/json; charset=utf-8");
            OutputStream out = conn.getOutputStream();
            out.write(json.getBytes("UTF-8"));
            out.close();
            int status = conn.getResponseCode();
            InputStream in = status < 400 ? conn.getInputStream() : conn.getErrorStream();
            ByteArrayOutputStream buf = new ByteArrayOutputStream();
            if (in != null) {
                byte[] b = new byte[4096];
                int n;
                while ((n = in.read(b)) != -1) {
                    buf.write(b, 0, n);
                }
                in.close();
            }
            String text = buf.toString("UTF-8");
            if (status >= 400) {
                throw new java.io.IOException("HTTP " + status + " " + text);
            }
            return text;
        } finally {
            conn.disconnect();
        }
    }
}

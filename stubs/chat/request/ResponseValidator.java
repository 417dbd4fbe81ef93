package chat.request;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the Udesk customer-service SDK's response check (not served by any registry): a body
 * is valid when it is a JSON object whose code, if it has one, is the success code 1000.
 */
class ResponseValidator {

    static boolean isValidResponse(String response) {
        try {
            JSONObject json = new JSONObject(response);
            return !json.has("code") || json.getInt("code") == 1000;
        } catch (JSONException e) {
            return false;
        } catch (NullPointerException e) {
            return false;
        }
    }
}

/*
 * Runs one HTTP GET or POST for each start_* call on a new worker thread and hands the reply back
 * through an Android Handler. Each start_* method calls UI_init on the caller's thread. It then
 * lets the subclass's init fill the shared map and return the URL, and sends the request through
 * Apache HttpClient, HttpURLConnection or a Volley queue. The body or error code goes to handler
 * as a Message with what 0 or -1, and the handler calls onComplete, onCompleteRaw or OnError on
 * the thread that built the object. thread_onComplete and thread_onError run earlier, on the
 * worker thread or in a Volley listener, and the url and map fields are rewritten on every call.
 */
package com.app.net;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkError;
import com.android.volley.NetworkResponse;
import com.android.volley.NoConnectionError;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.StringRequest;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Subclasses supply init and onComplete. The constructor used decides the transport for the raw
 * start methods: a Context selects HttpURLConnection or HttpClient, and a RequestQueue selects
 * Volley.
 */
public abstract class NetHelper {
    static final String TAG = "NetHelper";
    /**
     * Gates only the status-code logs in httpGetHelper and httpPostHelper; every other Log.e call
     * runs regardless.
     */
    static boolean DEBUG = true;
    /**
     * Initial timeout in milliseconds for volley_get's retry policy, the only place it is read.
     */
    final int SOCKET_TIMEOUT=1000;

    /**
     * Set only by the RequestQueue constructor, and the Volley methods add their requests to it,
     * so those paths need that constructor.
     */
    private RequestQueue requestQueue;
    /**
     * Only its nullness is read: null routes start_raw_GET and start_raw_POST to Volley, and
     * non-null routes them to the HttpURLConnection or HttpClient path.
     */
    private Context context;

    /**
     * Leaves requestQueue null, so this instance can use only the non-Volley paths.
     */
    public NetHelper(Context context){
        this.context=context;
    }

    /**
     * Leaves context null, which makes start_raw_GET and start_raw_POST take the Volley paths.
     */
    public NetHelper(RequestQueue requestQueue){
        this.requestQueue=requestQueue;
    }

    /**
     * Called on the caller's thread at the start of every start_* method, before the worker thread
     * is created.
     */
    public void UI_init(){}

    /**
     * Runs on the handler's thread only for successful replies whose text parses as a JSONObject;
     * the handler catches and prints a JSONException thrown here.
     */
    public abstract void onComplete(String message) throws JSONException;
    /**
     * Runs with the reply text before the success message is posted. A JSONException from here
     * behaves differently by path: start_GET and start_POST still post success, raw_get and
     * raw_post post an error with an empty code, and the Volley listeners post nothing.
     */
    public void thread_onComplete(String message) throws JSONException{}
    /**
     * Runs on the handler's thread for every success message, after onComplete, even when the text
     * is not a JSON object.
     */
    public void onCompleteRaw(String message){}

    /**
     * Called off the handler's thread only by volley_post's error listener and by httpPostHelper's
     * non-200 branch, in both cases before the error message is posted.
     */
    public void thread_onError(String StatusCode){}
    /**
     * Runs on the handler's thread for every error message; the argument is the HTTP status as
     * text, or an empty string when no status was available.
     */
    public void OnError(String StatusCode){}

    /**
     * GETs url plus a query string built from map, using Volley when context is null and
     * HttpURLConnection otherwise.
     */
    public void start_raw_GET(){
        UI_init();
        new Thread(){
            @Override
            public void run() {
                // init runs on the worker thread and must return a non-null URL; an empty one ends
                // the call with no callback at all.
                url=init(map);

                if(url.length()==0){
                    return;
                }

                // query_string
                StringBuilder params=new StringBuilder("");
                try{
                    if(map != null){
                        // Names are appended as given and values are URL-encoded. For example,
                        // pairs (q,"a b") and (n,"1") give "?q=a+b&n=1&", with the trailing '&'
                        // kept, and an empty map still yields "?".
                        params.append("?");
                        for(int i=0; i<map.size();i++){
                            BasicNameValuePair nameValuePair=map.get(i);
                            params.append(nameValuePair.getName());
                            params.append("=");
                            params.append(URLEncoder.encode(nameValuePair.getValue(),"UTF-8"));
                            params.append("&");
                        }

                    }
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }

                Log.e(TAG,"------------------------------------------------");
                Log.e(TAG,"url="+url);
                Log.e(TAG,"params="+params);
                // The query is appended to the field itself, so both the transport and the
                // handler's log lines see the full URL.
                url+=params;
                Log.e(TAG,"result url="+url);

                if(context==null){
                    volley_get();
                }else{
                    raw_get();
                }
            }

        }.start();
    }

    /**
     * POSTs map as form fields through the Volley queue. Success calls thread_onComplete and then
     * posts what 0; failure calls thread_onError and then posts what -1.
     */
    private void volley_post(){
        StringRequest stringRequest= new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String strNetRespone) {
                System.out.println("strNetRespone=" + strNetRespone);
                try {
                    // If this throws JSONException, the message below is skipped and no
                    // handler-thread callback runs for this reply.
                    thread_onComplete(strNetRespone);

                    Message msg=new Message();
                    msg.obj=strNetRespone;
                    msg.what=0x0;
                    handler.sendMessage(msg);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        },
        new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                System.out.println("sorry,Error: " +url);
                // Stays empty when Volley got no response, such as with no connection; otherwise
                // it becomes the numeric status, for example "404".
                String statusCode="";
                if(error!=null){
                    String message=error.getMessage();
                    if(message!=null){
                        System.out.println(message);
                    }
                    NetworkResponse networkResponse=error.networkResponse;
                    if(networkResponse!=null){
                        statusCode+=networkResponse.statusCode;
                    }
                }

                thread_onError(statusCode);
                Message msg=new Message();
                msg.obj=statusCode;
                msg.what=-1;
                handler.sendMessage(msg);
            }
        }){
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                return new HashMap<String, String>();
            }

            @Override
            public RetryPolicy getRetryPolicy() {
                return super.getRetryPolicy();
            }

            // Volley form-encodes this map as the body. A name repeated in map keeps only its last
            // value, because put overwrites the earlier one.
            protected Map<String,String> getParams() throws AuthFailureError{
                Map<String,String> temp_map = new HashMap<String,String>();

                for(int i=0; i < map.size(); i++){
                    BasicNameValuePair nameValuePair=map.get(i);
                    String name=nameValuePair.getName();
                    String value=nameValuePair.getValue();

                    temp_map.put(name, value);
                }

                return temp_map;

            }

        };

        // test getHeaders() and  getBodyContentType()
        try {
            // The built headers and content type are only printed; the request itself is
            // unaffected.
            String headers = stringRequest.getHeaders().toString();
            String bodyContentType = stringRequest.getBodyContentType();

            System.out.println("headers: "+headers);
            System.out.println("body content type: "+bodyContentType);

        } catch (AuthFailureError authFailureError) {
            authFailureError.printStackTrace();
        }

        // Every tagged request shares this constant, so cancelAll(TAG_URL) on the queue drops all
        // of them, from any instance, not just one URL.
        stringRequest.setTag(TAG_URL);// remark url for cancel
        requestQueue.add(stringRequest);
    }

    /**
     * GETs the already-composed url through Volley with a short retry policy; its error listener
     * goes straight to the -1 message.
     */
    private void volley_get(){
        StringRequest stringRequest= new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String strNetRespone) {
                try {
                    thread_onComplete(strNetRespone);

                    Message msg=new Message();
                    msg.obj=strNetRespone;
                    msg.what=0x0;
                    handler.sendMessage(msg);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        },
        new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // only connection and timeout errors are printed here
                if(error instanceof NetworkError){
                }else if(error instanceof ServerError){
                }else if(error instanceof AuthFailureError){
                }else if(error instanceof ParseError){
                }else if(error instanceof NoConnectionError){
                    System.out.println("NoConnectionError");
                }else if(error instanceof TimeoutError){
                    System.out.println("TimeoutError");
                }

                String statusCode="";
                if(error!=null){
                    String message=error.getMessage();
                    if(message!=null){
                        System.out.println(message);
                    }
                    NetworkResponse networkResponse=error.networkResponse;
                    if(networkResponse!=null){
                        statusCode+=networkResponse.statusCode;
                    }
                }

                Message msg=new Message();
                msg.obj=statusCode;
                msg.what=-1;
                handler.sendMessage(msg);
            }
        }){
            @Override
            public RetryPolicy getRetryPolicy() {
                RetryPolicy policy;

                // Allows 1000 ms for the first try and one retry. With multiplier 1.0, Volley's
                // DefaultRetryPolicy adds the current timeout again, so the retry waits 2000 ms.
                policy = new DefaultRetryPolicy(
                        SOCKET_TIMEOUT,
                        1,
                        1.0f
                );

                return policy;
            }

        };

        // test getHeaders() and  getBodyContentType()
        try {
            String headers = stringRequest.getHeaders().toString();
            String bodyContentType = stringRequest.getBodyContentType();

            System.out.println("headers: "+headers);
            System.out.println("body content type: "+bodyContentType);

        } catch (AuthFailureError authFailureError) {
            authFailureError.printStackTrace();
        }

        stringRequest.setTag(TAG_URL);// remark url for cancel
        requestQueue.add(stringRequest);
    }

    /**
     * GETs url expecting a JSON object. A reply that is not one reaches the error listener as a
     * parse error, and every error here posts an empty code.
     */
    private void volley_json_get(){
        JsonObjectRequest jsonObjectRequest= new JsonObjectRequest(Request.Method.GET, url, (JSONObject) null,
                new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                System.out.println("response=" + response);

                try {
                    // The parsed object is turned back into text so the handler path matches the
                    // string-based requests.
                    String strNetRespone=response.toString();
                    thread_onComplete(strNetRespone);

                    Message msg=new Message();
                    msg.obj=strNetRespone;
                    msg.what=0x0;
                    handler.sendMessage(msg);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        },
        new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                System.out.println("sorry,Error");

                Message msg=new Message();
                msg.obj="";
                msg.what=-1;
                handler.sendMessage(msg);
            }
        }){
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                return new HashMap<String, String>();
            }

        };

        // test getHeaders() and  getBodyContentType()
        try {
            String headers = jsonObjectRequest.getHeaders().toString();
            String bodyContentType = jsonObjectRequest.getBodyContentType();

            System.out.println("headers: "+headers);
            System.out.println("body content type: "+bodyContentType);

        } catch (AuthFailureError authFailureError) {
            authFailureError.printStackTrace();
        }

        // No tag is set, so cancelling by TAG_URL does not reach this request.
        requestQueue.add(jsonObjectRequest);
    }

    /**
     * Runs synchronously on the calling worker thread, with only a 10 s connect timeout set and no
     * read timeout.
     */
    private void raw_get(){
        try {
            URL mUrl=new URL(url);
            HttpURLConnection urlConn = (HttpURLConnection)mUrl.openConnection();
            urlConn.setConnectTimeout(10*1000);
            urlConn.setDoInput(true);
            urlConn.setUseCaches(false);
            urlConn.setRequestProperty("Charset", "UTF-8");
            urlConn.setRequestProperty("Content-Type", "application/json");
            urlConn.connect();

            // an error status such as 400 throws here
            InputStream in = urlConn.getInputStream();

            int len=0;
            byte[] data=new byte[0];
            byte[] header=new byte[4096];

            // Each chunk of up to 4096 bytes is appended by copying into a new, longer array. For
            // example, a 5000-byte body read as 4096 + 904 ends with data.length 5000, and read
            // returning -1 at the end stops the loop.
            while((len = in.read(header,0, header.length))>0){
                byte[] tmpdata=new byte[data.length+len];
                System.arraycopy(data, 0, tmpdata,  0, data.length);
                System.arraycopy(header, 0, tmpdata, data.length, len);
                data=tmpdata;
            }

            // The whole body is decoded as UTF-8 at once, so multi-byte characters split across
            // chunks stay intact.
            String strNetRespone=new String(data,"utf-8");
            System.out.println(strNetRespone);

            urlConn.disconnect();

            thread_onComplete(strNetRespone);

            Message msg=new Message();
            msg.obj=strNetRespone;
            msg.what=0x0;
            handler.sendMessage(msg);

        } catch (Exception e1) {
            // Any failure, including a JSONException from thread_onComplete after a good reply,
            // becomes an error message with an empty code.
            e1.printStackTrace();

            Message msg=new Message();
            msg.obj="";
            msg.what=-1;
            handler.sendMessage(msg);
        }
    }

    /**
     * Uses volley_post (map as form fields) when context is null and raw_post (the first map value
     * as a JSON body) otherwise, so the body format depends on the constructor.
     */
    public void start_raw_POST(){
        UI_init();
        new Thread(){
            @Override
            public void run() {
                url=init(map);

                if(url.length()==0){
                    return;
                }

                Log.e(TAG,"------------------------------------------------");
                Log.e(TAG,"url="+url);
                Log.e(TAG,"parameters="+map.toString());

                if(context==null){
                    volley_post();
                }else{
                    raw_post();
                }
            }

        }.start();
    }

    /**
     * Reads only the first map value, so map must hold at least one pair. Text that parses as a
     * JSON object goes out via volley_json_obj_request and text that parses as a JSON array via
     * raw_post; anything else sends nothing and triggers no callback.
     */
    private void volley_json_post(){
        String str_request=map.get(0).getValue();

        try {
            JSONObject json_request = new JSONObject(str_request);
            volley_json_obj_request(json_request);
        } catch (JSONException e) {
        }

        // Both parses are attempted, but a string can satisfy at most one of them, so at most one
        // request is sent.
        try {
            JSONArray json_request=new JSONArray(str_request);
            raw_post();
        } catch (JSONException e) {
        }
    }

    private void volley_json_array_request(JSONArray json_request){
        String str= json_request.toString();


        // Posts through Volley and reports back the same way as volley_json_obj_request; errors
        // always carry an empty code.
        JsonObjectRequest jsonObjectRequest= new JsonObjectRequest(Request.Method.POST, url, (JSONObject) null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        System.out.println("response=" + response);

                        try {
                            String strNetRespone=response.toString();
                            thread_onComplete(strNetRespone);

                            Message msg=new Message();
                            msg.obj=strNetRespone;
                            msg.what=0x0;
                            handler.sendMessage(msg);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        System.out.println("sorry,Error");

                        Message msg=new Message();
                        msg.obj="";
                        msg.what=-1;
                        handler.sendMessage(msg);
                    }
                }){
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap<String, String>();
                headers.put("Charset", "UTF-8");
                headers.put("Content-Type", "application/json");

                return headers;
            }

        };

        requestQueue.add(jsonObjectRequest);
    }

    /**
     * POSTs json_request as the body and expects a JSON object back; any other reply or a failure
     * runs the error listener, which posts an empty code.
     */
    private void volley_json_obj_request(JSONObject json_request){
        JsonObjectRequest jsonObjectRequest= new JsonObjectRequest(Request.Method.POST, url, json_request,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        System.out.println("response=" + response);

                        try {
                            String strNetRespone = response.toString();
                            thread_onComplete(strNetRespone);

                            Message msg = new Message();
                            msg.obj = strNetRespone;
                            msg.what = 0x0;
                            handler.sendMessage(msg);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        System.out.println("sorry,Error");

                        Message msg = new Message();
                        msg.obj = "";
                        msg.what = -1;
                        handler.sendMessage(msg);
                    }
                }) {
            // Only Charset is added here; the JSON content type comes from JsonObjectRequest
            // itself, not from this map.
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap<String, String>();
                headers.put("Charset", "UTF-8");

                return headers;
            }
        };

        requestQueue.add(jsonObjectRequest);
    }

    /**
     * Sends the first map value as a UTF-8 JSON body with a fresh DefaultHttpClient, setting no
     * timeouts, on the calling worker thread.
     */
    private void raw_post(){
        try {
            HttpPost request = new HttpPost(url);

            // An empty map makes get(0) throw, and the catch below turns that into an error with
            // an empty code.
            String str_request=map.get(0).getValue();
            StringEntity stringEntity = new StringEntity(str_request, HTTP.UTF_8);

            request.setEntity(stringEntity);
            request.addHeader("Content-Type", "application/json");
            // A status other than 200 is reported through the error callback with its code.
            HttpResponse httpResponse = new DefaultHttpClient().execute(request);
            int statusCode = httpResponse.getStatusLine().getStatusCode();
            if(statusCode != 200){
                postError(""+statusCode);
                return;
            }
            // UTF-8 is used only when the response declares no charset of its own.
            String strNetRespone = EntityUtils.toString(httpResponse.getEntity(), "utf-8");

            thread_onComplete(strNetRespone);

            Message msg=new Message();
            msg.obj=strNetRespone;
            msg.what=0x0;
            handler.sendMessage(msg);

        } catch (Exception e1) {
            e1.printStackTrace();

            Message msg=new Message();
            msg.obj="";
            msg.what=-1;
            handler.sendMessage(msg);
        }
    }

    /**
     * Performs a blocking GET of url plus a query built from requestParams with Apache HttpClient;
     * it returns the body, or null after posting an error.
     */
    private String httpGetHelper(ArrayList<BasicNameValuePair> requestParams){

        // Copying into a HashMap keeps only the last value of a repeated name and loses list
        // order; for example, [(a,1),(b,2),(a,3)] sends a=3 and b=2 in hash order.
        HashMap<String, String> parameters = new HashMap<String, String>();

        for(BasicNameValuePair basic:requestParams){
            parameters.put(basic.getName(), basic.getValue());
        }

        try{
            String jsonString = "";

            // query_string
            StringBuilder params=new StringBuilder("");
            if(parameters != null){
                params.append("?");
                for(Map.Entry<String, String> entry : parameters.entrySet()){
                    params.append(entry.getKey());
                    params.append("=");
                    params.append(URLEncoder.encode(entry.getValue(),HTTP.UTF_8));
                    params.append("&");
                }

            }

            // connection timeouts
            final int timeout_connection = 20000;
            // Allows 20 s to connect and 20 s for each wait on incoming data.
            final int timeout_socket = 20000;
            HttpParams httpParams = new BasicHttpParams();
            HttpConnectionParams.setConnectionTimeout(httpParams, timeout_connection);
            HttpConnectionParams.setSoTimeout(httpParams, timeout_socket);

            HttpClient httpClient = new DefaultHttpClient(httpParams);

            HttpGet httpGet = new HttpGet(url+params);
            Log.e(TAG,"------------------------------------------------");
            Log.e(TAG,"URL="+url+params);
            HttpResponse response = httpClient.execute(httpGet);

            HttpEntity httpEntity = response.getEntity();
            int statusCode = response.getStatusLine().getStatusCode();
            if (DEBUG)
                Log.e(TAG,"StatusCode="+statusCode);

            // Any status other than 200 posts an error message with that code and returns null,
            // so start_GET sends nothing further.
            if (statusCode == 200) {
                InputStream inputStream = httpEntity.getContent();

                // Lines are joined with no separator, so newlines in the body are dropped; for
                // example, a body of lines '{', '"a":1', '}' becomes '{"a":1}'. The reader decodes
                // with the platform default charset.
                BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream));
                String line = "";

                jsonString = "";

                while( (line = reader.readLine()) != null ){
                    jsonString += line;
                }

                inputStream.close();
            }else{
                postError(""+statusCode);
                return null;
            }

            return jsonString;
        }catch(Exception e){
            e.printStackTrace();
            Log.e(TAG, e.toString());
        }
        // Reached only after an exception, since both branches above return; with no status known,
        // the code sent is empty.
        postError("");
        return null;
    }

    /**
     * Only posts the error message and never calls thread_onError, so a caller that wants both
     * calls thread_onError first, as httpPostHelper does.
     */
    private void postError(String statusCode){
        Message msg=new Message();
        msg.obj=statusCode;
        msg.what=-1;
        handler.sendMessage(msg);
    }

    /**
     * Performs a blocking POST of parameters as a UTF-8 form body, keeping list order and repeated
     * names; it returns the body, or null after posting an error.
     */
    private String httpPostHelper(ArrayList<BasicNameValuePair> parameters){

        try{
            String jsonString = "";
            HttpPost httpPost = new HttpPost(url);

            Log.e(TAG,"------------------------------------------------");
            Log.e(TAG,"url="+url);
            Log.e(TAG,"parameters="+parameters.toString());

            final int timeout_connection = 20000;
            // Connecting may take 20 s, and each wait for data may take up to 60 s, longer than
            // the GET helper's 20 s.
            final int timeout_socket = 60000;
            HttpParams httpParams = new BasicHttpParams();
            HttpConnectionParams.setConnectionTimeout(httpParams, timeout_connection);
            HttpConnectionParams.setSoTimeout(httpParams, timeout_socket);

            httpPost.setEntity(new UrlEncodedFormEntity(parameters, HTTP.UTF_8));

            HttpClient httpClient = new DefaultHttpClient(httpParams);
            HttpResponse response = httpClient.execute(httpPost);

            int statusCode = response.getStatusLine().getStatusCode();
            if (DEBUG){
                Log.e(TAG,"StatusCode="+statusCode);
            }

            if(statusCode == 200){
                // UTF-8 is the fallback when the response names no charset.
                jsonString = EntityUtils.toString(response.getEntity(), "UTF-8");
            }else{
                // On a non-200 status thread_onError runs on the worker thread, then an error
                // message carries the code to OnError.
                thread_onError(""+statusCode);
                postError(""+statusCode);
                return null;
            }

            return jsonString;
        }catch(Exception e){
            e.printStackTrace();
            Log.e(TAG,e.toString());
        }
        // Exceptions post an error with an empty code, as no HTTP status was available.
        postError("");
        return null;
    }

    /**
     * Runs init and httpGetHelper on a new thread and, on success, posts what 0 with the body.
     */
    public void start_GET(){
        UI_init();
        new Thread(){
            @Override
            public void run() {
                url=init(map);

                if(url.length()==0){
                    return;
                }

                // httpGetHelper never throws; on failure it has already sent what == -1 and
                // returns null.
                String strNetRespone=httpGetHelper(map);
                if(strNetRespone==null){
                    return;
                }

                try {
                    // A JSONException from thread_onComplete is only printed; the success message
                    // is still sent.
                    thread_onComplete(strNetRespone);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                Message msg=new Message();
                msg.obj=strNetRespone;
                msg.what=0x0;
                handler.sendMessage(msg);
            }

        }.start();
    }

    /**
     * Follows the same flow as start_GET, with httpPostHelper sending map as a form body; a null
     * result means the error was already posted.
     */
    public void start_POST(){
        UI_init();
        new Thread(){
            @Override
            public void run() {
                url=init(map);

                if(url.length()==0){
                    return;
                }

                String strNetRespone=httpPostHelper(map);
                if(strNetRespone==null){
                    return;
                }

                try {
                    thread_onComplete(strNetRespone);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                Message msg=new Message();
                msg.obj=strNetRespone;
                msg.what=0x0;
                handler.sendMessage(msg);
            }

        }.start();
    }

    /**
     * Created by the no-argument Handler constructor while the object is being built, so it binds
     * to that thread's Looper. The object must therefore be built on a thread that has one,
     * usually the main thread, and every handler-thread callback runs there.
     */
    Handler handler=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            // what -1 carries an error code string; any other value carries the reply text.
            if(msg.what==-1){
                Log.e(TAG, "sorry,Error: ---->" + url);
                String errorCode="";
                errorCode=(String)msg.obj;
                OnError(errorCode);
            }else{
                String text=(String)msg.obj;
                try{
                    // Parsing only gates onComplete: a reply that is not a JSON object, such as a
                    // JSON array, skips onComplete but still reaches onCompleteRaw through
                    // finally.
                    JSONObject json_obj=new JSONObject(text);
                    Log.e(TAG, url+"---->"+json_obj.toString());
                    onComplete(text);

                }catch(JSONException ex){
                    ex.printStackTrace();
                    System.out.println("JSONException: "+ex.toString());
                }finally{
                    onCompleteRaw(text);
                }
            }
        };
    };

    /**
     * Called on the worker thread at the start of each request with the shared map. The subclass
     * adds parameters there and returns the URL, or an empty string to skip the request.
     */
    public abstract String init(ArrayList<BasicNameValuePair> map);
    /**
     * Rewritten by every start_* call and read both by the transport and by the handler's log
     * lines, so overlapping requests on one instance share it.
     */
    String url="";
    /**
     * The same list is reused across calls, so pairs added in init accumulate unless init clears
     * them.
     */
    ArrayList<BasicNameValuePair> map=new ArrayList<>();

    /**
     * Public so callers can pass it to the queue's cancelAll to drop the tagged Volley requests.
     */
    public final static String TAG_URL="remark url for cancel.";
}

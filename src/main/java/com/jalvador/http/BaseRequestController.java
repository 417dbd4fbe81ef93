/*
 * Builds and sends HTTP requests for a screen, fragment or service, then turns raw server replies
 * into onResponseSuccess or onResponseFail calls on the IDataResponse given to the constructor.
 * The public GET/POST/PUT/DELETE helpers check the network, may show a loading dialog, resolve the
 * host through getUrl, and hand off to an INetworkUtil. Each request gets a VolleyCallBackListener
 * that routes the reply back into onHttpSuccess or onHttpError. Those methods sort JSON bodies
 * into a "status" (api) shape or a "result" (prism) shape and unwrap them. onDestroy cancels
 * tagged calls and clears the response, context and network helper, after which new requests are
 * dropped without any callback.
 */
package com.jalvador.http;

import android.app.Activity;
import android.app.Service;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.jalvador.R;
import com.jalvador.comm.ComponentActivity;
import com.jalvador.comm.ComponentFragment;
import com.jalvador.comm.ComponentLifeStateListener;
import com.jalvador.comm.LoadingDialogController;
import com.jalvador.comm.MLog;
import com.jalvador.comm.PreferenceUtil;
import com.jalvador.comm.JalvaDorConstant;
import com.jalvador.comm.JalvadorUtil;
import com.jalvador.comm.StringUtil;
import com.jalvador.comm.ToastUtil;
import com.jalvador.httpbean.ApiHeaderBean;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.io.File;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

import org.json.JSONException;

/**
 * Acts both as the network layer's HttpDataResponse and as a lifecycle listener, so the same
 * object receives replies and the destroy signal that ends them.
 */
public class BaseRequestController implements HttpDataResponse, ComponentLifeStateListener {
    /**
     * Log tag for MLog only; distinct from the private field tag, which names the owning component
     * for call cancellation.
     */
    private final String TAG = this.getClass().getSimpleName();
    /**
     * Connection id whose success reply is handed to the caller raw, skipping the prism error
     * parsing in dealResponseWithPrism.
     */
    public static final int OAUTH_NEW = 3210;
    /**
     * Last error message and code parsed from an api or prism reply; overwritten by each failing
     * reply and shared by every request of this controller.
     */
    protected String errMsg;
    protected String errorCode;
    public static final int BASE_PAGE_SIZE = 10;
    protected Context mContext;
    protected IDataResponse mIDataResponse;
    private String tag;


    private INetworkUtil networkUtil;

    /**
     * The context is derived from the response object in initConfig, so a response that is not a
     * Fragment, Activity or Service leaves mContext null until setContext is called.
     */
    public BaseRequestController(IDataResponse response) {
        this.mIDataResponse = response;
        initConfig(mIDataResponse);
    }

    /**
     * setContext runs before initConfig, so the explicit context survives only when the response
     * is not a Fragment, Activity or Service; otherwise initConfig replaces it.
     */
    public BaseRequestController(IDataResponse response, Context context) {
        this.mIDataResponse = response;
        this.setContext(context);
        initConfig(mIDataResponse);
    }


    public static String getUrl() {
        String host = PreferenceUtil.getInstance().getDomain();
        if (TextUtils.isEmpty(host)) {
            host = PreferenceUtil.getInstance().getOrginDomain();
            return "https://" + host;
        }
        return "https://" + host;

    }

    /**
     * Chooses the context by type: a Fragment's host activity, which may be null if it is not
     * attached, the Activity itself, or a Service's application context.
     */
    private void initConfig(IDataResponse dataResponse) {
        if (dataResponse instanceof Fragment) {
            mContext = ((Fragment) dataResponse).getActivity();
        } else if (dataResponse instanceof Activity) {
            mContext = (Activity) dataResponse;
        } else if (dataResponse instanceof Service) {
            mContext = ((Service) dataResponse).getApplicationContext();
        }
        // The tag is the response object's class name, so every controller created for instances
        // of the same class shares one tag.
        if (dataResponse != null) {
            tag = dataResponse.getClass().getName();
        }
        // Registers this controller as the component's componentLifeStateListener, so a
        // ComponentFragment or ComponentActivity holds it as its listener.
        if (dataResponse instanceof ComponentFragment) {
            ComponentFragment componentFragment = (ComponentFragment) dataResponse;
            componentFragment.componentLifeStateListener = this;
        } else if (dataResponse instanceof ComponentActivity) {
            ComponentActivity componentActivity = (ComponentActivity) dataResponse;
            componentActivity.componentLifeStateListener = this;
        }

        // The network helper is built with the tag, and onDestroy cancels calls by the tag it
        // receives.
        networkUtil = new OkHttpNetWorkUtils(tag);
    }

    @Override
    public void onStart(String tag) {

    }

    /**
     * Cancels in-flight calls for the tag, then nulls the helper, response and context. Later
     * sends return early at the networkUtil null check, and replies arriving afterwards find
     * mIDataResponse null and are dropped.
     */
    @Override
    public void onDestroy(String tag) {
        MLog.e(TAG, "destroy" + tag);
        OkHttpNetWorkUtils.cancelCallsWithTag(tag);
        networkUtil = null;
        mIDataResponse = null;
        mContext = null;
    }

    public void setContext(Context context) {
        this.mContext = context;
    }

    private void sendRequest(boolean isPost, String urlPath, Map<String, Object> params, int conectionId, boolean showProgress, String progressMsg) {
        // With a null context the connectivity check is skipped and the request goes out. When
        // offline, this path both toasts and fails with code "1000" and an empty message.
        if (mContext != null && !JalvadorUtil.isNetworkConnected(mContext)) {
            ToastUtil.showMessage(mContext,
                    mContext.getString(R.string.common_network_unavaiable));
            if (mIDataResponse != null) {
                mIDataResponse.onResponseFail(
                        String.valueOf(1000), conectionId, "");
            }
            return;
        }
        // supplier_id is added only on non-YL platforms. A null map is first replaced by an empty
        // TreeMap, which is then sent.
        if (params == null) {
            params = new TreeMap<String, Object>();
        }
        // Only this boolean GET/POST path adds supplier_id; PUT and DELETE go through the int
        // overload, which never calls initSystemParams.
        initSystemParams(urlPath, 5, params, null);

        // The dialog is shown before sending. In this class it is dismissed only in onHttpError
        // and in onHttpSuccess's exception path.
        displayLoadingDialog(showProgress, progressMsg);
        sendMessage(isPost ? Method.POST : Method.GET, urlPath, params, conectionId);
    }

    /**
     * The parameters urlPath, bodyType and headers are not read. Only a non-null params map
     * receives the entry, so callers must pass the map they will send.
     */
    private void initSystemParams(String urlPath, int bodyType,
                                  Map<String, Object> params, Map<String, String> headers) {
        if (params == null) {
            params = new HashMap<>();
        }
        if (!JalvaDorConstant.isYLPlatform()) {
            String supplierId = PreferenceUtil.getInstance().getSupplierId();
            if (!TextUtils.isEmpty(supplierId)) {
                params.put("supplier_id", supplierId);
            }
        }
    }

    private void sendRequest(int method,
                             String urlPath, Map<String, Object> params, int conectionId, boolean showProgress, String progressMsg) {
        // Unlike the boolean overload, no toast is shown here; the network-unavailable text is
        // passed as the failure message with code "1000".
        if (mContext != null && !JalvadorUtil.isNetworkConnected(mContext)) {

            if (mIDataResponse != null) {
                mIDataResponse.onResponseFail(
                        String.valueOf(1000), conectionId,
                        mContext.getString(R.string.common_network_unavaiable));
            }
            return;
        }
        displayLoadingDialog(showProgress, progressMsg);
        // A null map becomes an empty TreeMap because sendMessage iterates the map when debug
        // logging is on.
        sendMessage(method, urlPath, params == null ? new TreeMap<String, Object>() : params, conectionId);
    }


    /**
     * Does nothing unless showProgress is true and a context exists. An empty or null message
     * falls back to the built-in loading text.
     */
    private void displayLoadingDialog(boolean showProgress, String progressMsg) {
        if (!showProgress) {
            return;
        }
        if (mContext == null) {
            return;
        }
        String msg;
        if (StringUtil.isEmpty(progressMsg)) {
            msg = "正在拼命加载中...";
        } else {
            msg = progressMsg;
        }
        LoadingDialogController.getInstance().showProgressDialog(msg, mContext);
    }

    /**
     * POST through the boolean overload, so supplier_id may be added to params.
     */
    protected void postSendRequest(String urlPath,
                                   Map<String, Object> params, int conectionId, boolean showProgress, String progressMsg) {

        sendRequest(true, urlPath, params, conectionId, showProgress, progressMsg);
    }


    /**
     * PUT goes through the int overload: no supplier_id and no offline toast.
     */
    protected void putSendRequest(String urlPath,
                                  Map<String, Object> params, int conectionId, boolean showProgress, String progressMsg) {

        sendRequest(Method.PUT, urlPath, params, conectionId, showProgress, progressMsg);
    }

    /**
     * DELETE moves client credentials into the query string in sendMessage; params are still
     * passed to deleteRequest.
     */
    protected void deleteSendRequest(String urlPath,
                                     Map<String, Object> params, int conectionId, boolean showProgress, String progressMsg) {

        sendRequest(Method.DELETE, urlPath, params, conectionId, showProgress, progressMsg);
    }


    /**
     * GET through the boolean overload, sharing POST's offline toast and supplier_id handling.
     */
    protected void getSendRequest(String urlPath,
                                  Map<String, Object> params, int conectionId, boolean showProgress, String progressMsg) {

        sendRequest(false, urlPath, params, conectionId, showProgress, progressMsg);
    }


    /**
     * For DELETE, client_id and client_secret from JalvaDorConstant.getMode() travel in the query
     * string, since this path never sends a body. The separator depends on whether a query already
     * exists: "/a" becomes "/a?client_id=..&client_secret=..", while "/a?x=1" becomes
     * "/a?x=1&client_id=..&client_secret=..".
     */
    protected void sendMessage(int method, String urlPath,
                               Map<String, Object> params, int conectionId) {
        if (method == Method.DELETE) {
            JalvaDorConstant.SECRET_HEADER header = JalvaDorConstant.getMode();
            String suffix = "&";
            if (!urlPath.contains("?")) {
                suffix = "?";
            }
            suffix = suffix + "client_id=" + header.getClient_id() + "&client_secret=" + header.getClient_secret();
            urlPath = urlPath + suffix;
        }
        // Runs after the DELETE suffix is appended, so relative paths gain the host and scheme
        // while URLs starting with "http" stay as given.
        urlPath = initializationDomain(urlPath);
        Map<String, String> headerMap = generateHeader(urlPath, params, conectionId);
        // params must be non-null here; both sendRequest overloads guarantee this by substituting
        // an empty TreeMap.
        if (MLog.DEBUG) {
            MLog.e(TAG, "request params start");
            for (String key : params.keySet()) {
                MLog.e(TAG, key + "====" + params.get(key));
            }
            MLog.e(TAG, "request params end");
        }
        // The callback is built before the null check, so after onDestroy the request is dropped
        // and no callback of any kind reaches the caller.
        VolleyCallBackListener callBack = createCallBackListener(headerMap, conectionId);
        if (networkUtil == null) {
            return;
        }
        // Only GET, POST, PUT and DELETE are dispatched; any other Method value sends nothing and
        // never calls back.
        switch (method) {
            case Method.GET:
                networkUtil.getRequest(urlPath, params, callBack);
                break;
            case Method.POST:
                networkUtil.postRequest(urlPath, params, callBack);
                break;
            case Method.PUT:
                networkUtil.putRequest(urlPath, params, callBack);
                break;
            case Method.DELETE:
                networkUtil.deleteRequest(urlPath, params, callBack);
                break;
        }
    }

    /**
     * The connection id is stored on the callback's connectionId field after construction, and
     * both overrides read that field to route the reply into this controller's onHttpSuccess or
     * onHttpError.
     */
    private VolleyCallBackListener createCallBackListener(final Map<String, String> headerMap, int conectionId) {
        VolleyCallBackListener callBack = new VolleyCallBackListener() {

            @Override
            public void onRequestSuccess(String result) {
                super.onRequestSuccess(result);
                BaseRequestController.this.onHttpSuccess(connectionId, result);
            }

            @Override
            public void onRequestFail(String errorCode, String result) {
                super.onRequestFail(errorCode, result);
                BaseRequestController.this.onHttpError(errorCode, result, connectionId);
            }

            // Returns the map produced by generateHeader for this request.
            @Override
            public Map<String, String> getHeaders() {
                return headerMap;
            }
        };
        callBack.connectionId = conectionId;
        return callBack;
    }

    /**
     * Always returns a new empty map, so requests built here carry no extra headers from this
     * class.
     */
    private Map<String, String> generateHeader(String url, Map<String, Object> params, long requestId) {
        return new HashMap<>();
    }

    @NonNull
    private String initializationDomain(String urlPath) {
        if (!urlPath.startsWith("http")) {
            urlPath = getUrl() + urlPath;
        }
        return urlPath;
    }

    /**
     * Unlike sendRequest, there is no connectivity check or loading dialog; after onDestroy the
     * null networkUtil makes this return silently.
     */
    protected void downloadFile(String urlPath, String saveFilePath, int conectionId, FileDownloadListener listener) {

        String url = initializationDomain(urlPath);
        Map<String, String> headerParams = generateHeader(url, null, conectionId);
        initSystemParams(url, 5, null, headerParams);
        if (networkUtil == null) {
            return;
        }
        networkUtil.downloadFile(url, saveFilePath, conectionId, headerParams, listener);
    }

    /**
     * Uses a fresh NetworkUtil instead of networkUtil, so it still runs after onDestroy and is not
     * tied to this controller's tag.
     */
    protected void downloadFile(String urlPath, String saveFilePath, RequestParams params, boolean autoResume, RequestCallBack<File> callBack) {
        new NetworkUtil<File>(null).downloadFile(initializationDomain(urlPath), saveFilePath, params, autoResume, callBack);
    }

    /**
     * params go to the upload unchanged, may be null, and never receive supplier_id because
     * initSystemParams is given null.
     */
    protected void uploadFile(String urlPath, Map<String, Object> params,
                               String fileKey, String filePath, int conectionId, boolean showProgress, String progressMsg) {

        String url = initializationDomain(urlPath);
        displayLoadingDialog(showProgress, progressMsg);
        Map<String, String> headerParams1 = generateHeader(url, params, conectionId);
        initSystemParams(url, 5, null, headerParams1);
        if (networkUtil == null) {
            return;
        }
        networkUtil.uploadFile(url, params, fileKey, filePath, createCallBackListener(headerParams1, conectionId));
    }

    /**
     * Replies are tried in order: plain non-JSON text, Integer, then JSON classified by
     * checkResponseFromPrism. Any exception, such as malformed JSON, is reported as "-1000" with
     * the parse-error text.
     */
    @Override
    public void onHttpSuccess(int connectionId, Object result) {

        if (result == null) {
            return;
        }
        try {
            // A non-empty body with no "{" is passed through raw, e.g. "OK" or "[1,2]". When
            // mIDataResponse is null the code falls through to the JSON checks instead of
            // returning.
            if (!TextUtils.isEmpty(result.toString()) && result.toString().indexOf("{") < 0) {
                if (!TextUtils.isEmpty(result.toString())) {
                    if (mIDataResponse != null) {
                        mIDataResponse.onResponseSuccess(connectionId,
                                result.toString());
                        return;
                    }
                }
            }
            if (result instanceof Integer) {
                if (mIDataResponse != null) {
                    mIDataResponse.onResponseSuccess(connectionId, result.toString());
                    return;
                }
            }
            //接口数据的处理
            int flag = checkResponseFromPrism(result.toString());
            if (flag == 2) {
                dealResponseWithPrism(result.toString(), connectionId);
                return;
            } else if (flag == 1) {
                dealResponseWithApi(connectionId, result);
                return;
            } else if (mIDataResponse != null) {
                mIDataResponse.onResponseSuccess(connectionId, result.toString());
            }

        } catch (Exception e) {
            MLog.printStackTrace(e);
            e.printStackTrace();
            LoadingDialogController.getInstance().dismissProgressDialog();
            if (mIDataResponse != null) {
                mIDataResponse.onResponseFail(
                        "-1000",
                        connectionId, "数据解析异常");
            }
        }
    }

    /**
     * If the header reports success but no response is attached, the else branch still records
     * errMsg and errorCode without calling anyone.
     */
    private void dealResponseWithApi(int connectionId, Object result)
            throws JSONException {
        ApiHeaderBean headerBean = JSON.parseObject(result.toString(), ApiHeaderBean.class);
        if (headerBean.responseSuccess() && mIDataResponse != null) {
            // Success passes only the unwrapped data, not the whole body.
            String jsonStr = getApiData(result);
            mIDataResponse.onResponseSuccess(connectionId, jsonStr);

        } else {
            errMsg = headerBean.getMsg();
            errorCode = headerBean.getCode();
            // A known code replaces the server message: code "10002" with message "x" becomes
            // "缺少参数". Code "36969" and unlisted codes keep the server message. A non-numeric code
            // throws, and onHttpSuccess reports that as "-1000".
            String codeMsg = dealWithCommErrorCode(errorCode, errMsg);
            if (!TextUtils.isEmpty(codeMsg)) {
                errMsg = codeMsg;
            }
            if (mIDataResponse != null) {
                mIDataResponse.onResponseFail(errorCode, connectionId, errMsg);
            }
        }
    }

    /**
     * With the empty default message, unlisted codes return "", so callers can tell a code with no
     * entry from a mapped one.
     */
    public static String dealWithCommErrorCode(String errorCode) {
        return dealWithCommErrorCode(errorCode, "");
    }


    /**
     * 统一接口报错信息
     */
    public static String dealWithCommErrorCode(String errorCode, String msg) {
        // Empty or null codes map to "" before parsing, so Integer.parseInt only sees non-empty
        // text, though non-numeric text still throws NumberFormatException.
        if (TextUtils.isEmpty(errorCode)) {
            return "";
        }
        int code = Integer.parseInt(errorCode);
        // This code returns the caller's message immediately; every other code falls through the
        // chain and returns either a fixed message or the unchanged msg.
        if (code == 36969) {
            return msg;
        } else if (code == 10001) {
            msg = "传入的参数有误";
        } else if (code == 10002) {
            msg = "缺少参数";
        } else if (code == 10003) {
            msg = "传入了非法参数";
        } else if (code == 10004) {
            msg = "权限不对";
        } else if (code == 10005) {
            msg = "json数据里缺少必要参数或为空";
        } else if (code == 10006) {
            msg = "数据已经存在";
        } else if (code == 10008) {
            msg = "数据长度不对";
        } else if (code == 11000) {
            msg = "pricavy的图片上传时数据解析错误";
        } else if (code == 11001) {
            msg = "pricavy的图片上传时content-type不对";
        } else if (code == 11002) {
            msg = "pricavy的图片上传时缺少参数";
        } else if (code == 11003) {
            msg = "pricavy的图片上传时图片保存失败";
        } else if (code == 12001) {
            msg = "优惠码不存在";
        } else if (code == 12002) {
            msg = "优惠码没有对应的优惠规则";
        } else if (code == 12003) {
            msg = "优惠码已经使用过";
        } else if (code == 13001) {
            msg = "订单状态不对";
        } else if (code == 13002) {
            msg = "订单修改缺少必要的数据";
        } else if (code == 13003) {
            msg = "订单已发货/已完成";
        } else if (code == 13004) {
            msg = "订单价格不能小于0";
        } else if (code == 13005) {
            msg = "商品库存不足";
        } else if (code == 13006) {
            msg = "商品购买数超限购数";
        } else if (code == 13007) {
            msg = "不支持多个店铺下单";
        } else if (code == 13008) {
            msg = "商品超出限购";
        } else if (code == 13009) {
            msg = "商品失效";
        } else if (code == 13010) {
            msg = "订单不是临时单";
        } else if (code == 13101) {
            msg = "订单已支付";
        } else if (code == 13102) {
            msg = "订单已关闭";
        } else if (code == 13103) {
            msg = "订单已取消";
        } else if (code == 13104) {
            msg = "订单已退款";
        } else if (code == 13105) {
            msg = "订单不能付款";
        } else if (code == 13106) {
            msg = "订单付款金额大于订单金额";
        } else if (code == 13107) {
            msg = "订单已经完成";
        } else if (code == 13108) {
            msg = "订单类型错误";
        } else if (code == 13201) {
            msg = "商品不能改价";
        } else if (code == 13202) {
            msg = "子订单不存在";
        } else if (code == 13502) {
            msg = "退款状态不对";
        } else if (code == 13503) {
            msg = "退款金额必须大于0";
        } else if (code == 14001) {
            msg = "店铺已经关闭";
        } else if (code == 15001) {
            msg = "订单发短信没有收货手机号";
        } else if (code == 15002) {
            msg = "发送短信失败";
        } else if (code == 15003) {
            msg = "订单已经发送过短信";
        } else if (code == 16001) {
            msg = "微信刷卡支付授权码不能为空";
        } else if (code == 17001) {
            msg = "请输入正确的验证码";
        } else if (code == 17002) {
            msg = "验证码过期";
        } else if (code == 18001) {
            msg = "登录验证失败";
        } else if (code == 18101) {
            msg = "app版本过高";
        } else if (code == 18201) {
            msg = "不支持的店铺认证方式";
        } else if (code == 19001) {
            msg = "推广者不存在";
        } else if (code == 19002) {
            msg = "会员已经存在";
        } else if (code == 19003) {
            msg = "密码为空";
        } else if (code == 19004) {
            msg = "账号不存在";
        } else if (code == 19005) {
            msg = "passport_id已经有店铺";
        } else if (code == 19006) {
            msg = "第三方手机已经绑定了手机";
        } else if (code == 19007) {
            msg = "第三方平台没有绑定了手机号";
        } else if (code == 19008) {
            msg = "手机号已经绑定了此平台";
        } else if (code == 19009) {
            msg = "手机号没有绑定了此平台";
        } else if (code == 19201) {
            msg = "sku not exist";
        } else if (code == 19202) {
            msg = "临时商品已经被删或者下架";
        } else if (code == 19203) {
            msg = "临时sku失效";
        } else if (code == 20001) {
            msg = "数据解析错误";
        } else if (code == 20002) {
            msg = "数据转换错误";
        } else if (code == 20003) {
            msg = "json 数据转换出错";
        } else if (code == 20004) {
            msg = "请求api错误";
        } else if (code == 21001) {
            msg = "redis数据插入错误";
        } else if (code == 21002) {
            msg = "redis数据查询错误";
        } else if (code == 22001) {
            msg = "邮费模块转换规则错误";
        } else if (code == 23001) {
            msg = "库存不够";
        } else if (code == 23002) {
            msg = "创建付款订单失败";
        } else if (code == 24001) {
            msg = "解析顺丰海淘统一接口错误";
        } else if (code == 24002) {
            msg = "请求顺丰海淘统一接口错误";
        } else if (code == 25001) {
            msg = "微信支付请求api失败";
        } else if (code == 25002) {
            msg = "微信支付请求api返回结果失败";
        } else if (code == 30001) {
            msg = "数据库插入出错";
        } else if (code == 30002) {
            msg = "数据库查询出错";
        } else if (code == 30003) {
            msg = "数据库更新出错";
        } else if (code == 30004) {
            msg = "数据不存在";
        } else if (code == 30005) {
            msg = "数据库事务错误";
        } else if (code == 30006) {
            msg = "数据库删除出错";
        } else if (code == 31001) {
            msg = "mongo连接错误";
        } else if (code == 31002) {
            msg = "mongo插入错误";
        } else if (code == 31003) {
            msg = "mongo查询错误";
        } else if (code == 31004) {
            msg = "mongo更新错误";
        } else if (code == 31005) {
            msg = "mongo删除错误";
        } else if (code == 40000) {
            msg = "创建分享订单失败，购买价格不合法";
        } else if (code == 40001) {
            msg = "创建分享订单失败，获取购物车信息失败";
        } else if (code == 41001) {
            msg = "supplier不存在";
        } else if (code == 41002) {
            msg = "关注关系不存在";
        } else if (code == 41003) {
            msg = "取消关注状态";
        } else if (code == 41004) {
            msg = "申请已经存在";
        } else if (code == 41005) {
            msg = "申请不存在";
        } else if (code == 41006) {
            msg = "业务员已经存在";
        } else if (code == 41007) {
            msg = "关注关系已存在";
        } else if (code == 41008) {
            msg = "您已被此供应商禁止分销";
        } else if (code == 41009) {
            msg = "业务员不存在";
        } else if (code == 42001) {
            msg = "临时店铺";
        } else if (code == 62001) {
            msg = "此商品已经选择过了";
        } else if (code == 40312) {
            msg = "用户名或密码错误";
        }
        return msg;
    }

    /**
     * A non-null "data_error" key returns the whole body; otherwise only "data" as a string, e.g.
     * {"data":{"a":1}} gives {"a":1}. A missing "data" key gives null.
     */
    private String getApiData(Object result) throws JSONException {
        JSONObject jsonObject = JSON.parseObject(result.toString());
        if (jsonObject.get("data_error") != null) {
            return result.toString();
        } else {
            return jsonObject.getString("data");
        }

    }

    /**
     * Prism replies are parsed with org.json, and the JSONException from malformed text propagates
     * to onHttpSuccess or onHttpError.
     */
    private void dealResponseWithPrism(String result, int connectionId)
            throws JSONException {
        // The raw bypass applies only while a response is attached; otherwise this falls through
        // to the normal parse, which then notifies no one.
        if (connectionId == OAUTH_NEW) {
            if (mIDataResponse != null) {
                mIDataResponse.onResponseSuccess(connectionId, result);
                return;
            }
        }
        org.json.JSONObject resultObj = new org.json.JSONObject(result);
        // A "result" key is read as failure: code and message come from the "error" object. If
        // "error" is missing, optJSONObject gives null, the dereference throws, and the caller
        // gets "-600".
        if (resultObj.has("result")) {

            try {
                org.json.JSONObject errorObj = resultObj.optJSONObject("error");
                errorCode = errorObj.optString("code");
                errMsg = errorObj.optString("message");
                if (mIDataResponse != null) {

                    mIDataResponse.onResponseFail(errorCode, connectionId,
                            errMsg);
                }

            } catch (Exception e) {
                MLog.e(TAG, e);
                if (mIDataResponse != null) {
                    mIDataResponse
                            .onResponseFail("-600", connectionId, "获取数据异常");
                }
            }

        } else {
            // Bodies without "result" count as success and are delivered whole.
            if (mIDataResponse != null) {
                mIDataResponse.onResponseSuccess(connectionId, result);
            }
        }

    }

    /**
     * 判断从服务器获取数据的来源
     *
     * @return -1:失败 2:来源于prism 1:来源于api
     */
    private int checkResponseFromPrism(String json) throws JSONException {
        if (TextUtils.isEmpty(json)) {
            return -1;
        }
        org.json.JSONObject jsonObject = new org.json.JSONObject(json);
        if (jsonObject.has("result")) {
            return 2;
        } else if (jsonObject.has("status")) {
            return 1;
        }
        // Bodies with neither key are treated as prism, which sends them to
        // dealResponseWithPrism's success branch.
        return 2;
    }

    /**
     * 设置mIDataResponse
     *
     * @param mIDataResponse the mIDataResponse to set
     */
    protected void setIDataResponse(IDataResponse mIDataResponse) {
        this.mIDataResponse = mIDataResponse;
    }




    /**
     * responseString is the error code from the network layer. An empty body or code "-600" is
     * forwarded as is; otherwise the body is classified like a success reply.
     */
    @Override
    public void onHttpError(String responseString, String result,
                            int connectionId) {
        try {
            // The loading dialog is closed before any branch, so even a dropped reply with no
            // attached response clears it.
            LoadingDialogController.getInstance().dismissProgressDialog();
            errMsg = "";
            if (TextUtils.isEmpty(result) || responseString.equals("-600")) {
                if (mIDataResponse != null) {
                    errMsg = result;
                    mIDataResponse.onResponseFail(responseString, connectionId,
                            errMsg);
                    return;
                }
                return;
            }
            // The body is trimmed only for classification. A whitespace-only body gives -1 and
            // fails with "-600" and the empty errMsg set above.
            int flag = checkResponseFromPrism(result.trim());
            if (flag == 2) {
                dealResponseWithPrism(result, connectionId);
                return;
            } else if (flag == 1) {
                // An api-shaped error body can still be delivered as success if its header reports
                // success.
                dealResponseWithApi(connectionId, result);
                return;
            } else {
                if (mIDataResponse != null) {
                    mIDataResponse.onResponseFail("-600", connectionId, errMsg);
                }
            }

        } catch (Exception e) {
            // Non-JSON error bodies, such as HTML pages, make the parse throw and end here with
            // "-600".
            MLog.printStackTrace(e);
            e.printStackTrace();
            LoadingDialogController.getInstance().dismissProgressDialog();
            if (mIDataResponse != null) {
                mIDataResponse
                        .onResponseFail("-600", connectionId, "获取数据异常");
            }
        }

    }

    /**
     * Numbering for the HTTP verbs; sendMessage acts on only four of these constants.
     */
    public interface Method {
        /**
         * Depracated @{link Method#GET} or @{link Method#POST}
         */
        int DEPRECATED_GET_OR_POST = -1;

        int GET = 0;
        int POST = 1;
        int PUT = 2;
        int DELETE = 3;
        int HEAD = 4;
        int OPTIONS = 5;
        int TRACE = 6;
        int PATCH = 7;
    }

}

/*
 * Lets the user turn a product into a temporary product with their own price, description and
 * optional voice note, then opens a share screen. onCreate requests the product detail using the
 * intent's ids. Its response fills the header, picks the single- or multi-price fragment and shows
 * the record pane. Recording results arrive on audioHandler, are checked for length and uploaded
 * to Qiniu after a token request, which sets audioUrl. The create button may first check the
 * follow status, then posts the temp product, forwards it, and on that response starts
 * ShareTmpProductActivity, with every network result routed by connection id through
 * onResponseSuccess and onResponseFail.
 */
package com.cyneren.wfx.view.product;

import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.jalvador.comm.AbMd5;
import com.jalvador.comm.MLog;
import com.cyneren.wfx.R;
import com.cyneren.wfx.bean.dynamic.FollowResult;
import com.cyneren.wfx.bean.product.HttpCreateProductBean;
import com.cyneren.wfx.bean.product.HttpProSku;
import com.cyneren.wfx.bean.product.HttpProductBean;
import com.cyneren.wfx.bean.product.PhotoBean;
import com.cyneren.wfx.bean.product.ProductBean;
import com.cyneren.wfx.bean.product.SkuBean;
import com.cyneren.wfx.comm.InputBar;
import com.cyneren.wfx.comm.PreferenceUtil;
import com.cyneren.wfx.comm.Utils;
import com.cyneren.wfx.http.controller.DynamicController;
import com.cyneren.wfx.http.controller.ProductRequestController;
import com.cyneren.wfx.http.controller.QiniuRequesController;
import com.cyneren.wfx.logic.CreateProLogic;
import com.cyneren.wfx.view.BaseActivity;
import com.cyneren.wfx.view.share.ShareHelper;
import com.cyneren.wfx.view.share.ShareTmpProductActivity;
import com.cyneren.wfx.view.widget.SoftKeyboardLayout;
import com.cyneren.wfx.module.product.BaseTmpProductFragment;

import java.io.File;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

import qiniu.auth.Authorizer;
import qiniu.io.IO;
import qiniu.rs.CallBack;
import qiniu.rs.CallRet;
import qiniu.rs.PutExtra;
import qiniu.rs.UploadCallRet;

/**
 * The player, the keyboard layout and the description field all report straight into this activity
 * through the listener interfaces it implements.
 */
public class CreateProPageActivity extends BaseActivity implements View.OnClickListener, Mp3perate.IMediaListener,
        SoftKeyboardLayout.SoftKeyboardVisibilityChangeListener, View.OnTouchListener {
    private final String TAG = this.getClass().getSimpleName();
    private DynamicController dynamicController;
    private TextView btn_immediately_create;
    private ProductBean productBean;
    private ImageButton ib_remove_pro;
    private TextView tv_product_name;
    private ImageView icon_product;
    private TextView tv_agent_price;
    private String product_id;
    private RelativeLayout rl_middle_pane;
    private ProductRequestController productRequestController;
    private HttpProductBean httpProductBean;
    private QiniuRequesController qiniuRequesController;
    private Mp3perate mp3perate;
    private ImageView icon_record_message;
    private TextView tv_spend_time;
    private InputBar inputBar;
    /**
     * Length of the current recording in milliseconds, read from the file; it is sent as seconds
     * and reset to 0 after a share.
     */
    private long duration;
    /**
     * Set to domain/key only after a successful Qiniu upload; cleared to an empty string after a
     * share.
     */
    private String audioUrl;
    private String shop_id;
    private String supplier_id;
    private HttpCreateProductBean createProductBean;
    private String shareUrl;
    private EditText et_desc;
    /**
     * True when the SKU prices differ, so each SKU gets its own price; false means one retail
     * price is applied to all SKUs.
     */
    private boolean muliti;
    private MulitiTmpProductFragment fragmentMutiCretePro;
    private SingleTmpProductFragment fragmentSingleCreatePro;
    /**
     * Taken from the intent; when true, a create click first checks the follow status, and it is
     * cleared once that status is success.
     */
    private boolean needCheckFollow;
    /**
     * The fragment shown in the middle pane; createTmpProduct casts it according to muliti, so
     * setmiddlePane sets both consistently.
     */
    private BaseTmpProductFragment currentFragment;
    private SoftKeyboardLayout rl_keyboard_view;
    private String short_url;
    private String passport_id;
    private RelativeLayout rl_recod_pane;
    private ViewGroup v_reaoed;
    private ImageView iv_remove_radio;
    /**
     * The last recording delivered by audioHandler; the middle pane plays it and the token
     * response uploads it.
     */
    private File audioFile;
    private ImageView iconRecoder;
    private ViewGroup view_recorded;
    private boolean b_type;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        productRequestController = new ProductRequestController(this);
        dynamicController = new DynamicController(this);

        // Must follow the controller creation, because it uses productRequestController to send
        // the detail request at once.
        getProductByBundle();

        setHideKeyBoardWhileOutSide(false);
        iconRecoder = (ImageView) findViewById(R.id.icon_recoder);
        rl_keyboard_view = (SoftKeyboardLayout) findViewById(R.id.rl_keyboard_view);
        ib_remove_pro = (ImageButton) findViewById(R.id.ib_remove_pro);
        icon_product = (ImageView) findViewById(R.id.icon_product);
        tv_product_name = (TextView) findViewById(R.id.tv_product_name);
        tv_agent_price = (TextView) findViewById(R.id.tv_agent_price);
        btn_immediately_create = (TextView) findViewById(R.id.btn_immediately_create);
        rl_recod_pane = (RelativeLayout) findViewById(R.id.rl_recod_pane);
        v_reaoed = (ViewGroup) findViewById(R.id.view_recorded);
        iv_remove_radio = (ImageView) findViewById(R.id.iv_remove_radio);
        icon_record_message = (ImageView) findViewById(R.id.icon_record_message);
        rl_middle_pane = (RelativeLayout) findViewById(R.id.rl_middle_pane);

        view_recorded = (ViewGroup) findViewById(R.id.view_audio_recorder);
        // The input bar is given audioHandler, which handles the recording outcome messages 1000
        // and 1001.
        inputBar = new InputBar(iconRecoder, view_recorded, audioHandler);
        tv_spend_time = (TextView) findViewById(R.id.tv_spend_time);
        et_desc = (EditText) findViewById(R.id.et_desc);

        // Only a placeholder; setmiddlePane builds new fragments once the detail arrives.
        fragmentSingleCreatePro = new SingleTmpProductFragment();

        ib_remove_pro.setOnClickListener(this);
        btn_immediately_create.setOnClickListener(this);
        iv_remove_radio.setOnClickListener(this);
        rl_middle_pane.setOnClickListener(this);

        mp3perate = new Mp3perate(this);
        rl_keyboard_view.setListener(this);
        qiniuRequesController = new QiniuRequesController(this);

        // The record pane stays hidden until the product detail has been received.
        rl_recod_pane.setVisibility(View.GONE);
        // Lets the description field scroll its own text inside the page; see onTouch.
        et_desc.setOnTouchListener(this);

    }

    /**
     * 隐藏键盘的回调方法
     */
    @Override
    public void onSoftKeyboardHide() {
        // Forwarding the hide lets the multi-price fragment re-check prices; before the detail
        // arrives no fragment is set and nothing happens.
        if (currentFragment != null) {
            currentFragment.onHideKeyBoard();
        }
    }

    @Override
    protected void onHideKeyboard() {
        // The base class's own keyboard-hide hook forwards the same way, so either path triggers
        // the fragment's check.
        super.onHideKeyboard();
        if (currentFragment != null) {
            currentFragment.onHideKeyBoard();

        }
    }

    /* 设置中间部分自主组装的view */
    private void setmiddlePane() {
        // Both fragments are rebuilt on each detail response and given the same product; only the
        // one matching muliti is placed.
        fragmentSingleCreatePro = new SingleTmpProductFragment();
        fragmentMutiCretePro = new MulitiTmpProductFragment();
        fragmentSingleCreatePro.setProductBean(productBean);
        fragmentMutiCretePro.setProductBean(productBean);
        if (muliti) {
            currentFragment = fragmentMutiCretePro;
        } else {
            currentFragment = fragmentSingleCreatePro;

        }
        FragmentManager manager = this.getSupportFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        transaction.replace(R.id.fl_create_pro_middle_pane, currentFragment);
        // Allows the commit even when the activity state is already saved, since this runs from a
        // network response.
        transaction.commitAllowingStateLoss();
    }

    /* 从bundle中获取product的id */
    private void getProductByBundle() {
        try {
            Intent intent = getIntent();
            Bundle bundle = intent.getExtras();
            if (bundle != null) {
                // shop_id comes from the intent, while supplier_id only arrives with the detail
                // response.
                product_id = bundle.getString("key_product_id");
                shop_id = bundle.getString("shop_id");
                needCheckFollow = bundle.getBoolean("key_need_check_follow", false);
                // Defaults to true when the extra is absent.
                b_type = bundle.getBoolean("key_b_type", true);
                passport_id = PreferenceUtil.getInstance(this).getPassport_id();
                // 请求到接口，获取product详情
                productRequestController.sendGetProductDetail(product_id, shop_id, null, false, false);
            }
        } catch (Exception e) {
            // A failure here is only logged; without product data the create button then reports
            // that data could not be loaded.
            MLog.e(TAG, e.getMessage());
        }
    }

    /* 初始化值 */
    private void initValue() {
        if (productBean != null) {
            List<PhotoBean> photoBeanList = productBean.getPhoto_arr();
            // Only the first photo is shown as the product icon.
            if (photoBeanList.size() > 0) {
                Glide.with(this)
                        .load(photoBeanList.get(0).getUrl())
                        .placeholder(R.drawable.img_loading)
                        .into(icon_product);
            }
            tv_product_name.setText(productBean.getTitle());
            tv_agent_price.setText(Utils.getPriceValue(productBean.getVip_price()));
        }
    }


    /* 点击事件 */
    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.btn_immediately_create:
                // supplier_id is set only by the detail response, so this also blocks creating
                // before that response arrives.
                if (TextUtils.isEmpty(shop_id) || TextUtils.isEmpty(supplier_id)) {
                    showToast("数据获取失败，请重新进入");
                    return;
                }
                // With the follow check on, creation continues from the follow response instead of
                // here.
                if (needCheckFollow) {
                    dynamicController.get_Shop_follow_info(shop_id, supplier_id);
                } else {
                    createTmpProduct();
                }
                break;
            case R.id.ib_remove_pro:
                finishActivity();
                break;

            case R.id.rl_middle_pane:
                if (productBean != null) {
                    // Tapping the middle pane toggles playback: cancelling releases the player, so
                    // the reference is dropped and a new player is built for the next play.
                    if (mp3perate != null && mp3perate.isPlaying()) {
                        mp3perate.canCelPlay();
                        Drawable fra = icon_record_message.getBackground();
                        if (fra instanceof AnimationDrawable) {
                            AnimationDrawable frame = (AnimationDrawable) fra;
                            frame.stop();
                        }
                        mp3perate = null;
                    } else if (audioFile != null) {
                        mp3perate = new Mp3perate(this);
                        mp3perate.playMp3(audioFile.getPath());
                    }
                }
                break;
            case R.id.iv_remove_radio:
                beforeRecoding();
                break;
            default:
                break;
        }

    }

    /**
     * 触摸时禁止父布局拦截事件，使EditText内部可以滑动
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // While the finger is down the parent may not take over the gesture, so the field can
        // scroll; lifting the finger gives control back.
        v.getParent().requestDisallowInterceptTouchEvent(true);

        // Masking with 255 drops the pointer index bits, leaving only the action type to compare.
        switch (event.getAction() & 255) {
            case MotionEvent.ACTION_UP:
                v.getParent().requestDisallowInterceptTouchEvent(false);
                break;
            default:
                break;
        }
        // Returning false keeps the EditText's normal touch handling, such as cursor placement.
        return false;
    }

    @Override
    protected boolean takeBackAnimation() {
        // Plays the slide-out animation on going back; returning true reports the animation as
        // handled.
        overridePendingTransition(R.anim.pop_bottom_out_and_fade_in, R.anim.pop_bottom_out_and_fade_out);
        return true;
    }

    /* 创建临时商品 */
    private void createTmpProduct() {
        // Does nothing until the product detail has been loaded.
        if (productBean != null) {
            createProductBean = new HttpCreateProductBean();
            List<HttpProSku> httpSkuBeans;
            // In multi mode each SKU keeps its own price from the fragment's list; in single mode
            // the one retail price is applied to every SKU of the product.
            if (muliti) {
                MulitiTmpProductFragment mulitiTmpProductFragment = (MulitiTmpProductFragment) currentFragment;
                mulitiTmpProductFragment.checkAllPrice();
                List<SkuBean> skuBeanList = mulitiTmpProductFragment.getSkuBeanList();
                httpSkuBeans = CreateProLogic.parseSku2HttpBean(skuBeanList);
            } else {
                SingleTmpProductFragment fragmentSingleCreatePro = (SingleTmpProductFragment) currentFragment;
                double retailPrice = fragmentSingleCreatePro.getRetailPrice();
                fragmentSingleCreatePro.checkPrice();
                httpSkuBeans = CreateProLogic.parseSku2HttpBean(retailPrice, productBean.getSku_arr());
            }
            createProductBean.setShop_id(shop_id);
            createProductBean.setPassport_id(passport_id);
            createProductBean.setAudio_url(audioUrl);
            createProductBean.setSupplier_id(supplier_id);
            createProductBean.setProduct_id(productBean.getProduct_id());
            createProductBean.setDesc(et_desc.getText().toString());
            // duration is held in milliseconds and sent converted to seconds.
            createProductBean.setDuration(String.valueOf(Utils.MillToSeconds(duration)));
            createProductBean.setSku_arr(httpSkuBeans);
            // The created temp product comes back under connection 1003 in onResponseSuccess.
            productRequestController.postCreateTempProduct(createProductBean);
        }
    }

    /* 请求出错 */
    @Override
    public void onResponseFail(String errorCode, int conectionId, String msg) {
        super.onResponseFail(errorCode, conectionId, msg);
        // A failed follow-apply (5017) shows the forbid toast for code 41008 and leaves the
        // loading dialog up; other codes hide the dialog and show the message. Any other failure
        // hides the dialog and the recorder container.
        if (conectionId == 5017) {
            if (errorCode.equals("41008")) {
                showToast(R.string.presimision_forbid);
            } else {
                hideLoadingDialog();
                showToast(msg);
            }
        } else {
            hideLoadingDialog();
            inputBar.setRlAudioRecorderContainerVisible(View.GONE);
            showToast(msg);
        }
    }


    /* 请求成功 */
    @Override
    public void onResponseSuccess(int connectionId, String response) {
        super.onResponseSuccess(connectionId, response);
        switch (connectionId) {
            case 1002:
                /* 请求到products详情 */
                hideLoadingDialog();
                // supplier_id and muliti are set before the fragments are built, because
                // setmiddlePane chooses the fragment by muliti.
                httpProductBean = JSON.parseObject(response, HttpProductBean.class);
                if (httpProductBean != null) {
                    productBean = httpProductBean.getProduct();
                    supplier_id = productBean.getSupplier_id();
                    muliti = !CreateProLogic.compareSkuPrice(productBean.getSku_arr());//判断是否是muliti,如果都相同则是single
                    initValue();
                    setmiddlePane();
                    rl_recod_pane.setVisibility(View.VISIBLE);
                    // A stored description pre-fills the field only when it is non-empty.
                    if (!TextUtils.isEmpty(productBean.getYl_desc())) {
                        et_desc.setText(productBean.getYl_desc());
                    }
                }
                break;
            case 1003:/* 创建成功 */
                // The response is parsed once: its tmp_id is stored as the temp product id before
                // the forward call, and its url fields are kept for the share screen.
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    createProductBean.setTmp_product_id(jsonObject.optString("tmp_id"));
                    productRequestController.sendCreateForward(createProductBean);
                    shareUrl = jsonObject.optString("url");
                    short_url = jsonObject.optString("short_url");
                } catch (Exception e) {
                    MLog.e(TAG, e);
                }
                break;
            case 1004:
                hideLoadingDialog();
                // The create page closes before the share screen opens, and the product is passed
                // along as JSON text.
                finish();
                Intent intent = new Intent(this, ShareTmpProductActivity.class);
                intent.putExtra("key_share_url", shareUrl);
                intent.putExtra("key_SHORT_URL", short_url);
                intent.putExtra("key_image_path", ShareHelper.getShareImg(productBean));
                intent.putExtra("key_product", JSON.toJSONString(productBean));
                intent.putExtra("key_supplier_id", supplier_id);
                startActivity(intent);
                overridePendingTransition(R.anim.pop_bottom_in_and_fade_in, R.anim.pop_bottom_in_and_fade_out);
                // Clears the audio url and length so a later create does not reuse the earlier
                // recording.
                initCreateProDefaultValue();

                break;
            case 2005:
                /* 接收到七牛token,上传录音 */
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // Declared final because the upload callback builds the audio url from it.
                    final String domain = jsonObject.optString("domain");
                    String token = jsonObject.optString("token");
                    PutExtra extra = new PutExtra();
                    extra.params = new HashMap<String, String>();
                    // The x:a parameter sends the product title along with the upload.
                    extra.params.put("x:a", productBean.getTitle());
                    Authorizer auth = new Authorizer();
                    auth.setUploadToken(token);
                    String tempString = AbMd5.MD5(audioFile.getAbsolutePath());
                    // The key is the MD5 of the local path followed by the current time in
                    // milliseconds and .mp3, so uploading the same path twice still gives
                    // different keys.
                    final String key = tempString + String.valueOf(System.currentTimeMillis()) + ".mp3";
                    MLog.e(TAG, "文件加密后的key:" + key);
                    MLog.e(TAG, "文件" + audioFile.getAbsolutePath());
                    IO.putFile(auth, key, audioFile, extra,
                            new CallBack() {
                                @Override
                                public void onProcess(long current, long total) {
                                    // Progress is only logged; for example, 512 of 2048 bytes
                                    // gives 25.
                                    int percent = (int) (current * 100 / total);
                                    MLog.e(TAG, String.valueOf(percent));
                                }

                                @Override
                                public void onSuccess(UploadCallRet ret) {
                                    // Only a successful upload sets audioUrl and swaps the record
                                    // pane for the recorded view.
                                    audioUrl = domain + "/" + key;
                                    inputBar.setRlAudioRecorderContainerVisible(View.GONE);
                                    afterRecodeing();
                                }

                                @Override
                                public void onFailure(CallRet ret) {
                                    // On failure audioUrl keeps its previous value and the
                                    // recorded view is not shown.
                                    showCenterToast("处理失败,请重新录音");
                                    inputBar.setRlAudioRecorderContainerVisible(View.GONE);
                                }
                            });
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case 5013:
                 /* 判断关注数据是否为空 */
                if (TextUtils.isEmpty(response)) {
                    // An empty body only ends the loading state.
                    hideLoadingDialog();
                } else if (response.equals("{}")) {
                    // An empty object means no follow record exists, so an apply request is sent;
                    // its success fetches the follow info again.
                    dynamicController.post_Shop_apply_shop(shop_id, supplier_id, passport_id, null, null, null, null, null);
                } else {
                    FollowResult fr = JSON.parseObject(response, FollowResult.class);
                    // forbid stops with a toast, success turns the check off and creates directly,
                    // and any other status changes nothing here.
                    if (fr.follow.b_status.equals("forbid")) {
                        hideLoadingDialog();
                        showToast(R.string.presimision_forbid);
                    } else if (fr.follow.b_status.equals("success")) {
                        //直接创建临时商品
                        needCheckFollow = false;
                        createTmpProduct();
                    }
                }
                break;
            case 5017:
                // After applying, the follow status is fetched again so creation continues through
                // the status branches above.
                dynamicController.get_Shop_follow_info(shop_id, supplier_id);
                break;
            default:
                break;
        }
    }

    /* 还原默认值 */
    private void initCreateProDefaultValue() {
        audioUrl = "";
        duration = 0;
    }

    /* media回调 */
    @Override
    public void onStartPlay() {
        // The wave animation runs during playback; onCompletion swaps back to a still image, which
        // ends it.
        icon_record_message.setBackgroundResource(R.drawable.animated_left_waves);
        AnimationDrawable frameAnimation = (AnimationDrawable) icon_record_message.getBackground();
        //开始动画
        frameAnimation.start();
    }

    @Override
    public void onCompletion() {
        MLog.e(TAG, "播放完毕");
        icon_record_message.setBackgroundResource(R.drawable.wifi_3);
    }


    /***************************
     ****音频处理******
     ***************************/
    Handler audioHandler = new Handler(new Handler.Callback() {

        @Override
        public boolean handleMessage(Message msg) {
            // The handler is built with the activity on the main thread, so results are handled
            // there; returning false passes the message on to the Handler's own handler, which
            // does nothing.
            switch (msg.what) {
                case 1000:
                    // 录音完成
                    audioFile = (File) msg.obj;

                    // The length is read from the file itself; the accepted range is 2000 to
                    // 600000 ms inclusive, so 1999 is too short and 600001 too long.
                    long playTime = Utils.getMediaPlayTime(CreateProPageActivity.this, audioFile.getAbsolutePath());
                    duration = playTime;
                    if (duration < 2000) {
                        showToast("你说的太短了!");
                        inputBar.setRlAudioRecorderContainerVisible(View.GONE);
                    } else if (duration > 600000) {
                        inputBar.setRlAudioRecorderContainerVisible(View.GONE);
                        showToast("你说的太长了！");
                    } else {
                        // 发起七牛token请求
                        qiniuRequesController.sendGetQiniuUploadToken("media");
                    }
                    break;
                case 1001:
                    // 录音失败
                    showCenterToast("录音失败");
                    // A failed recording only closes the recorder container; earlier audio stays
                    // as it was.
                    inputBar.setRlAudioRecorderContainerVisible(View.GONE);
                    break;
                default:
                    break;
            }
            return false;
        }
    });

    /* 设置before */
    private void beforeRecoding() {
        // Used by the remove-audio button to show the record pane again and hide the recorded
        // view.
        rl_recod_pane.setVisibility(View.VISIBLE);
        v_reaoed.setVisibility(View.GONE);
    }

    /* 设置after */
    private void afterRecodeing() {
        rl_recod_pane.setVisibility(View.GONE);
        v_reaoed.setVisibility(View.VISIBLE);
        // Shows the recording length in the recorded view, formatted from milliseconds by
        // Utils.getSecondsTimes.
        tv_spend_time.setText(Utils.getSecondsTimes(duration));
    }

    @Override
    protected int getContentViewRes() {
        return R.layout.activity_create_pro_page;
    }
}

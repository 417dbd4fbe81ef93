/*
 * Runs a screen that either creates a group-buy campaign for a product or shows an existing one.
 * An existing campaign can be saved while it has not started, or ended early while it is running.
 * initParams reads the mode and campaign status from the launching Intent. initView binds the
 * views and locks the inputs of campaigns that can no longer be edited. requestProductDetail loads
 * either the campaign or the plain product, then refreshUI fills the form and shows the save
 * button. Times picked in onDateSet are kept as seconds in startDate and endDate;
 * createCombinationGroup checks them, along with the member count, SKU prices and purchase limit,
 * before sending a create or update request.
 */
package com.cyneren.wfx.module.shop.combinationgroup;

import android.content.Intent;
import android.net.Uri;
import android.text.InputType;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.alibaba.fastjson.JSON;
import com.facebook.drawee.view.SimpleDraweeView;
import com.rock.android.okhttpnetworkmanager.request.OkHttpRequest;
import com.jalvador.comm.ShopConfig;
import com.jalvador.comm.Toaster;
import com.cyneren.wfx.R;
import com.cyneren.wfx.application.JalvadorApplication;
import com.cyneren.wfx.bean.dynamic.Product_Arr;
import com.cyneren.wfx.bean.product.HttpProductBean;
import com.cyneren.wfx.bean.product.HttpShopProductBean;
import com.cyneren.wfx.bean.product.ProductBean;
import com.cyneren.wfx.bean.product.SkuBean;
import com.cyneren.wfx.bean.shop.HttpCreateGroupBuyBean;
import com.cyneren.wfx.bean.shop.HttpPTProductBean;
import com.cyneren.wfx.bean.shop.PSkuBean;
import com.cyneren.wfx.bean.shop.PTProductDetailBean;
import com.cyneren.wfx.comm.BaseHttpCallBack;
import com.cyneren.wfx.comm.NetworkRepository;
import com.cyneren.wfx.comm.Utils;
import com.cyneren.wfx.logic.UiHelper;
import com.cyneren.wfx.module.BaseActivity;
import com.cyneren.wfx.module.shop.publish.BuyGroupSkuListView;
import com.cyneren.wfx.module.view.widget.dialog.SimpleMessageDialog;
import com.cyneren.wfx.module.view.widget.pickerview.TimePickerDialog;
import com.cyneren.wfx.module.view.widget.pickerview.data.Type;
import com.cyneren.wfx.module.view.widget.pickerview.listener.OnDateSetListener;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class GroupBuyDetailActivity extends BaseActivity implements OnDateSetListener {


    private EditText et_group_number;
    /**
     * Success reminder text and QR code value, filled from the loaded campaign or from the QR-code
     * screen's result, then sent with the create or update request.
     */
    private String reminder;
    private String weiXinQrCode;
    private TextView tv_product_dec;
    private SimpleDraweeView iv_product_icon;
    private TextView btn_save;
    /**
     * Both hold Unix time in seconds, not milliseconds; 0 means not chosen yet, and
     * createCombinationGroup rejects that.
     */
    private long startDate, endDate;
    private TextView tv_end_time;
    private TextView tv_start_time;
    private ProductBean productBean;
    private BuyGroupSkuListView buyGroupSkuListView;


    /**
     * In detail mode this id is passed to the campaign endpoints (detail, stop and update); in
     * create mode it goes to the product detail endpoint.
     */
    private String product_id = "";
    private View tv_control_keyboard;
    private EditText et_purchase;


    private String team_id = "";

    /**
     * True when the purchase-limit switch is on; only then does createCombinationGroup read and
     * check a limit, otherwise it sends 0.
     */
    private boolean isPurchase;

    private ToggleButton sw_purchase;
    private RelativeLayout rl_purchase;
    /**
     * initParams overwrites this with the Intent extra, which falls back to 0 when absent, so the
     * DETAIL default only holds when there is no Intent.
     */
    private int edit_type = DETAIL;// 进来的类型：2 创建  3 详情
    /**
     * SKUs shown in the list and sent with the request; pt_price on each entry is the group price
     * that parseSkuList and getMinSkuPrice read.
     */
    private List<SkuBean> skuBeanList = new ArrayList<SkuBean>();


    private ScrollView sc_view;
    /**
     * Set by the time field that was tapped, so the single shared picker's onDateSet knows whether
     * to write startDate or endDate.
     */
    private boolean isStart = false;

    private View control_keyboard;


    private TimePickerDialog currentTimePickerView;
    private String shop_id;
    private int pt_status;//1进行中  2未开始 3已结束
    /**
     * Values compared with pt_status, which initParams sets to -1 when the Intent carries no
     * status, matching none of them.
     */
    public static final int PT_STARTED = 1, PT_READY = 2, PT_STOPPED = 3;

    private ViewGroup rl_group_prompt;
    /**
     * Only ever copied from the loaded campaign; in create mode it stays 0.0 when sent.
     */
    private float firstDiscount;
    private SimpleMessageDialog simpleMessageDialog;
    /**
     * Limit read from the server, used as the purchase value when the form is read-only, because
     * et_purchase then holds text with a unit suffix that cannot be parsed.
     */
    private int buy_limit;
    private TextView purchase_number;
    private View purchase_setting;

    /**
     * Keeps isPurchase and the visibility of the limit row in step with the switch;
     * requestProductDetail detaches it while setting the switch from loaded data.
     */
    CompoundButton.OnCheckedChangeListener checkedChangeListener = new CompoundButton.OnCheckedChangeListener() {

        @Override
        public void onCheckedChanged(CompoundButton buttonView,
                                     boolean isChecked) {
            isPurchase = isChecked;
            rl_purchase.setVisibility(isPurchase ? View.VISIBLE : View.GONE);
        }
    };


    @Override
    protected void initView() {
        super.initView();
        // Must run first: edit_type, pt_status and product_id from the Intent decide the title,
        // button text, which request is made and whether inputs are locked.
        initParams();
        tv_start_time = (TextView) findViewById(R.id.tv_start_time);
        tv_end_time = (TextView) findViewById(R.id.tv_end_time);
        sc_view = (ScrollView) findViewById(R.id.sc_view);
        rl_purchase = (RelativeLayout) findViewById(R.id.rl_purchase);
        et_purchase = (EditText) findViewById(R.id.et_purchase);
        tv_control_keyboard = findViewById(R.id.tv_control_keyboard);
        control_keyboard = findViewById(R.id.control_keyboard);
        purchase_setting = findViewById(R.id.purchase_setting);
        purchase_number = (TextView) findViewById(R.id.purchase_number);
        buyGroupSkuListView = (BuyGroupSkuListView) findViewById(R.id.lv_sku_list);
        et_group_number = (EditText) findViewById(R.id.et_group_number);
        sw_purchase = (ToggleButton) findViewById(R.id.sw_purchase);
        iv_product_icon = (SimpleDraweeView) findViewById(R.id.iv_product_icon);
        tv_product_dec = (TextView) findViewById(R.id.tv_product_dec);
        rl_group_prompt = (ViewGroup) findViewById(R.id.rl_group_prompt);
        btn_save = (TextView) findViewById(R.id.btn_save);

        tv_control_keyboard.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {

                com.cyneren.wfx.comm.commomUtil.Utils.hideKeyboard(GroupBuyDetailActivity.this);
            }

        });
        shop_id = ShopConfig.getInstance().getShopId();

        sw_purchase.setOnCheckedChangeListener(checkedChangeListener);
        // A single picker serves both time fields; its allowed range is fixed from the clock at
        // this moment.
        currentTimePickerView = initTimePicker();
        initTimeClickEvent(true, tv_start_time);
        initTimeClickEvent(false, tv_end_time);
        rl_group_prompt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Request code 3000 is read back in onActivityResult to pick up the edited
                // reminder and QR code; the flag tells that screen whether editing is allowed.
                UiHelper.startShopQRcodeActivity(GroupBuyDetailActivity.this, reminder, weiXinQrCode, isNotCanEdit(), 3000);
            }
        });
        setBtnClickEvent();
        // Button label depends on status: a running campaign offers an early end, one not started
        // offers saving, and a stopped one hides the button. Any other status keeps the layout's
        // label.
        if (edit_type != CREATE) {
            setTitleRes("拼团详情");

            switch (pt_status) {
                case PT_STOPPED:
                    btn_save.setVisibility(View.GONE);

                    break;
                case PT_STARTED:
                    btn_save.setText("立即结束");
                    break;
                case PT_READY:
                    btn_save.setText("保存");
                    break;
            }
        } else {
            setTitleRes("创建拼团");
        }
        requestProductDetail();

        // isNotCanEdit returns true when editing is allowed, so this block runs for running or
        // stopped campaigns and turns every input read-only.
        if (!isNotCanEdit()) {
            tv_start_time.setEnabled(false);
            tv_end_time.setEnabled(false);
            sw_purchase.setEnabled(false);
            findViewById(R.id.hide_line).setVisibility(View.GONE);
            btn_save.setBackgroundResource(R.drawable.bg_orange_border_white_bank);
            btn_save.setTextColor(getResources().getColor(R.color.color_button));


            // TYPE_NULL stops the soft keyboard from opening, so the loaded values can be seen but
            // not typed over.
            et_group_number.setInputType(InputType.TYPE_NULL);
            rl_purchase.setVisibility(View.GONE);
            et_purchase.setInputType(InputType.TYPE_NULL);
            purchase_setting.setVisibility(View.GONE);
            // Replaces the switch area with a fixed label; et_purchase in this state shows the
            // limit followed by a unit suffix (set in requestProductDetail).
            purchase_number.setText("已开启限购");
        }

    }


    protected int getContentViewRes() {
        return R.layout.view_buy_group;
    }


    /**
     * Routes the save button by mode: create mode posts a new campaign, a not-started campaign is
     * updated, and a running one asks for confirmation before being stopped.
     */
    private void setBtnClickEvent() {
        btn_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (edit_type != CREATE) {
                    switch (pt_status) {
                        case PT_STARTED:
                            simpleMessageDialog = new SimpleMessageDialog();
                            simpleMessageDialog.setCancel_title("否").setOk_title("是").setOnButtonsClickListener(new SimpleMessageDialog.OnButtonsClickListener() {
                                @Override
                                public void onCancel() {

                                }

                                @Override
                                public void onOk() {
                                    // On success the screen returns RESULT_OK so the caller can
                                    // refresh; failures fall through to the base callback and the
                                    // screen stays open.
                                    NetworkRepository.requestStopPinTuan(product_id, new BaseHttpCallBack<String>() {
                                        @Override
                                        public void onAfter() {
                                            super.onAfter();
                                            dismissLoadingDialog();
                                        }

                                        @Override
                                        public void onBefore(OkHttpRequest request) {
                                            super.onBefore(request);
                                            showLoadingDialog("");
                                        }

                                        @Override
                                        public void onError(Call call, Exception e) {
                                            super.onError(call, e);
                                        }

                                        @Override
                                        public void onResponse(String response) {
                                            super.onResponse(response);
                                            setResult(RESULT_OK);
                                            finish();
                                        }
                                    });
                                }
                            });
                            simpleMessageDialog.showDialogWithMessage(GroupBuyDetailActivity.this, "立即结束后，已开团的拼团仍可继续拼团，是否立即结束?");

                            break;
                        case PT_READY:
                            createCombinationGroup(false);
                            break;
                    }
                } else {
                    createCombinationGroup(true);
                }
            }
        });
    }

    /**
     * Checks the form in order and stops at the first failure with a toast; only a fully valid
     * form builds the request, which is then sent as a create or as an update of product_id.
     */
    private void createCombinationGroup(boolean isCreate) {
        String joinNum = et_group_number.getText().toString();
        if (TextUtils.isEmpty(joinNum)) {
            Toaster.show(JalvadorApplication.getInstance(), "成团人数不能为空");

        } else {
            // Reached only with a non-empty string; the member count must then be between 3 and
            // 100 inclusive, and a value out of range clears the field.
            int joinNumInt = Integer.parseInt(joinNum);

            long systemDate = getCurrentTime();
            if (joinNumInt < 3 || joinNumInt > 100) {
                et_group_number.setText("");
                Toaster.show(JalvadorApplication.getInstance(), "成团人数仅限3-100人内");
                return;
            } else if (startDate == 0) {
                Toaster.show(JalvadorApplication.getInstance(), "尚未选择开始时间");
                return;
            } else if (endDate == 0) {
                Toaster.show(JalvadorApplication.getInstance(), "尚未选择结束时间");
                return;
            } else if (startDate > endDate) {
                Toaster.show(JalvadorApplication.getInstance(), "开始时间不能晚于结束时间");
                return;
            } else if (startDate == endDate) {
                Toaster.show(JalvadorApplication.getInstance(), "开始时间不能等于结束时间");
                return;
            } else if (endDate < startDate) {
                Toaster.show(JalvadorApplication.getInstance(), "结束时间不能早于开始时间");
                return;
            } else if (startDate < systemDate / 1000 - 5 * 60) {
                // 开始时间早于当前时间5分钟以上不允许
                Toaster.show(JalvadorApplication.getInstance(), "开始时间已经晚于当前时间5分钟以上,请重新设置");
                return;
            }
            // 校验最大时间跨度为30天
            int dayCount = getDateDiffDays(endDate, startDate);
            if (dayCount > 30) {
                Toaster.show(JalvadorApplication.getInstance(), "结束时间必须在开始时间以后的30天内");
                return;
            }

            // The SKU list view judges the group prices itself; this only aborts on a true result
            // and shows no message of its own.
            if (buyGroupSkuListView.isRetailPriceOutOfRange()) {
                return;
            }
            int purchase = 0;
            if (isPurchase) {
                if (TextUtils.isEmpty(et_purchase.getText().toString())) {
                    Toaster.show(JalvadorApplication.getInstance(), "限购数量不能为空");
                    return;
                } else {
                    // When editing is allowed the typed number is parsed; otherwise the server's
                    // buy_limit is used, since the field text then carries a suffix. Either way
                    // the value must be from 1 to 20.
                    if (isNotCanEdit()) {
                        purchase = Integer.parseInt(et_purchase.getText().toString());
                    } else {
                        purchase = buy_limit;
                    }
                }


                if (purchase < 1 || purchase > 20) {
                    Toaster.show(JalvadorApplication.getInstance(), "限购数量仅限1-20内");
                    return;
                }
            }


            HttpCreateGroupBuyBean httpCreateGroupBean = new HttpCreateGroupBuyBean();
            {
                httpCreateGroupBean.setBuy_limit(purchase);

                httpCreateGroupBean.setSupplier_id(productBean.getSupplier_id());
                httpCreateGroupBean.setTeam_id(team_id);// 团组id
                httpCreateGroupBean.setProduct_id(productBean.getProduct_id());

                httpCreateGroupBean.setShop_id(shop_id);
                httpCreateGroupBean.setShop_type("self");

                httpCreateGroupBean.setTitle(productBean.getTitle());
                // Both times go out in seconds exactly as stored, with no further conversion.
                httpCreateGroupBean.setStart_time(startDate);// 开始时间  精确到秒, 时间戳类型
                httpCreateGroupBean.setEnd_time(endDate); //结束时间,  精确到秒, 时间戳类型, 结束时间距离开始时间不能大于30天
                httpCreateGroupBean.setFirst_discount(firstDiscount); //首团优惠
                httpCreateGroupBean.setJoin_num(joinNumInt); //成团人数   不能超过100人
                // Pooling of orders is always sent as disabled (0) from this screen.
                httpCreateGroupBean.setAllow_collect(0); //拼团是否允许集单
                httpCreateGroupBean.setSku_arr(parseSkuList()); // 拼团sku价格列表

                httpCreateGroupBean.setSucc_qr_code(weiXinQrCode);
                httpCreateGroupBean.setSucc_reminder(reminder);
            }
            if (isCreate) {
                requestCreatePTProduct(httpCreateGroupBean);

            } else {
                requestUpdatePTInfo(httpCreateGroupBean);

            }
        }
    }

    //计算开始时间和结束时间相关天数
    private int getDateDiffDays(long start, long end) {
        // Integer division by 86400 seconds truncates partial days. A span of 2,674,800 s (30 days
        // 23 hours) gives 30 and passes the 30-day check, while 2,678,400 s (31 days) gives 31 and
        // fails.
        return (int) Math.abs((start - end) / (24 * 60 * 60)); // 用时间戳算时间间隔
    }

    /**
     * Turns each SKU into a request entry holding its id and group price. It returns null, not an
     * empty list, when skuBeanList is empty.
     */
    private List<PTProductDetailBean.CreateSku> parseSkuList() {
        List<PTProductDetailBean.CreateSku> createSkus = null;

        if (Utils.isListNotEmpty(skuBeanList)) {
            createSkus = new ArrayList<PTProductDetailBean.CreateSku>(skuBeanList.size());
            for (SkuBean skuBean : skuBeanList) {
                PTProductDetailBean.CreateSku createSku = new PTProductDetailBean.CreateSku();
                createSku.price = skuBean.getPt_price();
                createSku.sku_id = skuBean.getSku_id();

                createSkus.add(createSku);
            }
        }


        return createSkus;
    }

    /**
     * Finds the lowest group price by parsing each pt_price; -1.0 marks "no value yet". For prices
     * 12.5 and 9.9 it returns "9.9"; for an empty list it returns "-1.0".
     */
    private String getMinSkuPrice() {
        double result = -1.0;
        for (SkuBean skuBean : skuBeanList) {
            double price = Utils.str2Double(skuBean.getPt_price());
            if (result == -1.0 || price < result) {
                result = price;
            }
        }
        return String.valueOf(result);
    }


    /**
     * 请求商品详情
     */
    private void requestProductDetail() {
        // The button stays hidden until data has loaded; refreshUI decides whether to show it
        // again.
        btn_save.setVisibility(View.GONE);
        if (edit_type != CREATE) {
            // 通过拼团id获取商品详情
            NetworkRepository.requestPtProductDetail(product_id, new BaseHttpCallBack<HttpPTProductBean>() {
                @Override
                public void onAfter() {
                    super.onAfter();
                    dismissLoadingDialog();
                }

                @Override
                public void onBefore(OkHttpRequest request) {
                    super.onBefore(request);
                    showLoadingDialog("");
                }

                @Override
                public void onError(Call call, Exception e) {
                    super.onError(call, e);
                }

                @Override
                public void onResponse(HttpPTProductBean response) {
                    super.onResponse(response);
                    // 商品详情
                    PTProductDetailBean productDetailBean = response.getPt_product();

                    productBean = productDetailBean.getProduct();
                    // A limit of 0 means none is set, and then the switch keeps its default state.
                    if (productDetailBean.getBuy_limit() != 0) {
                        // Removes the listener so that setChecked does not fire it; the state it
                        // would set (row visible, isPurchase true) is applied explicitly just
                        // below.
                        sw_purchase.setOnCheckedChangeListener(null);
                        sw_purchase.setChecked(true);
                        sw_purchase.setOnCheckedChangeListener(checkedChangeListener);

                        rl_purchase.setVisibility(View.VISIBLE);
                        buy_limit = productDetailBean.getBuy_limit();
                        et_purchase.setText(isNotCanEdit() ? String.valueOf(productDetailBean.getBuy_limit()) : String.valueOf(productDetailBean.getBuy_limit() + "件/人"));
                        isPurchase = true;

                    }
                    et_group_number.setText(String.valueOf(productDetailBean.getJoin_num()));
                    startDate = productDetailBean.getStart_time();
                    endDate = productDetailBean.getEnd_time();
                    firstDiscount = productDetailBean.getFirst_discount();

                    // Server times are in seconds, and Date expects milliseconds, hence the
                    // multiplication by 1000.
                    tv_start_time.setText(getTime(new Date(startDate * 1000)));
                    tv_end_time.setText(getTime(new Date(endDate * 1000)));
                    reminder = productDetailBean.getSucc_reminder();
                    weiXinQrCode = productDetailBean.getSucc_qr_code();
                    skuBeanList.addAll(parseSkuBean(productDetailBean));
                    refreshUI();
                }
            });
        } else {
            // 通过商品id获取商品详情
            showLoadingDialog("");
            NetworkRepository.requestBProductDetail(product_id, new BaseHttpCallBack<HttpShopProductBean>() {
                @Override
                public void onBefore(OkHttpRequest request) {
                    super.onBefore(request);
                    showLoadingDialog("");
                }

                @Override
                public void onAfter() {
                    super.onAfter();
                    dismissLoadingDialog();
                }

                @Override
                public void onError(Call call, Exception e) {
                    super.onError(call, e);
                    showToast("获取数据失败，请关闭页面，再重新打开");
                }

                @Override
                public void onResponse(HttpShopProductBean response) {
                    super.onResponse(response);
                    productBean = response.b_product.product;

                    // Product SKUs carry their price on the wrapper entry, so it is copied onto
                    // each SkuBean before the bean is added to the list.
                    if (Utils.isListNotEmpty(response.b_product.sku_arr)) {

                        for (Product_Arr.SkuArrBean skuArrBean : response.b_product.sku_arr) {
                            SkuBean skuBean = skuArrBean.getSku();
                            skuBean.setPrice(skuArrBean.getPrice());
                            skuBeanList.add(skuBean);
                        }
                    }
                    refreshUI();

                }
            });
        }


    }

    /**
     * Copies each campaign entry's price into pt_price of the nested SkuBean, which is the field
     * the list and the request read. It iterates getSku_arr() without a null check.
     */
    private List<SkuBean> parseSkuBean(PTProductDetailBean productDetailBean) {
        List<SkuBean> skuBeans = new ArrayList<>();
        List<PSkuBean> pSkuBeanList = productDetailBean.getSku_arr();

        for (PSkuBean pSkuBean : pSkuBeanList) {
            SkuBean skuBean = pSkuBean.getSku();
            skuBean.setPt_price(pSkuBean.getPrice());
            skuBeans.add(skuBean);
        }
        return skuBeans;
    }

    private int lastPositionY = 0;
    private boolean isShowKeyboard = false;

    /**
     * Fills the header from productBean and hands the SKU list to the list view. The list view
     * becomes read-only when editing is not allowed, and gets a separate create-mode flag.
     */
    private void refreshUI() {

        if (Utils.isListNotEmpty(productBean.getPhoto_arr())) {
            // Only the first photo is shown, with its URL passed through the image helper at a
            // 48dp size for the thumbnail.
            Uri uri = Utils.parseStr2Uri(Utils.qiniuUrlProcess(productBean.getPhoto_arr().get(0).getUrl(), Utils.dp2px(this, 48)));
            iv_product_icon.setImageURI(uri);

        }
        tv_product_dec.setText(productBean
                .getTitle());

        if (Utils.isListNotEmpty(productBean.getSku_arr())) {
            // Adds the product's own SKUs after any already in skuBeanList from the loaded
            // response.
            skuBeanList.addAll(productBean.getSku_arr());
        }
        buyGroupSkuListView.setDataSource(skuBeanList, !isNotCanEdit(), edit_type == CREATE);

        // The button is shown in create mode and for any campaign that has not stopped.
        if (edit_type == CREATE || pt_status != PT_STOPPED) {
            btn_save.setVisibility(View.VISIBLE);
        } else {
            btn_save.setVisibility(View.GONE);
        }
        sc_view.smoothScrollTo(0, 0);

        // 根据保存按钮在屏幕上的位移判断软键盘的弹出与收起
        btn_save.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {


                    @Override
                    public void onGlobalLayout() {
                        int[] location = new int[2];
                        btn_save.getLocationOnScreen(location);
                        boolean isOpenKeyBoard = false;
                        // A zero lastPositionY means no earlier position is known, so the first
                        // pass only records the current one.
                        if (lastPositionY != 0) {

                            // A positive diff means the button moved up the screen. For example,
                            // last 1800 and now 1200 gives 600, which is over 350, so
                            // onHideKeyBoard runs; last 1200 and now 1800 gives -600, so
                            // onShowKeyBoard runs.
                            int diff = lastPositionY - location[1];

                            if (diff > 350) {
                                onHideKeyBoard();
                                isOpenKeyBoard = true;
                            } else if (diff <= -350) {
                                onShowKeyBoard();

                            }
                        }
                        if (lastPositionY != 0 && isOpenKeyBoard != isShowKeyboard) {

                            if (buyGroupSkuListView != null) {
                                if (!isOpenKeyBoard) {
                                    buyGroupSkuListView.checkCurrentInputPrice();
                                    isShowKeyboard = isOpenKeyBoard;
                                }
                            }
                        }
                        lastPositionY = location[1];
                    }
                });
    }

    /**
     * Called when the button rises: it hides the save button, shows the bar that closes the
     * keyboard, and tells the SKU list. The visibility check keeps repeated layout passes from
     * doing this twice.
     */
    private void onHideKeyBoard() {
        if (btn_save.getVisibility() != View.GONE) {
            btn_save.setVisibility(View.GONE);

            control_keyboard.setVisibility(View.VISIBLE);

            buyGroupSkuListView.setShowKeyBoard(true);

        }
    }

    /**
     * Called when the button drops back: it restores the save button, checks the price being
     * typed, hides the close bar and resets the list's keyboard flag. The visibility check makes
     * repeated passes do nothing.
     */
    private void onShowKeyBoard() {
        if (btn_save.getVisibility() != View.VISIBLE) {
            btn_save.setVisibility(View.VISIBLE);
            if (buyGroupSkuListView != null) {
                buyGroupSkuListView.checkCurrentInputPrice();

                control_keyboard.setVisibility(View.GONE);

                buyGroupSkuListView.setShowKeyBoard(false);
            }

        }
    }

    /**
     * 创建拼团
     */
    private void requestCreatePTProduct(final HttpCreateGroupBuyBean httpCreateGroupBuyBean) {
        NetworkRepository.requestCreatePTProduct(httpCreateGroupBuyBean, new BaseHttpCallBack<String>() {
            @Override
            public void onAfter() {
                super.onAfter();
                dismissLoadingDialog();
            }

            @Override
            public void onBefore(OkHttpRequest request) {
                super.onBefore(request);
                showLoadingDialog("");
            }

            @Override
            public void onError(Call call, Exception e) {
                super.onError(call, e);
            }

            @Override
            public void onResponse(String response) {
                super.onResponse(response);
                try {
                    // Reads the new campaign id from the JSON reply; optString returns an empty
                    // string if the key is missing. The id is put on the request bean before the
                    // success page opens.
                    JSONObject jsonObject = new JSONObject(response);
                    String pt_product_id = jsonObject.optString("pt_product_id");
                    httpCreateGroupBuyBean.setPt_product_id(pt_product_id);
                    // The first product photo is passed when there is one; otherwise an empty url
                    // is passed.
                    String photoUrl = Utils.isListNotEmpty(productBean.getPhoto_arr()) ? productBean.getPhoto_arr().get(0).getUrl() : "";
                    // The lowest group price is passed as a string, so an empty SKU list would
                    // send "-1.0".
                    UiHelper.startCreatePTProductSuccessPage(GroupBuyDetailActivity.this, httpCreateGroupBuyBean, getMinSkuPrice(), photoUrl);

                } catch (JSONException e) {
                    // A reply that is not valid JSON is only logged; the screen neither moves on
                    // nor shows a message.
                    e.printStackTrace();
                }
            }
        });
    }

    private void requestUpdatePTInfo(HttpCreateGroupBuyBean httpCreateGroupBuyBean) {
        // Updates the campaign identified by product_id with the rebuilt bean; success closes the
        // screen with RESULT_OK.
        NetworkRepository.requestUpdatePinTuranInfo(product_id, httpCreateGroupBuyBean, new BaseHttpCallBack<String>() {
            @Override
            public void onAfter() {
                super.onAfter();
                dismissLoadingDialog();
            }

            @Override
            public void onBefore(OkHttpRequest request) {
                super.onBefore(request);
                showLoadingDialog("");
            }

            @Override
            public void onError(Call call, Exception e) {
                super.onError(call, e);
            }

            @Override
            public void onResponse(String response) {
                super.onResponse(response);
                setResult(RESULT_OK);
                finish();
            }
        });
    }


    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 3000:
                // A null Intent leaves the current reminder and QR code unchanged.
                if (data == null) {
                    return;
                }
                reminder = data
                        .getStringExtra("reminder");
                weiXinQrCode = data
                        .getStringExtra("weixin_qrcode");
                break;
            case 3001:
                // Request code 3001 closes this screen with RESULT_OK, passing the outcome on to
                // this screen's caller.
                setResult(RESULT_OK);
                finish();
                break;
        }
    }


    public static final int CREATE = 2;
    public static final int DETAIL = 3;

    private void initParams() {
        Intent intent = getIntent();
        // With no Intent, the field defaults stay: empty ids, DETAIL mode and status 0.
        if (intent == null) return;

        team_id = intent.getStringExtra("key_team_id");
        product_id = intent.getStringExtra("key_product_id");
        // A missing extra yields 0 for edit_type and -1 for pt_status, neither of which matches a
        // named constant.
        edit_type = intent.getIntExtra("edit_type", 0);
        pt_status = intent.getIntExtra("pt_status", -1);


    }

    @Override
    public void onResponseFail(String url, int httpCode, String errorMessage) {
        super.onResponseFail(url, httpCode, errorMessage);
        // Clears the loading dialog on any failed response and shows the server's message only
        // when it is non-empty.
        dismissLoadingDialog();

        if (!(TextUtils.isEmpty(errorMessage))) {
            showToast(errorMessage);
        }
    }

    @Override
    public void onResponseSuccess(int id, String result) {
        super.onResponseSuccess(id, result);
        dismissLoadingDialog();
        switch (id) {
            // Response id 1002 carries a product JSON; it is parsed with fastjson and replaces
            // productBean before the form is refreshed.
            case 1002:
                HttpProductBean httpProDetailBean = JSON.parseObject(result,
                        HttpProductBean.class);
                productBean = httpProDetailBean.getProduct();
                refreshUI();

                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }

    private TimePickerDialog initTimePicker() {
        // 40 years of 365 days in milliseconds: 40 × 31,536,000,000 = 1,261,440,000,000.
        long fortyYears = 1261440000000L;
        long timeNow = getCurrentTime();
        // The picker allows dates only from the moment it was built up to 40 years later, and
        // opens on that moment; both time fields share this instance.
        TimePickerDialog mDialogAll = new TimePickerDialog.Builder()
                .setCallBack(this)
                .setCancelStringId("取消")
                .setSureStringId("确定")
                .setTitleStringId("日期选择")
                .setYearText("年")
                .setMonthText("月")
                .setDayText("日")
                .setHourText("时")
                .setMinuteText("分")
                .setCyclic(false)
                .setMinMillseconds(timeNow)
                .setMaxMillseconds(timeNow + fortyYears)
                .setCurrentMillseconds(timeNow)
                .setThemeColor(getResources().getColor(R.color.color_f3))
                .setType(Type.ALL)
                .setWheelItemTextNormalColor(getResources().getColor(R.color.timetimepicker_default_text_color))
                .setWheelItemTextSelectorColor(getResources().getColor(R.color.color_button))
                .setWheelItemTextSize(13)
                .build();
        return mDialogAll;
    }

    private long getCurrentTime() {
        // Returns milliseconds; callers comparing it with startDate must divide by 1000.
        return System.currentTimeMillis() - 0;
    }

    private boolean isNotCanEdit() {
        // Despite its name, this returns true when the form may be edited: always in create mode,
        // and otherwise only for a campaign that has not started.
        return (!(edit_type == CREATE) && pt_status == PT_READY) || edit_type == CREATE;
    }

    private void initTimeClickEvent(final boolean isStartTime, final TextView textView) {
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isStart = isStartTime;
                // An end time cannot be picked before a start time exists; the toast says so and
                // no picker opens.
                if (!isStart && startDate == 0) {
                    showToast("请先设置开始时间");
                    return;
                }

                long currentTime = isStart ? startDate : endDate;

                // Stored seconds are turned back into milliseconds for the picker; 0 (not chosen)
                // is passed through unchanged.
                if (currentTime != 0) {
                    currentTime *= 1000;
                }
                currentTimePickerView.setCurrentTime(currentTime);

                currentTimePickerView.show(getSupportFragmentManager(), "all");

                com.cyneren.wfx.comm.commomUtil.Utils.hideKeyboard(GroupBuyDetailActivity.this);
            }
        });
    }

    /**
     * Formats in the device's default time zone as year-month-day hour:minute; a new formatter is
     * built on each call.
     */
    public static String getTime(Date date) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        return format.format(date);
    }

    @Override
    public void onDateSet(TimePickerDialog timePickerView, long millseconds) {
        Date date = new Date(millseconds);

        // The picker gives milliseconds; dividing by 1000 stores seconds, the unit the request and
        // the validation expect.
        if (isStart) {
            tv_start_time.setText(getTime(date));
            startDate = millseconds / 1000;
        } else {
            endDate = millseconds / 1000;
            tv_end_time.setText(getTime(date));
        }

        timePickerView.dismiss();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Closes the stop confirmation dialog if one was created, so it does not outlive the
        // screen.
        if (simpleMessageDialog != null) {
            simpleMessageDialog.dismissDiaLog();
        }
    }
}

/*
 * Drives a chat screen's input bar: a text box with an IME send action and a send label, a switch
 * to hold-to-talk voice recording, and one panel that shows either emoji pages or a grid of chat
 * actions. Clicks, touches, focus and editor events all land on this one listener object, which
 * changes view visibility and passes the user's choices to an InputbarDelegate. The emoji adapter
 * and ChatSplitPage's action grid take turns on the same ViewPager, with layoutType recording
 * which one was last bound and isOpen tracking whether the panel is shown. Voice capture runs
 * through an AudioRecordTask that is given sendFileHandler, and the team role and the banned flags
 * decide who may record. A second constructor wires only the hold-to-record part onto a given
 * button.
 */
package com.cyneren.wfx.comm;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.AnimationDrawable;
import android.os.Build;
import android.os.Handler;
import android.os.SystemClock;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.format.Time;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalvador.comm.ResourceUtils;
import com.jalvador.comm.ShopConfig;
import com.jalvador.comm.ErrorUtils;
import com.jalvador.comm.Toaster;
import com.cyneren.wfx.R;
import com.cyneren.wfx.application.JalvadorApplication;
import com.cyneren.wfx.bean.TeamMember.TeamMember;
import com.cyneren.wfx.bean.chat.ChatExendedBean;
import com.cyneren.wfx.module.view.adapter.FaceCategoryAdapter;
import com.cyneren.wfx.module.view.adapter.OnOperationListener;
import com.cyneren.wfx.module.view.adapter.chat.ChatActionGridAdapter;
import com.cyneren.wfx.module.view.adapter.chat.ChatActionModel;
import com.cyneren.wfx.module.view.widget.ChatSplitPage;
import com.cyneren.wfx.module.view.widget.CirclePageIndicator;
import com.cyneren.wfx.module.view.widget.PagerSlidingTabStrip;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Implements the listener interfaces itself, so onClick, onTouch and onEditorAction check the
 * source view id, and onFocusChange checks the view, before acting; callbacks it has no use for
 * are left with empty bodies.
 */
public class InputBar implements View.OnClickListener, View.OnTouchListener, TextView.OnEditorActionListener,
        TextWatcher, View.OnFocusChangeListener, ViewPager.OnPageChangeListener,AdapterView.OnItemClickListener,
        StretchAnimation.AnimationListener,View.OnKeyListener{
    /**
     * Minimum gap in milliseconds between accepted action-grid clicks, measured from the previous
     * click whether or not that click was accepted.
     */
    private static final long MIN_CLICK_INTERVAL = 1000;
    public static final String TAG = InputBar.class.getSimpleName();
    /**
     * Values for layoutType: FACE means the shared pager was last given the emoji adapter, MORE
     * means the action grid was set up for it.
     */
    public static final int LAYOUT_TYPE_HIDE = 0;
    public static final int LAYOUT_TYPE_FACE = 1;
    public static final int LAYOUT_TYPE_MORE = 2;
    public static final int COLUM_COUNT = 4;
    /**
     * Role codes written by convertTeamMemberToRole; 2 and 3 count as team head in isTeamHead and
     * so get past the banned checks on recording.
     */
    public static final int CHAT_USER__ROLE_ADMINE = 2;
    public static final int CHAT_USER_ROLE_MANAGER = 3;
    public static final int CHAT_USER_ROLE_NORMAL = 4;
    public static final int NO_POINT_SIZE = 1;
    /**
     * elapsedRealtime of the last action-grid click, updated on every click, including the ones
     * dropped as too quick.
     */
    private  long lastClickTime =0;
    /**
     * Set from the start of a recording until the recording is stopped; a new press on the talk
     * button is refused while it is non-null.
     */
    private AudioRecordTask mAudioRecordTask;
    /**
     * Duration in milliseconds given to the panel's StretchAnimation.
     */
    private static final long SHOWVOICEINPUT_TIME=350;



    /**
     * Last list passed to setFaceData, kept so that changeLayout can rebuild the emoji adapter
     * with the same data.
     */
    private List<String> mFaceData;
    /**
     * Built with the no-argument Handler constructor, so it posts to the looper of the thread that
     * creates the InputBar; the runnables it posts change views, so that thread must be the main
     * thread.
     */
    private Handler uiHandler = new Handler();

    /**
     * extraInputEnabled picks the branch taken in updateExtraInputButton and starts as false.
     */
    boolean voiceInputEnabled = true;
    boolean extraInputEnabled = false;
    /**
     * 聊天面板 按钮
     */
    private ImageButton btn_voice_input, btn_open_expression, btn_popup;
    private Typeface emojitf;
    /** 文本输入框 */
    private EditText et_input;
    /** 按下说话 */
    private TextView btn_push_to_talk;
    /** 输入文本时候的发送 */
    private TextView tv_send_exper;
    private ProgressBar pb_processing;
    private ImageView audio_recording;
    private TextView tv_recording_status;
    /** 整个聊天输入栏 */
    private ViewGroup vg_text_input, vg_push_to_talk_input;
    /** scroll方式表情view */
    private PagerSlidingTabStrip mFaceTabs;
    private ViewGroup rl_actions, rl_export_tool;
    /** 录音 */
    private RelativeLayout rl_audio_recorder_container;

    /**
     * Builds and pages the chat-action grid on the same ViewPager that the emoji adapter uses.
     */
    private ChatSplitPage chatSplitPage;
    private FragmentActivity activity;
    /** 表情包列表 */
    private ViewPager grid_actions;
    private CirclePageIndicator chat_action_indicator;
    /** 显示更多效果动画 */
    private StretchAnimation action_stretchAnimation = null;
    private FaceCategoryAdapter faceCategoryAdapter;// 表情栏适配器
    private OnOperationListener listener;
    /**
     * Whether the shared panel container is shown; openView sets it, closeSelectedView clears it,
     * and it decides the popup button's icon.
     */
    private boolean isOpen = false;
    private View inputBarView;
    private boolean keyDel = false;
    private InputbarDelegate delegate;
    private View rootView;
    private boolean isBanned;
    private boolean isTeamBanned;
    /**
     * Passed to each AudioRecordTask; when it is null, startAudioRecording does nothing.
     */
    private Handler sendFileHandler;
    /**
     * Starts at 1, which matches none of the role constants, so isTeamHead stays false until
     * setRole or convertTeamMemberToRole runs.
     */
    private int role = 1;

    public static final int SINGLE_CHAT = 1;
    /**
     * Starts as FACE, so the first popup-button click always rebuilds the action models before the
     * panel opens.
     */
    private int layoutType = LAYOUT_TYPE_FACE;


    /**
     * Receives what the user asks for: the text to send and each choice picked in the action grid.
     */
    public interface InputbarDelegate {
        /** 发送输入框中的文字 */
        void sendTextByInputBar(String msg);
        void selectCamera();
        void sendImage();
        /** 群公告 */
        void selectNotice();
        /** 订单查询 */
        void orderQuery();

        void sendVideo();
        void sendAudio();
        void onTextDelete(int count, int delType);
        void selectRedPacket();
        void selectForwardProduct();
        void selectDynamic();

        /** 连接店长 */
        void contactTeamHead();
        /** 邀请好友*/
        void addMember();

        /** 处理其他类型*/
        void onOther(String actionType, String actionParam);
    }

    /**
     * activity is assigned before initViews because initViews builds the emoji adapter from the
     * activity's fragment manager; delegate can be set afterwards because view setup never calls
     * it.
     */
    public InputBar(View rootView, FragmentActivity activity, Handler sendFileHandler, InputbarDelegate delegate) {
        this.sendFileHandler = sendFileHandler;
        this.activity = activity;
        setRootView(rootView);
        initViews(rootView);
        this.delegate = delegate;
        //锤子手机以外才设置表情字体
        if(!"smartisan".equals(Build.MANUFACTURER)){
            // A missing or unreadable font asset throws here; the exception is swallowed and the
            // text box keeps its default typeface.
            try {
                emojitf = Typeface.createFromAsset(rootView.getContext().getAssets(), "fonts/emoji.ttf");
                if(emojitf!=null)
                    et_input.setTypeface(emojitf);
            }catch(Exception e){
            }
        }

    }

    /**
     * The older screens' voice-recorder use: holding recordButton records a clip, shown in the
     * recorder overlay (R.id.rl_audio_recorder_container) inside recorderView; the finished file
     * (what 1000) or a failure (what 1001) goes to sendFileHandler.
     */
    public InputBar(View recordButton, ViewGroup recorderView, Handler sendFileHandler) {
        this.sendFileHandler = sendFileHandler;
        rl_audio_recorder_container = (RelativeLayout) recorderView.findViewById(R.id.rl_audio_recorder_container);
        if (rl_audio_recorder_container != null) {
            audio_recording = (ImageView) rl_audio_recorder_container.findViewById(R.id.iv_audio_recording);
            pb_processing = (ProgressBar) rl_audio_recorder_container.findViewById(R.id.pb_processing);
            tv_recording_status = (TextView) rl_audio_recorder_container.findViewById(R.id.tv_recording_status);
            setRlAudioRecorderContainerVisible(View.GONE);
        }
        // Returning true on ACTION_DOWN keeps the rest of the gesture coming to this listener, so
        // the matching up or cancel arrives. A press is refused while an earlier task is still
        // set, or when the layout has no recorder overlay.
        recordButton.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    if (mAudioRecordTask != null || rl_audio_recorder_container == null) {
                        return false;
                    }
                    startAudioRecording();
                    return true;
                } else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
                    // Up and cancel always call stop, and stopAudioRecording then chooses between
                    // finishing the clip and the too-short path.
                    stopAudioRecording();
                }
                return false;
            }
        });
    }

    /**
     * Looks up the bar's views in rootView, makes this object their listener and sets up the text
     * box for a single-line send action. It needs activity to be set and the layout to hold these
     * ids, because most of the looked-up views are used without null checks.
     */
    private void initViews(View rootView) {
        Context mContext = rootView.getContext();

        // Heights read from dimens set the range of the panel's stretch animation, which runs for
        // SHOWVOICEINPUT_TIME ms with an accelerating curve.
        int maxHeight = (int) rootView.getResources().getDimension(R.dimen.chat_input_max_margin_bottom);
        int minHeight = (int) rootView.getResources().getDimension(R.dimen.chat_input_min_margin_bottom);
        action_stretchAnimation = new StretchAnimation(minHeight, maxHeight, SHOWVOICEINPUT_TIME);
        action_stretchAnimation.setOnAnimationListener(this);
        action_stretchAnimation.setInterpolator(new AccelerateInterpolator());
        inputBarView = rootView.findViewById(R.id.frame_inputbar);
        setGuestMenuSwitchVisibility(View.VISIBLE);
        setGuestMenuInputVisibility(View.GONE);


        vg_text_input = (ViewGroup) inputBarView.findViewById(R.id.vg_text_input);

        rl_actions = (ViewGroup) rootView.findViewById(R.id.rl_actions);
        grid_actions = (ViewPager) rootView.findViewById(R.id.vp_action);
        rl_export_tool = (ViewGroup) rootView.findViewById(R.id.rl_export_tool);
        tv_send_exper = (TextView) rootView.findViewById(R.id.tv_send_exper);
        btn_voice_input = (ImageButton) rootView.findViewById(R.id.btn_voice_input);
        chat_action_indicator = (CirclePageIndicator) rootView.findViewById(R.id.chat_action_indicator);
        btn_open_expression = (ImageButton) rootView.findViewById(R.id.btn_chat_expression);
        btn_popup = (ImageButton) rootView.findViewById(R.id.btn_chat_popup);

        et_input = (EditText) rootView.findViewById(R.id.et_chat_input);
        btn_push_to_talk = (TextView) rootView.findViewById(R.id.btn_push_to_talk);
        mFaceTabs = (PagerSlidingTabStrip) rootView.findViewById(R.id.toolbox_tabs);
        // Built with LAYOUT_TYPE_FACE to match the starting value of layoutType; changeLayout
        // replaces it later, and its listener is supplied afterwards through
        // setOnOperationListener.
        faceCategoryAdapter = new FaceCategoryAdapter(activity.getSupportFragmentManager(),LAYOUT_TYPE_FACE);
        vg_push_to_talk_input = (ViewGroup) rootView.findViewById(R.id.vg_push_to_talk_input);

        rl_audio_recorder_container = (RelativeLayout) rootView.findViewById(R.id.rl_audio_recorder_container);
        // The recorder overlay is optional in the layout, so its child views stay null when it is
        // absent; the talk button then starts no recording.
        if (rl_audio_recorder_container != null) {
            audio_recording = (ImageView) rl_audio_recorder_container.findViewById(R.id.iv_audio_recording);
            pb_processing = (ProgressBar) rl_audio_recorder_container.findViewById(R.id.pb_processing);
            tv_recording_status = (TextView) rl_audio_recorder_container.findViewById(R.id.tv_recording_status);
            setRlAudioRecorderContainerVisible(View.GONE);
        }

        btn_voice_input.setOnClickListener(this);
        btn_open_expression.setOnClickListener(this);
        btn_popup.setOnClickListener(this);
        // The talk button and the text box share onTouch; only the talk button's id is handled
        // there, and the false returned for the text box leaves its default touch handling in
        // place.
        btn_push_to_talk.setOnTouchListener(this);
        et_input.setOnEditorActionListener(this);
        et_input.addTextChangedListener(this);
        et_input.setOnFocusChangeListener(this);
        et_input.setOnClickListener(this);
        et_input.setOnTouchListener(this);
        tv_send_exper.setOnClickListener(this);
        grid_actions.setOnPageChangeListener(this);

        // A plain text class with the send IME option makes the keyboard offer a send action,
        // which onEditorAction turns into sendText.
        et_input.setInputType(InputType.TYPE_CLASS_TEXT);
        et_input.setImeActionLabel("发送", EditorInfo.IME_ACTION_SEND);
        et_input.setImeOptions(EditorInfo.IME_ACTION_SEND);
        et_input.setOnKeyListener(this);
        setBtnPopUpVisible(View.VISIBLE);
        vg_push_to_talk_input.setVisibility(View.GONE);


        // The action grid starts from the version stored in ShopConfig; updateChatExended later
        // replaces both the version and the buttons.
        chatSplitPage = new ChatSplitPage(mContext, grid_actions, chat_action_indicator,getVer_code());
       chatSplitPage.setOnItemClickListener(this);
    }


    /**
     * Reads the stored chat-action version from ShopConfig on every call, so it always reflects
     * the latest setVer_code.
     */
    public String getVer_code() {
        return ShopConfig.getInstance().getChatActionItemEnabled();
    }

    /**
     * Saves the version, then shows the "new" popup icon when ShopConfig has no opened mark for
     * that version; a click on the popup button sets that mark and restores the normal icon.
     */
    public void setVer_code(String version) {
        ShopConfig.getInstance().setChatActionItemEnabled(version);
        if(TextUtils.isEmpty(ShopConfig.getInstance().getChatActionOpened(version))){
            setBtnPopIsNew(true);
        }
    }


    public EditText getEt_input() {
        return et_input;
    }

    public void setTextInput(String input) {
        if (et_input != null) {
            et_input.setText(input);
        }
    }

    /**
     * Stores the version first, which may flag the popup button as new, and then hands the button
     * list to the grid.
     */
    public void updateChatExended(ChatExendedBean chatExended) {
       setVer_code(chatExended.getVersion());
        chatSplitPage.updateDataSource(chatExended.getButtons());
    }

    /**
     * Null-safe, and skips the call when the visibility already matches; both constructors use it
     * to start with the overlay hidden.
     */
    public void setRlAudioRecorderContainerVisible(int visibility) {
        if (rl_audio_recorder_container == null) {
            return;
        }
        if (rl_audio_recorder_container.getVisibility() != visibility) {
            rl_audio_recorder_container.setVisibility(visibility);
        }
    }
    private void setBtnSendVisible(int visibility) {
        return ;
    }


    /**
     * Runs after each edit of the text box and passes on the full current text.
     */
    public void afterTextChanged(Editable s) {

        updateExtraInputButton(s.toString());

    }

    @Override
    public void animationEnd(boolean opened) {

    }

    /**
     * Null-safe, and changes visibility only when it differs from the current one.
     */
    public void setBtnPopUpVisible(int visibility) {
        if (btn_popup == null) {
            return;
        }
        if (btn_popup.getVisibility() != visibility) {
            btn_popup.setVisibility(visibility);
        }
    }

    private void setBtnPushToTalkVisible(int visibility) {
        if (btn_push_to_talk == null) {
            return;
        }
        if (btn_push_to_talk.getVisibility() != visibility) {
            btn_push_to_talk.setVisibility(visibility);
        }
    }


    /**
     * With extraInputEnabled on, an empty box hides the popup button and any text shows it: typing
     * "a" shows btn_popup and deleting it hides the button again. Otherwise only setBtnSendVisible
     * is called, and its body returns at once, so nothing changes.
     */
    private void updateExtraInputButton(String text) {
        if (btn_popup == null) {
            return;
        }
        if (extraInputEnabled) {
            if (TextUtils.isEmpty(text)) {
                setBtnSendVisible(View.VISIBLE);
                setBtnPopUpVisible(View.GONE);
            } else {
                setBtnSendVisible(View.GONE);
                setBtnPopUpVisible(View.VISIBLE);
            }
        } else {
            setBtnSendVisible(View.VISIBLE);
        }
    }

    /**
     * Checks connectivity first; when offline it shows a toast with a send-failed note and leaves
     * the text in the box. Otherwise the box's whole text, which may be empty, goes to the
     * delegate, and the box is not cleared here.
     */
    private synchronized void sendText(final Context mContext) {
        if (!ErrorUtils.isNetworkAvailable(mContext)) {
            Toaster.showTextToast(mContext, ResourceUtils.getString(mContext, R.string.common_network_unavaiable) + ",消息发送失败");
        } else {
            delegate.sendTextByInputBar(et_input.getText().toString());
        }
    }

    public void setGuestMenuInputVisibility(int visibility) {

    }

    public void setGuestMenuSwitchVisibility(int visibility) {

    }

    /**
     * Focus on the text box or a tap on it closes the panel through here.
     */
    private void hideVoiceInput() {
        closeSelectedView();
    }

    /**
     * Null-safe; it passes no flags, so the hide is not limited to keyboards that were shown
     * implicitly.
     */
    protected void hideKeyboard() {
        if (et_input == null) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) et_input.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(et_input.getWindowToken(), 0);
    }

    /**
     * Returns this so calls can be chained; this flag, like the team flag, blocks recording in
     * onTouch unless the user is a team head.
     */
    public InputBar setBannd(boolean isBanned) {
        this.isBanned = isBanned;
        return this;
    }
    public boolean isBannd() {
        return isBanned;
    }
    public boolean isTeamBanned() {
        return isTeamBanned;
    }

    public void setTeamBanned(boolean isTeamBanned) {
        this.isTeamBanned = isTeamBanned;
    }

    /**
     * Assumes the recording image's background is an AnimationDrawable; any other background makes
     * the cast fail.
     */
    public void stopAudioRecordAnimation() {
        if (audio_recording == null) {
            return;
        }

        AnimationDrawable animationDrawable = (AnimationDrawable) audio_recording.getBackground();
        animationDrawable.stop();
    }

    private void startAudioRecordAnimation() {
        if (audio_recording == null) {
            return;
        }

        AnimationDrawable animationDrawable = (AnimationDrawable) audio_recording.getBackground();
        animationDrawable.start();
    }

    /**
     * Needs sendFileHandler and the overlay's child views. It resets the overlay to its listening
     * state (transparent, no status text, animation shown) and then creates a new task for this
     * recording. The task is run with the current time in milliseconds as its only argument.
     */
    private void startAudioRecording() {
        if (sendFileHandler == null) {
            return;
        }

        startAudioRecordAnimation();
        rl_audio_recorder_container.setBackgroundResource(R.color.transparent);
        tv_recording_status.setText("");
        pb_processing.setVisibility(View.GONE);
        audio_recording.setVisibility(View.VISIBLE);
        setRlAudioRecorderContainerVisible(View.VISIBLE);

        mAudioRecordTask = new AudioRecordTask(audio_recording.getContext(), sendFileHandler);
        Time t = new Time();
        t.setToNow();
        t.format("Y%m%d%H%M%S");

        mAudioRecordTask.execute(String.valueOf(System.currentTimeMillis()));
    }

    /**
     * After a real recording, the overlay switches to a processing state, and the task is stopped
     * one second later on a Timer thread; the field is cleared only then, so presses during that
     * second are refused. If the task is not recording, it is stopped at once, and if the overlay
     * was showing it is hidden with a too-short toast.
     */
    private synchronized void stopAudioRecording() {
        stopAudioRecordAnimation();
        if (mAudioRecordTask != null && mAudioRecordTask.isRecording()) {
            audio_recording.setVisibility(View.GONE);
            pb_processing.setVisibility(View.VISIBLE);
            rl_audio_recorder_container.setBackgroundResource(R.drawable.bg_black);
            tv_recording_status.setText("正在处理..");
            // Runs on the Timer's background thread, not on the UI thread.
            TimerTask _stopAudioRecordingTask = new TimerTask() {
                @Override
                public void run() {
                    synchronized (this) {
                        if (mAudioRecordTask != null) {
                            mAudioRecordTask.stopRecording();
                            mAudioRecordTask = null;
                        }
                    }
                }
            };

            Timer timer = new Timer();
            // Scheduled for the current time plus 1000 ms; each stop creates a new Timer.
            timer.schedule(_stopAudioRecordingTask, new Date(System.currentTimeMillis() + 1000));
        } else {
            if (mAudioRecordTask != null) {
                mAudioRecordTask.stopRecording();
                mAudioRecordTask = null;
            }
            if (rl_audio_recorder_container.getVisibility() == View.VISIBLE) {
                setRlAudioRecorderContainerVisible(View.GONE);
                Toaster.showTextToast(audio_recording.getContext(), "你说得太短了");
            }
        }
    }





    /**
     * Handles only the talk button: it enforces the ban rules and starts or stops recording as the
     * press goes down or ends.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
    boolean tag = true;
        if (v.getId() == R.id.btn_push_to_talk) {
            // 被禁言且不是团队负责人时无法录音
            if((isTeamBanned() && !isTeamHead()) || (isBannd() && !isTeamHead())){
                // When both flags are set, the toast shows the team-ban message.
                Toaster.showTextToast(isTeamBanned() ? JalvadorApplication.getInstance() : JalvadorApplication.getInstance(),
                        isTeamBanned()? JalvadorApplication.getInstance().getString(R.string.team_banned_notice) : JalvadorApplication.getInstance().getString(R.string.manager_banned_notice));
                return false;
            }

            // The pressed look is alpha 0.7, set once recording starts and put back to 1.0 on up
            // or cancel.
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                if (mAudioRecordTask != null || rl_audio_recorder_container == null) {
                    return false;
                }
                startAudioRecording();
                btn_push_to_talk.setAlpha((float) 0.7);
                return tag;
            } else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
                stopAudioRecording();
                btn_push_to_talk.setAlpha((float) 1.0);
               return false;
            } else {
                return false;
            }
        }
        return false;
    }



    /**
     * Marks the panel closed, resets the popup icon to the attachment icon and hides the panel
     * container.
     */
    public void closeSelectedView() {
        setOpen(false);
        switchBtnPopBG(isOpen());
        vg_push_to_talk_input.setVisibility(View.GONE);
    }


    /**
     * switchBtnPopBG also replaces the "new" icon whenever the panel opens or closes.
     */
    private void setBtnPopIsNew(boolean isNew) {
        if(isNew){
            btn_popup.setBackgroundResource(R.drawable.more_new_tip);
        }else {
            btn_popup.setBackgroundResource(R.drawable.ic_chat_attachment);
        }
    }

    /**
     * Gives the shared pager a fresh emoji adapter of the given type, attaches the stored
     * operation listener again and rebinds the last face data; the only call here passes
     * LAYOUT_TYPE_FACE.
     */
    private void changeLayout(int type) {
        faceCategoryAdapter=new FaceCategoryAdapter(activity.getSupportFragmentManager(),type);
        faceCategoryAdapter.setOnOperationListener(listener);
        layoutType=type;
        setFaceData(mFaceData);
    }

    public boolean isOpen() {
        return isOpen;
    }

    public void setOpen(boolean isOpen) {
        this.isOpen = isOpen;
    }

    /**
     * Close icon while the panel is open, attachment icon otherwise.
     */
    private void switchBtnPopBG(boolean isOpen) {
        if (isOpen) {
            btn_popup.setBackgroundResource(R.drawable.ic_chat_action_close);
        } else {
            btn_popup.setBackgroundResource(R.drawable.ic_chat_attachment);
        }
    }

    /**
     * Must be called after construction; the listener is kept so that changeLayout can attach it
     * to each new adapter.
     */
    public void setOnOperationListener(OnOperationListener listener) {
        this.listener = listener;
        faceCategoryAdapter.setOnOperationListener(listener);
    }

    public View getRootView() {
        return rootView;
    }

    public void setRootView(View rootView) {
        this.rootView = rootView;
    }

    public OnOperationListener getOnOperationListener() {
        return listener;
    }

    public int getRole() {
        return role;
    }


    /**
     * Manager is checked before owner, so a member who is both gets 3, and a member who is neither
     * gets 4. The result replaces role, which the popup click compares with the grid's current
     * role.
     */
    public void convertTeamMemberToRole(TeamMember teamMember) {
        int role = CHAT_USER_ROLE_NORMAL;
        if (teamMember.isManager()) {
            role = CHAT_USER_ROLE_MANAGER;
        } else if (teamMember.getIs_owner() == 1) {
            role = CHAT_USER__ROLE_ADMINE;
        }
        setRole(role);
    }

    public void setRole(int role) {
        this.role = role;
    }

    /** 刷新表情数据并绑定到ViewPager和Tab */
    public void setFaceData(List<String> faceData) {
        // A null list is treated as empty, so refresh and the size check below always receive a
        // list.
        if(faceData == null){
            faceData = new ArrayList<String>();
        }
        mFaceData=faceData;
        // Setting the adapter replaces whatever the pager held before, including the action grid.
        faceCategoryAdapter.refresh(faceData);
        grid_actions.setAdapter(faceCategoryAdapter);
        mFaceTabs.setViewPager(grid_actions);

        // Tabs hide in the action layout or when the list is empty: size 0 gives 0+1 < 2 and hides
        // them, while size 1 gives 2 and shows them.
        if(layoutType == LAYOUT_TYPE_MORE || (faceData.size()+1) < 2){
            mFaceTabs.setVisibility(View.GONE);
        }else {
            mFaceTabs.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Roles 2 (owner) and 3 (manager) count as team head; 4 and the starting value 1 do not.
     */
    private boolean isTeamHead() {
        return this.role == CHAT_USER__ROLE_ADMINE || this.role == CHAT_USER_ROLE_MANAGER;
    }

    /**
     * Hides the keyboard, then 80 ms later hides the emoji tool and posts the panel opening with
     * zero delay, so the opening runs on a later pass of the message queue; opening as non-emoji
     * puts the close icon on the popup button.
     */
    private void showActionView() {
        hideKeyboard();

        uiHandler.postDelayed(new Runnable() {
            public void run() {
                rl_export_tool.setVisibility(View.GONE);

                Runnable showAction = new Runnable() {
                    public void run() {
                    openView(false);
                    setBtnPushToTalkVisible(View.GONE);
                        et_input.setVisibility(View.VISIBLE);
                    btn_voice_input.setBackgroundResource(R.drawable.btn_voice_input);
                    }
                };

                uiHandler.postDelayed(showAction, 0L);

            }
        }, 80L);

    }
    /**
     * With isEmotion true the popup button keeps its attachment icon even though isOpen becomes
     * true; otherwise it shows the close icon.
     */
    private void openView(final boolean isEmotion) {
        vg_push_to_talk_input.setVisibility(View.VISIBLE);
        setOpen(true);
        switchBtnPopBG(isEmotion ? false : isOpen());
    }

    /**
     * closeSelectedView runs right away, while the switch to the talk button and the keyboard icon
     * follows 80 ms later on uiHandler.
     */
    private void showVoiceInput() {
        hideKeyboard();


            Runnable showAction = new Runnable() {
                public void run() {
                    setBtnPushToTalkVisible(View.VISIBLE);
                    et_input.setVisibility(View.GONE);
                    btn_voice_input.setBackgroundResource(R.drawable.chat_keyboard_selector);
                }
            };

       uiHandler.postDelayed(showAction, 80L);
        closeSelectedView();
    }

    /**
     * false closes the panel; true opens the action view, which simply stays open if it already
     * is.
     */
    public void switchActionMethod( boolean show) {
         if (!show) {
            closeSelectedView();
        } else {
            showActionView();
        }
    }

    /**
     * Decides by the talk button's visibility: visible means return to text at once and close the
     * panel, otherwise switch to voice.
     */
    private void switchInputMethod() {
        if (btn_push_to_talk.getVisibility() == View.VISIBLE) {
            btn_push_to_talk.setVisibility(View.GONE);
            et_input.setVisibility(View.VISIBLE);
            btn_voice_input.setBackgroundResource(R.drawable.btn_voice_input);
            closeSelectedView();
        } else {
            showVoiceInput();
        }
    }

    /**
     * Null-safe; it only enables or disables the box and does not change focus or the keyboard.
     */
    public void setTextInputEnabled(boolean isEnabled) {
        if (et_input == null) {
            return;
        }
        et_input.setEnabled(isEnabled);

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // Gaining focus on the text box closes the panel; losing focus does nothing.
        if(hasFocus && v.equals(et_input)){
            hideVoiceInput();
        }
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Only the send action from this box is consumed; any other action returns false and gets
        // the default handling.
        if ((v.getId() == R.id.et_chat_input) && (actionId == EditorInfo.IME_ACTION_SEND)) {
            sendText(v.getContext());
            return true;
        }
        return false;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {


    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        // 防止多次点击
        long currentTime= SystemClock.elapsedRealtime();
        long timeDiff=currentTime -lastClickTime;
        lastClickTime=currentTime;
        if(timeDiff < MIN_CLICK_INTERVAL)
            return;
        try {
            // The clicked cell's tag must be a ChatActionViewHolder; a failed cast or a null model
            // ends in the catch below, which logs it and ignores the click.
            ChatActionGridAdapter.ChatActionViewHolder  chatActionViewHolder= (ChatActionGridAdapter.ChatActionViewHolder) view.getTag();
            ChatActionModel chatActionModel=  chatActionViewHolder.chatActionModel;
            // 处理新类型
            if(!TextUtils.isEmpty(chatActionModel.getId())){
                switch (chatActionModel.getId()) {
                    case "camera":
                        delegate.selectCamera();
                        break;
                    case "photo":
                        delegate.sendImage();
                        break;
                    case "connectlead":
                        delegate.contactTeamHead();
                        break;
                    case "invitefriend":
                        delegate.addMember();
                        break;
                    case "publishgoods":
                        delegate.selectForwardProduct();
                        break;
                    case "publishtopic":
                        delegate.selectDynamic();
                        break;
                    case "publishnotice":
                        delegate.selectNotice();
                        break;
                    default:

                        if(!TextUtils.isEmpty(chatActionModel.getAction_type())){
                            delegate.onOther(chatActionModel.getAction_type(), chatActionModel.getAction_param()
                            );
                        }

                        break;
                }
            }

            // 处理老类型
            if(chatActionModel.getIs_new()==1){

                ShopConfig.getInstance().setChatActionItemOpened(chatActionModel.getId(),getVer_code());
                chatActionViewHolder.iv_new_tip.setVisibility(View.GONE);
            }
            // Dispatches on the string resource id of the action name; names that match no case do
            // nothing.
            switch (chatActionModel.getActionName()) {
                case R.string.chataction_picture:
                    delegate.sendImage();
                    break;
                case R.string.chataction_camera:
                    delegate.selectCamera();
                    break;
                case R.string.chataction_video:
                    delegate.sendVideo();
                    break;
                case R.string.chataction_contact_head:
                    delegate.contactTeamHead();
                    break;
                case R.string.chataction_notice:
                    delegate.selectNotice();
                    break;
                case R.string.chataction_dynamic:
                    delegate.selectDynamic();
                    break;
                case R.string.chataction_add_member:
                    delegate.addMember();
                    break;
                default:
                    break;
            }

        }catch (Exception e){
            e.printStackTrace();
        }

    }
    /**
     * Records whether the last key on the text box was delete; returning false leaves the key to
     * the default handling.
     */
    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_DEL) {
            keyDel = true;
        } else {
            keyDel = false;
        }
        return false;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            // Emoji button: 80 ms after hiding the keyboard it shows the emoji tool, puts the
            // faces back on the pager if the action layout was active, forces text mode and opens
            // the panel as emoji.
            case R.id.btn_chat_expression:
                hideKeyboard();
                uiHandler.postDelayed(new Runnable() {
                    public void run() {

                        rl_export_tool.setVisibility(View.VISIBLE);
                        if(layoutType != LAYOUT_TYPE_FACE){
                            changeLayout(LAYOUT_TYPE_FACE);
                        }

                        setBtnPushToTalkVisible(View.GONE);
                        et_input.setVisibility(View.VISIBLE);
                        btn_voice_input.setBackgroundResource(R.drawable.btn_voice_input);

                        openView(true);

                    }
                }, 80L);
                break;
            case R.id.btn_chat_popup:
                // Marks the current version's actions as opened, so the "new" icon goes away.
                if(!TextUtils.isEmpty(getVer_code())) {
                    ShopConfig.getInstance().setChatActionOpened(getVer_code());
                        setBtnPopIsNew(false);
                }
                boolean isOPen=false;
                // The grid is rebuilt when the pager was last set to faces or the role has
                // changed. If rebuilt while open, isOPen is true and the panel stays open with the
                // new content; if rebuilt while closed, !isOpen() opens it; if not rebuilt, the
                // click toggles the panel.
                if(layoutType == LAYOUT_TYPE_FACE || chatSplitPage.getCurrent_role() != this.role){
                    chatSplitPage.initChatActionModels(JalvadorApplication.instance,role);
                       layoutType=LAYOUT_TYPE_MORE;
                     if(isOpen()){
                         isOPen=true;
                     }else {
                         isOPen=false;
                     }
                }
                switchActionMethod( isOPen ? true : !isOpen());
                break;

            case R.id.btn_voice_input:
                switchInputMethod();
                break;
            case R.id.et_chat_input:
                hideVoiceInput();
                break;
            case R.id.tv_send_exper:
                // Tapping the send label sends the same way as the keyboard's send action, using
                // the application instance as the context.
                sendText(JalvadorApplication.instance);
                break;

        }
    }




}

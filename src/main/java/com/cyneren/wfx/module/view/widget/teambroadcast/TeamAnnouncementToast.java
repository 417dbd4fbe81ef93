/*
 * Shows broadcast texts one at a time in an overlay view that fades in and out. showToast offers
 * text to a concurrent queue and starts a PopBroadcastThread worker, which calls popMessage off
 * the main thread. popMessage skips empty text and a repeat of the last shown text, then posts
 * TOAST_SHOW to the Handler. On the Handler's thread the text is set and the view fades in over
 * 300 ms. When the fade-in ends, a hide is scheduled 1200 ms later, and it fades the view out over
 * 800 ms. stopPlay quits the worker and drops pending animations and messages.
 */
package com.cyneren.wfx.module.view.widget.teambroadcast;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.TextView;

import com.cyneren.wfx.R;

import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

public class TeamAnnouncementToast implements PopBroadcastThread.PopBroadcastThreadDelegate {

    /**
     * Milliseconds between the end of the fade-in and the start of the fade-out.
     */
    private final int DELAY_HIDE_TIME = 1200;
    private final int TOAST_SHOW = 1;
    private final int TOAST_HIDE = 2;

    private View pop_team_broadcast_view;
    private TextView tv_pop_tip;
    private String noticeMsg;
    private PopBroadcastThread popBroadcastThread;
    /**
     * Thread-safe queue shared with the worker thread: showToast offers from one thread while the
     * worker polls from another.
     */
    private Queue<String> queue = new ConcurrentLinkedQueue<>();
    private boolean isShowing;
    private TeamBroadcastToastDelegate delegate;

    public TeamAnnouncementToast(View pop_team_broadcast_view, TeamBroadcastToastDelegate delegate) {
        this.pop_team_broadcast_view = pop_team_broadcast_view;
        tv_pop_tip = (TextView) pop_team_broadcast_view.findViewById(R.id.tv_pop_tip);

        // Created here but not started; showToast starts it when the first message is offered.
        popBroadcastThread = new PopBroadcastThread(queue, this);
        this.delegate = delegate;
        pop_team_broadcast_view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Hands the text currently on screen to the click delegate.
                TeamAnnouncementToast.this.delegate.onBroadcastClickListener(tv_pop_tip.getText().toString());
            }
        });
    }

    AlphaAnimation showAnimation = null;

    public AlphaAnimation buildShowAnimation() {
        // Built once and reused, and visibility is set only on that first build, so later shows
        // keep whatever visibility the view has at the time.
        if (showAnimation == null) {
            pop_team_broadcast_view.setVisibility(View.VISIBLE);

            showAnimation = new AlphaAnimation(0.0f, 1.0f);
            showAnimation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    // Chains the hide to the show: each finished fade-in queues hideToastRunnable,
                    // which sends TOAST_HIDE after 1200 ms.
                    handler.postDelayed(hideToastRunnable, DELAY_HIDE_TIME);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }
            });
            showAnimation.setDuration(300);
        }
        return showAnimation;
    }

    AlphaAnimation hideAnimation = null;

    public AlphaAnimation buildHideAnimation() {
        if (hideAnimation == null) {
            hideAnimation = new AlphaAnimation(1.0f, 0.0f);
            hideAnimation.setDuration(800);
        }
        hideAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });

        return hideAnimation;

    }

    Runnable hideToastRunnable = new Runnable() {
        @Override
        public void run() {
            if (handler != null) {
                handler.sendEmptyMessage(TOAST_HIDE);
            }
        }
    };


    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case TOAST_SHOW:
                    // msg.obj carries the text that popMessage passed in.
                    tv_pop_tip.setText(msg.obj.toString());
                    AlphaAnimation alphaAnimation = buildShowAnimation();
                    pop_team_broadcast_view.setAnimation(alphaAnimation);
                    pop_team_broadcast_view.getAnimation().startNow();
                    break;

                case TOAST_HIDE:
                    pop_team_broadcast_view.setAnimation(buildHideAnimation());
                    pop_team_broadcast_view.getAnimation().startNow();
                    break;
            }
        }
    };

    public String getNoticeMsg() {
        return noticeMsg;
    }

    public void hideAnnouncement() {
        pop_team_broadcast_view.setVisibility(View.GONE);
    }

    @Override
    public void popMessage(String msg) {
        if (TextUtils.isEmpty(msg)) {
            return;
        }
        // A message equal to the last shown one is dropped. For example, offering "A", "A", "B"
        // shows A and then B. noticeMsg is never cleared on hide, so A stays blocked until a
        // different text has been shown.
        if (msg.equals(getNoticeMsg())) {
            return;
        }
        setNoticeMsg(msg);
        if (handler != null) {
            // This runs on the worker thread, so the view change is handed to the Handler instead
            // of being done here.
            handler.obtainMessage(TOAST_SHOW, msg).sendToTarget();
        }
    }

    public boolean restart() {
        // Returns false when the worker had not been quit, and leaves its delegate unchanged.
        return popBroadcastThread.restart(this);
    }

    public TeamAnnouncementToast setNoticeMsg(String noticeMsg) {
        this.noticeMsg = noticeMsg;
        return this;
    }

    public void showAnnouncement() {
        pop_team_broadcast_view.setVisibility(View.VISIBLE);
    }

    /**
     * Starts the worker on first use; isAlive() is false again after quit, so a finished worker is
     * replaced by a new one before starting.
     */
    public void showToast(String msg) {
        queue.offer(msg);
        if (!popBroadcastThread.isAlive()) {
            // A Thread object can be started only once, so any state other than NEW gets a fresh
            // worker that shares the same queue.
            if (popBroadcastThread.getState() != Thread.State.NEW) {
                popBroadcastThread = new PopBroadcastThread(queue, this);
            }
            popBroadcastThread.start();
        }
    }

    public void stopPlay() {
        popBroadcastThread.quit();
        pop_team_broadcast_view.clearAnimation();
        // A null token removes every pending hide runnable and every TOAST_SHOW or TOAST_HIDE
        // message.
        handler.removeCallbacksAndMessages(null);
    }

    public interface TeamBroadcastToastDelegate {
        public void onBroadcastClickListener(String msg);
    }
}

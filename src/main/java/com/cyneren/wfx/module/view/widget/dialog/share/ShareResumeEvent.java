package com.cyneren.wfx.module.view.widget.dialog.share;

/**
 * Posted on the EventBus when an activity or fragment resumes, so a share in progress (which
 * left the app for the target platform) can finish.
 */
public class ShareResumeEvent {
}

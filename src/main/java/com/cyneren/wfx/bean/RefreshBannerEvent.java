package com.cyneren.wfx.bean;

/**
 * 文件名：通知刷新banner
 */

public class RefreshBannerEvent {
}

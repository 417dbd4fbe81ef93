/*
 * Plain data holder for values a web page hands to native code, such as image lists, a callback
 * name and a list of action buttons with icon sizes.
 */
package com.cyneren.wfx.module.view.widget.WebViewProcess;

import java.util.List;

public class JSDataBean {
    public static final String FULLSCREEN = "fullscreen";
    public static final String NORMAL = "normal";
    public String url;
    public String type;
    public String callbackName;
    public List<String> imageUrls;
    public int selectIndex;
    /**
     * Starts as NORMAL; FULLSCREEN is the only other named value.
     */
    public String pageType = NORMAL;
    public String verifyTimestamp;
    public String passport_id;

    public String action;

    public List<Buttons> buttons;

    public static class Buttons {
        public String icon;
        public String name;
        public String action_type;
        public String action_params;
        public int icon_width;
        public int icon_height;
    }
}

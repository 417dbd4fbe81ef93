/*
 * Holds a page configuration made of features, banners and a nested list of horizontal features,
 * each entry carrying an optional Actions object. Features can be built in code through its
 * Builder or created empty for parsing. Actions wraps a Click whose action_type decides what
 * happens to action_param. In processAction, in-app types go to WebViewProcessHelper and links
 * open in a web view activity. processActionForMine follows the same dispatch, but passes a
 * MineLogicProcess, rewrites links through replaceSpecialUrl and redirects links that contain
 * "ordersearch".
 */
package com.cyneren.wfx.bean;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.jalvador.comm.ShopConfig;
import com.cyneren.wfx.logic.UiHelper;
import com.cyneren.wfx.module.mine.mineMain.mine.MineLogicProcess;
import com.cyneren.wfx.module.view.widget.WebViewProcess.BaseWebViewProcess;
import com.cyneren.wfx.module.view.widget.WebViewProcess.WebViewProcessHelper;

import java.util.List;

public class EntHome {
    public int Updated_at;
    public String id;
    public String supplier_id;
    public List<Features> features;
    /**
     * Banners reuse the Features shape, so each has a name, label, image and Actions.
     */
    public List<Features> banners;
    /**
     * Each inner list is one group of HoriFeatures, which carry a value string where Features
     * carry an image.
     */
    public List<List<HoriFeatures>> hori_features;


    public static class Features {
        public String name;            // unique key
        public String label;        // chinese
        public String img;            // image url
        public Actions actions;

        /**
         * Reached only through Builder.build(), which copies the four builder fields as they
         * stand.
         */
        private Features(Builder builder) {
            this.name = builder.name;
            this.label = builder.label;
            this.img = builder.img;
            this.actions = builder.actions;
        }

        /**
         * Declaring the private constructor removes the implicit default one. This public
         * no-argument constructor is what still allows empty instances, such as those made by
         * reflection-based JSON parsing.
         */
        public Features() {
        }

        @Override
        public String toString() {
            return "Features{" +
                    "name='" + name + '\'' +
                    ", label='" + label + '\'' +
                    ", img='" + img + '\'' +
                    ", actions=" + actions +
                    '}';
        }

        public static final class Builder {
            private String name;
            private String label;
            private String img;
            private Actions actions;

            public Builder() {
            }

            public Builder name(String val) {
                name = val;
                return this;
            }

            public Builder label(String val) {
                label = val;
                return this;
            }

            public Builder img(String val) {
                img = val;
                return this;
            }

            public Builder actions(Actions val) {
                actions = val;
                return this;
            }

            public Features build() {
                return new Features(this);
            }
        }
    }

    public static class HoriFeatures {
        public String name;            // unique key
        public String label;        // chinese
        public String value;
        public Actions actions;
    }

    public static class Actions {

        public Click click;

        public static class Click {
            public String action_type;    // service native link
            public String action_param;

            public Click setAction_type(String action_type) {
                this.action_type = action_type;
                return this;
            }

            public Click setAction_param(String action_param) {
                this.action_param = action_param;
                return this;
            }
        }

        public Actions setClick(Click click) {
            this.click = click;
            return this;
        }

        /**
         * Click and its action_type must be non-null, because equals is called on action_type
         * directly. "native" and "service" both go to processInnerUrl after replaceSpecialUrl.
         * "link" opens action_param unchanged, and only when it is non-empty. Any other type does
         * nothing.
         */
        public void processAction(final Activity act) {
            if (click.action_type.equals("native") || click.action_type.equals("service")) {
                WebViewProcessHelper.processInnerUrl(null, act, WebViewProcessHelper.replaceSpecialUrl(click
                        .action_param), new BaseWebViewProcess());
            } else if (click.action_type.equals("link")) {
                if (!TextUtils.isEmpty(click.action_param)) {
                    UiHelper.startYLBaseWebViewActivity(act, click.action_param);
                }
            }
        }

        /**
         * Same dispatch as processAction, but in-app URLs are handled by a MineLogicProcess, and
         * ordinary links pass through replaceSpecialUrl before opening.
         */
        public void processActionForMine(final Activity act) {
            if (click.action_type.equals("native") || click.action_type.equals("service")) {
                WebViewProcessHelper.processInnerUrl(null, act, WebViewProcessHelper.replaceSpecialUrl(click
                        .action_param), new MineLogicProcess());
            } else if (click.action_type.equals("link")) {
                if (!TextUtils.isEmpty(click.action_param)) {
                    // A link containing "ordersearch" is not opened itself. A share-check page on
                    // the configured domain, keyed by the current shop id, is shown instead,
                    // without a title bar.
                    if (click.action_param.contains("ordersearch")) {
                        String url = "https://" + ShopConfig.getInstance().getYlDomain() + "/web_app/shareCheck?show_id=" + ShopConfig.getInstance().getShopId();
                        Intent intent = UiHelper.getWebViewActIntent(act, url, false);
                        intent.putExtra("isShowTitleBar", false);
                        UiHelper.startYLBaseWebViewActivity(act, intent);
                    } else {
                        UiHelper.startYLBaseWebViewActivity(act, WebViewProcessHelper.replaceSpecialUrl(click
                                .action_param));
                    }
                }
            }
        }

        @Override
        public String toString() {
            return "Actions{" +
                    "click=" + click +
                    '}';
        }
    }

}

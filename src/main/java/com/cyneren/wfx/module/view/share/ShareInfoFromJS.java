/*
 * Public-field payload of share data; obatin copies it and parses share_type from text.
 */
package com.cyneren.wfx.module.view.share;

import java.util.List;

public class ShareInfoFromJS {
    public String share_content;
    public List<String> share_imageurls;
    public String share_infourls;
    public String share_type;
    public String share_title;
    public int share_uitype;
}

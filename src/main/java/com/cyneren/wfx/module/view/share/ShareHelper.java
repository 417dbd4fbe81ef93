/*
 * Static helpers that pick a product's share image, fill share-text placeholders and list its
 * photo URLs.
 */
package com.cyneren.wfx.module.view.share;

import com.cyneren.wfx.bean.product.PhotoBean;
import com.cyneren.wfx.bean.product.ProductBean;

import java.util.ArrayList;
import java.util.List;

public class ShareHelper {

    public static String getShareImg(ProductBean bean){
        // A null bean or a null photo list yields an empty string, not the bean's own image.
        if(bean==null){
            return "";
        }
        List<PhotoBean>photo_arr=  bean.getPhoto_arr();
        if(photo_arr==null){
            return "";
        }
        // The bean's img is only a fallback for an empty list; with photos [a, b] the result is
        // a's URL.
        String def= bean.getImg();
        if(photo_arr.size()>0){
            def=photo_arr.get(0).getUrl();
        }
        return def;
    }

    /**
     * All four placeholders get the same value, so "{GOODS} {SUPPLIER}" with "x" becomes "x x".
     */
    public static String getShareText(String str,String value){
        if(str.contains("{GOODS}")){
            str=str.replace("{GOODS}",value);
        }
        if(str.contains("{GOODS_URL}")){
            str=str.replace("{GOODS_URL}",value);
        }
        if(str.contains("{SUPPLIER}")){
            str=str.replace("{SUPPLIER}",value);
        }
        if(str.contains("{SUPPLIER_URL}")){
            str=str.replace("{SUPPLIER_URL}",value);
        }
        return str;
    }

    public static List<String> getUrls(ProductBean bean){
        List<PhotoBean>photo_arr=  bean.getPhoto_arr();
        // A null photo list returns null, not an empty list, so callers must check.
        if(photo_arr==null){
            return null;
        }
        List<String>temp=new ArrayList<>();
        for (PhotoBean pb:photo_arr
             ) {
            temp.add(pb.getUrl());
        }
        return temp;
    }
}

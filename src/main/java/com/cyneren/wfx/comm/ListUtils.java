/*
 * List intersection helpers that compare strings with equals, or SkuBean items by SKU id. Each one
 * walks a nested loop over both lists.
 */
package com.cyneren.wfx.comm;

import com.cyneren.wfx.bean.product.SkuBean;

import java.util.ArrayList;
import java.util.List;

/**
 * List的一些常用操作
 */
public class ListUtils {
	private static final String TAG = ListUtils.class.getSimpleName();

	/**
	 * List 取交集
     */
	public static boolean checkIntersection(List<String> list1,List<String> list2){

		// A null list on either side gives false, not an exception.
		if(list1 == null || list2 == null){
			return false;
		}

		List<String> listReturn = new ArrayList<String>();

		// Every matching pair adds an entry, but only whether any match exists decides the result.
		for (String s : list1) {
			for(String ss:list2){
				if(s.equals(ss)){
					listReturn.add(s);
				}
			}
		}

		return !listReturn.isEmpty();
	}

	/**
	 * Both lists must be non-null, because there is no null check here.
	 */
	public static List<SkuBean>  getInterSectionBean(List<SkuBean> list1,List<SkuBean> list2){

		List<SkuBean> toFind;//要查找的集合
		// Swaps so the outer loop runs over the shorter list, and the returned objects come from
		// that shorter list.
		if(list1.size()>list2.size()){
			toFind = list2;
			list2=list1;
			list1=toFind;
		}

		List<SkuBean> listReturn = new ArrayList<SkuBean>();

		for (SkuBean s : list1) {
			for(SkuBean ss:list2){
				// Duplicates multiply: id "A" once in the shorter list and twice in the longer
				// gives two entries.
				if(s.getSku_id().equals(ss.getSku_id())){
					listReturn.add(s);
				}
			}
		}

		return listReturn;
	}

	public static List<String>  getIntersectionList(List<String> list1,List<String> list2){

		// Unlike checkIntersection, a null input returns null rather than an empty result.
		if(list1 == null || list2 == null){
			return null;
		}

        List<String> listReturn = new ArrayList<String>();

        for (String s : list1) {
            for(String ss:list2){
                // ["a"] against ["a","a"] yields ["a","a"], since each matching pair is added.
                if(s.equals(ss)){
                    listReturn.add(s);
                }
            }
        }

        return listReturn;
    }
}

/*
 * Orders MemberBean entries by their sort letters, with special handling for entries filed under
 * "#". Display names come from AddressUtil.
 */
package com.cyneren.wfx.comm;

import android.content.Context;

import com.cyneren.wfx.bean.address.MemberBean;

import java.util.Comparator;

public class PinyinComparator  implements Comparator<MemberBean> {

	private Context context;
	
	public PinyinComparator(Context context) {
		this.context = context;
	}
	public int compare(MemberBean o1, MemberBean o2) {
		boolean nameO1First = false;
		boolean nameO2First = false;
		 String name1 = AddressUtil.getNameWithoutDefault(context, o1);
		 String name2 = AddressUtil.getNameWithoutDefault(context, o2);
		// matches needs the whole name to be a single capital letter, so "Li" fails; a "#" entry
		// with such a name is flagged, and two flagged entries compare by name.
		if (!name1.matches("[A-Z]") && o1.getSortLetters().equals("#")) {
			nameO1First = true;
		}
		if (!name2.matches("[A-Z]") && o2.getSortLetters().equals("#")) {
			nameO2First = true;
		}
		if (o2.getSortLetters().equals("#") && !nameO2First) {
			return 1;
		} else if (o1.getSortLetters().equals("#") && !nameO1First) {
			return -1;
		} else if (nameO1First & nameO2First) {
			return name1.compareTo(name2);
		} else {
			return o1.getSortLetters().compareTo(o2.getSortLetters());
		}
	}
}

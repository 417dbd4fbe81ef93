/*
 * Pairs the user's own MyRank with the list of ranked rows from one response.
 */
package com.cyneren.wfx.bean.rank;

import java.io.Serializable;
import java.util.ArrayList;

public class Rank implements Serializable{
	private static final long serialVersionUID = 6664290182692436418L;

	public MyRank my_rank;

	public ArrayList<BaseRankList> list;

}

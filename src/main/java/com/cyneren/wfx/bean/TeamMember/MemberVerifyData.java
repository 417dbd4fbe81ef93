/*
 * Both lists are declared; only the key the reply used is filled, and the other list stays null.
 */
package com.cyneren.wfx.bean.TeamMember;

import java.util.List;

/**
 * A page of join requests; depending on the list asked for it comes under tml_arr or tm_arr.
 */
public class MemberVerifyData {
    public List<MemberVerify> tml_arr;
    public List<MemberVerify> tm_arr;
}

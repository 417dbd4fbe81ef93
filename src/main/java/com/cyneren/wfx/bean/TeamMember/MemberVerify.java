/*
 * Adds the application fields to the inherited member fields. The explicit serialVersionUID keeps
 * serialized instances readable across builds.
 */
package com.cyneren.wfx.bean.TeamMember;

/**
 * A request to join a team waiting for review: who applied (the MemberBase fields), why, and the
 * state of the application ("apply" while pending, see MemberTeamRelation).
 */
public class MemberVerify extends MemberBase {
    private static final long serialVersionUID = 1L;
    public String apply_status;
    public String apply_reason;
    public String location;
    public String signature;
}

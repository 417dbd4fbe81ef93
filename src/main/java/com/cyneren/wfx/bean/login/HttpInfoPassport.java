/*
 * Plain holder for a passport's login name, id and bind flag, with public fields and no behaviour.
 */
package com.cyneren.wfx.bean.login;

public class HttpInfoPassport {
    public String loginname;
    public String passport_id;
    public int has_bind;//		是否绑定   1绑定  2未绑定
}

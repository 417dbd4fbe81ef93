/*
 * Wraps the list of offered suppliers.
 */
package com.cyneren.wfx.bean.login;

import java.util.List;

/**
 * The suppliers offered for following after registration.
 */
public class ChooseBResult {
    public List<ChooseB> lists;
}

/*
 * Base for list adapters that can also be emptied through clearAll.
 */
package com.cyneren.wfx.view.album;

import android.widget.BaseAdapter;

public abstract class AbstractAAdapter extends BaseAdapter {
	public abstract void clearAll();
}

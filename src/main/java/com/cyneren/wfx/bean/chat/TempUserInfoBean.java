/*
 * Maps a row of the xUtils table TempUserInfoBean, which has a string key, a string item and an
 * int type; setters return the bean for chaining.
 */
package com.cyneren.wfx.bean.chat;

import com.lidroid.xutils.db.annotation.Column;
import com.lidroid.xutils.db.annotation.Id;
import com.lidroid.xutils.db.annotation.NoAutoIncrement;
import com.lidroid.xutils.db.annotation.Table;
import com.cyneren.wfx.bean.BaseData;

@Table(name = "TempUserInfoBean")
public class TempUserInfoBean extends BaseData {

    /**
     * The key is not generated by the database, so itemId must be set before the row is saved; two
     * rows with the same itemId collide on the primary key.
     */
    @Id(column = "itemId")
    @NoAutoIncrement
    private String itemId;

    @Column(column = "item")
    private String item;

    @Column(column = "type")
    private int type;

    public String getItem() {
        return item;
    }

    public String getItemId() {
        return itemId;
    }

    public int getType() {
        return type;
    }

    public TempUserInfoBean setItem(String item) {
        this.item = item;
        return this;
    }

    public TempUserInfoBean setItemId(String itemId) {
        this.itemId = itemId;
        return this;
    }

    public TempUserInfoBean setType(int type) {
        this.type = type;
        return this;
    }
}

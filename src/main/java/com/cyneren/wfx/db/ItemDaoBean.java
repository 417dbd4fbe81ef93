package com.cyneren.wfx.db;

import com.lidroid.xutils.db.annotation.Column;
import com.lidroid.xutils.db.annotation.Id;
import com.lidroid.xutils.db.annotation.NoAutoIncrement;
import com.lidroid.xutils.db.annotation.Table;
import com.cyneren.wfx.bean.BaseData;

/**
 * A JSON item kept in the local database under its id, told apart from other kinds of items by type (e.g. contacts, teams, cart shops).
 */
@Table(name = "itemDao")
public class ItemDaoBean extends BaseData {

    @Id(column = "itemId")
    @NoAutoIncrement
    private String itemId;

    @Column(column = "item")
    private String item;

    @Column(column = "type")
    private String type;

    public String getItemId() {
        return itemId;
    }

    public void setItemId(String itemId) {
        this.itemId = itemId;
    }

    public String getItem() {
        return item;
    }

    public void setItem(String item) {
        this.item = item;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}

/*
 * Table row for temporary team data: a caller-supplied string itemId serves as the primary key
 * with no auto-increment, and item holds the serialized member.
 */
package com.cyneren.wfx.db;

import com.lidroid.xutils.db.annotation.Column;
import com.lidroid.xutils.db.annotation.Id;
import com.lidroid.xutils.db.annotation.NoAutoIncrement;
import com.lidroid.xutils.db.annotation.Table;
import com.cyneren.wfx.bean.BaseData;

@Table(name = "tempTeamInfo")
public class TempTeamInfoBean extends BaseData {

    @Id(column = "itemId")
    @NoAutoIncrement
    private String itemId;

    @Column(column = "item")
    private String item;

    public String getItem() {
        return item;
    }

    public String getItemId() {
        return itemId;
    }

    /**
     * Setters return this so a row can be built in one chained expression.
     */
    public TempTeamInfoBean setItemId( String itemId) {
        this.itemId = itemId;
        return this;
    }

    public TempTeamInfoBean setItem( String item) {
        this.item = item;
        return this;
    }

}

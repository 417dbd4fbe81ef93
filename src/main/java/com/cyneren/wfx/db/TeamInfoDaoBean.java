package com.cyneren.wfx.db;

import com.lidroid.xutils.db.annotation.Column;
import com.lidroid.xutils.db.annotation.Id;
import com.lidroid.xutils.db.annotation.NoAutoIncrement;
import com.lidroid.xutils.db.annotation.Table;
import com.cyneren.wfx.bean.BaseData;

/**
 * A cached team-info text kept in the local database under its key (passport id + key).
 */
@Table(name = "teamInfo")
public class TeamInfoDaoBean extends BaseData {

    @Id(column = "itemId")
    @NoAutoIncrement
    private String itemId;

    @Column(column = "value")
    private String value;

    public String getItemId() {
        return itemId;
    }

    public void setItemId(String itemId) {
        this.itemId = itemId;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}

/*
 * Stores one host string per row of the hosts_info_model table, along with its add and last-use
 * dates. The host string is the not-null primary key, so the same host cannot be stored twice.
 */
package cn.obvelio.xinandao.model;

import com.obvelio.orm.db.annotation.Ignore;
import com.obvelio.orm.db.annotation.NotNull;
import com.obvelio.orm.db.annotation.PrimaryKey;
import com.obvelio.orm.db.annotation.Table;
import com.obvelio.orm.db.enums.AssignType;

import java.util.Date;

@Table("hosts_info_model")
public class HostsInfoModel extends BaseModel {
    @NotNull
    @PrimaryKey(AssignType.BY_MYSELF)
    private String hosts;
    private Date addTime;
    private Date lastUserTime;
    /**
     * The mapping ignores this selection flag, so it is not stored, and each new object starts
     * with false.
     */
    @Ignore
    private boolean select;

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }

    public String getHosts() {
        return hosts;
    }

    public Date getAddTime() {
        return addTime;
    }

    public Date getLastUserTime() {
        return lastUserTime;
    }

    public void setLastUserTime(Date lastUserTime) {
        this.lastUserTime = lastUserTime;
    }

    public void setAddTime(Date addTime) {
        this.addTime = addTime;
    }

    public void setHosts(String hosts) {
        this.hosts = hosts;
    }
}

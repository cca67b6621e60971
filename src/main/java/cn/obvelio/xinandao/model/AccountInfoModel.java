/*
 * A table-mapped record that keeps the user's account information as one string. Each new instance
 * starts with the same fixed primary key.
 */
package cn.obvelio.xinandao.model;

import com.obvelio.orm.db.annotation.NotNull;
import com.obvelio.orm.db.annotation.PrimaryKey;
import com.obvelio.orm.db.annotation.Table;
import com.obvelio.orm.db.enums.AssignType;

/**
 * 账户信息
 * */

@Table("account_info_model")
public class AccountInfoModel extends BaseModel {
    /** 用户信息 */
    private String data;
    /** 主键 */
    @NotNull
    @PrimaryKey(AssignType.BY_MYSELF)
    private String key = "cn.obvelio.emm.account.info.model";


    /**
     * Returns the account information string as it was stored, or null if it was never set.
     */
    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }
}

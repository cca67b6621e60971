package cn.obvelio.xinandao.model;

import com.obvelio.orm.db.annotation.NotNull;
import com.obvelio.orm.db.annotation.PrimaryKey;
import com.obvelio.orm.db.annotation.Table;
import com.obvelio.orm.db.enums.AssignType;

/**
 * 应用分类. A table holding one row: every instance has the same fixed key.
 */
@Table("app_type_model")
public class AppTypeModel extends BaseModel {
    @NotNull
    @PrimaryKey(AssignType.BY_MYSELF)
    private String key = "cn.obvelio.emm.app.type.model";
}

/*
 * A stored search keyword whose text is its own primary key, so entries with equal text share one
 * key.
 */
package cn.obvelio.xinandao.model;

import com.obvelio.orm.db.annotation.NotNull;
import com.obvelio.orm.db.annotation.PrimaryKey;
import com.obvelio.orm.db.annotation.Table;
import com.obvelio.orm.db.enums.AssignType;

/**
 * 搜索关键字历史: one row per keyword.
 */
@Table("search_history_info_model")
public class SearchHistoryInfoModel extends BaseModel {
    /**
     * The key is set by the code, never generated, and may not be null.
     */
    @NotNull
    @PrimaryKey(AssignType.BY_MYSELF)
    private String content;

    public SearchHistoryInfoModel() {
    }

    public SearchHistoryInfoModel(String content) {
        this.content = content;
    }

    public String getContent() {
        return content;
    }
}

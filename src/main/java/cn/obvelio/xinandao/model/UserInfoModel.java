/*
 * A single-row table for the signed-in user. The fixed key gives every instance the same primary
 * key, so storing one replaces the previous user row. The profile lives in DataBean, stored
 * one-to-one in its own table. That table also uses a fixed key, so it holds one profile row as
 * well.
 */
package cn.obvelio.xinandao.model;

import com.obvelio.orm.db.annotation.Mapping;
import com.obvelio.orm.db.annotation.NotNull;
import com.obvelio.orm.db.annotation.PrimaryKey;
import com.obvelio.orm.db.annotation.Table;
import com.obvelio.orm.db.enums.AssignType;
import com.obvelio.orm.db.enums.Relation;

import java.io.Serializable;

/**
 * 用户信息. A table holding one row: every instance has the same fixed key.
 */
@Table("user_info_model")
public class UserInfoModel extends BaseModel {
    @NotNull
    @PrimaryKey(AssignType.BY_MYSELF)
    private String key = "cn.obvelio.emm.user.info.model";

    /**
     * Stored as a related record in user_info_model_data, not as columns of this row.
     */
    @Mapping(Relation.OneToOne)
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    /** Its own table name keeps it apart from the other models' DataBean rows. */
    @Table("user_info_model_data")
    public static class DataBean implements Serializable {
        /**
         * Constant like the outer key, so every stored profile maps to the same single row.
         */
        @PrimaryKey(AssignType.BY_MYSELF)
        private String userInfo = "cn.obvelio.emm.user.info.model.data";

        private String username;
        private String phone;
        private String nickName;
        /** 1 while a nickname change waits for review */
        private int nickNameCheckStatus;
        private String userProfilePhotoUrl;
        private String unionId;
        private String wxNickName;

        public String getUsername() {
            return username;
        }

        public String getPhone() {
            return phone;
        }

        public String getNickName() {
            return nickName;
        }

        /**
         * Nickname and its check status are the only fields with setters, so a nickname change can
         * be written into the stored profile without a new reply.
         */
        public void setNickName(String nickName) {
            this.nickName = nickName;
        }

        public int getNickNameCheckStatus() {
            return nickNameCheckStatus;
        }

        public void setNickNameCheckStatus(int nickNameCheckStatus) {
            this.nickNameCheckStatus = nickNameCheckStatus;
        }

        public String getUserProfilePhotoUrl() {
            return userProfilePhotoUrl;
        }

        public String getUnionId() {
            return unionId;
        }

        public String getWxNickName() {
            return wxNickName;
        }
    }
}

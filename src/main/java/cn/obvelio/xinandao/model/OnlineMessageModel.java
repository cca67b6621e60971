/*
 * Stores one row in the online_message table that holds a bundle of display strings in a nested
 * DataBean, linked one-to-one. The outer key field starts with a fixed value and has no setter, so
 * every instance carries the same key and the table can hold only one row under it. The nested
 * bean likewise starts with a fixed key of its own. Its text fields have getters only, so none of
 * the shown methods fill them.
 */
package cn.obvelio.xinandao.model;

import com.obvelio.orm.db.annotation.Mapping;
import com.obvelio.orm.db.annotation.NotNull;
import com.obvelio.orm.db.annotation.PrimaryKey;
import com.obvelio.orm.db.annotation.Table;
import com.obvelio.orm.db.enums.AssignType;
import com.obvelio.orm.db.enums.Relation;

@Table("online_message")
public class OnlineMessageModel extends BaseModel {
    @NotNull
    @PrimaryKey(AssignType.BY_MYSELF)
    private String onlineMessage="cn.obvelio.emm.online.message";

    /**
     * This field is marked as a one-to-one relation to the nested bean. setData stores the given
     * reference as is, so after setData(null), getData returns null.
     */
    @Mapping(Relation.OneToOne)
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * This static nested bean is keyed by its own fixed devicePolicy value. It has no table
     * annotation of its own, and the outer mapping links it.
     */
    public static class DataBean {
        @PrimaryKey(AssignType.BY_MYSELF)
        private String devicePolicy="cn.obvelio.emm.online.message.data";

        /**
         * Every text field below is a String with a getter and no setter, so on a new object each
         * getter returns null until something writes the field directly.
         */
        private String wxShare;
        private String fragmentTitle1;
        private String fragmentTitle2;
        private String fragmentTitle3;
        private String fragmentTitle4;
        private String findTitle;
        private String optionTitle;
        private String setTitle;
        private String mainTitle;
        private String mainTag1;
        private String mainTag2;
        private String mainTag2Tips1;
        private String mainTag2Tips2;
        private String mainTag3;
        private String mainTag3Tips1;
        private String mainTag3Tips2;
        private String findTips;
        private String mainTips;
        private String permissionTitle;
        private String permissionMessage;
        private String permissionYesButton;
        private String permissionNoButton;
        private String permissionFailTip;

        public String getPermissionFailTip() {
            return permissionFailTip;
        }

        public String getPermissionNoButton() {
            return permissionNoButton;
        }

        public String getPermissionYesButton() {
            return permissionYesButton;
        }

        public String getPermissionMessage() {
            return permissionMessage;
        }

        public String getPermissionTitle() {
            return permissionTitle;
        }

        public String getFragmentTitle1() {
            return fragmentTitle1;
        }

        public String getFragmentTitle2() {
            return fragmentTitle2;
        }

        public String getFragmentTitle3() {
            return fragmentTitle3;
        }

        public String getFragmentTitle4() {
            return fragmentTitle4;
        }

        public String getFindTitle() {
            return findTitle;
        }

        public String getOptionTitle() {
            return optionTitle;
        }

        public String getSetTitle() {
            return setTitle;
        }

        public String getMainTag1() {
            return mainTag1;
        }

        /**
         * This returns the bean's key rather than a text, so it stays at its fixed initial value
         * unless the field is written directly.
         */
        public String getDevicePolicy() {
            return devicePolicy;
        }

        public String getMainTag2() {
            return mainTag2;
        }

        public String getMainTag2Tips1() {
            return mainTag2Tips1;
        }

        public String getMainTag2Tips2() {
            return mainTag2Tips2;
        }

        public String getMainTag3() {
            return mainTag3;
        }

        public String getMainTag3Tips1() {
            return mainTag3Tips1;
        }

        public String getMainTag3Tips2() {
            return mainTag3Tips2;
        }

        public String getMainTitle() {
            return mainTitle;
        }

        public String getFindTips() {
            return findTips;
        }

        public String getMainTips() {
            return mainTips;
        }

        public String getWxShare() {
            return wxShare;
        }
    }
}

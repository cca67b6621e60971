/*
 * A scan task stored as a row keyed by the task id. Besides the tester, test time and status, it
 * links one-to-one to three nested beans for the scanned file, the app and the task. Each nested
 * bean carries its own id as its key. Only getters are shown.
 */
package cn.obvelio.xinandao.model;

import com.obvelio.orm.db.annotation.Mapping;
import com.obvelio.orm.db.annotation.NotNull;
import com.obvelio.orm.db.annotation.PrimaryKey;
import com.obvelio.orm.db.annotation.Table;
import com.obvelio.orm.db.enums.AssignType;
import com.obvelio.orm.db.enums.Relation;

import java.util.Date;

/**
 * A scan task (mscan/api/task), stored as a row keyed by its id.
 */
@Table("task_info")
public class TaskInfo extends BaseModel {
    /**
     * The code supplies this key rather than the database generating it, and it may not be null.
     */
    @NotNull
    @PrimaryKey(AssignType.BY_MYSELF)
    private String id;
    private String testUser;
    private Date testTime;
    /** a TaskStatusEnum value */
    private int taskStatus;
    /**
     * Each nested bean is mapped as a related one-to-one record, not as columns of this row, keyed
     * by the id field inside that bean.
     */
    @Mapping(Relation.OneToOne)
    private FileBean file;
    @Mapping(Relation.OneToOne)
    private AppBean app;
    @Mapping(Relation.OneToOne)
    private TaskBean task;

    public String getTestUser() {
        return testUser;
    }

    public Date getTestTime() {
        return testTime;
    }

    public int getTaskStatus() {
        return taskStatus;
    }

    public FileBean getFile() {
        return file;
    }

    public AppBean getApp() {
        return app;
    }

    public TaskBean getTask() {
        return task;
    }

    public static class FileBean {
        /**
         * The code assigns these nested keys as well, so a bean needs its id set before it is
         * stored.
         */
        @PrimaryKey(AssignType.BY_MYSELF)
        private String id;
        private String iconPath;

        public String getIconPath() {
            return iconPath;
        }
    }

    public static class AppBean {
        @PrimaryKey(AssignType.BY_MYSELF)
        private String id;
        private String appName;

        public String getAppName() {
            return appName;
        }
    }

    public static class TaskBean {
        @PrimaryKey(AssignType.BY_MYSELF)
        private String id;
        private String taskName;

        public String getTaskName() {
            return taskName;
        }
    }
}

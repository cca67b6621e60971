/*
 * Wraps a list of TaskInfo in a public data field, which the accessors also read and replace.
 */
package cn.obvelio.xinandao.model;

import java.util.List;

public class TaskInfoList extends BaseModel {

    public List<TaskInfo> data;

    public void setData(List<TaskInfo> data) {
        this.data = data;
    }

    public List<TaskInfo> getData() {
        return data;
    }
}

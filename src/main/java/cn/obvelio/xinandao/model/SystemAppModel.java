package cn.obvelio.xinandao.model;

import java.util.List;

/**
 * The package names of the system apps to show (work-profile/getSystemAppList).
 */
public class SystemAppModel extends BaseModel {
    private List<String> data;

    public List<String> getData() {
        return data;
    }
}

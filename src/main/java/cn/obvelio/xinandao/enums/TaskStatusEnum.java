/*
 * Task states with numeric codes 0 to 4 and labels, which getStatus turns back into a constant.
 */
package cn.obvelio.xinandao.enums;

public enum TaskStatusEnum {
    /** (0:未执行、1:检测中、2:已完成、3:已取消、4:已超时) */
    TASK_DEFAULT(0, "未执行"),
    TASK_RUNNING(1, "检测中"),
    TASK_COMPLETED(2, "已完成"),
    TASK_CANCELLED(3, "已取消"),
    TASK_OVERTIME(4, "已超时");

    private final int value;
    private final String description;

    TaskStatusEnum(int value, String description) {
        this.value = value;
        this.description = description;
    }

    public int getValue() {
        return value;
    }

    public String getDescription() {
        return description;
    }

    /**
     * An unknown code such as 5 or -1 returns TASK_DEFAULT, so it reads the same as a task that
     * has not run.
     */
    public static TaskStatusEnum getStatus(int value) {
        for (TaskStatusEnum tse : TaskStatusEnum.values()) {
            if (tse.getValue() == value) {
                return tse;
            }
        }
        return TaskStatusEnum.TASK_DEFAULT;
    }
}

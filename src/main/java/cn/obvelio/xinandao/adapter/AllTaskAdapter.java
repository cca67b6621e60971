/*
 * Fills one row of a task list from a TaskInfo: an app icon loaded from a network path, the app
 * and task names, the tester, the formatted test time and a status label. getLayoutId and
 * newViewHolder give SimpleListAdapter the row layout and a holder for it. convert writes one item
 * into a holder. The status label gets a colour only for the completed, cancelled and overtime
 * statuses.
 */
package cn.obvelio.xinandao.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import cn.obvelio.xinandao.R;
import cn.obvelio.xinandao.enums.TaskStatusEnum;
import cn.obvelio.xinandao.model.TaskInfo;

import com.obvelio.xdroidmvp.base.SimpleListAdapter;
import com.obvelio.xdroidmvp.imageloader.ILFactory;
import com.obvelio.xdroidmvp.imageloader.ILoader;
import com.obvelio.xdroidmvp.kit.Kits;
import com.obvelio.xdroidmvp.kit.KnifeKit;

public class AllTaskAdapter extends SimpleListAdapter<TaskInfo, AllTaskAdapter.ViewHolder> {

    public AllTaskAdapter(Context context) {
        super(context);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.mscan_adapter_all_task;
    }

    @Override
    protected ViewHolder newViewHolder(View layout) {
        return new ViewHolder(layout);
    }

    @Override
    protected void convert(ViewHolder holder, TaskInfo taskInfo, int pos) {

        // TaskInfo must have a non-null file, app, task and test time, because each is
        // dereferenced here or below without a check. FIT_CENTER scales the icon to fit inside the
        // view without cropping.
        ILFactory.getLoader().loadNet(holder.appIconIv, taskInfo.getFile().getIconPath(), new ILoader.Options(-1, R.mipmap.mscan_android_app_icon).scaleType(ImageView.ScaleType.FIT_CENTER));
        holder.appNameTv.setText(taskInfo.getApp().getAppName());
        holder.taskNameTv.setText(taskInfo.getTask().getTaskName());
        holder.taskUserTv.setText(taskInfo.getTestUser());
        // The test time is turned into its millisecond value before Kits.Date.getYmdhms formats
        // it.
        holder.taskTimeTv.setText(Kits.Date.getYmdhms(taskInfo.getTestTime().getTime()));
        // getStatus maps the raw status value to an enum constant, and its description becomes the
        // label text. The result is used directly, with no check.
        holder.taskStatusTv.setText(TaskStatusEnum.getStatus(taskInfo.getTaskStatus()).getDescription());

        // Only these three statuses set a colour. For any other status the TextView's text colour
        // is left as it was.
        if (taskInfo.getTaskStatus() == TaskStatusEnum.TASK_COMPLETED.getValue()) {

            holder.taskStatusTv.setTextColor(Color.parseColor("#00E676"));

        } else if (taskInfo.getTaskStatus() == TaskStatusEnum.TASK_CANCELLED.getValue()) {

            holder.taskStatusTv.setTextColor(Color.parseColor("#FF8F00"));

        } else if (taskInfo.getTaskStatus() == TaskStatusEnum.TASK_OVERTIME.getValue()) {

            holder.taskStatusTv.setTextColor(Color.parseColor("#DD2C00"));
        }
    }

    public static class ViewHolder {
        @BindView(R.id.appIconIv)
        ImageView appIconIv;
        @BindView(R.id.appNameTv)
        TextView appNameTv;
        @BindView(R.id.taskNameTv)
        TextView taskNameTv;
        @BindView(R.id.taskUserTv)
        TextView taskUserTv;
        @BindView(R.id.taskStatusTv)
        TextView taskStatusTv;
        @BindView(R.id.taskTimeTv)
        TextView taskTimeTv;
        @BindView(R.id.itemLl)
        LinearLayout itemLl;

        public ViewHolder(View view) {
            KnifeKit.bind(this, view);
        }

    }
}

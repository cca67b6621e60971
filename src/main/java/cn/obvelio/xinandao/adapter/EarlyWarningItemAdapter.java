/*
 * Shows an app's risk report as one flat list in which level-1 items are section titles and other
 * items are detail rows. parseData() walks an AppBDInfoModel section by section and appends a
 * title Item, then its detail Items, to the adapter's data source. convert() then shows either the
 * title views or the detail views of the shared row layout for each Item. Detail rows hide an
 * attribute view whose text is null or empty, so one-line entries and three-field entries share
 * one layout.
 */
package cn.obvelio.xinandao.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import cn.obvelio.xinandao.R;
import cn.obvelio.xinandao.model.AppBDInfoModel;

import com.obvelio.xdroidmvp.base.SimpleListAdapter;
import com.obvelio.xdroidmvp.kit.KnifeKit;

import java.util.List;

public class EarlyWarningItemAdapter extends SimpleListAdapter<EarlyWarningItemAdapter.Item, EarlyWarningItemAdapter.ViewHolder> {

    public EarlyWarningItemAdapter(Context context, List<Item> dataSource) {
        super(context, dataSource);
    }

    @Override
    protected ViewHolder newViewHolder(View view) {
        return new ViewHolder(view);
    }

    @Override
    protected void convert(ViewHolder holder, Item model, int position) {
        // Row views are reused, so each branch sets the visibility of every view it depends on.
        // Only level 1 means a title; any other level, including the default 0, renders as a
        // detail row.
        if(model.getLevel() == 1){
            holder.llItemTitle.setVisibility(View.VISIBLE);
            holder.tvItemTitle.setText(model.itemName);

            holder.itemName.setVisibility(View.GONE);
            holder.itemAttr1.setVisibility(View.GONE);
            holder.itemAttr2.setVisibility(View.GONE);
        }else {
            holder.llItemTitle.setVisibility(View.GONE);
            holder.itemName.setVisibility(View.VISIBLE);
            holder.itemAttr1.setVisibility(View.VISIBLE);
            holder.itemAttr2.setVisibility(View.VISIBLE);
            holder.itemName.setText(model.itemName);
            // TextUtils.isEmpty treats both null and "" as empty, so Items built with null
            // attributes show only the name line.
            if(TextUtils.isEmpty(model.itemAttr1)) {
                holder.itemAttr1.setVisibility(View.GONE);
            }else {
                holder.itemAttr1.setVisibility(View.VISIBLE);
                holder.itemAttr1.setText(model.itemAttr1);
            }

            if(TextUtils.isEmpty(model.itemAttr2)) {
                holder.itemAttr2.setVisibility(View.GONE);
            }else {
                holder.itemAttr2.setVisibility(View.VISIBLE);
                holder.itemAttr2.setText(model.itemAttr2);
            }
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.item_early_warning;
    }

    /**
     * Items are appended after whatever the data source already holds, so calling this twice adds
     * every section again.
     */
    public void parseData(AppBDInfoModel model){
        // 应用市场发布状态
        getDataSource().add(new Item("应用市场发布状态", null, null).setLevel(1));
        for(AppBDInfoModel.AppDeployData.Data data:model.getDeployData().getData()){
            // An update status of 1 maps to the published text and every other value to the
            // unpublished text; getUpdateOn() fills the second attribute.
            String publishStatus = data.getUpdateStatus() == 1 ? "已发布" : "未发布";
            getDataSource().add(new Item(data.getStore(), publishStatus, data.getUpdateOn()).setLevel(2));
        }

        // 签名文件信息
        getDataSource().add(new Item("签名文件信息", null, null).setLevel(1));
        // A null signature list yields one placeholder row, while an empty list adds no detail
        // rows and leaves the title alone.
        if(null == model.getSignData().getData()){
            getDataSource().add(new Item("未获取到签名文件信息", null, null).setLevel(2));
        }else {
            for(AppBDInfoModel.AppSignData.Data data : model.getSignData().getData()){
                getDataSource().add(new Item(data.getStore(), data.getSignMd5(), null).setLevel(2));
            }
        }

        // 应用被通告信息
        getDataSource().add(new Item("应用被通告信息", null, null).setLevel(1));
        // Unlike the signature section, both a null and an empty notification list produce the
        // placeholder row.
        if(null == model.getNotifyData().getData() || model.getNotifyData().getData().size() == 0){
            getDataSource().add(new Item("未检测到应用的通报记录", null, null).setLevel(2));
        }else {
            for(AppBDInfoModel.AppNotifyData.Data data : model.getNotifyData().getData()) {
                getDataSource().add(new Item(data.getContent(), data.getNotifyOrg(), data.getNotifyTime()).setLevel(2));
            }
        }

        // 个人信息合规问题
        getDataSource().add(new Item("个人信息合规问题", null, null).setLevel(1));
        String privacy = model.getPrivacyData().getData() ? "应用存在违规收集使用个人信息问题" : "应用不存在违规收集使用个人信息问题";
        getDataSource().add(new Item(privacy, null, null).setLevel(2));

        // 申请权限是否合规
        getDataSource().add(new Item("申请权限是否合规", null, null).setLevel(1));
        String requestPermission = "申请权限合规";
        if(null != model.getPermissionData() && null != model.getPermissionData().getData()){
            AppBDInfoModel.AppPermissionData.Data data = model.getPermissionData().getData();
            // A zero available count is tested first so the ratio below never has a zero divisor,
            // and that case gets its own message.
            if(data.getAvailableNum() == 0){
                requestPermission = "未获取到应用分类，未进行权限合规分析";
            }else {
                // The cast forces float division: requestNum 12 over availableNum 40 gives 0.3,
                // which exceeds a riskPercent of 0.25 and selects the non-compliant text. Integer
                // division would give 0.
                if(((float)data.getRequestNum())/data.getAvailableNum() > data.getRiskPercent()) {
                    requestPermission = "申请权限不合规";
                }
            }
        }
        getDataSource().add(new Item(requestPermission, null, null).setLevel(2));

        // 应用涉灰信息
        getDataSource().add(new Item("应用涉灰信息", null, null).setLevel(1));
        String graySentence = "应用不存在涉灰问题";
        if(null != model.getIllegalData().getData()){
            graySentence = model.getIllegalData().getData().getContent();
        }
        getDataSource().add(new Item(graySentence, null, null).setLevel(2));
    }

    /**
     * One list row: itemName is the title or main text, and the two attributes fill the optional
     * second and third lines of a detail row.
     */
    public static class Item {

        String itemName;
        String itemAttr1;
        String itemAttr2;
        int level;

        public int getLevel() {
            return level;
        }

        /**
         * Returns this so that construction and level assignment chain in one expression, as
         * parseData does.
         */
        public Item setLevel(int level) {
            this.level = level;
            return this;
        }

        public Item(String itemName, String itemAttr1, String itemAttr2) {
            this.itemName = itemName;
            this.itemAttr1 = itemAttr1;
            this.itemAttr2 = itemAttr2;
        }
    }

    public static class ViewHolder {

        @BindView(R.id.llItemTitle)
        LinearLayout llItemTitle;
        @BindView(R.id.tvItemTitle)
        TextView     tvItemTitle;

        @BindView(R.id.itemName)
        TextView itemName;
        @BindView(R.id.itemAttr1)
        TextView itemAttr1;
        @BindView(R.id.itemAttr2)
        TextView itemAttr2;


        public ViewHolder(View view) {
            KnifeKit.bind(this, view);
        }
    }
}

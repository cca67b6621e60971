/*
 * Binds one row per online catalogue record with its name, intro and an icon whose host prefix is
 * rewritten to the configured file server. For each row it looks up the local DownloadModel by
 * package name in ObvelioDbManager, and that record's status decides whether open, install or the
 * ProgressButton download control appears and what percentage it shows. Taps go to the
 * AppClickListener as an AppClickEnum value plus package name, and the download button re-reads
 * the database on tap so it does not forward a second request while a download is running. Views
 * are recycled through a ViewHolder, so every status branch resets the visibility and progress
 * left by earlier rows.
 */
package cn.obvelio.xinandao.widget.app;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.obvelio.xinandao.R;
import cn.obvelio.xinandao.net.Api;
import cn.obvelio.xinandao.db.ObvelioDbManager;
import cn.obvelio.xinandao.enums.AppClickEnum;
import cn.obvelio.xinandao.enums.DownloadStatusEnum;
import cn.obvelio.xinandao.model.DownloadModel;
import cn.obvelio.xinandao.model.FindInfoModel;
import cn.obvelio.xinandao.provider.ObvelioSpManager;
import cn.obvelio.xinandao.widget.ProgressButton;

import com.obvelio.xdroidmvp.imageloader.ILFactory;
import com.obvelio.xdroidmvp.imageloader.ILoader;
import com.obvelio.xdroidmvp.log.XLog;

import java.util.ArrayList;
import java.util.List;

public class AppOnlineAdapter extends BaseAdapter {
    private Context context;
    /**
     * The empty list is overwritten by the constructor, so the list in use is always the caller's,
     * held by reference; a null argument makes getCount throw.
     */
    private List<FindInfoModel.Record> list = new ArrayList<FindInfoModel.Record>();
    private AppClickListener mAppClickListener;


    public interface AppClickListener {
        public void onClick(View view, int operate, String packageName);
    }

    public AppOnlineAdapter(Context context, List<FindInfoModel.Record> list, AppClickListener listener) {
        this.context = context;
        this.list = list;
        this.mAppClickListener = listener;
    }


    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;

        if (convertView == null) {
            holder = new ViewHolder();
            convertView = View.inflate(context, R.layout.emm_view_app_online, null);
            holder.tv = (TextView) convertView.findViewById(R.id.text);
            holder.message = (TextView) convertView.findViewById(R.id.message);

            holder.icon = (ImageView) convertView.findViewById(R.id.icon);
            holder.more = (ImageView) convertView.findViewById(R.id.moreOptionIv);

            holder.openBt = (Button) convertView.findViewById(R.id.openBt);
            holder.installBt = (Button) convertView.findViewById(R.id.installBt);

            holder.appInfoRl = (RelativeLayout) convertView.findViewById(R.id.appInfoRl);
            holder.getBt = (Button) convertView.findViewById(R.id.getBt);
            holder.detailsBt = (Button) convertView.findViewById(R.id.detailsBt);
            holder.getBtNew = (ProgressButton) convertView.findViewById(R.id.getBtNew);

            holder.hotIv = (ImageView) convertView.findViewById(R.id.hotIv);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }


        holder.tv.setText(list.get(position).getAppName());
        holder.message.setText(list.get(position).getAppIntro());


        String iconUrl = list.get(position).getAppIconUrl();

        //内网或外网地址都换成服务器设置的地址
        if (ObvelioSpManager.isDevModel(context)) {
            // Either fixed host prefix ends up on the host of the server setting. The URL must be
            // non-null.
            iconUrl = iconUrl.replace("http://203.0.113.10:9000", Api.getFileBaseUrl());
        } else {
            // Outside dev mode the internal prefix is replaced instead. A URL with neither prefix
            // is loaded unchanged.
            iconUrl = iconUrl.replace("http://192.168.50.224:9000", Api.getFileBaseUrl());
        }

        ILFactory.getLoader().loadNet(holder.icon, iconUrl, new ILoader.Options(R.mipmap.mscan_android_app_icon_loading, R.mipmap.mscan_android_app_icon).scaleType(ImageView.ScaleType.FIT_CENTER));

        // The database is queried on every bind of a visible row; null means this package has
        // never been queued for download.
        DownloadModel model = ObvelioDbManager.getInstance().getById(DownloadModel.class, list.get(position).getPackageName());
        //如果下载列表中有该APP
        if (model != null) {
            XLog.e("‘APP Download Progress：" + model.getDownloadProgress());

            //已安装
            if (model.getStatus() == DownloadStatusEnum.INSTALL_SUCCESS.getValue()) {
                holder.openBt.setVisibility(View.VISIBLE);
                holder.installBt.setVisibility(View.GONE);

                holder.getBtNew.setVisibility(View.GONE);
                holder.getBtNew.setText("下载");
                holder.getBtNew.setProgress(0);
                holder.getBtNew.reset();

            } else if (model.getStatus() == DownloadStatusEnum.DOWNLOAD_SUCCESS.getValue()) {
                holder.openBt.setVisibility(View.GONE);
                holder.installBt.setVisibility(View.VISIBLE);

                holder.getBtNew.setVisibility(View.GONE);
                holder.getBtNew.setText("下载");
                holder.getBtNew.setProgress(0);
                holder.getBtNew.reset();
            } else {
                //等待下载
                if (model.getStatus() == DownloadStatusEnum.DEFAULT.getValue()) {
                    holder.openBt.setVisibility(View.GONE);
                    holder.installBt.setVisibility(View.GONE);
                    holder.getBtNew.setVisibility(View.VISIBLE);
                    holder.getBtNew.setProgress(0);
                    holder.getBtNew.setText("0 %");
                    //正在下载
                } else if (model.getStatus() == DownloadStatusEnum.DOWNLOADING.getValue()) {
                    holder.openBt.setVisibility(View.GONE);
                    holder.installBt.setVisibility(View.GONE);
                    holder.getBtNew.setVisibility(View.VISIBLE);
                    holder.getBtNew.setText(model.getDownloadProgress() + " %");
                    holder.getBtNew.setProgress(model.getDownloadProgress());
                    //下载失败
                } else if (model.getStatus() == DownloadStatusEnum.DOWNLOAD_FAILED.getValue()) {
                    holder.openBt.setVisibility(View.GONE);
                    holder.installBt.setVisibility(View.GONE);
                    holder.getBtNew.setVisibility(View.VISIBLE);
                    holder.getBtNew.setProgress(0);
                    holder.getBtNew.reset();
                    holder.getBtNew.setText("下载");
                    //未下载
                } else {
                    holder.openBt.setVisibility(View.GONE);
                    holder.installBt.setVisibility(View.GONE);
                    holder.getBtNew.setVisibility(View.VISIBLE);
                    holder.getBtNew.setProgress(0);
                    holder.getBtNew.reset();
                    holder.getBtNew.setText("下载");
                }
            }

        }else{
            // With no local record only the download control shows. Unlike the branches above, no
            // label is set here, so the text comes from the layout or from reset.
            holder.openBt.setVisibility(View.GONE);
            holder.installBt.setVisibility(View.GONE);
            holder.getBtNew.setVisibility(View.VISIBLE);
            holder.getBtNew.setProgress(0);
            holder.getBtNew.reset();
        }




        holder.openBt.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (mAppClickListener != null) {
                    mAppClickListener.onClick(v, AppClickEnum.OPEN.getValue(), list.get(position).getPackageName());
                }
            }
        });

        holder.icon.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (mAppClickListener != null) {
                    mAppClickListener.onClick(v, AppClickEnum.ICON.getValue(), list.get(position).getPackageName());
                }
            }
        });

        holder.more.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (mAppClickListener != null) {
                    mAppClickListener.onClick(v, AppClickEnum.MORE_OPTION.getValue(), list.get(position).getPackageName());
                }
            }
        });

        // The whole info area sends TXT, the same action as the details button below, so both open
        // the same handling.
        holder.appInfoRl.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (mAppClickListener != null) {
                    mAppClickListener.onClick(v, AppClickEnum.TXT.getValue(), list.get(position).getPackageName());
                }
            }
        });

        // The get button sends GET, which is distinct from the DOWNLOAD action sent by the
        // progress button.
        holder.getBt.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (mAppClickListener != null) {
                    mAppClickListener.onClick(v, AppClickEnum.GET.getValue(), list.get(position).getPackageName());
                }
            }
        });

        holder.detailsBt.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (mAppClickListener != null) {
                    mAppClickListener.onClick(v, AppClickEnum.TXT.getValue(), list.get(position).getPackageName());
                }
            }
        });
        holder.getBtNew.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (mAppClickListener != null) {
                    // The status is read again at tap time, not taken from the bind, because the
                    // download may have started since the row was drawn. A DOWNLOADING record
                    // swallows the tap; any other status, or no record, forwards DOWNLOAD.
                    DownloadModel model = ObvelioDbManager.getInstance().getById(DownloadModel.class, list.get(position).getPackageName());
                    if (model != null) {
                        if (model.getStatus() != DownloadStatusEnum.DOWNLOADING.getValue()) {
                            mAppClickListener.onClick(v, AppClickEnum.DOWNLOAD.getValue(), list.get(position).getPackageName());
                        }
                    } else {
                        mAppClickListener.onClick(v, AppClickEnum.DOWNLOAD.getValue(), list.get(position).getPackageName());
                    }
                }


            }
        });

        holder.installBt.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (mAppClickListener != null) {
                    mAppClickListener.onClick(v, AppClickEnum.INSTALL.getValue(), list.get(position).getPackageName());
                }
            }
        });

        return convertView;
    }


    /**
     * The holder is stored in the row's tag and reused for whichever position the view is bound to
     * next.
     */
    public class ViewHolder {
        TextView tv, message;
        ImageView more;
        ImageView icon;
        Button openBt, getBt, installBt, detailsBt;
        RelativeLayout appInfoRl;
        ProgressButton getBtNew;
        ImageView hotIv;
    }
}

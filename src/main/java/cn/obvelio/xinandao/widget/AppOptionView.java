/*
 * Shows a popup menu of per-app options next to an anchor view and carries out the chosen option
 * for one package. The constructor inflates the menu. It then uses the package's stored
 * DownloadModel to show either the set row or the cancel row of each favorite, hide and freeze
 * pair. show places the popup above or below the anchor. A tapped row reaches clickEvent, which
 * sends the matching AppClickEnum value to a wrapped listener: apply first updates the record and
 * the device policy, then the caller's listener runs, then the popup closes. The record is read
 * from the database in init and again in each apply.
 */
package cn.obvelio.xinandao.widget;

import android.app.Activity;
import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import butterknife.BindView;
import butterknife.OnClick;

import cn.obvelio.xinandao.R;
import cn.obvelio.xinandao.db.ObvelioDbManager;
import cn.obvelio.xinandao.enums.AppClickEnum;
import cn.obvelio.xinandao.model.DownloadModel;
import cn.obvelio.xinandao.receiver.DeviceOwnerReceiver;

import com.obvelio.xdroidmvp.kit.Kits;
import com.obvelio.xdroidmvp.kit.KnifeKit;
import com.obvelio.xdroidmvp.log.XLog;

import java.util.Date;

/**
 * 应用更多选择设置视图
 */
public class AppOptionView {
    /**
     * Each option row is looked up by id in the inflated menu layout. init shows one row of each
     * favorite, hide and freeze pair, from the app's record.
     */
    @BindView(R.id.shareOptionLl)
    LinearLayout shareOptionLl;

    @BindView(R.id.uninstallOptionLl)
    LinearLayout uninstallOptionLl;

    @BindView(R.id.hideCancelOptionLl)
    LinearLayout hideCancelOptionLl;

    @BindView(R.id.freezeCancelOptionLl)
    LinearLayout freezeCancelOptionLl;

    @BindView(R.id.hideOptionLl)
    LinearLayout hideOptionLl;

    @BindView(R.id.freezeOptionLl)
    LinearLayout freezeOptionLl;

    @BindView(R.id.favoriteOptionLl)
    LinearLayout favoriteOptionLl;

    @BindView(R.id.favoriteCancelOptionLl)
    LinearLayout favoriteCancelOptionLl;

    /**
     * Used to inflate the menu, to reach the device policy service and to start the share chooser,
     * and passed to the uninstall helper.
     */
    Activity mActivity;
    PopupWindow popupWindow;
    View popView;
    /**
     * Holds the wrapper built in the constructor, not the caller's listener, so every option goes
     * through apply first.
     */
    OnClickListener mOnClickListener;
    String mPackageName;

    public interface OnClickListener {
        void onClick(String packageName,int appClickEnum);
    }

    /**
     * The popup is built at once. The listener must be non-null; it is told after the option has
     * been carried out.
     */
    public AppOptionView(Activity activity,String packageName,OnClickListener listener) {
        this.mActivity = activity;
        // The wrapper runs apply before the caller's listener, so the caller already sees the
        // saved record and any policy change; if apply throws, the caller is not told.
        this.mOnClickListener = (pkg, appClickEnum) -> {
            apply(appClickEnum);
            listener.onClick(pkg, appClickEnum);
        };
        // Must be set before init, which looks up the record by this package name.
        this.mPackageName = packageName;
        init();
    }

    @OnClick({R.id.favoriteOptionLl,
            R.id.favoriteCancelOptionLl,
            R.id.shareOptionLl,
            R.id.uninstallOptionLl,
            R.id.hideOptionLl,
            R.id.hideCancelOptionLl,
            R.id.freezeOptionLl,
            R.id.freezeCancelOptionLl})
    public void clickEvent(View view){
        // The cases differ only in the AppClickEnum value. The popup is dismissed after the
        // listener returns, so an exception from apply leaves it open.
        switch (view.getId()){
            case R.id.favoriteOptionLl:
                mOnClickListener.onClick(this.mPackageName, AppClickEnum.MORE_OPTION_FAVORITE.getValue());
                popupWindow.dismiss();
                break;
            case R.id.favoriteCancelOptionLl:
                mOnClickListener.onClick(this.mPackageName, AppClickEnum.MORE_OPTION_FAVORITE_CANCEL.getValue());
                popupWindow.dismiss();
                break;
            case R.id.shareOptionLl:
                mOnClickListener.onClick(this.mPackageName, AppClickEnum.MORE_OPTION_SHARE.getValue());
                popupWindow.dismiss();
                break;
            case R.id.uninstallOptionLl:
                mOnClickListener.onClick(this.mPackageName, AppClickEnum.MORE_OPTION_UNINSTALL.getValue());
                popupWindow.dismiss();
                break;
            case R.id.hideOptionLl:
                mOnClickListener.onClick(this.mPackageName, AppClickEnum.MORE_OPTION_HIDE_ICON.getValue());
                popupWindow.dismiss();
                break;
            case R.id.hideCancelOptionLl:
                mOnClickListener.onClick(this.mPackageName, AppClickEnum.MORE_OPTION_HIDE_ICON_CANCEL.getValue());
                popupWindow.dismiss();
                break;
            case R.id.freezeOptionLl:
                mOnClickListener.onClick(this.mPackageName, AppClickEnum.MORE_OPTION_FREEZE.getValue());
                popupWindow.dismiss();
                break;
            case R.id.freezeCancelOptionLl:
                mOnClickListener.onClick(this.mPackageName, AppClickEnum.MORE_OPTION_FREEZE_CANCEL.getValue());
                popupWindow.dismiss();
                break;
        }
    }

    private void init(){
        // Inflated with a null parent, so layout attributes on the layout's root are not applied;
        // the popup's WRAP_CONTENT size governs it instead.
        popView = mActivity.getLayoutInflater().inflate(R.layout.emm_dialog_app_more_menu, null);
        // Binding must come before the visibility checks below, which read the bound row fields.
        KnifeKit.bind(this,popView);
        // If there is no record for this package, the rows keep the visibility set in the layout.
        DownloadModel downloadModel=ObvelioDbManager.getInstance().getById(DownloadModel.class,mPackageName);
        if(downloadModel!=null){
            // Example: a record with favorite true, freeze false and hide false shows the
            // cancel-favorite row, the freeze row and the hide row.
            if(downloadModel.isFavorite()){
                favoriteCancelOptionLl.setVisibility(View.VISIBLE);
                favoriteOptionLl.setVisibility(View.GONE);
            }else{
                favoriteCancelOptionLl.setVisibility(View.GONE);
                favoriteOptionLl.setVisibility(View.VISIBLE);
            }
            if(downloadModel.isFreeze()){
                freezeCancelOptionLl.setVisibility(View.VISIBLE);
                freezeOptionLl.setVisibility(View.GONE);
            }else{
                freezeCancelOptionLl.setVisibility(View.GONE);
                freezeOptionLl.setVisibility(View.VISIBLE);
            }
            if(downloadModel.isHide()){
                hideCancelOptionLl.setVisibility(View.VISIBLE);
                hideOptionLl.setVisibility(View.GONE);
            }else{
                hideCancelOptionLl.setVisibility(View.GONE);
                hideOptionLl.setVisibility(View.VISIBLE);
            }
        }
        // Focusable, so the popup takes input focus. The bottom animation set here is only a
        // default; calculatePopWindowPos replaces it on every show.
        popupWindow = new PopupWindow(popView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setAnimationStyle(R.style.emm_app_option_bottom);
    }

    /**
     * Carries out an option on the app's record; hide and freeze also go to the device policy,
     * which needs this app to be the device or profile owner. Share and uninstall hand over to the
     * system (an uninstall is recorded by InstallReceiver).
     */
    private void apply(int appClickEnum) {
        // Looked up again rather than reused from init, so changes saved since the popup opened
        // are not overwritten.
        DownloadModel downloadModel = ObvelioDbManager.getInstance().getById(DownloadModel.class, mPackageName);
        if (downloadModel == null) {
            return;
        }
        // The admin component and the policy manager are fetched for every option, though only
        // hide and freeze use them.
        ComponentName who = DeviceOwnerReceiver.getComponentName(mActivity);
        DevicePolicyManager devicePolicyManager = (DevicePolicyManager) mActivity.getSystemService(Context.DEVICE_POLICY_SERVICE);
        switch (AppClickEnum.getStatus(appClickEnum)) {
            case MORE_OPTION_FAVORITE:
                downloadModel.setFavorite(true);
                downloadModel.setFavoriteTime(new Date());
                break;
            case MORE_OPTION_FAVORITE_CANCEL:
                downloadModel.setFavorite(false);
                break;
            case MORE_OPTION_HIDE_ICON:
            case MORE_OPTION_HIDE_ICON_CANCEL:
                // Set and cancel share one branch. The flag is true only for the set value:
                // HIDE_ICON hides the app and HIDE_ICON_CANCEL unhides it.
                boolean hide = appClickEnum == AppClickEnum.MORE_OPTION_HIDE_ICON.getValue();
                // The policy call comes before the record change, so if it throws, the record is
                // neither changed nor saved.
                devicePolicyManager.setApplicationHidden(who, mPackageName, hide);
                downloadModel.setHide(hide);
                break;
            case MORE_OPTION_FREEZE:
            case MORE_OPTION_FREEZE_CANCEL:
                boolean freeze = appClickEnum == AppClickEnum.MORE_OPTION_FREEZE.getValue();
                // The single-element array suspends or unsuspends only this package.
                devicePolicyManager.setPackagesSuspended(who, new String[]{mPackageName}, freeze);
                downloadModel.setFreeze(freeze);
                break;
            case MORE_OPTION_SHARE:
                // Shares the app name and its download URL, joined by one space, as plain text.
                Intent intent = new Intent(Intent.ACTION_SEND).setType("text/plain")
                        .putExtra(Intent.EXTRA_TEXT, downloadModel.getAppName() + " " + downloadModel.getDownloadUrl());
                mActivity.startActivity(Intent.createChooser(intent, "分享"));
                // Returns without the update below, since share and uninstall change no stored
                // field.
                return;
            case MORE_OPTION_UNINSTALL:
                Kits.Package.uninstallNormal(mActivity, mPackageName);
                return;
            // Any other value changes nothing and saves nothing.
            default:
                return;
        }
        // Reached only by the favorite, hide and freeze options, which write the changed record
        // back.
        ObvelioDbManager.getInstance().update(downloadModel);
    }

    /**
     * The position is recomputed on each call because the anchor may have moved. The anchor must
     * be laid out and attached, since its screen location and height are read.
     */
    public void show(View anchorView){
        //计算弹窗位置
        int[] result=calculatePopWindowPos(anchorView, popView, popupWindow);
        // With TOP|START gravity, the returned pair is the screen x and y of the popup's top-left
        // corner; the anchor only supplies the window token.
        popupWindow.showAtLocation(anchorView, Gravity.TOP | Gravity.START, result[0], result[1]);
    }

    public int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    public int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    /**
     * 计算弹窗在屏幕上的位置
     * @param anchorView 参照区域视图
     * @param popContentView 弹窗视图
     * @param window 弹窗窗口
     * @return 弹窗x,y坐标
     */
    private int[] calculatePopWindowPos(final View anchorView, final View popContentView,PopupWindow window) {
        final int windowPos[] = new int[2];
        final int anchorLoc[] = new int[2];
        // 获取锚点View在屏幕上的左上角坐标位置
        anchorView.getLocationOnScreen(anchorLoc);
        final int anchorHeight = anchorView.getHeight();
        // These lines only log the anchor's position and transform values; none of them feeds the
        // result.
        XLog.e("anchorView.getX()"+anchorView.getX());
        XLog.e("anchorView.getPivotX()"+anchorView.getPivotX());
        XLog.e("anchorView.getRotationX()"+anchorView.getRotationX());
        XLog.e("anchorView.getScaleX()"+anchorView.getScaleX());
        XLog.e("anchorView.getScrollX()"+anchorView.getScrollX());
        XLog.e("anchorView.getTranslationX()"+anchorView.getTranslationX());
        // 获取屏幕的高宽
        final int screenHeight = getScreenHeight(anchorView.getContext());
        final int screenWidth = getScreenWidth(anchorView.getContext());
        // 测量弹窗视图的宽高
        popContentView.measure(0, 0);
        final int popHeight = popContentView.getMeasuredHeight();
        final int popWidth = popContentView.getMeasuredWidth();

        // 判断需要向上弹出还是向下弹出显示
        final boolean isNeedShowUp = (screenHeight - anchorLoc[1] - anchorHeight < popHeight);
        if (isNeedShowUp) {
            // In both directions x is the anchor's left edge plus 40; the screen width does not
            // limit it.
            windowPos[0] =anchorLoc[0]+40;
            windowPos[1] = anchorLoc[1] - popHeight-15;
            // The animation is matched to the chosen direction on every call.
            window.setAnimationStyle(R.style.emm_app_option_top);
        } else {
            windowPos[0] = anchorLoc[0]+40;
            windowPos[1] = anchorLoc[1] + anchorHeight+15;
            window.setAnimationStyle(R.style.emm_app_option_bottom);
        }
        return windowPos;
    }
}

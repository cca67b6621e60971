/*
 * Shows a translucent full-screen page that either starts a WeChat login or lets the user share to
 * WeChat, as a QR-code picture or as a web link. initData reads the intent extras, then initView
 * picks a mode: cmdType 1 hides the share panel and starts login, and any other value fills the
 * panel and downloads the share picture. The download callbacks set shareBitmap and
 * shareImageLoadStatus, which the share button and the long-press save handler check before they
 * use the bitmap. A new intent carrying the login result is passed on to MainActivity, and bus
 * events for a denied or cancelled login close the page.
 */
package cn.obvelio.xinandao.ui;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.OnClick;

import cn.obvelio.xinandao.R;
import cn.obvelio.xinandao.bus.BusEvent;
import cn.obvelio.xinandao.enums.BusTypeEnum;
import cn.obvelio.xinandao.model.UserInfoModel;
import cn.obvelio.xinandao.present.download.DownloadHandler;
import cn.obvelio.xinandao.present.download.DownloadService;
import cn.obvelio.xinandao.utils.ConstUtil;
import cn.obvelio.xinandao.utils.StringUtil;
import cn.obvelio.xinandao.utils.ToastUtil;
import cn.obvelio.xinandao.widget.EmmWarningTipDialog;
import cn.obvelio.xinandao.wxapi.WXUserInfoBean;
import cn.obvelio.xinandao.wxapi.WxShareHelper;

import com.blankj.rxbus.RxBus;
import com.obvelio.xdroidmvp.event.BusProvider;
import com.obvelio.xdroidmvp.imageloader.ILFactory;
import com.obvelio.xdroidmvp.imageloader.ILoader;
import com.obvelio.xdroidmvp.kit.KnifeKit;
import com.obvelio.xdroidmvp.log.XLog;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class WechatShareActivity extends Activity implements CompoundButton.OnCheckedChangeListener{

    @BindView(R.id.rlShareContainer)
    RelativeLayout rlShareContainer;
    @BindView(R.id.imgShareHead)
    ImageView imgShareHead;
    @BindView(R.id.imgShareHead1)
    ImageView imgShareHead1;

    // 分享二维码
    @BindView(R.id.imgShareQrCode)
    ImageView imgShareQrCode;
    @BindView(R.id.cbShareQrcode)
    CheckBox cbShareQrcode;
    @BindView(R.id.cbShareWeb)
    CheckBox cbShareWeb;
    @BindView(R.id.btnWechatShare)
    ImageButton btnWechatShare;
    @BindView(R.id.tvShareFrom)
    TextView tvShareFrom;

    private final static String TAG="WechatShareActivity";
    private Bitmap shareBitmap;
    private String token;
    private String wxShare;
    /**
     * 1 shares the QR picture and 2 shares the web link; only onCheckedChanged changes it, so the
     * QR picture is the default.
     */
    private int shareType=1;
    /**
     * Read from the "cmdType" extra, which defaults to 1 (login mode) when it is absent.
     */
    int cmdType=0;
    private UserInfoModel.DataBean userInfo=null;
    /**
     * 0 means the download has not reported yet, 1 means in progress, 2 means the file was decoded
     * into shareBitmap, and -1 means the download or decode failed.
     */
    private int shareImageLoadStatus=0;




    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView, or the call throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));  // 设置背景透明
        // 设置半透明的背景色。
        View rootView = getWindow().getDecorView();
        // The window background is transparent and the decor view is tinted, so the page shows as
        // a dimmed overlay on top of the previous screen.
        rootView.setBackgroundColor(getResources().getColor(R.color.half_transparent, null));
        rootView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN);

        setContentView(R.layout.wechat_share_activity);
        // Views must be bound before initView touches them, and initData must run before initView
        // because initView branches on cmdType and reads userInfo.
        KnifeKit.bind(this);
        BusProvider.getBus().register(this);
        initBus();
        initData();
        initView();

    }

    /**
     * No extras are passed, so initData falls back to cmdType 1 and the page opens in login mode
     * with userInfo null.
     */
    public  static void launch(final Activity from) {
        Intent intent = new Intent(from, WechatShareActivity.class);
        from.startActivity(intent);
    }

    public static void launch(final Activity from, Bundle bundle) {
        Intent intent = new Intent(from, WechatShareActivity.class);
        intent.putExtras(bundle);
        from.startActivity(intent);
    }

    /**
     * Share mode reads userInfo directly, so the caller must pass a "userInfo" extra whenever
     * cmdType is not 1.
     */
    private void initView(){
        if(cmdType == 1){
            rlShareContainer.setVisibility(View.GONE);
            wechatLogin();
        }else{
            rlShareContainer.setVisibility(View.VISIBLE);
            // 设置选中状态监听
            cbShareQrcode.setOnCheckedChangeListener(this);
            cbShareWeb.setOnCheckedChangeListener(this);
            // 初始化界面数据
            if(!StringUtil.isBlank(userInfo.getUserProfilePhotoUrl())) {
                // 显示头像
                ILFactory.getLoader().loadCircle(userInfo.getUserProfilePhotoUrl(), imgShareHead, new ILoader.Options(R.mipmap.mscan_android_app_icon_loading_circle,R.mipmap.emm_user_def_icon2).scaleType(ImageView.ScaleType.FIT_CENTER));
                ILFactory.getLoader().loadCircle(userInfo.getUserProfilePhotoUrl(), imgShareHead1, new ILoader.Options(R.mipmap.mscan_android_app_icon_loading_circle,R.mipmap.emm_user_def_icon2).scaleType(ImageView.ScaleType.FIT_CENTER));
            }
            tvShareFrom.setText("来自"+userInfo.getNickName()+"的分享");

            // 显示二维码
            requestSharePic();
            // Returning false means the long press is not reported as consumed.
            imgShareQrCode.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    XLog.d("触发图片长按事件");
                    // 分享图片尚未加载完成时不保存
                    if (shareBitmap == null) {
                        ToastUtil.showNormalToast("请先等待分享图片加载完成");
                        return false;
                    }
                    // Above API 28 the bitmap goes to the app's own pictures directory with no
                    // permission check; on older versions the public-storage path is used, which
                    // needs WRITE_EXTERNAL_STORAGE.
                    if (Build.VERSION.SDK_INT > 28) {
                        saveQrcodeImgToGallery(WechatShareActivity.this,"xad_app_share.JPEG",shareBitmap);
                    }else{
                        saveToInternalStorage(shareBitmap,"xad_app_share.JPEG", WechatShareActivity.this);
                    }
                    return false;
                }
            });
        }
    }
    private void initData(){
        Intent mIntent = getIntent();
        this.userInfo = (UserInfoModel.DataBean) mIntent.getSerializableExtra("userInfo");
        this.token =mIntent.getStringExtra("token");
        // Missing extras give userInfo and token as null.
        this.cmdType=mIntent.getIntExtra("cmdType",1);
    }
    private void initBus() {
        // Denied and cancelled login events both end in finish(); any other event type is ignored.
        BusProvider.getBus().subscribe(this, new RxBus.Callback<BusEvent>() {
            @Override
            public void onEvent(BusEvent busEvent) {
                // 处理 用户的拒绝及取消登录操作事件。
                if (busEvent.getType() == BusTypeEnum.WX_AUTH_DENIED.getValue()) {
                    ToastUtil.showNormalToast("微信用户拒绝授权");
                    redirectToWorkSpace();
                }else if(busEvent.getType()==BusTypeEnum.WX_SUER_CANCEL.getValue()){
                    ToastUtil.showNormalToast("微信用户取消操作");
                    redirectToWorkSpace();
                }
            }
        });
    }
    @Override
    protected void onNewIntent(Intent intent) {
        // Both values default to 1. For example, an intent with cmdType 1 and cmdStatus 1 also
        // copies the nickname, head-image URL, openId and unionId from the "wxUser" extra; any
        // other pair forwards only the two numbers.
        int cmdType = intent.getIntExtra("cmdType", 1);
        int cmdStatus = intent.getIntExtra("cmdStatus", 1);
        Intent mainIntent = new Intent(WechatShareActivity.this, MainActivity.class);
        mainIntent.putExtra("cmdType", cmdType);
        mainIntent.putExtra("cmdStatus", cmdStatus);
        if (cmdType == 1 && cmdStatus == 1) {
            WXUserInfoBean bean = (WXUserInfoBean) intent.getSerializableExtra("wxUser");
            mainIntent.putExtra("wxNickName", bean.getNickName());
            mainIntent.putExtra("wxHeadImgUrl", bean.getHeadimgurl());
            mainIntent.putExtra("openId", bean.getOpenid());
            mainIntent.putExtra("unionId", bean.getUnionid());
        }
        startActivity(mainIntent);
        // The page closes once MainActivity has been started.
        finish();	//结束当前页面
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Balances the register call in onCreate.
        BusProvider.getBus().unregister(this);
    }


    /**
     * A tap on the root view closes the page, and the share button starts sharing.
     */
    @OnClick({R.id.rootView,R.id.btnWechatShare})
    public void clickEvent(View view) {
        switch (view.getId()) {
            case R.id.btnWechatShare:
                wechatShare();
                break;
            case R.id.rootView:
                finish();
                break;
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Checking one box unchecks the other. For example, checking Web while QR is checked calls
        // cbShareQrcode.setChecked(false), which calls back here with isChecked false, matches
        // neither branch, and leaves shareType at 2. Unchecking the only checked box leaves
        // shareType unchanged.
        if(buttonView.getId()==R.id.cbShareQrcode&&isChecked){
            cbShareWeb.setChecked(false);
            this.shareType=1;
        }
        if(buttonView.getId()==R.id.cbShareWeb&&isChecked){
            cbShareQrcode.setChecked(false);
            this.shareType=2;
        }
    }
    private void wechatLogin(){
        boolean canLogin=WxShareHelper.getInstance().checkInstallWx(this);
        if(!canLogin){
            // 用户没有安装微信时提示，确认后关闭当前页面
            alertMessage("对不起，您还没有安装微信", new EmmWarningTipDialog.EmmWarningTipListener(){
                @Override
                public void onConfirm() {
                    WechatShareActivity.this.finish();
                }
            });
        }else{
            // The "bind_wx" string goes to wxLogin along with the activity; the login outcome is
            // handled outside this method.
            WxShareHelper.getInstance().wxLogin(this,"bind_wx");
        }
    }
    private void wechatShare(){

        // Without WeChat installed, the dialog's confirm does nothing and the page stays open,
        // unlike in wechatLogin.
        boolean canLogin=WxShareHelper.getInstance().checkInstallWx(this);
        if(!canLogin){
            // 用户没有安装微信时仅提示
            alertMessage("对不起，您还没有安装微信", () ->{
            });
        }else {
            if(shareType==1){
                // 只有当服务器二维码数据下载成功后，才执行分享操作。
                if(this.shareImageLoadStatus==2){
                    WxShareHelper.getInstance().shareBitmapToWX(this, shareBitmap, 0);
                }else if(this.shareImageLoadStatus==0||this.shareImageLoadStatus==1){
                    ToastUtil.showNormalToast("请先等待分享图片加载完成");
                }else{
                    ToastUtil.showNormalToast("分享图片加载失败，请尝试刷新再分享");
                }
            }else {
                // The link is built from the user's unionId, and the title is the "shared from"
                // text shown on the page.
                WxShareHelper.getInstance().shareWebToWX(this, ConstUtil.getWxShareUrl(userInfo.getUnionId()),tvShareFrom.getText().toString() ,"信安岛-个人手机安全岛\nAPP安全登录门户", 0);
            }
        }
    }

    private void requestSharePic() {
        new DownloadService()
                .downloadQrCodeImgFile(this.token,ConstUtil.getWxShareUrl(userInfo.getUnionId()),userInfo.getWxNickName(), getCacheDir().getAbsolutePath(), "wx_share.pic", new DownloadHandler() {
                    @Override
                    public void onProgress(int progress, long progressSize, long totalSize) {
                        // Every progress report sets the status to 1, so the share button keeps
                        // asking the user to wait until a final callback arrives.
                        shareImageLoadStatus=1;
                    }
                    @Override
                    public void onCompleted(File outFile) {
                        //---------------加载图片
                        try {
                            FileInputStream fis = null;

                            fis = new FileInputStream(outFile);
                            // decodeStream returns null for data it cannot decode, and the status
                            // check below turns that into -1 even though the file was downloaded.
                            shareBitmap = BitmapFactory.decodeStream(fis);
                            fis.close();
                        } catch (IOException e) {
                            XLog.d(e.getMessage());
                        }
                        // The view loads the image from the file on its own, so the preview can
                        // appear even when shareBitmap stayed null.
                        ILFactory.getLoader().loadFile(imgShareQrCode,outFile, ILoader.Options.defaultOptions());
                        shareImageLoadStatus=shareBitmap == null ? -1 : 2;
                    }

                    @Override
                    public void onError(Throwable e) {
                        shareImageLoadStatus=-1;
                    }
                });

    }

    public void alertMessage(String msg, EmmWarningTipDialog.EmmWarningTipListener listener){
        EmmWarningTipDialog emmWarningTipDialog = new EmmWarningTipDialog(this, msg, null, listener);
        // The dialog cannot be dismissed by tapping outside it, so the listener's onConfirm is the
        // only way out. The listener may be null for plain notices.
        emmWarningTipDialog.setCanceledOnTouchOutside(false);
        emmWarningTipDialog.show();
    }

    /**
     * Decodes a bitmap from a fixed file path and returns null when the file cannot be opened.
     */
    private Bitmap getSharePic(){

        try {
            FileInputStream fis = new FileInputStream("/sdcard/test.png");
            return BitmapFactory.decodeStream(fis);
        } catch (IOException e) {
            return null;
        }
    }
    private void redirectToWorkSpace(){
        this.finish();
    }


    public void saveQrcodeImgToGallery(Context context, String imageFileName, Bitmap bmp) {
        String path;
        // The app-specific pictures directory needs no storage permission.
        path     = getExternalFilesDir(Environment.DIRECTORY_PICTURES).getAbsolutePath();
        File dir = new File(path);
        if (dir.exists() == false) {
            dir.mkdir();
        }
        File imageFile = new File(dir, imageFileName);
        FileOutputStream out;
        try {
            out = new FileOutputStream(imageFile);
            // JPEG at quality 80. The success dialog depends only on this result, so a failed
            // compress still reaches the gallery insert and the scan broadcast below.
            boolean compressed = bmp.compress(Bitmap.CompressFormat.JPEG, 80, out);

            out.flush();
            out.close();

            try {
                // insertImage adds a separate gallery entry using the saved file. Its
                // FileNotFoundException is only logged, so saving still counts as successful.
                MediaStore.Images.Media.insertImage(context.getContentResolver(), imageFile.getAbsolutePath(), imageFileName, null);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }
            System.out.println("发送广播通知系统图库刷新数据");
            Uri uri = Uri.fromFile(imageFile);
            // Asks the media scanner to index the file so it shows up in gallery apps.
            sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri));
            if (compressed) {
                alertMessage("二维码分享图片已保存到图库", null);
            } else {
                Toast.makeText(context, "图片保存失败", Toast.LENGTH_SHORT).show();
            }

        } catch (IOException e) {
            e.printStackTrace();
            Toast.makeText(context, "图片保存失败", Toast.LENGTH_SHORT).show();
        }
    }
    private void saveToInternalStorage(Bitmap bitmapImage,String imageFileName,Context context){
        // 先判断权限，无权限的话，提示用户打开权限之后再进行操作
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            // Without the permission, this requests it with code 1 and returns without saving;
            // nothing here retries after the grant, so the user has to long-press again.
            ActivityCompat.requestPermissions((Activity) context, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
            return;
        }
        // Get the external storage directory
        File directory = new File(Environment.getExternalStorageDirectory() + "/xinandao");

        // Create the directory if it doesn't exist
        if (!directory.exists()) {
            // mkdirs also creates any missing parents. Its result is not checked, so a failure
            // surfaces as an exception when the stream is opened.
            directory.mkdirs();
        }

        // Create a file to save the bitmap
        File file = new File(directory, imageFileName);

        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(file);
            // Compress the bitmap and write to the file
            if(bitmapImage.compress(Bitmap.CompressFormat.PNG, 100, fos)){
                alertMessage("二维码分享图片已保存到手机", null);
            }else{
                Toast.makeText(context, "图片保存失败", Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            XLog.e(TAG, "Error writing bitmap to file", e);
        } finally {
            // The stream is closed on every path, including after a compress error.
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    XLog.e(TAG, "Error closing file output stream", e);
                }
            }
        }
    }
}

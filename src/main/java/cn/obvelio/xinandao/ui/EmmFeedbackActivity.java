/*
 * Shows a feedback form with a message field, a phone field and four image slots, and sends the
 * two text fields through the presenter. Every click on the form reaches clickEvent, which either
 * validates and submits, removes a path from selectedImagePaths, or opens the image picker after a
 * storage-permission check. The picker's result replaces selectedImagePaths, and imageSetting
 * redraws all four slots from that list, so the list alone decides what the slots show. The
 * loading dialog is driven through showLoading and hideLoading. A successful submit finishes the
 * screen through mHandler about 1.5 seconds later.
 */
package cn.obvelio.xinandao.ui;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.CycleInterpolator;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.OnClick;

import cn.obvelio.xinandao.R;
import cn.obvelio.xinandao.adapter.OnMultiListenerAdapter;
import cn.obvelio.xinandao.enums.PermissionEnum;
import cn.obvelio.xinandao.present.EmmNetPresent;
import cn.obvelio.xinandao.present.IEmmNetView;
import cn.obvelio.xinandao.utils.CookieBarUtil;
import cn.obvelio.xinandao.utils.ToastUtil;
import cn.obvelio.xinandao.widget.AliLoadDialog;
import cn.obvelio.xinandao.widget.PermissionDialog;

import com.google.android.material.appbar.AppBarLayout;
import com.gyf.immersionbar.ImmersionBar;
import com.obvelio.imagepicker.ImagePicker;
import com.obvelio.imagepicker.activity.GlideLoader;
import com.obvelio.xdroidmvp.imageloader.ILFactory;
import com.obvelio.xdroidmvp.kit.Kits;
import com.obvelio.xdroidmvp.log.XLog;
import com.obvelio.xdroidmvp.mvp.XActivity;
import com.obvelio.xdroidmvp.router.Router;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshFooter;
import com.scwang.smart.refresh.layout.api.RefreshHeader;

import java.io.File;
import java.util.ArrayList;

/**
 * 意见反馈界面 Activity
 */
@SuppressLint("NonConstantResourceId")
public class EmmFeedbackActivity extends XActivity<EmmNetPresent>implements IEmmNetView {

    /**
     * Passed to the picker in chooseImage and matched again in onActivityResult to recognise the
     * picker's result.
     */
    public static int REQUEST_SELECT_IMAGES_CODE = 33301;//选择图片的请求码

    /**
     * Paths of the chosen images, at most four because the picker is capped at 4; index i is drawn
     * in slot i+1 by imageSetting, and a delete shifts later entries down one place.
     */
    public ArrayList<String> selectedImagePaths = new ArrayList<>();

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.appbar)
    AppBarLayout appbar;
    @BindView(R.id.statusBarView)
    View statusBarView;
    @BindView(R.id.feedbackBt)
    Button feedbackBt;
    @BindView(R.id.feedbackMessageEt)
    EditText feedbackMessageEt;
    @BindView(R.id.feedbackPhoneEt)
    EditText feedbackPhoneEt;
    @BindView(R.id.feedbackIv01)
    ImageView feedbackIv01;
    @BindView(R.id.feedbackIv02)
    ImageView feedbackIv02;
    @BindView(R.id.feedbackIv03)
    ImageView feedbackIv03;
    @BindView(R.id.feedbackIv04)
    ImageView feedbackIv04;

    @BindView(R.id.feedbackDeleteIv01)
    ImageView feedbackDeleteIv01;
    @BindView(R.id.feedbackDeleteIv02)
    ImageView feedbackDeleteIv02;
    @BindView(R.id.feedbackDeleteIv03)
    ImageView feedbackDeleteIv03;
    @BindView(R.id.feedbackDeleteIv04)
    ImageView feedbackDeleteIv04;

    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;

    /**
     * Created on the first showLoading call and reused afterwards.
     */
    private AliLoadDialog aliLoadDialog;

    /**
     * Set by initImm; hideInput and the validation steps in reportFeedback call it, so they depend
     * on initData having run.
     */
    private InputMethodManager imm;

    @Override
    public int getLayoutId() {
        return R.layout.emm_activity_feedback;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // Order matters only in that imm must exist before any drag or submit, because the refresh
        // callbacks and reportFeedback call hideInput.
        initToolbar();
        initImm();
        initRefresh();
    }

    @Override
    public EmmNetPresent newP() {
        return new EmmNetPresent();
    }

    private void initImm() {
        imm = (InputMethodManager) (context.getSystemService(INPUT_METHOD_SERVICE));
    }

    private void initToolbar() {
        // Clearing the state list animator stops AppBarLayout from animating its elevation, so the
        // bar keeps no shadow.
        appbar.setStateListAnimator(null);

        // ImmersionBar sizes statusBarView to the status bar's height, makes the navigation bar
        // transparent with dark icons, and keyboardEnable lets the layout adjust when the soft
        // keyboard opens.
        ImmersionBar.with(context)
                .statusBarView(statusBarView)
                .transparentNavigationBar()
                .navigationBarDarkIcon(true)
                .keyboardEnable(true)
                .init();

        // The toolbar becomes the action bar; taps on its home arrow arrive as android.R.id.home
        // in onOptionsItemSelected.
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_arrow_white_24dp);
        getSupportActionBar().setTitle(R.string.mscan_feedback);
    }

    private void initRefresh() {
        // Any drag of the refresh header or footer closes the keyboard, so the user can pull the
        // form without the keyboard staying on top of it.
        refreshLayout.setOnMultiListener(new OnMultiListenerAdapter() {
            @Override
            public void onHeaderMoving(RefreshHeader header, boolean isDragging, float percent, int offset,
                                       int headerHeight, int maxDragHeight) {
                hideInput();
            }

            @Override
            public void onFooterMoving(RefreshFooter footer, boolean isDragging, float percent, int offset,
                                       int footerHeight, int maxDragHeight) {
                hideInput();
            }
        });
    }

    private void hideInput() {
        // getCurrentFocus returns null when no view in the window has focus; there is then no
        // window token to pass, so nothing is hidden.
        View v = getCurrentFocus();
        if (v != null) {
            imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
        }
    }

    /**
     * Starts the screen with an empty Bundle, sliding it in from the right while the caller slides
     * out to the left; finishSelf plays the reverse pair.
     */
    public static void launch(Activity activity) {
        Router.newIntent(activity)
                .to(EmmFeedbackActivity.class)
                .data(new Bundle())
                .anim(R.anim.anim_right_in, R.anim.anim_left_out)
                .launch();
    }

    /**
     * The toolbar home arrow, the back key and message 1002 after a successful submit all close
     * through here, so the closing slide mirrors the opening one.
     */
    private void finishSelf() {
        finish();
        overridePendingTransition( R.anim.anim_left_in, R.anim.anim_right_out);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finishSelf();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is consumed here, so the default back handling does not run for it and the
        // exit uses finishSelf's animation.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finishSelf();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public int getOptionsMenuId() {
        return super.getOptionsMenuId();
    }

    @OnClick({R.id.feedbackBt, R.id.feedbackIv01, R.id.feedbackIv02, R.id.feedbackIv03, R.id.feedbackIv04,
            R.id.feedbackDeleteIv01, R.id.feedbackDeleteIv02, R.id.feedbackDeleteIv03, R.id.feedbackDeleteIv04})
    public void clickEvent(View view) {
        switch (view.getId()) {
            case R.id.feedbackBt:
                reportFeedback();
                break;
            // Delete icons are only visible over loaded slots, and the size guard ignores a tap
            // whose index is past the end of the list. Removing index n shifts later paths left:
            // with paths a, b, c a delete in slot 2 leaves a, c, and imageSetting redraws a, c, an
            // add placeholder, then a hidden slot 4.
            case R.id.feedbackDeleteIv01:
                if (selectedImagePaths.size() > 0) {
                    selectedImagePaths.remove(0);
                    imageSetting();
                }
                break;
            case R.id.feedbackDeleteIv02:
                if (selectedImagePaths.size() > 1) {
                    selectedImagePaths.remove(1);
                    imageSetting();
                }
                break;
            case R.id.feedbackDeleteIv03:
                if (selectedImagePaths.size() > 2) {
                    selectedImagePaths.remove(2);
                    imageSetting();
                }
                break;
            case R.id.feedbackDeleteIv04:
                if (selectedImagePaths.size() > 3) {
                    selectedImagePaths.remove(3);
                    imageSetting();
                }
                break;
            // Any of the four slots opens the picker; loadImage disables slots that hold an image,
            // so a disabled view never calls clickEvent and only the add placeholder reacts.
            case R.id.feedbackIv01:
                chooseImage();
                break;
            case R.id.feedbackIv02:
                chooseImage();
                break;
            case R.id.feedbackIv03:
                chooseImage();
                break;
            case R.id.feedbackIv04:
                chooseImage();
                break;
        }
    }

    public void reportFeedback() {
        hideInput();

        // 反馈内容
        String msg = feedbackMessageEt.getText().toString();
        // 电话号码
        String phoneNum = feedbackPhoneEt.getText().toString();

        // 检查数据的正确性
        // On the first invalid field the method shakes it, focuses it and reopens the keyboard,
        // then stops. Later fields are not checked.
        if (TextUtils.isEmpty(msg)) {
            showFeedbackMessageAnimation();
            feedbackMessageEt.requestFocus();
            imm.showSoftInput(feedbackMessageEt, InputMethodManager.SHOW_IMPLICIT);
            return;
        }
        if (TextUtils.isEmpty(phoneNum)) {
            showFeedbackPhoneAnimation();
            feedbackPhoneEt.requestFocus();
            imm.showSoftInput(feedbackPhoneEt, InputMethodManager.SHOW_IMPLICIT);
            return;
        }
        // TextUtils.isEmpty passes a phone made only of spaces; this check catches it and clears
        // the spaces so the field is truly empty again.
        if (phoneNum.trim().isEmpty()) {
            showFeedbackPhoneAnimation();
            feedbackPhoneEt.setText("");
            feedbackPhoneEt.requestFocus();
            imm.showSoftInput(feedbackPhoneEt, InputMethodManager.SHOW_IMPLICIT);
            return;
        }

        // 提交数据
        getP().feedback(msg,phoneNum);
    }

    private void showFeedbackMessageAnimation() {
        // 添加动画
        if (feedbackMessageEt.getAnimation() == null) {
            feedbackMessageEt.setAnimation(shakeAnimation(7));
        }
        feedbackMessageEt.startAnimation(feedbackMessageEt.getAnimation());
    }

    private void showFeedbackPhoneAnimation() {
        // 添加动画
        if (feedbackPhoneEt.getAnimation() == null) {
            feedbackPhoneEt.setAnimation(shakeAnimation(7));
        }
        feedbackPhoneEt.startAnimation(feedbackPhoneEt.getAnimation());
    }

    // 摇晃的动画
    private Animation shakeAnimation(int counts) {
        // Moves between 0 and 10 px on x; CycleInterpolator(counts) outputs sin(2π·counts·t) in
        // -1..1, so the field swings from -10 to +10 px. With counts 7 and 1000 ms that gives 7
        // swings of about 143 ms each, ending back at 0.
        Animation translateAnimation = new TranslateAnimation(0, 10, 0, 0);
        translateAnimation.setInterpolator(new CycleInterpolator(counts));
        translateAnimation.setDuration(1000);
        return translateAnimation;
    }

    @Override
    public void feedbackSuccess() {
        ToastUtil.showSuccessToast("提交反馈成功");
        // Message 1002 finishes the screen 1.5 seconds later, so the toast appears while the form
        // is still open.
        mHandler.sendEmptyMessageDelayed(1002, 1500L);
    }

    @Override
    public void feedbackFailed(String msg) {
        CookieBarUtil.show(context, "请求失败");
    }

    @Override
    public void showLoading() {
        // Created lazily on the first call; the same instance is shown each time after that.
        if (aliLoadDialog == null) {
            aliLoadDialog = new AliLoadDialog(this, null);
        }
        aliLoadDialog.show();
    }

    @Override
    public void hideLoading() {
        // Does nothing if showLoading never ran or the dialog is already hidden.
        if (aliLoadDialog != null) {
            if (aliLoadDialog.isShowing()) {
                aliLoadDialog.dismiss();
            }
        }
    }

    public void showPermissionDialog() {
        // Explains the photo permission before the system prompt; it cannot be dismissed with back
        // or an outside tap, so the user has to choose request or cancel.
        PermissionDialog dialog = new PermissionDialog(this, PermissionEnum.PHOTO, new PermissionDialog.OnPermissionListener() {
            @Override
            public void onRequest() {
                initPermission();
            }

            @Override
            public void onCancel() {
                CookieBarUtil.show(context, "拒绝授权，无法选择照片");
            }
        });
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        dialog.show();
    }

    @SuppressLint("CheckResult")
    private void initPermission() {
        // The runtime request emits one boolean; the returned subscription is not kept, which is
        // why CheckResult is suppressed.
        getRxPermissions().request(Manifest.permission.READ_EXTERNAL_STORAGE)
                .subscribe(grant -> {
                    if (grant) {
                        // Calls chooseImage() again. The permission check there now passes, and the
                        // picker opens.
                        chooseImage();
                    } else {
                        CookieBarUtil.show(context, "授权失败，无法选择照片");
                    }
                });
    }

    public void chooseImage() {
        // Without read access the picker is not opened; showPermissionDialog leads to
        // initPermission, which calls this method again once access is granted.
        if (!getRxPermissions().isGranted(Manifest.permission.READ_EXTERNAL_STORAGE)) {
            showPermissionDialog();
            return;
        }
        // The current selection is handed to the picker, and the cap of 4 matches the four slots;
        // the result returns to onActivityResult under REQUEST_SELECT_IMAGES_CODE.
        ImagePicker.getInstance()
                .setTitle("选择照片")//设置标题
                .showCamera(false)//设置是否显示拍照按钮
                .showImage(true)//设置是否展示图片
                .filterGif(true)//设置是否过滤gif图片
                .showVideo(false)//设置是否展示视频
                .setSingleType(true)//设置图片视频不能同时选择
                .setImagePaths(selectedImagePaths)//设置记录已选的图片
                .setMaxCount(4)//设置最大选择图片数目
                .setImageLoader(new GlideLoader())//设置自定义图片加载器
                .start(EmmFeedbackActivity.this, REQUEST_SELECT_IMAGES_CODE);//REQUEST_SELECT_IMAGES_CODE为Intent调用的请求码
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled picker, an empty result or another request code leaves selectedImagePaths as
        // it was.
        if (requestCode == REQUEST_SELECT_IMAGES_CODE && resultCode == RESULT_OK) {
            //获取选择器返回的数据
            ArrayList<String> images = data.getStringArrayListExtra("selectItems");
            //图片路径 list，可能为空
            if (images != null && images.size() > 0) {
                // The result replaces the old selection instead of adding to it. Paths whose file
                // does not exist are skipped, so the list can end shorter than the picker's
                // result: 3 returned with one missing file fills 2 slots.
                selectedImagePaths.clear();
                for (String image : images) {
                    XLog.e("选择照片：" + image);
                    if (!Kits.File.isFileExist(image)) {
                        continue;
                    }
                    selectedImagePaths.add(image);
                }
                imageSetting();
            }
        }
    }

    public void imageSetting() {
        if (selectedImagePaths == null && selectedImagePaths.size() <= 0) {
            return;
        }
        // All four slots first go back to visible, enabled add placeholders with their delete
        // icons hidden. The switch then loads the first size slots and hides every slot after the
        // next free one, so one add placeholder shows unless all four are filled. For size 2,
        // slots 1 and 2 show images, slot 3 stays an add placeholder and slot 4 is hidden; for
        // size 0 only slot 1 is visible.
        resetImage(feedbackIv01, feedbackDeleteIv01);
        resetImage(feedbackIv02, feedbackDeleteIv02);
        resetImage(feedbackIv03, feedbackDeleteIv03);
        resetImage(feedbackIv04, feedbackDeleteIv04);
        int size = selectedImagePaths.size();
        switch (size) {
            case 0:
                feedbackIv02.setVisibility(View.INVISIBLE);
                feedbackIv03.setVisibility(View.INVISIBLE);
                feedbackIv04.setVisibility(View.INVISIBLE);
                break;
            case 1:
                loadImage(feedbackIv01, feedbackDeleteIv01, selectedImagePaths.get(0));
                feedbackIv03.setVisibility(View.INVISIBLE);
                feedbackIv04.setVisibility(View.INVISIBLE);
                break;
            case 2:
                loadImage(feedbackIv01, feedbackDeleteIv01, selectedImagePaths.get(0));
                loadImage(feedbackIv02, feedbackDeleteIv02, selectedImagePaths.get(1));
                feedbackIv04.setVisibility(View.INVISIBLE);
                break;
            case 3:
                loadImage(feedbackIv01, feedbackDeleteIv01, selectedImagePaths.get(0));
                loadImage(feedbackIv02, feedbackDeleteIv02, selectedImagePaths.get(1));
                loadImage(feedbackIv03, feedbackDeleteIv03, selectedImagePaths.get(2));
                break;
            case 4:
                loadImage(feedbackIv01, feedbackDeleteIv01, selectedImagePaths.get(0));
                loadImage(feedbackIv02, feedbackDeleteIv02, selectedImagePaths.get(1));
                loadImage(feedbackIv03, feedbackDeleteIv03, selectedImagePaths.get(2));
                loadImage(feedbackIv04, feedbackDeleteIv04, selectedImagePaths.get(3));
                break;
        }
    }

    public void resetImage(ImageView iconView, ImageView deleteView) {
        // The slot shows the add-image placeholder and is enabled so a tap on it opens the picker.
        ILFactory.getLoader().loadResource(iconView, R.mipmap.mscan_feedback_addimg, null);
        iconView.setVisibility(View.VISIBLE);
        deleteView.setVisibility(View.INVISIBLE);
        iconView.setEnabled(true);
    }

    public void loadImage(ImageView iconView, ImageView deleteView, String path) {
        // Disabling the icon stops it from calling clickEvent, so a filled slot changes only
        // through its delete icon.
        ILFactory.getLoader().loadFile(iconView, new File(path), null);
        deleteView.setVisibility(View.VISIBLE);
        iconView.setEnabled(false);
    }

    /**
     * Built with the no-argument constructor while the activity is created, so its messages run on
     * the main thread's looper.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // 1001 hides the loading dialog, shows a toast and schedules 1002 after 1.5 s; 1002
            // closes the screen, and feedbackSuccess sends it directly.
            if (msg.what == 1001) {
                hideLoading();
                ToastUtil.showSuccessToast("提交成功");
                sendEmptyMessageDelayed(1002, 1500);
            } else if (msg.what == 1002) {
                finishSelf();
            }
        }
    };
}

/*
 * Robolectric tests that drive the account screens by typing and clicking. They cover password and
 * name changes, logout, account deletion, device unbinding, feedback, and WeChat login, bind and
 * share, then check toasts, the local ObvelioDbManager data and what the server areas recorded.
 * logIn creates a server user and signs in with MainActivity open. started waits for the app to
 * launch an activity and returns its intent, so the test can build that activity itself. WeChat's
 * answers are chosen through static fields on WXAPIFactory, which the @After method restores.
 */
package cn.obvelio.xinandao;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import cn.obvelio.xinandao.bus.BusEvent;
import cn.obvelio.xinandao.db.ObvelioDbManager;
import cn.obvelio.xinandao.enums.BusTypeEnum;
import cn.obvelio.xinandao.model.UserInfoModel;
import cn.obvelio.xinandao.ui.EmmFeedbackActivity;
import cn.obvelio.xinandao.ui.EmmResetPwdActivity;
import cn.obvelio.xinandao.ui.EmmServiceLoginActivity;
import cn.obvelio.xinandao.ui.EmmSettingActivity;
import cn.obvelio.xinandao.ui.MainActivity;
import cn.obvelio.xinandao.ui.ResetUserNameActivity;
import cn.obvelio.xinandao.ui.WechatRegisterBindPhoneActivity;
import cn.obvelio.xinandao.ui.WechatShareActivity;
import cn.obvelio.xinandao.utils.ConstUtil;
import cn.obvelio.xinandao.utils.DeviceUtil;
import cn.obvelio.xinandao.wxapi.WXEntryActivity;

import com.blankj.rxbus.RxBus;
import com.google.android.material.tabs.TabLayout;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.obvelio.imagepicker.activity.ImagePickerActivity;
import com.obvelio.xdroidmvp.event.BusProvider;
import com.obvelio.xdroidmvp.kit.Codec;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.imageio.ImageIO;

import standin.AccountChangeEndpoints;
import standin.AccountEndpoints;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The account issue's jobs through the app's screens against the stand-in server, with the WeChat
 * SDK stand-in playing WeChat.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {

    /**
     * The application's shadow records each started activity, and started() reads those records.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * A thread-safe list, so the bus callback can add events while TestApp.waitFor reads the list.
     */
    private final List<Integer> events = new CopyOnWriteArrayList<>();
    /**
     * Set by logIn. Tests that read main must call logIn first.
     */
    private ActivityController<MainActivity> main;

    /**
     * answer and openId are static, so they are restored after each test and a changed value
     * cannot leak into the next one.
     */
    @After
    public void resetWeChat() {
        WXAPIFactory.answer = BaseResp.ErrCode.ERR_OK;
        WXAPIFactory.openId = "o_standin_wechat_user";
    }

    @Test
    public void changePassword() throws Exception {
        AccountEndpoints.User user = logIn("13900000001", "old123");
        EmmResetPwdActivity screen = Robolectric.buildActivity(EmmResetPwdActivity.class).setup().get();

        // A code is requested first, and the test waits until the server has recorded one for this
        // phone.
        TestApp.guardedClick(screen, R.id.sendCodeBt);
        TestApp.waitFor(() -> accounts().lastCode("13900000001") != null);

        TestApp.type(screen, R.id.passwordOrgEdt, "old123");
        TestApp.type(screen, R.id.passwordEdt, "new123");
        // The confirmation differs from the new password, so the screen shows the mismatch string
        // instead of changing anything.
        TestApp.type(screen, R.id.passwordConfirmEdt, "new124");
        TestApp.guardedClick(screen, R.id.resetPasswordBtn);
        assertEquals(app.getString(R.string.login_confirm_error_hint), ShadowToast.getTextOfLatestToast());

        // A wrong original password with a matching new pair is refused, and the stored password
        // stays the old one.
        TestApp.type(screen, R.id.passwordOrgEdt, "wrong1");
        TestApp.type(screen, R.id.passwordConfirmEdt, "new123");
        TestApp.guardedClick(screen, R.id.resetPasswordBtn);
        waitForToast("原密码错误");
        assertEquals(Codec.AES.encryptBase64("old123"), user.password);

        TestApp.type(screen, R.id.passwordOrgEdt, "old123");
        TestApp.guardedClick(screen, R.id.resetPasswordBtn);
        waitForToast("修改密码成功");

        // After the change the old password fails and the new one logs in.
        EmmServiceLoginActivity login = Robolectric.buildActivity(EmmServiceLoginActivity.class).setup().get();
        TestApp.type(login, R.id.userNameEdt, "13900000001");
        TestApp.type(login, R.id.passwordEdt, "old123");
        TestApp.guardedClick(login, R.id.loginBt);
        waitForToast("用户名或密码错误");
        TestApp.type(login, R.id.passwordEdt, "new123");
        TestApp.guardedClick(login, R.id.loginBt);
        waitForToast("登录成功");
    }

    @Test
    public void changeNameShowsOnTheUserTabAndWaitsForReview() throws Exception {
        // The new name is stored on the server at once and then appears on MainActivity's user
        // tab.
        AccountEndpoints.User user = logIn("13900000002", "pw1234");
        ResetUserNameActivity screen = Robolectric.buildActivity(ResetUserNameActivity.class).setup().get();
        TestApp.type(screen, R.id.etNewName, "新名字");
        TestApp.guardedClick(screen, R.id.resetNameBtn);
        waitForToast("修改名字成功,管理员审核后生效");
        assertEquals("新名字", user.nickName);
        TestApp.waitFor(() -> "新名字".contentEquals(((TextView) main.get().findViewById(R.id.nameTv)).getText()));

        // A second rename while the first is under review is refused, and the name stays
        // unchanged.
        ResetUserNameActivity again = Robolectric.buildActivity(ResetUserNameActivity.class).setup().get();
        TestApp.type(again, R.id.etNewName, "又一个名字");
        TestApp.guardedClick(again, R.id.resetNameBtn);
        waitForToast("新名字还在审核中，请稍后再试");
        assertEquals("新名字", user.nickName);
    }

    @Test
    public void logOutLeavesNobodyLoggedIn() throws Exception {
        logIn("13900000003", "pw1234");
        // Logout clears the local user and login data. The server records it under the key
        // phone/serial number.
        confirmInAccountSettings(R.id.userLoginOutOption);
        TestApp.waitFor(() -> ObvelioDbManager.getInstance().getUserInfoModel() == null);
        assertNull(ObvelioDbManager.getInstance().getUserLoginInfo());
        assertTrue(changes().logouts.contains("13900000003/" + DeviceUtil.getSerialNum()));
        // The user tab shows the login entry text again.
        TestApp.waitFor(() -> app.getString(R.string.user_login_entry)
                .contentEquals(((TextView) main.get().findViewById(R.id.nameTv)).getText()));
    }

    @Test
    public void deletedAccountCanNoLongerLogIn() throws Exception {
        logIn("13900000004", "pw1234");
        confirmInAccountSettings(R.id.optionDeleteUser);
        TestApp.waitFor(() -> ObvelioDbManager.getInstance().getUserInfoModel() == null);
        // Deletion removes the user on the server, so logging in with the same details fails.
        assertNull(accounts().user("13900000004"));

        EmmServiceLoginActivity login = Robolectric.buildActivity(EmmServiceLoginActivity.class).setup().get();
        TestApp.type(login, R.id.userNameEdt, "13900000004");
        TestApp.type(login, R.id.passwordEdt, "pw1234");
        TestApp.guardedClick(login, R.id.loginBt);
        waitForToast("用户名或密码错误");
    }

    @Test
    public void unbindDeviceThenLogsOut() throws Exception {
        logIn("13900000005", "pw1234");
        confirmInAccountSettings(R.id.unbindDeviceOption);
        TestApp.waitFor(() -> ObvelioDbManager.getInstance().getUserInfoModel() == null);
        String device = "13900000005/" + DeviceUtil.getSerialNum();
        // Unbinding records both an unbind and a logout for the same phone/serial key.
        assertTrue(changes().unboundDevices.contains(device));
        assertTrue(changes().logouts.contains(device));
    }

    @Test
    public void feedbackWithPicturesRefusedThenSent() throws Exception {
        EmmFeedbackActivity screen = Robolectric.buildActivity(EmmFeedbackActivity.class).setup().get();
        // An empty form sends nothing to the server.
        TestApp.guardedClick(screen, R.id.feedbackBt);
        assertTrue(changes().feedbacks.isEmpty());

        // The storage permission is granted before the picture slot is tapped, and the tap then
        // starts the picker.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        TestApp.guardedClick(screen, R.id.feedbackIv01);
        Intent pick = started(ImagePickerActivity.class);
        ArrayList<String> pictures = new ArrayList<>();
        pictures.add(picture("a.png"));
        pictures.add(picture("b.png"));
        // The picker is built with two paths and its result is handed back to the feedback screen.
        // With two pictures, the second delete icon and the third slot are shown, while the fourth
        // slot stays invisible.
        pick.putStringArrayListExtra(ImagePickerActivity.EXTRA_IMAGE_PATHS, pictures);
        Activity picker = Robolectric.buildActivity(ImagePickerActivity.class, pick).setup().get();
        shadowOf(screen).receiveResult(pick, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        assertEquals(pictures, screen.selectedImagePaths);
        assertEquals(View.VISIBLE, screen.findViewById(R.id.feedbackDeleteIv02).getVisibility());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.feedbackIv03).getVisibility());
        assertEquals(View.INVISIBLE, screen.findViewById(R.id.feedbackIv04).getVisibility());

        TestApp.type(screen, R.id.feedbackMessageEt, "安装应用时闪退");
        // A contact that is not a phone number ends in the request-failed toast. Nothing is stored
        // and the screen stays open.
        TestApp.type(screen, R.id.feedbackPhoneEt, "not a contact");
        TestApp.guardedClick(screen, R.id.feedbackBt);
        waitForToast("请求失败");
        assertTrue(changes().feedbacks.isEmpty());
        assertFalse(screen.isFinishing());

        // With a valid phone the feedback is stored and the screen finishes.
        TestApp.type(screen, R.id.feedbackPhoneEt, "13900000006");
        TestApp.guardedClick(screen, R.id.feedbackBt);
        waitForToast("提交反馈成功");
        assertEquals("安装应用时闪退", changes().feedbacks.get(0).get("content"));
        TestApp.waitFor(screen::isFinishing);
    }

    @Test
    public void weChatLoginRegistersANewWeChatUserFirst() throws Exception {
        // The listener is subscribed before the first attempt, so the denial event is not missed.
        subscribeEvents();
        ActivityController<EmmServiceLoginActivity> login = Robolectric.buildActivity(EmmServiceLoginActivity.class).setup();
        // WeChat denies the first login, and the WXEntryActivity the app started posts
        // WX_AUTH_DENIED.
        WXAPIFactory.answer = BaseResp.ErrCode.ERR_AUTH_DENIED;
        TestApp.guardedClick(login.get(), R.id.wxLoginIv);
        Robolectric.buildActivity(WXEntryActivity.class, started(WXEntryActivity.class)).setup();
        TestApp.waitFor(() -> events.contains(BusTypeEnum.WX_AUTH_DENIED.getValue()));

        WXAPIFactory.answer = BaseResp.ErrCode.ERR_OK;
        // An openId the server has never seen. The answer goes from WXEntryActivity back to the
        // login screen as a new intent, and the login screen opens the phone registration screen.
        // Nobody is logged in yet.
        WXAPIFactory.openId = "o_new_wechat_user";
        TestApp.guardedClick(login.get(), R.id.wxLoginIv);
        Robolectric.buildActivity(WXEntryActivity.class, started(WXEntryActivity.class)).setup();
        login.newIntent(started(EmmServiceLoginActivity.class));
        WechatRegisterBindPhoneActivity register = Robolectric.buildActivity(WechatRegisterBindPhoneActivity.class,
                started(WechatRegisterBindPhoneActivity.class)).setup().get();
        assertNull(ObvelioDbManager.getInstance().getUserLoginInfo());

        TestApp.type(register, R.id.phoneNumberEdt, "13900000007");
        TestApp.guardedClick(register, R.id.sendCodeBt);
        TestApp.waitFor(() -> accounts().lastCode("13900000007") != null);
        TestApp.type(register, R.id.phoneCodeEdt, accounts().lastCode("13900000007"));
        TestApp.guardedClick(register, R.id.bindPhoneBtn);
        // After the phone is bound, the login screen gets another intent and logs in. The server
        // user found by the stored token must carry the unionId "union_" plus the openId.
        login.newIntent(started(EmmServiceLoginActivity.class));
        waitForToast("登录成功");
        assertEquals("union_o_new_wechat_user", accounts().userByToken(ObvelioDbManager.getInstance().getUserLoginInfo().getData()).unionId);
    }

    @Test
    public void bindWeChatToTheAccount() throws Exception {
        logIn("13900000008", "pw1234");
        WXAPIFactory.openId = "o_bind_wechat_user";
        // The bind entry opens WechatShareActivity. The WeChat answer then goes to that screen
        // through WXEntryActivity, and MainActivity gets a further intent after it.
        TestApp.guardedClick(main.get(), R.id.bindWxTv);
        ActivityController<WechatShareActivity> share = Robolectric.buildActivity(WechatShareActivity.class,
                started(WechatShareActivity.class)).setup();
        Robolectric.buildActivity(WXEntryActivity.class, started(WXEntryActivity.class)).setup();
        share.newIntent(started(WechatShareActivity.class));
        main.newIntent(started(MainActivity.class));
        waitForToast("绑定微信用户信息成功");
        TestApp.waitFor(() -> "union_o_bind_wechat_user".equals(ObvelioDbManager.getInstance().getUserInfoModel().getData().getUnionId()));
        // The account's WeChat nickname on the server must equal the nickname of the bound WeChat
        // account.
        assertEquals(changes().wxAccount("o_bind_wechat_user").nickName, accounts().user("13900000008").wxNickName);
    }

    @Test
    public void shareTheQrCodeThenACancelledLinkShare() throws Exception {
        logIn("13900000009", "pw1234");
        TestApp.guardedClick(main.get(), R.id.shareTv);
        WechatShareActivity share = Robolectric.buildActivity(WechatShareActivity.class, started(WechatShareActivity.class)).setup().get();
        // Until the QR image has arrived, sharing only says to wait.
        TestApp.waitFor(() -> {
            // Toasts are cleared before each click, so a click that leaves no toast means the
            // image was ready and the share went out.
            ShadowToast.reset();
            share.findViewById(R.id.btnWechatShare).performClick();
            return ShadowToast.getTextOfLatestToast() == null;
        });
        UserInfoModel.DataBean user = ObvelioDbManager.getInstance().getUserInfoModel().getData();
        // The cached picture must decode to the share URL built from the user's unionId.
        assertEquals(ConstUtil.getWxShareUrl(user.getUnionId()), decodeQr(new File(share.getCacheDir(), "wx_share.pic")));
        // With answer ERR_OK the share result reaches MainActivity with status 1, which shows the
        // success toast.
        Robolectric.buildActivity(WXEntryActivity.class, started(WXEntryActivity.class)).setup();
        main.newIntent(started(MainActivity.class));
        waitForToast("微信分享成功");

        // A cancelled share gives status 0 and the failure toast.
        WXAPIFactory.answer = BaseResp.ErrCode.ERR_USER_CANCEL;
        // Choosing the link share unchecks the QR option, so the next share sends the link.
        TestApp.guardedClick(share, R.id.cbShareWeb);
        assertFalse(((CheckBox) share.findViewById(R.id.cbShareQrcode)).isChecked());
        TestApp.guardedClick(share, R.id.btnWechatShare);
        Robolectric.buildActivity(WXEntryActivity.class, started(WXEntryActivity.class)).setup();
        main.newIntent(started(MainActivity.class));
        waitForToast("微信分享失败");
    }

    @Test
    public void aRefusedQrCodeIsNotSharedAndAClosedShareScreenHearsNoMore() throws Exception {
        logIn("13900000010", "pw1234");
        // The user is removed from the server after login, so the QR request fails. The loop
        // clicks until the load-failure toast appears.
        accounts().removeUser("13900000010");
        TestApp.guardedClick(main.get(), R.id.shareTv);
        ActivityController<WechatShareActivity> share = Robolectric.buildActivity(WechatShareActivity.class,
                started(WechatShareActivity.class)).setup();
        TestApp.waitFor(() -> {
            share.get().findViewById(R.id.btnWechatShare).performClick();
            return "分享图片加载失败，请尝试刷新再分享".equals(ShadowToast.getTextOfLatestToast());
        });

        // After the share screen is destroyed, a bus event must produce no toast. The idle call
        // runs all pending main-thread work before the check.
        share.pause().stop().destroy();
        ShadowToast.reset();
        BusProvider.getBus().post(new BusEvent(BusTypeEnum.WX_AUTH_DENIED.getValue()));
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(ShadowToast.getTextOfLatestToast());
    }

    private static AccountEndpoints accounts() {
        return TestApp.server.area(AccountEndpoints.class);
    }

    private static AccountChangeEndpoints changes() {
        return TestApp.server.area(AccountChangeEndpoints.class);
    }

    /**
     * A user on the server, logged in through the login screen, with MainActivity on its 我的 tab;
     * MainActivity then stores the user's info.
     */
    private AccountEndpoints.User logIn(String phone, String password) throws Exception {
        AccountEndpoints.User user = new AccountEndpoints.User();
        user.username = phone;
        user.phone = phone;
        user.password = Codec.AES.encryptBase64(password);
        user.nickName = "老名字";
        accounts().addUser(user);
        main = Robolectric.buildActivity(MainActivity.class).setup();
        ((TabLayout) main.get().findViewById(R.id.tabLayout)).getTabAt(1).select();
        TestApp.waitFor(() -> main.get().findViewById(R.id.nameTv) != null);
        EmmServiceLoginActivity login = Robolectric.buildActivity(EmmServiceLoginActivity.class).setup().get();
        TestApp.type(login, R.id.userNameEdt, phone);
        TestApp.type(login, R.id.passwordEdt, password);
        TestApp.guardedClick(login, R.id.loginBt);
        // Login counts as finished once user info has been stored locally.
        TestApp.waitFor(() -> ObvelioDbManager.getInstance().getUserInfoModel() != null);
        return user;
    }

    /** The account settings (from the 我的 tab), one of its options, and the tip dialog's confirm. */
    private void confirmInAccountSettings(int option) throws Exception {
        TestApp.guardedClick(main.get(), R.id.accountTv);
        EmmSettingActivity settings = Robolectric.buildActivity(EmmSettingActivity.class, started(EmmSettingActivity.class)).setup().get();
        TestApp.guardedClick(settings, option);
        // The confirm button is looked up on the most recent dialog, which is the tip the option
        // opened.
        ShadowDialog.getLatestDialog().findViewById(R.id.tipConfirmBt).performClick();
    }

    private void subscribeEvents() {
        BusProvider.getBus().subscribe(this, new RxBus.Callback<BusEvent>() {
            @Override
            public void onEvent(BusEvent event) {
                events.add(event.getType());
            }
        });
    }

    private static void waitForToast(String text) {
        TestApp.waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** The next started activity of this type; those of other types before it are passed over. */
    private Intent started(Class<? extends Activity> type) {
        // A one-element array, so the lambda can hand the match back.
        Intent[] found = new Intent[1];
        TestApp.waitFor(() -> {
            // Each poll consumes one started intent, and intents of other types are dropped for
            // good. Calls must therefore follow the order in which the app starts activities.
            Intent intent = shadowOf(app).getNextStartedActivity();
            if (intent != null && intent.getComponent() != null && type.getName().equals(intent.getComponent().getClassName())) {
                found[0] = intent;
            }
            return found[0] != null;
        });
        return found[0];
    }

    private String picture(String name) throws Exception {
        File file = new File(app.getFilesDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            // An 8 by 8 PNG is written to the app's files directory, and its path is returned.
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file.getAbsolutePath();
    }

    private static String decodeQr(File file) throws Exception {
        BufferedImage image = ImageIO.read(file);
        // The ARGB pixels are read row by row for ZXing, and decode throws if no QR code is found.
        int[] pixels = image.getRGB(0, 0, image.getWidth(), image.getHeight(), null, 0, image.getWidth());
        RGBLuminanceSource source = new RGBLuminanceSource(image.getWidth(), image.getHeight(), pixels);
        return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(source))).getText();
    }
}

/*
 * Tests server setup, host history, QR scanning, login, registration, password reset and the user
 * tab against TestApp.server. Its AccountEndpoints area lets the tests seed accounts and read back
 * sent codes and the user behind a token. Network answers arrive asynchronously, so most checks
 * poll with TestApp.waitFor instead of asserting at once. Screens opened for a result are built
 * from the captured Intent, and their result is passed back to the opener with receiveResult.
 */
package cn.obvelio.xinandao;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import cn.obvelio.xinandao.bus.BusEvent;
import cn.obvelio.xinandao.db.ObvelioDbManager;
import cn.obvelio.xinandao.enums.BusTypeEnum;
import cn.obvelio.xinandao.model.AccountInfoModel;
import cn.obvelio.xinandao.model.HostsInfoModel;
import cn.obvelio.xinandao.net.Api;
import cn.obvelio.xinandao.provider.ObvelioSpManager;
import cn.obvelio.xinandao.ui.EmmServiceForgetPwdActivity;
import cn.obvelio.xinandao.ui.EmmServiceLoginActivity;
import cn.obvelio.xinandao.ui.EmmServiceManagerActivity;
import cn.obvelio.xinandao.ui.EmmServiceSetActivity;
import cn.obvelio.xinandao.ui.MainActivity;
import cn.obvelio.xinandao.widget.PhoneEditText;

import com.google.android.material.tabs.TabLayout;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.obvelio.lib_zxing.activity.CaptureActivity;
import com.obvelio.xdroidmvp.event.BusProvider;
import com.obvelio.xdroidmvp.kit.Codec;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.Date;

import javax.imageio.ImageIO;

import standin.AccountEndpoints;
import standin.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    /**
     * The account area of the shared test server: users, issued tokens and the last code sent to
     * each phone.
     */
    private final AccountEndpoints accounts = TestApp.server.area(AccountEndpoints.class);

    /**
     * An unreachable address on port 1 leaves the API base URL, the stored host and the host
     * history unchanged. A reachable second server is kept in all three places and opens the login
     * screen.
     */
    @Test
    public void setServerKeepsOnlyAnAddressThatPassesTheTest() throws Exception {
        String started = TestApp.server.baseUrl();
        EmmServiceSetActivity set = Robolectric.buildActivity(EmmServiceSetActivity.class).setup().get();

        TestApp.type(set, R.id.serverIpEdt, "http://127.0.0.1:1/");
        TestApp.guardedClick(set, R.id.connectBt);
        TestApp.waitFor(() -> "连接服务器失败".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(started, Api.getApiBaseUrl());
        assertEquals(started, ObvelioSpManager.getHostsUrl(set));
        assertTrue(ObvelioDbManager.getInstance().getQueryAll(HostsInfoModel.class).isEmpty());

        StandInServer other = StandInServer.start();
        try {
            TestApp.type(set, R.id.serverIpEdt, other.baseUrl());
            TestApp.guardedClick(set, R.id.connectBt);
            TestApp.waitFor(() -> shadowOf(set).peekNextStartedActivity() != null);
            assertEquals(EmmServiceLoginActivity.class.getName(), shadowOf(set).getNextStartedActivity().getComponent().getClassName());
            assertEquals(other.baseUrl(), ObvelioSpManager.getHostsUrl(set));
            assertEquals(other.baseUrl(), Api.getApiBaseUrl());
            assertNotNull(ObvelioDbManager.getInstance().getById(HostsInfoModel.class, other.baseUrl()));
        } finally {
            // Stopped in finally so a failed assertion does not leave the second server running.
            other.stop();
        }
    }

    /**
     * Native graphics mode gives the capture screen real bitmap decoding of the PNG file.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void scanFillsTheAddressFromAQrPictureAndReportsAPictureWithoutOne() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        EmmServiceSetActivity set = Robolectric.buildActivity(EmmServiceSetActivity.class).setup().get();

        // The address is encoded as a 300x300 QR code. A blank matrix has no code, so it brings
        // the failure toast and the field keeps the previous address.
        String address = "http://127.0.0.1:8198/wpf/";
        scan(set, picture(new QRCodeWriter().encode(address, BarcodeFormat.QR_CODE, 300, 300)));
        assertEquals(address, ((EditText) set.findViewById(R.id.serverIpEdt)).getText().toString());

        scan(set, picture(new BitMatrix(300, 300)));
        assertEquals("扫描二维码失败", ShadowToast.getTextOfLatestToast());
        assertEquals(address, ((EditText) set.findViewById(R.id.serverIpEdt)).getText().toString());
    }

    /**
     * Of three saved hosts, deleting row 2 of the popup removes 8003, and picking row 1 fills in
     * 8002 and closes the popup. In the manager, opened for a result from the first toolbar item,
     * the selected host is deleted. Choosing the remaining one returns it in the "hosts" extra,
     * which fills the field.
     */
    @Test
    public void savedHostsArePickedAndDeletedInThePopupAndTheManager() {
        saveHosts("http://127.0.0.1:8001/");
        saveHosts("http://127.0.0.1:8002/");
        saveHosts("http://127.0.0.1:8003/");
        EmmServiceSetActivity set = Robolectric.buildActivity(EmmServiceSetActivity.class).setup().get();

        // the history popup: delete one, pick another
        TestApp.click(set, R.id.switchServiceIv);
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ListView hostsLv = popup.getContentView().findViewById(R.id.hostsLv);
        assertEquals(3, hostsLv.getAdapter().getCount());
        hostsLv.getAdapter().getView(2, null, hostsLv).findViewById(R.id.deleteHostsIv).performClick();
        assertNull(ObvelioDbManager.getInstance().getById(HostsInfoModel.class, "http://127.0.0.1:8003/"));
        hostsLv.getAdapter().getView(1, null, hostsLv).findViewById(R.id.itemLl).performClick();
        assertEquals("http://127.0.0.1:8002/", ((EditText) set.findViewById(R.id.serverIpEdt)).getText().toString());
        assertFalse(popup.isShowing());

        // the manager: delete the selected host, use the other
        Toolbar toolbar = set.findViewById(R.id.toolbar);
        toolbar.getMenu().performIdentifierAction(toolbar.getMenu().getItem(0).getItemId(), 0);
        Intent open = shadowOf(set).getNextStartedActivityForResult().intent;
        EmmServiceManagerActivity manager = Robolectric.buildActivity(EmmServiceManagerActivity.class, open).setup().get();
        // The manager loads its list asynchronously, so the test waits for the two hosts left
        // after the popup deletion.
        TestApp.waitFor(() -> manager.getAdapter().getCount() == 2);
        ListView managerLv = manager.findViewById(R.id.hostsLv);
        manager.getAdapter().getView(0, null, managerLv).findViewById(R.id.urlSelectIv).performClick();
        manager.findViewById(R.id.deleteBt).performClick();
        assertEquals(1, ObvelioDbManager.getInstance().getQueryAll(HostsInfoModel.class).size());
        manager.getAdapter().getView(0, null, managerLv).findViewById(R.id.selectBt).performClick();
        assertTrue(manager.isFinishing());
        String chosen = shadowOf(manager).getResultIntent().getStringExtra("hosts");
        assertEquals(ObvelioDbManager.getInstance().getQueryAll(HostsInfoModel.class).get(0).getHosts(), chosen);
        shadowOf(set).receiveResult(open, Activity.RESULT_OK, shadowOf(manager).getResultIntent());
        assertEquals(chosen, ((EditText) set.findViewById(R.id.serverIpEdt)).getText().toString());
    }

    /**
     * An empty user name brings the user-name hint toast, and a name without a password brings the
     * password hint. A wrong password gives the error toast and stores no login info. The right
     * password finishes the screen, stores a token for the user, and later stores user info
     * carrying the phone.
     */
    @Test
    public void loginRefusesEmptyFieldsAndWrongPasswordsAndLogsInWithTheRightOne() throws Exception {
        addUser("13700137000", "abc123");
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        EmmServiceLoginActivity login = Robolectric.buildActivity(EmmServiceLoginActivity.class).setup().get();

        TestApp.click(login, R.id.loginBt);
        assertEquals(login.getString(R.string.login_user_name_hint), ShadowToast.getTextOfLatestToast());
        TestApp.type(login, R.id.userNameEdt, "13700137000");
        TestApp.click(login, R.id.loginBt);
        assertEquals(login.getString(R.string.login_password_hint), ShadowToast.getTextOfLatestToast());
        // A real pause followed by draining the looper shows that no other toast replaces the
        // password hint.
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(login.getString(R.string.login_password_hint), ShadowToast.getTextOfLatestToast());

        TestApp.type(login, R.id.passwordEdt, "abc124");
        TestApp.click(login, R.id.loginBt);
        TestApp.waitFor(() -> "用户名或密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(ObvelioDbManager.getInstance().getUserLoginInfo());

        TestApp.type(login, R.id.passwordEdt, "abc123");
        TestApp.click(login, R.id.loginBt);
        TestApp.waitFor(login::isFinishing);
        AccountInfoModel account = ObvelioDbManager.getInstance().getUserLoginInfo();
        assertEquals("13700137000", accounts.userByToken(account.getData()).username);
        TestApp.waitFor(() -> ObvelioDbManager.getInstance().getUserInfoModel() != null
                && "13700137000".equals(ObvelioDbManager.getInstance().getUserInfoModel().getData().getPhone()));
        main.destroy();
    }

    @Test
    public void registeredUserCanLogIn() {
        String phone = "13600136000";
        EmmServiceLoginActivity login = Robolectric.buildActivity(EmmServiceLoginActivity.class).setup().get();
        TestApp.click(login, R.id.registerTv);
        assertEquals(View.VISIBLE, login.findViewById(R.id.registerLl).getVisibility());
        TestApp.type(login, R.id.phoneNumberEdt, phone);
        TestApp.click(login, R.id.sendCodeBt);
        TestApp.waitFor(() -> accounts.lastCode(phone) != null);
        TestApp.type(login, R.id.registerPasswordEdt, "pass66");
        TestApp.type(login, R.id.phoneCodeEdt, "000000".equals(accounts.lastCode(phone)) ? "111111" : "000000");
        TestApp.click(login, R.id.registerBt);
        TestApp.waitFor(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(accounts.user(phone));

        TestApp.type(login, R.id.phoneCodeEdt, accounts.lastCode(phone));
        TestApp.click(login, R.id.registerBt);
        TestApp.waitFor(() -> login.findViewById(R.id.loginLl).getVisibility() == View.VISIBLE);
        assertEquals(phone, accounts.user(phone).username);
        assertEquals(phone, ((EditText) login.findViewById(R.id.userNameEdt)).getText().toString());

        TestApp.type(login, R.id.passwordEdt, "pass66");
        TestApp.click(login, R.id.loginBt);
        TestApp.waitFor(login::isFinishing);
        assertEquals(phone, accounts.userByToken(ObvelioDbManager.getInstance().getUserLoginInfo().getData()).username);
    }

    @Test
    public void resetPasswordReturnsThePhoneAndOnlyTheNewPasswordLogsIn() throws Exception {
        String phone = "13500135000";
        addUser(phone, "old111");
        EmmServiceLoginActivity login = Robolectric.buildActivity(EmmServiceLoginActivity.class).setup().get();
        TestApp.click(login, R.id.forgetPwdTv);
        Intent open = shadowOf(login).getNextStartedActivityForResult().intent;
        EmmServiceForgetPwdActivity forget = Robolectric.buildActivity(EmmServiceForgetPwdActivity.class, open).setup().get();
        // deleting the space after the prefix puts it back and leaves no number
        TestApp.type(forget, R.id.phoneNumberEdt, "+86");
        // "+86" alone yields an empty phone number from PhoneEditText.
        assertEquals("", ((PhoneEditText) forget.findViewById(R.id.phoneNumberEdt)).getPhoneNumber());
        TestApp.type(forget, R.id.phoneNumberEdt, phone);
        TestApp.type(forget, R.id.passwordEdt, "new222");
        TestApp.type(forget, R.id.passwordConfirmEdt, "new222");
        TestApp.guardedClick(forget, R.id.sendCodeBt);
        TestApp.waitFor(() -> accounts.lastCode(phone) != null);
        TestApp.type(forget, R.id.phoneCodeEdt, accounts.lastCode(phone));
        TestApp.guardedClick(forget, R.id.resetPasswordBtn);
        TestApp.waitFor(forget::isFinishing);
        shadowOf(login).receiveResult(open, shadowOf(forget).getResultCode(), shadowOf(forget).getResultIntent());
        assertEquals(phone, ((EditText) login.findViewById(R.id.userNameEdt)).getText().toString());

        TestApp.type(login, R.id.passwordEdt, "old111");
        TestApp.click(login, R.id.loginBt);
        TestApp.waitFor(() -> "用户名或密码错误".equals(ShadowToast.getTextOfLatestToast()));
        TestApp.type(login, R.id.passwordEdt, "new222");
        TestApp.click(login, R.id.loginBt);
        TestApp.waitFor(login::isFinishing);
    }

    /**
     * Before login the name field shows the login-entry text. Storing a token for the user and
     * posting LOGIN_SUCCESS on the bus makes the tab show the nickname and the phone.
     */
    @Test
    public void userTabShowsTheLoggedInName() {
        AccountEndpoints.User user = addUser("13400134000", "abc123");
        user.nickName = "小岛";
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        ((TabLayout) main.findViewById(R.id.tabLayout)).getTabAt(1).select();
        TestApp.waitFor(() -> main.findViewById(R.id.nameTv) != null);
        assertEquals(main.getString(R.string.user_login_entry), ((TextView) main.findViewById(R.id.nameTv)).getText().toString());

        AccountInfoModel account = new AccountInfoModel();
        account.setData(accounts.newToken(user));
        ObvelioDbManager.getInstance().setUserLoginInfo(account);
        BusProvider.getBus().post(new BusEvent(BusTypeEnum.LOGIN_SUCCESS.getValue()));
        TestApp.waitFor(() -> "小岛".equals(((TextView) main.findViewById(R.id.nameTv)).getText().toString()));
        assertEquals("13400134000", ((TextView) main.findViewById(R.id.phoneTv)).getText().toString());
        controller.destroy();
    }

    /**
     * Stores the password in the form Codec.AES.encryptBase64 produces, not as plain text, then
     * registers the user on the server.
     */
    private AccountEndpoints.User addUser(String phone, String password) {
        AccountEndpoints.User user = new AccountEndpoints.User();
        user.username = phone;
        user.phone = phone;
        user.password = Codec.AES.encryptBase64(password);
        accounts.addUser(user);
        return user;
    }

    /**
     * Inserts a host history row whose added and last-used times are both now.
     */
    private static void saveHosts(String hosts) {
        HostsInfoModel model = new HostsInfoModel();
        model.setHosts(hosts);
        model.setAddTime(new Date());
        model.setLastUserTime(new Date());
        ObvelioDbManager.getInstance().insert(model);
    }

    /** The scan button, then the capture screen reading the picture, then its result back. */
    private static void scan(EmmServiceSetActivity set, File picture) throws InterruptedException {
        // The capture screen is only created, and its result is read right after, so the result is
        // already set by the end of create.
        TestApp.guardedClick(set, R.id.scanBt);
        Intent open = shadowOf(set).getNextStartedActivityForResult().intent;
        CaptureActivity capture = Robolectric.buildActivity(CaptureActivity.class,
                new Intent(open).putExtra(CaptureActivity.EXTRA_IMAGE_PATH, picture.getPath())).create().get();
        shadowOf(set).receiveResult(open, shadowOf(capture).getResultCode(), shadowOf(capture).getResultIntent());
    }

    /**
     * Pads the matrix with a 20-pixel white border on every side. A 300x300 matrix gives a 340x340
     * image, and pixel (20, 20) shows matrix cell (0, 0). Set cells become black, and the image is
     * written to a temporary PNG.
     */
    private static File picture(BitMatrix matrix) throws Exception {
        BufferedImage image = new BufferedImage(matrix.getWidth() + 40, matrix.getHeight() + 40, BufferedImage.TYPE_INT_RGB);
        for (int y = 0; y < image.getHeight(); y++) {
            for (int x = 0; x < image.getWidth(); x++) {
                boolean black = x >= 20 && y >= 20 && x < matrix.getWidth() + 20 && y < matrix.getHeight() + 20 && matrix.get(x - 20, y - 20);
                image.setRGB(x, y, black ? 0x000000 : 0xFFFFFF);
            }
        }
        File file = File.createTempFile("picture", ".png");
        ImageIO.write(image, "png", file);
        return file;
    }
}

/*
 * Drives the account, profile, identity and settings flows through the real activities against the
 * in-process LedServer, and checks both the screens and toasts and the server's store tables
 * (members, codes, objects, versions, feedback). The static helpers at the top type into fields,
 * read texts, wait for toasts and SMS codes, pick country rows, open the my tab and settings, and
 * feed gallery and cropper results; AccountRulesTest imports several of them. Each test calls
 * TestServer.start, which resets a running server's store to its seed. Answers arrive on the main
 * looper, so most checks poll through TestServer.waitFor rather than asserting at once.
 */
package com.drarolin.led.account;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.drarolin.led.App;
import com.drarolin.led.R;
import com.drarolin.led.TestServer;
import com.drarolin.led.activity.AboutUsActivity;
import com.drarolin.led.activity.AddressActivity;
import com.drarolin.led.activity.ChangePhoneActivity;
import com.drarolin.led.activity.CoderOrderMoneyActivity;
import com.drarolin.led.activity.ForgetPassWordActivity;
import com.drarolin.led.activity.IdentityActivity;
import com.drarolin.led.activity.IdentityValidateActivity;
import com.drarolin.led.activity.IdentityValidateNoticeActivity;
import com.drarolin.led.activity.IndentityPhotoActivity;
import com.drarolin.led.activity.LoginActivity;
import com.drarolin.led.activity.MainActivity;
import com.drarolin.led.activity.MessageNoticeActivity;
import com.drarolin.led.activity.ModyPassActivity;
import com.drarolin.led.activity.PersonalDataActivity;
import com.drarolin.led.activity.RegisterActivity;
import com.drarolin.led.activity.SetActivity;
import com.drarolin.led.activity.SuggesstionActivity;
import com.drarolin.led.activity.TiXianPasswordActivity;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.Map;

import server.LedServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The account, profile, verification and settings jobs, each from the app's start. */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {

    /**
     * Casts to EditText, so an id of another view type throws ClassCastException; setText replaces
     * the whole content.
     */
    static void type(Activity a, int id, String s) {
        ((EditText) a.findViewById(id)).setText(s);
    }

    /**
     * Works for any TextView, EditText included, and returns the current text as a String.
     */
    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** The latest toast, waited for, then forgotten. */
    static String toast() throws Exception {
        // Any toast already recorded satisfies the wait at once. Resetting after reading makes the
        // next call wait for a fresh toast instead of returning this one again.
        TestServer.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        String t = ShadowToast.getTextOfLatestToast();
        ShadowToast.reset();
        return t;
    }

    /** Waits for the SMS code the server issued for the phone, as a person reads its console. */
    static String code(LedServer s, String phone) throws Exception {
        // The code enters the store's codes map only once the server has handled the app's send
        // request, so the wait keeps idling the main looper until then.
        TestServer.waitFor(() -> s.store.codes.containsKey(phone));
        return s.store.codes.get(phone);
    }

    static void pickCountry(Activity a, int tapId, int row) throws Exception {
        a.findViewById(tapId).performClick();
        // The list sits in the latest dialog and fills from the server, so the wait for its three
        // rows must come before the tap. In these tests row 0 is the code the seeded phones log in
        // with, and row 1 shows +852.
        ListView lv = ShadowDialog.getLatestDialog().findViewById(R.id.lv_quHao);
        TestServer.waitFor(() -> lv.getAdapter().getCount() == 3);
        Shadows.shadowOf(lv).performItemClick(row);
    }

    static MainActivity myTab(MainActivity main) throws Exception {
        // rb5 opens the my tab. Waiting for a "1" in the phone label means the member data has
        // loaded, since every phone these tests log in with contains one.
        main.rb5.performClick();
        TestServer.waitFor(() -> text(main, R.id.tv_my_phone).contains("1"));
        return main;
    }

    static SetActivity settings(MainActivity main) throws Exception {
        // Goes through myTab, so the member data is loaded before the settings icon is tapped;
        // App.next returns the SetActivity that the tap started.
        myTab(main).findViewById(R.id.iv_my_set).performClick();
        return App.next(main, SetActivity.class);
    }

    static PopupWindow popup() {
        // The latest PopupWindow shown anywhere in the application, as Robolectric's shadow
        // application records it.
        return Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    /** Taps the view, picks "相册" and hands back a new image file as the gallery would. */
    static void pickImage(Activity a, View tap) throws Exception {
        // Granting camera and storage up front lets the app's permission checks pass, so the
        // chooser goes straight on to the picker.
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        tap.performClick();
        // btn_to_photo is the gallery choice in the chooser dialog.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_to_photo).performClick();
        Intent pick = forResult(a);
        // A nanoTime name gives each pick its own file, so two picks in one test (the identity
        // front and back) do not overwrite each other.
        File img = new File(a.getCacheDir(), System.nanoTime() + ".jpg");
        Files.write(img.toPath(), new byte[]{1, 2, 3});
        // Delivers RESULT_OK with the file's URI as data, answering the pick request that
        // forResult found.
        Shadows.shadowOf(a).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(img)));
    }

    /** The picker or cropper the activity started for a result, taken off the list of started screens. */
    static Intent forResult(Activity a) throws Exception {
        // The request may be started from a callback, hence the wait. Robolectric records a
        // for-result start in both lists, so the plain entry is dropped first and a later read of
        // started activities does not return the picker.
        TestServer.waitFor(() -> Shadows.shadowOf(a).peekNextStartedActivityForResult() != null);
        Shadows.shadowOf(a).getNextStartedActivity();
        return Shadows.shadowOf(a).getNextStartedActivityForResult().intent;
    }

    /**
     * Taps the positive button of the latest dialog; the cast throws ClassCastException if that
     * dialog is not an AlertDialog.
     */
    static void confirm() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    @Test
    public void logInWithThePickedCountryCodeAndLogOut() throws Exception {
        Activity login = App.launch();
        LedServer s = TestServer.start();
        // Under row 1's +852 code the seeded phone is refused, and the toast shows it; switching
        // back to row 0 lets the same phone and password log in.
        pickCountry(login, R.id.tv_code, 1);
        assertEquals("+852", text(login, R.id.tv_code));
        App.submitLogin(login, "13800000001", "123456");
        assertEquals("该账号不存在", toast());
        pickCountry(login, R.id.tv_code, 0);
        App.submitLogin(login, "13800000001", "123456");
        MainActivity main = App.next(login, MainActivity.class);
        SetActivity set = settings(main);
        // rel_finsh logs out after the confirm dialog, which returns to LoginActivity and finishes
        // the main screen.
        set.findViewById(R.id.rel_finsh).performClick();
        confirm();
        App.next(set, LoginActivity.class);
        assertTrue(main.isFinishing());
        // Logout clears the member's token on the server, where it is kept as an empty string.
        TestServer.waitFor(() -> "".equals(s.store.find("members", "id", 1).get("token")));
    }

    @Test
    public void signUpAndResetAForgottenPasswordWithTheSmsCode() throws Exception {
        Activity login = App.launch();
        LedServer s = TestServer.start();
        login.findViewById(R.id.login_tv_regis).performClick();
        RegisterActivity reg = App.next(login, RegisterActivity.class);
        // Registers the number under +852. The login screen then shows +852 too, so the code
        // picked at registration carries back to login.
        pickCountry(reg, R.id.tv_code, 1);
        type(reg, R.id.reg_ed_phone, "61234567");
        reg.findViewById(R.id.reg_tv_code).performClick();
        type(reg, R.id.reg_ed_code, code(s, "61234567"));
        type(reg, R.id.reg_ed_pass, "abcdef");
        type(reg, R.id.reg_ed_pass_two, "abcdef");
        reg.findViewById(R.id.login_ed_bn_login).performClick();
        assertEquals("注册成功", toast());
        assertTrue(reg.isFinishing());
        assertEquals("+852", text(login, R.id.tv_code));
        App.submitLogin(login, "61234567", "abcdef");
        App.next(login, MainActivity.class);

        // App.open with an empty Intent starts a fresh login screen. The forgotten-password flow
        // goes straight to MainActivity, and a third login then proves the new password is stored.
        Activity again = App.open(LoginActivity.class, new Intent());
        again.findViewById(R.id.login_tv_forget).performClick();
        ForgetPassWordActivity forget = App.next(again, ForgetPassWordActivity.class);
        type(forget, R.id.reg_ed_phone, "13800000002");
        forget.findViewById(R.id.reg_tv_code).performClick();
        type(forget, R.id.reg_ed_code, code(s, "13800000002"));
        type(forget, R.id.reg_ed_pass, "newpass1");
        type(forget, R.id.reg_ed_pass_two, "newpass1");
        forget.findViewById(R.id.login_ed_bn_login).performClick();
        App.next(forget, MainActivity.class);
        Activity third = App.open(LoginActivity.class, new Intent());
        App.submitLogin(third, "13800000002", "newpass1");
        App.next(third, MainActivity.class);
    }

    @Test
    public void changeThePasswordTheWithdrawalPasswordAndThePhone() throws Exception {
        LedServer s = TestServer.start();
        SetActivity set = settings(App.login("13800000003"));
        set.findViewById(R.id.rel_pass).performClick();
        ModyPassActivity mody = App.next(set, ModyPassActivity.class);
        // The masked phone keeps the first three and last four digits: 13800000003 becomes
        // 138****0003.
        assertEquals("138****0003", text(mody, R.id.reg_ed_phone));
        mody.findViewById(R.id.reg_tv_code).performClick();
        type(mody, R.id.reg_ed_code, code(s, "13800000003"));
        type(mody, R.id.reg_ed_pass, "pass99");
        type(mody, R.id.reg_ed_pass_two, "pass99");
        mody.findViewById(R.id.login_ed_bn_login).performClick();
        assertEquals("修改成功", toast());
        // A changed password sends the member back to LoginActivity, where only the new password
        // is tried.
        Activity login = App.next(mody, LoginActivity.class);
        App.submitLogin(login, "13800000003", "pass99");
        MainActivity main = App.next(login, MainActivity.class);

        SetActivity set2 = settings(main);
        set2.findViewById(R.id.rel_pass_tixian).performClick();
        TiXianPasswordActivity tx = App.next(set2, TiXianPasswordActivity.class);
        // The set-password wording means member 3 has no withdrawal password in the seed, so the
        // form creates one rather than resetting it.
        TestServer.waitFor(() -> text(tx, R.id.tv_tiXian_forget).equals("设置提现密码"));
        tx.findViewById(R.id.tv_tiXian_code).performClick();
        type(tx, R.id.et_tiXian_code, code(s, "13800000003"));
        type(tx, R.id.et_tiXian_pass, "135790");
        type(tx, R.id.et_tiXian_pass_two, "135790");
        tx.findViewById(R.id.rl_tiXian_sure).performClick();
        assertEquals("提现密码设置成功", toast());
        assertTrue(tx.isFinishing());

        main.findViewById(R.id.rl_my_personal).performClick();
        PersonalDataActivity pd = App.next(main, PersonalDataActivity.class);
        pd.findViewById(R.id.rl_personal_phone).performClick();
        ChangePhoneActivity cp = App.next(pd, ChangePhoneActivity.class);
        // Row 2's code is used for the new phone, so the login after the change must pick row 2
        // again.
        pickCountry(cp, R.id.tv_changePhone_quHao, 2);
        type(cp, R.id.et_changePhone_phone, "66001122");
        cp.findViewById(R.id.tv_changePhone_send).performClick();
        type(cp, R.id.et_changePhone_code, code(s, "66001122"));
        type(cp, R.id.et_changePhone_password, "pass99");
        cp.findViewById(R.id.rl_changPhone_sure).performClick();
        assertEquals("手机号修改成功，请重新登录", toast());
        Activity login2 = App.next(cp, LoginActivity.class);
        pickCountry(login2, R.id.tv_code, 2);
        App.submitLogin(login2, "66001122", "pass99");
        App.next(login2, MainActivity.class);
    }

    @Test
    public void profileShowsAndEditsTheMemberWithAvatarAddressAndNickname() throws Exception {
        LedServer s = TestServer.start();
        MainActivity main = myTab(App.login("13800000003"));
        assertEquals("王店主", text(main, R.id.tv_my_name));
        pickImage(main, main.findViewById(R.id.iv_my_head));
        // After the gallery result the app starts a cropper. The test writes the cropped file
        // itself at the path in the output extra, then answers RESULT_OK.
        Intent crop = forResult(main);
        File cropped = new File(((Uri) crop.getParcelableExtra("output")).getPath());
        Files.write(cropped.toPath(), new byte[]{9, 8, 7});
        Shadows.shadowOf(main).receiveResult(crop, Activity.RESULT_OK, new Intent());
        String key = "member/3/" + cropped.getName();
        TestServer.waitFor(() -> s.store.objects.containsKey(key));
        TestServer.waitFor(() -> String.valueOf(s.store.find("members", "id", 3).get("avatar")).endsWith(key));

        main.findViewById(R.id.rl_my_personal).performClick();
        PersonalDataActivity pd = App.next(main, PersonalDataActivity.class);
        // The masked identity number keeps four digits at each end, as in 4401****3456.
        TestServer.waitFor(() -> text(pd, R.id.tv_personal_identity).equals("4401****3456"));
        assertEquals("138****0003", text(pd, R.id.tv_personal_phone));
        pd.findViewById(R.id.rl_personal_name).performClick();
        Dialog d = ShadowDialog.getLatestDialog();
        ((EditText) d.findViewById(R.id.et_dialog_name)).setText("王新名");
        d.findViewById(R.id.rl_dialog_sure).performClick();
        TestServer.waitFor(() -> text(pd, R.id.tv_personal_name).equals("王新名"));

        pd.findViewById(R.id.rl_personal_address).performClick();
        AddressActivity ad = App.next(pd, AddressActivity.class);
        ad.findViewById(R.id.rl_address_area).performClick();
        popup().getContentView().findViewById(R.id.rl_area_province).performClick();
        ListView lv = popup().getContentView().findViewById(R.id.lv_popup_address);
        ListAdapter[] last = {null};
        // Four levels: province, city, district and street. Each wait needs a new adapter instance
        // with rows, so the tap lands on the level just loaded rather than the one before; row 0
        // at each level gives the joined area text.
        for (int level = 0; level < 4; level++) {
            TestServer.waitFor(() -> lv.getAdapter() != last[0] && lv.getAdapter().getCount() > 0);
            last[0] = lv.getAdapter();
            Shadows.shadowOf(lv).performItemClick(0);
        }
        assertEquals("广东省广州市天河区石牌街道", text(ad, R.id.tv_address_area));
        type(ad, R.id.et_address_street, "石牌东路8号");
        ad.findViewById(R.id.rl_identity_next).performClick();
        TestServer.waitFor(ad::isFinishing);
        // A fresh PersonalDataActivity reads the saved address again, and it shows the area
        // followed by the street.
        PersonalDataActivity shown = App.open(PersonalDataActivity.class, new Intent());
        TestServer.waitFor(() -> text(shown, R.id.tv_address).equals("广东省广州市天河区石牌街道石牌东路8号"));

        CoderOrderMoneyActivity rewards = App.open(CoderOrderMoneyActivity.class,
                new Intent().putExtra("type", "1").putExtra("shop_id", "1"));
        ListView list = ((PullToRefreshListView) rewards.findViewById(R.id.meess_lv)).getRefreshableView();
        // The pull-to-refresh list wraps its rows in a HeaderViewListAdapter whose count includes
        // extra views, so the wrapped adapter is taken to index data rows directly.
        TestServer.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > 2);
        ListAdapter rows = ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
        rows.getView(1, null, list).findViewById(R.id.price_tv_nick_name).performClick();
        Dialog nick = ShadowDialog.getLatestDialog();
        assertEquals("老顾客", ((EditText) nick.findViewById(R.id.ed_name_01)).getText().toString());
        ((EditText) nick.findViewById(R.id.ed_name_01)).setText("常客王");
        nick.findViewById(R.id.native_).performClick();
        TestServer.waitFor(() -> !nick.isShowing());
        // A new getView for row 1 shows the nickname in brackets, which proves the adapter's data
        // changed and not only the old row view.
        assertEquals("[常客王]", ((TextView) rows.getView(1, null, list).findViewById(R.id.price_tv_nick_name)).getText().toString());
    }

    @Test
    public void realNameVerificationFromTheNoticeToThePendingRecord() throws Exception {
        LedServer s = TestServer.start();
        MainActivity main = App.login("13800000003");
        Map<String, Object> m = s.store.find("members", "id", 3);
        // examine_status "-1" is written into the store before the validate row is tapped, and the
        // tap then opens the notice screen instead of a record.
        m.put("examine_status", "-1");
        myTab(main).findViewById(R.id.rl_my_validate).performClick();
        IdentityValidateNoticeActivity notice = App.next(main, IdentityValidateNoticeActivity.class);
        notice.findViewById(R.id.tv_identity).performClick();
        IdentityActivity id = App.next(notice, IdentityActivity.class);
        TestServer.waitFor(() -> id.findViewById(R.id.iv_04).getVisibility() == View.VISIBLE);
        assertEquals("王店主", text(id, R.id.tv_identity_name));
        type(id, R.id.et_identity, "44010619850303345X");
        id.findViewById(R.id.rl_identity_sex).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.ll_woman).performClick();
        id.findViewById(R.id.rl_identity_next).performClick();
        IndentityPhotoActivity photos = App.next(id, IndentityPhotoActivity.class);
        pickImage(photos, photos.findViewById(R.id.rl_identity_zheng));
        // Waiting for one stored object before picking the back side lets each upload be checked
        // on its own.
        TestServer.waitFor(() -> s.store.objects.size() == 1);
        pickImage(photos, photos.findViewById(R.id.iv_identity_fan));
        TestServer.waitFor(() -> s.store.objects.size() == 2 && photos.findViewById(R.id.iv_jindu2).getVisibility() == View.GONE);
        photos.findViewById(R.id.rl_indentity_sure).performClick();
        IdentityValidateActivity record = App.next(photos, IdentityValidateActivity.class);
        TestServer.waitFor(() -> text(record, R.id.tv_validate2).equals("实名认证待审核"));
        assertEquals("44010619850303345X", text(record, R.id.tv_validate_number));
        assertEquals("王店主", text(record, R.id.tv_validate_name));
        assertEquals("已完善", text(record, R.id.tv_validate_photo));
        assertTrue(notice.isFinishing());
        // Submitting leaves the member's examine_status at "0", the value behind the pending text
        // shown on the record screen.
        assertEquals("0", m.get("examine_status"));
    }

    @Test
    public void settingsSwitchPushCheckUpdatesTakeFeedbackClearCacheAndCall() throws Exception {
        LedServer s = TestServer.start();
        MainActivity main = App.login("13800000002");
        SetActivity set = settings(main);
        TestServer.waitFor(() -> text(set, R.id.tel_number).equals("400-800-1234"));
        File cached = new File(set.getCacheDir(), "x.bin");
        // A 5000-byte file in the cache dir; clearing removes it and resets the size label to 0K.
        Files.write(cached.toPath(), new byte[5000]);
        set.findViewById(R.id.rel_clear).performClick();
        assertFalse(cached.exists());
        assertEquals("0K", text(set, R.id.tv_size));
        // With CALL_PHONE granted, confirming the call dialog starts an activity for a tel: URI
        // built from the server's number.
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        set.findViewById(R.id.rel_tel).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.native_).performClick();
        assertEquals("tel:400-800-1234", Shadows.shadowOf(set).getNextStartedActivity().getDataString());

        set.findViewById(R.id.rel_set_message).performClick();
        MessageNoticeActivity push = App.next(set, MessageNoticeActivity.class);
        CheckBox notice = push.findViewById(R.id.cb_notice);
        Map<String, Object> m = s.store.find("members", "id", 2);
        // The screen loads with notices on while push_status is "1"; unchecking and tapping the
        // vibrate box stores push_status "2" and push_shock "1".
        TestServer.waitFor(() -> notice.isChecked() && "1".equals(m.get("push_status")));
        notice.performClick();
        push.findViewById(R.id.cb_shock).performClick();
        TestServer.waitFor(() -> "2".equals(m.get("push_status")) && "1".equals(m.get("push_shock")));

        main.findViewById(R.id.my_xieyi_rel).performClick();
        AboutUsActivity about = App.next(main, AboutUsActivity.class);
        TestServer.waitFor(() -> text(about, R.id.tv_aboutUs_version).equals("已是最新版本"));
        // Raising the stored version for app_type 1 to 1.1 changes what a newly opened about
        // screen reports.
        s.store.find("versions", "app_type", "1").put("version", "1.1");
        AboutUsActivity about2 = App.open(AboutUsActivity.class, new Intent());
        TestServer.waitFor(() -> text(about2, R.id.tv_aboutUs_version).equals("有新版本可用"));
        // Clearing recorded dialogs first means the instanceof wait only passes for a dialog from
        // this tap; the same is done before MainActivity, which also offers the upgrade on start.
        ShadowDialog.reset();
        about2.findViewById(R.id.rl_about_updata).performClick();
        TestServer.waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        assertEquals("是否升级到1.1版本？", Shadows.shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getTitle());
        ShadowDialog.reset();
        App.open(MainActivity.class, new Intent());
        TestServer.waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        assertEquals("是否升级到1.1版本？", Shadows.shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getTitle());

        main.findViewById(R.id.rl_my_sugesstion).performClick();
        SuggesstionActivity feedback = App.next(main, SuggesstionActivity.class);
        type(feedback, R.id.et_sugesstion_sugesstion, "希望增加夜间时段");
        feedback.findViewById(R.id.rl_suggestion_sure).performClick();
        assertEquals("您的意见已成功提交，感谢您的支持与配合！", toast());
        // The feedback text is stored as the content of the table's first row.
        assertEquals("希望增加夜间时段", s.store.table("feedback").get(0).get("content"));
    }

    @Test
    public void updateThatTheServerHasNoFileForIsNotReportedDownloaded() throws Exception {
        LedServer s = TestServer.start();
        MainActivity main = App.login("13800000002");
        s.store.find("versions", "app_type", "1").put("version", "1.1");
        myTab(main).findViewById(R.id.my_xieyi_rel).performClick();
        AboutUsActivity about = App.next(main, AboutUsActivity.class);
        TestServer.waitFor(() -> text(about, R.id.tv_aboutUs_version).equals("有新版本可用"));
        ShadowDialog.reset();
        about.findViewById(R.id.rl_about_updata).performClick();
        TestServer.waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        // With toasts cleared, toast() returns the download's failure text, which reports the
        // server's 404 for the missing file.
        ShadowToast.reset();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertEquals("HTTP 404", toast());
    }
}

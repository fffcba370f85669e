/*
 * Checks the client-side form checks, the server's refusals and the screen variants chosen by
 * stored status, reusing AccountJobsTest's helpers. Each form stops at its first failing check, so
 * fields are filled one step at a time and the toast after each step names the next check. Tests
 * that change the store call TestServer.start first, which puts the seed back.
 */
package com.drarolin.led.account;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.drarolin.led.App;
import com.drarolin.led.R;
import com.drarolin.led.TestServer;
import com.drarolin.led.activity.AddressActivity;
import com.drarolin.led.activity.ChangePhoneActivity;
import com.drarolin.led.activity.ForgetPassWordActivity;
import com.drarolin.led.activity.IdentityActivity;
import com.drarolin.led.activity.IdentityValidateActivity;
import com.drarolin.led.activity.IndentityPhotoActivity;
import com.drarolin.led.activity.MainActivity;
import com.drarolin.led.activity.ModyPassActivity;
import com.drarolin.led.activity.PersonalDataActivity;
import com.drarolin.led.activity.RegisterActivity;
import com.drarolin.led.activity.SuggesstionActivity;
import com.drarolin.led.activity.TiXianPasswordActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.Map;

import server.LedServer;

import static com.drarolin.led.account.AccountJobsTest.code;
import static com.drarolin.led.account.AccountJobsTest.myTab;
import static com.drarolin.led.account.AccountJobsTest.text;
import static com.drarolin.led.account.AccountJobsTest.toast;
import static com.drarolin.led.account.AccountJobsTest.type;
import static org.junit.Assert.assertEquals;

/** The checks and status branches the account jobs rest on. */
@RunWith(RobolectricTestRunner.class)
public class AccountRulesTest {

    /**
     * Taps the button and returns the toast it raises; toast() waits for it and clears it.
     */
    private static String submit(Activity a, int button) throws Exception {
        a.findViewById(button).performClick();
        return toast();
    }

    @Test
    public void passwordFormsStopAtTheFirstMissingOrShortField() throws Exception {
        Activity login = App.launch();
        login.findViewById(R.id.login_tv_regis).performClick();
        RegisterActivity reg = App.next(login, RegisterActivity.class);
        // The code button checks the phone before anything else, so an empty phone is refused at
        // once.
        assertEquals("手机号不能为空", submit(reg, R.id.reg_tv_code));
        type(reg, R.id.reg_ed_phone, "15000000000");
        assertEquals("请输入验证码", submit(reg, R.id.login_ed_bn_login));
        type(reg, R.id.reg_ed_code, "123456");
        assertEquals("请输入密码", submit(reg, R.id.login_ed_bn_login));
        type(reg, R.id.reg_ed_pass, "abcde");
        assertEquals("您输入的密码不能小于6位", submit(reg, R.id.login_ed_bn_login));
        type(reg, R.id.reg_ed_pass, "abcdef");
        // With a valid first password and an empty confirmation, the form repeats the
        // empty-password toast rather than a mismatch.
        assertEquals("请输入密码", submit(reg, R.id.login_ed_bn_login));
        type(reg, R.id.reg_ed_pass_two, "abcdeg");
        assertEquals("两次输入的密码不一致", submit(reg, R.id.login_ed_bn_login));

        App.login("13800000002");
        TiXianPasswordActivity tx = App.open(TiXianPasswordActivity.class, new Intent());
        // The withdrawal form checks the code first, then a length of exactly six digits, then
        // that both entries match.
        assertEquals("验证码不能为空", submit(tx, R.id.rl_tiXian_sure));
        type(tx, R.id.et_tiXian_code, "123456");
        type(tx, R.id.et_tiXian_pass, "12345");
        type(tx, R.id.et_tiXian_pass_two, "12345");
        assertEquals("请输入6位密码", submit(tx, R.id.rl_tiXian_sure));
        type(tx, R.id.et_tiXian_pass, "123456");
        type(tx, R.id.et_tiXian_pass_two, "123457");
        assertEquals("两次密码输入不一致", submit(tx, R.id.rl_tiXian_sure));
    }

    @Test
    public void theServerRefusesWrongCodesPasswordsAndNumbers() throws Exception {
        LedServer s = TestServer.start();
        Activity login = App.launch();
        login.findViewById(R.id.login_tv_regis).performClick();
        RegisterActivity reg = App.next(login, RegisterActivity.class);
        type(reg, R.id.reg_ed_phone, "13800000001");
        assertEquals("该手机号已注册", submit(reg, R.id.reg_tv_code));
        // After the server refuses a registered number, the code button keeps its first label.
        assertEquals("获取验证码", text(reg, R.id.reg_tv_code));
        type(reg, R.id.reg_ed_phone, "15000000000");
        reg.findViewById(R.id.reg_tv_code).performClick();
        // Waiting for the issued code makes the wrong code be judged against a real one.
        code(s, "15000000000");
        type(reg, R.id.reg_ed_code, "000000");
        type(reg, R.id.reg_ed_pass, "abcdef");
        type(reg, R.id.reg_ed_pass_two, "abcdef");
        assertEquals("验证码错误", submit(reg, R.id.login_ed_bn_login));

        login.findViewById(R.id.login_tv_forget).performClick();
        ForgetPassWordActivity forget = App.next(login, ForgetPassWordActivity.class);
        type(forget, R.id.reg_ed_phone, "15000000000");
        assertEquals("该手机号未注册", submit(forget, R.id.reg_tv_code));

        App.login("13800000001");
        ModyPassActivity mody = App.open(ModyPassActivity.class, new Intent());
        mody.findViewById(R.id.reg_tv_code).performClick();
        String right = code(s, "13800000001");
        // Chooses a code that differs from the issued one in either case.
        type(mody, R.id.reg_ed_code, right.equals("111111") ? "222222" : "111111");
        type(mody, R.id.reg_ed_pass, "pass99");
        type(mody, R.id.reg_ed_pass_two, "pass99");
        assertEquals("验证码错误", submit(mody, R.id.login_ed_bn_login));

        ChangePhoneActivity cp = App.open(ChangePhoneActivity.class, new Intent());
        type(cp, R.id.et_changePhone_phone, "13800000002");
        assertEquals("该手机号已注册", submit(cp, R.id.tv_changePhone_send));
        type(cp, R.id.et_changePhone_phone, "13911112222");
        cp.findViewById(R.id.tv_changePhone_send).performClick();
        type(cp, R.id.et_changePhone_code, code(s, "13911112222"));
        type(cp, R.id.et_changePhone_password, "wrong1");
        // The new phone and its code are valid, so only the password can be refused.
        assertEquals("密码错误", submit(cp, R.id.rl_changPhone_sure));
    }

    @Test
    public void profileIdentityAndFeedbackFormsRefuseEmptyFields() throws Exception {
        App.login("13800000001");
        PersonalDataActivity pd = App.open(PersonalDataActivity.class, new Intent());
        pd.findViewById(R.id.rl_personal_name).performClick();
        Dialog d = ShadowDialog.getLatestDialog();
        assertEquals("姓名不能为空", submit(d.findViewById(R.id.rl_dialog_sure)));
        AddressActivity ad = App.open(AddressActivity.class, new Intent());
        assertEquals("地址不能为空", submit(ad, R.id.rl_identity_next));
        SuggesstionActivity feedback = App.open(SuggesstionActivity.class, new Intent());
        assertEquals("问题或者建议不能为空", submit(feedback, R.id.rl_suggestion_sure));

        // Type "1" opens the identity form for a member with no shop.
        IdentityActivity id = App.open(IdentityActivity.class, new Intent().putExtra("type", "1"));
        // a member with no shop types his name, once the server has said so
        TestServer.waitFor(() -> submit(id, R.id.rl_identity_next).equals("姓名不能为空"));
        type(id, R.id.et_identity_name, "张广告");
        assertEquals("请输入身份证", submit(id, R.id.rl_identity_next));
        type(id, R.id.et_identity, "440106198801011234");
        assertEquals("姓名或性别不能为空", submit(id, R.id.rl_identity_next));
        // The photo screen opened with only a sex extra has no photos, so the first check refuses
        // it.
        IndentityPhotoActivity photos = App.open(IndentityPhotoActivity.class, new Intent().putExtra("sex", "男"));
        assertEquals("请补齐证件照片", submit(photos, R.id.rl_indentity_sure));
    }

    /**
     * Overload for buttons not found through an activity, such as the name dialog's.
     */
    private static String submit(View button) throws Exception {
        button.performClick();
        return toast();
    }

    @Test
    public void storedStatusDecidesTheIdentityAndWithdrawalScreens() throws Exception {
        LedServer s = TestServer.start();
        MainActivity main = myTab(App.login("13800000001"));
        main.findViewById(R.id.rl_my_validate).performClick();
        IdentityValidateActivity passed = App.next(main, IdentityValidateActivity.class);
        TestServer.waitFor(() -> text(passed, R.id.tv_validate2).equals("身份已认证"));
        // Member 1's seed record is verified, so the screen shows the passed state with the
        // identity number masked.
        assertEquals("4401****1234", text(passed, R.id.tv_validate_number));
        assertEquals("张广告", text(passed, R.id.tv_validate_name));
        PersonalDataActivity pd = App.open(PersonalDataActivity.class, new Intent());
        TestServer.waitFor(() -> text(pd, R.id.tv_personal_identity).contains("*"));
        // Once verified, the identity row refuses edits.
        assertEquals("暂时不能修改", submit(pd, R.id.rl_personal_identity));

        Map<String, Object> m = s.store.find("members", "id", 1);
        // Status "2" with a reason gives the refused screen: the reason in red, and a retry that
        // opens IdentityActivity filled from the stored record.
        m.put("examine_status", "2");
        m.put("examine_desc", "照片不清晰");
        IdentityValidateActivity refused = App.open(IdentityValidateActivity.class, new Intent());
        TestServer.waitFor(() -> text(refused, R.id.tv_validate2).equals("重新认证"));
        TextView reason = refused.findViewById(R.id.tv_identity_resion);
        assertEquals("照片不清晰", reason.getText().toString());
        assertEquals(Color.RED, reason.getCurrentTextColor());
        refused.findViewById(R.id.tv_validate2).performClick();
        IdentityActivity again = App.next(refused, IdentityActivity.class);
        assertEquals("440106198801011234", text(again, R.id.et_identity));
        assertEquals("男", text(again, R.id.et_identity_sex));
        assertEquals("张广告", ((EditText) again.findViewById(R.id.et_identity_name)).getText().toString());

        TiXianPasswordActivity set = App.open(TiXianPasswordActivity.class, new Intent());
        // Member 1 has no withdrawal password, so the screen offers to set one; member 2 already
        // has one and gets the reset wording.
        TestServer.waitFor(() -> text(set, R.id.tv_tiXian_sure).equals("确定"));
        assertEquals("设置提现密码", text(set, R.id.tv_tiXian_forget));
        App.login("13800000002");
        TiXianPasswordActivity reset = App.open(TiXianPasswordActivity.class, new Intent());
        TestServer.waitFor(() -> text(reset, R.id.tv_tiXian_sure).equals("确认修改"));
        assertEquals("重置提现密码", text(reset, R.id.tv_tiXian_forget));
    }
}

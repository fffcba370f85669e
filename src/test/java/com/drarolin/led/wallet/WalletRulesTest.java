/*
 * Robolectric tests that drive the withdrawal, card-binding and reward-list screens against a
 * server started by TestServer.start(), switching members with App.login. They check results
 * through toasts, view texts and dialogs, and check or seed data by reading and writing the
 * server's store directly. The withdrawal test covers amount input, the balance limit, a zero
 * amount, a wrong withdrawal password and a member with no card. The binding test runs a personal
 * card through number, bank and code checks and a company account through its name check. The
 * reward test filters by shop through a popup grid and pages the list by calling the
 * pull-to-refresh listener itself.
 */
package com.drarolin.led.wallet;

import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;

import com.drarolin.led.App;
import com.drarolin.led.R;
import com.drarolin.led.TestServer;
import com.drarolin.led.activity.BangDingActivity;
import com.drarolin.led.activity.CoderOrderMoneyActivity;
import com.drarolin.led.activity.MyMoneyYJActivity;
import com.drarolin.led.activity.TiXianMoneyActivity;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;

import server.LedServer;

import static com.drarolin.led.wallet.WalletJobsTest.keys;
import static com.drarolin.led.wallet.WalletJobsTest.pick;
import static com.drarolin.led.wallet.WalletJobsTest.popup;
import static com.drarolin.led.wallet.WalletJobsTest.pullList;
import static com.drarolin.led.wallet.WalletJobsTest.rows;
import static com.drarolin.led.wallet.WalletJobsTest.text;
import static com.drarolin.led.wallet.WalletJobsTest.toast;
import static com.drarolin.led.wallet.WalletJobsTest.type;
import static com.drarolin.led.wallet.WalletJobsTest.waitText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** What a withdrawal, a card binding and the reward list check and refuse. */
@RunWith(RobolectricTestRunner.class)
public class WalletRulesTest {

    /** The amount field, the balance and the withdrawal password; no amount without a card. */
    @Test
    public void withdrawalAmountBalanceAndPassword() throws Exception {
        // Every test starts its own server, and s.store is the data that server answers from.
        LedServer s = TestServer.start();
        App.login("13800000002");
        TiXianMoneyActivity tx = App.open(TiXianMoneyActivity.class, new Intent());
        // The balance label must read 1280.50 before typing, because the limit checks below are
        // measured against this balance.
        waitText(tx, R.id.tx_munch_money, "可提现金额: 1280.50");
        EditText money = tx.findViewById(R.id.ed_tx_money);
        money.setText("");
        // A dot appended to an empty field has to come out as "0.", so an amount never begins with
        // a bare decimal point.
        money.getText().append(".");
        assertEquals("0.", money.getText().toString());
        // 1280.51 is one cent over the 1280.50 balance, and the balance label must switch to the
        // over-balance message as soon as it is typed.
        type(tx, R.id.ed_tx_money, "1280.51");
        assertEquals("金额已超过可提取余额", text(tx, R.id.tx_munch_money));
        // The latest dialog is kept so the check after the click can show that an over-balance
        // amount opens no new dialog.
        Dialog before = ShadowDialog.getLatestDialog();
        tx.findViewById(R.id.tx_sure).performClick();
        assertEquals("您输入的金额大于您的余额", toast());
        assertTrue(before == ShadowDialog.getLatestDialog());
        // A zero amount gets its own toast, separate from the over-balance one.
        type(tx, R.id.ed_tx_money, "0");
        tx.findViewById(R.id.tx_sure).performClick();
        assertEquals("您的提现金额不能为0", toast());
        // The whole balance may go, but only with the member's password.
        type(tx, R.id.ed_tx_money, "1280.50");
        tx.findViewById(R.id.tx_sure).performClick();
        Dialog pad = ShadowDialog.getLatestDialog();
        keys(pad, "654321");
        assertEquals("提现密码错误", toast());
        // After the wrong password the pad stays open and member 2's stored balance is still
        // 1280.5, so nothing was withdrawn.
        assertTrue(pad.isShowing());
        assertEquals(1280.5, ((Number) s.store.find("members", "id", 2).get("balance")).doubleValue(), 0.001);

        // Member 13800000004 has no bound card: the no-bank panel must show, the amount field stay
        // hidden and confirm stay disabled.
        App.login("13800000004");
        TiXianMoneyActivity noCard = App.open(TiXianMoneyActivity.class, new Intent());
        TestServer.waitFor(() -> noCard.findViewById(R.id.rel_no_bank).isShown());
        assertFalse(noCard.findViewById(R.id.ed_tx_money).isShown());
        assertFalse(noCard.findViewById(R.id.tx_sure).isEnabled());
    }

    /** A personal card needs a valid number, a bank and the code; a company account its name. */
    @Test
    public void cardBinding() throws Exception {
        LedServer s = TestServer.start();
        App.login("13800000002");
        // The earnings screen keeps the member's name, which a personal card is bound under.
        waitText(App.open(MyMoneyYJActivity.class, new Intent()), R.id.linear_tv_money, "1280.50");
        // The extra type "1" opens personal card binding; "2" below opens a company account.
        BangDingActivity bind = App.open(BangDingActivity.class, new Intent().putExtra("type", "1"));
        // Both numbers have 16 digits and differ only in the last one, so the refusal of
        // 6217000010001235 comes from its content, not its length.
        type(bind, R.id.bang_ed_bank_no, "6217000010001235");
        type(bind, R.id.bang_ed_phone, "13800000002");
        type(bind, R.id.bang_ed_code, "000000");
        bind.findViewById(R.id.rel_sure).performClick();
        assertEquals("您的银行卡格式不正确", toast());
        type(bind, R.id.bang_ed_bank_no, "6217000010001234");
        bind.findViewById(R.id.rel_sure).performClick();
        assertEquals("请选择银行", toast());
        // Once entry 1 of the bank picker is chosen, the only check left to fail is the code.
        pick(bind, R.id.bang_tv_bank, 1);
        bind.findViewById(R.id.bd_tv_code).performClick();
        // The wait ends once the server has issued a code for this number, so the 000000 typed
        // earlier is checked against an issued code and refused.
        TestServer.waitFor(() -> s.store.codes.containsKey("13800000002"));
        bind.findViewById(R.id.rel_sure).performClick();
        assertEquals("验证码错误", toast());
        assertFalse(bind.isFinishing());

        BangDingActivity company = App.open(BangDingActivity.class, new Intent().putExtra("type", "2"));
        // On a company account the holder line reads as the account name, and the trailing space
        // is part of the expected text.
        assertEquals("账户名称 ", text(company, R.id.tv_card));
        type(company, R.id.bang_ed_bank_no, "440100012345678901");
        company.findViewById(R.id.rel_sure).performClick();
        assertEquals("您的账户名称不能为空", toast());
    }

    /** The head office's rewards by branch, and ten rows a page until a page comes back empty. */
    @Test
    public void rewardFilterAndPaging() throws Exception {
        LedServer s = TestServer.start();
        App.login("13800000003");
        // Member 13800000003 opens head office 1's rewards (type "2"), and three of them are in
        // the store before any filter.
        CoderOrderMoneyActivity co = App.open(CoderOrderMoneyActivity.class,
                new Intent().putExtra("type", "2").putExtra("head_id", "1"));
        ListView list = pullList(co, R.id.meess_lv);
        TestServer.waitFor(() -> rows(list) == 3);
        co.findViewById(R.id.rel_saixuan).performClick();
        GridView shops = popup().getContentView().findViewById(R.id.gridView);
        // The grid fills only after the shop list loads, so the wait needs both a non-null adapter
        // and two shops.
        TestServer.waitFor(() -> shops.getAdapter() != null && shops.getAdapter().getCount() == 2);
        popup().getContentView().findViewById(R.id.tv_sure).performClick();
        assertEquals("请选择店铺", toast());
        // Choosing the second shop and confirming narrows the list to one row, and clearing the
        // filter brings back all three.
        Shadows.shadowOf(shops).performItemClick(1);
        popup().getContentView().findViewById(R.id.tv_sure).performClick();
        TestServer.waitFor(() -> rows(list) == 1);
        co.findViewById(R.id.rel_saixuan).performClick();
        popup().getContentView().findViewById(R.id.tv_clear).performClick();
        TestServer.waitFor(() -> rows(list) == 3);

        // Twelve more rewards for shop 2 bring the total to 15 (3 + 12), which takes two pages of
        // ten.
        for (int i = 0; i < 12; i++) {
            Map<String, Object> r = new HashMap<>();
            r.put("shop_id", 2);
            r.put("b_member_id", 0);
            r.put("nickname", "");
            r.put("mobile", "");
            r.put("software_number", "LEDX" + i);
            r.put("create_at", "2024-01-01 10:00:00");
            s.store.insert("rewards", r);
        }
        // An empty search makes the list load again from its first page, which stops at ten of the
        // fifteen rows.
        type(co, R.id.et_serch, "");
        TestServer.waitFor(() -> rows(list) == 10);
        PullToRefreshListView pull = co.findViewById(R.id.meess_lv);
        // The library keeps the refresh listener in a private field, so reflection reads it and
        // the test can call onPullUpToRefresh without a pull gesture; if that field name changes,
        // getDeclaredField throws NoSuchFieldException.
        Field f = PullToRefreshBase.class.getDeclaredField("mOnRefreshListener2");
        f.setAccessible(true);
        PullToRefreshBase.OnRefreshListener2 more = (PullToRefreshBase.OnRefreshListener2) f.get(pull);
        // The first pull up brings rows 11 to 15; the second finds an empty page, which turns
        // pulling off and leaves the list at 15.
        more.onPullUpToRefresh(pull);
        TestServer.waitFor(() -> rows(list) == 15);
        more.onPullUpToRefresh(pull);
        TestServer.waitFor(() -> pull.getMode() == PullToRefreshBase.Mode.DISABLED);
        assertEquals(15, rows(list));
    }
}

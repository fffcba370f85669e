/*
 * Sends the login request through BaseTask to a test server that is started before each test, then
 * parses the reply body into Regis. The private login helper stores whatever the listener gets in
 * a one-slot array, or an empty string on failure, and waits until the slot is set. The tests
 * check that the seeded password gives status 200 and a non-empty token, and that a wrong password
 * gives the server's message with no data.
 */
package com.drarolin.led.retrofit;

import com.drarolin.led.TestServer;
import com.drarolin.led.mode.Regis;
import com.drarolin.led.utils.JSONUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

@RunWith(RobolectricTestRunner.class)
public class BaseTaskTest {

    @Before
    public void server() {
        TestServer.start();
    }

    private Regis login(String password) throws Exception {
        Map<String, String> params = new HashMap<>();
        params.put("mobile", "13800000001");
        params.put("password", password);
        params.put("country_code", "86");
        // A one-element array lets the anonymous listener hand back a value, because it can only
        // capture effectively final locals. Null means no answer yet, and the wait below depends
        // on that.
        final String[] body = new String[1];
        new BaseTask(RuntimeEnvironment.getApplication(), "member/login", params, "post", "no")
                .handleResponse1(new ResponseListener() {
                    @Override
                    public void onSuccess(String string) {
                        body[0] = string;
                    }

                    @Override
                    public void onFail() {
                        // Failure stores an empty string so the wait still ends, and the parse
                        // then runs on an empty body.
                        body[0] = "";
                    }
                });
        TestServer.waitFor(() -> body[0] != null);
        return JSONUtils.parseJSON(body[0], Regis.class);
    }

    @Test
    public void loginGivesTheSeededAccountsToken() throws Exception {
        Regis regis = login("123456");
        assertEquals("200", regis.getStatus());
        assertFalse(regis.getData().getToken().isEmpty());
    }

    @Test
    public void wrongPasswordGivesTheServersMessageAndNoToken() throws Exception {
        Regis regis = login("wrong");
        assertEquals("密码错误", regis.getMessage());
        assertNull(regis.getData());
    }
}

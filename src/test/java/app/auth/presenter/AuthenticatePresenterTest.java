package app.auth.presenter;

import static org.junit.Assert.assertEquals;
import static start.TestSupport.poll;

import android.app.Application;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import app.view.AuthView;
import cn.callalin.android.core.config.CallalinConfig;
import server.BackendServer;

/** Phone-code check: the code sent by SMS verifies the phone; a wrong code does not. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AuthenticatePresenterTest {

    private final List<String> calls = new ArrayList<>();

    @BeforeClass
    public static void startServer() {
        BackendServer.start();
    }

    private void awaitCalls(int count) throws InterruptedException {
        poll(10000, () -> calls.size() >= count);
    }

    @Test
    public void sentCodeVerifiesThePhoneAndAWrongOneFails() throws Exception {
        CallalinConfig.setApplication(RuntimeEnvironment.getApplication());
        AuthenticatePresenter presenter = new AuthenticatePresenter();
        presenter.attachView(new AuthView() {
            @Override public void onAuthCodeSent() { calls.add("sent"); }
            @Override public void onAuthCodeFailed() { calls.add("codeFailed"); }
            @Override public void onAuthSuccess() { calls.add("success"); }
            @Override public void onAuthFailed() { calls.add("failed"); }
        });

        presenter.requestAuthCode("13800001234");
        awaitCalls(1);
        assertEquals("sent", calls.get(0));
        String code = (String) BackendServer.start().store.get("app.smsCode.13800001234");

        presenter.authenticate("13800001234", "000000".equals(code) ? "111111" : "000000");
        awaitCalls(2);
        assertEquals("failed", calls.get(1));

        presenter.authenticate("13800001234", code);
        awaitCalls(3);
        assertEquals("success", calls.get(2));

        presenter.requestAuthCode("12345");
        awaitCalls(4);
        assertEquals("codeFailed", calls.get(3));
    }
}

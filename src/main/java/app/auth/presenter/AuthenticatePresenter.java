/*
 * Runs a phone-number login in two calls: requestAuthCode asks for a code to be sent to the
 * number, then authenticate submits the number with that code. Each call sends one request and
 * reports its outcome to the attached AuthView through a pair of success and failure callbacks.
 */
package app.auth.presenter;

import com.solvino.qichebaojia.lib.app.base.BasePresenter;
import com.solvino.qichebaojia.lib.model.network.request.AuthenticateRequester;
import com.solvino.qichebaojia.lib.model.network.request.FetchAuthCodeRequester;
import com.solvino.qichebaojia.lib.model.network.response.AuthenticateRsp;
import com.solvino.qichebaojia.lib.model.network.ApiCallback;

import app.view.AuthView;

public class AuthenticatePresenter extends BasePresenter<AuthView> {

    public void requestAuthCode(String telephone) {
        FetchAuthCodeRequester requester = new FetchAuthCodeRequester(telephone);
        requester.request(new ApiCallback() {
            @Override
            public void onNetError(String message) {
                // Network errors and API-level failures both lead to the same failure callback, so
                // the view cannot tell them apart, and the message and error code are dropped.
                getView().onAuthCodeFailed();
            }

            @Override
            public void onFailLoaded(int errorCode, String message) {
                getView().onAuthCodeFailed();
            }

            @Override
            public void onApiSuccess(Object data) {
                // The payload is cast to AuthenticateRsp, so a payload of any other type throws
                // ClassCastException here.
                handleResponse((AuthenticateRsp) data);
            }

            public void handleResponse(AuthenticateRsp rsp) {
                // A response that arrives but carries a false result flag still counts as a
                // failure.
                if (rsp.isResult()) {
                    getView().onAuthCodeSent();
                } else {
                    getView().onAuthCodeFailed();
                }
            }
        });
    }

    public void authenticate(String telephone, String authCode) {
        AuthenticateRequester requester = new AuthenticateRequester(telephone, authCode);
        requester.request(new ApiCallback() {
            @Override
            public void onNetError(String message) {
                // Failures are collapsed here in the same way as in requestAuthCode, so the view
                // only learns that login did not succeed.
                getView().onAuthFailed();
            }

            @Override
            public void onFailLoaded(int errorCode, String message) {
                getView().onAuthFailed();
            }

            @Override
            public void onApiSuccess(Object data) {
                handleResponse((AuthenticateRsp) data);
            }

            public void handleResponse(AuthenticateRsp rsp) {
                if (rsp.isResult()) {
                    getView().onAuthSuccess();
                } else {
                    getView().onAuthFailed();
                }
            }
        });
    }
}

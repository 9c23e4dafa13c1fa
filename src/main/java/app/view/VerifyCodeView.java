/*
 * Callbacks for whether a code was sent, and for code errors with their error code and message.
 */
package app.view;

import com.solvino.qichebaojia.lib.app.base.BaseView;

public interface VerifyCodeView extends BaseView {

    void onCodeSendSuccess();

    void onCodeSendFailed();

    void showCodeError(int errorCode, String message);
}

/*
 * Callbacks AuthenticatePresenter uses to report code-sending and login outcomes.
 */
package app.view;

import com.solvino.qichebaojia.lib.app.base.BaseView;

public interface AuthView extends BaseView {

    void onAuthCodeSent();

    void onAuthCodeFailed();

    void onAuthSuccess();

    void onAuthFailed();
}

/*
 * Stand-in for the Huawei HMS push SDK, which no registry serves. Only the members the app
 * calls. Getting the token makes one per install and hands it to the app's PushReceiver.
 */
package com.huawei.android.hms.agent.push.handler;

/** Result of a token request. */
public interface GetTokenHandler {
    void onResult(int rst);
}

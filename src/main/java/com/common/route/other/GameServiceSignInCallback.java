/*
 * The answer to a game service sign-in: the signed-in player's info, or the failure's status code
 * and message.
 */
package com.common.route.other;

public interface GameServiceSignInCallback {
    void onSignInSuccess(String accountInfo);

    void onSignInFailed(int statusCode, String errMsg);
}

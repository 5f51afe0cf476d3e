/* Stand-in for the Facebook SDK's CallbackManager (sign-in service, not served): it takes the login
 * activity's result; RESULT_OK with a "user_id" extra signs in, canceled cancels, else an error. */
package com.facebook;

import android.app.Activity;
import android.content.Intent;

import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;

public class CallbackManager {
    public FacebookCallback<LoginResult> mCallback;

    public static class Factory {
        public static CallbackManager create() {
            return new CallbackManager();
        }
    }

    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != LoginManager.REQUEST_LOGIN) {
            return false;
        }
        String userId = data == null ? null : data.getStringExtra("user_id");
        if (resultCode == Activity.RESULT_OK && userId != null) {
            mCallback.onSuccess(new LoginResult(new AccessToken(data.getStringExtra("application_id"), userId)));
        } else if (resultCode == Activity.RESULT_CANCELED) {
            mCallback.onCancel();
        } else {
            mCallback.onError(new FacebookException("login failed: " + resultCode));
        }
        return true;
    }
}

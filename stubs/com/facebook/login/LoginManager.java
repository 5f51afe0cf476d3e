/* Stand-in for the Facebook SDK's LoginManager (sign-in service, not served): it starts the login
 * activity (action com.facebook.LOGIN) for a result that CallbackManager takes. */
package com.facebook.login;

import android.app.Activity;
import android.content.Intent;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;

import java.util.Collection;

public class LoginManager {
    public static final int REQUEST_LOGIN = 0x0fb1;
    private static LoginManager mInstance;

    public static LoginManager getInstance() {
        if (mInstance == null) {
            mInstance = new LoginManager();
        }
        return mInstance;
    }

    public void registerCallback(CallbackManager callbackManager, FacebookCallback<LoginResult> callback) {
        callbackManager.mCallback = callback;
    }

    public void logInWithReadPermissions(Activity activity, Collection<String> permissions) {
        activity.startActivityForResult(new Intent("com.facebook.LOGIN"), REQUEST_LOGIN);
    }

    public void logOut() {
    }
}

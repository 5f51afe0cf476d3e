/*
 * A login dialog whose buttons each forward to a MainActivity handler; setShowType switches
 * between the signed-out and signed-in sections of its layout.
 */
package com.ixriria.float_lib.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

import com.ixriria.llyt.MainActivity;
import com.ixriria.llyt.R;

public class LoginView extends Dialog implements View.OnClickListener {
    public enum ShowType { NOT_LOGIN, LOGIN }

    public LoginView(Context context) {
        super(context);
        setContentView(R.layout.login_view);
        // Back presses and outside touches do not close it, so it leaves only through code.
        setCancelable(false);
        for (int id : new int[]{R.id.login_fb, R.id.login_guest, R.id.login_exit, R.id.login_close}) {
            findViewById(id).setOnClickListener(this);
        }
    }

    public void setShowType(ShowType type) {
        findViewById(R.id.login_not).setVisibility(type == ShowType.NOT_LOGIN ? View.VISIBLE : View.GONE);
        findViewById(R.id.login_yes).setVisibility(type == ShowType.LOGIN ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onClick(View v) {
        MainActivity main = MainActivity.getInstance();
        int id = v.getId();
        if (id == R.id.login_fb) {
            main.onClickFB();
        } else if (id == R.id.login_guest) {
            main.onClickGuest();
        } else if (id == R.id.login_exit) {
            main.onClickExit();
        } else {
            main.onShowFloat();
        }
    }
}

/*
 * Puts a tappable button over other apps through a started service and lets callers show or hide
 * it. The singleton holds the one view that FloatService adds to the window manager in onCreate
 * and removes in onDestroy, and isCreated and isShow read that shared field. Visibility changes
 * are posted to the main looper, so they can be requested from any thread and always touch the
 * view on the UI thread. A tap on the button calls MainActivity's onClickFloat.
 */
package com.ixriria.float_lib;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.view.View;
import android.view.WindowManager;
import android.view.WindowManager.LayoutParams;
import android.widget.Button;

import com.ixriria.llyt.MainActivity;
import com.ixriria.llyt.R;

public class FloatActionController {
    private static FloatActionController mInstance;
    /**
     * Set only by FloatService.onCreate and cleared in its onDestroy; null means no overlay
     * exists.
     */
    private View mFloatView;

    public static FloatActionController getInstance() {
        if (mInstance == null) {
            mInstance = new FloatActionController();
        }
        return mInstance;
    }

    public void startFloatServer(Context context) {
        context.startService(new Intent(context, FloatService.class));
    }

    public void stopFloatServer(Context context) {
        context.stopService(new Intent(context, FloatService.class));
    }

    public boolean isCreated() {
        return mFloatView != null;
    }

    public boolean isShow() {
        return isCreated() && mFloatView.getVisibility() == View.VISIBLE;
    }

    public void show() {
        setVisibility(View.VISIBLE);
    }

    public void hide() {
        setVisibility(View.GONE);
    }

    /**
     * The null check runs inside the posted task, so a show or hide requested before the service's
     * onCreate is dropped rather than applied later.
     */
    private void setVisibility(final int visibility) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (isCreated()) {
                    mFloatView.setVisibility(visibility);
                }
            }
        });
    }

    public static class FloatService extends Service {
        @Override
        public IBinder onBind(Intent intent) {
            return null;
        }

        @Override
        public void onCreate() {
            super.onCreate();
            Button button = new Button(this);
            button.setText(R.string.float_button);
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MainActivity.getInstance().onClickFloat();
                }
            });
            // Apps targeting Android 8.0 (API 26) or later cannot use TYPE_PHONE for an overlay,
            // so TYPE_APPLICATION_OVERLAY is chosen there.
            int type = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ? LayoutParams.TYPE_APPLICATION_OVERLAY : LayoutParams.TYPE_PHONE;
            ((WindowManager) getSystemService(WINDOW_SERVICE)).addView(button, new LayoutParams(LayoutParams.WRAP_CONTENT,
                    LayoutParams.WRAP_CONTENT, type, LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT));
            // Stored only after addView returns, so isCreated stays false if adding the window
            // throws.
            getInstance().mFloatView = button;
        }

        @Override
        public void onDestroy() {
            ((WindowManager) getSystemService(WINDOW_SERVICE)).removeView(getInstance().mFloatView);
            // Cleared so later show or hide posts find no view and do nothing.
            getInstance().mFloatView = null;
            super.onDestroy();
        }
    }
}

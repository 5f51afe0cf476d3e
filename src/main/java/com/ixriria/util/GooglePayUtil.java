/*
 * Drives Google Play in-app billing from MainActivity: it binds the billing service, starts a
 * purchase, and for a successful result or any owned purchase found by queryOrder it consumes the
 * item and reports the order to the game server. The report is a form POST on a new thread; an
 * order the server refuses goes to FailOrderCheck for a later resend. State is static: the service
 * interface set by the connection callbacks and the bound flag. initGooglePay must run and the
 * connection must complete before pay, queryOrder or deliver, which call mService directly and log
 * any exception.
 */
package com.ixriria.util;

import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.util.Log;

import com.android.vending.billing.IInAppBillingService;
import com.ixriria.llyt.MainActivity;

import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class GooglePayUtil {
    private static final String TAG = "GooglePayUtil";
    /**
     * Lets onActivityResult tell the buy screen's result from the activity's other requests.
     */
    private static final int REQUEST_PAY = 0x1001;
    private static boolean mDebug;
    private static boolean mBound;
    private static IInAppBillingService mService;

    private static ServiceConnection mConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            mService = IInAppBillingService.Stub.asInterface(service);
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            mService = null;
        }
    };

    public static void setDebug(boolean debug) {
        mDebug = debug;
    }

    public static void logD(String msg) {
        if (mDebug) {
            Log.d(TAG, msg);
        }
    }

    public static void initGooglePay() {
        Intent intent = new Intent("com.android.vending.billing.InAppBillingService.BIND");
        intent.setPackage("com.android.vending");
        // bindService only starts binding; mService is set later, when onServiceConnected runs on
        // the main thread. mBound lets onDestroy unbind only a connection that was made.
        mBound = MainActivity.getInstance().bindService(intent, mConnection, Context.BIND_AUTO_CREATE);
    }

    public static void onDestroy() {
        if (mBound) {
            MainActivity.getInstance().unbindService(mConnection);
            // Reset so a second onDestroy does not unbind again, which Android rejects with
            // IllegalArgumentException.
            mBound = false;
        }
    }

    public static void pay(String productId) {
        MainActivity main = MainActivity.getInstance();
        try {
            // Billing API version 3, item type inapp, with the user id as developer payload; if
            // the bundle has no BUY_INTENT, the next line throws and the exception is logged.
            Bundle buy = mService.getBuyIntent(3, main.getPackageName(), productId, "inapp", main.mUid);
            PendingIntent pending = buy.getParcelable("BUY_INTENT");
            // The buy screen's result reaches the activity under REQUEST_PAY; only this class's
            // onActivityResult turns it into a delivery.
            main.startIntentSenderForResult(pending.getIntentSender(), REQUEST_PAY, new Intent(), 0, 0, 0);
        } catch (Exception e) {
            Log.e(TAG, "pay: " + e);
        }
    }

    public static boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        // true means the result was handled here, even when the purchase failed or was canceled.
        if (requestCode != REQUEST_PAY) {
            return false;
        }
        // A missing RESPONSE_CODE defaults to 1, so only an explicit 0 leads to delivery.
        if (data != null && data.getIntExtra("RESPONSE_CODE", 1) == 0) {
            deliver(data.getStringExtra("INAPP_PURCHASE_DATA"), data.getStringExtra("INAPP_DATA_SIGNATURE"));
        }
        return true;
    }

    public static void queryOrder() {
        try {
            // A null continuation token asks for the first page of owned purchases; later pages
            // are not requested.
            Bundle owned = mService.getPurchases(3, MainActivity.getInstance().getPackageName(), "inapp", null);
            List<String> data = owned.getStringArrayList("INAPP_PURCHASE_DATA_LIST");
            List<String> signatures = owned.getStringArrayList("INAPP_DATA_SIGNATURE_LIST");
            // The two lists run in parallel: signature i belongs to purchase data i.
            for (int i = 0; i < data.size(); i++) {
                deliver(data.get(i), signatures.get(i));
            }
        } catch (Exception e) {
            Log.e(TAG, "queryOrder: " + e);
        }
    }

    private static void deliver(String data, String signature) {
        MainActivity main = MainActivity.getInstance();
        try {
            JSONObject purchase = new JSONObject(data);
            // Consuming comes first; a nonzero response leaves the item owned and unreported, so a
            // later queryOrder finds it again.
            if (mService.consumePurchase(3, main.getPackageName(), purchase.getString("purchaseToken")) != 0) {
                Log.e(TAG, "not consumed: " + data);
                return;
            }
            // In org.json, put with a null value removes the key, so a null MainActivity field is
            // left out of the posted form.
            final JSONObject order = new JSONObject().put("url", main.mCallBackURL).put("uid", main.mUid)
                    .put("pt", main.mPt).put("serverid", main.mServerid).put("actorid", main.mActorid)
                    .put("productid", purchase.getString("productId")).put("productname", main.mProductName)
                    .put("price", main.mPrice).put("data", data).put("signature", signature);
            // Android throws NetworkOnMainThreadException for network calls on the main thread,
            // where onActivityResult runs, so the post gets its own thread.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    if (!post(order)) {
                        // The purchase is already consumed here, so the order survives only in
                        // FailOrderCheck's memory queue until writeToFile or checkFailOrder saves
                        // it.
                        FailOrderCheck.GetInstance().add(order);
                    }
                }
            }).start();
        } catch (Exception e) {
            Log.e(TAG, "deliver: " + e);
        }
    }

    /**
     * Posts every field except url as a UTF-8 form body to the url field; true only for HTTP 200,
     * while any other status or any exception gives false. getString turns non-string values such
     * as numbers into text.
     */
    static boolean post(JSONObject order) {
        try {
            List<NameValuePair> nameValuePairs = new ArrayList<>();
            JSONArray names = order.names();
            for (int i = 0; i < names.length(); i++) {
                if (!names.getString(i).equals("url")) {
                    nameValuePairs.add(new BasicNameValuePair(names.getString(i), order.getString(names.getString(i))));
                }
            }
            HttpPost httppost = new HttpPost(order.getString("url"));
            httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs, "UTF-8"));
            DefaultHttpClient httpclient = new DefaultHttpClient();
            boolean ok = httpclient.execute(httppost).getStatusLine().getStatusCode() == HttpStatus.SC_OK;
            httpclient.getConnectionManager().shutdown();
            return ok;
        } catch (Exception e) {
            Log.e(TAG, "post: " + e);
            return false;
        }
    }
}

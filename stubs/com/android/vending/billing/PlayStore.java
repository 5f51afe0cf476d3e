/* Stand-in for the Play Store's billing service: the buy screen gives "user canceled" unless a test
 * calls setPaid(true); a paid purchase stays owned until it is consumed; its token is its signature. */
package com.android.vending.billing;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

public class PlayStore extends IInAppBillingService.Stub {
    private final Context mContext;
    private final Map<String, String> mOwned = new LinkedHashMap<>();
    private boolean mPaid;
    private String mSku;

    public PlayStore(Context context) {
        mContext = context;
    }

    public void setPaid(boolean paid) {
        mPaid = paid;
    }

    @Override
    public Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type, String developerPayload) {
        mSku = sku;
        // This bundle holds only BUY_INTENT, unlike the Play Store, which also returns
        // RESPONSE_CODE; the other arguments are ignored.
        Bundle bundle = new Bundle();
        bundle.putParcelable("BUY_INTENT", PendingIntent.getActivity(mContext, 0,
                new Intent("com.android.vending.billing.PURCHASE"), PendingIntent.FLAG_IMMUTABLE));
        return bundle;
    }

    // what the buy screen of the last getBuyIntent gives back
    public Intent buyScreenResult() throws Exception {
        if (!mPaid) {
            return new Intent().putExtra("RESPONSE_CODE", 1);
        }
        String token = "token-" + System.nanoTime();
        String data = new JSONObject().put("orderId", "GPA." + token).put("productId", mSku)
                .put("purchaseToken", token).toString();
        mOwned.put(token, data);
        return new Intent().putExtra("RESPONSE_CODE", 0).putExtra("INAPP_PURCHASE_DATA", data)
                .putExtra("INAPP_DATA_SIGNATURE", token);
    }

    @Override
    public Bundle getPurchases(int apiVersion, String packageName, String type, String continuationToken) {
        // Unlike the Play Store, this bundle has no RESPONSE_CODE or INAPP_PURCHASE_ITEM_LIST, and
        // type is ignored.
        Bundle bundle = new Bundle();
        bundle.putStringArrayList("INAPP_PURCHASE_DATA_LIST", new ArrayList<>(mOwned.values()));
        bundle.putStringArrayList("INAPP_DATA_SIGNATURE_LIST", new ArrayList<>(mOwned.keySet()));
        return bundle;
    }

    @Override
    public int consumePurchase(int apiVersion, String packageName, String purchaseToken) {
        return mOwned.remove(purchaseToken) == null ? 8 : 0;
    }
}

/*
 * Keeps purchase orders the server refused, in memory and in the app-private file
 * fail_orders.json, and resends them. add queues in memory; takeAll merges the file's orders with
 * the queue and empties the queue; writeToFile saves the merged list; checkFailOrder posts each
 * order on a background thread and writes back only those refused again. All reads and writes of
 * the queue and the file happen under the instance lock. For example, with A in the file and B
 * queued, a resend where only B fails leaves the file holding just B.
 */
package com.ixriria.util;

import android.content.Context;
import android.util.Log;

import com.ixriria.llyt.MainActivity;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.InputStream;
import java.io.OutputStream;
import java.util.Scanner;

public class FailOrderCheck {
    private static final String FILE = "fail_orders.json";
    private static FailOrderCheck mInstance;
    private JSONArray mOrders = new JSONArray();

    public static synchronized FailOrderCheck GetInstance() {
        if (mInstance == null) {
            mInstance = new FailOrderCheck();
        }
        return mInstance;
    }

    synchronized void add(JSONObject order) {
        mOrders.put(order);
    }

    public synchronized boolean isHave() {
        return mOrders.length() > 0;
    }

    public synchronized void writeToFile() {
        write(takeAll());
    }

    public void checkFailOrder() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The lock is held across every network post, so add and isHave from other threads
                // wait until the whole resend ends.
                synchronized (FailOrderCheck.this) {
                    JSONArray orders = takeAll();
                    JSONArray refused = new JSONArray();
                    for (int i = 0; i < orders.length(); i++) {
                        if (!GooglePayUtil.post(orders.optJSONObject(i))) {
                            refused.put(orders.opt(i));
                        }
                    }
                    write(refused);
                }
            }
        }).start();
    }

    private JSONArray takeAll() {
        JSONArray orders = new JSONArray();
        try (InputStream in = MainActivity.getInstance().openFileInput(FILE)) {
            // The \A delimiter makes next() return the whole file as one token; a missing, empty
            // or malformed file throws, and the result starts empty.
            orders = new JSONArray(new Scanner(in).useDelimiter("\\A").next());
        } catch (Exception e) {
            // no file yet
        }
        for (int i = 0; i < mOrders.length(); i++) {
            orders.put(mOrders.opt(i));
        }
        // The queue is emptied because its orders now live only in the returned array, which the
        // caller has to write back.
        mOrders = new JSONArray();
        return orders;
    }

    private void write(JSONArray orders) {
        try (OutputStream out = MainActivity.getInstance().openFileOutput(FILE, Context.MODE_PRIVATE)) {
            out.write(orders.toString().getBytes());
        } catch (Exception e) {
            Log.e("FailOrderCheck", "write: " + e);
        }
    }
}

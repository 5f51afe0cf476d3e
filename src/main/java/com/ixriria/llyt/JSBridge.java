/*
 * Exposes the methods that page script in the game WebView can call; the activity registers it
 * under the name "myapp". Each method logs its arguments and hands off to the single MainActivity
 * from getInstance, so that activity must already exist when the page calls in.
 */
package com.ixriria.llyt;

import android.util.Log;
import android.webkit.JavascriptInterface;
import android.widget.Toast;

public class JSBridge {
    public JSBridge() {

    }

    private String TAG="JSBridge";
    @JavascriptInterface
    public void EnterGame(String sid,String actorId,String url)
    {
        Log.e(TAG,"sid: "+sid+" actorid: "+actorId+" url: "+url);
        MainActivity.getInstance().EnterGame(sid,actorId,url);
    }
    @JavascriptInterface
    public void Pay(String pid,String pname,String price,String url)
    {
        Log.e(TAG,"pid: "+pid+" pname: "+pname+" price: "+price+" url: "+url);
        MainActivity.getInstance().Pay(pid,pname,price,url);
    }

    @JavascriptInterface
    public void ShowLogin()
    {
        Log.e(TAG,"ShowLogin");
        MainActivity.getInstance().onShowFloat();
    }

    @JavascriptInterface
    public void bindFacebookID(String url)
    {
        Log.e(TAG,"bindFacebookID");
        MainActivity.getInstance().onBindFacebookID(url);
    }

    @JavascriptInterface
    public void ShowToast(String message)
    {
        Toast.makeText(MainActivity.getInstance(), message, Toast.LENGTH_LONG).show();
    }

    @JavascriptInterface
    public void testMessage(String message){
        Log.e(TAG, "mes:" +message);
        // The message is split on commas. Only a first field of "tw_charge" does anything: the
        // second field is passed on as a URL to open in a viewer app.
        String[] array = message.split(",");
        if (array[0].equals("tw_charge")) {
            MainActivity.getInstance().taiwanCharge(array[1]);
        }
    }



}

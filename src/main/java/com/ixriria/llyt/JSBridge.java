package com.ixriria.llyt;

import android.util.Log;
import android.webkit.JavascriptInterface;
import android.widget.Toast;

public class JSBridge {
    public JSBridge() {

    }

    private String TAG="JSBridge";
    @JavascriptInterface
    public void EnterGame(String mServerid,String mActorid,String mCallBackURL)
    {
        Log.e(TAG,"sid: "+mServerid+" actorid: "+mActorid+" url: "+mCallBackURL);
        MainActivity.getInstance().EnterGame(mServerid,mActorid,mCallBackURL);
    }
    @JavascriptInterface
    public void Pay(String mProductid,String mProductName,String mPrice,String mCallBackURL)
    {
        Log.e(TAG,"pid: "+mProductid+" pname: "+mProductName+" price: "+mPrice+" url: "+mCallBackURL);
        MainActivity.getInstance().Pay(mProductid,mProductName,mPrice,mCallBackURL);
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
        String[] array = message.split(",");
        String firstArraySub0 = array[0];
        int i = -1;
        switch(firstArraySub0.hashCode()){
            case -923449360:
                if(firstArraySub0.equals("tw_charge")){
                    i = 0;
                }
                break;
        }

        switch (i){
            case 0:
                String mURL = array[1];
                MainActivity.getInstance().taiwanCharge(mURL);
                break;

        }
    }



}

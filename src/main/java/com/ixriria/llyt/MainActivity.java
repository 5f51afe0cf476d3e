/*
 * Hosts the game as a web page in a full-screen WebView and links it to native login, Google
 * billing and a floating button. Start-up runs in a fixed order: onCreate checks permissions, and
 * once all are granted GetGameEntry posts the device id to an entry URL until it gets the game
 * URL. StartActivity then loads that URL and wires up JSBridge, Facebook login and billing. When
 * the page finishes loading, the saved last login type picks the automatic login. Results go back
 * to the page through its androidLoginSuccess and androidFbBindSuccess script functions, and the
 * static mThis lets the bridge and background threads reach this activity.
 */
package com.ixriria.llyt;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AppCompatActivity;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.kochava.base.Tracker;
import com.ixriria.float_lib.FloatActionController;
import com.ixriria.float_lib.permission.FloatPermissionManager;
import com.ixriria.float_lib.view.LoginView;
import com.ixriria.util.FailOrderCheck;
import com.ixriria.util.GooglePayUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Objects;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;

public class MainActivity extends AppCompatActivity {
    /**
     * Set in onCreate and read through getInstance by JSBridge, BindRunnable and the entry thread;
     * it holds the most recently created activity.
     */
    static MainActivity mThis;


    /**
     * Created in StartActivity; onActivityResult forwards every result to it, so it has to be set
     * by the time any result arrives.
     */
    private CallbackManager mCallbackManager;
    /**
     * Login chooser that onClickFloat shows and onShowFloat dismisses; built in StartActivity.
     */
    private LoginView mLogin;
    private WebView mMainWeb;
    /**
     * Assigned in onPageFinished to the LLYT_Info preferences, whose LastLogin key holds "fb",
     * "guest" or empty. The login handlers write through this field, so they rely on a page having
     * finished loading first.
     */
    private SharedPreferences mSharedPref;
    /**
     * Separate preference file that caches the id worked out by GetDeviceID.
     */
    protected static final String PREFS_FILE = "device_id.xml";
    protected static final String PREFS_DEVICE_ID = "device_id";

    /**
     * Request code that onRequestPermissionsResult matches to tell its own request apart.
     */
    private static final int REQUEST_MY_PERMISSIONS = 0x01;
    private String TAG="LLYT";
    /**
     * Entry endpoint, which the llyt.entry system property can replace; GetGameEntry posts to it.
     */
    private String mReqURL=System.getProperty("llyt.entry", "https://srv.game-host.example/WebThai/cliUrl.php");
    /**
     * Body of the entry reply. It is used both as the page to load and as the reference host in
     * isGameHost, and stays empty until GetGameEntry succeeds.
     */
    private String mGameURL="";
    /**
     * Set together with isFbBind by onBindFacebookID. While isFbBind is true, the next successful
     * Facebook login binds to the current mUid at this URL instead of logging in.
     */
    private String bindFbUrl;
    private boolean isFbBind = false;
    private LinearLayout splash;
    /**
     * Carries the bind reply from the background thread to the UI-thread runnable that passes it
     * to the page.
     */
    private String retMsg = "";


    public static MainActivity getInstance()
    {
        return mThis;
    }

    private boolean mDialogShow=false;
    private boolean mWaitNextBackPress=false;

    /**
     * Current login id. Empty means not logged in: onClickFloat uses this to choose the view mode,
     * and onClickExit resets it.
     */
    public String mUid="";
    public String mActorid="";
    public String mServerid="";
    /**
     * Public purchase and session values, set by EnterGame and Pay from what the page passes in.
     */
    public String mPrice="";
    public String mProductid="";
    public String mProductName="";
    public String mCallBackURL="";
    /**
     * Login type of the current user, "fb" or "guest"; it is sent to the page after the uid.
     */
    public String mPt="";



    //region life cycle
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.activity_main);
        splash = findViewById(R.id.splashscreen);

        // Must be set before verifyPermissions runs, because that can start GetGameEntry, whose
        // thread calls back through getInstance.
        mThis=this;


        // Keeps the screen on during play. The permission check that follows starts the loading
        // chain, either at once or later from onRequestPermissionsResult.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        //region permission
        verifyPermissions(this);
        //endregion

    }

    /**
     * Runs the entry request on a new thread so the blocking HTTP call stays off the UI thread. A
     * 200 reply body becomes mGameURL, and StartActivity is posted to the UI thread. Any other
     * status, or an exception, waits 3 seconds and calls this method again, which starts a fresh
     * thread; this repeats until it succeeds or the activity is finishing.
     */
    private void GetGameEntry()
    {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {

                    final HttpPost      httpPost    = new HttpPost(mReqURL);
                    List<NameValuePair> params      = new ArrayList<NameValuePair>();
                    // The device id is the only form field; after its first call GetDeviceID
                    // returns the cached value.
                    params.add(new BasicNameValuePair("deviceid",GetDeviceID()));
                    httpPost.setEntity(new UrlEncodedFormEntity(params, "UTF-8"));

                    final HttpClient    httpClient  = new DefaultHttpClient();
                    final HttpResponse  response    = httpClient.execute(httpPost);
                    if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK)
                    {
                        // The whole body is taken as the URL without trimming; isGameHost trims it
                        // before parsing.
                        mGameURL=EntityUtils.toString(response.getEntity(), "UTF-8");
                        httpClient.getConnectionManager().shutdown();
                        MainActivity.getInstance().runOnUiThread(new Runnable() {
                            @Override
                            public void run()
                            {
                                MainActivity.getInstance().StartActivity();
                            }
                        });
                        // Returning here skips the retry below, so only a 200 reply ends the loop.
                        return;
                    }
                    httpClient.getConnectionManager().shutdown();
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
                SystemClock.sleep(3000);
                if (!isFinishing()) {
                    GetGameEntry();
                }
            }
        }).start();
    }
    /**
     * Runs on the UI thread once the game URL has arrived. The bridge is added before loadUrl so
     * the first page can already call myapp. The WebViewClient, LoginView, Facebook callback and
     * billing are set up later in this same UI-thread call, so they all exist before
     * onPageFinished can run.
     */
    private void StartActivity()
    {
        Tracker.configure(
                new Tracker.Configuration(getApplicationContext())
                        .setAppGuid("YOUR_KOCHAVA_APP_GUID")
        );

        mMainWeb=findViewById(R.id.myview);
        mMainWeb.getSettings().setJavaScriptEnabled(true);
        mMainWeb.getSettings().setDomStorageEnabled(true);
        mMainWeb.addJavascriptInterface(new JSBridge(), "myapp");

        mMainWeb.loadUrl(mGameURL);
        mMainWeb.setWebViewClient(new WebViewClient(){
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Links on the game's own host stay in the WebView; any other URL goes to an
                // outside app through ACTION_VIEW. True is returned in both cases, so the WebView
                // never follows the link itself, and a missing handler is only logged.
                if (isGameHost(url)) {
                    view.loadUrl(url);
                    return true;
                }
                try {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    MainActivity.this.startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                // Fires for every finished page, including the reload from onClickExit, so the
                // automatic login below runs again each time.
                splash.setVisibility(View.GONE);
                mSharedPref = getSharedPreferences("LLYT_Info", Context.MODE_PRIVATE);
                String lastLogin = mSharedPref.getString("LastLogin", "");
                // The last login type chooses the path: "fb" starts Facebook login again, "guest"
                // logs in with the device id, and anything else opens the login view. That last
                // case covers the first run and the page after onClickExit has cleared LastLogin.
                if (lastLogin.equals("fb"))
                {
                    onClickFB();
                }
                else
                {
                    if (lastLogin.equals("guest"))
                    {
                        onClickGuest();
                    }
                    else
                    {
                        onClickFloat();
                    }
                }

            }
        });
        mLogin=new LoginView(this);

        // for fb login
        mCallbackManager = CallbackManager.Factory.create();
        LoginManager.getInstance().registerCallback(mCallbackManager,
                new FacebookCallback<LoginResult>() {
                    @Override
                    public void onSuccess(LoginResult loginResult) {
                        Log.e(TAG, "登錄成功: "+loginResult.getAccessToken().getApplicationId()+loginResult.getAccessToken().getUserId());
                        // When a bind is pending, the Facebook id is sent with the current mUid to
                        // bindFbUrl; otherwise the Facebook id becomes the uid. LastLogin becomes
                        // "fb" in both cases.
                        if (isFbBind)
                        {
                            isFbBind = false;
                            Bind(loginResult.getAccessToken().getUserId(),mUid,bindFbUrl);
                        }else {
                            LoginSuccess(loginResult.getAccessToken().getUserId(), "fb");
                        }
                        mSharedPref.edit().putString("LastLogin", "fb").apply();
                    }

                    @Override
                    public void onCancel() {
                        Log.e(TAG, "登錄取消");
                        // Clearing the flag on cancel or error keeps a later plain login from
                        // being treated as a bind.
                        isFbBind = false;
                    }

                    @Override
                    public void onError(FacebookException exception) {
                        LoginManager.getInstance().logOut();
                        isFbBind = false;
                        Log.e(TAG, "登錄錯誤"+exception.toString() );
                    }
                });

        // google
        GooglePayUtil.setDebug(false);
        GooglePayUtil.initGooglePay();
    }

    private boolean isGameHost(String url) {
        String gameHost = Uri.parse(mGameURL.trim()).getHost();
        String host = Uri.parse(url).getHost();
        return gameHost != null && gameHost.equalsIgnoreCase(host);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Facebook sees every result first. The billing helper returns true when it has used the
        // result, and only otherwise does the default handling run.
        mCallbackManager.onActivityResult(requestCode, resultCode, data);
        if (!GooglePayUtil.onActivityResult(requestCode,resultCode,data)) {
            super.onActivityResult(requestCode,resultCode,data);
        }
    }

    @Override
    protected void onDestroy() {
        FloatActionController.getInstance().stopFloatServer(this);
        GooglePayUtil.onDestroy();
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pending failed orders are written to file each time the activity pauses, but only if
        // there are any.
        FailOrderCheck failOrderCheck = FailOrderCheck.GetInstance();
        GooglePayUtil.logD("--------------onpause-----------");
        if (failOrderCheck.isHave()){
            GooglePayUtil.logD("-----writeToFile-----------------");
            failOrderCheck.writeToFile();
        }
    }

    @Override
    public void onResume() {
        // On a resume where the floating button service does not exist yet, it is started when
        // applyFloatWindow returns true or the system is older than Android 6. On later resumes
        // the button is only shown again if it is hidden.
        if (!FloatActionController.getInstance().isCreated()) {
            if (FloatPermissionManager.getInstance().applyFloatWindow(MainActivity.this) || Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                Log.e(TAG, "startFloatServer" );
                FloatActionController.getInstance().startFloatServer(MainActivity.this);
            }
        } else {
            if (!FloatActionController.getInstance().isShow()) {
                FloatActionController.getInstance().show();
            }
        }
        super.onResume();
    }

    @Override
    public void onBackPressed() {
        // The first press shows a toast and opens a 3 second window. A second press inside that
        // window runs the default back action, which finishes the activity.
        if (!mWaitNextBackPress)
        {
            mWaitNextBackPress=true;
            Toast.makeText(this,"\u0e01\u0e14\u0e1b\u0e38\u0e48\u0e21\u0e22\u0e49\u0e2d\u0e19\u0e01\u0e25\u0e31\u0e1a\u0e2d\u0e35\u0e01\u0e04\u0e23\u0e31\u0e49\u0e07\u0e40\u0e1e\u0e37\u0e48\u0e2d\u0e2d\u0e2d\u0e01",Toast.LENGTH_LONG).show();
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    mWaitNextBackPress=false;
                }
            },3000);
        }
        else
        {
            super.onBackPressed();

        }

    }
//endregion

    //region js interface
    public void onClickFloat()
    {
        // The floating button is hidden while the login view is up. With a non-empty mUid, the
        // view opens in its logged-in mode.
        FloatActionController.getInstance().hide();
        LoginView.ShowType type= LoginView.ShowType.NOT_LOGIN;

        if (!mUid.equals(""))
        {
            type= LoginView.ShowType.LOGIN;
        }
        mLogin.setShowType(type);
        mLogin.show();
    }

    public void onBindFacebookID(String url)
    {
        // The flag has to be set before login starts so that the Facebook onSuccess callback takes
        // the bind branch.
        bindFbUrl = url;
        isFbBind = true;
        onClickFB();
    }

    public void onShowFloat()
    {
        mLogin.dismiss();
        FloatActionController.getInstance().show();
    }

    public void onClickFB()
    {
        // Asks only for public_profile. The result comes back through onActivityResult into
        // mCallbackManager and then to the callback registered in StartActivity.
        LoginManager.getInstance().logInWithReadPermissions(this, Collections.singletonList("public_profile"));
    }
    public void onClickGuest()
    {
        // The device id serves as the uid. An empty id makes LoginSuccess show an error toast and
        // leave mUid as it was, yet LastLogin is still set to "guest".
        LoginSuccess(GetDeviceID(),"guest");
        mSharedPref.edit().putString("LastLogin", "guest").apply();
    }
    public void onClickExit()
    {
        // Tells the page the user has left by sending "-" in place of uid-type, then shows the
        // floating button and reloads the game. LastLogin is cleared, so the reload's
        // onPageFinished opens the login view.
        mUid = "";
        mMainWeb.loadUrl("javascript:androidLoginSuccess('-')");
        onShowFloat();
        mMainWeb.loadUrl(mGameURL);
        mSharedPref.edit().putString("LastLogin", "").apply();
    }


    /**
     * With a non-empty uid it records the user and calls the page; for example, uid 123 with pt
     * "guest" runs androidLoginSuccess('123-guest').
     */
    private void LoginSuccess(String uid,String pt)
    {
        if (!uid.equals(""))
        {
            mUid =uid;
            mPt=pt;
            onShowFloat();
            Log.e(TAG, "uid: "+uid);

            mMainWeb.loadUrl("javascript:androidLoginSuccess('"+mUid+"-"+mPt+"')");
        }
        else
        {
            Toast.makeText(this,"!!! uid is empty !!! ",Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Stores the server, actor and callback URL, then has the billing helper query existing orders
     * and runs FailOrderCheck's check for failed ones.
     */
    public void EnterGame(String sid,String actorId,String url)
    {
        mServerid=sid;
        mActorid=actorId;
        mCallBackURL=url;
        GooglePayUtil.queryOrder();
        FailOrderCheck.GetInstance().checkFailOrder();
    }
    /**
     * Only the product id goes into the billing flow; the name, price and callback URL are kept in
     * the public fields.
     */
    public void Pay(String pid,String pname,String price,String url)
    {
        mProductid=pid;
        mProductName=pname;
        mPrice=price;
        mCallBackURL=url;
        GooglePayUtil.pay(mProductid);
    }
    //endregion

    private String mURL = "";

    /**
     * Called from the bridge, whose methods the WebView runs off the UI thread. The URL is
     * therefore kept in mURL and the viewer intent is started on the UI thread; a missing handler
     * is only logged.
     */
    public  void taiwanCharge(String url){
        this.mURL = url;
        getInstance().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try{
                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(mURL));
                    getInstance().startActivity(intent);
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Posts the bind on a new thread, so the HTTP call does not block the caller.
     */
    public void Bind(String fbid, String guestid, String url) {
        Log.e(TAG, "Bind fbid: " + fbid + " guestid: " + guestid +" url: "+url);

        new Thread(new BindRunnable(fbid, guestid, url)).start();
    }

    /**
     * A static class, so it holds no reference to the activity; it reaches the activity through
     * getInstance when the reply comes back.
     */
    static class BindRunnable implements Runnable {
        String mFBid;
        String mGuestid;
        String mUrl;

        BindRunnable(String fb, String guest, String url) {
            this.mFBid = fb;
            this.mGuestid = guest;
            this.mUrl = url;
        }

        @Override
        public void run() {
            // Posts the Facebook id and the guest id as form fields "fb" and "guest".
            try {
                // doing a background task here
                List<NameValuePair> nameValuePairs = new ArrayList<>();
                nameValuePairs.add(new BasicNameValuePair("fb", mFBid));
                nameValuePairs.add(new BasicNameValuePair("guest", mGuestid));
                HttpClient httpclient = new DefaultHttpClient();
                HttpPost httppost = new HttpPost(mUrl);
                httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs, "UTF-8"));
                HttpResponse response = httpclient.execute(httppost);
                if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
                    String ret = EntityUtils.toString(response.getEntity(), "UTF-8");
                    Log.e("BindRunnable", ret);
                    // Only a 200 reply with a non-empty body reaches androidFbBindSuccess. An
                    // empty body or any other status is only logged, or ignored.
                    if(ret.length() > 0) {
                        getInstance().isFbBind = false;
                        getInstance().retMsg = ret;
                        getInstance().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                getInstance().mMainWeb.loadUrl("javascript:androidFbBindSuccess('"+ getInstance().retMsg +"')");
                            }
                        });

                    }
                }else {
                    Log.e("BindRunnable", "Failed.");
                }
                httpclient.getConnectionManager().shutdown();
            } catch (Exception e) {
                e.printStackTrace();
                Log.e("ERROR",  e.toString());
            }
        }
    }

    /**
     * Returns the id cached in device_id.xml whenever one exists, even an empty one. Otherwise it
     * uses ANDROID_ID unless that equals one fixed value; in that case it falls back to the
     * telephony device id if READ_PHONE_STATE is granted, and if not, it caches and returns an
     * empty string. Exceptions also cache an empty string, so every later call returns empty.
     */
    public String GetDeviceID()
    {
        SharedPreferences prefs = mThis.getSharedPreferences(PREFS_FILE, Context.MODE_PRIVATE);
        String savedDeviceId = prefs.getString(PREFS_DEVICE_ID, null);
        if (savedDeviceId != null) {
            return savedDeviceId;
        }else {
            String androidID = getAndroidID();
            if (!"9774d56d682e549c".equalsIgnoreCase(androidID)) {
                prefs.edit().putString(PREFS_DEVICE_ID, androidID).apply();
                return androidID;
            }else{
                try {
                    if(ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED){
                        Toast.makeText(this,"\u0e2a\u0e34\u0e17\u0e18\u0e34\u0e4c\u0e40\u0e1b\u0e34\u0e14\u0e14\u0e49\u0e27\u0e22\u0e15\u0e19\u0e40\u0e2d\u0e07\u0e40\u0e1e\u0e37\u0e48\u0e2d\u0e43\u0e0a\u0e49\u0e1f\u0e31\u0e07\u0e01\u0e4c\u0e0a\u0e31\u0e19\u0e1c\u0e39\u0e49\u0e40\u0e22\u0e35\u0e48\u0e22\u0e21\u0e0a\u0e21",Toast.LENGTH_LONG).show();
                        prefs.edit().putString(PREFS_DEVICE_ID, "").apply();
                        return "";
                    }else {
                        // requireNonNull throws if the telephony service is missing, and the catch
                        // below then handles it.
                        androidID = ((TelephonyManager) Objects.requireNonNull(mThis.getSystemService(Context.TELEPHONY_SERVICE))).getDeviceId();
                        prefs.edit().putString(PREFS_DEVICE_ID, androidID).apply();
                        return androidID;
                    }
                }catch (Exception e){
                    e.printStackTrace();
                    prefs.edit().putString(PREFS_DEVICE_ID,"").apply();
                    return "";
                }
            }
        }
    }
    public String getAndroidID() {
        // A null ANDROID_ID becomes an empty string, so the comparison in GetDeviceID never sees
        // null.
        String androidID = Settings.Secure.getString(mThis.getContentResolver(), Settings.Secure.ANDROID_ID);
        if( androidID == null ) {
            androidID = "";
        }
        return androidID;
    }

    /**
     * Runtime permissions checked at start-up; loading waits until all of them are granted.
     */
    private static String[] permissions={
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_PHONE_STATE
    };
    /**
     * Gathers the permissions not yet granted. If there are none, it starts GetGameEntry directly;
     * otherwise the answer to the request arrives in onRequestPermissionsResult.
     */
    public void verifyPermissions(Activity activity) {

        List<String> permissionList = new ArrayList<>();

        for (String permission : permissions) {
            int permissionRequest = ActivityCompat.checkSelfPermission(activity, permission);
            if (permissionRequest != PackageManager.PERMISSION_GRANTED) {
                permissionList.add(permission);
            }
        }

        if (permissionList.isEmpty()) {//未授予的权限为空，表示都授予了
            GetGameEntry();
        } else {//请求权限方法
            String[] stockArr = permissionList.toArray(new String[0]);//将List转为数组
            ActivityCompat.requestPermissions(activity, stockArr, REQUEST_MY_PERMISSIONS);
        }
    }
    /**
     * 响应授权
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Loading continues only when every result is a grant, and an empty grantResults counts as
        // success. The first denial shows a toast and ends the scan; the dialog after it offers
        // only a way to exit.
        if (requestCode == REQUEST_MY_PERMISSIONS) {
            boolean Ok=true;
            for (int grant : grantResults) {
                if (grant != PackageManager.PERMISSION_GRANTED) {
                    Toast.makeText(this,"\u0e44\u0e21\u0e48\u0e44\u0e14\u0e49\u0e23\u0e31\u0e1a\u0e2d\u0e19\u0e38\u0e0d\u0e32\u0e15",Toast.LENGTH_LONG).show();
                    Ok=false;
                    break;
                }
            }
            if (Ok)
            {
                GetGameEntry();
            }
            else
            {
                showDialog("\u0e41\u0e2d\u0e1b\u0e1e\u0e25\u0e34\u0e40\u0e04\u0e0a\u0e31\u0e19\u0e17\u0e35\u0e48\u0e2d\u0e19\u0e38\u0e0d\u0e32\u0e15\u0e25\u0e49\u0e21\u0e40\u0e2b\u0e25\u0e27\u0e42\u0e1b\u0e23\u0e14\u0e40\u0e1b\u0e34\u0e14\u0e14\u0e49\u0e27\u0e22\u0e15\u0e19\u0e40\u0e2d\u0e07","\u0e40\u0e25\u0e34\u0e01");
            }

        }
    }


    /**
     * mDialogShow blocks a second dialog while one is open. The dialog cannot be cancelled, and
     * its only button finishes the activity after one second.
     */
    public void showDialog(String message,String negative)
    {
        if (!mDialogShow)
        {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle("\u0e23\u0e27\u0e14\u0e40\u0e23\u0e47\u0e27");
            builder.setMessage(message);
            builder.setCancelable(false);
            builder.setNegativeButton(negative, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                    mDialogShow=false;
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            finish();
                        }
                    },1000);
                }
            });

            builder.show();
            mDialogShow=true;
        }
    }
}

/*
 * Robolectric tests that drive MainActivity against a local GameServer and the PlayStore billing
 * class. setUp points the app at the server's entry URL through a system property, sets the device
 * id to dev1 and routes Play's billing bind intent to the store object. Helpers idle the main
 * looper, poll for background results, and reach the WebView, its JS bridge and the latest dialog.
 * The tests cover the permission flow, guest and Facebook sign-in, account binding, the float
 * button, payments with failed-order retry, link handling, back presses and teardown.
 */
package com.ixriria.llyt;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.content.*;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.webkit.*;
import android.widget.Button;

import com.android.vending.billing.PlayStore;
import com.ixriria.float_lib.FloatActionController.FloatService;
import com.ixriria.util.FailOrderCheck;

import gameserver.GameServer;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.android.controller.*;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.*;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Map;
import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final PlayStore store = new PlayStore(app);
    private GameServer server;
    private ActivityController<MainActivity> controller;
    private MainActivity activity;
    private WebView web;

    @Before
    public void setUp() throws Exception {
        server = new GameServer();
        // Set before any launch so the activity's entry request goes to the local server.
        System.setProperty("llyt.entry", server.url("/WebThai/cliUrl.php"));
        // dev1 is the device id that later shows up as uid and in URLs such as /game/dev1 and
        // 'dev1-guest'.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "dev1");
        Intent bind = new Intent("com.android.vending.billing.InAppBillingService.BIND").setPackage("com.android.vending");
        // The bind connects to the in-process store, so asInterface finds it through
        // queryLocalInterface and billing calls go straight to PlayStore.
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(bind, new ComponentName("com.android.vending", "B"), store);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void waitFor(Callable<Boolean> condition) throws Exception {
        // Polls up to 250 times at 20 ms, about 5 seconds, idling the main looper each round so
        // posted work such as loadUrl runs; the final assert fails the test on timeout.
        for (int i = 0; i < 250 && !condition.call(); i++) {
            idle();
            Thread.sleep(20);
        }
        assertTrue(condition.call());
    }

    private String lastUrl() {
        return shadowOf(web).getLastLoadedUrl();
    }

    private void launch() {
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        web = activity.findViewById(R.id.myview);
    }

    private void startGame(String lastLogin) throws Exception {
        // Granted before launch, unlike the first test, which answers the permission request by
        // hand.
        shadowOf(app).grantPermissions("android.permission.READ_EXTERNAL_STORAGE",
                "android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_PHONE_STATE");
        launch();
        waitFor(() -> lastUrl() != null);
        // Written before onPageFinished is fired by hand because sign-in reads LastLogin: guest
        // signs in at once, while an empty value leaves the login panel showing.
        activity.getSharedPreferences("LLYT_Info", 0).edit().putString("LastLogin", lastLogin).apply();
        shadowOf(web).getWebViewClient().onPageFinished(web, lastUrl());
        idle();
    }

    private String lastLogin() {
        return activity.getSharedPreferences("LLYT_Info", 0).getString("LastLogin", null);
    }

    private JSBridge bridge() {
        // myapp is the name under which the activity registers its JSBridge.
        return (JSBridge) shadowOf(web).getJavascriptInterface("myapp");
    }

    private Dialog panel() {
        return ShadowDialog.getLatestDialog();
    }

    private void click(int id) {
        panel().findViewById(id).performClick();
        idle();
    }

    private void facebookResult(int resultCode) {
        ShadowActivity.IntentForResult login = shadowOf(activity).getNextStartedActivityForResult();
        // Answers the most recent activity started for a result; with RESULT_OK and user_id fb9,
        // CallbackManager reports a sign-in as fb9.
        activity.onActivityResult(login.requestCode, resultCode, new Intent().putExtra("user_id", "fb9"));
    }

    @Test
    public void launchAsksPermissionsThenPostsDeviceAndLoadsGame() throws Exception {
        launch();
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertNull(lastUrl());
        // The first device post is refused, so the game URL can load only after a later attempt
        // succeeds.
        server.mRefuse = true;
        // new int[3] is three zeros, which is PERMISSION_GRANTED for all three permissions.
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[3]);
        waitFor(() -> !server.received("refused").isEmpty());
        server.mRefuse = false;
        waitFor(() -> server.url("/game/dev1").equals(lastUrl()));
        assertNotNull(bridge());
    }

    @Test
    public void refusedPermissionToastsAndCloses() {
        launch();
        // 0 is granted and -1 is denied, so one refusal brings the toast and a dialog.
        activity.onRequestPermissionsResult(1, new String[2], new int[]{0, -1});
        assertNotNull(ShadowToast.getTextOfLatestToast());
        ((AlertDialog) panel()).getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        // Closing is delayed, so two seconds of looper time are run before the finish is checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void pageFinishedHidesSplashAndSignsInByLastLogin() throws Exception {
        startGame("guest");
        assertEquals(View.GONE, activity.findViewById(R.id.splashscreen).getVisibility());
        // The page gets the device id joined to the login kind.
        assertEquals("javascript:androidLoginSuccess('dev1-guest')", lastUrl());
    }

    @Test
    public void guestButtonSignsIn() throws Exception {
        startGame("");
        assertEquals(View.GONE, panel().findViewById(R.id.login_yes).getVisibility());
        click(R.id.login_guest);
        assertEquals("javascript:androidLoginSuccess('dev1-guest')", lastUrl());
        assertFalse(panel().isShowing());
        assertEquals("guest", lastLogin());
    }

    @Test
    public void facebookButtonSignsIn() throws Exception {
        startGame("");
        click(R.id.login_fb);
        facebookResult(Activity.RESULT_OK);
        assertEquals("javascript:androidLoginSuccess('fb9-fb')", lastUrl());
        assertEquals("fb", lastLogin());
    }

    @Test
    public void bindPostsFacebookAndGuestAndTellsPage() throws Exception {
        startGame("guest");
        bridge().bindFacebookID(server.url("/bind"));
        facebookResult(Activity.RESULT_OK);
        // The bind request runs off the main thread, so the test polls until the page hears of
        // success with the server's reply.
        waitFor(() -> lastUrl().equals("javascript:androidFbBindSuccess('bound fb9')"));
        assertEquals("dev1", server.received("/bind").get(0).get("guest"));

        // With the server refusing the bind, a plain Facebook sign-in afterwards must still
        // succeed.
        server.mRefuse = true;
        bridge().bindFacebookID(server.url("/bind"));
        facebookResult(Activity.RESULT_OK);
        activity.onClickFB();
        facebookResult(Activity.RESULT_OK);
        assertEquals("javascript:androidLoginSuccess('fb9-fb')", lastUrl());
    }

    @Test
    public void exitButtonSignsOut() throws Exception {
        startGame("guest");
        activity.onClickFloat();
        click(R.id.login_exit);
        assertEquals(server.url("/game/dev1"), lastUrl());
        assertEquals("", activity.mUid);
        assertEquals("", lastLogin());
    }

    private boolean floatStarted() {
        // filterEquals compares action, data, type, component and categories but not extras.
        return shadowOf(app).getAllStartedServices().stream().anyMatch(new Intent(app, FloatService.class)::filterEquals);
    }

    @Test
    public void floatNeedsOverlayPermissionOpensPanelAndShowLoginBringsItBack() throws Exception {
        startGame("");
        assertFalse(floatStarted());
        // Without overlay permission, the first dialog is the AlertDialog asking for it and no
        // float service is started.
        assertTrue(ShadowDialog.getShownDialogs().get(0) instanceof AlertDialog);

        ShadowSettings.setCanDrawOverlays(true);
        // Pausing and resuming makes the activity check the permission again, and now the service
        // starts.
        controller.pause().resume();
        assertTrue(floatStarted());
        // Robolectric records startService without creating the service, so it is created here to
        // get the button added.
        ServiceController<FloatService> floatService = Robolectric.buildService(FloatService.class).create();
        ShadowWindowManagerImpl windows = Shadow.extract(app.getSystemService(Context.WINDOW_SERVICE));
        View button = windows.getViews().stream().filter(v -> v instanceof Button).findFirst().get();
        click(R.id.login_guest);
        assertEquals(View.VISIBLE, button.getVisibility());
        button.performClick();
        idle();
        assertTrue(panel().isShowing());
        assertEquals(View.VISIBLE, panel().findViewById(R.id.login_yes).getVisibility());
        assertEquals(View.GONE, panel().findViewById(R.id.login_not).getVisibility());
        // A tap on the button shows the panel in signed-in mode and hides the button; ShowLogin
        // from the page reverses both.
        assertEquals(View.GONE, button.getVisibility());

        bridge().ShowLogin();
        idle();
        assertFalse(panel().isShowing());
        assertEquals(View.VISIBLE, button.getVisibility());
        // Destroying removes the button and clears the controller's view.
        floatService.destroy();
    }

    private void buy(String pid) throws Exception {
        // Arguments are product id, product name, price and the callback URL.
        bridge().Pay(pid, "Gems", "30", server.url("/pay"));
        int request = shadowOf(activity).getLastIntentSenderRequest().requestCode;
        // Feeds the buy screen's result back under the request code that pay used.
        activity.onActivityResult(request, Activity.RESULT_OK, store.buyScreenResult());
    }

    private void assertDelivered(String pid) throws Exception {
        waitFor(() -> server.received("/pay").size() == 1);
        Map<String, String> order = server.received("/pay").get(0);
        assertEquals("dev1 s1 a1 " + pid, order.get("uid") + " " + order.get("serverid") + " " + order.get("actorid") + " " + order.get("productid"));
        // An empty owned list shows the purchase was consumed.
        assertTrue(store.getPurchases(3, "", "inapp", null).getStringArrayList("INAPP_PURCHASE_DATA_LIST").isEmpty());
    }

    @Test
    public void paidOrderReachesGameServerAndIsConsumed() throws Exception {
        startGame("guest");
        bridge().EnterGame("s1", "a1", server.url("/pay"));
        buy("p1");
        // Unpaid, the buy screen returns RESPONSE_CODE 1; the pause gives any background post time
        // to arrive, and none should.
        Thread.sleep(300);
        assertTrue(server.received("/pay").isEmpty());

        store.setPaid(true);
        buy("p2");
        assertDelivered("p2");
    }

    @Test
    public void enterGameDeliversOwnedPurchase() throws Exception {
        startGame("guest");
        store.setPaid(true);
        // This buy bypasses the app, so p3 stays owned and unconsumed for EnterGame's query to
        // find.
        store.getBuyIntent(3, "", "p3", "inapp", "dev1");
        store.buyScreenResult();
        bridge().EnterGame("s1", "a1", server.url("/pay"));
        assertDelivered("p3");
    }

    @Test
    public void refusedOrderIsKeptAndDeliveredOnNextEnterGame() throws Exception {
        startGame("guest");
        bridge().EnterGame("s1", "a1", server.url("/pay"));
        server.mRefuse = true;
        store.setPaid(true);
        buy("p4");
        // Waits until the refused post has queued the order in memory.
        waitFor(() -> FailOrderCheck.GetInstance().isHave());
        // Pausing saves the queue to fail_orders.json, which the next line checks.
        controller.pause();
        File file = new File(activity.getFilesDir(), "fail_orders.json");
        assertTrue(Files.readString(file.toPath()).contains("p4"));

        server.mRefuse = false;
        // The next EnterGame resends stored orders; once the server accepts, the file is rewritten
        // as an empty array.
        bridge().EnterGame("s1", "a1", server.url("/pay"));
        assertDelivered("p4");
        waitFor(() -> Files.readString(file.toPath()).equals("[]"));
    }

    @Test
    public void pageShowsToastAndOpensTopUpPage() throws Exception {
        startGame("guest");
        bridge().ShowToast("hi");
        assertEquals("hi", ShadowToast.getTextOfLatestToast());
        // A tw_charge message followed by a URL opens that URL in an outside viewer.
        bridge().testMessage("tw_charge,https://pay.example/top");
        idle();
        Intent view = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW + " https://pay.example/top", view.getAction() + " " + view.getDataString());
    }

    @Test
    public void gameHostLinksStayOthersOpenOutside() throws Exception {
        startGame("guest");
        // Only links on the game server's host load in the WebView; others go to an outside
        // activity.
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, server.url("/game/x"));
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "https://other.example/x");
        assertEquals(server.url("/game/x"), lastUrl());
        assertEquals("https://other.example/x", shadowOf(app).getNextStartedActivity().getDataString());
    }

    @Test
    public void backTwiceLeaves() throws Exception {
        startGame("guest");
        // The first back press only shows a toast; the second finishes the activity.
        activity.onBackPressed();
        assertNotNull(ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void destroyStopsFloatAndUnbindsBilling() throws Exception {
        startGame("guest");
        controller.destroy();
        assertTrue(new Intent(app, FloatService.class).filterEquals(shadowOf(app).getNextStoppedService()));
        // Exactly one connection is unbound, which covers the billing binding.
        assertEquals(1, shadowOf(app).getUnboundServiceConnections().size());
    }
}

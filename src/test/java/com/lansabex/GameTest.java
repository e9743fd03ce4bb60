/*
 * Robolectric tests driving the game through its Lua entry points. launch gives each test a
 * first-launch state, starts the local PlatformServer on the dcn_server port, and routes
 * AsyncTasks to a paused executor, so requests run only when settle() drains it. Lua's answers
 * land in Cocos2dxLuaJavaBridge.answers keyed by handle and are removed when read, which lets a
 * test check that a call was answered once or not at all.
 */
package com.lansabex;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.content.Intent;
import android.net.*;
import android.view.*;
import android.widget.*;

import com.dataeye.DCAccount;
import com.dorrevik.Dorrevik;
import com.dorrevik.account.Account;
import com.dorrevik.server.PlatformServer;
import com.dorrevik.to.ResTO;
import com.dorrevik.ui.login.ResetPasswordPage;
import com.dorrevik.util.R;
import com.dorrevik.widget.adapter.PagedAdapter;

import java.io.File;
import java.nio.file.Files;

import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;
import org.json.JSONArray;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.*;

@RunWith(RobolectricTestRunner.class)
public class GameTest {
    /**
     * Static so settle() can drain it from any helper.
     */
    private static final PausedExecutorService tasks = new PausedExecutorService();
    private ActivityController<Main> game;
    private Main main;

    /**
     * Repeats until a pass runs no task, because onPostExecute can post UI work and UI callbacks
     * can queue new requests.
     */
    static void settle() {
        do {
            shadowOf(getMainLooper()).idle();
        } while (tasks.runAll() > 0);
    }

    /** A first launch, as in a new process; requests wait for settle(). */
    @Before
    public void launch() throws Exception {
        // Clears the static state Main sets up, SDK's singleton by reflection.
        DataEye.context = null;
        java.lang.reflect.Field sdk = SDK.class.getDeclaredField("instance");
        sdk.setAccessible(true);
        sdk.set(null, null);
        game = Robolectric.buildActivity(Main.class).setup();
        main = game.get();
        // start does nothing after the first call, so accounts made in one test persist for later
        // tests in the same JVM.
        PlatformServer.start(main.getString(R.string.dcn_server));
        ShadowPausedAsyncTask.overrideExecutor(tasks);
    }

    private static String answer(int handle) {
        // Removal makes a second read of the same handle give null.
        return Cocos2dxLuaJavaBridge.answers.remove(handle);
    }

    /** Lua's call, confirmed in its dialog with the texts typed in; Lua's answer. */
    private String confirm(String method, String json, String... texts) {
        // Handle 9 is shared by every confirm; answer() removes it, so one result cannot carry
        // into the next check.
        SDK.call(method, json, 9);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // Texts fill the dialog view's children in order, e.g. name then password for login.
        for (int i = 0; i < texts.length; i++) {
            ((TextView) ((ViewGroup) shadowOf(dialog).getView()).getChildAt(i)).setText(texts[i]);
        }
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        settle();
        // Every confirmed flow is expected to have started NotisActivity from main.
        assertEquals(".NotisActivity", started(main));
        return answer(9);
    }

    private static String log() {
        return ShadowLog.getLogsForTag(SDK.NAME).toString();
    }

    private static String started(Activity activity) {
        // getNextStartedActivity consumes the intent, so each call sees the next one.
        return shadowOf(activity).getNextStartedActivity().getComponent().getShortClassName();
    }

    private static String submit(Dialog page, String newPassword) {
        ViewGroup content = page.findViewById(android.R.id.content);
        ViewGroup form = (ViewGroup) content.getChildAt(0);
        EditText field = (EditText) form.getChildAt(0);
        field.setText(newPassword);
        form.getChildAt(1).performClick();
        // Read before settle(): true when the tap queued a request.
        boolean sent = tasks.hasQueuedTasks();
        settle();
        // E.g. "true x Submit|Password not changed": sent, the page's visible text, then the
        // field's error.
        return sent + " " + ShadowView.innerText(content) + "|" + field.getError();
    }

    /**
     * Handle 1 gets the platform name, 2 a JSON result and its function released, 3 (unknown name)
     * and 4 (truncated JSON) nothing; 5 and 6 go through LuaCall.
     */
    @Test
    public void startWiresTheGameAndLuaGetsItsAnswersOnce() {
        assertSame(main, DownloadApk.context);
        assertSame(main, VideoActivity.context);
        assertSame(main, DataEye.context);
        assertTrue((main.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);
        SDK.call("platform", "[]", 1);
        SDK.call("test", "[\"a\",1.5,2,true]", 2);
        SDK.call("nothing", "[]", 3);
        SDK.call("test", "[\"a\",1.5", 4);
        LuaCall.call("version", "[]", 5);
        LuaCall.call("post", "[\"r9\",\"Ann\",\"7\",3,\"Zone 3\"]", 6);
        settle();
        assertEquals("dorrevik", answer(1));
        assertEquals("{\"msg\":\"test methoda,1.5,2,true\",\"int\":100}", answer(2));
        assertTrue(Cocos2dxLuaJavaBridge.released.contains(2));
        assertNull(answer(3));
        assertNull(answer(4));
        assertEquals("[\"1.0\",1]", answer(5));
        // Shows DataEyeInfo's arguments reached DCAccount.
        assertEquals("Zone 3 7 r9", DCAccount.gameServer + " " + DCAccount.level + " " + DCAccount.accountId);
    }

    /**
     * Logs in as cat/old, resets to new, is refused a payment, logs off, then finds the old
     * password refused and the new one accepted with the same member id.
     */
    @Test
    public void platformLogsInResetsPaysUnpaidAndLogsOff() throws Exception {
        SDK.call("initData", "[{}]", 1);
        String mid = new JSONArray(confirm("login", "[]", "cat", "old")).getString(0);
        // A second Main created while the first exists is expected to finish itself.
        assertTrue(Robolectric.buildActivity(Main.class).create().destroy().get().isFinishing());
        // Resuming after login adds the floating entry as the content's last child.
        game.pause().resume();
        ViewGroup content = main.findViewById(android.R.id.content);
        View entry = content.getChildAt(content.getChildCount() - 1);
        // Only an even location above 2, such as 4, gives BOTTOM|RIGHT.
        assertEquals(Gravity.BOTTOM | Gravity.RIGHT, ((FrameLayout.LayoutParams) entry.getLayoutParams()).gravity);
        entry.performClick();
        assertEquals("true cat new Not bound|null", submit(ShadowDialog.getLatestDialog(), "new"));
        assertEquals("Password changed", ShadowToast.getTextOfLatestToast());
        // The new password is saved under the member id returned by login.
        assertEquals("new", main.getSharedPreferences("dorrevik_accounts", 0).getString(mid, null));
        // A page pointed at a missing file fails; the second submit proves a failure re-enables
        // the button.
        Dialog failing = new ResetPasswordPage(main, new Account(), null, Uri.parse("file:///missing"));
        assertEquals("true x Submit|Password not changed", submit(failing, "x"));
        assertEquals("true y Submit|Password not changed", submit(failing, "y"));
        // The server refuses every payment, so pay answers nothing and logs code 2;
        // [3,12,6,{"uid":"u7"}] gives order number 3_u7_12_6_ plus four digits.
        assertNull(confirm("pay", "[3,12,6,{\"uid\":\"u7\"}]"));
        assertTrue(log().matches("(?s).*onPaymentError:2\\|unpaid\n orderNo:3_u7_12_6_\\d{4}.*"));
        Dialog pay = ShadowAlertDialog.getLatestAlertDialog();
        // A repeated pay is expected to open no new AlertDialog.
        SDK.call("pay", "[3,12,6,{}]", 3);
        assertSame(pay, ShadowAlertDialog.getLatestAlertDialog());
        SDK.call("logoff", "[]", 4);
        settle();
        // After logoff, resuming leaves the entry hidden.
        game.pause().resume();
        assertEquals(View.GONE, entry.getVisibility());
        assertNull(confirm("login", "[]", "cat", "old"));
        assertTrue(log().contains("onLoginError:1|"));
        assertEquals(mid, new JSONArray(confirm("login", "[]", "cat", "new")).getString(0));
        // Destroying the game detaches the entry and clears Dorrevik's instance.
        game.destroy();
        assertNull(entry.getParent());
        assertNull(Dorrevik.getInstance());
    }

    /**
     * No notification while the window has focus; after pause and focus loss one appears, its
     * intent starts NotisActivity, which starts Main, and resuming clears it.
     */
    @Test
    public void reminderWhileAwayBringsTheGameBack() {
        NotificationManager notifications = main.getSystemService(NotificationManager.class);
        Intent tick = new Intent(Intent.ACTION_TIME_TICK);
        game.windowFocusChanged(true);
        main.sendBroadcast(tick);
        settle();
        assertEquals(0, shadowOf(notifications).size());
        game.pause().windowFocusChanged(false);
        main.sendBroadcast(tick);
        settle();
        assertEquals(1, shadowOf(notifications).size());
        Intent open = shadowOf(shadowOf(notifications).getAllNotifications().get(0).contentIntent).getSavedIntent();
        NotisActivity back = Robolectric.buildActivity(NotisActivity.class, open).setup().get();
        assertEquals(".Main", started(back));
        game.resume();
        assertEquals(0, shadowOf(notifications).size());
    }

    /**
     * Taps the footer, runs the load, and returns the last row's text with the count, e.g. "Load
     * more 11" for ten items plus the footer.
     */
    private String tapFooter(PagedAdapter adapter) {
        adapter.getView(adapter.getCount() - 1, null, null).performClick();
        settle();
        return ShadowView.innerText(adapter.getView(adapter.getCount() - 1, null, null)) + " " + adapter.getCount();
    }

    /**
     * Writes items named first through first+count-1, e.g. page(2, 11, 5, null) gives names 11 to
     * 15; with count 0 the given json is written as is.
     */
    private void page(int page, int first, int count, String json) throws Exception {
        for (int i = first; i < first + count; i++) {
            json = (i == first ? "{\"items\":[" : json + ",") + "{\"name\":\"" + i + "\"}" + (i + 1 == first + count ? "]}" : "");
        }
        Files.write(new File(main.getCacheDir(), page + ".json").toPath(), json.getBytes());
    }

    /**
     * Counts include the footer row until the end is reached.
     */
    @Test
    public void pagedListLoadsPagesOfTenAndRetriesFailedOnes() throws Exception {
        PagedAdapter adapter = new PagedAdapter(main, null) {
            public Uri buildPageUri(int page) {
                return Uri.fromFile(new File(main.getCacheDir(), page + ".json"));
            }

            public View createItemView(ResTO item) {
                TextView view = new TextView(context);
                view.setText(item.getString("name"));
                return view;
            }
        };
        String error = "Failed, tap to retry ";
        assertEquals(error + 1, tapFooter(adapter));
        // An error body counts as a failed page, so the count stays 1.
        page(1, 0, 0, "{\"errorCode\":1,\"errorMessage\":\"busy\"}");
        assertEquals(error + 1, tapFooter(adapter));
        page(1, 1, 10, null);
        assertEquals("Load more 11", tapFooter(adapter));
        page(2, 11, 5, null);
        ConnectivityManager connectivity = main.getSystemService(ConnectivityManager.class);
        NetworkInfo online = connectivity.getActiveNetworkInfo();
        // With no active network the load fails although page 2 exists.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        assertEquals(error + 11, tapFooter(adapter));
        shadowOf(connectivity).setActiveNetworkInfo(online);
        // Five items, fewer than ten, end the list: the footer is gone, so the last row is item 15
        // and the count 15.
        assertEquals("15 15", tapFooter(adapter));
        assertTrue(adapter.isEndReached());
    }
}

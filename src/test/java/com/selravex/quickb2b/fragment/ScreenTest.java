package com.selravex.quickb2b.fragment;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.google.android.material.snackbar.Snackbar;
import com.selravex.quickb2b.R;
import com.selravex.quickb2b.activity.DashBoardActivity;
import com.selravex.quickb2b.helper.UserSession;
import com.selravex.quickb2b.requestResponce.ApiAdapter;
import com.selravex.quickb2b.requestResponce.Const;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.util.ReflectionHelpers;

import standin.StandInServer;

/** Starts the stand-in server, signs a user in and opens the order review from DashBoardActivity. */
@RunWith(RobolectricTestRunner.class)
public abstract class ScreenTest {
    static final String CART = "{\"user_id\":\"101\",\"cart_items\":["
            + "{\"item_code\":\"APL01\",\"inventory_id\":\"7\",\"quantity\":\"2\",\"item_price\":\"10.00\",\"item_name\":\"Apples\"},"
            + "{\"item_code\":\"BAN02\",\"inventory_id\":\"8\",\"quantity\":\"3\",\"item_price\":\"5.00\",\"item_name\":\"Bananas\"}]}";

    StandInServer server;
    DashBoardActivity activity;
    SelectedProduceListFragment fragment;

    @Before
    public void startServer() throws Exception {
        // Snackbar's manager is a singleton that outlives the test: it would keep the last test's
        // snackbar as current, and the next one would wait for it to be dismissed.
        ReflectionHelpers.setStaticField(Class.forName("com.google.android.material.snackbar.SnackbarManager"), "snackbarManager", null);
        server = StandInServer.start(0);
        System.setProperty(ApiAdapter.BASE_URL_PROPERTY, server.url());
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** Puts the user's values where sign-in puts them. */
    static void signIn(String userId, int isRetailCustomer) {
        RuntimeEnvironment.getApplication().getSharedPreferences(UserSession.PREFS_NAME, 0).edit()
                .putString("user_id", userId)
                .putInt("is_retail_customer", isRetailCustomer)
                .putString("currency_symbol", "$")
                .putInt("order_flag", 1)
                .commit();
    }

    /** A delivery on 03/01/2030, prices shown, delivery charge 10 below 100. */
    static Intent order(String cart) {
        return new Intent(RuntimeEnvironment.getApplication(), DashBoardActivity.class)
                .putExtra(Const.KEY_ARRAY_LIST_ITEMS, cart)
                .putExtra(Const.KEY_DELIVERY_DATE_AR, "03/01/2030")
                .putExtra(Const.KEY_PO_NUMBER_AR, "")
                .putExtra(Const.KEY_COMMENT_AR, "Leave at the back")
                .putExtra(Const.KEY_IS_PICKUP_SELECTED, false)
                .putExtra(Const.KEY_PICKUP_CONTACT, "")
                .putExtra(Const.KEY_DELIVERY_CHARGE, "10")
                .putExtra(Const.KEY_MINIMUM_ORDER_VALUE, "100")
                .putExtra(Const.KEY_SHOW_PRICE_AR, 1)
                .putExtra(Const.KEY_SHOW_IMAGE, 0);
    }

    void launch(Intent intent) {
        activity = Robolectric.buildActivity(DashBoardActivity.class, intent).setup().get();
        fragment = (SelectedProduceListFragment) activity.getSupportFragmentManager().findFragmentById(R.id.container);
    }

    /** Lets the main looper and its clock run until the condition holds, for at most 5 seconds. */
    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 5000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out");
            }
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
    }

    /** Clicks, then lets the main looper run, as ButterKnife takes one click until then. */
    static void click(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The newest snackbar on the screen, or null. */
    View snackbar() {
        View last = fragment.rootView.getChildAt(fragment.rootView.getChildCount() - 1);
        return last instanceof Snackbar.SnackbarLayout ? last : null;
    }

    String snackbarText() {
        return snackbar() == null ? null : text(snackbar().findViewById(com.google.android.material.R.id.snackbar_text));
    }

    /** Title and message of the newest alert dialog. */
    static String latestAlert() {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        return dialog == null ? "" : shadowOf(dialog).getTitle() + ": " + shadowOf(dialog).getMessage();
    }

    String toolbarPrice() {
        return text(activity.getSupportActionBar().getCustomView());
    }

    static String text(View view) {
        return ((TextView) view).getText().toString();
    }
}

package com.selravex.quickb2b.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.selravex.quickb2b.R;
import com.selravex.quickb2b.helper.UserSession;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

public class CheckoutTest extends ScreenTest {
    private static void type(EditText field, String keys) {
        for (char key : keys.toCharArray()) {
            field.append(String.valueOf(key));
        }
    }

    private void selectExpiry() {
        fragment.spinnerMonth.setSelection(3);
        fragment.spinnerYear.setSelection(8);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void cardDetailsAreGroupedAsTypedAndSpinnersSetTheExpiry() {
        signIn("101", 1);
        launch(order(CART));

        type(fragment.edtTextCardNumber, "4111111111111111");
        assertEquals("4111 1111 1111 1111", text(fragment.edtTextCardNumber));
        type(fragment.edtTextExpiryDate, "1227");
        assertEquals("12/27", text(fragment.edtTextExpiryDate));
        selectExpiry();
        assertEquals("03", fragment.selectedMonth);
        assertEquals("2027", fragment.selectedYear);
        fragment.spinnerMonth.setSelection(0);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("", fragment.selectedMonth);
    }

    @Test
    public void payShowsTheErrorOfEachMissingOrShortCardDetail() throws Exception {
        signIn("101", 1);
        launch(order(CART));

        click(fragment.txtPlaceOrder);
        assertEquals(activity.getString(R.string.empty_card_number), fragment.edtTextCardNumber.getError().toString());
        fragment.edtTextCardNumber.setText("4111 1111");
        click(fragment.txtPlaceOrder);
        assertEquals(activity.getString(R.string.error_card_number), fragment.edtTextCardNumber.getError().toString());
        fragment.edtTextCardNumber.setText("4111 1111 1111 1111");
        click(fragment.txtPlaceOrder);
        assertEquals(activity.getString(R.string.empty_holder_name), fragment.edtTextCardHolderName.getError().toString());
        fragment.edtTextCardHolderName.setText("Ann Lee");
        click(fragment.txtPlaceOrder);
        waitFor(() -> activity.getString(R.string.select_month).equals(snackbarText()));
        // Let that snackbar time out first. A snackbar queued behind another is held only weakly,
        // and may be collected before it shows.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        fragment.spinnerMonth.setSelection(3);
        shadowOf(Looper.getMainLooper()).idle();
        click(fragment.txtPlaceOrder);
        waitFor(() -> activity.getString(R.string.select_year).equals(snackbarText()));
        fragment.spinnerYear.setSelection(8);
        shadowOf(Looper.getMainLooper()).idle();
        click(fragment.txtPlaceOrder);
        assertEquals(activity.getString(R.string.empty_cvv), fragment.edtTextCVV.getError().toString());
        fragment.edtTextCVV.setText("12");
        click(fragment.txtPlaceOrder);
        assertEquals(activity.getString(R.string.error_cvv), fragment.edtTextCVV.getError().toString());
        assertTrue(server.orders.isEmpty());
    }

    @Test
    public void retailOrderIsPostedWithTheCardAndThanksTheUser() throws Exception {
        signIn("101", 1);
        SharedPreferences session = RuntimeEnvironment.getApplication().getSharedPreferences(UserSession.PREFS_NAME, 0);
        session.edit().putString("comment", "Ring first").putString("order_date", "2030-01-03").commit();
        launch(order(CART));
        fragment.edtTextCardNumber.setText("4111 1111 1111 1111");
        fragment.edtTextCardHolderName.setText("Ann Lee");
        fragment.edtTextCVV.setText("123");
        selectExpiry();

        click(fragment.txtPlaceOrder);
        waitFor(() -> latestAlert().startsWith("Thank you: Order no. 1 "));
        JsonObject posted = server.orders.get(0);
        assertEquals("4111111111111111", posted.get("CardNumber").getAsString());
        assertEquals("03", posted.get("ExpiryMonth").getAsString());
        assertEquals("2027", posted.get("ExpiryYear").getAsString());
        assertEquals("BAN02", posted.getAsJsonArray("cart_items").get(1).getAsJsonObject().get("item_code").getAsString());
        assertEquals("", session.getString("comment", null));
        assertEquals("", session.getString("order_date", null));
        assertEquals(0, session.getInt("order_flag", -1));

        click(ShadowAlertDialog.getLatestAlertDialog().getButton(Dialog.BUTTON_POSITIVE));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void refusedOrderShowsTheServerMessageAndInactiveUserGetsTheAlert() throws Exception {
        signIn("101", 0);
        launch(order(CART.replace("\"2\"", "\"0\"").replace("\"3\"", "\"0\"")));
        click(fragment.txtPlaceOrder);
        waitFor(() -> "The order has no catalogue item with a quantity above 0.".equals(snackbarText()));

        signIn("102", 0);
        launch(order(CART));
        click(fragment.txtPlaceOrder);
        waitFor(() -> latestAlert().startsWith(activity.getString(R.string.inactive_user) + ": Your account is inactive"));
        assertTrue(server.orders.isEmpty());
    }

    @Test
    public void withNoNetworkRetryPlacesANonRetailOrderWithNoCardChecks() throws Exception {
        signIn("101", 0);
        launch(order(CART));
        ConnectivityManager connectivity = activity.getSystemService(ConnectivityManager.class);
        NetworkInfo network = connectivity.getActiveNetworkInfo();
        shadowOf(connectivity).setActiveNetworkInfo(null);

        click(fragment.txtPlaceOrder);
        waitFor(() -> activity.getString(R.string.no_connection).equals(snackbarText()));
        assertTrue(server.orders.isEmpty());

        shadowOf(connectivity).setActiveNetworkInfo(network);
        snackbar().findViewById(com.google.android.material.R.id.snackbar_action).performClick();
        waitFor(() -> latestAlert().startsWith("Thank you: "));
        assertEquals("", server.orders.get(0).get("CardNumber").getAsString());
    }

    @Test
    public void confirmedWholeOrderPostsTheCartAsItCameAndClosesTheScreen() throws Exception {
        signIn("101", 0);
        launch(order(CART));

        fragment.showConfirmationMessage(activity, null, "Ok", "Send the whole order?");
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(View.GONE, dialog.findViewById(R.id.txtCancel).getVisibility());
        dialog.findViewById(R.id.txtConfirm).performClick();
        waitFor(() -> server.orders.size() == 1);
        assertEquals(JsonParser.parseString(CART), server.orders.get(0));
        waitFor(() -> activity.getSupportFragmentManager().findFragmentById(R.id.container) == null);
    }
}

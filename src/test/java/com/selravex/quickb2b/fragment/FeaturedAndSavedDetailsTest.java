package com.selravex.quickb2b.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.SharedPreferences;
import android.webkit.WebView;
import android.widget.ImageView;

import com.selravex.quickb2b.R;
import com.selravex.quickb2b.helper.CustomDialog;
import com.selravex.quickb2b.helper.FeaturedHelper;
import com.selravex.quickb2b.helper.UserSession;
import com.selravex.quickb2b.requestResponce.ApiAdapter;
import com.selravex.quickb2b.requestResponce.Const;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

public class FeaturedAndSavedDetailsTest extends ScreenTest {
    @Before
    public void openReview() {
        signIn("101", 1);
        launch(order(CART));
    }

    @Test
    public void featuredProductFromTheServerShowsInItsDialogAndAFailedCallInASnackbar() throws Exception {
        new FeaturedHelper(activity, fragment.productListener, fragment.rootView, true).getFeaturedProduct();
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof CustomDialog);
        Dialog dialog = ShadowDialog.getLatestDialog();
        WebView webView = dialog.findViewById(R.id.webView);
        assertTrue(shadowOf(webView).getLastLoadData().data.contains("<b>Mangoes</b> are in season"));
        ImageView image = dialog.findViewById(R.id.ivFeatured);
        waitFor(() -> image.getDrawable() != null);

        System.setProperty(ApiAdapter.BASE_URL_PROPERTY, "http://localhost:1/");
        new FeaturedHelper(activity, fragment.productListener, fragment.rootView, true).getFeaturedProduct();
        waitFor(() -> activity.getString(R.string.alert_server_error).equals(snackbarText()));
    }

    @Test
    public void aToZPromptConfirmSetsOneAndCancelSetsZero() {
        fragment.showProductListAtoZOrder(activity);
        click(ShadowAlertDialog.getLatestAlertDialog().getButton(Dialog.BUTTON_POSITIVE));
        assertEquals(1, fragment.productTypeValue);
        fragment.showProductListAtoZOrder(activity);
        click(ShadowAlertDialog.getLatestAlertDialog().getButton(Dialog.BUTTON_NEGATIVE));
        assertEquals(0, fragment.productTypeValue);
    }

    @Test
    public void setDataRestoresTheSavedDetailsAndOnlyADateStillToCome() {
        SharedPreferences session = RuntimeEnvironment.getApplication().getSharedPreferences(UserSession.PREFS_NAME, 0);
        session.edit().putString("comment", "Ring first").putString("po_number", "PO-5").putString("order_date", "2999-05-20").commit();
        fragment.setData();
        assertEquals("Ring first", text(fragment.txtViewComment));
        assertEquals("PO-5", text(fragment.edtPONumber));
        assertEquals("20/05/2999", text(fragment.txtCalender));
        assertEquals("2999-05-20", fragment.getJsonParam().optString(Const.KEY_DELIVERY_DATE));

        session.edit().putString("order_date", "2020-01-01").commit();
        fragment.setData();
        assertEquals("20/05/2999", text(fragment.txtCalender));
        assertEquals("2999-05-20", fragment.getJsonParam().optString(Const.KEY_DELIVERY_DATE));
    }

    @Test
    public void dateHelpersConvertGoodDatesAndTurnDownBadOnes() {
        assertEquals("2030-01-03", fragment.sendDateInFormat("03/01/2030"));
        assertNull(fragment.sendDateInFormat("2030-01-03"));
        assertEquals("03/01/2030", fragment.showDateInFormat("2030-01-03"));
        assertNull(fragment.showDateInFormat("03/01/2030"));
        assertTrue(fragment.isSavedDatePassed("2020-01-01", "2030-01-01"));
        assertFalse(fragment.isSavedDatePassed("2030-01-01", "2030-01-01"));
        assertFalse(fragment.isSavedDatePassed("someday", "2030-01-01"));
    }
}

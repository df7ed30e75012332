package com.selravex.quickb2b.fragment;

import static org.junit.Assert.assertEquals;

import android.view.View;

import com.selravex.quickb2b.R;

import org.junit.Test;

public class OrderReviewTest extends ScreenTest {
    @Test
    public void retailCustomerSeesCartTotalWithDeliveryAndCardForm() {
        signIn("101", 1);
        launch(order(CART));

        assertEquals(2, fragment.recyclerView.getAdapter().getItemCount());
        assertEquals("Apples", text(fragment.recyclerView.getChildAt(0).findViewById(R.id.txtName)));
        assertEquals("$5.00", text(fragment.recyclerView.getChildAt(1).findViewById(R.id.txtPrice)));
        assertEquals("Thursday  03/01/2030", text(fragment.txtCalender));
        assertEquals("Comments: Leave at the back", text(fragment.txtViewComment));
        // 2 x 10 + 3 x 5 = 35, below the minimum of 100, so the charge of 10 is added
        assertEquals("Pay $45.00", text(fragment.txtPlaceOrder));
        assertEquals("$45.00", text(fragment.txtTotalPrice));
        assertEquals("$45.00", toolbarPrice());
        assertEquals(View.VISIBLE, fragment.relLayDeliveryCharge.getVisibility());
        assertEquals(View.VISIBLE, fragment.linLayCardDetails.getVisibility());
    }

    @Test
    public void nonRetailPickupHasNoDeliveryChargeAndSubmitButton() {
        signIn("101", 0);
        launch(order(CART).putExtra("is_pickup_selected", true).putExtra("pickup_contact", "0400 111 222"));

        assertEquals("Please call 0400 111 222 to arrange a pick up time", text(fragment.txtViewPickupText));
        assertEquals(View.GONE, fragment.rlyCalender.getVisibility());
        assertEquals(View.GONE, fragment.relLayDeliveryCharge.getVisibility());
        assertEquals("$35.00", toolbarPrice());
        assertEquals("Submit order", text(fragment.txtPlaceOrder));
        assertEquals(View.GONE, fragment.linLayCardDetails.getVisibility());
    }
}

package com.selravex.quickb2b.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;

import com.selravex.quickb2b.R;
import com.selravex.quickb2b.activity.GetOutletActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowDisplay;

public class NavigationTest extends ScreenTest {
    @Before
    public void openReview() {
        signIn("101", 1);
        launch(order(CART));
    }

    private Object shownFragment() {
        shadowOf(Looper.getMainLooper()).idle();
        return activity.getSupportFragmentManager().findFragmentById(R.id.container);
    }

    @Test
    public void editOrderShowsTheProduceListAndTheItemTotal() {
        click(fragment.txtViewEditOrder);
        assertTrue(shownFragment() instanceof MyProduceListFragment);
        assertEquals(1, activity.getSupportFragmentManager().getBackStackEntryCount());
        assertEquals("$35.00", toolbarPrice());
    }

    @Test
    public void theLinkOpensProductSearch() {
        Spanned link = (Spanned) fragment.txtLinkSearchProduct.getText();
        link.getSpans(0, 10, ClickableSpan.class)[0].onClick(fragment.txtLinkSearchProduct);
        assertTrue(shownFragment() instanceof SearchProductFragment);
    }

    @Test
    public void changeOutletOpensTheOutletsAndFinishesTheDashboard() {
        click(activity.findViewById(R.id.changeOutlet));
        assertEquals(GetOutletActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    /** Shrinks the visible frame (here the display) by the keyboard's height, then lays out. */
    private void keyboard(int height) {
        shadowOf(ShadowDisplay.getDefaultDisplay()).setHeight(fragment.rootView.getRootView().getHeight() - height);
        fragment.rootView.getViewTreeObserver().dispatchOnGlobalLayout();
    }

    @Test
    public void keyboardBarShowsWhileTheKeyboardIsOpenAndDoneHidesIt() {
        keyboard(300);
        assertEquals(View.VISIBLE, fragment.frameKeyboardAbove.getVisibility());
        keyboard(0);
        assertEquals(View.GONE, fragment.frameKeyboardAbove.getVisibility());

        keyboard(300);
        click(fragment.ivDone);
        assertEquals(View.GONE, fragment.frameKeyboardAbove.getVisibility());
    }
}

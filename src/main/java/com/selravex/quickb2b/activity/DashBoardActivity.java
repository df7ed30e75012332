/*
 * Hosts one fragment at a time in R.id.container, starting with SelectedProduceListFragment, and
 * puts a price label in the action bar that fragments drive through hideShowPriceFromToolbar and
 * updateTotalPrice. Fragments come in through startFragment with a back-stack entry, or are
 * dropped by removeFragment without one. Back first asks a showing SelectedProduceListFragment to
 * save its draft, then lets the default handling run.
 */
package com.selravex.quickb2b.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.selravex.quickb2b.R;
import com.selravex.quickb2b.fragment.SelectedProduceListFragment;
import com.selravex.quickb2b.helper.UserSession;
import com.selravex.quickb2b.helper.Utils;

/** The launcher: shows the order review with the launch Intent's extras as its arguments. */
public class DashBoardActivity extends AppCompatActivity {
    /**
     * Created in onCreate, so the price methods must not be called before that.
     */
    TextView txtToolbarPrice;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dash_board);

        txtToolbarPrice = new TextView(this);
        txtToolbarPrice.setTextColor(Color.WHITE);
        ActionBar actionBar = getSupportActionBar();
        // Wrap-content at END | CENTER_VERTICAL keeps the label at the right end of the bar,
        // centred vertically.
        actionBar.setCustomView(txtToolbarPrice, new ActionBar.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.END | Gravity.CENTER_VERTICAL));
        actionBar.setDisplayShowCustomEnabled(true);

        // On recreation the fragment manager restores the fragment itself, so adding another here
        // would put two in the container.
        if (savedInstanceState == null) {
            Fragment fragment = new SelectedProduceListFragment();
            // With no extras the fragment gets null arguments.
            fragment.setArguments(getIntent().getExtras());
            getSupportFragmentManager().beginTransaction().add(R.id.container, fragment).commit();
        }
    }

    public void startFragment(Fragment fragment) {
        // Back pops this transaction and brings back the fragment it replaced.
        getSupportFragmentManager().beginTransaction().replace(R.id.container, fragment).addToBackStack(null).commit();
    }

    public void removeFragment() {
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.container);
        if (fragment != null) {
            // Not added to the back stack, so Back does not bring it back.
            getSupportFragmentManager().beginTransaction().remove(fragment).commit();
        }
    }

    public void hideShowPriceFromToolbar(boolean isShow, int isShowPrice, boolean isEditOrder) {
        // Shown only when isShow is true and isShowPrice is exactly 1; any other value hides it.
        txtToolbarPrice.setVisibility(isShow && isShowPrice == 1 ? View.VISIBLE : View.GONE);
    }

    public void updateTotalPrice(String totalPrice, boolean isVisible) {
        String currencySymbol = new UserSession(this).getCurrencySymbol();
        // For example totalPrice "12.5" with symbol "$" shows "$12.50"; text that is not a number
        // makes Double.valueOf throw NumberFormatException.
        txtToolbarPrice.setText(currencySymbol + Utils.formatDecimalByString(Double.valueOf(totalPrice)));
        txtToolbarPrice.setVisibility(isVisible ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onBackPressed() {
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.container);
        // The draft is asked for before super.onBackPressed, while the fragment is still in the
        // container.
        if (fragment instanceof SelectedProduceListFragment) {
            ((SelectedProduceListFragment) fragment).saveDraft();
        }
        super.onBackPressed();
    }
}

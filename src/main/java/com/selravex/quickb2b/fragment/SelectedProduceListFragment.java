/*
 * Shows a checkout screen for a cart passed in the fragment arguments as a JSON string: it lists
 * the items, totals their prices with an optional delivery charge, and sends the order to the
 * server. onCreateView binds the views first, then getBundleData parses the arguments and fills
 * the date, pickup and price views, and then manageRecyclerView builds the item adapter from the
 * same parsed SelectedItemModel, so that order must hold. Retail customers enter card details that
 * isValid checks before doOrder, while other customers submit straight away. Orders, the product
 * list reload and the featured-product popup run as Retrofit callbacks that update views and the
 * shared UserSession. A successful order empties the server draft through
 * SaveDraftJobIntentService.
 */
package com.selravex.quickb2b.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatSpinner;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.app.JobIntentService;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnItemSelected;

import com.google.gson.Gson;
import com.selravex.quickb2b.R;
import com.selravex.quickb2b.activity.DashBoardActivity;
import com.selravex.quickb2b.activity.GetOutletActivity;
import com.selravex.quickb2b.adapter.SelectedProduceListItemAdapterNew;
import com.selravex.quickb2b.helper.AlertDialogManager;
import com.selravex.quickb2b.helper.CustomDialog;
import com.selravex.quickb2b.helper.FeaturedHelper;
import com.selravex.quickb2b.helper.FontHelper;
import com.selravex.quickb2b.helper.ProgressBar;
import com.selravex.quickb2b.helper.SnackNotify;
import com.selravex.quickb2b.helper.SoftKeyboardStateWatcher;
import com.selravex.quickb2b.helper.UserSession;
import com.selravex.quickb2b.helper.Utils;
import com.selravex.quickb2b.interfaces.FeaturedProductListener;
import com.selravex.quickb2b.interfaces.OnClickConfirmation;
import com.selravex.quickb2b.interfaces.OnClickInterface;
import com.selravex.quickb2b.object.OrderView;
import com.selravex.quickb2b.object.ProduceListItem;
import com.selravex.quickb2b.object.ProduceListModel;
import com.selravex.quickb2b.object.SelectedItemModel;
import com.selravex.quickb2b.requestResponce.ApiAdapter;
import com.selravex.quickb2b.requestResponce.Const;
import com.selravex.quickb2b.service.SaveDraftJobIntentService;
import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.NetworkPolicy;
import com.squareup.picasso.Picasso;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;

/**
 * The view fields below are bound by ButterKnife in onCreateView and stay null until then, so any
 * method that touches a view must run after binding.
 */
public class SelectedProduceListFragment extends Fragment {
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.llayNoProduct)
    LinearLayout llayNoProduct;
    @BindView(R.id.rlyBusinessName)
    RelativeLayout rlyBusinessName;
    @BindView(R.id.txtBusinessName)
    TextView txtBusinessName;
    @BindView(R.id.txtCalender)
    TextView txtCalender;
    @BindView(R.id.txtTitleDeliveryDate)
    TextView txtTitleDeliveryDate;
    @BindView(R.id.edtPONumber)
    EditText edtPONumber;
    @BindView(R.id.framePONumber)
    FrameLayout framePONumber;
    @BindView(R.id.rlyCalender)
    RelativeLayout rlyCalender;
    @BindView(R.id.llayMain)
    LinearLayout llayMain;
    @BindView(R.id.rootView)
    CoordinatorLayout rootView;
    @BindView(R.id.txtViewDeliveryChargeTitle)
    TextView txtViewDeliveryChargeTitle;
    @BindView(R.id.txtViewDeliveryCharge)
    TextView txtViewDeliveryCharge;
    @BindView(R.id.txtPlaceOrder)
    TextView txtPlaceOrder;
    @BindView(R.id.txtLinkSearchProduct)
    TextView txtLinkSearchProduct;
    @BindView(R.id.viewLineTotalPrice)
    View viewLineTotalPrice;
    @BindView(R.id.relLayDeliveryCharge)
    RelativeLayout relLayDeliveryCharge;
    @BindView(R.id.txtTotalPrice)
    TextView txtTotalPrice;
    @BindView(R.id.txtTotalPriceTitle)
    TextView txtTotalPriceTitle;
    @BindView(R.id.llayPrice)
    LinearLayout llayPrice;
    @BindView(R.id.txtViewComment)
    TextView txtViewComment;
    @BindView(R.id.edtTextCardNumber)
    EditText edtTextCardNumber;
    @BindView(R.id.edtTextCardHolderName)
    EditText edtTextCardHolderName;
    @BindView(R.id.spinnerMonth)
    AppCompatSpinner spinnerMonth;
    @BindView(R.id.spinnerYear)
    AppCompatSpinner spinnerYear;
    @BindView(R.id.edtTextCVV)
    EditText edtTextCVV;
    @BindView(R.id.linLayCardDetails)
    LinearLayout linLayCardDetails;
    @BindView(R.id.txtViewMasterVisa)
    TextView txtViewMasterVisa;
    @BindView(R.id.txtViewEditOrder)
    TextView txtViewEditOrder;
    @BindView(R.id.txtviewQty)
    TextView txtviewQty;
    @BindView(R.id.txtItem)
    TextView txtItem;
    @BindView(R.id.txtViewCardImfo)
    TextView txtViewCardImfo;
    @BindView(R.id.edtTextExpiryDate)
    EditText edtTextExpiryDate;
    @BindView(R.id.frameKeyboardAbove)
    FrameLayout frameKeyboardAbove;
    @BindView(R.id.txtItemPrice)
    TextView txtItemPrice;
    @BindView(R.id.txtViewPickupText)
    TextView txtViewPickupText;
    @BindView(R.id.ivDone)
    ImageView ivDone;

    /**
     * Raw cart JSON from the arguments. It is parsed into selectedItemModel and also sent
     * unchanged by getPlaceOrderResponse_forWhole. placeOrder submits for non-retail customers
     * only when it is non-empty.
     */
    String cartItemsJson;
    /**
     * Parsed cart whose cart items feed the adapter, updateTotalPrice and getJsonParam.
     * getBundleData must set it before manageRecyclerView runs.
     */
    SelectedItemModel selectedItemModel;
    SelectedProduceListItemAdapterNew selectedProduceListItemAdapterNew;
    Context context;
    UserSession userSession;
    ArrayList<ProduceListModel.Datum.Item> arrayListSelectedProduct;
    ArrayList<ProduceListModel.Datum> arrayListProduct;
    /**
     * deliveryDate is either empty, meaning the next delivery, or a date in dd/MM/yyyy form, which
     * sendDateInFormat turns into yyyy-MM-dd for the session and the server. deliveryCharge and
     * minimumOrderValue are numeric strings that updateTotalPrice parses.
     */
    String deliveryDate = "", selectedMonth, selectedYear, expiryDate, cardHolderName, cardNumber, comment, deliveryCharge, minimumOrderValue, poNumber, pickUpContact;
    ArrayList<String> arrayListMonth, arrayListYear;
    /**
     * isShowPrice and isShowImage are 0/1 flags from the arguments. productTypeValue is the reset
     * flag appended to the product list URL, and showOrderDate and outlet come from the product
     * list response.
     */
    int showOrderDate = 0, productTypeValue = 0, outlet = 0, isShowPrice = 0, isShowImage = 0;
    OnClickInterface retryOrder;
    OnClickInterface retryFeatured;
    OnClickInterface retrySaveDraft;
    FeaturedProductListener productListener;
    CustomDialog customDialog;
    OnClickInterface retryGetList;
    OnClickConfirmation confirmationOrder;
    ArrayList<ProduceListItem> items;
    String outletName = "";
    /**
     * Limits the A-to-Z dialog to one showing per fragment instance, even if the product list
     * loads again.
     */
    boolean dontShowPopupForATOZOrder = false;
    ProduceListModel produceListModel;
    int selectedTabPos = 0;
    /**
     * True when prices are shown; it is passed through updateTotalPrice to DashBoardActivity with
     * each total.
     */
    boolean isVisible;
    ArrayList<SelectedItemModel> arrayListProductNew;
    /**
     * A pickup order hides the date row, skips the delivery charge and is sent with the pickup
     * delivery type.
     */
    boolean isPickupSelected;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Pan mode shifts the window to keep the focused field visible instead of resizing the
        // layout around the keyboard.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);

        View view = inflater.inflate(R.layout.fragment_selected_product_list, container, false);
        // Binding has to come before getBundleData, because that method writes straight into the
        // bound views.
        ButterKnife.bind(this, view);


        context = view.getContext();
        // getBundleData, the totals and the retail check all read this session, so it must exist
        // before they run.
        userSession = new UserSession(context);

        // Sets isShowPrice, isPickupSelected and the parsed cart, which the later steps in this
        // method depend on.
        getBundleData();

        // The expiry watcher is attached once here; it detaches and reattaches itself around its
        // own edits.
        edtTextExpiryDate.addTextChangedListener(textWatcherExpiry);

        // inserts a space after every group of four digits while typing
        this.edtTextCardNumber.addTextChangedListener(new TextWatcher() {
            public int beforeCount;
            public void afterTextChanged(Editable editable) {
            }

            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
                // Records the length before each edit so that onTextChanged can tell whether the
                // text grew or shrank.
                this.beforeCount = edtTextCardNumber.getText().length();
            }

            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                int length = edtTextCardNumber.getText().length();
                // A space is added only when the text grew to length 4, 9 or 14, so deleting back
                // to four characters does not add it again. For example, the fourth digit takes
                // the length from 3 to 4 and turns "1234" into "1234 ".
                if (this.beforeCount < length && (length == 4 || length == 9 || length == 14)) {
                    // setText calls this watcher again, but the new length of 5, 10 or 15 matches
                    // no trigger length, so it does not loop.
                    edtTextCardNumber.setText(edtTextCardNumber.getText() + " ");
                    edtTextCardNumber.setSelection(edtTextCardNumber.getText().length());
                }
            }
        });

        manageLayout();

        FontHelper.applyFont(getActivity(), txtTitleDeliveryDate, FontHelper.FontType.FONT);
        FontHelper.applyFont(getActivity(), txtViewComment, FontHelper.FontType.FONT);
        FontHelper.applyFont(getActivity(), edtPONumber, FontHelper.FontType.FONT);

        FontHelper.applyFont(getActivity(), txtCalender, FontHelper.FontType.FONT);
        FontHelper.applyFont(getActivity(), txtTotalPriceTitle, FontHelper.FontType.FONT);
        FontHelper.applyFont(getActivity(), txtTotalPrice, FontHelper.FontType.FONT);

        FontHelper.applyFont(getActivity(), txtViewDeliveryChargeTitle, FontHelper.FontType.FONTROMED);
        FontHelper.applyFont(getActivity(), txtViewDeliveryCharge, FontHelper.FontType.FONTROMED);
        FontHelper.applyFont(getActivity(), txtViewCardImfo, FontHelper.FontType.FONTROMED);
        FontHelper.applyFont(getActivity(), txtViewMasterVisa, FontHelper.FontType.FONT);
        FontHelper.applyFont(getActivity(), txtViewEditOrder, FontHelper.FontType.FONTROMED);
        FontHelper.applyFont(getActivity(), txtPlaceOrder, FontHelper.FontType.FONTROMED);
        FontHelper.applyFont(getActivity(), txtviewQty, FontHelper.FontType.FONTROMED);
        FontHelper.applyFont(getActivity(), txtItem, FontHelper.FontType.FONTROMED);
        FontHelper.applyFont(getActivity(), txtItemPrice, FontHelper.FontType.FONTROMED);
        FontHelper.applyFont(getActivity(), txtViewPickupText, FontHelper.FontType.FONT);


        // Starts empty on every view creation.
        items = new ArrayList<>();

        ((DashBoardActivity) getActivity()).hideShowPriceFromToolbar(true, isShowPrice, false);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setNestedScrollingEnabled(false);

        // Needs selectedItemModel from getBundleData, and it replaces the layout manager set just
        // above.
        manageRecyclerView();
        arrayListMonth = new ArrayList<>();
        arrayListYear = new ArrayList<>();

        // Position 0 of each list is a placeholder. The spinner handlers turn it into an empty
        // value, which isValid then rejects.
        arrayListMonth.add("MM");
        arrayListMonth.add("01");
        arrayListMonth.add("02");
        arrayListMonth.add("03");
        arrayListMonth.add("04");
        arrayListMonth.add("05");
        arrayListMonth.add("06");
        arrayListMonth.add("07");
        arrayListMonth.add("08");
        arrayListMonth.add("09");
        arrayListMonth.add("10");
        arrayListMonth.add("11");
        arrayListMonth.add("12");

        arrayListYear.add("YYYY");
        arrayListYear.add("2020");
        arrayListYear.add("2021");
        arrayListYear.add("2022");
        arrayListYear.add("2023");
        arrayListYear.add("2024");
        arrayListYear.add("2025");
        arrayListYear.add("2026");
        arrayListYear.add("2027");
        arrayListYear.add("2028");
        arrayListYear.add("2029");
        arrayListYear.add("2030");
        arrayListYear.add("2031");
        arrayListYear.add("2032");
        arrayListYear.add("2033");
        arrayListYear.add("2034");
        arrayListYear.add("2035");
        arrayListYear.add("2036");
        arrayListYear.add("2037");
        arrayListYear.add("2038");
        arrayListYear.add("2039");

        // Both spinners use the same item layout, and spinner positions map one to one onto
        // arrayListMonth and arrayListYear.
        ArrayAdapter monthArrayAdapter = new ArrayAdapter(getActivity(), R.layout.custom_item_for_spinne_payment, R.id.autoCompleteItem, arrayListMonth);
        spinnerMonth.setAdapter(monthArrayAdapter);
        ArrayAdapter yearArrayAdapter = new ArrayAdapter(getActivity(), R.layout.custom_item_for_spinne_payment, R.id.autoCompleteItem, arrayListYear);
        spinnerYear.setAdapter(yearArrayAdapter);

        SpannableTextView();

        // handles result for refresh button on snackbar
        retryOrder = new OnClickInterface() {
            @Override
            public void onClick() {
                doOrder();
            }
        };

        // Same retry pattern as retryOrder, but for the featured-product request.
        retryFeatured = new OnClickInterface() {
            @Override
            public void onClick() {
                getFeaturedProduct();
            }
        };

        // Lets a retry from a connection snackbar run saveDraft again.
        retrySaveDraft = new OnClickInterface() {

            @Override
            public void onClick() {
                saveDraft();
            }
        };

        productListener = new FeaturedProductListener() {
            @Override
            public void getData(String featuredText, String featureImage) {
                // The popup opens when either the text or the image URL is non-empty; when both
                // are empty, no dialog is shown.
                if (featuredText.length() > 0 || featureImage.length() > 0) {
                    showFeaturedItem((Activity) context, featuredText, featureImage);
                }
            }
        };

        confirmationOrder = new OnClickConfirmation() {
            @Override
            public void isConfirmed(boolean isYes) {
                // Places the order only on a yes answer; a no leaves the screen as it is.
                if (isYes) {
                    doOrder();
                }
            }
        };

        return view;
    }
    /**
     * Returns to the editable product list. It restores the toolbar price and gives
     * DashBoardActivity priceBeforeaddDel, the subtotal without any delivery charge.
     */
    @OnClick(R.id.txtViewEditOrder)
    public void txtViewEditOrderClicked() {
        ((DashBoardActivity) getActivity()).hideShowPriceFromToolbar(true, isShowPrice, true);
        ((DashBoardActivity) context).updateTotalPrice(Utils.formatDecimalByString(priceBeforeaddDel), isVisible);
        ((DashBoardActivity) context).startFragment( new MyProduceListFragment());  }


    /**
     * Position 0 is the "MM" placeholder and stores an empty month; any other position stores its
     * two-digit text.
     */
    @OnItemSelected(R.id.spinnerMonth)
    public void spinnerMonth(Spinner spinner, int position) {
        if (position == 0) selectedMonth = "";
        else selectedMonth = arrayListMonth.get(position);

    }

    /**
     * Position 0 is the "YYYY" placeholder and stores an empty year; any other position stores its
     * four-digit text.
     */
    @OnItemSelected(R.id.spinnerYear)
    public void spinnerYear(Spinner spinner, int position) {
        if (position == 0) selectedYear = "";
        else selectedYear = arrayListYear.get(position);

    }

    /**
     * Checks the fields in a fixed order and stops at the first failure, marking the field or
     * showing a snackbar for the spinners. It reads the copies placeOrder just made. cardNumber
     * still contains the spaces the card watcher inserted, so the 16-character minimum is counted
     * on the spaced text. The month and year come from the spinners, not from the expiry text
     * field.
     */
    private boolean isValid() {

        if (Utils.isEmptyOrNull(cardNumber)) {
            edtTextCardNumber.setError(getString(R.string.empty_card_number));
            edtTextCardNumber.requestFocus();
            return false;
        } else if (cardNumber.length() < 16) {
            edtTextCardNumber.setError(getString(R.string.error_card_number));
            edtTextCardNumber.requestFocus();
            return false;
        } else if (Utils.isEmptyOrNull(cardHolderName)) {
            edtTextCardHolderName.setError(getString(R.string.empty_holder_name));
            edtTextCardHolderName.requestFocus();
            return false;
        } else if (Utils.isEmptyOrNull(selectedMonth)) {
            SnackNotify.showMessage(getString(R.string.select_month), rootView);
            return false;
        } else if (Utils.isEmptyOrNull(selectedYear)) {
            SnackNotify.showMessage(getString(R.string.select_year), rootView);
            return false;
        } else if (Utils.isEmptyOrNull(cvv)) {
            edtTextCVV.setError(getString(R.string.empty_cvv));
            edtTextCVV.requestFocus();
            return false;
        } else if (cvv.length() < 3) {
            edtTextCVV.setError(getString(R.string.error_cvv));
            edtTextCVV.requestFocus();
            return false;
        } else return true;
    }

    /**
     * cvv is copied from its field in placeOrder, and date holds the delivery date string from the
     * arguments.
     */
    String cvv, date;

    /**
     * Reformats the expiry field on every edit, keeping only digits and placing a slash after the
     * month.
     */
    TextWatcher textWatcherExpiry = new TextWatcher() {
        private boolean spaceDeleted;

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            // Looks at the text about to be removed; spaceDeleted is true only when exactly one
            // space is removed.
            CharSequence charDeleted = s.subSequence(start, start + count);
            spaceDeleted = " ".equals(charDeleted.toString());
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            // Detaching first stops the setText below from calling this watcher again and looping.
            edtTextExpiryDate.removeTextChangedListener(this);
            int cursorPosition = edtTextExpiryDate.getSelectionStart();
            String formatted = formatText(s);
            edtTextExpiryDate.setText(formatted);
            // Moves the cursor by the change in length that formatting caused. For example, typing
            // the third digit gives s = "123" with the cursor at 3; formatted is "12/3", one
            // character longer, so the cursor goes to 4.
            edtTextExpiryDate.setSelection(cursorPosition + (formatted.length() - s.length()));
            if (spaceDeleted) {
                edtTextCardNumber.setSelection(edtTextExpiryDate.getSelectionStart() - 1);
                spaceDeleted = false;
            }
            edtTextExpiryDate.addTextChangedListener(this);
        }

        // keeps only digits and inserts "/" after the first two
        private String formatText(CharSequence text) {
            StringBuilder formatted = new StringBuilder();
            int count = 0;
            for (int i = 0; i < text.length(); i++) {
                if (Character.isDigit(text.charAt(i))) {
                    // This is true once, just before the third digit. For example, "1/2/25" keeps
                    // the digits 1, 2, 2, 5 and becomes "12/25"; any slashes or letters the user
                    // typed are dropped.
                    if (count == 2 && count > 0) {
                        formatted.append("/");
                    }
                    formatted.append(text.charAt(i));
                    ++count;
                }
            }
            return formatted.toString();
        }
    };

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Registers the keyboard listener on rootView once the view hierarchy exists.
        handlingKeyBoard();
    }

    /**
     * Does nothing when there are no arguments. Any exception inside, such as a missing key that
     * leaves date or comment null, ends the rest of the setup silently, and the remaining views
     * keep their layout defaults.
     */
    private void getBundleData() {

        Bundle bundle = getArguments();

        if (bundle != null) {
            try {
                arrayListProductNew = new ArrayList<>();
                // The cart arrives as a JSON string. It is kept raw and also parsed with Gson into
                // selectedItemModel.
                cartItemsJson = (String) bundle.getSerializable(Const.KEY_ARRAY_LIST_ITEMS);

                Gson gson = new Gson();
                selectedItemModel = gson.fromJson(cartItemsJson, SelectedItemModel.class);


                this.date = bundle.getString(Const.KEY_DELIVERY_DATE_AR);
                poNumber = bundle.getString(Const.KEY_PO_NUMBER_AR);
                comment = bundle.getString(Const.KEY_COMMENT_AR);
                isPickupSelected = bundle.getBoolean(Const.KEY_IS_PICKUP_SELECTED);
                pickUpContact = bundle.getString(Const.KEY_PICKUP_CONTACT);
                deliveryCharge = bundle.getString(Const.KEY_DELIVERY_CHARGE);
                minimumOrderValue = bundle.getString(Const.KEY_MINIMUM_ORDER_VALUE);
                isShowPrice = bundle.getInt(Const.KEY_SHOW_PRICE_AR);
                isShowImage = bundle.getInt(Const.KEY_SHOW_IMAGE);
                // llayPrice is hidden in both branches; only the delivery-charge row and its
                // divider depend on the flag.
                if (isShowPrice == 1) {
                    relLayDeliveryCharge.setVisibility(View.VISIBLE);
                    viewLineTotalPrice.setVisibility(View.VISIBLE);
                    llayPrice.setVisibility(View.GONE);
                    isVisible = true;
                } else {
                    relLayDeliveryCharge.setVisibility(View.GONE);
                    viewLineTotalPrice.setVisibility(View.GONE);
                    llayPrice.setVisibility(View.GONE);
                    isVisible = false;
                }


                // An empty date means no fixed date, so deliveryDate stays empty and the calendar
                // shows the next-delivery text.
                if (date.equals("")) {
                    deliveryDate = "";
                    txtCalender.setText(getString(R.string.str_next_delivery));
                } else {
                    deliveryDate = date;
                    try {

                        SimpleDateFormat formatter;
                        Date dt;

                        // The argument date is expected in dd/MM/yyyy form, and the weekday name
                        // is formatted in the device locale and shown before it. If parsing fails,
                        // the raw string is shown and deliveryDate still keeps it.
                        formatter = new SimpleDateFormat("dd/MM/yyyy");
                        dt = formatter.parse(date);

                        Calendar c = Calendar.getInstance();
                        c.setTimeInMillis(dt.getTime());
                        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("EEEE", Locale.getDefault());
                        String dayOfTheWeek = simpleDateFormat.format(c.getTime());


                        txtCalender.setText(dayOfTheWeek + "  " + date);

                    } catch (Exception e) {
                        txtCalender.setText(date);
                    }
                }


                // The prefix is added unless the comment is exactly "Comments: ", so an
                // already-prefixed empty comment is not doubled.
                if (!comment.equals("Comments: ")) {
                    txtViewComment.setText("Comments: " + comment);
                }

                // Pickup replaces the date row with a call-to-arrange message, which names the
                // contact when one was passed.
                if (isPickupSelected) {
                    txtViewPickupText.setVisibility(View.VISIBLE);
                    rlyCalender.setVisibility(View.GONE);

                    if (pickUpContact.length() > 0) {
                        txtViewPickupText.setText("Please call " + pickUpContact + " to arrange a pick up time");
                    } else {
                        txtViewPickupText.setText("Please call to arrange a pick up time");
                    }

                } else {
                    txtViewPickupText.setVisibility(View.GONE);
                    rlyCalender.setVisibility(View.VISIBLE);
                }

                // updateTotalPrice runs only after deliveryCharge, minimumOrderValue and
                // isPickupSelected are read, because it uses all three.
                if (isShowPrice == 1) {
                    updateTotalPrice(true);
                    txtItemPrice.setVisibility(View.VISIBLE);
                } else {
                    updateTotalPrice(false);
                    txtItemPrice.setVisibility(View.GONE);
                }

                // This check comes after updateTotalPrice, whose showTotalPrice writes a Pay label
                // on txtPlaceOrder; for non-retail customers that label is replaced by the submit
                // text.
                if (userSession.getIsRetailCustomer() == 1) {
                    linLayCardDetails.setVisibility(View.VISIBLE);
                } else {
                    linLayCardDetails.setVisibility(View.GONE);
                    txtPlaceOrder.setText(getString(R.string.submit_order));
                }

            } catch (Exception e) {

            }
        }
    }

    /**
     * Sets the starting state: the main layout is visible and the business-name bar stays hidden
     * until a product list response reports an outlet.
     */
    private void manageLayout() {
        llayMain.setVisibility(View.VISIBLE);
        rlyBusinessName.setVisibility(View.GONE);

    }

    private void manageRecyclerView() {

        // Builds the adapter over selectedItemModel's cart list and passes it this fragment; the
        // draft builders later read the list back through getProductList. A null selectedItemModel
        // makes this call throw.
        selectedProduceListItemAdapterNew = new SelectedProduceListItemAdapterNew(context, selectedItemModel.getCartItems(), rootView, this, isShowImage, isShowPrice);
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(context);
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setAdapter(selectedProduceListItemAdapterNew);
    }

    /**
     * Restores the comment, PO number and saved order date from UserSession. The saved date is
     * stored as yyyy-MM-dd and is shown as dd/MM/yyyy.
     */
    public void setData() {
        txtViewComment.setText(userSession.getComment());
        edtPONumber.setText(userSession.getPONumber());

        if (!TextUtils.isEmpty(userSession.getSavedOrderDate())) {
            // A saved date earlier than tomorrow is ignored, and the current calendar text and
            // deliveryDate stay as they are.
            if (!isSavedDatePassed(userSession.getSavedOrderDate(), getTomorrowDate())) {

                String str_date = userSession.getSavedOrderDate();
                if (str_date.equals("")) {
                    deliveryDate = "";
                    txtCalender.setText(getString(R.string.str_next_delivery));
                } else {
                    deliveryDate = showDateInFormat(str_date);
                    txtCalender.setText(deliveryDate);
                }
            }

        }
    }


    /**
     * Retail customers need calendar text and valid card details before doOrder runs. Other
     * customers place the order whenever the cart JSON is non-empty, with no card checks.
     */
    @OnClick(R.id.txtPlaceOrder)
    public void placeOrder() {
        Utils.hideSoftKeyboard(getActivity());
        if (userSession.getIsRetailCustomer() == 1) {
            // Only checks that txtCalender has some text, and the next-delivery placeholder counts
            // as text.
            if (txtCalender.getText().toString().length() > 0) {

                // isValid reads these member copies rather than the views, so they must be
                // refreshed here before it runs.
                cardNumber = edtTextCardNumber.getText().toString().trim();
                cardHolderName = edtTextCardHolderName.getText().toString().trim();
                expiryDate = edtTextExpiryDate.getText().toString().trim();
                cvv = edtTextCVV.getText().toString().trim();
                if (isValid()) {
                    doOrder();
                }


            } else {
                AlertDialogManager.showAlertMessageWithBlack((Activity) context, getString(R.string.no_dispatched_date_selected));
            }

        } else {
            if (!Utils.isEmptyOrNull(cartItemsJson)) {
                doOrder();
            }
        }


    }

    @OnClick(R.id.ivDone)
    public void ivDoneOnClick() {
        // Hides the bar above the keyboard and closes the keyboard for whichever view has focus;
        // when no view has focus, only the bar is hidden.
        frameKeyboardAbove.setVisibility(View.GONE);
        View view = getActivity().getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }

    }

    /**
     * Makes frameKeyboardAbove, which holds the done button, follow the keyboard: visible while
     * the keyboard is open and gone once it closes.
     */
    private void handlingKeyBoard() {
        SoftKeyboardStateWatcher softKeyboardStateWatcher = new SoftKeyboardStateWatcher(rootView);

        softKeyboardStateWatcher.addSoftKeyboardStateListener(new SoftKeyboardStateWatcher.SoftKeyboardStateListener() {
            @Override
            public void onSoftKeyboardOpened(int keyboardHeightInPx) {
                frameKeyboardAbove.setVisibility(View.VISIBLE);
            }

            @Override
            public void onSoftKeyboardClosed() {
                frameKeyboardAbove.setVisibility(View.GONE);
            }
        });
    }


    /**
     * When online, FeaturedHelper fetches the featured product and reports it through
     * productListener. When offline, a snackbar offers retryFeatured, which calls this method
     * again.
     */
    private void getFeaturedProduct() {
        if (Utils.isNetworkAvailable(context)) {
            FeaturedHelper featuredHelper = new FeaturedHelper(context, productListener, rootView, true);
            featuredHelper.getFeaturedProduct();
        } else {
            SnackNotify.checkConnection(retryFeatured, rootView);
        }
    }

    /**
     * When offline, retryOrder calls doOrder again after the user taps retry in the snackbar.
     */
    private void doOrder() {

        if (Utils.isNetworkAvailable(context)) {
            getPlaceOrderResponse();
        } else {
            SnackNotify.checkConnection(retryOrder, rootView);
        }

    }

    /**
     * Saves the draft locally first: the comment when non-empty, the delivery date in yyyy-MM-dd
     * form (null when deliveryDate is empty), the pickup flag and the PO number. The server copy
     * is queued only when online and the adapter list is non-empty. Nothing happens before the
     * adapter exists.
     */
    public void saveDraft() {
        if (selectedProduceListItemAdapterNew != null) {
            if (!TextUtils.isEmpty(comment)) {
                userSession.setComment(comment);
            }
            userSession.saveOrderDate(sendDateInFormat(deliveryDate));
            userSession.saveIsPickupDeliveryOption(isPickupSelected);

            if (edtPONumber.getText().toString().length() > 0) {
                userSession.setPONumber(edtPONumber.getText().toString());
            } else {
                userSession.setPONumber("");
            }

            if (Utils.isNetworkAvailable(context)) {

                if (selectedProduceListItemAdapterNew.getProductList().size() > 0) {
                    Intent intent = new Intent();
                    intent.putExtra("PARAM", getJsonParamForSaveDraft().toString());
                    // Job id 1000 is shared with saveDraftAfterOrder. JobIntentService expects one
                    // job id per service class, so both calls must keep using it with
                    // SaveDraftJobIntentService.
                    JobIntentService.enqueueWork(context, SaveDraftJobIntentService.class, 1000, intent);
                }

            }
        }
    }

    /**
     * Called after a successful order with the order flag read before it was reset. Its payload
     * sets every cart item to zero, so the server draft is emptied.
     */
    public void saveDraftAfterOrder(int order_flag) {
        if (selectedProduceListItemAdapterNew != null) {
            if (Utils.isNetworkAvailable(context)) {

                if (selectedProduceListItemAdapterNew.getProductList().size() > 0) {

                    Intent intent = new Intent();
                    intent.putExtra("PARAM", getJsonParamForSaveDraftAfterOrder(order_flag).toString());
                    JobIntentService.enqueueWork(context, SaveDraftJobIntentService.class, 1000, intent);
                }

            }
        }
    }


    /**
     * Loads the full product list for the current user, with productTypeValue as the reset flag in
     * the query. On status 1 it rebuilds the adapter and applies the PO, calendar, comment,
     * saved-date and outlet settings, then requests the featured product. A null body or field
     * ends in the NullPointerException catch, which shows the server-error snackbar.
     */
    private void GetProductListApi() {

        UserSession userSession = new UserSession(getActivity());
        String str_url = Const.GET_PRODUCT + userSession.getUserId() + "&" + Const.KEY_RESET + "=" + productTypeValue;

        Log.e("url", str_url);

        ProgressBar.startProgressBar(getActivity());

        Call<ProduceListModel> getAllProduct = ApiAdapter.getApiService().productList(str_url);
        getAllProduct.enqueue(new Callback<ProduceListModel>() {
            @Override
            public void onResponse(Call<ProduceListModel> call, retrofit2.Response<ProduceListModel> response) {
                // Stopping the progress bar first means every branch below, including the catch,
                // leaves it closed; the later stop calls only repeat this.
                ProgressBar.stop();
                try {
                    produceListModel = response.body();

                    // Read before the status check, so a null body throws here and reaches the
                    // catch.
                    arrayListProduct = produceListModel.getData();
                    if (produceListModel.getStatus() == 1) {

                        manageRecyclerView();
                        outlet = produceListModel.getOutlets();
                        outletName = produceListModel.getOutletName();

                        if (produceListModel.getShowPo() == 1) {
                            framePONumber.setVisibility(View.VISIBLE);
                        } else {
                            framePONumber.setVisibility(View.GONE);
                        }

                        llayMain.setVisibility(View.VISIBLE);

                        // The A-to-Z dialog opens only when the arguments carry reset 1 and this
                        // fragment has not shown it yet.
                        if (getArguments() != null && getArguments().containsKey(Const.KEY_RESET)) {
                            if (!dontShowPopupForATOZOrder && getArguments().getInt(Const.KEY_RESET, 0) == 1) {
                                showProductListAtoZOrder(getActivity());
                                dontShowPopupForATOZOrder = true;
                            }
                        }

                        // A showOrderDate of 0 hides the date row. Otherwise the row resets to the
                        // next-delivery text, which the saved-date block below may then overwrite.
                        showOrderDate = produceListModel.getShowDelivery();
                        updateTotalPrice(isVisible);
                        if (showOrderDate == 0) {
                            rlyCalender.setVisibility(View.GONE);

                        } else {
                            rlyCalender.setVisibility(View.VISIBLE);
                            txtCalender.setText(getString(R.string.str_next_delivery));
                            deliveryDate = "";
                        }

                        // The empty-state view is shown when there are no categories; INVISIBLE
                        // keeps its space in the layout.
                        if (arrayListProduct.size() > 0) {
                            llayNoProduct.setVisibility(View.INVISIBLE);
                        } else {
                            llayNoProduct.setVisibility(View.VISIBLE);
                        }

                        // Unlike setData, this adds the "Comments: " prefix to the session
                        // comment.
                        txtViewComment.setText("Comments: " + userSession.getComment());

                        edtPONumber.setText(userSession.getPONumber());
                        if (!TextUtils.isEmpty(userSession.getSavedOrderDate())) {
                            if (!isSavedDatePassed(userSession.getSavedOrderDate(), getTomorrowDate())) {
                                String str_date = userSession.getSavedOrderDate();
                                if (str_date.equals("")) {
                                    deliveryDate = "";
                                    txtCalender.setText(getString(R.string.str_next_delivery));
                                } else {
                                    deliveryDate = showDateInFormat(str_date);
                                    txtCalender.setText(deliveryDate);
                                }
                            }

                        }

                        // outlet is the number of outlets. When it is above zero, the
                        // business-name bar shows the outlet name; otherwise the session's
                        // business name is stored as the outlet name.
                        if (outlet > 0) {
                            rlyBusinessName.setVisibility(View.VISIBLE);
                            FontHelper.applyFont(context, txtBusinessName, FontHelper.FontType.FONTROMED);
                            txtBusinessName.setTextColor(ContextCompat.getColor(context, R.color.black));
                            rlyBusinessName.setBackgroundColor(ContextCompat.getColor(context, R.color.list_parent));
                            txtBusinessName.setText(outletName);
                        } else {
                            userSession.saveOutletName(userSession.getBusinessName());
                            rlyBusinessName.setVisibility(View.GONE);
                        }

                        // Stamps each item with pos, the index j of the most recent item whose
                        // special title flag is 1. For example, items special, plain, special,
                        // plain get 0, 0, 2, 2.
                        int pos = 0;
                        for (int i = 0; i < arrayListProduct.size(); i++) {

                            ArrayList<ProduceListModel.Datum.Item> list = arrayListProduct.get(i).getItems();
                            for (int j = 0; j < list.size(); j++) {
                                ProduceListModel.Datum.Item item = list.get(j);
                                if (item.getSpecialTitle() == 1) {
                                    pos = j;
                                }
                                item.setSpecial_title_Pos(pos);
                            }
                        }


                        userSession.saveOutletSize(outlet);

                        getFeaturedProduct();

                    } else if (produceListModel.getStatus() == 0) {
                        ProgressBar.stop();
                        llayNoProduct.setVisibility(View.VISIBLE);
                        rlyBusinessName.setVisibility(View.GONE);
                        getFeaturedProduct();

                    } else if (produceListModel.getStatus() == 2) {
                        ProgressBar.stop();
                        rlyBusinessName.setVisibility(View.GONE);
                        AlertDialogManager.showAlertMessageToInActiveUser(getActivity(), produceListModel.getMessage());
                    } else {
                        ProgressBar.stop();
                        rlyBusinessName.setVisibility(View.GONE);
                        SnackNotify.showMessage(getString(R.string.alert_server_error), rootView);
                        getFeaturedProduct();
                    }

                } catch (NullPointerException e) {
                    e.printStackTrace();
                    SnackNotify.showMessage(getString(R.string.alert_server_error), rootView);
                }
            }

            @Override
            public void onFailure(Call<ProduceListModel> call, Throwable t) {
                ProgressBar.stop();
                t.printStackTrace();
                SnackNotify.showMessage(getString(R.string.alert_server_error), rootView);
            }
        });

    }

    @OnClick(R.id.txtViewEditOrder)
    public void onClickEditOrder() {
    }


    /**
     * Moves on to outlet selection; finishing the host activity removes this screen from the back
     * stack.
     */
    @OnClick(R.id.changeOutlet)
    public void changeOutlet() {
        Intent getOutletIntent = new Intent(context, GetOutletActivity.class);
        startActivity(getOutletIntent);
        getActivity().finish();
    }


    /**
     * Has side effects besides building the payload: it clears the session PO number, resets the
     * comment text and sets each adapter item's quantity to "0". Every item is sent with quantity
     * 0, together with an empty comment and the given order flag. A JSON or null error is printed
     * and whatever has been built so far is returned.
     */
    public JSONObject getJsonParamForSaveDraftAfterOrder(int order_flag) {

        JSONObject jsonObject = new JSONObject();
        try {

            userSession.setPONumber("");
            txtViewComment.setText("Comments: ");

            jsonObject.put(Const.KEY_USER_ID, userSession.getUserId());
            jsonObject.put(Const.KEY_CLIENT_CODE, Const.KEY_CLIENT_CODE_VALUE());
            jsonObject.put(Const.KEY_COMMENT, "");
            jsonObject.put(Const.KEY_ORDER_FLAG, order_flag);


            JSONArray itemList = new JSONArray();

            ArrayList<SelectedItemModel.CartItem> arrayList = selectedProduceListItemAdapterNew.getProductList();
            for (int i = 0; i < arrayList.size(); i++) {
                JSONObject jsonObject_item = new JSONObject();
                jsonObject_item.put(Const.KEY_QUANTITY, 0);
                jsonObject_item.put(Const.KEY_ITEM_CODE, arrayList.get(i).getItemCode());
                // Writing the zero back into the adapter list keeps the local cart in step with
                // the emptied server draft.
                arrayList.get(i).setQuantity(String.valueOf(0));
                itemList.put(jsonObject_item);

            }

            jsonObject.put(Const.KEY_CART_ITEM, itemList);

        } catch (JSONException e) {
            e.printStackTrace();
        } catch (NullPointerException e) {
            e.printStackTrace();
        }

        return jsonObject;
    }


    /**
     * Builds a draft from the adapter's current list and the session order flag, putting the
     * comment in only when it is non-empty. If comment is null, the NullPointerException catch
     * returns the object with just the fields put before that point.
     */
    public JSONObject getJsonParamForSaveDraft() {
        JSONObject jsonObject = new JSONObject();
        try {

            jsonObject.put(Const.KEY_USER_ID, userSession.getUserId());
            jsonObject.put(Const.KEY_CLIENT_CODE, Const.KEY_CLIENT_CODE_VALUE());
            jsonObject.put(Const.KEY_ORDER_FLAG, userSession.getOrderFlag());
            if (comment.length() > 0) {
                jsonObject.put(Const.KEY_COMMENT, comment);
            }


            JSONArray itemList = new JSONArray();

            ArrayList<SelectedItemModel.CartItem> arrayList = selectedProduceListItemAdapterNew.getProductList();

                JSONObject jsonObject_item;
                for (int i = 0; i < arrayList.size(); i++) {
                    // Items with quantity text send that quantity with KEY_ITEM_CODE. Items with
                    // an empty quantity send 0 and put the code under KEY_ITEM_ID instead.
                    if (arrayList.get(i).getQuantity().length() > 0) {
                        jsonObject_item = new JSONObject();
                        jsonObject_item.put(Const.KEY_QUANTITY, arrayList.get(i).getQuantity());
                        jsonObject_item.put(Const.KEY_ITEM_CODE, arrayList.get(i).getItemCode());
                        itemList.put(jsonObject_item);
                    } else {
                        jsonObject_item = new JSONObject();
                        jsonObject_item.put(Const.KEY_QUANTITY, 0);
                        jsonObject_item.put(Const.KEY_ITEM_ID, arrayList.get(i).getItemCode());
                        itemList.put(jsonObject_item);
                    }

                }

            jsonObject.put(Const.KEY_CART_ITEM, itemList);

            Log.e("Output", itemList.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (NullPointerException e) {
            e.printStackTrace();
        }

        return jsonObject;
    }


    /**
     * Turns the first 10 characters of the link string into a red, non-underlined tap target that
     * replaces this fragment with SearchProductFragment.
     */
    private void SpannableTextView() {
        SpannableString spannableString = new SpannableString(getString(R.string.link_add_product));
        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                ((DashBoardActivity) context).removeFragment();
                ((DashBoardActivity) context).startFragment(new SearchProductFragment());
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setUnderlineText(false);
            }
        };
        // The range 0 to 10 requires the string to have at least 10 characters; setSpan throws on
        // a shorter one.
        spannableString.setSpan(clickableSpan, 0, 10, 0);
        spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#ec1e25")), 0, 10, 0);
        // LinkMovementMethod passes taps on the text to the ClickableSpan; without it the span is
        // drawn but never fires.
        txtLinkSearchProduct.setMovementMethod(LinkMovementMethod.getInstance());
        txtLinkSearchProduct.setText(spannableString, TextView.BufferType.SPANNABLE);
        txtLinkSearchProduct.setSelected(true);
    }

    /**
     * Opens a cancelable, full-width dialog with the featured image and HTML text. A
     * RuntimeException at any step, such as a missing view id, is printed and the remaining steps
     * are skipped.
     */
    public void showFeaturedItem(Activity activity, String featuredContent, String featuredUrl) {

        try {
            customDialog = new CustomDialog(activity);
            customDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            customDialog.setContentView(R.layout.alert_featured_product);
            customDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            customDialog.setCancelable(true);
            WebView webView = customDialog.findViewById(R.id.webView);
            ImageView ivFeatured = customDialog.findViewById(R.id.ivFeatured);

            // Picasso's NO_CACHE policies skip the memory and disk caches, so the image is fetched
            // from the network each time. An empty URL leaves the image view as the layout defines
            // it.
            if (featuredUrl.length() > 0) {
                Picasso.with(activity).load(featuredUrl).networkPolicy(NetworkPolicy.NO_CACHE).memoryPolicy(MemoryPolicy.NO_CACHE).into(ivFeatured);
            }

            showCMSData(featuredContent, webView);
            customDialog.show();
        } catch (RuntimeException e) {
            e.printStackTrace();
        }

    }

    private static void showCMSData(String data, WebView wv) {
        // Wraps the server text in a small justified HTML page loaded as UTF-8. A transparent
        // background lets the dialog show through.
        wv.loadData(String.format("<html> <center> <body style=\"text-align:justify\"> %s " + "</body></Html>", data), "text/html", "UTF-8");
        wv.setBackgroundColor(Color.TRANSPARENT);
        // A plain WebViewClient keeps link navigation inside this WebView instead of handing it to
        // a browser app.
        wv.setWebViewClient(new WebViewClient());
    }

    /**
     * Cart subtotal from the last updateTotalPrice call, before any delivery charge; the
     * edit-order action passes it back to DashBoardActivity.
     */
    double priceBeforeaddDel = 0;
    /**
     * Adds up price times quantity for each cart item that has both, multiplied by the portion
     * when one is set. Then the delivery charge is added only when prices are shown, the order is
     * not pickup and the subtotal is below the minimum. For example, subtotal 40, minimum "50" and
     * charge "5" give a total of 45 and show the charge row.
     */
    public void updateTotalPrice(boolean isVisible) {
        double netTotalPrice = 0;
        try {

            for (int j = 0; j < selectedItemModel.getCartItems().size(); j++) {


                ArrayList<SelectedItemModel.CartItem> arrayList = selectedItemModel.getCartItems();

                // Items with empty quantity or price text are left out of the sum.
                if (arrayList.get(j).getQuantity().length() > 0 && arrayList.get(j).getItem_price().length() > 0) {
                    double totalPrice;
                    // A null portion or exactly "0.00" means no portion factor. For example, price
                    // "2.50" and quantity "4" give 10.0, and a portion of "0.5" makes it 5.0.
                    if (arrayList.get(j).getPortion() == null || arrayList.get(j).getPortion().equals("0.00")) {
                        totalPrice = Double.valueOf(arrayList.get(j).getItem_price()) * Double.valueOf(arrayList.get(j).getQuantity());
                    } else {
                        totalPrice = Double.valueOf(arrayList.get(j).getItem_price()) * Double.valueOf(arrayList.get(j).getQuantity()) * Double.valueOf(arrayList.get(j).getPortion());
                    }
                    netTotalPrice += totalPrice;
                }

            }


                // Stored before the minimum and the charge are parsed, so the subtotal is kept
                // even when either value is missing or not numeric and the total is not redrawn.
                priceBeforeaddDel = netTotalPrice;

                double minimumOrder = Double.valueOf(minimumOrderValue);
                double dC = Double.valueOf(deliveryCharge);

                if (isShowPrice == 1 && !isPickupSelected) {

                    if (netTotalPrice < minimumOrder) {
                        netTotalPrice += dC;
                        relLayDeliveryCharge.setVisibility(View.VISIBLE);

                        viewLineTotalPrice.setVisibility(View.VISIBLE);
                        String currencySymbol = userSession.getCurrencySymbol();
                        // The charge row shows the raw argument string after the currency symbol,
                        // without reformatting it as a number.
                        txtViewDeliveryCharge.setText(currencySymbol + deliveryCharge);
                    } else {
                        relLayDeliveryCharge.setVisibility(View.GONE);
                        viewLineTotalPrice.setVisibility(View.GONE);
                    }

                } else {
                    relLayDeliveryCharge.setVisibility(View.GONE);
                    viewLineTotalPrice.setVisibility(View.GONE);
                }

                showTotalPrice(String.valueOf(netTotalPrice), isVisible);

        } catch (NullPointerException e) {
            e.printStackTrace();
        } catch (NumberFormatException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Writes the total to both the total view and the Pay button label, then forwards the same
     * string to DashBoardActivity. totalPrice must parse as a double; otherwise the exception is
     * printed and neither the texts nor the activity are updated.
     */
    public void showTotalPrice(String totalPrice, boolean isVisible) {

        try {
            if (isVisible) {
                // llayPrice is hidden either way; isVisible only matters for the call to
                // DashBoardActivity.
                llayPrice.setVisibility(View.GONE);
            } else {
                llayPrice.setVisibility(View.GONE);
            }

            // A total of zero or less is shown as 0.00; a positive total goes through
            // Utils.formatDecimalByString.
            if (Double.valueOf(totalPrice) > 0) {
                String currencySymbol = userSession.getCurrencySymbol();
                txtTotalPrice.setText(currencySymbol + Utils.formatDecimalByString(Double.valueOf(totalPrice)));
                txtPlaceOrder.setText("Pay " + currencySymbol + Utils.formatDecimalByString(Double.valueOf(totalPrice)));

            } else {
                String currencySymbol = userSession.getCurrencySymbol();
                txtTotalPrice.setText(currencySymbol + "0.00");
                txtPlaceOrder.setText("Pay " + currencySymbol + "0.00");

            }
            ((DashBoardActivity) context).updateTotalPrice(totalPrice, isVisible);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * This returns tomorrow's date in yyyy-MM-dd format, the format the saved order date has.
     */
    public String getTomorrowDate() {
        Calendar calender = Calendar.getInstance();
        // Adding to DAY_OF_YEAR carries over into the next month or year, so the last day of
        // December gives the first of January.
        calender.add(Calendar.DAY_OF_YEAR, 1);
        Date tomorrow = calender.getTime();
        return new SimpleDateFormat("yyyy-MM-dd").format(tomorrow);
    }

    /**
     * Converts the session's yyyy-MM-dd form into the on-screen dd/MM/yyyy form and returns null
     * when the input does not parse. SimpleDateFormat is lenient by default, so out-of-range parts
     * roll over instead of failing.
     */
    public String showDateInFormat(String deliveryDate) {

        SimpleDateFormat input = new SimpleDateFormat("yyyy-MM-dd");
        SimpleDateFormat output = new SimpleDateFormat("dd/MM/yyyy");
        String str = null;
        try {
            Date d2 = input.parse(deliveryDate);

            str = output.format(d2);

        } catch (ParseException e) {
            e.printStackTrace();
        }
        return str;
    }

    /**
     * Does the reverse of showDateInFormat, for the session and the order payload; an empty or
     * unparseable input gives null.
     */
    public String sendDateInFormat(String deliveryDate) {

        SimpleDateFormat input = new SimpleDateFormat("dd/MM/yyyy");
        SimpleDateFormat output = new SimpleDateFormat("yyyy-MM-dd");
        String str = null;
        try {
            Date d2 = input.parse(deliveryDate);

            str = output.format(d2);

        } catch (ParseException e) {
            e.printStackTrace();
        }
        return str;
    }

    /**
     * Returns true only when the saved date is strictly before current_date, so equal dates give
     * false. Callers pass tomorrow, so a saved date of today counts as passed and one of tomorrow
     * is kept. If either string fails to parse, the result is false and the saved date is treated
     * as still valid.
     */
    public boolean isSavedDatePassed(String saved_date, String current_date) {
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
        Date pastDate = null;
        Date currentDate = null;
        try {
            pastDate = dateFormat.parse(saved_date);
            currentDate = dateFormat.parse(current_date);
        } catch (ParseException e) {
            e.printStackTrace();
            return false;
        }
        if (pastDate.before(currentDate)) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Shows a non-cancelable dialog whose buttons set productTypeValue, the reset flag used in the
     * product list URL: Confirm sets it to 1 and Cancel to 0.
     */
    public void showProductListAtoZOrder(Activity activity) {
        try {
            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            builder.setCancelable(false);
            builder.setMessage(activity.getString(R.string.atoz_order_msg));
            builder.setPositiveButton("Confirm", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                    productTypeValue = 1;
                    dialog.dismiss();
                }
            });
            builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                    productTypeValue = 0;
                    dialog.dismiss();
                }
            });
            AlertDialog alert = builder.create();
            alert.show();
            // The dialog's buttons exist only after show(), so the all-caps change has to come
            // after that call.
            Button nbutton = alert.getButton(DialogInterface.BUTTON_NEGATIVE);
            nbutton.setAllCaps(false);
            Button pbutton = alert.getButton(DialogInterface.BUTTON_POSITIVE);
            pbutton.setAllCaps(false);
        } catch (RuntimeException e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends the body built by getJsonParam as JSON. Status 0 shows the server message, status 2
     * shows the inactive-user alert, and any other status or a null body shows the generic error.
     */
    public void getPlaceOrderResponse() {
        Log.e("Payment Request", selectedItemModel.toString());

        ProgressBar.startProgressBar(context);


        // getJsonParam reads the views at send time, so a retry uses the current field values.
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), getJsonParam().toString());

        Call<OrderView> call = ApiAdapter.getApiService().userOrder("application/json", "no-cache", body);

        call.enqueue(new Callback<OrderView>() {
            @Override
            public void onResponse(Call<OrderView> call, retrofit2.Response<OrderView> response) {
                ProgressBar.stop();
                try {
                    OrderView orderView = response.body();

                    // On success it clears the saved comment and date, keeps the pickup choice,
                    // empties the server draft and shows the thank-you message with the outlet
                    // count before finishing.
                    if (orderView.getStatus() == 1) {
                        userSession.setComment("");
                        userSession.saveOrderDate("");
                        userSession.saveIsPickupDeliveryOption(isPickupSelected);

                        // The flag has to be read before setOrderFlag(0), because the draft reset
                        // sends the previous value.
                        int order_flag = userSession.getOrderFlag();
                        userSession.setOrderFlag(0);
                        saveDraftAfterOrder(order_flag);

                        AlertDialogManager.showMessageAndFinish((Activity) context, orderView.getMessage(), getString(R.string.thank_you), orderView.getOutlets());

                    } else if (orderView.getStatus() == 0) {
                        SnackNotify.showMessage(orderView.getMessage(), rootView);
                    } else if (orderView.getStatus() == 2) {
                        AlertDialogManager.showAlertMessageToInActiveUser((Activity) context, orderView.getMessage());
                    } else {
                        SnackNotify.showMessage(getString(R.string.alert_server_error), rootView);
                    }
                } catch (NullPointerException e) {
                    e.printStackTrace();
                    SnackNotify.showMessage(getString(R.string.alert_server_error), rootView);
                }
            }

            @Override
            public void onFailure(Call<OrderView> call, Throwable t) {
                ProgressBar.stop();
                t.printStackTrace();
                SnackNotify.showMessage(getString(R.string.alert_server_error), rootView);
            }
        });
    }

    /**
     * Builds the order payload from the session, the card fields, the comment, the PO number, the
     * delivery date and type, and the parsed cart. Card fields are included for every customer,
     * with whatever the hidden fields hold for non-retail ones.
     */
    public JSONObject getJsonParam() {
        JSONObject jsonObject = new JSONObject();
        try {

            jsonObject.put(Const.KEY_USER_ID, userSession.getUserId());
            jsonObject.put(Const.KEY_CLIENT_CODE, Const.KEY_CLIENT_CODE_VALUE());

            if (userSession.getIsRetailCustomer() == 1) {
                jsonObject.put(Const.APP_TYPE, Const.VALUE_TYPE_APP);
            } else {
                jsonObject.put(Const.APP_TYPE, Const.VALUE_TYPE);
            }
            jsonObject.put(Const.KEY_TYPE, Const.VALUE_TYPE);
            // Spaces are removed from the card number, so "1111 2222 3333 4444" is sent as
            // "1111222233334444".
            jsonObject.put("CardNumber", edtTextCardNumber.getText().toString().replace(" ", ""));
            jsonObject.put("Cvc", edtTextCVV.getText().toString());
            jsonObject.put("ExpiryMonth", selectedMonth);
            jsonObject.put("ExpiryYear", selectedYear);
            jsonObject.put("CardHolderName", edtTextCardHolderName.getText().toString());

            // A null comment throws here, and the catch returns the object without any of the
            // later fields.
            if (comment.length() > 0) {
                jsonObject.put(Const.KEY_COMMENT, comment);
            }

            // An empty PO field is sent as an empty string rather than left out.
            if (edtPONumber.getText().toString().length() > 0) {
                jsonObject.put("po_number", edtPONumber.getText().toString());
            } else {
                jsonObject.put("po_number", "");
            }


            // deliveryDate is empty or in dd/MM/yyyy format. For an empty one sendDateInFormat
            // returns null.
            jsonObject.put(Const.KEY_DELIVERY_DATE, sendDateInFormat(deliveryDate));
            if (isPickupSelected) {
                jsonObject.put(Const.KEY_DELIVERY_TYPE, Const.KEY_PICKUP);
            } else {
                jsonObject.put(Const.KEY_DELIVERY_TYPE, Const.KEY_DELIVERY);
            }

            JSONArray itemList = new JSONArray();

            // Each cart line takes its item code, inventory id and quantity from
            // selectedItemModel, not from the adapter list.
            for (int i = 0; i < selectedItemModel.getCartItems().size(); i++) {
                JSONObject jsonObject_item = new JSONObject();
                jsonObject_item.put(Const.KEY_ITEM_CODE, selectedItemModel.getCartItems().get(i).getItemCode());
                jsonObject_item.put(Const.INVENTORY_ID, selectedItemModel.getCartItems().get(i).getInventory_id());
                jsonObject_item.put(Const.KEY_QUANTITY, selectedItemModel.getCartItems().get(i).getQuantity());
                itemList.put(jsonObject_item);
            }

            jsonObject.put(Const.KEY_CART_ITEM, itemList);
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (NullPointerException e) {
            e.printStackTrace();
        }

        return jsonObject;
    }

    /**
     * Builds a confirm dialog in which the close icon and the cancel text only dismiss it. Confirm
     * sends the raw cart JSON through getPlaceOrderResponse_forWhole and then closes the dialog.
     */
    public void showConfirmationMessage(Activity activity, OnClickConfirmation confirmationOrder, String strConfirm, String orderMessage) {

        try {
            CustomDialog customDialog = new CustomDialog(activity);
            customDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            customDialog.setContentView(R.layout.alert_dialog_confirm);
            customDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

            ImageView cancelBtn = customDialog.findViewById(R.id.cancel_btn);
            TextView txtOrderMessage = customDialog.findViewById(R.id.order_message);
            TextView txtConfirm = customDialog.findViewById(R.id.txtConfirm);
            TextView txtCancel = customDialog.findViewById(R.id.txtCancel);

            FontHelper.applyFont(activity, txtOrderMessage, FontHelper.FontType.FONTROMED);
            FontHelper.applyFont(activity, txtConfirm, FontHelper.FontType.FONTROMED);
            FontHelper.applyFont(activity, txtCancel, FontHelper.FontType.FONTROMED);

            // A label of "Ok", compared without case, hides the cancel text so that only confirm
            // remains.
            if (strConfirm.equalsIgnoreCase("Ok")) {
                txtCancel.setVisibility(View.GONE);
            } else {
                txtCancel.setVisibility(View.VISIBLE);
            }

            txtConfirm.setText(strConfirm);
            txtOrderMessage.setText(orderMessage);
            cancelBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    customDialog.dismiss();
                }
            });
            txtConfirm.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    getPlaceOrderResponse_forWhole();
                    customDialog.dismiss();
                }
            });
            txtCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    customDialog.dismiss();
                }
            });

            customDialog.show();
        } catch (RuntimeException e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends cartItemsJson unchanged as the request body instead of building one with getJsonParam.
     * The status handling matches getPlaceOrderResponse.
     */
    public void getPlaceOrderResponse_forWhole() {
        ProgressBar.startProgressBar(context);


        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), cartItemsJson);

        Call<OrderView> call = ApiAdapter.getApiService().userOrder("application/json", "no-cache", body);

        call.enqueue(new Callback<OrderView>() {
            @Override
            public void onResponse(Call<OrderView> call, retrofit2.Response<OrderView> response) {
                ProgressBar.stop();
                try {
                    OrderView orderView = response.body();

                    if (orderView.getStatus() == 1) {
                        userSession.setComment("");
                        userSession.saveOrderDate("");
                        userSession.saveIsPickupDeliveryOption(isPickupSelected);

                        int order_flag = userSession.getOrderFlag();
                        userSession.setOrderFlag(0);
                        saveDraftAfterOrder(order_flag);

                        // Unlike getPlaceOrderResponse, this shows the thank-you message without
                        // finishing, then removes this fragment through DashBoardActivity.
                        AlertDialogManager.showMessage((Activity) context, orderView.getMessage(), getString(R.string.thank_you), orderView.getOutlets());
                        ((DashBoardActivity) context).removeFragment();

                    } else if (orderView.getStatus() == 0) {
                        SnackNotify.showMessage(orderView.getMessage(), rootView);
                    } else if (orderView.getStatus() == 2) {
                        AlertDialogManager.showAlertMessageToInActiveUser((Activity) context, orderView.getMessage());
                    } else {
                        SnackNotify.showMessage(getString(R.string.alert_server_error), rootView);
                    }
                } catch (NullPointerException e) {
                    e.printStackTrace();
                    SnackNotify.showMessage(getString(R.string.alert_server_error), rootView);
                }
            }

            @Override
            public void onFailure(Call<OrderView> call, Throwable t) {
                ProgressBar.stop();
                t.printStackTrace();
                SnackNotify.showMessage(getString(R.string.alert_server_error), rootView);
            }
        });
    }

}

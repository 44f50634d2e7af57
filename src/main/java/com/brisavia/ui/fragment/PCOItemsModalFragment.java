/*
 * Shows a placed order in a modal list: a header with delivery address, label and instructions,
 * one row per ordered menu item, and a cancel footer when the order allows cancelling. Order data
 * comes from the post-order manager taken in onCreate; mSprigAddress starts as the order's
 * delivery address and is replaced by the session address on each resume. Edits and dish taps go
 * out as events on mBus, and cancelling calls the manager behind a progress dialog.
 */
package com.brisavia.ui.fragment;

import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.InjectView;

import com.brisavia.App;
import com.brisavia.R;
import com.brisavia.adapters.PostOrderListAdapter;
import com.brisavia.entities.DeprecatedApiResponse;
import com.brisavia.entities.MenuItem;
import com.brisavia.entities.ModalFragmentType;
import com.brisavia.entities.SprigAddress;
import com.brisavia.entities.post_order.IPostOrderManager;
import com.brisavia.entities.post_order.PostOrderDetails;
import com.brisavia.network.ApiCallback;
import com.brisavia.shared.util.ResHelper;
import com.brisavia.ui.activity.MainActivity;
import com.brisavia.ui.activity.ModalActivity;
import com.brisavia.util.android.DialogFactory;
import com.squareup.otto.Subscribe;

import java.util.List;

import retrofit.client.Response;

public class PCOItemsModalFragment extends ModalFragment implements PostOrderListAdapter.DishDetailsClickedListener {
    /**
     * Argument key; when its boolean is true, the delivery-instructions edit modal opens as soon
     * as the fragment is created.
     */
    public static final String EXTRA_EDIT_ADDRESS = PCOItemsModalFragment.class.getSimpleName() + "edit_address";

    @InjectView(R.id.items) ListView mListView;

    private View mHeaderView;
    private IPostOrderManager mPostOrderManager;
    private TextView mDeliveryInstructionsTextView;
    private SprigAddress mSprigAddress;

    @Override
    protected int getMainContent() {
        return R.layout.layout_modal_pco_items;
    }

    @Override
    protected int getTitle() {
        return R.string.pco_order_details_modal_title;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mPostOrderManager = App.getInstance().getPostOrderManager();
        mSprigAddress = mPostOrderManager.getPostOrderDetails().getDeliveryAddress();
        // getArguments must be non-null here, so the fragment has to be created with an arguments
        // bundle; a missing key reads as false.
        if (getArguments().getBoolean(EXTRA_EDIT_ADDRESS)) {
            // Deferred so the modal is requested after this fragment has been set up.
            final Handler handler = new Handler();
            // A Handler built with no arguments posts to the current thread's looper, so the run
            // happens on this thread after the current message finishes.
            handler.post(new Runnable() { @Override public void run() { showEditDeliveryInstructionsModal(); } });
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = super.onCreateView(inflater, container, savedInstanceState);
        // The header is added before initOrderItems sets the adapter, and the footer is added only
        // when the order details allow cancelling.
        initHeaderViews();
        initOrderItems();
        if (mPostOrderManager.getPostOrderDetails().isOrderCancellingEnabled()) {
            initCancelFooterView();
        }
        return v;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Taken from the session on every resume, so the instruction text below reflects the
        // session address rather than the order's own address once the fragment has resumed.
        mSprigAddress = getSession().getAddress();
        updateAddressConfirmedViews(getDeliveryAddress());
    }

    private void initHeaderViews() {
        // Inflated with the list as parent but not attached, so the header gets list layout params
        // and is attached by addHeaderView below.
        mHeaderView = getLayoutInflater().inflate(R.layout.post_order_list_header, mListView, false);
        mDeliveryInstructionsTextView = (TextView) mHeaderView.findViewById(R.id.deliveryInstructions);
        mHeaderView.findViewById(R.id.editButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showEditDeliveryInstructionsModal();
            }
        });

        TextView addressTextView = (TextView) mHeaderView.findViewById(R.id.deliveryAddress);
        // The address line always reads the order's delivery address, while the label below reads
        // mSprigAddress; no label view update happens when the label is null.
        addressTextView.setText(mPostOrderManager.getPostOrderDetails().getDeliveryAddress().getDisplayAddress());

        String addressLabel = getDeliveryAddress().getLabel();
        if (addressLabel != null) {
            final TextView addressLabelTextView = (TextView) mHeaderView.findViewById(R.id.addressLabel);
            addressLabelTextView.setText(addressLabel);
        }

        mListView.addHeaderView(mHeaderView);
    }

    private void initCancelFooterView() {
        View footerView = getLayoutInflater().inflate(R.layout.layout_pco_cancel_footer, mListView, false);
        footerView.findViewById(R.id.cancelButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onCancelClicked();
            }
        });
        mListView.addFooterView(footerView);
    }

    private void initOrderItems() {
        List<MenuItem> items = mPostOrderManager.getPostOrderDetails().getMenuItems();
        PostOrderListAdapter adapter = new PostOrderListAdapter(items, this);
        mListView.setAdapter(adapter);
    }

    private void onCancelClicked() {
        // The reason array is both the dialog's item list and the source of the string sent, so
        // the tapped index maps straight to its text; for example tapping the second item sends
        // reasons[1].
        final String[] reasons = ResHelper.getStringArrayByResId(R.array.cancel_order_reasons);
        DialogInterface.OnClickListener callback = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                showProgressDialog();
                // The order id is held as a string and parsed here; a non-numeric id makes
                // Integer.parseInt throw NumberFormatException.
                mPostOrderManager.cancelOrder(Integer.parseInt(mPostOrderManager.getPostOrderDetails().getOrderId()),
                        mPostOrderManager.getPostOrderDetails().getDeliveryAddress().getCityId(),
                        reasons[which],
                        new ApiCallback<Response>() {
                                    @Override
                                    public void response(DeprecatedApiResponse<Response> apiResponse) {
                                        // The progress dialog is hidden on both outcomes; success
                                        // closes the modal, failure shows the server's error title
                                        // and message.
                                        hideProgressDialog();
                                        if (apiResponse.isSuccess()) {
                                            closeModal();
                                        } else {
                                            DialogFactory.showGenericErrorDialog(getActivity(), apiResponse.getErrorTitle(), apiResponse.getErrorMessage());
                                        }
                                    }
                                });
            }
        };

        new AlertDialog.Builder(getActivity())
                .setTitle(R.string.cancel_order_title)
                .setItems(reasons, callback)
                .setNegativeButton(R.string.cancel_order_negative, null)
                .show();
    }

    //
    //  Otto Handlers
    //

    @Subscribe
    public void onDishDetailsDismissed(DishDetailsFragment.OnDishDetailsDismissed e) {
    }

    //
    //  PostOrderListAdapter.DishDetailsClickedListener
    //

    @Override
    public void onDishDetailsClicked(MenuItem item) {
        // With no order details nothing is posted; otherwise the source tells the dish details
        // screen whether the order has started.
        PostOrderDetails details = mPostOrderManager.getPostOrderDetails();
        if (details != null) {
            mBus.post(new MainActivity.ShowDishDetailsEvent(item,
                    details.isOrderStarted() ? DishDetailsFragment.SOURCE_POST_ORDER_STARTED : DishDetailsFragment.SOURCE_POST_ORDER_UNSTARTED));
        }
    }

    private void updateAddressConfirmedViews(SprigAddress sprigAddress) {
        // mDeliveryInstructionsTextView is set in initHeaderViews, so this must run only after
        // onCreateView, as it does from onResume.
        mDeliveryInstructionsTextView.setText(sprigAddress.getBulletedDeliveryInstructions());
    }

    private void showEditDeliveryInstructionsModal() {
        Bundle args = new Bundle();
        args.putParcelable(EditAddressBaseModalFragment.EXTRA_ADDRESS, getDeliveryAddress());
        mBus.post(new ModalActivity.OnAddFragmentRequestEvent(ModalFragmentType.DELIVERY_INSTRUCTIONS, args, true));
    }

    private SprigAddress getDeliveryAddress()
    {
        return mSprigAddress;
    }
}

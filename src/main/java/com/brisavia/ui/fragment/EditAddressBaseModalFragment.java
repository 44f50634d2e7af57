/*
 * Drives a modal screen for choosing and editing a delivery address. The user picks a recent
 * address, a place suggestion or geocoded free text, then fills in delivery, parking, cutlery and
 * contact details and saves through the session. Tapping the address field expands it full screen
 * through an event on mBus and attaches mAddressTextWatcher so typing filters suggestions;
 * choosing an address collapses it and calls setSelectedAddress, which copies the address into
 * every field. saveAddress reads the fields back into the selected address, so a selection must
 * exist before saving. Subclasses finish setup in initViews.
 */
package com.brisavia.ui.fragment;

import android.animation.Animator;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.location.Address;
import android.location.Geocoder;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TableLayout;
import android.widget.TextView;
import android.widget.ToggleButton;
import android.widget.ViewAnimator;

import butterknife.InjectView;
import butterknife.OnClick;

import com.brisavia.Globals;
import com.brisavia.R;
import com.brisavia.adapters.RecentAddressAdapter;
import com.brisavia.adapters.SuggestedAddressAdapter;
import com.brisavia.entities.SprigAddress;
import com.brisavia.network.ApiClient;
import com.brisavia.shared.SimpleCallback;
import com.brisavia.shared.SprigError;
import com.brisavia.shared.util.AnimationUtil;
import com.brisavia.shared.util.Log;
import com.brisavia.shared.util.ResHelper;
import com.brisavia.shared.widget.EditTextPlus;
import com.brisavia.shared.widget.GreedyRecyclerView;
import com.brisavia.ui.activity.ModalActivity;
import com.brisavia.util.android.DialogFactory;
import com.brisavia.util.device.DeviceUtil;
import com.sybelix.event.entities.GooglePlaceAddressComponent;
import com.sybelix.event.entities.GooglePlaceDetails;
import com.sybelix.event.entities.GooglePlaceDetailsResponse;
import com.sybelix.event.entities.GooglePlacePrediction;
import com.sybelix.network.ApiCallback;
import com.sybelix.network.ApiResponse;
import com.sybelix.util.StringUtil;

import icepick.Icepick;
import icepick.State;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public abstract class EditAddressBaseModalFragment extends ModalFragment
{
    private static final String TAG = EditAddressBaseModalFragment.class.getSimpleName();
    /**
     * Argument keys are prefixed with the class's simple name; EXTRA_ADDRESS_PURPOSE_ORDINAL holds
     * an AddressPurpose ordinal that onCreate reads.
     */
    public static final String EXTRA_ADDRESS = EditAddressBaseModalFragment.class.getSimpleName() + ".address";
    public static final String EXTRA_ADDRESS_PURPOSE_ORDINAL = EditAddressBaseModalFragment.class.getSimpleName() + ".address_purpose_ordinal";

    /**
     * These names key the PropertyValuesHolders built in expandAddressView and are read back in
     * its update listener, so each name must match in both places.
     */
    private static final String ADDRESS_LAYOUT_VERTICAL_PADDING_ANIMATION_PROPERTY = "vertical_padding";
    private static final String ADDRESS_LAYOUT_HORIZONTAL_PADDING_ANIMATION_PROPERTY = "horizontal_padding";
    private static final String APT_LAYOUT_WEIGHT_ANIMATION_PROPERTY = "apt_weight";
    /**
     * Server values for contact preference, mapped to the text and call radio buttons in
     * setSelectedAddress and saveAddress.
     */
    private static final String CONTACT_PREFERENCE_TEXT_SERVER_VALUE = "text";
    private static final String CONTACT_PREFERENCE_CALL_SERVER_VALUE = "call";

    /**
     * Resolved once when the class loads. It serves as placeholder text inside the parking field,
     * so it is stripped on focus and never saved.
     */
    private static String sDefaultParkingText = ResHelper.getStringByResId(R.string.parking_default_text);

    @InjectView(R.id.mainContent) View mMainContent;
    @InjectView(R.id.aboutSection) View mAboutSection;
    @InjectView(R.id.deliveryInstructionsButtonGroup) TableLayout mDeliveryInstructionsOptions;
    @InjectView(R.id.deliveryInstructionsEditText) EditTextPlus mDeliveryInstructionsEditText;
    @InjectView(R.id.addressField) EditTextPlus mAddressField;
    @InjectView(R.id.aptField) EditTextPlus mAptField;
    @InjectView(R.id.addressContainer) LinearLayout mAddressContainer;
    @InjectView(R.id.addressListBackground) View mAddressListBackground;
    @InjectView(R.id.recentAddressesList) GreedyRecyclerView mRecentAddressListView;
    @InjectView(R.id.suggestedAddressesList) GreedyRecyclerView mSuggestedAddressListView;
    @InjectView(R.id.instructionToggle1) ToggleButton mInstructionToggle1;
    @InjectView(R.id.instructionToggle2) ToggleButton mInstructionToggle2;
    @InjectView(R.id.instructionToggle3) ToggleButton mInstructionToggle3;
    @InjectView(R.id.instructionToggle4) ToggleButton mInstructionToggle4;
    @InjectView(R.id.aboutFieldsViewAnimator) ViewAnimator mAboutFieldsViewAnimator;
    @InjectView(R.id.addressTypeRadioGroup) RadioGroup mAddressTypeRadioGroup;
    @InjectView(R.id.buzzerField) TextView mBuzzerField;
    @InjectView(R.id.homeFloorField) TextView mHomeFloorField;
    @InjectView(R.id.companyField) TextView mCompanyField;
    @InjectView(R.id.companyFloorField) TextView mCompanyFloorField;
    @InjectView(R.id.labelField) TextView mLabelField;
    @InjectView(R.id.cutlerySection) View mCutleryCheckBoxSection;
    @InjectView(R.id.cutleryCheckBox) CheckBox mCutleryCheckBox;
    @InjectView(R.id.parkingInstructionsEditText) EditText mParkingInstructionsEditText;
    @InjectView(R.id.parkingInstructionsDrawable) View mParkingInstructionsDrawable;
    @InjectView(R.id.contactPreferenceRadioGroup) RadioGroup mContactPreferenceRadioGroup;

    /**
     * Indexes into mAboutFieldsViewAnimator's children; they must follow the child order in the
     * layout.
     */
    private static final int HOME_DISPLAY_CHILD = 0;
    private static final int WORK_DISPLAY_CHILD = 1;
    private static final int CUSTOM_DISPLAY_CHILD = 2;

    /**
     * Set in onCreate from the arguments and carried into OnAddressSuccessfullyUpdatedEvent after
     * a save.
     */
    private AddressPurpose mPurpose;
    /**
     * Option texts for the instruction toggles, kept across recreation in the saved state.
     */
    @State HashSet<String> mInstructionOptions;

    /**
     * Null until setSelectedAddress runs; saving and hasValidAddress both depend on it.
     */
    private SprigAddress mSelectedAddress;
    /**
     * Maps each option text to the toggle that shows it. It stays null when there are no options,
     * and then parse and gather both return empty strings.
     */
    private Map<String, ToggleButton> mDeliveryInstructionButtonsMap;

    @Override
    protected int getMainContent() { return R.layout.layout_modal_edit_address; }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Restore runs before the null check below, so a saved set wins over a fresh copy from
        // settings.
        Icepick.restoreInstanceState(this, savedInstanceState);

        if(getArguments() == null)
        {
            mPurpose = AddressPurpose.NONE;
        }
        else
        {
            // A missing key yields -1, which getPurposeFromOrdinal maps to NONE.
            mPurpose = AddressPurpose.getPurposeFromOrdinal(getArguments().getInt(EXTRA_ADDRESS_PURPOSE_ORDINAL, -1));
        }

        if(mInstructionOptions == null)
        {
            // Copied into a new HashSet, which drops duplicate options and does not keep their
            // order.
            mInstructionOptions = new HashSet<String>(getSettings().getDeliveryInstructionOptions());
        }

        getActivity().setTitle(getTitle());
    }

    @Override
    public void onSaveInstanceState(Bundle outState)
    {
        super.onSaveInstanceState(outState);
        Icepick.saveInstanceState(this, outState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // Every init call below uses the bound view fields, so they must be set by the time super
        // returns.
        View v = super.onCreateView(inflater, container, savedInstanceState);

        mAddressField.setOnTouchListener(new View.OnTouchListener()
        {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent)
            {
                // Acting only on ACTION_UP, this expands the field when it lacks focus and
                // collapses it when it has focus. Returning true for every event consumes the
                // touch, so the EditText's own focus and cursor handling never sees it.
                if(motionEvent.getAction() ==  MotionEvent.ACTION_UP)
                {
                    expandAddressView(!view.hasFocus());
                }
                return true;
            }
        });

        mAddressField.setOnEditorActionListener(new TextView.OnEditorActionListener()
        {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event)
            {
                boolean handled = false;

                // Free-text geocoding runs only on the search action and only when the suggestion
                // adapter has no rows; otherwise returning false lets the default editor handling
                // proceed.
                if(mSuggestedAddressListView.getAdapter().getItemCount() == 0 && actionId == EditorInfo.IME_ACTION_SEARCH)
                {
                    queryPlace(v.getText().toString());

                    handled = true;
                }

                return handled;
            }
        });

        // initViews is called last so a subclass can fill fields or choose about fields after
        // every listener and adapter exists.
        initAddressListViews();
        initDeliveryInstructionsToggleButtons();
        initAboutViews();
        initBagCutlerySections();
        initParkingInstructionsViews();
        initViews();

        addBottomPadding(mMainContent);

        return v;
    }

    private void initParkingInstructionsViews()
    {
        mParkingInstructionsDrawable.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // The drawable sits with the parking field as a tap target that opens the keyboard
                // for it.
                DeviceUtil.showVirtualKeyboard(getActivity(), mParkingInstructionsEditText);
            }
        });

        mParkingInstructionsEditText.setOnFocusChangeListener(new View.OnFocusChangeListener()
        {
            @Override
            public void onFocusChange(View v, boolean hasFocus)
            {
                if(hasFocus)
                {
                    mParkingInstructionsDrawable.setVisibility(View.GONE);

                    // On focus the placeholder is cleared and real text is kept; setText("")
                    // followed by append leaves the cursor after the text. Example: the default
                    // text turns into an empty field, while "gate B" stays "gate B" with the
                    // cursor at its end.
                    String unclean = sDefaultParkingText.equals(mParkingInstructionsEditText.getText().toString()) ?
                            "" : mParkingInstructionsEditText.getText().toString();
                    mParkingInstructionsEditText.setText("");
                    mParkingInstructionsEditText.append(unclean);
                }
                else
                {
                    mParkingInstructionsDrawable.setVisibility(View.VISIBLE);

                    // On losing focus, an empty field gets the placeholder back and the cursor
                    // moves to the start.
                    if(StringUtil.isNullOrEmpty(mParkingInstructionsEditText.getText().toString()))
                    {
                        mParkingInstructionsEditText.setText(sDefaultParkingText);
                    }
                    mParkingInstructionsEditText.setSelection(0);
                }
            }
        });
    }

    private void initBagCutlerySections()
    {
        mCutleryCheckBoxSection.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // The whole section row acts as the checkbox's hit area.
                mCutleryCheckBox.toggle();
            }
        });
    }

    private void initAboutViews()
    {
        mAddressTypeRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener()
        {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId)
            {
                // An unknown id leaves the displayed child unchanged, but the animator is still
                // made visible below.
                switch(checkedId)
                {
                    case R.id.homeRadioButton:
                        mAboutFieldsViewAnimator.setDisplayedChild(HOME_DISPLAY_CHILD);
                        break;
                    case R.id.workRadioButton:
                        mAboutFieldsViewAnimator.setDisplayedChild(WORK_DISPLAY_CHILD);
                        break;
                    case R.id.customRadioButton:
                        mAboutFieldsViewAnimator.setDisplayedChild(CUSTOM_DISPLAY_CHILD);
                        break;
                }

                // isShown is also false while any ancestor is hidden; setting VISIBLE changes only
                // the animator itself.
                if(!mAboutFieldsViewAnimator.isShown())
                {
                    mAboutFieldsViewAnimator.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    protected AddressPurpose getPurpose()
    {
        return mPurpose;
    }

    private void initDeliveryInstructionsToggleButtons()
    {
        // With no options the whole button table is hidden and the map stays null.
        if(mInstructionOptions == null || mInstructionOptions.isEmpty())
        {
            mDeliveryInstructionsOptions.setVisibility(View.GONE);
            return;
        }

        // Only four toggles exist, so at most four options are shown and any extra options are
        // dropped.
        List<ToggleButton> buttons = new ArrayList<ToggleButton>(4);
        buttons.add(mInstructionToggle1);
        buttons.add(mInstructionToggle2);
        buttons.add(mInstructionToggle3);
        buttons.add(mInstructionToggle4);

        // The array order comes from the HashSet's iteration order, not from the order in
        // settings.
        String[] options = new String[mInstructionOptions.size()];
        mInstructionOptions.toArray(options);

        // numButtons is the smaller of four and the option count.
        int numButtons;
        if(buttons.size() < options.length)
        {
            numButtons = buttons.size();
        }
        else
        {
            numButtons = options.length;
        }

        mDeliveryInstructionButtonsMap = new HashMap<String, ToggleButton>(numButtons);
        for(int i = 0; i < numButtons; i++)
        {
            // Options are assigned in reverse. Example: options {a, b, c} give toggle1 c, toggle2
            // b and toggle3 a; with five options, toggle1 gets options[3] and options[4] is never
            // shown.
            String button = options[numButtons - 1 - i];

            ToggleButton toggle = buttons.get(i);
            toggle.setTextOn(button);
            toggle.setTextOff(button);
            toggle.setVisibility(View.VISIBLE);

            toggle.setChecked(false);
            toggle.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    ToggleButton btn = (ToggleButton)v;
                    // ToggleButton flips its own state before this listener runs. A click that
                    // turns a toggle on clears toggles 1 to 3 and then re-checks the clicked one.
                    // A click on an already checked toggle leaves it checked, so tapping never
                    // turns a toggle off.
                    if(btn.isChecked())
                    {
                        mInstructionToggle1.setChecked(false);
                        mInstructionToggle2.setChecked(false);
                        mInstructionToggle3.setChecked(false);
                    }
                    btn.setChecked(true);
                }
            });
            mDeliveryInstructionButtonsMap.put(button, toggle);
        }

        // Toggle 4 is shown even with fewer than four options. Its checked state alone decides
        // whether the free-text instruction field is visible, and setSelectedAddress checks it
        // when leftover text exists.
        mInstructionToggle4.setVisibility(View.VISIBLE);
        mInstructionToggle4.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
        {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
            {
                if(isChecked)
                {
                    mDeliveryInstructionsEditText.setVisibility(View.VISIBLE);
                }
                else
                {
                    mDeliveryInstructionsEditText.setVisibility(View.GONE);
                }
            }
        });
    }

    private void initAddressListViews()
    {
        // The lists take the screen height minus the navigation bar, status bar, modal title and
        // one form field, so they fill the space below the address field.
        int height = Globals.getDisplayHeight() - Globals.getNavigationBarHeight() - Globals.getStatusBarHeight() -
                ResHelper.getDimenPixelSize(R.dimen.modal_title_default_height) - ResHelper.getDimenPixelSize(R.dimen.form_field_height);

        mAddressListBackground.getLayoutParams().height = height;
        mRecentAddressListView.getLayoutParams().height = height;
        mSuggestedAddressListView.getLayoutParams().height = height;

        List<SprigAddress> recentAddresses = getSession().getRecentAddresses();
        // The recent list gets an adapter only when the session has recent addresses.
        if(recentAddresses != null && !recentAddresses.isEmpty())
        {
            List<String> addressStrings = new ArrayList<String>();
            for(SprigAddress addr : recentAddresses)
            {
                addressStrings.add(addr.getDisplayAddress());
            }

            mRecentAddressListView.setAdapter(new RecentAddressAdapter(recentAddresses.toArray(new SprigAddress[recentAddresses.size()]), new View.OnClickListener()
            {
                @Override
                public void onClick(View view)
                {
                    // A recent address is selected as it is, and the field collapses without any
                    // network lookup.
                    setSelectedAddress(((RecentAddressAdapter.AddressHolder)view.getTag()).getAddress());
                    expandAddressView(false);
                }
            }));
            mRecentAddressListView.setLayoutManager(new LinearLayoutManager(getActivity()));
        }

        mSuggestedAddressListView.setAdapter(new SuggestedAddressAdapter(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                // The watcher is detached first so the setText in setSelectedAddress does not
                // refilter suggestions or show the lists again.
                mAddressField.removeTextChangedListener(mAddressTextWatcher);

                GooglePlacePrediction address = ((SuggestedAddressAdapter.AddressHolder)view.getTag()).getAddress();
                lookupPlace(address);
            }
        }));
        mSuggestedAddressListView.setLayoutManager(new LinearLayoutManager(getActivity()));
    }

    private void lookupPlace(final GooglePlacePrediction place)
    {
        String placeId = place.placeId;

        // This progress dialog is hidden on success, or by queryPlace's onPostExecute when the
        // fallback runs.
        showProgressDialog();

        ApiClient client = new ApiClient();
        client.getPlaceDetails(placeId, new ApiCallback<GooglePlaceDetailsResponse>()
        {
            @Override
            public void response(ApiResponse<GooglePlaceDetailsResponse> response)
            {
                if(response.isSuccess())
                {
                    hideProgressDialog();

                    SprigAddress address = new SprigAddress();
                    String[] street_address = new String[2];

                    GooglePlaceDetails details = response.getObject().googlePlaceDetails;
                    // A component can carry several types. Only street number, route, postal code,
                    // locality and first-level administrative area are used, and a later matching
                    // component overwrites an earlier one.
                    for(GooglePlaceAddressComponent component : details.addressComponents)
                    {
                        for(String type : component.types)
                        {
                            if("street_number".equals(type))
                            {
                                street_address[0] = component.longName;
                            }
                            else if("route".equals(type))
                            {
                                street_address[1] = component.longName;
                            }
                            else if("postal_code".equals(type))
                            {
                                address.setZip(component.longName);
                            }
                            else if("locality".equals(type))
                            {
                                address.setAddressCity(component.longName);
                            }
                            else if("administrative_area_level_1".equals(type))
                            {
                                address.setAddressState(component.longName);
                            }
                        }
                    }
                    // Missing parts become empty strings around a single space. Example: number 12
                    // and route Main St give "12 Main St", and the number alone gives "12 ".
                    address.setStreetAddress((street_address[0] == null ? "" : street_address[0]) + " " + (street_address[1] == null ? "" : street_address[1]));
                    address.setLatitude(details.geometry.mLocation.latitude);
                    address.setLongitude(details.geometry.mLocation.longitude);

                    setSelectedAddress(address);
                    EditAddressBaseModalFragment.this.expandAddressView(false);
                }
                else
                {
                    // On failure the prediction's description is geocoded instead, and the
                    // progress dialog stays up until that task finishes.
                    queryPlace(place.description);
                }
            }
        });
    }

    /**
     * Geocodes free text off the main thread with the platform Geocoder, asking for at most one
     * result. IO and argument errors are logged and produce null, which shows the error dialog.
     */
    private void queryPlace(String addressText)
    {
        AsyncTask<String, Void, SprigAddress> geocodeTask = new AsyncTask<String, Void, SprigAddress>()
        {
            @Override
            protected SprigAddress doInBackground(String... params)
            {
                String addressText = params[0];

                Geocoder geo = new Geocoder(getActivity(), Locale.getDefault());
                List<Address> addresses = new ArrayList<Address>(1);

                try
                {
                    addresses = geo.getFromLocationName(addressText, 1);
                }
                catch(IOException e)
                {
                    Log.logException(TAG, "IO Exception in getFromLocation()", e);
                    return null;
                }
                catch(IllegalArgumentException e)
                {
                    Log.logException(TAG, "Error with geocoding address: " + addressText, e);
                    return null;
                }

                SprigAddress sprigAddress = new SprigAddress();

                // With no match an empty SprigAddress is still returned, so it gets selected
                // rather than reported as an error.
                if(addresses != null && addresses.size() > 0)
                {
                    Address address = addresses.get(0);

                    // A negative max address-line index means the Address has no lines, so the
                    // street becomes empty.
                    sprigAddress.setStreetAddress(address.getMaxAddressLineIndex() >= 0 ? address.getAddressLine(0) : "");

                    String adminArea = address.getAdminArea();
                    // The state becomes the value Globals.states holds for the lower-cased admin
                    // area name, or null when the area is missing.
                    sprigAddress.setAddressState(adminArea == null ? null : Globals.states.get(adminArea.toLowerCase()));
                    sprigAddress.setLatitude(address.getLatitude());
                    sprigAddress.setLongitude(address.getLongitude());
                    sprigAddress.setZip(address.getPostalCode());
                    sprigAddress.setAddressCity(address.getLocality());
                    sprigAddress.setAddressCity(address.getLocality());
                }

                return sprigAddress;
            }

            @Override
            protected void onPostExecute(SprigAddress address)
            {
                // onPostExecute runs on the main thread, so views can be updated here.
                EditAddressBaseModalFragment.this.hideProgressDialog();

                if(address != null)
                {
                    EditAddressBaseModalFragment.this.setSelectedAddress(address);
                    EditAddressBaseModalFragment.this.expandAddressView(false);
                }
                else
                {
                    DialogFactory.showGenericErrorDialog(EditAddressBaseModalFragment.this.getActivity(), ResHelper.getStringByResId(R.string.address_error_dialog_title), ResHelper.getStringByResId(R.string.address_error_dialog_message));
                }
            }
        };
        geocodeTask.execute(addressText);
    }

    protected void setSelectedAddress(final SprigAddress address)
    {
        // address must be non-null because it is dereferenced at once; each getter's value goes
        // straight into its field.
        mSelectedAddress = address;

        mAddressField.setText(mSelectedAddress.getStreetAddress());
        mAptField.setText(mSelectedAddress.getApartmentNumber());

        mBuzzerField.setText(mSelectedAddress.getBuzzerCode());
        // The same floor number fills both the home floor field and the work floor field.
        mHomeFloorField.setText(mSelectedAddress.getFloorNumber());

        mCompanyField.setText(mSelectedAddress.getCompanyName());
        mCompanyFloorField.setText(mSelectedAddress.getFloorNumber());

        mLabelField.setText(mSelectedAddress.getAddressName());

        // This checks the matching toggles and returns only the text no toggle claims, which goes
        // into the free-text field. Toggle 4 is then checked only when that text is non-empty.
        String deliveryInstructions = parseDeliveryInstructions(mSelectedAddress.getDeliveryInstructions());
        mDeliveryInstructionsEditText.setText(deliveryInstructions);

        mInstructionToggle4.setChecked(!StringUtil.isNullOrEmpty(mDeliveryInstructionsEditText.getText().toString()));

        mCutleryCheckBox.setChecked(mSelectedAddress.isCutlerySelected());

        // Parking text is replaced only when the address has some, so an empty value keeps the
        // field's current text.
        if(!StringUtil.isNullOrEmpty(mSelectedAddress.getParkingInstructions()))
        {
            mParkingInstructionsEditText.setText(mSelectedAddress.getParkingInstructions());
        }

        String contactPreference = mSelectedAddress.getContactPreference();
        if(CONTACT_PREFERENCE_TEXT_SERVER_VALUE.equals(contactPreference))
        {
            mContactPreferenceRadioGroup.check(R.id.textRadioButton);
        }
        else
        {
            // Default to calling if not text
            mContactPreferenceRadioGroup.check(R.id.callRadioButton);
        }

        // Posts OnContentAvailableEvent(true), the counterpart of the false event posted when the
        // address field is emptied.
        reportValidContent();
    }

    protected boolean hasValidAddress()
    {
        return getSelectedAddress() != null;
    }

    protected void reportValidContent()
    {
        mBus.post(new ModalActivity.OnContentAvailableEvent(true));
    }

    private String parseDeliveryInstructions(String deliveryInstructions)
    {
        // Without a map the toggles are left untouched and all of the text is dropped.
        if(mDeliveryInstructionButtonsMap == null)
        {
            return "";
        }

        // All toggles are cleared first so choices from a previous address never linger.
        for(ToggleButton b : mDeliveryInstructionButtonsMap.values())
        {
            b.setChecked(false);
        }

        if(StringUtil.isNullOrEmpty(deliveryInstructions))
        {
            return "";
        }

        // Splits on a literal pipe; split drops trailing empty pieces. Example: with a button for
        // "Ring bell", the text "Ring bell|gate 5|back door" checks that button and returns "gate
        // 5|back door".
        String[] instructions = deliveryInstructions.split("\\|");

        StringBuilder sb = new StringBuilder();
        for(int i = 0; i < instructions.length; i++)
        {
           ToggleButton instructionButton = mDeliveryInstructionButtonsMap.get(instructions[i]);
            if(instructionButton != null)
            {
                instructionButton.setChecked(true);
            }
            else
            {
                sb.append(instructions[i] + "|");
            }
        }

        // Removes the pipe appended after the last unmatched piece.
        int bufferLength = sb.length();
        if(bufferLength > 0)
        {
            sb.deleteCharAt(bufferLength - 1);
        }

        return sb.toString();
    }

    /**
     * Attached only while the address field is expanded: added at the end of the expand animation,
     * and removed on collapse and before a suggestion lookup.
     */
    private TextWatcher mAddressTextWatcher = new TextWatcher()
    {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int start, int count, int after)
        {
        }

        @Override
        public void onTextChanged(CharSequence charSequence, int start, int before, int count)
        {
            // An empty field shows recent addresses and posts that content is unavailable; any
            // text hides them and filters suggestions through the adapter's filter.
            if(charSequence.length() == 0)
            {
                mRecentAddressListView.setVisibility(View.VISIBLE);
                mSuggestedAddressListView.setVisibility(View.GONE);
                mBus.post(new ModalActivity.OnContentAvailableEvent(false));
            }
            else
            {
                mRecentAddressListView.setVisibility(View.GONE);
                mSuggestedAddressListView.setVisibility(View.VISIBLE);
                Log.verbose(TAG, "Getting address suggestions for: %s", charSequence);
                ((SuggestedAddressAdapter)mSuggestedAddressListView.getAdapter()).getFilter().filter(charSequence);
            }
        }

        @Override
        public void afterTextChanged(Editable editable)
        {
        }
    };

    private void blurScreen(boolean blur)
    {
        if(blur)
        {
            // Fades the list background in or out over 300 ms with no start delay.
            AnimationUtil.animateViewIn(getActivity(), R.anim.abc_fade_in, mAddressListBackground, 0l, 300l, null, null);
        }
        else
        {
            AnimationUtil.animateViewOut(getActivity(), R.anim.abc_fade_out, mAddressListBackground, 0l, 300l, null, null);
        }
    }

    private void clearFocus()
    {
        // If mMainContent can take focus, this moves focus off the address field, so the next tap
        // on that field counts as unfocused and expands it again.
        mMainContent.requestFocus();
    }

    private void expandAddressView(final boolean expand)
    {
        int delay = 0;

        // Collapsing hides the keyboard and both lists at once and waits 100 ms before animating;
        // expanding starts with no delay.
        if(!expand)
        {
            delay = 100;

            DeviceUtil.hideVirtualKeyboard(getActivity(), mAddressField);
            mRecentAddressListView.setVisibility(View.GONE);
            mSuggestedAddressListView.setVisibility(View.GONE);
        }

        // A Handler created here is bound to the calling thread's looper, and this is called from
        // UI callbacks.
        new Handler().postDelayed(new Runnable()
        {
            @Override
            public void run()
            {
                int startHorizontalPadding = ResHelper.getDimenPixelSize(R.dimen.settings_screen_horizontal_padding);
                int endHorizontalPadding = 0;
                int startVerticalPadding = ResHelper.getDimenPixelSize(R.dimen.address_header_top_spacing);
                int endVerticalPadding = 0;
                // Both directions pass the same start and end values, and AnimateFullScreenEvent
                // carries the expand flag alongside them.
                float startWeight = 4.0f;
                float endWeight = 0.0f;
                PropertyValuesHolder[] holders = new PropertyValuesHolder[]
                {
                    PropertyValuesHolder.ofInt(ADDRESS_LAYOUT_HORIZONTAL_PADDING_ANIMATION_PROPERTY, startHorizontalPadding, endHorizontalPadding),
                    PropertyValuesHolder.ofInt(ADDRESS_LAYOUT_VERTICAL_PADDING_ANIMATION_PROPERTY, startVerticalPadding, endVerticalPadding),
                    PropertyValuesHolder.ofFloat(APT_LAYOUT_WEIGHT_ANIMATION_PROPERTY, startWeight, endWeight)
                };

                mBus.post(new ModalActivity.AnimateFullScreenEvent(expand, new Animator.AnimatorListener()
                {
                    @Override
                    public void onAnimationStart(Animator animator)
                    {
                        // Expanding blanks the apt hint as the animation begins, and collapsing
                        // makes the apt field visible again before its weight animates.
                        if(expand)
                        {
                            mAptField.setHint("");
                        }
                        else
                        {
                            mAptField.setVisibility(View.VISIBLE);
                        }

                        blurScreen(expand);
                    }

                    @Override
                    public void onAnimationEnd(Animator animator)
                    {
                        // After expanding, the apt field leaves the layout, the keyboard opens,
                        // the watcher starts listening, recent addresses show and the cursor moves
                        // to the end. After collapsing, the hint returns, the watcher stops and
                        // focus leaves the field.
                        if(expand)
                        {
                            mAptField.setVisibility(View.GONE);
                            DeviceUtil.showVirtualKeyboard(getActivity(), mAddressField);
                            mAddressField.addTextChangedListener(mAddressTextWatcher);

                            mRecentAddressListView.setVisibility(View.VISIBLE);

                            mAddressField.setSelection(mAddressField.getText().length());
                        }
                        else
                        {
                            mAptField.setHint(R.string.apartment_hint);
                            mAddressField.removeTextChangedListener(mAddressTextWatcher);

                            clearFocus();
                        }
                    }

                    @Override
                    public void onAnimationCancel(Animator animator)
                    {
                    }

                    @Override
                    public void onAnimationRepeat(Animator animator)
                    {
                    }
                }, new ValueAnimator.AnimatorUpdateListener()
                {
                    @Override
                    public void onAnimationUpdate(ValueAnimator valueAnimator)
                    {
                        // Each frame copies the animated values into the container's top, left and
                        // right margins and into the apt field's layout weight. These casts
                        // require a RelativeLayout parent for the container and a LinearLayout
                        // parent for the apt field.
                        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)mAddressContainer.getLayoutParams();
                        params.topMargin = (Integer)valueAnimator.getAnimatedValue(ADDRESS_LAYOUT_VERTICAL_PADDING_ANIMATION_PROPERTY);
                        params.leftMargin = (Integer)valueAnimator.getAnimatedValue(ADDRESS_LAYOUT_HORIZONTAL_PADDING_ANIMATION_PROPERTY);
                        params.rightMargin = (Integer)valueAnimator.getAnimatedValue(ADDRESS_LAYOUT_HORIZONTAL_PADDING_ANIMATION_PROPERTY);
                        mAddressContainer.setLayoutParams(params);

                        LinearLayout.LayoutParams aptParams = (LinearLayout.LayoutParams)mAptField.getLayoutParams();
                        aptParams.weight = (Float)valueAnimator.getAnimatedValue(APT_LAYOUT_WEIGHT_ANIMATION_PROPERTY);
                        mAptField.setLayoutParams(aptParams);
                    }
                }, holders));
            }
        }, delay);
    }

    protected void onBackPressed(ModalActivity.OnBackPressedEvent event)
    {
        // Only a full-screen back press is handled here: it collapses the address view, hides
        // recent addresses and drops the field's focus.
        if(event.isFullScreen())
        {
            expandAddressView(false);
            mRecentAddressListView.setVisibility(View.GONE);
            mAddressField.clearFocus();
        }
    }

    private void showErrorDialog(final Context context, final String title, final String message)
    {
        // A plain dialog whose single OK button only dismisses it.
        AlertDialog.Builder ab = new AlertDialog.Builder(context);
        ab.setTitle(title);
        ab.setMessage(message);
        ab.setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener()
        {
            @Override
            public void onClick(DialogInterface dialog, int which)
            {
                dialog.dismiss();
            }
        });

        ab.show();
    }

    @OnClick(R.id.saveButton)
    public void onSaveClicked()
    {
        SprigAddress address = getSelectedAddress();

        // Without a selection the tap does nothing. Otherwise the selected address is marked
        // current and then edited in place by saveAddress.
        if(address != null)
        {
            address.setCurrent(true);

            saveAddress(address);
        }
    }

    protected void saveAddress(SprigAddress address)
    {
        showProgressDialog();

        // Non-empty inputs override the address's values, and blank inputs keep what the address
        // already had.
        String apartmentNumber = mAptField.getText().toString();
        if(!StringUtil.isNullOrEmpty(apartmentNumber))
        {
            address.setApartmentNumber(apartmentNumber);
        }

        // With no radio button checked, getCheckedRadioButtonId returns -1 and no case runs, so
        // the name and these fields stay untouched.
        switch(mAddressTypeRadioGroup.getCheckedRadioButtonId())
        {
            case R.id.homeRadioButton:
                String buzzerText = mBuzzerField.getText().toString();
                String floorText = mHomeFloorField.getText().toString();
                if(!StringUtil.isNullOrEmpty(buzzerText))
                {
                    address.setBuzzerCode(buzzerText);
                }
                if(!StringUtil.isNullOrEmpty(floorText))
                {
                    address.setFloorNumber(floorText);
                }

                address.setAddressName("home"); // TODO: We should localize this
                break;
            case R.id.workRadioButton:
                String companyText = mCompanyField.getText().toString();
                String companyFloorText = mCompanyFloorField.getText().toString();
                if(!StringUtil.isNullOrEmpty(companyText))
                {
                    address.setCompanyName(companyText);
                }
                if(!StringUtil.isNullOrEmpty(companyFloorText))
                {
                    address.setFloorNumber(companyFloorText);
                }

                address.setAddressName("work"); // We should localize this
                break;
            case R.id.customRadioButton:
                String labelText = mLabelField.getText().toString();
                if(!StringUtil.isNullOrEmpty(labelText))
                {
                    address.setAddressName(labelText);
                }
                break;
        }

        String deliveryInstructions = gatherInstructions();
        address.setDeliveryInstructions(deliveryInstructions);

        address.setCutlery(mCutleryCheckBox.isChecked());

        String parkingInstructions = mParkingInstructionsEditText.getText().toString();
        // Empty text or the placeholder is saved as an empty string.
        parkingInstructions = StringUtil.isNullOrEmpty(parkingInstructions) || sDefaultParkingText.equals(parkingInstructions) ? "" : parkingInstructions;
        address.setParkingInstructions(parkingInstructions);

        // Any id other than the text button, including the case where none is checked, saves the
        // call value.
        switch(mContactPreferenceRadioGroup.getCheckedRadioButtonId())
        {
            case R.id.textRadioButton:
                address.setContactPreference(CONTACT_PREFERENCE_TEXT_SERVER_VALUE);
                break;
            default:
                address.setContactPreference(CONTACT_PREFERENCE_CALL_SERVER_VALUE);
                break;
        }

        // On success the returned object is posted as OnAddressUpdatedEvent before the hook runs;
        // on error the error's title and message are shown in a dialog.
        getSession().setAddress(address, new SimpleCallback()
        {
            @Override
            public void onSuccess(Object object)
            {
                mBus.post(new OnAddressUpdatedEvent((SprigAddress)object));
                EditAddressBaseModalFragment.this.hideProgressDialog();

                onAddressSuccessfullySaved();
            }

            @Override
            public void onError(SprigError error)
            {
                EditAddressBaseModalFragment.this.hideProgressDialog();
                showErrorDialog(EditAddressBaseModalFragment.this.getActivity(), error.getTitle(), error.getMessage());
            }
        });
    }

    private void initAboutFields()
    {
        // Used when the address type is fixed: the type choice is hidden and the transitions are
        // cleared so the chosen child appears without animation.
        mAddressTypeRadioGroup.setVisibility(View.GONE);
        mAboutFieldsViewAnimator.setVisibility(View.VISIBLE);
        mAboutFieldsViewAnimator.setInAnimation(null);
        mAboutFieldsViewAnimator.setOutAnimation(null);
    }

    protected void initHomeAboutFields()
    {
        initAboutFields();
        mAddressTypeRadioGroup.check(R.id.homeRadioButton);
        mAboutFieldsViewAnimator.setDisplayedChild(HOME_DISPLAY_CHILD);
    }

    protected void initWorkAboutFields()
    {
        initAboutFields();
        mAddressTypeRadioGroup.check(R.id.workRadioButton);
        mAboutFieldsViewAnimator.setDisplayedChild(WORK_DISPLAY_CHILD);
    }

    protected void initCustomAboutFields()
    {
        initAboutFields();
        mAddressTypeRadioGroup.check(R.id.customRadioButton);
        mAboutFieldsViewAnimator.setDisplayedChild(CUSTOM_DISPLAY_CHILD);
    }

    protected void initDeliveryInstructionsFields()
    {
        // Hides the about section and the address entry, leaving the rest of the form visible.
        mAboutSection.setVisibility(View.GONE);
        mAddressContainer.setVisibility(View.GONE);
    }

    protected void onAddressSuccessfullySaved()
    {
        // Subclasses can override this to act after a save; the default only announces the purpose
        // on mBus.
        mBus.post(new OnAddressSuccessfullyUpdatedEvent(getPurpose()));
    }

    private String gatherInstructions()
    {
        if(mDeliveryInstructionButtonsMap == null)
        {
            return "";
        }

        StringBuilder sb = new StringBuilder();
        // Checked option texts are joined with pipes in the map's iteration order, and the free
        // text follows when toggle 4 is on. Example: "Ring bell" checked plus free text "gate 5"
        // gives "Ring bell|gate 5".
        for(ToggleButton toggle : mDeliveryInstructionButtonsMap.values())
        {
            if(toggle.isChecked())
            {
                sb.append(toggle.getTextOn() + "|");
            }
        }

        if(mInstructionToggle4.isChecked())
        {
            sb.append(mDeliveryInstructionsEditText.getText().toString());
        }

        // Removes one trailing pipe, which remains when toggle 4 is off or its text is empty.
        if(sb.length() > 0 && sb.lastIndexOf("|") == sb.length() -1)
        {
            sb.deleteCharAt(sb.length() - 1);
        }

        return sb.toString();
    }

    protected SprigAddress getSelectedAddress()
    {
        return mSelectedAddress;
    }

    /**
     * Subclasses set up their variant here, for example through setSelectedAddress or one of the
     * init…AboutFields methods.
     */
    protected abstract void initViews();

    /**
     * Posted on mBus with the object returned by a successful save.
     */
    public static class OnAddressUpdatedEvent
    {
        private SprigAddress mSprigAddress;

        public OnAddressUpdatedEvent(SprigAddress address)
        {
            mSprigAddress = address;
        }

        public SprigAddress getSprigAddress()
        {
            return mSprigAddress;
        }
    }

    /**
     * Posted after a save with the fragment's purpose, so listeners can tell a checkout edit from
     * the others.
     */
    public static class OnAddressSuccessfullyUpdatedEvent
    {
        private EditAddressBaseModalFragment.AddressPurpose mPurpose;

        public OnAddressSuccessfullyUpdatedEvent(EditAddressBaseModalFragment.AddressPurpose purpose)
        {
            mPurpose = purpose;
        }

        public EditAddressBaseModalFragment.AddressPurpose getPurpose()
        {
            return mPurpose;
        }
    }

    public enum AddressPurpose
    {
        NONE, CHECKOUT;

        public static AddressPurpose getPurposeFromOrdinal(int ordinal)
        {
            // Only CHECKOUT's ordinal maps to CHECKOUT; every other value, including -1 for a
            // missing argument, gives NONE.
            return ordinal == CHECKOUT.ordinal() ? EditAddressBaseModalFragment.AddressPurpose.CHECKOUT :
                    EditAddressBaseModalFragment.AddressPurpose.NONE;
        }
    }
}

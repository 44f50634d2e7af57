/*
 * Holds the signed-in customer's state in one process-wide object. The auth token, names, email,
 * phone and assorted flags are read and written straight through SharedPrefs, while the Customer
 * and its sorted address lists live only in memory. Login, registration, Facebook sign-in and
 * subscription changes go through ApiClient and, on success, end in saveCustomer, which refreshes
 * both stores and posts CustomerUpdatedEvent on the injected Bus. logout resets the stored values
 * and the in-memory state. saveCustomer and the subscription calls rely on mBus, which App.inject
 * fills in the constructor.
 */
package com.brisavia.shared;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;

import com.brisavia.App;
import com.brisavia.entities.Customer;
import com.brisavia.entities.DeprecatedApiResponse;
import com.brisavia.entities.SprigAddress;
import com.brisavia.event.AttributionsManager;
import com.brisavia.network.ApiCallback;
import com.brisavia.network.ApiClient;
import com.brisavia.network.models.SubscriptionResponse;
import com.brisavia.shared.util.Log;
import com.brisavia.util.SharedPrefs;
import com.brisavia.util.SprigCrashReporting;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.Profile;
import com.facebook.login.LoginResult;
import com.sybelix.entities.SubscriptionStatus;
import com.sybelix.session.ISession;
import com.sybelix.session.SprigLocationObject;
import com.sybelix.util.StringUtil;
import com.squareup.otto.Bus;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import org.json.JSONException;
import org.json.JSONObject;

public class Session implements ISession {

  private static final String TAG = Session.class.getSimpleName();

  private static final int FULLSCREEN_RUSH_LIMIT = 1;
  /**
   * Used as a prefix joined with a meal id, so meal 12 is stored under "meal_reminder12".
   */
  private static final String MEAL_REMINDER = "meal_reminder";
  private static final String SEEN_RUSH_MODE_COUNT = "seen_rush_mode_count";
  private static final String HAS_SEEN_ONBOARDING = "has_seen_onboarding";
  private static final String LAST_VIEWED_ANNOUNCEMENT_ID = "last_viewed_announcement_id";
  private static final String AUTHENTICATION_TOKEN_KEY = "authentication_token";
  private static final String EMAIL_KEY = "email";
  private static final String FIRST_NAME_KEY = "first_name";
  private static final String LAST_NAME_KEY = "last_name";
  private static final String PHONE_NUMBER_KEY = "phone_number";

  private static final String FORCED_OPEN_MODE = "forced_open_mode";
  private static final String FORCED_CLOSE_MODE = "forced_closed_mode";
  private static final String FORCED_NO_PHOTOS = "forced_no_photos";

  private static final String SEEN_FIRST_ORDER_DIALOG_KEY = "seen_first_order_dialog";
  private static final String SHOULD_SHOW_ADDRESS_SUGGESTION = "show_address_suggestion";
  private static final String SHOULD_REFRESH_MENU = "should_refresh_menu";

  private static final String DELIVERY_ADDRESS_KEY = "address1";
  private static final String DELIVERY_ADDRESS_KEY_VERSION = "1";

  /**
   * Created eagerly, so the constructor and its App.inject call run when the Session class is
   * first initialized.
   */
  private static final Session sSession = new Session();

  /**
   * Package-visible so the inject adapter can assign it; App.inject in the constructor fills it.
   */
  @Inject Bus mBus;

  /**
   * Kept only in memory; it is null until saveCustomer runs and again after logout.
   */
  private Customer mCustomer;

  private SprigAddress mCurrentAddress;
  private SprigAddress mHomeAddress;
  private SprigAddress mWorkAddress;
  /**
   * Home first, then work, then named custom addresses; it stays null when the customer has no
   * addresses at all.
   */
  private List<SprigAddress> mExistingAddresses;
  private List<SprigAddress> mCustomAddresses;
  /**
   * Every address of the customer in the order the server sent them, whatever its kind.
   */
  private List<SprigAddress> mRecentAddresses;

  private FacebookAuthManager mFacebookAuthManager;

  private Session() {
    App.inject(this);
    mFacebookAuthManager = new FacebookAuthManager();
  }

  public static Session getInstance() {
    return sSession;
  }

  /**
   * Only the stored token is checked, not mCustomer, so this can be true while getCustomer() still
   * returns null until saveCustomer runs again.
   */
  public boolean isActiveSessionExists() {
    return !TextUtils.isEmpty(getAuthToken());
  }

  public String getAuthToken() {
    return SharedPrefs.getStringPref(AUTHENTICATION_TOKEN_KEY);
  }

  public boolean hasSeenOnboarding() {
    return SharedPrefs.getBooleanPref(HAS_SEEN_ONBOARDING);
  }

  public String getEmail() {
    return SharedPrefs.getStringPref(EMAIL_KEY);
  }

  /**
   * Guards against a missing customer but expects getCreditCards() to return a list, not null.
   */
  public boolean hasPaymentInfo() {
    return getCustomer() != null && !getCustomer().getCreditCards().isEmpty();
  }

  public String getFirstName() {
    return SharedPrefs.getStringPref(FIRST_NAME_KEY);
  }

  public String getLastName() {
    return SharedPrefs.getStringPref(LAST_NAME_KEY);
  }

  @Override
  public String getCustomerId() {
    Customer customer = getCustomer();
    return customer != null ? customer.getId() : null;
  }

  /**
   * Builds a new location object from the current address's latitude, longitude and city id on
   * each call; null when no address is current.
   */
  @Override
  public SprigLocationObject getDeliveryLocation() {
    return getCurrentAddress() == null ? null : new SprigLocationObject(getCurrentAddress().getLatitude(),
        getCurrentAddress().getLongitude(), getCurrentAddress().getCityId());
  }

  public Customer getCustomer() {
    return mCustomer;
  }

  public String getPhoneNumber() {
    return SharedPrefs.getStringPref(PHONE_NUMBER_KEY);
  }

  /**
   * customer and its first name must be non-null, since both are dereferenced; a null last name is
   * stored as "". The crash-report name uses the untrimmed values, so a null last name shows there
   * as "Ann null".
   */
  public void saveCustomer(Customer customer) {
    mCustomer = customer;

    SprigCrashReporting.setUser(mCustomer.getId(), mCustomer.getEmail(),
        mCustomer.getFirstName() + " " + mCustomer.getLastName());

    AttributionsManager.getInstance().setUserAttributes(mCustomer.getFirstName(), mCustomer.getLastName(), mCustomer.getPhoneNumber(), mCustomer.getEmail());

    setAuthToken(customer.getAuthenticationToken());
    setEmail(customer.getEmail());
    setFirstName(customer.getFirstName().trim());
    setLastName(customer.getLastName() == null ? "" : customer.getLastName().trim());
    setPhoneNumber(customer.getPhoneNumber());
    // A customer who has logged in is treated as past onboarding.
    setHasSeenOnboarding(true);

    final List<SprigAddress> addresses = customer.getSprigAddresses();

    // The lists and single addresses are reset before sorting, so nothing from a previous customer
    // remains. With no addresses, recent and custom end up as empty lists while existing stays
    // null.
    mRecentAddresses = new ArrayList<>(addresses.size());
    mCustomAddresses = new ArrayList<>(10);

    mHomeAddress = null;
    mWorkAddress = null;
    mCurrentAddress = null;
    mExistingAddresses = null;

    if(!addresses.isEmpty()) {
      // Each address goes into at most one of home, work or custom; a later home or work address
      // replaces an earlier one, and an unnamed one that is neither appears only in the recent
      // list. For [home, "Gym", unnamed current] the result is home set, custom [Gym], current the
      // unnamed one, recent all three, existing [home, Gym].
      for (SprigAddress address : addresses) {
        if(address.isHomeAddress()) {
          mHomeAddress = address;
        } else if(address.isWorkAddress()) {
          mWorkAddress = address;
        } else if(!StringUtil.isNullOrEmpty(address.getAddressName())) {
          mCustomAddresses.add(address);
        }

        // Being current is checked apart from the kind, and the last current address in the list
        // wins.
        if(address.isCurrent()) {
          mCurrentAddress = address;
        }

        mRecentAddresses.add(address);
      }

      // Two extra slots of capacity for the home and work addresses.
      mExistingAddresses = new ArrayList<>(mCustomAddresses.size() + 2);

      if(mHomeAddress != null) {
        mExistingAddresses.add(mHomeAddress);
      }

      if(mWorkAddress != null) {
        mExistingAddresses.add(mWorkAddress);
      }

      mExistingAddresses.addAll(mCustomAddresses);
    }

    // Posted only after every field is updated, so subscribers read the new customer and lists.
    mBus.post(new CustomerUpdatedEvent());
  }

  public SprigAddress getAddress() {
    return getCurrentAddress();
  }

  /**
   * mealId is ignored; every meal shares the current address.
   */
  public SprigAddress getAddress(int mealId) {
    return getCurrentAddress();
  }

  /**
   * Fills only blank city id, city and state, and leaves values that are already set.
   */
  private void populateDefaultCityAttributes(SprigAddress address) {
    if (StringUtil.isNullOrEmpty(address.getCityId())) {
      address.setCityId("sf");
    }
    if (StringUtil.isNullOrEmpty(address.getAddressCity())) {
      address.setAddressCity("San Francisco");
    }
    if (StringUtil.isNullOrEmpty(address.getAddressState())) {
      address.setAddressState("CA");
    }
  }

  public void setShouldShowAddressSuggestion(boolean shouldShow) {
    SharedPrefs.setBooleanPref(SHOULD_SHOW_ADDRESS_SUGGESTION, shouldShow);
  }

  public boolean getShouldShowAddressSuggestion() {
    // Defaults to true when the flag has never been stored.
    return SharedPrefs.getBooleanPref(SHOULD_SHOW_ADDRESS_SUGGESTION, true);
  }

  public void setHasSeenOnboarding(boolean hasSeenOnboarding) {
    SharedPrefs.setBooleanPref(HAS_SEEN_ONBOARDING, hasSeenOnboarding);
  }
  
  /**
   * Takes an id of 0 to mean the address is not yet on the server and creates it, clearing cutlery
   * first; otherwise it marks the address confirmed and updates it. These changes are made on the
   * caller's object before the request and stay even if the request fails. onSuccess receives that
   * same local object, not the server's copy, and the Session's address fields are not updated
   * here.
   */
  public void setAddress(final SprigAddress address, final SimpleCallback callback) {
    if(address.getId() == 0) {
      address.setCutlery(null);
      ApiClient.createDeliveryAddress(address, new ApiCallback<SprigAddress>() {
        @Override
        public void response(DeprecatedApiResponse<SprigAddress> response) {
          if (response.isSuccess()) {
            if (callback != null) {
              callback.onSuccess(address);
            }
          } else {
            if (callback != null) {
              callback.onError(new SprigError(response.getErrorTitle(), response.getErrorMessage()));
            }
          }
        }
      });
    } else {
      address.setConfirmed(true);
      ApiClient.updateDeliveryAddress(address.getId(), address, new ApiCallback<SprigAddress>() {
        @Override
        public void response(final DeprecatedApiResponse<SprigAddress> response) {
          if(response.isSuccess()) {
            if(callback != null) {
              callback.onSuccess(address);
            }
          } else {
            if(callback != null) {
              callback.onError(new SprigError(response.getErrorTitle(), response.getErrorMessage()));
            }
          }
        }
      });
    }
  }
  
  public void setHasSeenFirstOrderPopup(boolean hasSeen) {
    SharedPrefs.setBooleanPref(SEEN_FIRST_ORDER_DIALOG_KEY, hasSeen);
  }

  public void setEmail(String value) {
    SharedPrefs.setStringPref(EMAIL_KEY, value);
  }

  public void setFirstName(String value) {
    SharedPrefs.setStringPref(FIRST_NAME_KEY, value);
  }

  public void setLastName(String value) {
    SharedPrefs.setStringPref(LAST_NAME_KEY, value);
  }

  public void setPhoneNumber(String value) {
    SharedPrefs.setStringPref(PHONE_NUMBER_KEY, value);
  }

  public boolean hasSeenFirstOrderPopup() {
    return SharedPrefs.getBooleanPref(SEEN_FIRST_ORDER_DIALOG_KEY);
  }

  public boolean isForcedOpenMode() {
    return SharedPrefs.getBooleanPref(FORCED_OPEN_MODE);
  }

  public void setForcedOpenMode(boolean value) {
    SharedPrefs.setBooleanPref(FORCED_OPEN_MODE, value);
  }

  public boolean isForcedCloseMode() {
    return SharedPrefs.getBooleanPref(FORCED_CLOSE_MODE);
  }

  public void setForcedCloseMode(boolean value) {
    SharedPrefs.setBooleanPref(FORCED_CLOSE_MODE, value);
  }

  public boolean isForcedNoPhotos() {
    return SharedPrefs.getBooleanPref(FORCED_NO_PHOTOS);
  }

  public void setForcedNoPhotos(boolean value) {
    SharedPrefs.setBooleanPref(FORCED_NO_PHOTOS, value);
  }

  public List<SprigAddress> getRecentAddresses() {
    return mRecentAddresses;
  }

  public List<SprigAddress> getExistingAddresses() {
    return mExistingAddresses;
  }

  public List<SprigAddress> getCustomAddresses() {
    return mCustomAddresses;
  }

  /**
   * Leaves every address getter returning null rather than empty lists, unlike saveCustomer for a
   * customer with no addresses.
   */
  public void clearAddresses() {
    mRecentAddresses = null;
    mCurrentAddress = null;
    mWorkAddress = null;
    mHomeAddress = null;
    mCustomAddresses = null;
    mExistingAddresses = null;
    mRecentAddresses = null;
  }

  /**
   * On success the customer is saved before the caller's callback runs, so the callback already
   * sees the updated Session; attribution registration comes first and push registration comes
   * last. facebookLogin calls this with a null password and the Facebook token and user id.
   */
  public void register(final String firstName, final String lastName, final String email, final String password, final String fbAccessToken, final String fbUserId, final SimpleCallback<Customer> callback) {
    ApiCallback<Customer> apiCallback = new ApiCallback<Customer>() {
      @Override
      public void response(DeprecatedApiResponse<Customer> response) {
        if(response.isSuccess()) {
          Customer loggedInCustomer = response.getObject();
          saveCustomer(loggedInCustomer);
          AttributionsManager.getInstance().register();

          if(callback != null) {
            callback.onSuccess(loggedInCustomer);
          }

          App.getInstance().registerForPushNotifications();
        } else {
          if(callback != null) {
            callback.onError(new SprigError(response.getErrorTitle(), response.getErrorMessage()));
          }
        }
      }
    };

    ApiClient.register(firstName, lastName, email, password, fbAccessToken, fbUserId, apiCallback);
  }

  /**
   * Same order as register: save the customer, notify the caller, then register for push. There is
   * no attribution registration step.
   */
  public void login(final String email, final String password, final SimpleCallback<Customer> callback) {
    ApiCallback<Customer> apiCallback = new ApiCallback<Customer>() {
      @Override
      public void response(DeprecatedApiResponse<Customer> response) {
        if(response.isSuccess()) {
          Customer loggedInCustomer = response.getObject();
          saveCustomer(loggedInCustomer);

          if(callback != null) {
            callback.onSuccess(loggedInCustomer);
          }

          App.getInstance().registerForPushNotifications();
        } else {
          if(callback != null) {
            callback.onError(new SprigError(response.getErrorTitle(), response.getErrorMessage()));
          }
        }
      }
    };

    ApiClient.login(email, password, apiCallback);
  }

  /**
   * Chains four async steps: Facebook login through FacebookAuthManager, a check for the current
   * Profile, a Graph request for the email, then register with the Facebook token. Every outcome,
   * including failures to create the Sprig account, reaches the caller as a FacebookCallback
   * result.
   */
  public void facebookLogin(final Fragment fragment, final FacebookCallback<LoginResult> callback) {
    Log.debug(TAG, "Starting facebook auth");

    mFacebookAuthManager.login(fragment, new FacebookCallback<LoginResult>() {
      @Override
      public void onSuccess(final LoginResult loginResult) {
        Log.debug(TAG, "Successful facebook auth");

        Profile profile = Profile.getCurrentProfile();

        // Without a profile no first or last name is available, so the flow stops with an error.
        if(profile == null) {
          if(callback != null) {
            callback.onError(new FacebookException("Error authenticating with Facebook, please try again."));
          }
          return;
        }

        final String firstName = profile.getFirstName();
        final String lastName = profile.getLastName();
        final String accessToken = loginResult.getAccessToken().getToken();
        final String userId = loginResult.getAccessToken().getUserId();

        AttributionsManager.getInstance().setUserFacebookId(userId);

        Log.debug(TAG, "Start facebook graph request for email");

        GraphRequest request = GraphRequest.newMeRequest(
          loginResult.getAccessToken(),
          new GraphRequest.GraphJSONObjectCallback() {

            @Override
            public void onCompleted(JSONObject object, GraphResponse response) {
              try {
                // Reads from the response's JSON object, not the object parameter; getString
                // throws JSONException when the email field is absent, and the catch below handles
                // that.
                String email = response.getJSONObject().getString("email");

                // Registration runs only when a callback was passed.
                if(callback != null) {
                  Log.debug(TAG, "Start sprig registration after facebook auth");

                  Session.this.register(firstName, lastName, email, null, accessToken, userId, new SimpleCallback<Customer>() {
                    @Override
                    public void onSuccess(final Customer object) {
                      Log.debug(TAG, "Successful sprig registration after facebook auth");

                      callback.onSuccess(loginResult);
                    }

                    @Override
                    public void onError(SprigError error) {
                      Log.debug(TAG, "Error sprig registration after facebook auth");

                      callback.onError(new FacebookException("Error registering with Sprig"));
                    }
                  });
                }
              } catch (JSONException e) {
                Log.logException(TAG, "Error parsing json from facebook graph request", e);
                if(callback != null) {
                  callback.onError(new FacebookException("Couldn't obtain email address"));
                }
              }
            }
          });
        // Requesting only the email field keeps the Graph response limited to what registration
        // needs.
        Bundle parameters = new Bundle();
        parameters.putString("fields", "email");
        request.setParameters(parameters);
        request.executeAsync();
      }

      @Override
      public void onCancel() {
        Log.debug(TAG, "Cancelled facebook auth");

        if(callback != null) {
          callback.onCancel();
        }
      }

      @Override
      public void onError(FacebookException exception) {
        Log.debug(TAG, "Error facebook auth");

        if(callback != null) {
          callback.onError(exception);
        }
      }
    });
  }

  /**
   * Passes activity results on to the FacebookAuthManager used by facebookLogin.
   */
  public void onActivityResult(int requestCode, int resultCode, final Intent data) {
    mFacebookAuthManager.onActivityResult(requestCode, resultCode, data);
  }

  /**
   * The token is set to null, which makes isActiveSessionExists false, while the profile strings
   * are set to "". Push deregistration comes last, after local state is cleared.
   */
  public void logout() {
    setAuthToken(null);
    setHasSeenFirstOrderPopup(false);
    setFirstName("");
    setLastName("");
    setPhoneNumber("");
    clearCustomer();
    clearAddresses();
    clearMealReminders();
    setEmail("");
    App.getInstance().getPushNotificationsManager().deregister();
  }

  /**
   * Reads the value stored under the meal-specific key built from MEAL_REMINDER.
   */
  public long getMealReminder(int mealId) {
    return SharedPrefs.getLongPref(MEAL_REMINDER + mealId);
  }

  public void setMealReminder(int mealId, long milliseconds) {
    SharedPrefs.setLongPref(MEAL_REMINDER + mealId, milliseconds);
  }

  public void clearMealReminder(int mealId) {
    // Stores -1 rather than removing the key.
    setMealReminder(mealId, -1L);
  }

  private void clearCustomer() {
    mCustomer = null;
  }

  private void clearMealReminders() {
  }


  public int getLastViewedAnnouncementId() {
    return SharedPrefs.getIntPref(LAST_VIEWED_ANNOUNCEMENT_ID);
  }

  public void setLastViewedAnnouncementId(final int announcementId) {
    SharedPrefs.setIntPref(LAST_VIEWED_ANNOUNCEMENT_ID, announcementId);
  }

  /**
   * The customer embedded in the subscription response replaces the saved one before the callback
   * runs. SubscriptionChanged is posted after the callback, and the subscription event is reported
   * with the source "checkout".
   */
  public void subscribeToGo(final SimpleCallback<Customer> callback) {
    ApiCallback<SubscriptionResponse> apiCallback =  new ApiCallback<SubscriptionResponse>() {
      @Override
      public void response(DeprecatedApiResponse<SubscriptionResponse> response) {
        if(response.isSuccess()) {
          Customer subscribedCustomer = response.getObject().getCustomer();
          saveCustomer(subscribedCustomer);

          if(callback != null) {
            callback.onSuccess(subscribedCustomer);
          }
          mBus.post(new SubscriptionChanged());

          App.getInstance().getEventManager().reportMiscCreatedSubscription("checkout");

        } else {
          if(callback != null) {
            callback.onError(new SprigError(response.getErrorTitle(), response.getErrorMessage()));
          }
        }
      }
    };

    ApiClient.subscribe(apiCallback);
  }

  /**
   * Same flow as subscribeToGo, without reporting an event.
   */
  public void cancelGoSubscription(final SimpleCallback<Customer> callback) {
    ApiCallback<SubscriptionResponse> apiCallback = new ApiCallback<SubscriptionResponse>() {
      @Override
      public void response(DeprecatedApiResponse<SubscriptionResponse> response) {
        if(response.isSuccess()) {
          Customer subscribedCustomer = response.getObject().getCustomer();
          saveCustomer(subscribedCustomer);

          if(callback != null) {
            callback.onSuccess(subscribedCustomer);
          }
          mBus.post(new SubscriptionChanged());
        } else {
          if(callback != null) {
            callback.onError(new SprigError(response.getErrorTitle(), response.getErrorMessage()));
          }
        }
      }
    };

    ApiClient.cancelSubscription(apiCallback);
  }

  /**
   * With no customer loaded these report false, null and INACTIVE.
   */
  public boolean isGoSubscribed() {
    return mCustomer != null ? mCustomer.isSubscribed() : false;
  }

  public String getSubscriptionDate() {
    return mCustomer != null ? mCustomer.getSubscriptionDate() : null;
  }

  public SubscriptionStatus getSubscriptionStatus() {
    return mCustomer != null ? mCustomer.getSubscriptionStatus() : SubscriptionStatus.INACTIVE;
  }

  public SprigAddress getWorkAddress() {
    return mWorkAddress;
  }

  public SprigAddress getCurrentAddress() {
    return mCurrentAddress;
  }

  public SprigAddress getHomeAddress() {
    return mHomeAddress;
  }

  public void setAuthToken(String value) {
    SharedPrefs.setStringPref(AUTHENTICATION_TOKEN_KEY, value);
  }

  /**
   * These event types carry no data; subscribers read what they need from Session.
   */
  public static final class SubscribeToGoEvent {}
  public static final class SubscriptionChanged {}

  public static final class CustomerUpdatedEvent {}
}

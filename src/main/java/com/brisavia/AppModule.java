package com.brisavia;

import com.brisavia.adapters.AddonsAdapter;
import com.brisavia.adapters.AddonsUpsellAdapter;
import com.brisavia.adapters.SimpleAddonsAdapter;
import com.brisavia.data.DataModule;
import com.brisavia.entities.CartManager;
import com.brisavia.entities.PostOrderManager;
import com.brisavia.entities.SettingsProvider;
import com.brisavia.entities.SprigMenuProvider;
import com.brisavia.shared.LocationProvider;
import com.brisavia.shared.Session;
import com.brisavia.shared.widget.DiningTableRecyclerView;
import com.brisavia.shared.widget.TodaysMenuAdapter;
import com.brisavia.shared.widget.UpcomingMenuAdapter;
import com.brisavia.ui.activity.AuthActivity;
import com.brisavia.ui.activity.AuthSplashActivity;
import com.brisavia.ui.activity.DishDetailsActivity;
import com.brisavia.ui.activity.LaunchActivity;
import com.brisavia.ui.activity.MainActivity;
import com.brisavia.ui.activity.ModalActivity;
import com.brisavia.ui.activity.NavigationBackedActivity;
import com.brisavia.ui.fragment.AddonsUpsellModalFragment;
import com.brisavia.ui.fragment.AuthFragment;
import com.brisavia.ui.fragment.AuthSplashFragment;
import com.brisavia.ui.fragment.CheckoutModalFragment;
import com.brisavia.ui.fragment.CreateAddressModalFragment;
import com.brisavia.ui.fragment.CreditCardsModalFragment;
import com.brisavia.ui.fragment.DeliveryInstructionsModalFragment;
import com.brisavia.ui.fragment.DishDetailsFragment;
import com.brisavia.ui.fragment.EditCurrentAddressModalFragment;
import com.brisavia.ui.fragment.EditCustomAddressModalFragment;
import com.brisavia.ui.fragment.EditHomeAddressModalFragment;
import com.brisavia.ui.fragment.EditPaymentModalFragment;
import com.brisavia.ui.fragment.EditProfileFragment;
import com.brisavia.ui.fragment.EditWorkAddressModalFragment;
import com.brisavia.ui.fragment.ForgotPasswordFragment;
import com.brisavia.ui.fragment.GetStartedFragment;
import com.brisavia.ui.fragment.GiftCardCheckoutModalFragment;
import com.brisavia.ui.fragment.GiftCardsModalFragment;
import com.brisavia.ui.fragment.GoSubscriptionFragment;
import com.brisavia.ui.fragment.GoSubscriptionModalFragment;
import com.brisavia.ui.fragment.LocationPermissionFragment;
import com.brisavia.ui.fragment.ModalFragment;
import com.brisavia.ui.fragment.NewCustomerAddressModalFragment;
import com.brisavia.ui.fragment.NotificationsFragment;
import com.brisavia.ui.fragment.PCOFragment;
import com.brisavia.ui.fragment.PCOItemsModalFragment;
import com.brisavia.ui.fragment.PromoFragment;
import com.brisavia.ui.fragment.RatingFragment;
import com.brisavia.ui.fragment.ReferralFragment;
import com.brisavia.ui.fragment.RegisterFragment;
import com.brisavia.ui.fragment.ResetPasswordFragment;
import com.brisavia.ui.fragment.ServiceMapModalFragment;
import com.brisavia.ui.fragment.SigninFragment;
import com.brisavia.ui.fragment.SupportFragment;
import com.brisavia.ui.fragment.TodaysDishDetailsFragment;
import com.brisavia.ui.fragment.TodaysMenuFragment;
import com.brisavia.ui.fragment.UpcomingDishDetailsFragment;
import com.brisavia.ui.fragment.UpcomingMenusFragment;

import dagger.Module;

/**
 * The module of this application.
 */
@Module(
        includes = { 
            DataModule.class
        },
        injects = {
            AuthSplashActivity.class,
            LaunchActivity.class,
            SettingsProvider.class,
            ModalFragment.class,
            SupportFragment.class,
            GiftCardsModalFragment.class,
            GiftCardCheckoutModalFragment.class,
            GoSubscriptionFragment.class,
            GoSubscriptionModalFragment.class,
            CreditCardsModalFragment.class,
            CreateAddressModalFragment.class,
            EditCurrentAddressModalFragment.class,
            EditCustomAddressModalFragment.class,
            DeliveryInstructionsModalFragment.class,
            NewCustomerAddressModalFragment.class,
            EditPaymentModalFragment.class,
            EditHomeAddressModalFragment.class,
            EditWorkAddressModalFragment.class,
            SprigMenuProvider.class,
            RatingFragment.class,
            AuthSplashFragment.class,
            AuthFragment.class,
            GetStartedFragment.class,
            AuthActivity.class,
            SigninFragment.class,
            ModalActivity.class,
            ForgotPasswordFragment.class,
            ResetPasswordFragment.class,
            RegisterFragment.class,
            CheckoutModalFragment.class,
            PromoFragment.class,
            EditProfileFragment.class,
            NavigationBackedActivity.class,
            MainActivity.class,
            TodaysMenuFragment.class,
            NotificationsFragment.class,
            ServiceMapModalFragment.class,
            Session.class,
            LocationProvider.class,
            ReferralFragment.class,
            PCOFragment.class,
            PostOrderManager.class,
            LocationPermissionFragment.class,
            UpcomingMenusFragment.class,
            UpcomingMenuAdapter.class,
            DishDetailsFragment.class,
            TodaysDishDetailsFragment.class,
            UpcomingDishDetailsFragment.class,
            TodaysMenuAdapter.class,
            DiningTableRecyclerView.class,
            AddonsUpsellAdapter.class,
            AddonsUpsellModalFragment.class,
            CartManager.class,
            DishDetailsActivity.class,
            AddonsAdapter.class,
            SimpleAddonsAdapter.class,
            PCOItemsModalFragment.class
        }
)
public final class AppModule {}

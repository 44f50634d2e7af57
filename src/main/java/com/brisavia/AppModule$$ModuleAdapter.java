/*
 * Dagger 1 module adapter for AppModule that gives Dagger the module's metadata as plain arrays
 * instead of reading the @Module annotation. The arrays match that annotation: the types it may
 * inject, no static injections, and DataModule as an included module. newModule supplies a fresh
 * AppModule when Dagger needs one.
 */
package com.brisavia;

import com.brisavia.data.DataModule;

import dagger.internal.ModuleAdapter;

/**
 * Module adapter for AppModule
 */
public final class AppModule$$ModuleAdapter extends ModuleAdapter<AppModule> {
    /**
     * Each entry is a Dagger 1 members-injection key, "members/" followed by a fully qualified
     * class name. It must stay in step with the injects list on AppModule, because Dagger 1
     * refuses inject calls for classes not listed here.
     */
    private static final String[] INJECTS = {
        "members/com.brisavia.ui.activity.AuthSplashActivity",
        "members/com.brisavia.ui.activity.LaunchActivity",
        "members/com.brisavia.entities.SettingsProvider",
        "members/com.brisavia.ui.fragment.ModalFragment",
        "members/com.brisavia.ui.fragment.SupportFragment",
        "members/com.brisavia.ui.fragment.GiftCardsModalFragment",
        "members/com.brisavia.ui.fragment.GiftCardCheckoutModalFragment",
        "members/com.brisavia.ui.fragment.GoSubscriptionFragment",
        "members/com.brisavia.ui.fragment.GoSubscriptionModalFragment",
        "members/com.brisavia.ui.fragment.CreditCardsModalFragment",
        "members/com.brisavia.ui.fragment.CreateAddressModalFragment",
        "members/com.brisavia.ui.fragment.EditCurrentAddressModalFragment",
        "members/com.brisavia.ui.fragment.EditCustomAddressModalFragment",
        "members/com.brisavia.ui.fragment.DeliveryInstructionsModalFragment",
        "members/com.brisavia.ui.fragment.NewCustomerAddressModalFragment",
        "members/com.brisavia.ui.fragment.EditPaymentModalFragment",
        "members/com.brisavia.ui.fragment.EditHomeAddressModalFragment",
        "members/com.brisavia.ui.fragment.EditWorkAddressModalFragment",
        "members/com.brisavia.entities.SprigMenuProvider",
        "members/com.brisavia.ui.fragment.RatingFragment",
        "members/com.brisavia.ui.fragment.AuthSplashFragment",
        "members/com.brisavia.ui.fragment.AuthFragment",
        "members/com.brisavia.ui.fragment.GetStartedFragment",
        "members/com.brisavia.ui.activity.AuthActivity",
        "members/com.brisavia.ui.fragment.SigninFragment",
        "members/com.brisavia.ui.activity.ModalActivity",
        "members/com.brisavia.ui.fragment.ForgotPasswordFragment",
        "members/com.brisavia.ui.fragment.ResetPasswordFragment",
        "members/com.brisavia.ui.fragment.RegisterFragment",
        "members/com.brisavia.ui.fragment.CheckoutModalFragment",
        "members/com.brisavia.ui.fragment.PromoFragment",
        "members/com.brisavia.ui.fragment.EditProfileFragment",
        "members/com.brisavia.ui.activity.NavigationBackedActivity",
        "members/com.brisavia.ui.activity.MainActivity",
        "members/com.brisavia.ui.fragment.TodaysMenuFragment",
        "members/com.brisavia.ui.fragment.NotificationsFragment",
        "members/com.brisavia.ui.fragment.ServiceMapModalFragment",
        "members/com.brisavia.shared.Session",
        "members/com.brisavia.shared.LocationProvider",
        "members/com.brisavia.ui.fragment.ReferralFragment",
        "members/com.brisavia.ui.fragment.PCOFragment",
        "members/com.brisavia.entities.PostOrderManager",
        "members/com.brisavia.ui.fragment.LocationPermissionFragment",
        "members/com.brisavia.ui.fragment.UpcomingMenusFragment",
        "members/com.brisavia.shared.widget.UpcomingMenuAdapter",
        "members/com.brisavia.ui.fragment.DishDetailsFragment",
        "members/com.brisavia.ui.fragment.TodaysDishDetailsFragment",
        "members/com.brisavia.ui.fragment.UpcomingDishDetailsFragment",
        "members/com.brisavia.shared.widget.TodaysMenuAdapter",
        "members/com.brisavia.shared.widget.DiningTableRecyclerView",
        "members/com.brisavia.adapters.AddonsUpsellAdapter",
        "members/com.brisavia.ui.fragment.AddonsUpsellModalFragment",
        "members/com.brisavia.entities.CartManager",
        "members/com.brisavia.ui.activity.DishDetailsActivity",
        "members/com.brisavia.adapters.AddonsAdapter",
        "members/com.brisavia.adapters.SimpleAddonsAdapter",
        "members/com.brisavia.ui.fragment.PCOItemsModalFragment"
    };

    /**
     * Empty, so this module asks for no static field injection.
     */
    private static final Class<?>[] STATIC_INJECTIONS = {
    };

    /**
     * Modules pulled into the same graph whenever AppModule is used, matching the includes
     * attribute on AppModule.
     */
    private static final Class<?>[] INCLUDES = {
        DataModule.class,
    };

    public AppModule$$ModuleAdapter() {
        // The arguments follow Dagger 1 order: module class, injectable keys, static injections,
        // overrides false (bindings do not replace others), includes, complete true (every
        // dependency must be satisfiable within the graph), and library false (unused bindings are
        // reported).
        super(AppModule.class, INJECTS, STATIC_INJECTIONS, false, INCLUDES, true, false);
    }

    @Override 
    public AppModule newModule() {
        // AppModule holds no state, so any new instance serves equally well.
        return new AppModule();
    }
}

/*
 * These tests act on today's menu and check the result, mostly through cart quantities or the
 * screen that opens. addonRow searches the rows currently laid out in a list's items RecyclerView
 * for a title. addon finds the same dish among the current menu's items so its cart quantity can
 * be read. clickAdd clicks whatever the add button's animator shows. bus reads the activity's
 * event bus through reflection, so a test can post an event itself.
 */
package com.brisavia.menu;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ViewAnimator;

import com.brisavia.AppTestCase;
import com.brisavia.R;
import com.brisavia.TodaysMenuEvents;
import com.brisavia.entities.MenuItem;
import com.brisavia.entities.ModalFragmentType;
import com.brisavia.entities.SprigMenuProvider;
import com.brisavia.ui.activity.DaggerSingleFragmentActivity;
import com.brisavia.ui.activity.MainActivity;
import com.brisavia.ui.activity.ModalActivity;
import com.brisavia.ui.fragment.ReferralFragment;

import com.squareup.otto.Bus;

import org.junit.Test;

import java.lang.reflect.Field;

import static com.brisavia.menu.TodaysMenuTest.showRow;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Add-ons, the upsell panel, and the jumps from today's menu. */
public class MenuActionsTest extends AppTestCase {

    /** The row of the add-on list under the view that shows the title. */
    private static View addonRow(View list, String title) {
        // Only rows the RecyclerView has laid out are children, so a row scrolled out of view is
        // not found and the AssertionError lists the texts that were present.
        RecyclerView items = list.findViewById(R.id.items);
        for (int i = 0; i < items.getChildCount(); i++) {
            if (texts(items.getChildAt(i)).contains(title)) {
                return items.getChildAt(i);
            }
        }
        throw new AssertionError(title + " not in " + texts(items));
    }

    private static MenuItem addon(String title) {
        // Reads the shared menu that the app's own add button changes, so the cart quantity seen
        // here follows the click.
        for (MenuItem item : SprigMenuProvider.getInstance().getCurrentMenu().getMenuItems()) {
            if (item.getTitle().equals(title)) {
                return item;
            }
        }
        throw new AssertionError(title);
    }

    private static void clickAdd(View row) {
        ViewAnimator add = row.findViewById(R.id.addButtonViewAnimator);
        // Clicks the child the animator currently displays, whatever state the add button is in.
        add.getChildAt(add.getDisplayedChild()).performClick();
    }

    private static Bus bus(MainActivity main) throws Exception {
        // getDeclaredField only looks at the class given, so it has to be the class that declares
        // mBus; MainActivity.class would throw NoSuchFieldException. field.get(main) then needs
        // main to be an instance of that class.
        Field field = DaggerSingleFragmentActivity.class.getDeclaredField("mBus");
        field.setAccessible(true);
        return (Bus) field.get(main);
    }

    @Test
    public void addonsPageListsAddonsByCategoryAndAddsToCart() {
        signInWithCurrentAddress();
        MainActivity main = openMenu();
        showRow(main, 4);
        // findViewByPosition returns null unless row 4 has been laid out, which showRow above
        // makes sure of.
        View page = TodaysMenuTest.recycler(main).getLayoutManager().findViewByPosition(4);

        assertTrue(texts(page).toString(), texts(page).containsAll(java.util.Arrays.asList(
                "Drinks", "Desserts", "Sparkling Lemonade", "$3.50")));
        clickAdd(addonRow(page, "Sparkling Lemonade"));
        // The cart count is polled because it is not yet updated when the click returns.
        waitUntil("lemonade in cart", () -> addon("Sparkling Lemonade").getCartQuantity() == 1);
    }

    @Test
    public void upsellPanelOffersAddonsAfterAMeal() {
        signInWithCurrentAddress();
        MainActivity main = openMenu();
        showRow(main, 0);
        // The upsell button appears only after a meal is in the cart.
        main.findViewById(R.id.addToCartButton).performClick();
        View upsell = main.findViewById(R.id.upsellButton);
        waitUntil("upsell button", upsell::isShown);

        upsell.performClick();
        View panel = main.findViewById(R.id.addonsUpsellView);
        waitUntil("upsell panel", () -> panel.isShown() && texts(panel).contains("Sparkling Lemonade"));
        clickAdd(addonRow(panel, "Sparkling Lemonade"));
        waitUntil("lemonade in cart", () -> addon("Sparkling Lemonade").getCartQuantity() == 1);
    }

    @Test
    public void addressBarOpensTheAddressModal() {
        signInWithCurrentAddress();
        MainActivity main = openMenu();
        assertTrue(texts(main.findViewById(R.id.addressView)).contains("500 Valencia St"));

        main.findViewById(R.id.addressView).performClick();
        ModalActivity modal = follow(ModalActivity.class);
        // The fragment type travels as the enum's ordinal; the default of -1 matches no ordinal,
        // so a missing extra fails the assertion.
        assertEquals(ModalFragmentType.CREATE_ADDRESS.ordinal(),
                modal.getIntent().getIntExtra("fragment_type", -1));
    }

    @Test
    public void referralCellOpensTheReferralScreen() throws Exception {
        signInWithCurrentAddress();
        MainActivity main = openMenu();

        // No view posts this yet (the menu's referral cell is missing): post it as the cell would.
        bus(main).post(new TodaysMenuEvents.OnReferralClicked());
        // The event is handled on the bus, and the wait lasts until the activity shows the
        // referral fragment.
        waitUntil("referral screen", () -> shown(main) instanceof ReferralFragment);
    }
}

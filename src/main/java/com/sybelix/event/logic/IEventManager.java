/*
 * Gathers every event-reporter interface into one type, so a single implementation handles menu,
 * menu item, post-order, launch, alert, misc, onboarding, checkout, upcoming menu item, settings
 * and referral events. It also adds session handling, which starts a session and reads its id, and
 * methods that report or clear the events.
 */
package com.sybelix.event.logic;

import com.sybelix.event.reporter.IAlertEventReporter;
import com.sybelix.event.reporter.ICheckoutEventReporter;
import com.sybelix.event.reporter.ILaunchEventReporter;
import com.sybelix.event.reporter.IMenuEventReporter;
import com.sybelix.event.reporter.IMenuItemEventReporter;
import com.sybelix.event.reporter.IMiscEventReporter;
import com.sybelix.event.reporter.IOnboardingEventReporter;
import com.sybelix.event.reporter.IPostOrderEventReporter;
import com.sybelix.event.reporter.IReferralEventReporter;
import com.sybelix.event.reporter.ISettingsEventReporter;
import com.sybelix.event.reporter.IUpcomingMenuItemEventReporter;

public interface IEventManager extends IMenuEventReporter, IMenuItemEventReporter, IPostOrderEventReporter, ILaunchEventReporter, IAlertEventReporter, IMiscEventReporter, IOnboardingEventReporter, ICheckoutEventReporter, IUpcomingMenuItemEventReporter, ISettingsEventReporter, IReferralEventReporter {

    void initSession();

    String getSessionId();

    void reportEvents();

    void clearEvents();

}

/*
 * Edit-address modal for the work address: it preselects the session's stored work address, sets
 * up the work-specific fields, and maps the modal activity's done and back bus events onto the
 * base class's save and back handling.
 */
package com.brisavia.ui.fragment;

import com.brisavia.R;
import com.brisavia.entities.SprigAddress;
import com.brisavia.shared.Session;
import com.brisavia.ui.activity.ModalActivity;
import com.squareup.otto.Subscribe;

public class EditWorkAddressModalFragment extends EditAddressBaseModalFragment {

	@Override
	protected int getTitle() {
		return R.string.edit_address_work_title;
	}

	@Override
	protected void initViews() {
		Session session = Session.getInstance();

		SprigAddress workAddress = session.getWorkAddress();
		// With no stored work address, nothing is preselected.
		if (workAddress != null) {
			setSelectedAddress(workAddress);
		}

		initWorkAboutFields();
	}

	@Subscribe
	public void onDoneClicked(ModalActivity.OnDoneClickedEvent event) {
		onSaveClicked();
	}

	@Subscribe
	public void onBackPressedEvent(ModalActivity.OnBackPressedEvent event) {
		onBackPressed(event);
	}
}

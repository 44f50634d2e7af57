package com.brisavia.shared.widget;

import com.brisavia.entities.IDiningTableItem;

/**
 * Interface for defining common behavior that should be implemented by adapters being used
 * by {@link com.brisavia.shared.widget.IDiningTable}.
 */
public interface IDiningTableAdapter {

    /** @return an item in the Adapter based on the specified position */
    public IDiningTableItem getDiningTableItemAtPos(final int position);

}

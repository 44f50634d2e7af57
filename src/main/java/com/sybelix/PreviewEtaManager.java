package com.sybelix;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Map;

/**
 * Manages mapping from menu item to Eta.
 *
 * Constructor takes in the menu preview etas and the cart-based eta is
 * calculated from this.
 *
 */
public class PreviewEtaManager {
    /**
     * Keys are menu item ids as strings. Each value is an array of [start, end].
     */
    private JsonObject mPreviewEtas;
    private Eta mEmptyCartPreviewEta;

    /**
     * Ctor the preview ETA manager, sets the ETA to use when the cart is empty.
     *
     * This currently gets set the minimum of all preview etas.
     *
     * @param previewEtas The preview etas
     */
    public PreviewEtaManager(JsonObject previewEtas, String etaSeparator) {
        mPreviewEtas = previewEtas;

        // Picks the entry with the smallest start. The strict comparison keeps the first of equal
        // starts. An empty object leaves the default ETA null.
        int minTime = Integer.MAX_VALUE;
        for (Map.Entry<String, JsonElement> entry : mPreviewEtas.entrySet()) {
            JsonArray currentEta = entry.getValue().getAsJsonArray();

            int currentEtaStartTime = currentEta.get(0).getAsInt();

            if (currentEtaStartTime < minTime) {
                minTime = currentEtaStartTime;
                mEmptyCartPreviewEta  = new Eta(
                    currentEtaStartTime,
                    currentEta.get(1).getAsInt()
                );
            }
        }
    }

    /**
     * Creates the manager without an ETA separator.
     *
     * @param previewEtas The preview Etas.
     */
    public PreviewEtaManager(JsonObject previewEtas) {
        this(previewEtas, null);
    }

    /**
     * Get this preview ETA to use when the cart is empty.
     */
    public Eta getDefaultPreviewEta() {
        return mEmptyCartPreviewEta;
    }

    /**
     * Given a cart, get the corresponding ETA for it.
     *
     * @param cart (MenuItemId, menuItemqQuantity) Cart where key is the
     *     MenuItemId and the value is the that MenuItem's quantity.
     *
     * @return The ETA corresponding to the cart.
     */
    public Eta getCartBasedEta(Map<Integer, Integer> cart) {
        // Returns null when there are no previews. It also returns null when no item with positive
        // quantity has a preview.
        if (mPreviewEtas.entrySet().size() == 0) {
            return null;
        }

        int maxTime = Integer.MIN_VALUE;
        Eta eta = null;

        for (Map.Entry<Integer, Integer> entry : cart.entrySet()) {
            if (entry.getValue() <= 0) {
                continue;
            }

            // JSON keys are strings, so the integer id is converted before lookup.
            JsonElement etaElement = mPreviewEtas.get(Integer.toString(entry.getKey()));

            // etaElement is null when the menu item has no preview ETA.
            if (etaElement != null) {
                JsonArray currentEta = etaElement.getAsJsonArray();
                int currentEtaEndTime = currentEta.get(1).getAsInt();

                // The cart ETA follows the item that finishes last. On equal ends, the first item
                // seen wins.
                if (currentEtaEndTime > maxTime) {
                    maxTime = currentEtaEndTime;
                    eta  = new Eta(
                        currentEta.get(0).getAsInt(),
                        currentEtaEndTime
                    );
                }
            }
        }

        return eta;
    }
}

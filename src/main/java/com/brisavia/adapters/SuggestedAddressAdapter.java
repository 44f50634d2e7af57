/*
 * Shows place predictions for typed address text and refreshes them through a Filter.
 * performFiltering sends the text, together with a location, to ApiClient.getAddressSuggestions
 * and keeps only predictions whose description has at least three comma-separated parts.
 * publishResults swaps that list into the static mResultList and notifies the RecyclerView. Each
 * AddressHolder splits a description into a street line and a second line, and every row shares
 * one click listener that finds its holder through the view tag.
 */
package com.brisavia.adapters;

import android.content.Context;
import android.location.Location;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.brisavia.R;
import com.brisavia.entities.SprigAddress;
import com.brisavia.network.ApiClient;
import com.brisavia.shared.LocationProvider;
import com.brisavia.shared.Session;
import com.brisavia.shared.util.Log;
import com.sybelix.event.entities.GooglePlacePrediction;
import com.sybelix.event.entities.GooglePlaceSuggestionResponse;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class SuggestedAddressAdapter extends RecyclerView.Adapter<SuggestedAddressAdapter.AddressHolder> implements Filterable {
    /**
     * Tag for the debug log line written at the start of each query.
     */
    private static final String TAG = "PlaceAutocompleteAdapter";
    /**
     * Static, so every instance of this adapter shares one result list, and a filter run on one
     * instance changes what the others count and bind.
     */
    private static List<GooglePlacePrediction> mResultList = new ArrayList<>();

    private View.OnClickListener mOnClickListener;

    /**
     * Pairs a place id with its description; toString returns the description.
     */
    class PlaceAutocomplete {
        public CharSequence placeId;
        public CharSequence description;

        PlaceAutocomplete(CharSequence placeId, CharSequence description) {
            this.placeId = placeId;
            this.description = description;
        }

        @Override
        public String toString() {
            return description.toString();
        }
    }

    public SuggestedAddressAdapter(View.OnClickListener onClickListener) {
        mOnClickListener = onClickListener;
    }

    @Override
    public int getItemCount() {
        // mResultList can become null: when the API returns nothing for a non-null constraint,
        // publishResults stores the null values of an empty FilterResults.
        return mResultList == null ? 0 : mResultList.size();
    }

    @Override
    public AddressHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Context context = parent.getContext();
        LayoutInflater inflater = LayoutInflater.from(context);
        View addressView = inflater.inflate(R.layout.item_suggested_address, parent, false);

        return new AddressHolder(addressView, mOnClickListener);
    }

    @Override
    public void onBindViewHolder(AddressHolder holder, int position) {
        GooglePlacePrediction placePrediction = mResultList.get(position);
        holder.setItem(placePrediction);
    }


    @Override
    public Filter getFilter() {
        Filter filter = new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                // A fresh FilterResults has null values and a count of 0, which is what comes back
                // when the constraint is null or the query fails.
                FilterResults results = new FilterResults();
                // Skip the autocomplete query if no constraints are given.
                if (constraint != null) {
                    // Query the autocomplete API for the (constraint) search string.
                    List<GooglePlacePrediction> resultList = getAutocomplete(constraint);

                    if (resultList != null) {
                        // The API successfully returned results.
                        results.values = resultList;
                        results.count = resultList.size();
                    }
                }
                return results;
            }

            @Override
            @SuppressWarnings("unchecked")
            protected void publishResults(CharSequence constraint, FilterResults results) {
                // A null constraint leaves the previous list in place. A non-null one replaces it
                // even when the values are null.
                if (constraint != null && results != null) {
                    mResultList = (List<GooglePlacePrediction>) results.values;
                }
                if (results != null && results.count > 0) {
                    // The API returned at least one result, update the data.
                    notifyDataSetChanged();
                } else {
                    // The API did not return any results, invalidate the data set.
                    notifyDataSetChanged();
                }
            }
        };
        return filter;
    }


    private List<GooglePlacePrediction> getAutocomplete(CharSequence constraint) {
        Log.debug(TAG, "Starting autocomplete query for: " + constraint);

        // Location fallback order: the last known device location, then the session's saved
        // address, and otherwise a fixed coordinate pair.
        Location location = LocationProvider.getInstance().getLastLocation();

        if (location == null) {
            SprigAddress address = Session.getInstance().getAddress();

            if (address != null) {
                location = new Location("");
                location.setLatitude(address.getLatitude());
                location.setLongitude(address.getLongitude());
            } else {
                location = new Location("");
                location.setLatitude(37.7577);
                location.setLongitude(-122.4376);
            }
        }

        // A new ApiClient is made for each query. The call returns its response directly, and here
        // it runs inside performFiltering, which Filter runs on a worker thread.
        GooglePlaceSuggestionResponse response = new ApiClient().getAddressSuggestions(constraint.toString(),
                location.getLatitude(), location.getLongitude());

        if (response != null) {

            // Drop predictions whose description has fewer than three comma-separated parts.
            Iterator<GooglePlacePrediction> iter = response.mPredictions.iterator();

            while (iter.hasNext()) {
                GooglePlacePrediction prediction = iter.next();

                // setItem reads indices 0 to 2 of this split, so this check keeps it within
                // bounds. For example, "Main St, Springfield" splits into 2 parts and is removed,
                // while "500 Main St, Springfield, IL, USA" gives 4 parts and is kept. Trailing
                // empty parts are dropped by split, so "a,b," also gives 2 parts.
                String[] addressArr = prediction.description.split(",");
                if (addressArr.length < 3) {
                    iter.remove();
                    continue;
                }
            }

            // The filtered list is the response's own list, edited in place by the iterator.
            return response.mPredictions;
        }

        return null;
    }

    public static final class AddressHolder extends RecyclerView.ViewHolder {
        @InjectView(R.id.recent_address_text)
        TextView mAddress1;
        @InjectView(R.id.address2)
        TextView mAddress2;

        GooglePlacePrediction mGooglePlacePrediction;

        public AddressHolder(View itemView, View.OnClickListener onClickListener) {
            super(itemView);
            ButterKnife.inject(this, itemView);
            // The tag lets the shared click listener reach this holder from the tapped view and
            // call getAddress.
            itemView.setTag(this);
            itemView.setOnClickListener(onClickListener);
        }

        public void setItem(GooglePlacePrediction placePrediction) {
            String[] commaSeparatedDescription = placePrediction.description.split(",");

            mAddress1.setText(commaSeparatedDescription[0]);
            // The parts are not trimmed, and any part after the third is dropped. For example,
            // "500 Main St, Springfield, IL, USA" shows "500 Main St" and " Springfield,  IL".
            mAddress2.setText(commaSeparatedDescription[1] + ", " + commaSeparatedDescription[2]);

            mGooglePlacePrediction = placePrediction;
        }

        /**
         * Returns the prediction last bound by setItem, or null before the first bind.
         */
        public GooglePlacePrediction getAddress() {
            return mGooglePlacePrediction;
        }

    }
}

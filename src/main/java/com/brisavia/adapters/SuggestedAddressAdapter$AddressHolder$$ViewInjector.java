/*
 * Wires the two address text fields of a SuggestedAddressAdapter.AddressHolder to views found by
 * resource id. inject looks up each required view and casts it, naming the field in the failure
 * message if the id is absent. reset nulls both fields again.
 */
package com.brisavia.adapters;

import android.view.View;

import butterknife.ButterKnife;

import com.brisavia.R;

// Injector for SuggestedAddressAdapter$AddressHolder$$ViewInjector<T extends SuggestedAddressAdapter.AddressHolder>
public class SuggestedAddressAdapter$AddressHolder$$ViewInjector<T extends SuggestedAddressAdapter.AddressHolder> implements ButterKnife.Injector<T> {
    
      @Override 
  public void inject(ButterKnife.Finder finder, final T target, Object source) { 
      View view;
    
      view = (View) finder.findRequiredView(source, R.id.recent_address_text, "field 'mAddress1'"); 
        target.mAddress1 = finder.castView(view, R.id.recent_address_text, "field 'mAddress1'"); 
      
      view = (View) finder.findRequiredView(source, R.id.address2, "field 'mAddress2'"); 
        target.mAddress2 = finder.castView(view, R.id.address2, "field 'mAddress2'"); 
  } 

       @Override 
  public void reset(T target) { 
      target.mAddress1 = null; 
    target.mAddress2 = null; 
  } 
      
    }

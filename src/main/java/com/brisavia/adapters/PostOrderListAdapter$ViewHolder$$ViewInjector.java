/*
 * Wires the three view fields of a PostOrderListAdapter.ViewHolder to views looked up by resource
 * id, and clears them again. inject finds each required view in the source and casts it to the
 * field's type. If an id is absent, the quoted field name goes into the failure message. reset
 * sets the same three fields back to null, so the holder no longer refers to those views.
 */
package com.brisavia.adapters;

import android.view.View;

import butterknife.ButterKnife;

import com.brisavia.R;

// Injector for PostOrderListAdapter$ViewHolder$$ViewInjector<T extends PostOrderListAdapter.ViewHolder>
public class PostOrderListAdapter$ViewHolder$$ViewInjector<T extends PostOrderListAdapter.ViewHolder> implements ButterKnife.Injector<T> {
    
      @Override 
  public void inject(ButterKnife.Finder finder, final T target, Object source) { 
      View view;
    
      view = (View) finder.findRequiredView(source, R.id.TextView_order_title, "field 'mTxtViewOrderTitle'"); 
        target.mTxtViewOrderTitle = finder.castView(view, R.id.TextView_order_title, "field 'mTxtViewOrderTitle'"); 
      
      view = (View) finder.findRequiredView(source, R.id.dishImage, "field 'mDishImage'"); 
        target.mDishImage = finder.castView(view, R.id.dishImage, "field 'mDishImage'"); 
      
      view = (View) finder.findRequiredView(source, R.id.TextView_quantity, "field 'mQuantity'"); 
        target.mQuantity = finder.castView(view, R.id.TextView_quantity, "field 'mQuantity'"); 
  } 

       @Override 
  public void reset(T target) { 
      target.mTxtViewOrderTitle = null; 
    target.mDishImage = null; 
    target.mQuantity = null; 
  } 
      
    }

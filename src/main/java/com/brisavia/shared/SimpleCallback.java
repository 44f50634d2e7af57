/*
 * Two-outcome callback: a success value, or a SprigError.
 */
package com.brisavia.shared;

public interface SimpleCallback<T> {
  void onSuccess(T object);
  void onError(SprigError error);
}

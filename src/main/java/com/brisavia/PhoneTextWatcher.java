/*
 * Reformats an EditText's phone number as the user types: it strips parentheses, hyphens and
 * spaces, rebuilds the text in the "(555) 123-4567" style and moves the cursor to the end. Because
 * setText fires this watcher again, the isInAfterTextChanged flag turns that nested call into a
 * no-op.
 */
package com.brisavia;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

public class PhoneTextWatcher implements TextWatcher {

  private EditText mEditText;
  private boolean isInAfterTextChanged;

  public PhoneTextWatcher(EditText editText) {
    this.mEditText = editText;
  }

  public void beforeTextChanged(CharSequence s, int start, int count, int after) {
  }

  public void onTextChanged(CharSequence s, int start, int before, int count) {
  }

  public synchronized void afterTextChanged(Editable text) {
    if (!isInAfterTextChanged) {
      isInAfterTextChanged = true;
      String filteredPhone = text.toString()
          .replace("(", "")
          .replace(")", "")
          .replace("-","")
          .replace(" ","");
      mEditText.getSelectionEnd();
      // Past the limit, the last character of the raw text is dropped and the rest is kept as it
      // is, without reformatting.
      if (filteredPhone.length() > Globals.PHONE_CHAR_LIMIT) {
        String formattedPhone = text.toString().substring(0, text.toString().length() - 1);
        mEditText.setText(formattedPhone);
        mEditText.setSelection(formattedPhone.length());
        isInAfterTextChanged = false;
        return;
      }
      StringBuilder sb = new StringBuilder();
      // Traced: "5551" gives "(555) 1", "5551234" gives "(555) 123-4", and three or fewer
      // characters stay bare.
      if (filteredPhone.length() > 3){
        sb.append("(").append(filteredPhone.substring(0,3)).append(")").append(" ");
        if (filteredPhone.length() > 6){
          sb.append(filteredPhone.substring(3, 6)).append("-");
          sb.append(filteredPhone.substring(6));
        } else {
          sb.append(filteredPhone.substring(3));
        }
      } else {
        sb.append(filteredPhone);
      }

      mEditText.setText(sb.toString());
      if (sb.length() > 0) {
        mEditText.setSelection(sb.toString().length());
      }
      isInAfterTextChanged = false;
    }
  }
}

/*
 * Lists API error codes and parses one from a string, ignoring case.
 */
package com.sybelix.general.entities;

import com.sybelix.util.StringUtil;

import java.util.Locale;

public enum ErrorCode {
      CREDIT_CARD_ERROR;
      public static com.sybelix.general.entities.ErrorCode getErrorCodeFromString(String errorCodeStr) {
            if (StringUtil.isNullOrEmpty(errorCodeStr)) {
                  return null;
            } else {
                  // Upper-casing with Locale.ROOT lets "credit_card_error" match
                  // CREDIT_CARD_ERROR. A name with no matching constant makes valueOf throw
                  // IllegalArgumentException.
                  return com.sybelix.general.entities.ErrorCode.valueOf(errorCodeStr.toUpperCase(Locale.ROOT));
            }
      }
}

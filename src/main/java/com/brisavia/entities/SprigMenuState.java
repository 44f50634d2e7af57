/*
 * Three named states with no data or behaviour attached.
 */
package com.brisavia.entities;

public enum SprigMenuState {
    AVAILABLE, SOLD_OUT, MAKING_MORE
}

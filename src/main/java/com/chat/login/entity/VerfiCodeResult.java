/*
 * Holds a single int field, exist, documented below.
 */
package com.chat.login.entity;

public class VerfiCodeResult {
    /** 1 when the phone already has an account. */
    public int exist;
}

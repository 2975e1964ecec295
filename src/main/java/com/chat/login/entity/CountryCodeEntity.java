/*
 * Plain holder of a country's code, name and icon strings.
 */
package com.chat.login.entity;

public class CountryCodeEntity {
    public String code;
    public String name;
    public String icon;
}

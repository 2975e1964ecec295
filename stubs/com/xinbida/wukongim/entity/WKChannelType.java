/* Stand-in for the IM SDK (com.xinbida.wukongim): in memory, only the members the app calls. */
package com.xinbida.wukongim.entity;

public class WKChannelType {
    public static final byte PERSONAL = 1;
    public static final byte GROUP = 2;
}

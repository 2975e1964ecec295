/* Stand-in for the IM SDK (com.xinbida.wukongim): in memory, only the members the app calls. */
package com.xinbida.wukongim.entity;

/** Send options; the app sends with the defaults, so it holds none. */
public class WKSendOptions {
}

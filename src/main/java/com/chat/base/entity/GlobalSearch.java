/*
 * A missing messages key leaves the list null, not empty.
 */
package com.chat.base.entity;

import java.util.List;

public class GlobalSearch {
    public List<GlobalMessage> messages;
}

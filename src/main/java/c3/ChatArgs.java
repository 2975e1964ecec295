/*
 * Carries everything ChatRouter.openChat puts into the chat intent; every field is final and set
 * once by a constructor.
 */
package c3;

import android.content.Context;
import android.os.Bundle;

/** What opening a chat needs: the channel, the order sequence to show around, and intent options. */
public class ChatArgs {
    public final Context context;
    public final String channelId;
    public final byte channelType;
    public final long aroundOrderSeq;
    public final boolean isNewTask;
    /**
     * Copied into the intent first, so any keys here named channelId, channelType or
     * aroundOrderSeq are overwritten by the fields above.
     */
    public final Bundle extras;

    /**
     * Leaves extras null, which openChat skips.
     */
    public ChatArgs(Context context, String channelId, byte channelType, long aroundOrderSeq, boolean isNewTask) {
        this(context, channelId, channelType, aroundOrderSeq, isNewTask, null);
    }

    public ChatArgs(Context context, String channelId, byte channelType, long aroundOrderSeq, boolean isNewTask, Bundle extras) {
        this.context = context;
        this.channelId = channelId;
        this.channelType = channelType;
        this.aroundOrderSeq = aroundOrderSeq;
        this.isNewTask = isNewTask;
        this.extras = extras;
    }
}

/*
 * Turns ChatArgs into an intent for ChatActivity under the extra keys that activity reads, and
 * starts it from the given context.
 */
package o4;

import android.content.Intent;

import c3.ChatArgs;

import com.chat.uikit.chat.ChatActivity;

/** Opens the chat screen. */
public class ChatRouter {
    private static final ChatRouter INSTANCE = new ChatRouter();

    public static ChatRouter getInstance() {
        return INSTANCE;
    }

    public void openChat(ChatArgs args) {
        Intent intent = new Intent(args.context, ChatActivity.class);
        if (args.extras != null) {
            intent.putExtras(args.extras);
        }
        intent.putExtra("channelId", args.channelId);
        intent.putExtra("channelType", args.channelType);
        intent.putExtra("aroundOrderSeq", args.aroundOrderSeq);
        // Starting an activity from a context that is not an activity needs
        // FLAG_ACTIVITY_NEW_TASK, which isNewTask adds.
        if (args.isNewTask) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        args.context.startActivity(intent);
    }
}

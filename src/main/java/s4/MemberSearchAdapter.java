/*
 * Binds one member's search results into rows. Every row shows the same name and avatar given at
 * construction, beside the text content of that row's message.
 */
package s4;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.chat.base.entity.GlobalMessage;
import com.chat.base.ui.components.AvatarView;
import com.chat.uikit.R;
import com.xinbida.wukongim.entity.WKChannelType;

/** One member's messages: the member's name and avatar beside each message's text. */
public class MemberSearchAdapter extends BaseQuickAdapter<GlobalMessage, BaseViewHolder> {
    private final String name;
    private final String avatar;

    public MemberSearchAdapter(String name, String avatar) {
        super(R.layout.item_member_search);
        this.name = name;
        this.avatar = avatar;
    }

    @Override
    protected void convert(BaseViewHolder holder, GlobalMessage item) {
        holder.setText(R.id.name_tv, name);
        // A message with no payload shows empty text rather than failing on the content lookup.
        holder.setText(R.id.content_tv, item.payload == null ? "" : item.payload.getString("content"));
        AvatarView avatarView = holder.getView(R.id.avatar_view);
        // With no avatar given, whether null or empty, the sender's uid is passed instead for a
        // personal channel, so every row still has an avatar source.
        avatarView.showAvatar(avatar == null || avatar.isEmpty() ? item.from_uid : avatar, WKChannelType.PERSONAL);
    }
}

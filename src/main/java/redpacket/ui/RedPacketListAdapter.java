/*
 * Displays RedPacketRecord rows in a RecyclerView: onCreateViewHolder inflates item_red_packet,
 * and onBindViewHolder casts the holder and passes the record and current displayMode to
 * RedPacketItemViewHolder.bind, which fills title, amount, avatar and time. setData and
 * setDisplayMode both refresh every row, since the title depends on the mode. Items start as an
 * empty list so counting works before data arrives.
 */
package redpacket.ui;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.chat.base.ui.components.AvatarView;
import com.chat.uikit.enity.RedPacketRecord;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import res.IdRes;
import res.LayoutRes;

public class RedPacketListAdapter extends RecyclerView.Adapter {
    private List<RedPacketRecord> items = new ArrayList<>();
    /**
     * Mode 0 titles each row with the sender name and type; any other value shows the type alone.
     */
    private int displayMode = 0;


    public void bindItem( @NonNull RedPacketItemViewHolder holder, int position) {
        RedPacketRecord item = items.get(position);
        holder.bind(item, displayMode);
    }

    @NonNull
    @Override
    public RedPacketItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(LayoutRes.item_red_packet, parent, false);
        return new RedPacketItemViewHolder(view);
    }

    public void setDisplayMode(int mode) {
        this.displayMode = mode;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only ever creates RedPacketItemViewHolder.
        bindItem((RedPacketItemViewHolder) holder, position);
    }

    public void setData(List<RedPacketRecord> data) {
        // Keeps the caller's list itself rather than a copy, so later changes to that list appear
        // at the next notify.
        this.items = data;
        notifyDataSetChanged();
    }

    static class RedPacketItemViewHolder extends RecyclerView.ViewHolder {
        AvatarView avatar;
        TextView titleView;
        TextView amountView;
        TextView timeView;

        RedPacketItemViewHolder(View itemView) {
            super(itemView);
            avatar = itemView.findViewById(IdRes.avatar_view);
            titleView = itemView.findViewById(IdRes.title_tv);
            amountView = itemView.findViewById(IdRes.amount_tv);
            timeView = itemView.findViewById(IdRes.time_tv);
        }

        public void bind(RedPacketRecord item, int mode) {
            // 设置标题
            String typeDesc = item.type == 1 ? "普通红包" : "拼手气红包";
            // Type 1 maps to 普通红包 and anything else to 拼手气红包; for example user X with type 1 in
            // mode 0 gives X的普通红包, and type 2 in mode 1 gives just 拼手气红包.
            if (mode == 0) {
                // 显示"用户名的红包类型"
                String title = String.format("%s的%s", item.user_name, typeDesc);
                titleView.setText(title);
            } else {
                // 只显示红包类型
                titleView.setText(typeDesc);
            }

            // 设置金额（确保显示为 x.xx 元格式）
            amountView.setText(String.format("%.2f元", item.amount));

            // 设置头像（根据用户ID加载头像）
            if (item.user_id != null && !item.user_id.isEmpty()) {
                // Visibility is set back here because the else branch may have hidden this view
                // while it showed an earlier row.
                avatar.setVisibility(View.VISIBLE);
                avatar.setSize(50f);
                avatar.showAvatar(item.user_id, (byte) 0x01);
            } else {
                // A reused row would otherwise keep the previous record's avatar.
                avatar.setVisibility(View.INVISIBLE);
            }

            // 设置时间（格式化）
            try {
                // Input must match yyyy-MM-dd HH:mm:ss; the output keeps only month, day, hour and
                // minute.
                SimpleDateFormat sdfIn = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                SimpleDateFormat sdfOut = new SimpleDateFormat("MM-dd HH:mm");
                Date date = sdfIn.parse(item.created_at);
                timeView.setText(sdfOut.format(date));
            } catch (ParseException e) {
                // A created_at that does not match the input pattern is shown as received.
                timeView.setText(item.created_at);
            }
        }
    }
}

/*
 * Shows RedPacketRecord rows in a RecyclerView: onCreateViewHolder inflates item_red_packet_record
 * into a RecordViewHolder that caches the avatar, name, amount and time views, and bindItem fills
 * them from the record at that position. The list is taken once in the constructor and held by
 * reference, and a null list counts as zero rows.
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
import java.util.Date;
import java.util.List;

import res.IdRes;
import res.LayoutRes;

public class RedPacketRecordAdapter extends RecyclerView.Adapter{
    private List<RedPacketRecord> records;
    public RedPacketRecordAdapter( List<RedPacketRecord> records ) {
        this.records = records;
    }

    public void bindItem(@NonNull RecordViewHolder holder, int position) {
        RedPacketRecord record = records.get(position);

        // 设置头像（根据用户ID加载头像）
        if (record.user_id != null && !record.user_id.isEmpty()) {
            // Made visible again since a recycled holder may still be hidden from an earlier
            // record without a user_id.
            holder.avatar.setVisibility(View.VISIBLE);
            holder.avatar.setSize(50f);
            holder.avatar.showAvatar(record.user_id, (byte) 0x01);
        } else {
            // A reused row would otherwise keep the previous record's avatar.
            holder.avatar.setVisibility(View.INVISIBLE);
        }

        // 设置用户名
        holder.nameView.setText(record.user_name);

        // 设置金额
        holder.amountView.setText(String.format("%.2f元", record.amount));

        // 设置时间（格式化）
        try {
            // Parsing needs yyyy-MM-dd HH:mm:ss; the shown form drops the year and seconds.
            SimpleDateFormat sdfIn = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            SimpleDateFormat sdfOut = new SimpleDateFormat("MM-dd HH:mm");
            Date date = sdfIn.parse(record.created_at);
            holder.timeView.setText(sdfOut.format(date));
        } catch (ParseException e) {
            // Falls back to the raw created_at when it does not fit that pattern.
            holder.timeView.setText(record.created_at);
        }
    }

    @NonNull
    @Override
    public RecordViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(LayoutRes.item_red_packet_record, parent, false);

        return new RecordViewHolder(view);
    }

    @Override
    public int getItemCount() {
        // A null list reports 0 rows, so bindItem is never called against it.
        return records != null ? records.size() : 0;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only creates RecordViewHolder.
        bindItem((RecordViewHolder) holder, position);
    }


    static class RecordViewHolder extends RecyclerView.ViewHolder {
        AvatarView avatar;
        TextView nameView;
        TextView amountView;
        TextView timeView;

        RecordViewHolder(View itemView) {
            super(itemView);
            avatar = itemView.findViewById(IdRes.avatar_view);
            nameView = itemView.findViewById(IdRes.name_tv);
            amountView = itemView.findViewById(IdRes.amount_tv);
            timeView = itemView.findViewById(IdRes.time_tv);
        }
    }
}

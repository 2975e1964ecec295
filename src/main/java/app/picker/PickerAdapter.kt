/*
 * Shows a list of icon-resource and title pairs as RecyclerView rows, inflating one row layout per
 * holder and filling its icon and label. A wrap-content flag, set before binding, shrinks each
 * label to its text with side padding. Tapping a row passes its bound position to the registered
 * callback.
 */
package app.picker

import android.content.Context
import android.util.Pair
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import res.IdRes
import res.LayoutRes
import utils.DimenUtils

class PickerAdapter(
    private val context: Context,
    private val items: List<Pair<Int, String>>?
) : RecyclerView.Adapter<PickerAdapter.ItemHolder>() {

    private var wrapContent = false

    private var listener: OnItemClickListener? = null

    interface OnItemClickListener { fun onClick(position: Int) }

    fun setWrapContent(value: Boolean) { wrapContent = value }

    fun setListener(l: OnItemClickListener?) { listener = l }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemHolder {
        // Passing the parent with attachToRoot false gives the row the parent's layout params and
        // lets the RecyclerView attach it.
        val view = LayoutInflater.from(context).inflate(LayoutRes.pickerItem, parent, false)
        return ItemHolder(view)
    }

    override fun onBindViewHolder(holder: ItemHolder, position: Int) {
        val iconRes = items!![position].first
        val title = items[position].second
        if (wrapContent) {
            // The params are assigned back so the label is laid out again at its new width.
            holder.label.layoutParams = holder.label.layoutParams.apply { width = ViewGroup.LayoutParams.WRAP_CONTENT }
            holder.label.setPadding(DimenUtils.dp2px(8f), 0, DimenUtils.dp2px(8f), 0)
        }
        holder.icon.setImageResource(iconRes!!)
        holder.label.text = title
        // The lambda keeps the position from bind time.
        holder.container.setOnClickListener { listener!!.onClick(position) }
    }

    override fun getItemCount(): Int = items?.size ?: 0

    inner class ItemHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val container: LinearLayout = itemView.findViewById(IdRes.container)
        val icon: ImageView = itemView.findViewById(IdRes.icon)
        val label: TextView = itemView.findViewById(IdRes.label)
    }
}

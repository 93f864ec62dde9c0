/*
 * Lists user accounts as toggleable tiles and, while fewer than maxAccounts are loaded, a trailing
 * add tile. setAccounts loads the accounts into a SelectableList with a preselected index and
 * recomputes limitReached. Both getItemCount and each holder's isAddButton rely on limitReached,
 * which keeps the add tile in the last row. Tapping an account toggles it, reports the outcome to
 * the listener and rebinds every row, while tapping the add tile calls onAddAccount.
 */
package com.cyvobex.ui_core.ui.adapter

import android.graphics.drawable.Drawable
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import app.dialog2.DrawableRes
import app.dialog2.IdRes
import app.dialog2.LayoutRes
import app.dialog2.ResourceIds
import app.dialog2.selection.SelectableList
import com.cyvobex.ott.app_core.model.UserAccount
import com.cyvobex.ui_core.util.inflateView
import com.cyvobex.ui_core.util.setDrawableColor

class UserAccountsAdapter(
    private val userAccountsListener: AccountItemListener,
    private val maxAccounts: Int,
    private val setAccountBgColor: (Drawable, Int) -> Unit
) : RecyclerView.Adapter<UserAccountsAdapter.UserAccountViewHolder>() {

    private val selectableAccounts = SelectableList<UserAccount>(mutableListOf())
    /**
     * Only setAccounts sets this; when it is true, the add tile is not shown.
     */
    private var limitReached: Boolean = false

    override fun onBindViewHolder(holder: UserAccountViewHolder, position: Int) {
        holder.bind()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): UserAccountViewHolder {
        return UserAccountViewHolder(parent.inflateView(LayoutRes.item_user_account))
    }

    fun setAccounts(accounts: List<UserAccount>, selectedId: String?) {
        // If selectedId is null or matches no account, selectedAccount is null and indexOf yields
        // -1, which is the index setItems receives.
        val selectedAccount = accounts.firstOrNull { it.id == selectedId }
        val index = accounts.indexOf(selectedAccount)
        selectableAccounts.setItems(accounts, index)
        // With maxAccounts 5, four accounts give 5 rows with the add tile at position 4, while
        // five or more accounts give exactly one row per account.
        limitReached = accounts.size >= maxAccounts
        notifyDataSetChanged()
    }

    // One extra item for the add button while the account limit is not reached
    override fun getItemCount(): Int {
        return selectableAccounts.size() + if (limitReached) 0 else 1
    }

    inner class UserAccountViewHolder(val containerView: View) :
        RecyclerView.ViewHolder(containerView) {

        init {
            containerView.setOnClickListener {
                if (adapterPosition == RecyclerView.NO_POSITION) return@setOnClickListener
                if (isAddButton()) {
                    userAccountsListener.onAddAccount()
                } else {
                    // The element is fetched before toggle and read after it, so the listener call
                    // is chosen by the selection state that toggle leaves on that element.
                    val selectedAccount = selectableAccounts[adapterPosition]
                    selectableAccounts.toggle(adapterPosition)
                    if (selectedAccount.isSelected) {
                        userAccountsListener.onAccountSelected(selectedAccount.item)
                    } else {
                        userAccountsListener.onAccountUnselected(selectedAccount.item)
                    }
                    // Every visible row is rebound so that each one's alpha matches the new
                    // selection state.
                    notifyDataSetChanged()
                }

            }
        }

        fun bind() {
            if (isAddButton()) {
                bindAddButton()
            } else {
                bindAccount()
            }
        }

        private fun bindAccount() {
            val account = selectableAccounts[adapterPosition]
            // Unselected accounts are dimmed to 30% opacity.
            containerView.alpha = if (account.isSelected) 1F else 0.3F
            // A new background drawable is set first, then read back from the view and passed to
            // setAccountBgColor with the colour the listener resolves for the account.
            val bgDrawable = ContextCompat.getDrawable(containerView.context, DrawableRes.bg_user_account)
            val bgColor = userAccountsListener.getUserAccountColor(account.item.color)
            containerView.findViewById<View>(IdRes.ivAccountBackground).background = bgDrawable
            setAccountBgColor.invoke(containerView.findViewById<View>(IdRes.ivAccountBackground).background, bgColor)
            containerView.findViewById<AppCompatImageView>(IdRes.ivAccountIcon)
                .setImageResource(DrawableRes.ic_user_account)
            containerView.findViewById<TextView>(IdRes.tvAccountName).text = account.item.name
        }

        private fun bindAddButton() {
            containerView.findViewById<View>(IdRes.ivAccountBackground).background =
                ContextCompat.getDrawable(containerView.context, DrawableRes.bg_add_account)
            // No argument is passed, so the interface default of null goes in as the id.
            val bgColor = userAccountsListener.getUserAccountColor()
            containerView.findViewById<View>(IdRes.ivAccountBackground).background.setDrawableColor(bgColor)
            containerView.findViewById<AppCompatImageView>(IdRes.ivAccountIcon)
                .setImageResource(DrawableRes.ic_add_account)
            containerView.findViewById<TextView>(IdRes.tvAccountName).text =
                containerView.context.getString(ResourceIds.add_account)
            // Alpha is reset because a reused holder may have shown a dimmed account before.
            containerView.alpha = 1F
        }

        private fun isAddButton(): Boolean {
            // itemCount is this adapter's getItemCount, so when the add tile is present its index
            // is the last one, and at the limit no position qualifies.
            return !limitReached && adapterPosition == itemCount - 1
        }
    }

    interface AccountItemListener {
        fun onAddAccount()
        fun onAccountUnselected(account: UserAccount)
        fun getUserAccountColor(id: String? = null): Int
        fun onAccountSelected(account: UserAccount)
    }
}

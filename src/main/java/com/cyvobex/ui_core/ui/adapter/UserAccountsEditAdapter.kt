/*
 * Shows accounts for editing. setAccounts copies the given list into accountList and redraws. Each
 * row shows the account name on a background coloured through the setAccountBgColor callback,
 * using a colour from the listener. Only the edit icon, not the whole row, reports its account to
 * onEditAccount.
 */
package com.cyvobex.ui_core.ui.adapter

import android.graphics.drawable.Drawable
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.recyclerview.widget.RecyclerView
import app.dialog2.IdRes
import app.dialog2.LayoutRes
import com.cyvobex.ott.app_core.model.UserAccount
import com.cyvobex.ui_core.util.inflateView

class UserAccountsEditAdapter(
    private val userAccountsEditListener: EditItemListener,
    private val setAccountBgColor: (Drawable, Int) -> Unit
) : RecyclerView.Adapter<UserAccountsEditAdapter.UserAccountEditViewHolder>() {

    private val accountList = mutableListOf<UserAccount>()

    override fun onBindViewHolder(holder: UserAccountEditViewHolder, position: Int) {
        holder.bind()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): UserAccountEditViewHolder {
        return UserAccountEditViewHolder(parent.inflateView(LayoutRes.item_user_account_edit))
    }

    fun setAccounts(accounts: List<UserAccount>) {
        accountList.clear()
        // The caller's list is copied rather than kept, so later changes to it reach the adapter
        // only through another setAccounts call.
        accountList.addAll(accounts)
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int {
        return accountList.size
    }

    inner class UserAccountEditViewHolder(val containerView: View) :
        RecyclerView.ViewHolder(containerView) {

        init {
            containerView.findViewById<AppCompatImageView>(IdRes.ivEditAccount).setOnClickListener {
               // There is no valid position while the holder is detached or waiting for layout, so
               // accountList is not indexed then.
               if (adapterPosition == RecyclerView.NO_POSITION) return@setOnClickListener
               userAccountsEditListener.onEditAccount(accountList[adapterPosition])
            }
        }

        fun bind() {
            val account = accountList[adapterPosition]
            val bgColor = userAccountsEditListener.getUserAccountColor(account.color)
            // The background comes from the inflated layout and is coloured in place, without
            // being replaced first.
            setAccountBgColor.invoke(
                containerView.findViewById<View>(IdRes.ivAccountBackground).background,
                bgColor
            )
            containerView.findViewById<TextView>(IdRes.tvAccountName).text = account.name
        }
    }

    interface EditItemListener {
        fun onEditAccount(account: UserAccount)
        fun getUserAccountColor(accountColor: String?): Int
    }
}

/*
 * RecyclerView holder that is also a CardView. bind calls bindIfReady on the BaseCard from
 * getCard, if one is returned, and sends container clicks to onCardClick. Every hook is empty by
 * default.
 */
package com.cyvobex.ui_core.ui.cards

import android.view.View
import androidx.recyclerview.widget.RecyclerView

abstract class CardViewHolder<T>(val containerView: View) :
    RecyclerView.ViewHolder(containerView), CardView<T> {

    open fun getCard(): BaseCard<T>? = null


    override fun onUnbind() {}
    open fun onRecycled(){}
    open fun onCardClick() {}
    open fun bind(settingCard: Card){
        getCard()?.bindIfReady()
        containerView.setOnClickListener {
            onCardClick()
        }
    }


}

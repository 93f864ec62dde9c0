package com.cyvobex.ui_core.ui.validation.views

import android.content.Context
import android.view.ViewGroup

/**
 * This view validates when the input of it does match another string in another view on the same layout.
 */
class ConfirmationEditText(context: Context) : ValidatorView<Pair<String?, String?>>(context) {

   /**
    * Searches only the parent's tree; throws if not found, and the found view's input must be a
    * String.
    */
   private fun resolveObservedInput(): String? = when(val observable = (parent as? ViewGroup)?.findViewById<ValidatorView<*>>(validatorViewId)){
      null -> error("Can't resolve observable validator view, make sure that the observable view is sharing the same parent with ConfirmationEditText")
      else -> observable.validatorInput as String?
   }
   private val validatorViewId: Int = 0

   override val validatorInput: Pair<String?, String?>
      get() = Pair(resolveObservedInput(), validatorView.text.toString())

}

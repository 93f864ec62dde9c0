package com.cyvobex.ui_core.ui.validation.views

import android.content.Context
import android.util.AttributeSet
import android.view.ViewGroup
import com.picardia.ott.R

/**
 * This view validates when the input of it does match another string in another view on the same layout.
 */
class ConfirmationEditText @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : ValidatorView<Pair<String?, String?>>(context, attrs) {

   /**
    * Searches only the parent's tree; throws if not found, and the found view's input must be a
    * String.
    */
   private fun resolveObservedInput(): String? = when(val observable = (parent as? ViewGroup)?.findViewById<ValidatorView<*>>(validatorViewId)){
      null -> error("Can't resolve observable validator view, make sure that the observable view is sharing the same parent with ConfirmationEditText")
      else -> observable.validatorInput as String?
   }
   /**
    * The view to match, named in the layout by app:observedValidator.
    */
   private val validatorViewId: Int = context.obtainStyledAttributes(attrs, R.styleable.ConfirmationEditText).run {
      getResourceId(R.styleable.ConfirmationEditText_observedValidator, 0).also { recycle() }
   }

   override val validatorInput: Pair<String?, String?>
      get() = Pair(resolveObservedInput(), validatorView.text.toString())

}

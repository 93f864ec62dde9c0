/*
 * Validates the current text of the EditText as a plain String, read anew on every validate().
 */
package com.cyvobex.ui_core.ui.validation.views

import android.content.Context
import android.util.AttributeSet

class TextValidatorView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : ValidatorView<String>(context, attrs) {



   override val validatorInput: String
      get() = validatorView.text.toString()

}

package com.cyvobex.ui_core.ui.validation.views

import android.content.Context

class TextValidatorView(context: Context) : ValidatorView<String>(context) {



   /**
    * Reads the current text on each access, so validation sees the latest input.
    */
   override val validatorInput: String
      get() = validatorView.text.toString()

}

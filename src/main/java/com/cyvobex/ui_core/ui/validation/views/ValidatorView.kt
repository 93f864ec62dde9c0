/*
 * Lays out an EditText with a hidden error TextView under it and checks the subclass's
 * validatorInput against validationField. validate() stores the result in validationState and
 * draws it either as the EditText's own error or in the lower TextView, as errorType selects. With
 * autoValidation on, a watcher calls validate() on each edit while the view is attached.
 */
package com.cyvobex.ui_core.ui.validation.views

import android.content.Context
import android.util.AttributeSet
import android.widget.EditText
import android.text.TextWatcher
import android.widget.LinearLayout
import android.widget.TextView
import com.cyvobex.ui_core.ui.validation.rules.InvalidResult
import com.cyvobex.ui_core.ui.validation.rules.Rule
import com.cyvobex.ui_core.ui.validation.rules.ValidResult
import com.cyvobex.ui_core.ui.validation.rules.ValidationResult
import com.cyvobex.ui_core.util.addAfterTextChangedListener
import com.cyvobex.ui_core.util.hide
import com.cyvobex.ui_core.util.setEndDrawable
import com.cyvobex.ui_core.util.show

abstract class ValidatorView<T>(context: Context, attrs: AttributeSet? = null) : LinearLayout(context, attrs) {

   /**
    * Switching modes leaves an error already on screen where it is until the next validate().
    */
   var errorType: ErrorDisplayMode = ErrorDisplayMode.COMBINED
      set(value) {
         field = value
         invalidate()
         requestLayout()
      }

   enum class ErrorDisplayMode(val value: Int) {
      COMBINED(0), SEPARATED(1);

      companion object
   }

   var errorMessage: String? = null
      set(value) {
         field = value
         invalidate()
         requestLayout()
      }

   /**
    * Enabling this before validationField is set makes the next edit throw, since the watcher
    * calls validate().
    */
   var autoValidation: Boolean = false
      set(value) {
         field = value
         updateAutoValidation()
         invalidate()
         requestLayout()
      }

   /**
    * Rule is contravariant, so a Rule<String?> such as EmptyInputRule fits here when T is String.
    */
   open var validationField: Rule<T>? = null
   private val errorOffset: Int = 0
   /**
    * Null until the first validate(); only applyResult writes it.
    */
   var validationState: ValidationResult? = null
      private set



   private var textWatcher: TextWatcher? = null


   val text: String
      get() = validatorView.text.toString()

   fun setText(text: String) {
      validatorView.setText(text)
   }

   protected lateinit var validatorView: TextView

   private lateinit var errorTextView: TextView

   /**
    * The input comes first and the separated error line under it, hidden until an error shows.
    */
   init {
      orientation = VERTICAL
      validatorView = EditText(context).also { addView(it) }
      errorTextView = TextView(context).also { it.hide(); addView(it) }
   }


   abstract val validatorInput: T

   /**
    * Throws IllegalStateException through error() when validationField is null; otherwise the
    * result is drawn on the view before it is returned.
    */
   fun validate(): ValidationResult {
      return validationField
         ?.validate(validatorInput)
         ?.also(::applyResult)
         ?: error(
            "There is no validation field to validate against\n" +
                  "Please, Add make sure you have set a validation field"
         )
   }

   private fun applyResult(result: ValidationResult) {
      validationState = result
      // Clears both display modes first, so an error left in the other mode's widget after
      // errorType changed does not stay.
      resetError()
      when (result) {
         is ValidResult -> clearError()
         is InvalidResult -> showError(result)
         else -> {}
      }
   }

   private fun clearError() {
      when (errorType) {
         ErrorDisplayMode.SEPARATED -> {
            errorTextView.text = null
            errorTextView.hide()
            if(errorOffset != -1) {
               validatorView.setEndDrawable(0)
            }
         }

         ErrorDisplayMode.COMBINED -> {
            validatorView.error = null
         }

         else -> {}
      }
   }

   /**
    * Public and separate from validate(), so calling it directly does not update validationState.
    */
   fun showError(invalidResult: InvalidResult) {
      validatorView.clearFocus()
      validatorView.requestFocus()
      // Message order: the resolved resource, then errorMessage, then a fixed default; e.g. an
      // InvalidResult from EmptyInputRule has no messageResId, so errorMessage or "Invalid Input"
      // shows.
      val msg = invalidResult.messageResId?.let { context.getString(it) } ?: errorMessage ?: "Invalid Input"

      when (errorType) {
         ErrorDisplayMode.SEPARATED -> {
            errorTextView.show()
            errorTextView.text = msg
            validatorView.error = null
            if(errorOffset != -1) {
               validatorView.setEndDrawable(errorOffset)
            }
         }

         ErrorDisplayMode.COMBINED -> {
            validatorView.error = msg
         }

         else -> {}
      }
   }


   fun resetError() {
      errorTextView.text = null
      errorTextView.hide()
      if(errorOffset != -1) validatorView.setEndDrawable(0)
      validatorView.error = null
   }

   private fun removeWatcher() {
      textWatcher?.let { validatorView.removeTextChangedListener(it) }
      textWatcher = null
   }

   private fun updateAutoValidation() {
      if(autoValidation) {
         // The null check stops repeated enabling or reattaching from adding a second watcher.
         if(textWatcher ==null) textWatcher = validatorView.addAfterTextChangedListener { validate() }
      }
      else {
         textWatcher?.let { validatorView.removeTextChangedListener(it) }
         textWatcher = null
      }
   }

   override fun onAttachedToWindow() {
      super.onAttachedToWindow()
      updateAutoValidation()
   }

   override fun onDetachedFromWindow() {
      // Dropping the watcher here stops edits made while detached from triggering validation.
      removeWatcher()
      super.onDetachedFromWindow()
   }
}

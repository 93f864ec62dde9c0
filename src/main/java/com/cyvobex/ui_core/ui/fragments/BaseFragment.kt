/*
 * Declares an open Fragment subclass with no members of its own.
 */
package com.cyvobex.ui_core.ui.fragments

import androidx.fragment.app.Fragment

open class BaseFragment : Fragment()

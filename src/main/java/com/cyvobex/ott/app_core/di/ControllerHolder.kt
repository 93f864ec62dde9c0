/*
 * Declares a single read-only AppServiceLocator property for implementing classes to expose.
 */
package com.cyvobex.ott.app_core.di

import com.cyvobex.ott.app_core.controller.AppServiceLocator

interface ControllerHolder {
    val controller: AppServiceLocator
}

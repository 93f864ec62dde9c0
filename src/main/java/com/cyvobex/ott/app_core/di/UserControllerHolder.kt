/*
 * Subtype of ControllerHolder that adds no members of its own.
 */
package com.cyvobex.ott.app_core.di

interface UserControllerHolder : ControllerHolder

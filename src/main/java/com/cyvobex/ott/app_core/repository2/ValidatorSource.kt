/*
 * Marker interface with no members, so implementers need provide nothing.
 */
package com.cyvobex.ott.app_core.repository2

interface ValidatorSource

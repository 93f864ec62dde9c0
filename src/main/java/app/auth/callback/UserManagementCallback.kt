/*
 * Receives user-management results: a string map on success, or an error object.
 */
package app.auth.callback

import com.cyvobex.ott.mediation_layer.model.UserManagementError

interface UserManagementCallback {
    fun onDataLoaded(data: Map<String, String>)
    fun onError(error: UserManagementError)
}

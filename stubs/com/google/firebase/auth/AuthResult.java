// Stand-in for com.google.firebase.auth.AuthResult (Firebase, not on Maven Central): the result of a sign-in.
package com.google.firebase.auth;

/**
 * Carries no user, unlike Firebase's AuthResult.
 */
public class AuthResult {
}

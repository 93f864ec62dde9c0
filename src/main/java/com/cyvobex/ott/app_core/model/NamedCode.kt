/*
 * Pairs a code with a display name. Equality needs both to match, but the string form shows only
 * the name.
 */
package com.cyvobex.ott.app_core.model

class NamedCode(
        val code: String,
        val name: String
){

    /**
     * Two instances with different codes can therefore print identically.
     */
    override fun toString(): String {
        return name
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is NamedCode) return false
        if (code != other.code) return false
        if (name != other.name) return false
        return true
    }

    override fun hashCode(): Int {
        var result = code.hashCode()
        result = 31 * result + name.hashCode()
        return result
    }
}

/*
 * Expiry value kept as two unvalidated strings. It prints as month/year and Parser.parse reads it
 * back from that form.
 */
package com.cyvobex.ott.app_core.model

class ExpiryDate(
        val month: String,
        val year: String
) {
    override fun toString(): String {
        return "$month/$year"
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ExpiryDate) return false
        if (month != other.month) return false
        if (year != other.year) return false

        return true
    }

    override fun hashCode(): Int {
        var result = month.hashCode()
        result = 31 * result + year.hashCode()
        return result
    }

    companion object Parser {
        fun parse(expiryDate: String): ExpiryDate {
            // Splits on every slash. "a/b" gives month a and year b, and "a/b/c" ignores c. Input
            // with no slash gives two empty fields, and no part is checked to be numeric.
            val list = expiryDate.split("/")
            val month: String
            val year: String
            if (list.size > 1) {
                month = list[0]
                year = list[1]
            } else {
                month = ""
                year = ""
            }
            return ExpiryDate(month, year)
        }
    }
}

/*
 * Holds a fixed, ordered list of twenty country codes with display names and hands it out
 * unchanged.
 */
package com.cyvobex.picardia.util

import com.cyvobex.ott.app_core.model.NamedCode

object Countries {
    private val countries = listOf(
        NamedCode("AR", "Argentina"),
        NamedCode("BO", "Bolivia"),
        NamedCode("BR", "Brasil"),
        NamedCode("CL", "Chile"),
        NamedCode("CO", "Colombia"),
        NamedCode("CR", "Costa Rica"),
        NamedCode("CU", "Cuba"),
        NamedCode("DO", "República Dominicana"),
        NamedCode("EC", "Ecuador"),
        NamedCode("SV", "El Salvador"),
        NamedCode("GT", "Guatemala"),
        NamedCode("HN", "Honduras"),
        NamedCode("MX", "México"),
        NamedCode("NI", "Nicaragua"),
        NamedCode("PA", "Panamá"),
        NamedCode("PY", "Paraguay"),
        NamedCode("PE", "Perú"),
        NamedCode("UY", "Uruguay"),
        NamedCode("US", "USA"),
        NamedCode("VE", "Venezuela")
    )

    /**
     * Returns the same list instance on every call; listOf gives a read-only List, so callers
     * cannot add or remove entries through it.
     */
    fun getCountries(): List<NamedCode> {
        return countries
    }
}

/*
 * Callback pair through which the price picker reports a chosen range and a search tap.
 */
package com.solvino.qichebaojia.lib.app.conditionselectcar

import com.solvino.qichebaojia.lib.model.entity.PriceRange

interface PriceSelectListener {
    fun onPriceSelected(priceRange: PriceRange)
    fun onSearchClick(priceRange: PriceRange)
}

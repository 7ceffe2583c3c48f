/*
 * Accumulates (state array, color) pairs in insertion order. Single states are wrapped in
 * one-element arrays.
 */
package com.selbelia.ils.common.utils.ext

class ColorList_Ext(
) : ViewState {

    private val colorStates = mutableListOf<Pair<IntArray, Int>>()

    fun getColorStates(): List<Pair<IntArray, Int>> {
        // Returns the backing list itself, so later additions are visible.
        return colorStates
    }

    fun addColorForState(color: Int, state: Int) {
        colorStates.add(Pair(intArrayOf(state), color))
    }

    fun addColorForStates(color: Int, state: IntArray) {
        colorStates.add(Pair(state, color))
    }

}

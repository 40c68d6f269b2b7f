/*
 * Bound mutable property reference to a TimePickerFragment's rvHourPicker: get and set read and
 * write that field on the fragment given to the constructor.
 */
package br.com.lorderen.zen.Fragments

import androidx.recyclerview.widget.RecyclerView
import kotlin.jvm.internal.MutablePropertyReference0Impl

internal class ClearEverythingRvHourPicker(fragment: TimePickerFragment) : MutablePropertyReference0Impl(fragment, TimePickerFragment::class.java, "rvHourPicker", "getRvHourPicker()Landroidx/recyclerview/widget/RecyclerView;", 0) {
    override fun get(): Any? {
        return (receiver as TimePickerFragment).rvHourPicker
    }

    /**
     * Any value that is not a RecyclerView, null included, fails the cast and throws.
     */
    override fun set(value: Any?) {
        (receiver as TimePickerFragment).rvHourPicker = value as RecyclerView
    }
}

/*
 * Picks the palette color nearest to a given color by squared RGB distance, ignoring alpha.
 * PaletteColor splits its color into channels once and compares them with the target's channels.
 */
package br.com.lorderen.zen.utils

class Palette(private val colors: List<PaletteColor>) {


    /**
     * @return ARGB Color
     */
    fun findClosestPaletteColorTo(color: Int): Int {

        // Stays -1 when the palette is empty.
        var closestPaletteColor = -1
        var minDistance = Int.MAX_VALUE

        for (paletteColor in colors) {
            val distance = paletteColor.distanceTo(color)
            // Strict comparison keeps the first color among ties.
            if (distance < minDistance) {
                closestPaletteColor = paletteColor.asInt()
                minDistance = distance
            }
        }

        return closestPaletteColor
    }

    class PaletteColor(private val color: Int) {

        /**
         * The infix calls run left to right as (color and mask) ushr 16. For 0xFF336699, r is 0x33
         * = 51.
         */
        private val r: Int = color and 0x00ff0000 ushr 16
        private val g: Int = color and 0x0000ff00 ushr 8
        private val b: Int = color and 0x000000ff

        fun distanceTo(color: Int): Int {

            val r = r - (color and 0x00ff0000 ushr 16)
            val g = g - (color and 0x0000ff00 ushr 8)
            val b = b - (color and 0x000000ff)
            // The maximum is 3·255² = 195075, so Int cannot overflow.
            return r * r + g * g + b * b
        }

        fun asInt(): Int {
            return color
        }
    }
}

package androidx.compose.ui.input.pointer

import androidx.compose.ui.platform.ViewConfiguration
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.IntSize

/**
 * Scope used to suspend until pointer/touch input events occur.
 */
interface AwaitPointerEventScope : Density {
    /**
     * The size of the region the input is occurring on.
     */
    val size: IntSize

    /**
     * The event most recently delivered to this scope; reading it does not suspend or consume an
     * event.
     */
    val currentEvent: PointerEvent

    /**
     * Platform gesture thresholds such as touch slop and long-press timeout, for use in place of
     * hard-coded values.
     */
    val viewConfiguration: ViewConfiguration

    /**
     * Suspends until a [PointerEvent] has occurred and
     * returns the [PointerEvent] that has occurred.
     *
     * @param pass The pass in which to receive this event. After [PointerEvent] reaches a pass,
     * it will not be returned again until future events reach the pass. If this [AwaitPointerEventScope]
     * has already received a [PointerEvent] in a given [PointerEventPass], the event will not be
     * returned from this method until the next event if it has not reached the [pass] yet.
     *
     * @return the [PointerEvent] that triggered the resumption.
     */
    suspend fun awaitPointerEvent(pass: PointerEventPass = PointerEventPass.Main): PointerEvent

}

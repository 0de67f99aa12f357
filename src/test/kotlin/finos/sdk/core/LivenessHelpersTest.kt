/*
 * Exercises the pure liveness helpers without a device: the step lists of LivenessSteps, the queue
 * walk of LivenessStepMachine, LivenessClassifier's head-pose and face-size thresholds,
 * LivenessFitMeter's gauge, and the localised texts of SDKFaceDetectStatus. The language test
 * writes the shared EKYCErrorResult.language and restores it afterwards, so other tests see the
 * default.
 */
package finos.sdk.core

import finos.sdk.core.define.EKYCErrorResult
import finos.sdk.core.define.SDKFaceDetectStatus
import finos.sdk.core.liveness.LivenessClassifier
import finos.sdk.core.liveness.LivenessFitMeter
import finos.sdk.core.liveness.LivenessStepMachine
import finos.sdk.core.liveness.LivenessSteps
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import kotlin.random.Random

class LivenessHelpersTest {

    @Test
    fun stepsEndWithStraight() {
        // Passive liveness gets the single STRAIGHT step.
        assertEquals(listOf(SDKFaceDetectStatus.STRAIGHT), LivenessSteps.generate(isActiveLiveness = false))
        // Custom actions keep their order and their duplicates, and STRAIGHT is appended.
        assertEquals(listOf(SDKFaceDetectStatus.SMILE, SDKFaceDetectStatus.SMILE, SDKFaceDetectStatus.STRAIGHT),
            LivenessSteps.generate(customActions = listOf(SDKFaceDetectStatus.SMILE, SDKFaceDetectStatus.SMILE)))
        val random = LivenessSteps.generate(activeActionCount = 20, random = Random(7))
        // Asking for 20 actions gives 8 plus STRAIGHT, and the next check shows that those 8 cover
        // ALL_ACTIONS, so the count stops at the pool.
        assertEquals(9, random.size)
        assertEquals(LivenessSteps.ALL_ACTIONS.toSet(), random.dropLast(1).toSet())
        // The same seed gives the same list, so a seeded Random makes the order reproducible.
        assertEquals(LivenessSteps.generate(random = Random(3)), LivenessSteps.generate(random = Random(3)))
        // A count of zero still yields one action plus STRAIGHT.
        assertEquals(2, LivenessSteps.generate(activeActionCount = 0).size)
    }

    @Test
    fun stepMachineWalksTheQueue() {
        val machine = LivenessStepMachine(listOf(SDKFaceDetectStatus.LEFT, SDKFaceDetectStatus.STRAIGHT))
        assertEquals(SDKFaceDetectStatus.LEFT to SDKFaceDetectStatus.STRAIGHT, machine.expectedStep to machine.nextStep)
        // The first advance returns false and raises needsNeutralReset. Only after
        // clearNeutralReset does advance return true.
        assertEquals(false, machine.advance())
        assertEquals(true, machine.needsNeutralReset)
        machine.clearNeutralReset()
        assertEquals(true, machine.advance())
        // One more advance finishes the two-step queue, after which expectedStep is null.
        machine.advance()
        assertEquals(listOf<Any?>(true, 2, null), listOf(machine.isComplete, machine.completedCount, machine.expectedStep))
        // reset goes back to index 0, clears the reset flag and expects LEFT again.
        machine.reset()
        assertEquals(listOf<Any?>(0, false, SDKFaceDetectStatus.LEFT), listOf(machine.currentIndex, machine.needsNeutralReset, machine.expectedStep))
    }

    @Test
    fun classifierDirectionAndDistance() {
        // Pairs are (yaw, pitch). Pitch is judged before yaw, so (20, 11) is UP. Down already
        // fires at −9 while up needs more than 10. Positive yaw over 10 is LEFT and negative yaw
        // is RIGHT, (10, 10) stays STRAIGHT, and NaN gives UNKNOWN.
        assertEquals(
            listOf(SDKFaceDetectStatus.UP, SDKFaceDetectStatus.DOWN, SDKFaceDetectStatus.LEFT, SDKFaceDetectStatus.RIGHT,
                SDKFaceDetectStatus.STRAIGHT, SDKFaceDetectStatus.UNKNOWN),
            listOf(20f to 11f, 0f to -9f, 11f to 0f, -11f to 0f, 10f to 10f, Float.NaN to 0f)
                .map { (yaw, pitch) -> LivenessClassifier.classifyDirection(yaw, pitch) },
        )
        // A small face is far away, so it is asked to come closer.
        assertEquals(SDKFaceDetectStatus.MOVE_CLOSER, LivenessClassifier.classifyDistance(0.35f))
        assertEquals(SDKFaceDetectStatus.MOVE_AWAY, LivenessClassifier.classifyDistance(0.55f))
        // A ratio inside the accepted band gives null, meaning no distance prompt.
        assertNull(LivenessClassifier.classifyDistance(0.45f))
    }

    @Test
    fun fitMeterPositionAndTone() {
        // IDEAL_RATIO maps to the middle of the gauge, and ratios far outside it are clamped to 0
        // and 1.
        assertEquals(0.5f, LivenessFitMeter.position(LivenessFitMeter.IDEAL_RATIO), 1e-6f)
        assertEquals(0f to 1f, LivenessFitMeter.position(0.01f) to LivenessFitMeter.position(2f))
        // Both ends, 0.35 and 0.6, count as OK. classifyDistance still tells 0.35 to come closer,
        // so the meter's band and the prompt's band differ at that edge.
        assertEquals(
            listOf(LivenessFitMeter.Tone.TOO_FAR, LivenessFitMeter.Tone.OK, LivenessFitMeter.Tone.OK, LivenessFitMeter.Tone.TOO_CLOSE),
            listOf(0.3f, 0.35f, 0.6f, 0.61f).map(LivenessFitMeter::tone),
        )
    }

    @Test
    fun faceDetectStatusTextsFollowTheLanguage() {
        EKYCErrorResult.language = "EN"
        try {
            assertEquals("👈 Turn your head left", SDKFaceDetectStatus.LEFT.value)
            // An explicit language argument overrides the global one.
            assertEquals("Trái", SDKFaceDetectStatus.LEFT.label("vi"))
            assertEquals("Left", SDKFaceDetectStatus.actionLabels()["LEFT"])
        } finally {
            // This is restored in finally because the language is shared state and would leak into
            // later assertions and tests.
            EKYCErrorResult.language = null
        }
        // With no global language set, an unsupported code such as fr falls back to Vietnamese.
        assertEquals("👈 Quay đầu sang trái", SDKFaceDetectStatus.LEFT.instruction("fr"))
        // actionLabels is keyed by the enum name and holds 11 entries.
        assertEquals(11, SDKFaceDetectStatus.actionLabels().size)
        assertTrue(SDKFaceDetectStatus.COMPLETED.instruction().startsWith(SDKFaceDetectStatus.SUCCESS_PREFIX))
        // WINK_LEFT counts as instant; SMILE does not.
        assertEquals(listOf(true, false), listOf(SDKFaceDetectStatus.WINK_LEFT, SDKFaceDetectStatus.SMILE).map { it.isInstant() })
    }
}

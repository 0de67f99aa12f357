/*
 * Unit tests for the capture-quality helpers, which need no Android host. The card and face
 * evaluators each return the first unmet condition in a fixed order. The image metrics work on raw
 * luma byte buffers. Text classification, the detection-code mapping and the time-based filters
 * take timestamps passed in by the caller. Several cases break two inputs at once, so the expected
 * result shows which check comes first.
 */
package finos.sdk.core

import finos.sdk.core.quality.EKCaptureCondition
import finos.sdk.core.quality.EKCaptureMetrics
import finos.sdk.core.quality.EKCaptureQuality
import finos.sdk.core.quality.EKCardTextClassifier
import finos.sdk.core.quality.EKCardTextFlags
import finos.sdk.core.quality.EKConditionStabilizer
import finos.sdk.core.quality.EKDetectionMapping
import finos.sdk.core.quality.EKFaceCondition
import finos.sdk.core.quality.EKFaceMetrics
import finos.sdk.core.quality.EKFaceQuality
import finos.sdk.core.quality.EKFrameDebounce
import finos.sdk.core.quality.EKImageMetrics
import finos.sdk.core.quality.EKIssueKind
import finos.sdk.core.quality.EKNeutralResetFilter
import finos.sdk.core.quality.EKRoi
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test

class CaptureHelpersTest {
    /**
     * A baseline that passes every card check. Each case copies it and breaks only the fields it
     * tests.
     */
    private val good = EKCaptureMetrics(
        cardDetected = true, cardFillRatio = 0.5f, cardInsideFrame = true,
        blurScore = 120f, glareRatio = 0.01f, brightness = 0.6f, skewDegrees = 2f,
    )

    @Test
    fun evaluateReportsTheFirstConditionNotMet() {
        assertEquals(EKCaptureCondition.OK, EKCaptureQuality.evaluate(good))
        // No card, or a card outside the frame, is reported ahead of the too-small fill of 0.05.
        assertEquals(EKCaptureCondition.NO_CARD, EKCaptureQuality.evaluate(good.copy(cardDetected = false, cardFillRatio = 0.05f)))
        assertEquals(EKCaptureCondition.NOT_IN_FRAME, EKCaptureQuality.evaluate(good.copy(cardInsideFrame = false, cardFillRatio = 0.05f)))
        // A fill of 0.97 is reported as too near.
        assertEquals(EKCaptureCondition.TOO_NEAR, EKCaptureQuality.evaluate(good.copy(cardFillRatio = 0.97f)))
        // A skew of 9 degrees outranks the low brightness, and darkness in turn outranks blur.
        assertEquals(EKCaptureCondition.SKEWED, EKCaptureQuality.evaluate(good.copy(skewDegrees = 9f, brightness = 0.1f)))
        assertEquals(EKCaptureCondition.TOO_DARK, EKCaptureQuality.evaluate(good.copy(brightness = 0.1f, blurScore = 10f)))
        // A glare ratio of 0.2 fails, and a blur score of 79 fails while 120 passes.
        assertEquals(EKCaptureCondition.GLARE, EKCaptureQuality.evaluate(good.copy(glareRatio = 0.2f)))
        assertEquals(EKCaptureCondition.BLURRY, EKCaptureQuality.evaluate(good.copy(blurScore = 79f)))
    }

    @Test
    fun evaluateReportsACardThatIsTooFar() {
        // A fill of 0.05 gives TOO_FAR even with a blur score of 1, so distance is checked before
        // sharpness. A fill exactly at minFillRatio passes, so that bound is inclusive.
        assertEquals(EKCaptureCondition.TOO_FAR, EKCaptureQuality.evaluate(good.copy(cardFillRatio = 0.05f)))
        assertEquals(EKCaptureCondition.TOO_FAR, EKCaptureQuality.evaluate(good.copy(cardFillRatio = 0.05f, blurScore = 1f)))
        assertEquals(EKCaptureCondition.OK, EKCaptureQuality.evaluate(good.copy(cardFillRatio = EKCaptureQuality.minFillRatio)))
    }

    @Test
    fun evaluateContentChecksTheSideBeingCaptured() {
        // This helper checks the front side: the first argument is false and the QR flags are null
        // and false. A null result means the content is acceptable.
        fun front(faces: Int, frontText: Boolean, backText: Boolean = false, faceEver: Boolean = false, brightness: Float = 0.6f) =
            EKCaptureQuality.evaluateContent(false, faces, frontText, false, backText, null, false, brightness, faceEver)
        assertNull(front(1, true))
        // With no front text, brightness 0.3 is reported as too dark.
        assertEquals(EKCaptureCondition.TOO_DARK, front(1, false, brightness = 0.3f))
        // No face now, after one was seen earlier, counts as occluded.
        assertEquals(EKCaptureCondition.OCCLUDED, front(0, true, faceEver = true))
        // No face and no front text, but back text present, means the wrong side is shown.
        assertEquals(EKCaptureCondition.WRONG_SIDE, front(0, false, backText = true))
        // A face count of -1 gives NO_CARD even when front text is present.
        assertEquals(EKCaptureCondition.NO_CARD, front(-1, true))

        // The back-side helper. qrNow may be null when no QR reading exists, and qrEver says
        // whether a QR was seen before.
        fun back(faces: Int, backText: Boolean, qrNow: Boolean?, qrEver: Boolean) =
            EKCaptureQuality.evaluateContent(true, faces, false, false, backText, qrNow, qrEver, 0.6f)
        // Back text with the QR seen earlier passes while the current QR reading is null.
        assertNull(back(0, true, null, true))
        // A current QR reading of false after one was seen counts as occluded. Missing back text
        // while the QR is visible counts as occluded too.
        assertEquals(EKCaptureCondition.OCCLUDED, back(0, true, false, true))
        assertEquals(EKCaptureCondition.OCCLUDED, back(0, false, true, true))
        // Nothing recognised on the back gives NO_CARD, and a visible face gives WRONG_SIDE.
        assertEquals(EKCaptureCondition.NO_CARD, back(0, false, null, false))
        assertEquals(EKCaptureCondition.WRONG_SIDE, back(1, true, null, false))
    }

    @Test
    fun faceQualityOrderOfChecks() {
        val ok = EKFaceMetrics(faceDetected = true, faceRatio = 0.45f, centered = true, blurScore = 20f, brightness = 0.5f)
        assertEquals(EKFaceCondition.OK, EKFaceQuality.evaluate(ok))
        assertEquals(EKFaceCondition.NO_FACE, EKFaceQuality.evaluate(ok.copy(faceDetected = false)))
        // Distance is checked before brightness, so a ratio of 0.2 wins over a brightness of 0.
        // Darkness in turn is reported before blur.
        assertEquals(EKFaceCondition.TOO_FAR, EKFaceQuality.evaluate(ok.copy(faceRatio = 0.2f, brightness = 0f)))
        assertEquals(EKFaceCondition.TOO_NEAR, EKFaceQuality.evaluate(ok.copy(faceRatio = 0.7f)))
        assertEquals(EKFaceCondition.OFF_CENTER, EKFaceQuality.evaluate(ok.copy(centered = false)))
        assertEquals(EKFaceCondition.TOO_DARK, EKFaceQuality.evaluate(ok.copy(brightness = 0.1f, blurScore = 1f)))
        assertEquals(EKFaceCondition.BLURRY, EKFaceQuality.evaluate(ok.copy(blurScore = 1f)))
    }

    @Test
    fun imageMetricsOnSmallLumaBuffers() {
        // A 4x4 frame: a 2x2 white block on black.
        val luma = ByteArray(16) { i -> if (i % 4 in 1..2 && i / 4 in 1..2) 255.toByte() else 0 }
        // Four of the 16 pixels are 255, so the normalised mean is 4/16 = 0.25.
        assertEquals(0.25f, EKImageMetrics.meanBrightness(luma, 4, 4), 1e-6f)
        // The ROI (1,1,3,3) covers exactly the white block, so its mean is 1. An inverted ROI
        // yields 0 rather than throwing.
        assertEquals(1f, EKImageMetrics.meanBrightness(luma, 4, 4, EKRoi(1, 1, 3, 3)), 1e-6f)
        assertEquals(0f, EKImageMetrics.meanBrightness(luma, 4, 4, EKRoi(3, 3, 1, 1)), 0f)
        // Saturated pixels are counted over the whole frame: 4 of 16 gives 0.25.
        assertEquals(0.25f, EKImageMetrics.saturatedRatio(luma, 4, 4), 1e-6f)
        // The bright bounds come back as the same ROI that covered the block. A frame with no
        // bright pixel gives null.
        assertEquals(EKRoi(1, 1, 3, 3), EKImageMetrics.brightRegionBounds(luma, 4, 4))
        assertNull(EKImageMetrics.brightRegionBounds(ByteArray(16), 4, 4))
        // A flat frame has no Laplacian response, so its variance is 0.
        assertEquals(0f, EKImageMetrics.laplacianVariance(ByteArray(16) { 100 }, 4, 4), 0f)
        // One white pixel in the middle of 5x5: responses 1020, four of -255 and four of 0.
        val dot = ByteArray(25).also { it[12] = 255.toByte() }
        // The responses sum to 0, so their mean is 0. The squared sum is 1020² + 4·255² = 1300500.
        // Dividing by 8, one less than the 9 responses, gives 162562.5.
        assertEquals(162562.5f, EKImageMetrics.laplacianVariance(dot, 5, 5), 0.1f)
        // The skew is folded to a size: -30 becomes 30, 100 becomes 10, NaN becomes 0 and 45 stays
        // 45.
        assertEquals(listOf(30f, 10f, 0f, 45f), listOf(-30f, 100f, Float.NaN, 45f).map(EKImageMetrics::foldedSkewDegrees))
        // With an even count, the median averages the two middle values: (4 + 6) / 2 = 5.
        assertEquals(5f, EKImageMetrics.medianSkewDegrees(listOf(2f, 4f, 6f, 8f)), 0f)
    }

    @Test
    fun cardTextClassifierFlags() {
        // Vietnamese front-side text sets the first and third flags. Text with "<<" fillers sets
        // only the second.
        assertEquals(EKCardTextFlags(true, false, true), EKCardTextClassifier.classify("CĂN CƯỚC CÔNG DÂN\nSố: 001095012345"))
        assertEquals(EKCardTextFlags(false, true, false), EKCardTextClassifier.classify("1DVNM0950123451<<8 0010950123456"))
    }

    @Test
    fun stabilizerDebounceAndNeutralReset() {
        val stabilizer = EKConditionStabilizer(300)
        // A new key is reported only after it has held for 300 ms. "b" first seen at 100 shows at
        // 400 but not at 399. The return to "a" at 500 still reports "b".
        assertEquals(listOf("a", "a", "a", "b", "b"),
            listOf("a" to 0L, "b" to 100L, "b" to 399L, "b" to 400L, "a" to 500L).map { (k, t) -> stabilizer.update(k, t) })
        stabilizer.reset()
        // After reset, the first key is reported at once.
        assertEquals("c", stabilizer.update("c", 600))

        val debounce = EKFrameDebounce(450)
        // A run of true values fires once it has lasted 450 ms: at 1450, not at 1449. A false at
        // 1500 restarts the timing, so the true at 2000 gives false again.
        assertEquals(listOf(false, false, true, false, false),
            listOf(true to 1000L, true to 1449L, true to 1450L, false to 1500L, true to 2000L).map { (a, t) -> debounce.update(a, t) })

        val filter = EKNeutralResetFilter()
        filter.activate()
        // Once activated, the filter blocks true until a false, the neutral state, has been seen.
        // Only then does true pass through.
        assertEquals(listOf(false, false, true), listOf(true, false, true).map(filter::filter))
    }

    @Test
    fun detectionCodesMapToIssueKinds() {
        // Each code maps to one issue kind, and an unlisted code such as "1" gives UNKNOWN.
        assertEquals(
            listOf(EKIssueKind.QUALITY, EKIssueKind.ENVIRONMENT, EKIssueKind.SPOOF, EKIssueKind.VALIDATION, EKIssueKind.UNKNOWN),
            listOf("048", "102", "111", "095", "1").map(EKDetectionMapping::kindFor),
        )
        // Only some codes are retryable: 048 and 102 are, while 092 and the unknown 999 are not.
        assertEquals(listOf(true, true, false, false), listOf("048", "102", "092", "999").map(EKDetectionMapping::isRetryable))
    }
}

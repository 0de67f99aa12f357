/*
 * Builds canned eKYC sandbox responses for OCR, liveness, face comparison, C06 and NFC checks,
 * each chosen by a MockScenario value. Every function compares the scenario against one failure
 * value and picks between a passing response and a matching failing one. The object holds no
 * state, so calls can run in any order and the same arguments always give equal results. Liveness
 * and face comparison both key on failedLivenessSpoof, and C06 and NFC both key on
 * failedNfcChipTampered.
 */
package finos.sdk.core.gateway

import finos.sdk.core.define.MockScenario
import finos.sdk.core.model.response.CheckC06Response
import finos.sdk.core.model.response.CheckFaceResponse
import finos.sdk.core.model.response.CheckLivenessResponse
import finos.sdk.core.model.response.CheckOcrResponse
import finos.sdk.core.model.response.CheckSummaryResponse
import finos.sdk.core.model.response.CommonField

/**
 * Stateless singleton, so it needs no setup or reset between sandbox runs.
 */
internal object EkycSandboxMock {

    /**
     * The side is compared with "front" ignoring case, and any other value, including an empty
     * string, counts as the back side. For example, "FRONT" gives type cccd_chip_front, no MRZ
     * block and requestId mock-req-ocr-front.
     */
    fun getMockOcr(side: String, scenario: MockScenario): CheckOcrResponse {
        // Only failedExpiredId fails OCR. Scenarios that fail later steps still get a passing OCR
        // result here.
        val isExpired = scenario == MockScenario.failedExpiredId
        val doe = if (isExpired) "01/01/2020" else "15/05/2035"
        // The MRZ expiry is the same day as doe, written as two-digit year, month and day, so the
        // printed and MRZ expiry dates agree in both branches.
        val mrzDoe = if (isExpired) "200101" else "350515"

        // Every field is fixed at HIGH confidence and score 99. Only doe and the presence of
        // mrzString vary.
        val extractedFields = CheckOcrResponse.OcrCheckResult.Detail.FieldsExtracted(
            idNumber = CommonField("HIGH", 99, "001095012345"),
            name = CommonField("HIGH", 99, "NGUYỄN VĂN AN"),
            dob = CommonField("HIGH", 99, "15/05/1995"),
            doe = CommonField("HIGH", 99, doe),
            doi = CommonField("HIGH", 99, "15/05/2021"),
            gender = CommonField("HIGH", 99, "NAM"),
            nationality = CommonField("HIGH", 99, "VIỆT NAM"),
            homeTown = CommonField("HIGH", 99, "Ba Đình, Hà Nội"),
            mrzString = if (side.equals("front", ignoreCase = true)) null else CheckOcrResponse.OcrCheckResult.Detail.FieldsExtracted.MrzString(
                confidence = "HIGH",
                dateOfBirth = "950515",
                dateOfExpiry = mrzDoe,
                fullName = "NGUYỄN VĂN AN",
                gender = "M",
                idNumber = "001095012345",
                nationality = "VNM"
            ),
            permanentAddress = CheckOcrResponse.OcrCheckResult.Detail.FieldsExtracted.PermanentAddress(
                confidence = "HIGH",
                ward = "Ba Đình",
                province = "Hà Nội",
                score = 99,
                street = "123 Kim Mã",
                value = "Số 123 Đường Kim Mã, Phường Kim Mã, Quận Ba Đình, Hà Nội"
            ),
            placeOfIssue = CommonField("HIGH", 99, "CỤC CẢNH SÁT QUẢN LÝ HÀNH CHÍNH VỀ TRẬT TỰ XÃ HỘI")
        )

        // The expiredID rule mirrors the summary: score 100 with "true" when expired, and score 0
        // with "false" otherwise.
        val ruleChecks = CheckOcrResponse.OcrCheckResult.Detail.RuleChecks(
            expiredID = if (isExpired) CommonField(score = 100, value = "true") else CommonField(score = 0, value = "false")
        )

        // In the expired case the status is FAILED, the code is 400 and the summary is a reject
        // with one detail. Otherwise the status is SUCCESS, the code is 200 and the summary is a
        // pass with an empty detail list. isWrongSide is "false" in both cases.
        return CheckOcrResponse(
            requestId = "mock-req-ocr-${side.lowercase()}",
            result = CheckOcrResponse.OcrCheckResult(
                details = listOf(CheckOcrResponse.OcrCheckResult.Detail(
                    fieldsExtracted = extractedFields,
                    ruleChecks = ruleChecks,
                    type = if (side.equals("front", ignoreCase = true)) "cccd_chip_front" else "cccd_chip_back",
                    isWrongSide = "false"
                )),
                summary = if (isExpired) CheckSummaryResponse(
                    action = "reject",
                    details = listOf(CheckSummaryResponse.Detail("095", "Thẻ căn cước đã hết hạn sử dụng"))
                ) else CheckSummaryResponse("pass", emptyList())
            ),
            status = if (isExpired) "FAILED" else "SUCCESS",
            statusCode = if (isExpired) "400" else "200"
        )
    }

    fun getMockLiveness(scenario: MockScenario): CheckLivenessResponse {
        // A spoof turns liveFace into LOW, 12 and "no", and adds a reject summary. All other
        // scenarios get HIGH, 98 and "yes".
        val isSpoof = scenario == MockScenario.failedLivenessSpoof
        return CheckLivenessResponse(
            metadata = CheckLivenessResponse.Metadata(requestId = "mock-req-liveness", transactionId = "mock-tx-liveness"),
            result = CheckLivenessResponse.LivenessCheckResult(
                details = CheckLivenessResponse.LivenessCheckResult.Details(
                    liveFace = CommonField(
                        confidence = if (isSpoof) "LOW" else "HIGH",
                        score = if (isSpoof) 12 else 98,
                        value = if (isSpoof) "no" else "yes"
                    )
                ),
                summary = if (isSpoof) CheckSummaryResponse(
                    action = "reject",
                    details = listOf(CheckSummaryResponse.Detail("111", "Phát hiện khuôn mặt không phải người thật (Spoof)"))
                ) else CheckSummaryResponse("pass", emptyList())
            ),
            status = if (isSpoof) "FAILED" else "SUCCESS",
            statusCode = if (isSpoof) "400" else "200"
        )
    }

    fun getMockFaceCompare(scenario: MockScenario): CheckFaceResponse {
        // The face check reuses the liveness spoof flag, so that single scenario fails both
        // checks. conf is matchScore divided by 100 (0.18 for 18, 0.96 for 96), and toBeReviewed
        // is "false" in both branches.
        val isSpoof = scenario == MockScenario.failedLivenessSpoof
        return CheckFaceResponse(
            requestId = "mock-req-face-compare",
            result = CheckFaceResponse.FaceVerifyResult(
                conf = if (isSpoof) 0.18 else 0.96,
                match = if (isSpoof) "no" else "yes",
                matchScore = if (isSpoof) 18 else 96,
                toBeReviewed = "false"
            ),
            status = if (isSpoof) "FAILED" else "SUCCESS",
            statusCode = if (isSpoof) "400" else "200"
        )
    }

    fun getMockC06(scenario: MockScenario): CheckC06Response {
        // verifyStatus is the negation of the tamper flag, and resCode is "000" on success and
        // "204" when tampered.
        val isTampered = scenario == MockScenario.failedNfcChipTampered
        return CheckC06Response(
            resCode = if (isTampered) "204" else "000",
            resData = CheckC06Response.C06CheckResult(
                rarResponseId = "RAR-MOCK-${if (isTampered) "INVALID" else "VALID"}-001",
                signature = if (isTampered) "INVALID_SIGNATURE" else "VALID_C06_MOCK_SIGNATURE",
                verifyStatus = !isTampered
            ),
            resMessage = if (isTampered) "Chữ ký chip CCCD không hợp lệ hoặc đã bị can thiệp" else "Thành công"
        )
    }

    /**
     * Returns raw JSON text rather than a model object. The success payload reuses the OCR
     * document number and the non-expired MRZ expiry, with both verification flags set to true.
     */
    fun getMockNfcJson(scenario: MockScenario): String {
        val isTampered = scenario == MockScenario.failedNfcChipTampered
        return if (isTampered) {
            """{"status":"FAILED","statusCode":"400","error":"NFC Chip Tampered or Invalid Signature","code":"204"}"""
        } else {
            """{"status":"SUCCESS","statusCode":"200","data":{"dg1":{"documentNumber":"001095012345","dateOfExpiry":"350515"},"sodVerified":true,"chipVerified":true}}"""
        }
    }
}

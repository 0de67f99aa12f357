package finos.sdk.core

import finos.sdk.core.bridge.EkycBridge
import finos.sdk.stub.StandInServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class EkycBridgeServiceTest {
    private lateinit var server: StandInServer

    @Before fun setUp() { server = startSession() }

    @After fun tearDown() = server.close()

    @Test
    fun ocrFrontThenBackOfTheSameCard() {
        val txn = EkycBridge.getTransactionId()
        val front = awaitResult { EkycBridge.ocrCheck("k", txn, FRONT.encodeToByteArray(), "front", it) }.json()
        assertNull(front.toString(), front.interpretedError)
        val back = awaitResult { EkycBridge.ocrCheck("k", txn, BACK.encodeToByteArray(), "back", it) }.json()
        assertNull(back.toString(), back.interpretedError)
        println(front); println(back)
    }

    companion object {
        val FRONT = """
            idNumber=001095012345
            name=NGUYỄN VĂN AN
            dob=15/05/1995
            gender=Nam
            nationality=Việt Nam
            homeTown=Ba Đình, Hà Nội
            permanentAddress=Số 123 Đường Kim Mã, Ba Đình, Hà Nội
            doe=15/05/2035
            face=nguyen-van-an
        """.trimIndent()
        val BACK = """
            doi=15/05/2021
            placeOfIssue=CỤC CẢNH SÁT QUẢN LÝ HÀNH CHÍNH VỀ TRẬT TỰ XÃ HỘI
            mrz1=IDVNM0950123451001095012345<<8
            mrz2=9505155M3505155VNM<<<<<<<<<<<6
            mrz3=NGUYEN<<VAN<AN<<<<<<<<<<<<<<<<
        """.trimIndent()
    }
}

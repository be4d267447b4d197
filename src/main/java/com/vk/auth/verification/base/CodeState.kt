package com.vk.auth.verification.base

import java.io.Serializable

/**
 * The state of a code screen: how the code comes and, for the timed states, when it may be sent
 * again ([WithTime.initTime] + [WithTime.delay], ms).
 */
abstract class CodeState : Serializable {

    abstract class WithTime(val initTime: Long, val delay: Long, val codeLength: Int) : CodeState()

    class SmsWait(initTime: Long, delay: Long, codeLength: Int) : WithTime(initTime, delay, codeLength)

    class VoiceCallWait(initTime: Long, delay: Long, codeLength: Int) : WithTime(initTime, delay, codeLength)

    class AppWait(initTime: Long, delay: Long, codeLength: Int) : WithTime(initTime, delay, codeLength)

    /** A robot calls; the last [digitsCount] digits of its number are the code. */
    open class CallResetWait(initTime: Long, delay: Long, val digitsCount: Int) : WithTime(initTime, delay, digitsCount)

    /** A call reset whose calling number is known but for the digits to enter ([callerPhoneMask]). */
    class CallResetWithPhoneWait(initTime: Long, delay: Long, digitsCount: Int, val callerPhoneMask: String) :
        CallResetWait(initTime, delay, digitsCount)

    class EmailWait(val codeLength: Int) : CodeState()

    /** A code confirms access to the signed-in account. */
    class CheckAccess(val codeLength: Int) : CodeState()

    /** The wait is over and the code did not come: the user may ask again. */
    class NotReceive(val prevState: CodeState) : CodeState()
}

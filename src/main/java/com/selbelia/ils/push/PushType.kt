package com.selbelia.ils.push

/** Push message type codes. */
object PushType {
    /**
     * Codes are strings, so compare them with string equality.
     */
    const val codeZero = "0"

    const val codeOne = "1"

    const val codeTwo = "2"
}

/*
 * Writes debug messages to standard output as "D/tag: message" lines.
 */
package com.ralrovio.logger

class Logger(private val tag: String) {

    fun d(message: () -> String) = println("D/$tag: ${message()}")
}

/*
 * Turns numbered screenshots from folder args[1] into video args[3] in folder args[2] with
 * executable args[0], then deletes the screenshots.
 */
package com.ralrovio.mmpeg

import kotlinx.coroutines.runBlocking

fun main(args: Array<String>): Unit = runBlocking {
    val screenshots = "${args[1]}/screenshot%d.png"
    Mmpeg.initialize(args[0])
    Mmpeg.createVideo(args[2], args[3], screenshots)
    Mmpeg.deleteScreenshots(screenshots)
}

/*
 * Drives an external executable through CommandRunner shell commands to turn a screenshot file
 * pattern into a video. initialize stores the escaped executable path and marks it executable.
 * createVideo reuses that path, and deleteScreenshots removes the screenshot directory.
 */
package com.ralrovio.mmpeg

import com.ralrovio.logger.Logger
import java.io.File
import kotlinx.coroutines.flow.collect
import mobiletest.commandrunner.CommandRunner

object Mmpeg {

    private val logger = Logger(Mmpeg::class.simpleName!!)

    /**
     * This stays empty until initialize runs, and createVideo puts it first in its command, so
     * initialize must be called first.
     */
    private var mmpegPath = ""

    public suspend fun initialize(executablePath: String) {
        // Spaces and other shell metacharacters are escaped so the path survives as one shell argument
        val processedPath = shellEscape(executablePath.trim())
        mmpegPath = processedPath
        CommandRunner.run("chmod +x $processedPath").collect()
    }

    public suspend fun createVideo(
        videoPath: String,
        videoFileName: String,
        screenshotFilePath: String
    ): Int {
        val videoProcessedPath = shellEscape(videoPath.trim())
        val screenshotProcessedPath = shellEscape(screenshotFilePath.trim())
        val videoProcessedFileName = shellEscape(videoFileName)
        val directory = File(videoPath)
        if (!directory.exists()) {
            directory.mkdirs()
        }
        val cr = CommandRunner.run("$mmpegPath -f image2 -i $screenshotProcessedPath $videoProcessedPath/$videoProcessedFileName")
        cr.collect()
        logger.d { "videoFilePath: $videoPath, screenshotsPath: $screenshotFilePath" }
        // This is read only after the command's flow has been collected.
        return CommandRunner.exitCode
    }

    private fun shellEscape(value: String): String {
        val builder = StringBuilder()
        for (c in value) {
            // Letters, digits and the listed symbols pass through and anything else gets a
            // backslash, so "my shots" becomes "my\ shots" while a "%d" pattern survives.
            if (!(c.isLetterOrDigit() || c in "/._-%+,:=@")) {
                builder.append('\\')
            }
            builder.append(c)
        }
        return builder.toString()
    }

    public suspend fun deleteScreenshots(screenshotFilePath: String): Int {
        // Stripping the pattern suffix turns "/tmp/s/screenshot%d.png" into "/tmp/s", and that
        // whole directory is deleted. The method returns 0 whatever the deletion reports.
        val screenshots = File(screenshotFilePath.replace("/screenshot%d.png",""))
        screenshots.deleteRecursively()
        return 0
    }
}

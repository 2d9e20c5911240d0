/*
 * Tests Mmpeg against a temporary directory made for each test instance: making the executable
 * runnable, writing a video, and deleting screenshots.
 */
package com.ralrovio.mmpeg

import java.awt.image.BufferedImage
import java.io.File
import java.nio.file.Files
import javax.imageio.ImageIO
import kotlin.test.Test
import kotlin.test.assertEquals
import kotlin.test.assertFalse
import kotlin.test.assertNotEquals
import kotlin.test.assertTrue
import kotlinx.coroutines.runBlocking

class MmpegTest {

    private val folder = Files.createTempDirectory("mmpeg").toFile()

    @Test
    fun initializeMakesTheExecutableRunnable() = runBlocking {
        val file = File(folder, "my ffmpeg").apply { createNewFile() }
        // The surrounding spaces and the space in the file name must still resolve to this file.
        Mmpeg.initialize(" $file ")
        assertTrue(file.canExecute())
    }

    @Test
    fun createVideoWritesIntoAMissingNestedFolder() = runBlocking {
        // Needs ffmpeg installed at this path.
        Mmpeg.initialize("/usr/bin/ffmpeg")
        // With no screenshots present yet, a nonzero status is expected.
        assertNotEquals(0, Mmpeg.createVideo("$folder", "a.mp4", "$folder/screenshot%d.png"))
        for (i in 1..3) {
            ImageIO.write(BufferedImage(32, 32, BufferedImage.TYPE_INT_RGB), "png", File(folder, "screenshot$i.png"))
        }
        // The output folder does not exist yet, and the file name contains a space.
        assertEquals(0, Mmpeg.createVideo("$folder/out/videos", "run 1.mp4", "$folder/screenshot%d.png"))
        assertTrue(File(folder, "out/videos/run 1.mp4").length() > 0)
    }

    @Test
    fun deleteScreenshotsDeletesTheFolderOrThePathAsGiven() = runBlocking {
        File(folder, "screenshot1.png").createNewFile()
        File(folder, "screenshot2.png").createNewFile()
        // Deleting by pattern is expected to remove the whole containing folder.
        assertEquals(0, Mmpeg.deleteScreenshots("$folder/screenshot%d.png"))
        assertFalse(folder.exists())
        val file = File.createTempFile("shot", ".png")
        // A plain file path without a pattern is deleted as given.
        Mmpeg.deleteScreenshots(file.path)
        assertFalse(file.exists())
    }
}

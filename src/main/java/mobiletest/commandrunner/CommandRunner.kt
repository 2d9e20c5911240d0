/*
 * Runs a shell command and emits its merged stdout and stderr line by line, on the IO dispatcher.
 */
package mobiletest.commandrunner

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn

object CommandRunner {

    var exitCode = 0

    fun run(command: String): Flow<String> = flow {
        val process = ProcessBuilder("sh", "-c", command).redirectErrorStream(true).start()
        // Closing stdin gives commands that read input an immediate end of file.
        process.outputStream.close()
        for (line in process.inputStream.bufferedReader().lineSequence()) {
            emit(line)
        }
        // Set only after all output has been collected, and shared by every run.
        exitCode = process.waitFor()
    }.flowOn(Dispatchers.IO)
}

/*
 * Downloads a URL to a file on the IO dispatcher and, separately, unpacks gzip-compressed tar
 * archives into a directory. The caller chains the two, downloading first and then extracting.
 * Both propagate IOException.
 */
package br.com.lorderen.zen.helper

import android.content.Context
import java.io.File
import java.io.FileOutputStream
import java.net.HttpURLConnection
import java.net.URL
import java.util.zip.GZIPInputStream
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.apache.commons.compress.archivers.tar.TarArchiveInputStream
import java.io.IOException

object MoodDataExtractor {

    /**
     * Extracts a .tar.gz file to the specified output directory using Apache Commons Compress.
     */
    @Throws(IOException::class)
    fun extractTarGz(tarGzFile: File, outputDir: File) {
        // Gzip decoding wraps the file stream and the tar reader wraps that; use closes both.
        GZIPInputStream(tarGzFile.inputStream()).use { fis ->
            TarArchiveInputStream(fis).use { tarInput ->
                var entry = tarInput.nextEntry
                while (entry != null) {
                    // Directory entries are not created directly; each file's parent folders are
                    // made when it is written.
                    if (!entry.isDirectory) {
                        val outFile = File(outputDir, entry.name)
                        // Entries that resolve outside outputDir are skipped
                        if (outFile.canonicalPath.startsWith(outputDir.canonicalPath + File.separator)) {
                            outFile.parentFile?.mkdirs()
                            // copyTo reads only the current entry's bytes, because the tar stream
                            // ends at each entry's boundary.
                            outFile.outputStream().use { fos ->
                                tarInput.copyTo(fos)
                            }
                        }
                    }
                    entry = tarInput.nextEntry
                }
            }
        }
    }

    /**
     * Downloads a file from [url] into [targetFile].
     */
    suspend fun downloadFileFromUrl(
        context: Context,
        url: String,
        targetFile: File
    ) {
        // The blocking network and file work runs on the IO dispatcher.
        withContext(Dispatchers.IO) {
            val javaUrl = URL(url)
            val connection = (javaUrl.openConnection() as HttpURLConnection).apply {
                connect()
            }
            // Any status other than 200 throws before the target file is opened, so a failed
            // response leaves an existing file untouched.
            if (connection.responseCode != HttpURLConnection.HTTP_OK) {
                throw IOException("Server returned HTTP ${connection.responseCode}")
            }

            // FileOutputStream truncates an existing target before the body is copied in.
            FileOutputStream(targetFile).use { outputStream ->
                connection.inputStream.use { inputStream ->
                    inputStream.copyTo(outputStream)
                }
            }
        }
    }
}

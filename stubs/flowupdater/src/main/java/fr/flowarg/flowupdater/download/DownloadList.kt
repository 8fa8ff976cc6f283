// Stand-in for FlowUpdater's download list (FlowUpdater is not served here): the bytes of one update.
package fr.flowarg.flowupdater.download

class DownloadList {
    /**
     * Counts bytes only, not files.
     */
    class DownloadInfo(val totalToDownloadBytes: Long) {
        var downloadedBytes: Long = 0L
            private set

        internal fun increment(bytes: Long) {
            downloadedBytes += bytes
        }
    }
}

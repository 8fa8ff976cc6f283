// Stand-in for FlowUpdater's progress callback (FlowUpdater is not served here).
package fr.flowarg.flowupdater.download

interface IProgressCallback {
    fun step(step: Step)

    fun update(info: DownloadList.DownloadInfo)
}

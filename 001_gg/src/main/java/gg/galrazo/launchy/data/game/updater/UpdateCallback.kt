/*
 * Adapts FlowUpdater's progress callback to two lambdas, forwarding each step change and each
 * download update unchanged as it arrives.
 */
package gg.galrazo.launchy.data.game.updater

import fr.flowarg.flowupdater.download.DownloadList
import fr.flowarg.flowupdater.download.IProgressCallback
import fr.flowarg.flowupdater.download.Step

class UpdateCallback(
    private val onUpdate: (DownloadList.DownloadInfo) -> Unit,
    private val onStepChange: (Step) -> Unit
) : IProgressCallback{
    override fun step(step: Step) {
        onStepChange(step)
    }

    override fun update(info: DownloadList.DownloadInfo) {
        onUpdate(info)
    }
}

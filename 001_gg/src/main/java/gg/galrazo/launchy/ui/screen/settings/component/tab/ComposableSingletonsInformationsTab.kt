package gg.galrazo.launchy.ui.screen.settings.component.tab

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.internal.composableLambdaInstance
import gg.galrazo.launchy.core.Paths
import gg.galrazo.launchy.ui.theme.LaunchyTheme

object `ComposableSingletons$InformationsTabKt` {
    internal val `lambda$-710519551`: @Composable () -> Unit = composableLambdaInstance(
        key = -710519551,
        tracked = false
    ) @Composable {
        // Version shown in the information tab is this fixed text, not read at run time.
        Text(
            text = "1.0.0-BETA",
            color = LaunchyTheme.colors.content,
            style = LaunchyTheme.typography.medium
        )
    } as @Composable () -> Unit

    internal val `lambda$-17723222`: @Composable () -> Unit = composableLambdaInstance(
        key = -17723222,
        tracked = false
    ) @Composable {
        // Button that opens the logs folder given by Paths.LOGS_PATH.
        OpenFolderButton(path = Paths.LOGS_PATH)
    } as @Composable () -> Unit

    internal val `lambda$-1621727095`: @Composable () -> Unit = composableLambdaInstance(
        key = -1621727095,
        tracked = false
    ) @Composable {
        // Button that opens the application folder given by Paths.APP_PATH.
        OpenFolderButton(path = Paths.APP_PATH)
    } as @Composable () -> Unit
}

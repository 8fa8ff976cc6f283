/*
 * Draws two bundled images from the generated Res object: a logo capped at a maximum size, and a
 * head image sized only by the caller's modifier.
 */
package gg.galrazo.launchy.ui.component

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.widthIn
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.unit.dp
import gg.galrazo.launchy.ui.Res
import gg.galrazo.launchy.ui.logo
import gg.galrazo.launchy.ui.steve_head
import org.jetbrains.compose.resources.painterResource

@Composable
fun Logo(modifier: Modifier = Modifier) {
    // ContentScale.Fit keeps the aspect ratio, so a large logo shrinks to fit within 380 by 172 dp
    // instead of stretching.
    Image(
        painter = painterResource(Res.drawable.logo),
        contentDescription = "Logo",
        modifier = modifier.widthIn(max = 380.dp).heightIn(max = 172.dp),
        contentScale = ContentScale.Fit
    )
}

@Composable
fun SteveHead(modifier: Modifier = Modifier) =
    Image(painterResource(Res.drawable.steve_head), "Steve-Head", modifier)

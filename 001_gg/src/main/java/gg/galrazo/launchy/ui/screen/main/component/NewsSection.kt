/*
 * Shows a fixed-size news panel that pages through the news list from the external config one item
 * at a time, with the user's profile and a server status overlaid on top. NewsContainer owns the
 * current index and hands it, along with previous and next callbacks, down to NewsCarousel.
 * NewsCarousel draws the current NewsItem, the two arrow buttons and the NewsIndicator dots.
 * Children only read the index and change it through those callbacks. NewsItem loads the item's
 * image with Coil, covers it with a darkening gradient and writes the title and description over
 * it.
 */
package gg.galrazo.launchy.ui.screen.main.component

import androidx.compose.animation.animateColorAsState
import androidx.compose.animation.core.animateIntAsState
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.FilterQuality
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.unit.dp
import coil3.compose.AsyncImagePainter
import coil3.compose.SubcomposeAsyncImage
import coil3.compose.SubcomposeAsyncImageContent
import gg.galrazo.launchy.data.config.ConfigManager
import gg.galrazo.launchy.data.config.News
import gg.galrazo.launchy.ui.Res
import gg.galrazo.launchy.ui.arrow_left_icon
import gg.galrazo.launchy.ui.arrow_right_icon
import gg.galrazo.launchy.ui.background
import gg.galrazo.launchy.ui.component.ResourceIcon
import gg.galrazo.launchy.ui.component.extension.bounceClick
import gg.galrazo.launchy.ui.theme.LaunchyTheme
import org.jetbrains.compose.resources.painterResource

@Composable
fun NewsContainer(
    username: String,
    modifier: Modifier
) {
    val news = ConfigManager.externalConfig.news

    // The index is remembered without a key, so it is kept across recompositions and starts at the
    // first item.
    var currentIndex by remember { mutableStateOf(0) }

    // The lambda is remembered per news list, so the same instance goes down to the carousel while
    // the list is unchanged. It reads and writes the delegated state, so it always sees the
    // current index. Stepping back from index 0 wraps to the last item; with 3 items, 0 becomes 2.
    val onPreviousClick = remember(news) {
        {
            if (currentIndex > 0) {
                currentIndex--
            } else {
                currentIndex = news.size - 1
            }

            // The explicit Unit makes the lambda's type () -> Unit, matching the onClick parameter
            // it is passed to.
            Unit
        }
    }

    val onNextClick = remember(news) {
        {
            // Stepping forward from the last index wraps to the start; with 3 items, 2 becomes 0.
            if (currentIndex < news.size - 1) {
                currentIndex++
            } else {
                currentIndex = 0
            }

            Unit
        }
    }

    // The clip cuts the image and every overlay to the news shape.
    Box(
        modifier = modifier
            .size(690.dp, 658.dp)
            .clip(LaunchyTheme.shapes.news),
        contentAlignment = Alignment.TopStart
    ) {
        // Box draws its children in order, so the carousel comes first and Profile and
        // ServerStatus sit above it.
        NewsCarousel(
            news = news,
            currentIndex = currentIndex,
            onPreviousClick = onPreviousClick,
            onNextClick = onNextClick
        )

        Profile(
            username = username,
            modifier = Modifier
                .align(Alignment.TopStart)
                .padding(18.dp)
        )

        ServerStatus(modifier = Modifier.align(Alignment.TopEnd).padding(18.dp))
    }
}

@Composable
private fun NewsCarousel(
    news: List<News>,
    currentIndex: Int,
    onPreviousClick: () -> Unit,
    onNextClick: () -> Unit
) {
    Box(
        modifier = Modifier.fillMaxSize()
    ) {
        // Only the current item is composed, so currentIndex must lie within the bounds of news.
        NewsItem(
            news = news[currentIndex]
        )

        ResourceIcon(
            resource = Res.drawable.arrow_left_icon,
            size = 22.dp,
            tint = Color.White,
            modifier = Modifier
                .align(Alignment.BottomStart)
                .padding(18.dp),
            onClick = onPreviousClick
        )

        NewsIndicator(
            news = news,
            currentIndex = currentIndex,
            modifier = Modifier
                .align(Alignment.BottomCenter)
                .padding(16.dp)
        )

        ResourceIcon(
            resource = Res.drawable.arrow_right_icon,
            size = 22.dp,
            tint = Color.White,
            modifier = Modifier
                .align(Alignment.BottomEnd)
                .padding(18.dp),
            onClick = onNextClick
        )
    }
}

@Composable
private fun NewsIndicator(
    news: List<News>,
    currentIndex: Int,
    modifier: Modifier
) {
    LazyRow(
        modifier = modifier,
        horizontalArrangement = Arrangement.spacedBy(10.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // Each dot is keyed by its News value, so Compose can follow the dots when the list
        // changes.
        items(
            count = news.size,
            key = { news[it] }
        ) { index ->
            val isCurrent = index == currentIndex

            // When the current item changes, the old and new dots animate both their opacity and
            // their width. Opacity moves between full and 40 percent, and width between 30 and 50
            // dp.
            val color by animateColorAsState(
                if (isCurrent) Color.White else Color.White.copy(alpha = 0.4f)
            )

            val width by animateIntAsState(if (isCurrent) 50 else 30)

            Box(
                modifier = Modifier
                    .size(width.dp, 5.dp)
                    .background(color, CircleShape)
            )
        }
    }
}

@Composable
private fun NewsItem(news: News) {
    // The loaded image and the fallback share one modifier, so both fill the box and react to
    // bounceClick in the same way.
    val imageModifier = Modifier
        .fillMaxSize()
        .bounceClick()

    Box(
        modifier = Modifier
            .fillMaxSize()
            .clip(LaunchyTheme.shapes.component)
    ) {
        SubcomposeAsyncImage(
            model = news.imageURL,
            contentDescription = null,
            modifier = imageModifier,
            contentScale = ContentScale.Crop,
            filterQuality = FilterQuality.High,
        ) {
            // Collecting the painter's state flow recomposes this slot whenever loading moves
            // between states.
            val state by painter.state.collectAsState()

            // Show the fallback background until the image has loaded successfully
            if (state is AsyncImagePainter.State.Success) {
                SubcomposeAsyncImageContent()
            } else {
                // The bundled background is shown in every state other than Success, such as while
                // loading or after an error.
                Image(
                    painter = painterResource(Res.drawable.background),
                    contentDescription = null,
                    modifier = imageModifier,
                    contentScale = ContentScale.Crop,
                )
            }
        }

        // This overlay makes the text legible. With the default start and end, the gradient runs
        // from fully transparent at the top-left to 70 percent background at three quarters of the
        // way, and stays there to the bottom-right.
        Box(
            modifier = Modifier
                .fillMaxSize()
                .background(
                    Brush.linearGradient(
                        colorStops = *arrayOf(
                            0f to LaunchyTheme.colors.background.copy(alpha = 0f),
                            0.75f to LaunchyTheme.colors.background.copy(alpha = 0.7f)
                        )
                    )
                )
        )

        // The title and description sit 38 dp above the bottom edge, which keeps them clear of the
        // arrow and indicator row.
        Column(
            modifier = Modifier
                .align(Alignment.BottomCenter)
                .padding(bottom = 38.dp),
            verticalArrangement = Arrangement.spacedBy(2.dp),
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            Text(
                text = news.title,
                color = LaunchyTheme.colors.content,
                style = LaunchyTheme.typography.bold
            )
            Text(
                text = news.description,
                color = LaunchyTheme.colors.content,
                style = LaunchyTheme.typography.regular
            )
        }
    }
}

/*
 * Draws a 50dp toolbar for a template preview with three parts: a back arrow, a category dropdown,
 * and an optional premium badge. The root composable passes the category list and the callbacks
 * down to DropdownMenuComponent. That component keeps its own open/closed flag and highlighted
 * index. When the user picks a row, it updates the local index, closes the menu and sends the
 * chosen title string, not its position, to the caller. The premium badge and its paywall route
 * share the caller's NavHostController.
 */
package com.melbelix.galberio.presentation.screens.images_swap.template_preview

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.KeyboardArrowDown
import androidx.compose.material.icons.filled.KeyboardArrowUp
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.navigation.NavHostController
import androidx.navigation.compose.rememberNavController
import com.melbelix.galberio.R
import com.melbelix.galberio.data.constants.openPaywall
import com.melbelix.galberio.presentation.components.ToolbarPremiumComponent
import com.melbelix.galberio.presentation.ui.theme.FaceChangerGeneratorTestTheme
import java.util.Locale

/**
 * Lays out the toolbar row. Only the back arrow and the dropdown's category callback are wired to
 * the caller. The premium badge handles its own navigation through navController.
 */
@Composable
fun ToolbarPreviewComponent(
    isPremium: Boolean,
    categoryItems: List<String>,
    selectedIndex: Int,
    hidePremium: Boolean,
    navController: NavHostController,
    modifier: Modifier = Modifier,
    onCategoryChanged: (String) -> Unit,
    onBackClick: () -> Unit,
) {
    // The background fades from toolbar_top at the top edge to transparent at the bottom, so the
    // content behind shows through the lower part of the bar.
    Row(
        modifier = modifier
            .fillMaxWidth()
            .height(50.dp)
            .background(
                Brush.verticalGradient(
                    colors = listOf(
                        colorResource(R.color.toolbar_top),
                        colorResource(R.color.transparent)
                    ),
                )
            ),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top
    ) {
        Icon(
            modifier = Modifier
                .padding(start = 15.dp)
                .align(Alignment.CenterVertically)
                .clickable {
                    onBackClick()
                },
            painter = painterResource(R.drawable.ic_back_arrow),
            contentDescription = null,
            tint = Color.White
        )
        // weight(1f) gives the dropdown all the width left between the back arrow and the premium
        // badge. When the badge is hidden, the dropdown stretches to the right edge.
        DropdownMenuComponent(
            items = categoryItems,
            selectedIndex = selectedIndex,
            modifier = Modifier
                .weight(1f)
                .align(Alignment.CenterVertically),
            onCategoryChanged = onCategoryChanged
        )
        // When hidePremium is true, the badge is left out of the composition entirely, so there is
        // no empty slot for it.
        if (!hidePremium) {
            ToolbarPremiumComponent(
                navController = navController,
                isPremium = isPremium,
                modifier = Modifier.align(Alignment.CenterVertically)
            ) {
                // The badge's click opens the paywall through the shared navController and passes
                // the fixed label "PreviewComponent" as the second argument.
                openPaywall(navController, "PreviewComponent")
            }
        }
    }
}

/**
 * Shows the current category in upper case with an arrow. Tapping it opens a full-width menu
 * listing every item.
 */
@Composable
fun DropdownMenuComponent(
    items: List<String>,
    selectedIndex: Int,
    modifier: Modifier = Modifier,
    onCategoryChanged: (String) -> Unit,
) {
    // The menu starts closed and is open only while expanded is true. The header tap, a dismiss,
    // an item pick and the first row's arrow all set this flag.
    var expanded by remember { mutableStateOf(false) }
    // remember has no key, so selectedIndex only seeds the initial value. If the caller later
    // passes a different selectedIndex, this index does not move; only picks in the menu change
    // it.
    var currentIndex by remember { mutableIntStateOf(selectedIndex) }

    Box(
        modifier = modifier
            .fillMaxWidth()
            .padding(start = 20.dp, end = 10.dp),
    ) {
        Row(
            modifier = Modifier.clickable { expanded = true },
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top
        ) {
            // items[currentIndex] needs a non-empty list and an index inside its bounds. Otherwise
            // the lookup throws before anything is drawn.
            Text(
                text = items[currentIndex].uppercase(Locale.ROOT),
                maxLines = 1,
                modifier = Modifier
                    .align(Alignment.CenterVertically)
                    .wrapContentSize(),
                color = Color.White,
                style = MaterialTheme.typography.titleLarge.copy(
                    fontSize = 16.sp
                )
            )
            // The arrow follows the menu state: it points up while the menu is open and down while
            // it is closed.
            Icon(
                imageVector = if (expanded) Icons.Default.KeyboardArrowUp else Icons.Default.KeyboardArrowDown,
                contentDescription = null,
                tint = Color.White
            )
        }

        // A tap outside the menu, or the back gesture, calls onDismissRequest. This closes the
        // menu without changing the selection.
        DropdownMenu(
            expanded = expanded,
            onDismissRequest = { expanded = false },
            modifier = Modifier
                .fillMaxWidth()
                .background(colorResource(R.color.bg_dropdown_menu)),
        ) {
            // Each title gets a style based on its position. The row matching currentIndex is
            // white and underlined; every other row uses dropdown_text. For example, with
            // currentIndex 2, only the third row is underlined.
            items.forEachIndexed { index, categoryTitle ->
                val textStyle = if (currentIndex == index) {
                    MaterialTheme.typography.titleLarge.copy(
                        color = colorResource(R.color.white),
                        fontSize = 16.sp,
                        textDecoration = TextDecoration.Underline
                    )
                } else {
                    MaterialTheme.typography.titleLarge.copy(
                        color = colorResource(R.color.dropdown_text),
                        fontSize = 16.sp,
                    )
                }
                // On a pick, the local index is stored first, then the menu closes, then the
                // caller gets the title string. The 47dp start padding puts every title at the
                // same offset.
                DropdownMenuItem(
                    text = {
                        if (index == 0) {
                            // Only the first row shows a back arrow. Its own clickable closes the
                            // menu, and it does not set the selection.
                            Icon(
                                modifier = Modifier
                                    .padding(start = 5.dp)
                                    .clickable {
                                        expanded = false
                                    },
                                painter = painterResource(R.drawable.ic_back_arrow),
                                contentDescription = null,
                                tint = Color.White
                            )
                        }
                        Text(
                            text = categoryTitle.uppercase(Locale.ROOT),
                            modifier = Modifier
                                .fillMaxWidth()
                                .padding(start = 47.dp, bottom = 5.dp),
                            style = textStyle,
                        )
                    },
                    onClick = {
                        currentIndex = index
                        expanded = false
                        onCategoryChanged(categoryTitle)
                    },
                    modifier = Modifier.padding(top = 20.dp)
                )
            }
        }
    }
}

/**
 * The preview starts the toolbar with the first of four season categories selected and the premium
 * badge visible.
 */
@PreviewComponentSizes
@Composable
fun ToolbarPreviewComponentPreview() {
    FaceChangerGeneratorTestTheme {
        // rememberNavController gives the preview a working controller. The empty lambdas mean
        // nothing happens on a pick or a back tap.
        ToolbarPreviewComponent(
            isPremium = false,
            categoryItems = listOf("Summer", "Autumn", "Winter", "Spring"),
            selectedIndex = 0,
            hidePremium = false,
            navController = rememberNavController(),
            onCategoryChanged = {},
            onBackClick = {}
        )
    }
}

/*
 * Draws a 50dp gradient header row that holds a clickable icon, a category picker and, for
 * non-premium users, a premium banner. CategoryScreen lays out the row and passes the category
 * list, the starting index and the change callback to CategoryDropdown. CategoryDropdown keeps two
 * remembered states, whether the menu is open and which index is selected. It hands both to
 * CategoryMenuContent, so one menu click updates the label and closes the menu. The chosen name
 * reaches the caller only through onCategoryChanged.
 */
package app.categories

import android.app.Activity
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.KeyboardArrowDown
import androidx.compose.material.icons.filled.KeyboardArrowUp
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.navigation.NavController
import app.premium.PremiumBanner
import java.util.Locale

@Composable
fun CategoryDropdown(
    categories: ArrayList<String>,
    selectedIndex: Int,
    modifier: Modifier,
    onCategoryChanged: (String) -> Unit
) {
    // Open/closed flag shared with the menu items; the header row toggles it, and dismissal or a
    // selection sets it false.
    val expanded = remember { mutableStateOf(false) }
    // Seeded from selectedIndex on first composition only; because remember has no key, a later
    // selectedIndex argument does not move the label, and from then on only menu clicks change it.
    val selectedIndexState = remember { mutableIntStateOf(selectedIndex) }
    Box(modifier = modifier.fillMaxWidth().padding(start = 20.dp, end = 10.dp)) {
        Row (modifier = Modifier.clickable {
            expanded.value = !expanded.value
        }) {
                    // Indexes the list directly, so categories must be non-empty and the index
                    // must be within its bounds, or this throws.
                    Text(
                        text = categories[selectedIndexState.intValue].uppercase(Locale.ROOT),
                        modifier = Modifier.align(Alignment.CenterVertically).wrapContentWidth(),
                        color = Color.White,
                        maxLines = 1,
                        style = MaterialTheme.typography.titleLarge.copy(fontSize = 16.sp)
                    )
                    // The arrow points up while the menu is open and down while it is closed.
                    Icon(
                        imageVector =if (expanded.value) Icons.Filled.KeyboardArrowUp else Icons.Filled.KeyboardArrowDown,
                        contentDescription = null,
                        tint = Color.White
                    )
        }
        DropdownMenu(
            expanded = expanded.value,
            onDismissRequest = { expanded.value = false },
            modifier = Modifier.fillMaxWidth().background(colorResource(2131099709), RectangleShape)
        ) {
            CategoryMenuContent(
                categories = categories,
                onSelect = onCategoryChanged,
                selectedIndexState = selectedIndexState,
                expandedState = expanded
            )
        }
    }
}

@Composable
fun CategoryScreen(
    bannerFlag: Boolean,
    categories: ArrayList<String>,
    selectedIndex: Int,
    isPremium: Boolean,
    navController: NavController,
    modifier: Modifier,
    onCategoryChanged: (String) -> Unit,
    onBackClick:  () -> Unit
) {
    // The cast requires the composable to be hosted directly in an Activity; any other context
    // type throws ClassCastException.
    val context = LocalContext.current as Activity
    Row(
        modifier = modifier.fillMaxWidth().height(50.dp).background(
            Brush.horizontalGradient(listOf(colorResource(2131100616), colorResource(2131100619)))
        )
    ) {
        Icon(
            painter = painterResource(2131231072),
            contentDescription = null,
            modifier = Modifier.padding(start = 15.dp).align(Alignment.CenterVertically).clickable {
                onBackClick()
            },
            tint = Color.White
        )

        // weight(1f) gives the picker all the width left between the leading icon and the banner.
        CategoryDropdown(
            categories,
            selectedIndex,
            Modifier.weight(1f).align(Alignment.CenterVertically),
            onCategoryChanged
        )

        if (!isPremium) {
            // The trailing lambda finishes the hosting Activity captured above.
            PremiumBanner(
                navController,
                bannerFlag,
                Modifier.align(Alignment.CenterVertically)
            ) { context.finish() }
        }
    }
}

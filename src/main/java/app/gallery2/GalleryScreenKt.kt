/*
 * Renders a gallery as a vertical list of categories, with each category shown as a horizontal row
 * of cards. showGalleryContent copies the categories into remembered state and draws the
 * empty-state block and a label. It then passes each category's items to showGalleryScreen, with a
 * flag that is true only for the "images" type. Tapping a card calls navigateToEditor with both
 * navigation controllers, so callers must pass the main controller first and the bottom-navigation
 * controller second.
 */
package app.gallery2

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.navigation.NavController
import app.components.GalleryCard
import app.gallery3.navigateToEditor
import app.model.GalleryItemInfo
import app.model.GalleryItemList
import app.model.GalleryItemsList

/**
 * Lays out one category's items in a LazyRow; when showLabels is false every item still gets a
 * lazy slot but composes no card.
 */
@Composable
public fun showGalleryScreen(
     navController: NavController,
     bottomNavigationNavController: NavController,
     showLabels: Boolean,
     galleryItemList: ArrayList<GalleryItemList>)
{


    val modifier= Modifier.wrapContentSize(Alignment.TopStart)

    LazyRow(modifier=modifier) {
          items(galleryItemList){ item ->
              // Cards are only shown for image categories
              if (showLabels) {
                  // Each card is a fixed 220 dp square and is marked selected when the item's kind
                  // equals 1. Its click passes the name, the kind narrowed from Long to Int, and
                  // the item's source.
                  GalleryCard(
                      title = item.name,
                      modifier = Modifier.size(220.dp),
                      selected = item.kind == 1L,
                      onClick = {
                          navigateToEditor(
                              GalleryItemInfo(item.name, item.kind.toInt()),
                              item.source,
                              navController,
                              bottomNavigationNavController
                          )
                      }
                  )
              }
        }
    }

}

@Composable
fun showGalleryContent(
    navController: NavController,
    bottomNavigationNavController: NavController,
    itemsList: GalleryItemsList,
    modifier: Modifier = Modifier,

)
{
    Column(modifier = modifier,
        verticalArrangement = Arrangement.Bottom) {

        // The category list is copied on first composition and kept across recompositions; because
        // remember has no key, a different itemsList passed later does not replace it.
        val item = remember { mutableStateOf(itemsList.categories.toList()) }

        // The empty-state block is drawn on every composition above the label, whatever the number
        // of categories.
        showEmptyState()

        val labelText = stringResource(2131951872)

        Text(
            modifier= Modifier.align(Alignment.CenterHorizontally).padding(start = 30.dp,top=30.dp, end=30.dp, bottom=10.dp), text = labelText,
            color = Color.LightGray,
            style = MaterialTheme.typography.titleMedium.copy(fontSize = 16.sp))

    LazyColumn(modifier = Modifier.fillMaxSize()){
            // One horizontal row per index; the type check is an exact, case-sensitive string
            // match.
            items (item.value.size) { index ->
                showGalleryScreen(navController,bottomNavigationNavController,item.value[index].type=="images",item.value[index].items)

               }
    }
    }
}

@Composable
fun showEmptyState(modifier: Modifier = Modifier) {

    Column(modifier = modifier) {

        // With a null contentDescription, accessibility services treat the image as decorative and
        // skip it.
        Image(
            painter = painterResource(2131231097),
            contentDescription = null,
            modifier = Modifier.align(Alignment.CenterHorizontally)
        )

        val text = stringResource(2131951873)

        // Kotlin's uppercase() is locale-invariant, so the displayed text does not change with the
        // device language rules for casing.
        Text(
            modifier = Modifier.align(Alignment.CenterHorizontally).fillMaxWidth(1f).padding(top = 5.dp),
            text = text.uppercase(),
            color = Color.LightGray,
            style = MaterialTheme.typography.titleMedium.copy(fontSize = 12.sp)
        )
    }}

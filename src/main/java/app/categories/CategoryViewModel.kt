/*
 * Supplies the category picker with names and turns a chosen category into a list of image entries
 * for display. Category data is read from remote config at construction. buildItems interleaves
 * one shared template item after every nth image.
 */
package app.categories

import app.presentation.history.BaseViewModel
import app.core.ImageStore
import app.generation.CustomImageTemplateItem
import app.generation.ListItem
import app.presets.Category
import app.remoteconfig.RemoteConfigValues
import java.text.SimpleDateFormat
import java.util.Locale

class CategoryViewModel(private val repository: ImageStore) : BaseViewModel(){
    private val dateFormat = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())

    var categories = RemoteConfigValues.getPresetConfig()
    var lastQuery = ""
    var selectedIndex=0
    fun getCategoryNames(): ArrayList<String> {
        val items = arrayListOf<String>()
        for( cat in categories.categories){
            items.add(cat.name)
        }
        return items
    }
    fun loadItemsFor(selectedCategory:String):List<ListItem>{
        // Refetches only when the cached list is null or empty; a non-empty list is never
        // refreshed here.
        if(categories.categories.isNullOrEmpty()){
            categories= RemoteConfigValues.getPresetConfig();
        }
        val category = categories.categories.firstOrNull { it.name == selectedCategory }
        if (category == null) {
            // Unknown names fall back to the first category; with no categories at all, the result
            // is an empty list.
            val firstCategory = categories.categories.firstOrNull() ?: return emptyList()
            return buildItems(firstCategory, CustomImageTemplateItem(0),RemoteConfigValues.getHomeImageSize().toInt())
        }
        return buildItems(category, CustomImageTemplateItem(0),RemoteConfigValues.getHomeImageSize().toInt())
    }
    companion object {
        // After every nth entry, the template item is inserted.
        @JvmStatic
        fun buildItems(category: Category, template: CustomImageTemplateItem, nth: Int): ArrayList<ListItem> {
            val resultList = arrayListOf<ListItem>()
            category.images.forEachIndexed { index, image ->
                val counter = index + 1
                resultList.add(ListItem.Entry(image))
                // Example: nth = 3 and seven images give E E E T E E E T E. nth must not be zero,
                // or the modulo throws ArithmeticException once any image exists.
                if (counter % nth == 0) {
                    resultList.add(ListItem.Template(template))
                }
            }
            return resultList
        }
    }


}

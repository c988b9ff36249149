/*
 * Connects ProfileDao to AppPreferences storage. Names are added as GalleryImageEntity rows with a
 * type code, deleted one or several at a time, and read back as GalleryItem objects.
 */
package app.generator;

import java.util.ArrayList;
import java.util.List;

import app.cache.GalleryImageEntity;
import app.domain.ProfileDao;
import app.gallery.history.AppPreferences;
import app.generation.GalleryItem;

public final class TagStorageAdapter implements ProfileDao {
    public final AppPreferences store;

    public TagStorageAdapter(AppPreferences store) {
        this.store = store;
    }

    @Override
    public void remove(String tag) {
        store.delete(tag);
    }

    @Override
    public void add(String fileName, boolean isImage) {
        // true is stored as 1 and false as 2; getAll turns only 1 back into true.
        GalleryImageEntity imageModel = new GalleryImageEntity(fileName, isImage ? 1 : 2);
        store.insert(imageModel);
    }

    @Override
    public void removeAll(List itemsToRemove) {
        // The raw list is cast to strings, so a non-String element throws ClassCastException when
        // the loop reaches it. Names removed before that element stay deleted.
        for (String fileName : (List<String>) itemsToRemove) {
            store.delete(fileName);
        }
    }

    @Override
    public List<GalleryItem> getAll() {
        List<GalleryImageEntity> entities = store.getAll();
        List<GalleryItem> result = new ArrayList<>(ce.o_2.N(entities, 10));

        for (GalleryImageEntity entity : entities) {
            // Example: an entity stored with code 2 becomes an item whose image flag is false.
            GalleryItem imageModel = new GalleryItem(entity.filePath, entity.isImage == 1);
            result.add(imageModel);
        }

        return (List) ce.t_2.A0(result);
    }
}

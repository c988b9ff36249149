/*
 * Holds three data-access dependencies and a list of o0_2 elements. When the view model is
 * cleared, b(null) is called on each element in the list and the list is then emptied.
 */
package app.video2;

import Ce.o0_2;

import data.ImageProcessor;

import data.ProfileDao;

import data.SessionDao;

import androidx.lifecycle.ViewModel;

import java.util.ArrayList;
import java.util.Iterator;

public final class VideoResultViewModel extends ViewModel {
    public final SessionDao sessionDao;
    public final ProfileDao profileDao;
    public final ImageProcessor imageProcessor;
    public final ArrayList<o0_2> jobs;

    public VideoResultViewModel(ImageProcessor imageProcessor, ProfileDao profileDao, SessionDao sessionDao) {
        this.imageProcessor = imageProcessor;
        this.profileDao = profileDao;
        this.sessionDao = sessionDao;
        this.jobs = new ArrayList<>();
    }

    @Override
    public final void onCleared() {
        Iterator<o0_2> it = this.jobs.iterator();
        while (it.hasNext()) {
            it.next().b(null);
        }
        // Emptying the list after the loop means a second onCleared call finds nothing to call b
        // on.
        this.jobs.clear();
    }
}

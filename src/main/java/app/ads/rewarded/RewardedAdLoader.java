/*
 * Loads and shows AppLovin MAX rewarded ads for the base loader. loadAd sets isLoading, notifies
 * the callback, attaches revenue and load listeners to the ad for the given unit, starts the load
 * and returns the value of its j_2 object's o(). showAd swaps in an event listener and then
 * displays an ad obtained earlier.
 */
package app.ads.rewarded;

import ads.AdLoadCallback;
import ads.AdLoadContinuation;
import ads.AdShowCallback;
import ads.BaseAdLoader;

import Ce.j_2;

import android.app.Activity;

import com.applovin.mediation.ads.MaxRewardedAd;

public final class RewardedAdLoader extends BaseAdLoader<MaxRewardedAd> {

    public RewardedAdLoader(He.f_2 controller) {
        super(controller);
    }


    @Override
    public Object loadAd(Activity activity, String adUnitId, AdLoadCallback adHelper, AdLoadContinuation continuation) {
        j_2 cont = new j_2<>(1, M5.b_2.y(continuation));
        cont.p();
        isLoading.set(true);
        adHelper.onLoadStarted();
        Xf.a_2.a.a("[RewardedManager] Applovin start ad loading. AdUnitId=".concat(adUnitId));
        MaxRewardedAd maxRewardedAd = MaxRewardedAd.getInstance(adUnitId);
        maxRewardedAd.setRevenueListener(AdRevenueTracker.INSTANCE);
        // Both listeners are set before loadAd() so that callbacks from this load reach the
        // listener that holds cont.
        maxRewardedAd.setListener(new RewardedAdLoadListener(cont, this, maxRewardedAd, adHelper, activity));
        maxRewardedAd.loadAd();
        Object o = cont.o();
        return o;
    }


    @Override
    public void showAd(Activity activity, Object obj, AdShowCallback eventListener) {
        MaxRewardedAd maxRewardedAd = (MaxRewardedAd) obj;
        maxRewardedAd.setListener(new RewardedAdEventListener(eventListener, this));
        maxRewardedAd.showAd(activity);
    }
}

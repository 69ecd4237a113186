/*
 * Builds a new group description on every call from a fixed table keyed by show location; nothing
 * is stored between calls. Four locations map to a scenario, scene type and design, and every
 * other location gives null, which hasADGroupByLocation turns into false. All groups get the same
 * placement numbers and add AdMob to their vendor priority list.
 */
package com.privenex.advertisement;

import com.privenex.common.polink.PoAdvertisementGroupInfo;
import com.privenex.common.polink.PoAdvertisementGroupInfo.PoAdShowLocation;

/**
 * The ad groups per show location. A location without a group shows no ad.
 */
public class POAdvertisementGroupUtil {

    public static PoAdvertisementGroupInfo getADGroupByLocaltion(PoAdShowLocation location) {
        // A null location returns no group instead of letting the switch throw
        // NullPointerException.
        if (location == null) {
            return null;
        }
        switch (location) {
            case MY_POLARIS_DRIVE:
                return create(location, PoAdvertisementGroupInfo.PoAdScenarioId.My_Polaris_Drive_List_4, PoAdvertisementGroupInfo.PoAdSceneType.LIST, null);
            case EDITOR:
                return create(location, PoAdvertisementGroupInfo.PoAdScenarioId.Editor, PoAdvertisementGroupInfo.PoAdSceneType.NORMAL, PoAdvertisementGroupInfo.PoAdTypeDesign.STYLE_A);
            case EXIT:
                return create(location, PoAdvertisementGroupInfo.PoAdScenarioId.Exit_Application_Dialog, PoAdvertisementGroupInfo.PoAdSceneType.EXIT, null);
            case INTERSTITIAL:
                return create(location, PoAdvertisementGroupInfo.PoAdScenarioId.Interstitial, PoAdvertisementGroupInfo.PoAdSceneType.NORMAL, PoAdvertisementGroupInfo.PoAdTypeDesign.RELAUNCH_EXPOSE);
            default:
                return null;
        }
    }

    public static boolean hasADGroupByLocation(PoAdShowLocation location) {
        return getADGroupByLocaltion(location) != null;
    }

    /**
     * Only the location, scenario, scene type and design differ between groups, and typeDesign is
     * null for the list and exit groups.
     */
    private static PoAdvertisementGroupInfo create(PoAdShowLocation location, PoAdvertisementGroupInfo.PoAdScenarioId scenarioId,
                                                   PoAdvertisementGroupInfo.PoAdSceneType sceneType, PoAdvertisementGroupInfo.PoAdTypeDesign typeDesign) {
        PoAdvertisementGroupInfo info = new PoAdvertisementGroupInfo();
        info.showLocation = location;
        info.scenarioId = scenarioId;
        info.sceneType = sceneType;
        info.typeDesign = typeDesign;
        info.condition = PoAdvertisementGroupInfo.PoAdCondition.ALWAYS;
        info.position = 3;
        info.count = 1;
        info.maxPositionPortrait = 10;
        info.maxPositionLandscape = 5;
        info.autoRefresh = 60;
        info.vendorType = PoAdvertisementGroupInfo.PoAdVendorType.ADMOB;
        info.vendorPriorityList.add(PoAdvertisementGroupInfo.PoAdVendorType.ADMOB);
        return info;
    }
}

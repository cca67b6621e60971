package cn.obvelio.xinandao.aidl;

import cn.obvelio.xinandao.aidl.ApplicationInfoWrapper;

/**
 * The channel to the app in the other profile: the apps installed there.
 */
interface IShelterService {
    List<ApplicationInfoWrapper> getApps();
}

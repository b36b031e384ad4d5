/* Stand-in for the ad SDK's ad worker (an ad service that is not rebuilt here). */
package com.miui.zeus.mimo.sdk.ad;

public interface IAdWorker {
    void load(String positionId) throws Exception;

    void show() throws Exception;

    void loadAndShow(String positionId) throws Exception;

    void recycle() throws Exception;
}

/*
 * Caches one video reward in a static field. GetVideoReward draws a new one only while the cache
 * is zero, and ClearVideoReward returns the cached value and resets it to zero.
 */
package com.zalsabex.rummy.helper;

import com.zalsabex.rummy.game.GameDynamics;

public class DataHelper {

    public static boolean IsGameEnded;
    public static long VideoReward;

    public static long GetVideoReward(int userLevel) {
        if (VideoReward == 0)
            VideoReward = GameDynamics.getVideoReward(userLevel);
        return VideoReward;
    }

    public static long ClearVideoReward() {
        long tmp = VideoReward;
        VideoReward = 0;
        return tmp;
    }
}

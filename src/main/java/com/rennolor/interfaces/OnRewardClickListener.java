package com.rennolor.interfaces;

import com.rennolor.model.RewardList;

/**
 * Told by AdapterRewards when "Buy" is tapped on a reward offer that is not bought yet.
 */
public interface OnRewardClickListener {

    void onClick(RewardList rewardList);
}

/*
 * Callback pair for a load result: success hands over three lists, of audio items, promoted apps
 * and online sections; failure hands over a message.
 */
package com.mivorio.dev540689.app525081.Interfaces;

import com.mivorio.dev540689.app525081.Models.AudioModel;
import com.mivorio.dev540689.app525081.Models.OnlineSection;
import com.mivorio.dev540689.app525081.Models.PromotedApp;

import java.util.List;

public interface OnConnectionListener {


    void onConnectionSuccessful(List<AudioModel> audioModels,
                                List<PromotedApp> apps,
                                List<OnlineSection> sections);
    void onConnectionFailed(String errMessage);
}

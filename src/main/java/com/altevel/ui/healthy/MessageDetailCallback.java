/*
 * Handles the nursed-people reply for the message detail screen: it hides the loading indicator
 * and calls bindMessage with the avatar path of the person matching the message, or with an empty
 * path. Matching uses uid when both sides have one and falls back to uname.
 */
package com.altevel.ui.healthy;

import com.altevel.bean.OldManResponse;
import com.altevel.net.JsonCallback;

import okhttp3.Call;

class MessageDetailCallback extends JsonCallback<OldManResponse> {
    final HeathyMessageActivity activity;


    MessageDetailCallback(HeathyMessageActivity heathyMessageActivity) {
        this.activity = heathyMessageActivity;
    }

    @Override
    public void onSuccess(OldManResponse oldManResponse) {
        this.activity.hideLoading();
        if (oldManResponse != null && oldManResponse.data!=null && oldManResponse.data.size()>0 ){
            for (int i = 0;i<oldManResponse.data.size();i++){
                // uid is compared only when both the entry and the message have one; otherwise the
                // uname branch is tried.
                if (oldManResponse.data.get(i).getUid()!=null&& activity.message.uid != null){
                    if (oldManResponse.data.get(i).getUid().equals(activity.message.uid)){
                            this.activity.bindMessage(activity.message,oldManResponse.data.get(i).getImgurl());
                        break;
                    }else{
                        this.activity.bindMessage(activity.message, "");
                    }
                }else if (oldManResponse.data.get(i).getUname()!=null && activity.message.uname != null){
                    if (oldManResponse.data.get(i).getUname().equals(activity.message.uname)){
                        this.activity.bindMessage(activity.message,oldManResponse.data.get(i).getImgurl());
                        break;
                    }else{
                        this.activity.bindMessage(activity.message,"");
                    }
                }else{
                    this.activity.bindMessage(activity.message,"");
                }
            }

        }else{
            this.activity.bindMessage(activity.message,"");
        }
    }

    @Override
    public void onFailure(Call call, Exception e) {
        this.activity.hideLoading();
        this.activity.bindMessage(activity.message,"");
    }
}

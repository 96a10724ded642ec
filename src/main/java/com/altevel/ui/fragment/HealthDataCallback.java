/*
 * Turns the heart-rate reply for one elder into fragment state. It chooses between the
 * empty-advice view and the main view, fills healthData and currentPulse, and shows a no-data
 * toast when nothing usable came back. The uid given at construction is the one passed on to
 * loadSteps, so steps load for the elder this request was made for. Parsing takes two passes: Gson
 * reads the status, then org.json checks the raw data field to decide which bean shape the whole
 * reply is parsed into.
 */
package com.altevel.ui.fragment;

import android.text.TextUtils;
import android.view.View;

import com.altevel.bean.HealtheDataItemArray;
import com.altevel.bean.HealtheDataItemRespone;
import com.altevel.bean.HealtheDataItems;
import com.altevel.net.JsonCallback;
import com.google.gson.Gson;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Heart-rate data for one elder. Most paths then call loadSteps for the same uid so steps still
 * show without heart data. A DNS failure, status "-3" and statuses other than "0" do not.
 */
class HealthDataCallback extends JsonCallback<String> {
   private final String uid;
   final HealthyFragment fragment;

   HealthDataCallback( HealthyFragment fragment, String uid) {
      this.fragment = fragment;
      this.uid = uid;
   }

   @Override
   public void onFailure(okhttp3.Call call, Exception paramException) {
      // A null message skips the resolver check and falls into the generic branch, which still
      // loads steps.
      String exceptionContent = paramException.getMessage();
      if(exceptionContent != null && exceptionContent.contains("No address associated with hostname")) {
         this.fragment.mainActivity.showToast(this.fragment.mainActivity, "请检查网络",this.fragment);
      } else {
         this.fragment.mainActivity.showToast(this.fragment.mainActivity, "获取心率数据失败",this.fragment);
         this.fragment.loadSteps(uid);
      }

   }

   @Override
   public void onSuccess(String response) {      
      if (!TextUtils.isEmpty(response)) {    	  
    	  System.out.println("response" + response);

			Gson gson = new Gson();

			// This first parse is only used for status, because the shape of the data field varies
			// and is read again below.
			HealtheDataItemRespone healtheDataItemRespone = gson.fromJson(response, HealtheDataItemRespone.class);
			if (healtheDataItemRespone != null && healtheDataItemRespone.status != null) {
				if (healtheDataItemRespone.status.equals("-3")) {// Empty
					this.fragment.emptyAdviceView.setVisibility(View.VISIBLE);
					this.fragment.mainShowView.setVisibility(View.INVISIBLE);
					
				} else if (healtheDataItemRespone.status.equals("0")) {
					this.fragment.emptyAdviceView.setVisibility(View.INVISIBLE);
					this.fragment.mainShowView.setVisibility(View.VISIBLE);
					
					try {
						JSONObject jsonObject = new JSONObject(response);
						
						// 两种格式 data里面是个List 或者是个Item
						
						String heartData = jsonObject.getString("data");
						if (TextUtils.isEmpty(heartData)) {
							this.fragment.loadSteps(this.uid);
							this.fragment.mainActivity.showToast(this.fragment.mainActivity, "暂无心率数据",this.fragment);
							
						} else {
							
							// Only the first element of an array becomes healthData and gives
							// currentPulse when its pulse is non-empty. An empty array counts as no data.
							if (heartData.startsWith("[")) {
								// The whole reply, not just heartData, is parsed again into the
								// array-shaped bean.
								HealtheDataItemArray healtheDataItemArray = gson.fromJson(response, HealtheDataItemArray.class);
								if (healtheDataItemArray != null && healtheDataItemArray.data != null && healtheDataItemArray.data.size() > 0) {
									this.fragment.healthData=healtheDataItemArray.data.get(0);
									if (!TextUtils.isEmpty(this.fragment.healthData.pulse)) {
										this.fragment.currentPulse = this.fragment.healthData.pulse;
									}
									this.fragment.loadSteps(this.uid);
								}else {
									this.fragment.loadSteps(this.uid);
									this.fragment.mainActivity.showToast(this.fragment.mainActivity, "暂无心率数据",this.fragment);
								}
							}else if (heartData.startsWith("{")) {
								// Object-shaped data goes into the single-item bean, again parsed
								// from the full reply.
								HealtheDataItems healtheDataItems = gson.fromJson(response, HealtheDataItems.class);
								if (healtheDataItems.data != null ) {
									this.fragment.healthData=healtheDataItems.data;
									
									// currentPulse changes only when pulse is non-empty; otherwise
									// it keeps the value clearViews reset to "0" when the elder changed.
									if (!TextUtils.isEmpty(this.fragment.healthData.pulse)) {
										this.fragment.currentPulse = this.fragment.healthData.pulse;
										this.fragment.loadSteps(this.uid);
									}else {
										this.fragment.loadSteps(this.uid);
										this.fragment.mainActivity.showToast(this.fragment.mainActivity, "暂无心率数据",this.fragment);
									}
								}else {
									this.fragment.loadSteps(this.uid);
									this.fragment.mainActivity.showToast(this.fragment.mainActivity, "暂无心率数据",this.fragment);
								}
							}							
						}
						
						
					} catch (JSONException e) {
						// Only the JSONObject construction or the getString lookup can throw this.
						e.printStackTrace();
						
						this.fragment.loadSteps(this.uid);
						this.fragment.mainActivity.showToast(this.fragment.mainActivity, "暂无心率数据",this.fragment);
					}
					
				}
			} else {
				// A null bean or a missing status still loads steps for this uid.
				this.fragment.loadSteps(this.uid);
				this.fragment.mainActivity.showToast(this.fragment.mainActivity, "暂无心率数据",this.fragment);
			}
		} else {
			this.fragment.loadSteps(this.uid);
			this.fragment.mainActivity.showToast(this.fragment.mainActivity, "暂无心率数据",this.fragment);
		}
   }
}

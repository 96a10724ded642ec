package com.altevel.ui.fragment;

import com.altevel.bean.OldManResponse;
import com.altevel.callback.BeanCallback;

import java.util.ArrayList;

import okhttp3.Call;

class OldManCallback extends BeanCallback<OldManResponse> {
    final LocationFragment fragment;

    OldManCallback(LocationFragment fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    public void onResponse(OldManResponse response) {
        if (response != null && response.data != null && response.data.size() > 0) {
            fragment.oldMen = response.data;
            fragment.oldManList = new ArrayList<>();
            for (int i = 0; i < response.data.size(); i++) {
                fragment.oldManList.add(response.data.get(i));
            }
            fragment.mainActivity.selectedIndex = -1;
            fragment.oldManListener = new OldManSelectListener(fragment);
            if (fragment.oldManView != null) {
                fragment.oldManView.setVisibility(0);
                fragment.oldManView.setListener(fragment.oldManListener);
                fragment.selectOldMan(0);
            }
            return;
        }
        fragment.mainActivity.showMessageDialog(fragment.mainActivity, "\u6682\u65e0\u6570\u636e", fragment);
        fragment.mainActivity.hideLoading();
    }

    @Override
    public void onError(Call call, Exception e) {
        String message = e.getMessage();
        fragment.mainActivity.hideLoading();
        if (message != null && message.contains("No address associated with hostname")) {
            fragment.mainActivity.showMessageDialog(fragment.mainActivity, "\u8bf7\u68c0\u67e5\u7f51\u7edc", fragment);
        } else {
            fragment.mainActivity.showMessageDialog(fragment.mainActivity, "\u52a0\u8f7d\u4fe1\u606f\u5931\u8d25", fragment);
        }
    }
}

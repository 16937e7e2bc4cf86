package com.melvinor.ott.helper;

import android.app.Activity;
import android.os.Process;
import android.util.Log;
import android.widget.Toast;

import com.melvinor.ott.R;
import com.melvinor.ott.model.AdvertisementModel;
import com.melvinor.ott.model.ValueModel;
import com.melvinor.ott.network.ApiInterface;
import com.melvinor.ott.network.ServiceGenerator;
import com.melvinor.ott.util.Utils;

import java.lang.reflect.Method;
import java.util.Date;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AdvertisementHandler {
    private Timer iklanOnPlayStartTimer;
    private Timer refreshIklanOnDashboardTimer;
    private Timer iklanServerTimer;

    private Date lastGetAdvFromServer;
    private List<AdvertisementModel.Data.Iklan> advertisementBanner;
    private List<AdvertisementModel.Data.Iklan> advertisementOnPlayStart;
    private int idxForOnPlayStart = 0;

    private int secondAdvImage = 5;
    private int secondAdvVideo = 10;
    private int delayTimer = 5;

    public Date getLastGetAdvFromServer() {
        return lastGetAdvFromServer;
    }

    public int getIdxForOnPlayStart() {
        return this.idxForOnPlayStart;
    }

    public void setIdxForOnPlayStart(int idxForOnPlayStart) {
        this.idxForOnPlayStart = idxForOnPlayStart;
    }

    public Timer getIklanServerTimer() {
        return this.iklanServerTimer;
    }

    public Timer getRefreshIklanOnDashboardTimer() {
        return this.refreshIklanOnDashboardTimer;
    }

    public void setLastGetAdvFromServer(Date lastGetAdvFromServer) {
        this.lastGetAdvFromServer = lastGetAdvFromServer;
    }

    public List<AdvertisementModel.Data.Iklan> getAdvertisementBanner() {
        return this.advertisementBanner;
    }

    public void setAdvertisementBanner(List<AdvertisementModel.Data.Iklan> advertisementBanner) {
        this.advertisementBanner = advertisementBanner;
    }

    public List<AdvertisementModel.Data.Iklan> getAdvertisementOnPlayStart() {
        return this.advertisementOnPlayStart;
    }

    public void setAdvertisementOnPlayStart(List<AdvertisementModel.Data.Iklan> advertisementOnPlayStart) {
        this.advertisementOnPlayStart = advertisementOnPlayStart;
    }

    public void startIklanServerTimer(Activity activity, Integer delay, Object object, String methodName) {
        try {
            if(this.iklanServerTimer != null) {
                this.iklanServerTimer.cancel();
                this.iklanServerTimer.purge();
                this.iklanServerTimer = null;
            }
            if (this.iklanServerTimer == null) {
                AdvertisementServerHandler getAdv = new AdvertisementServerHandler(activity, null);
                getAdv.setMethodAfterResponse(object, methodName);

                TimerTask timerTask = new TimerTask() {
                    @Override
                    public void run() {
                        new Thread(getAdv).start();
                    }
                };
                this.iklanServerTimer = new Timer();
                if (delay == null) {
                    this.iklanServerTimer.schedule(timerTask, delayTimer);
                } else {
                    this.iklanServerTimer.schedule(timerTask, delayTimer, delay);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void stopIklanServerTimer() {
        if (this.iklanServerTimer != null) {
            this.iklanServerTimer.cancel();
            this.iklanServerTimer = null;
        }
    }

    public void startGetAdvertisementOnPlayStart(Activity activity, Object object, String methodName) {
        try {
            if(this.iklanOnPlayStartTimer != null) {
                this.iklanOnPlayStartTimer.cancel();
                this.iklanOnPlayStartTimer.purge();
                this.iklanOnPlayStartTimer = null;
            }
            if (iklanOnPlayStartTimer == null) {
                Runnable runnable = new Runnable() {
                    @Override
                    public void run() {
                        try {
                            Method method = object.getClass().getMethod(methodName);
                            method.invoke(object);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                };
                TimerTask timerTask = new TimerTask() {
                    @Override
                    public void run() {
                        new Thread(runnable).start();
                    }
                };
                this.iklanOnPlayStartTimer = new Timer();
                iklanOnPlayStartTimer.schedule(timerTask, delayTimer);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void startRefreshIklanOnDashboardTimer(Integer delay, Object object, String methodName) {
        try {
            if(this.refreshIklanOnDashboardTimer != null) {
                this.refreshIklanOnDashboardTimer.cancel();
                this.refreshIklanOnDashboardTimer.purge();
                this.refreshIklanOnDashboardTimer = null;
            }
            if (refreshIklanOnDashboardTimer == null) {
                Runnable runnable = new Runnable() {
                    @Override
                    public void run() {
                        try {
                            Method method = object.getClass().getMethod(methodName);
                            method.invoke(object);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                };
                TimerTask timerTask = new TimerTask() {
                    @Override
                    public void run() {
                        new Thread(runnable).start();
                    }
                };
                this.refreshIklanOnDashboardTimer = new Timer();
                if (delay == null) {
                    refreshIklanOnDashboardTimer.schedule(timerTask, 10);
                } else {
                    refreshIklanOnDashboardTimer.schedule(timerTask, delay, delay);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void stopRefreshIklanOnDashboardTimer() {
        if (this.refreshIklanOnDashboardTimer != null) {
            this.refreshIklanOnDashboardTimer.cancel();
            this.refreshIklanOnDashboardTimer = null;
        }
    }

    public void stopAllIklanTimer() {
        this.stopIklanServerTimer();
        this.stopRefreshIklanOnDashboardTimer();
        if (this.iklanOnPlayStartTimer != null) {
            this.iklanOnPlayStartTimer.cancel();
            this.iklanOnPlayStartTimer = null;
        }
    }

    public void sendResponseToIklanServer(Activity activity, String ads_id) {
        try {
            new Thread(new AdvertisementServerHandler(activity, ads_id)).start();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void refreshIklanFromServer(Activity activity, Object classObj, String methodName) {
        try {
            AdvertisementServerHandler getAdv = new AdvertisementServerHandler(activity, null);
            getAdv.setMethodAfterResponse(classObj, methodName);
            new Thread(getAdv).start();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public AdvertisementModel.Data.Iklan getAdvForOnPlayStart() {
        AdvertisementModel.Data.Iklan aIklan = null;
        if (advertisementOnPlayStart != null && advertisementOnPlayStart.size() > 0) {
            aIklan = advertisementOnPlayStart.get(idxForOnPlayStart % advertisementOnPlayStart.size());
            ++idxForOnPlayStart;
            if (aIklan.getAdsUrl().lastIndexOf(".jpg") >= 0
                    || aIklan.getAdsUrl().lastIndexOf(".jpeg") >= 0
                    || aIklan.getAdsUrl().lastIndexOf(".png") >= 0
                    || aIklan.getAdsUrl().lastIndexOf(".bmp") >= 0
                    || aIklan.getAdsUrl().lastIndexOf(".gif") >= 0
            ) {
                aIklan.setSecond(secondAdvImage);
            } else {
                aIklan.setSecond(secondAdvVideo);
            }
        }
        return aIklan;
    }

    private class AdvertisementServerHandler implements Runnable {
        private String TAG = "AdvertisementServerHandler";

        private Activity activity;
        ApiInterface apiInterface;
        List<AdvertisementModel.Data.Iklan> bannerList;
        List<AdvertisementModel.Data.Iklan> onPlayerStartList;
        Integer advertisementType;
        String advertisementId;
        Object object;
        String methodName;

        public AdvertisementServerHandler(Activity activity, String advertisementId) {
            this.activity = activity;
            this.advertisementId = advertisementId;
        }

        public Activity getActivity() {
            return this.activity;
        }

        public void setActivity(Activity activity) {
            this.activity = activity;
        }

        public void setMethodAfterResponse(Object object, String methodName) {
            this.object = object;
            this.methodName = methodName;
        }

        private void GetIklanFromServerAdvertisement() {
            String userId = OxygenSession.getInstance().getSessionUser().getUserId();
            if (userId == null || "".equalsIgnoreCase(userId.trim())) {
                stopAllIklanTimer();
                Log.d(TAG, "Call Testing Dani");
                if(!OxygenSession.getInstance().isMiddlewareConnected()) {
                    try {
                        if (this.object != null) {
                            Method m = this.object.getClass().getMethod(methodName);
                            m.invoke(this.object);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                return;
            }

            try {
                String host = OxygenSession.getInstance().getServerConfig().getHost();
                String protocol = OxygenSession.getInstance().getServerConfig().getProtocol();
                String port = OxygenSession.getInstance().getServerConfig().getPort();
                if (OxygenSession.getInstance().isMiddlewareConnected() && host != null && !"".equalsIgnoreCase(host)) {
                    apiInterface = ServiceGenerator.createApiInterface(host, protocol, port);
                    Call<AdvertisementModel> call = apiInterface.getNewAdvertisement(userId);
                    call.enqueue(new Callback<AdvertisementModel>() {
                        @Override
                        public void onResponse(Call<AdvertisementModel> call, Response<AdvertisementModel> response) {
                            try {
                                if (response.isSuccessful() && response.body() != null && response.body().getData()!=null) {
                                    bannerList = response.body().getData().getBanner();
                                    onPlayerStartList = response.body().getData().getOnPlayerStart();

                                    AdvertisementHandler advertisementHandler = OxygenSession.getInstance().getAdvertisementHandler();
                                    advertisementHandler.setAdvertisementBanner(bannerList);
                                    advertisementHandler.setAdvertisementOnPlayStart(onPlayerStartList);
                                    advertisementHandler.setLastGetAdvFromServer(new Date());
                                    OxygenSession.getInstance().setAdvertisementHandler(advertisementHandler);

                                    for(int i=0; i < onPlayerStartList.size(); i++){
                                        OxygenSession.getInstance().setCategory_url(onPlayerStartList.get(i).getCategory_url());
                                    }

                                    try {
                                        if (object != null) {
                                            Method m = object.getClass().getMethod(methodName);
                                            m.invoke(object);
                                        }

                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                } else {
                                    Log.e(TAG, "onResponse: " + response.errorBody());
                                    if (response == null || response.body() == null) {
                                        Log.i(TAG, "onResponse: empty body");
                                        Utils.showToastOnUiThread(activity, "Error on get Response!!", Toast.LENGTH_SHORT);
                                    } else {
                                        Log.i(TAG, "onResponse: " + response.body().getMessage());
                                        Utils.showToastOnUiThread(activity, response.body().getMessage(), Toast.LENGTH_SHORT);
                                    }

                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onFailure(Call<AdvertisementModel> call, Throwable t) {
                            try {
                                Log.d(TAG, "onFailure: " + t.getMessage());
                                Utils.showToastOnUiThread(activity, activity.getResources().getString(R.string.onFailure) + " " + t.getMessage(), Toast.LENGTH_SHORT);
                                if (object != null) {
                                    Method m = object.getClass().getMethod(methodName);
                                    m.invoke(object);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
                } else {
                    if (object != null) {
                        Method m = object.getClass().getMethod(methodName);
                        m.invoke(object);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                try {
                    if (object != null) {
                        Method m = object.getClass().getMethod(methodName);
                        m.invoke(object);
                    }
                } catch (Exception e1) {
                }
            }
        }

        private void InformServerAdvertisement(String ads_id) {
            String userId = OxygenSession.getInstance().getSessionUser().getUserId();
            if (userId == null || "".equalsIgnoreCase(userId.trim())) {
                stopAllIklanTimer();
                Log.d(TAG, "Call Testing Dani");
                if(!OxygenSession.getInstance().isMiddlewareConnected()) {
                    try {
                        if (this.object != null) {
                            Method m = this.object.getClass().getMethod(methodName);
                            m.invoke(this.object);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
                return;
            }

            try {
                String host = OxygenSession.getInstance().getServerConfig().getHost();
                String protocol = OxygenSession.getInstance().getServerConfig().getProtocol();
                String port = OxygenSession.getInstance().getServerConfig().getPort();
                Log.i(TAG, "getChannel: " + host);
                if (OxygenSession.getInstance().isMiddlewareConnected() && host != null && !"".equalsIgnoreCase(host)) {
                    apiInterface = ServiceGenerator.createApiInterface(host, protocol, port);
                    Call<ValueModel> call = apiInterface.onClickSkipAds(userId, ads_id);
                    call.enqueue(new Callback<ValueModel>() {
                        @Override
                        public void onResponse(Call<ValueModel> call, Response<ValueModel> response) {
                            try {
                                if (response.isSuccessful()) {
                                    ValueModel result = response.body();
                                    Log.i(TAG, "onresponse: actionClickSkipAds :" + result.getMessage());
                                    try {
                                        if (object != null) {
                                            Method m = object.getClass().getMethod(methodName);
                                            m.invoke(object);
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onFailure(Call<ValueModel> call, Throwable t) {
                            try {
                                call.cancel();
                                Log.i(TAG, "onFailure: actionClickSkipAds :" + t.getMessage());
                                Utils.showToastOnUiThread(activity, activity.getResources().getString(R.string.onFailure), Toast.LENGTH_SHORT);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void run() {
            Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
            if (this.advertisementId != null) {
                InformServerAdvertisement(this.advertisementId);
            } else {
                GetIklanFromServerAdvertisement();
            }
        }
    }
}

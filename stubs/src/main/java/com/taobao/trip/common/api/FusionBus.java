package com.taobao.trip.common.api;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.taobao.trip.common.api.annotation.Actor;
import com.taobao.trip.common.api.annotation.Service;
import com.taobao.trip.common.network.impl.NetTaskMessage;
import com.taobao.trip.common.util.StaticContext;
import com.taobao.trip.common.util.TLog;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Stand-in for the host's message bus. A network message goes to the mtop client; a message
 * (service, actor) goes to the actor that a registered @Service class names. The service classes
 * are the app's own list: the application's manifest meta-data "fusion.services" (comma separated).
 * Actors run off the main thread; callbacks come on the main thread.
 */
public class FusionBus {

    public static final String META_SERVICES = "fusion.services";
    private static FusionBus sInstance;
    private final ExecutorService mExecutor = Executors.newCachedThreadPool();
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    private final Context mApplication = StaticContext.application();
    private Map<String, Class<? extends FusionActor>> mActorClasses;
    private final Map<String, FusionActor> mActors = new HashMap<String, FusionActor>();

    public static synchronized FusionBus getInstance(Context context) {
        // One bus (and one set of actors, which keep the application they were made with) per
        // running application.
        if (sInstance == null || sInstance.mApplication != StaticContext.application()) {
            sInstance = new FusionBus();
        }
        return sInstance;
    }

    public void sendMessage(final FusionMessage msg) {
        if (msg instanceof NetTaskMessage) {
            ((NetTaskMessage<?>) msg).send();
            return;
        }
        final FusionActor actor = actorFor(msg.getService(), msg.getActor());
        if (actor == null) {
            msg.setError(-1, "no actor", "no actor " + msg.getService() + "/" + msg.getActor());
            deliver(msg, false);
            return;
        }
        final FusionCallBack callBack = msg.getFusionCallBack();
        if (callBack != null) {
            mMainHandler.post(new Runnable() {
                @Override
                public void run() {
                    callBack.onStart();
                }
            });
        }
        mExecutor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    actor.processFusionMessage(msg);
                } catch (RuntimeException e) {
                    TLog.e("FusionBus", e);
                    msg.setError(-1, e.toString(), e.toString());
                }
                deliver(msg, msg.getErrorCode() == 0);
            }
        });
    }

    public void cancelMessage(FusionMessage msg) {
        msg.cancel();
    }

    private void deliver(final FusionMessage msg, final boolean ok) {
        final FusionCallBack callBack = msg.getFusionCallBack();
        if (callBack == null) {
            return;
        }
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (msg.isCancel()) {
                    callBack.onCancel();
                } else if (ok) {
                    callBack.onFinish(msg);
                } else {
                    callBack.onFailed(msg);
                }
            }
        });
    }

    private synchronized FusionActor actorFor(String service, String actorName) {
        String key = service + "/" + actorName;
        FusionActor actor = mActors.get(key);
        if (actor != null) {
            return actor;
        }
        Class<? extends FusionActor> cls = actorClasses().get(key);
        if (cls == null) {
            return null;
        }
        try {
            actor = cls.newInstance();
        } catch (Exception e) {
            TLog.e("FusionBus", e);
            return null;
        }
        actor.init(StaticContext.context());
        mActors.put(key, actor);
        return actor;
    }

    private Map<String, Class<? extends FusionActor>> actorClasses() {
        if (mActorClasses != null) {
            return mActorClasses;
        }
        mActorClasses = new HashMap<String, Class<? extends FusionActor>>();
        Context context = StaticContext.context();
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(),
                    PackageManager.GET_META_DATA);
            Bundle meta = info.metaData;
            String list = meta == null ? null : meta.getString(META_SERVICES);
            if (list == null) {
                return mActorClasses;
            }
            for (String name : list.split(",")) {
                Class<?> serviceClass = Class.forName(name.trim());
                Service service = serviceClass.getAnnotation(Service.class);
                String serviceName = service.name().length() > 0 ? service.name() : serviceClass.getSimpleName();
                ((FusionService) serviceClass.newInstance()).init(context);
                for (Actor actor : service.actorList()) {
                    mActorClasses.put(serviceName + "/" + actor.name(), actor.value());
                }
            }
        } catch (Exception e) {
            TLog.e("FusionBus", e);
        }
        return mActorClasses;
    }
}

/*
 * Runs a list of cell builders and reports each builder's result on the main thread through
 * OnManangerResult, keyed by the builder's type. requestAll starts every builder at once. In
 * non-async mode, each success is held on its callback thread for up to three seconds or until
 * cancel releases it. requestNext requests only the second builder added. Builders must extend
 * DiscoveryBaseDetailBuilder, because dispatchResult casts to it.
 */
package com.taobao.trip.discovery.qwitter.detail.builder;

import android.content.Context;
import android.os.Handler;

import com.taobao.trip.commonbusiness.utils.CollectionUtils;
import com.taobao.trip.discovery.qwitter.detail.model.DiscoveryDetailBaseCellModel;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

public class DiscoveryDetailRequestManager {
    /**
     * Builders in the order they were added; null until addBuilder is first called.
     */
    List<IDiscoveryDetailCellBuilder> builders;
    private Handler handler;
    public Context context;
    /**
     * Latches of successes currently held back by non-async requestAll; cancel releases them.
     */
    List<CountDownLatch> latches;
    private boolean cancelled;

    public DiscoveryDetailRequestManager(Context context) {
        this.context = context;
        // Results are posted to the main thread through this handler.
        handler = new Handler(context.getMainLooper());
        latches = new ArrayList<>();
    }

    public void requestAll(final OnManangerResult result, final boolean async) {
        if (result == null || CollectionUtils.isEmpty(builders)) {
            return;
        }
        for (int i = 0; i < builders.size(); i++) {
            builders.get(i).onRequestData(new IDiscoveryDetailCellBuilder.OnRequestDataCallBack() {
                @Override
                public void onSuccess(final IDiscoveryDetailCellBuilder builder) {
                    // This blocks the executor thread that delivered the success, not the main
                    // thread. The result is posted once the 3-second wait times out or cancel
                    // counts the latch down. After cancel, successes are posted without waiting.
                    if (!async && !cancelled) {
                        CountDownLatch countDownLatch = new CountDownLatch(1);
                        latches.add(countDownLatch);
                        try {
                            countDownLatch.await(3, TimeUnit.SECONDS);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            DiscoveryBaseDetailBuilder builder1 = (DiscoveryBaseDetailBuilder) builder;
                            dispatchResult(builder1, result);
                        }
                    });
                }

                @Override
                public void onFail(final IDiscoveryDetailCellBuilder builder) {
                    // Failures are posted right away and never held.
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            result.onFail(builder.getBuilderType());
                        }
                    });
                }
            });
        }
    }

    /**
     * Releases any held successes so they are dispatched at once, and stops later successes from
     * waiting. Requests already under way still report their results.
     */
    public void cancel() {
        cancelled = true;
        if (CollectionUtils.isNotEmpty(latches)) {
            for (CountDownLatch latch : latches) {
                if (latch != null) {
                    latch.countDown();
                }
            }
        }
        latches.clear();
    }

    public void dispatchResult(final DiscoveryBaseDetailBuilder builder, final OnManangerResult result) {
        // Wraps the builder's cell models and raw data into one result bean.
        result.onSuccess(builder.getBuilderType(),new DiscoveryDetailResultBean(builder.onBindData(),builder.getOriginData()));
    }

    public DiscoveryDetailRequestManager addBuilder(IDiscoveryDetailCellBuilder builder) {
        if (CollectionUtils.isEmpty(builders)) {
            builders = new ArrayList<>();
        }
        builders.add(builder);
        return this;
    }

    public void requestNext(final OnManangerResult result) {
        IDiscoveryDetailCellBuilder builder = getNextBuilder();
        if (builder != null) {
            builder.onRequestData(new IDiscoveryDetailCellBuilder.OnRequestDataCallBack() {
                @Override
                public void onSuccess(final IDiscoveryDetailCellBuilder builder) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (result != null) {
                                dispatchResult((DiscoveryBaseDetailBuilder) builder, result);
                            }
                        }
                    });
                }

                @Override
                public void onFail(IDiscoveryDetailCellBuilder builder) {
                    if (result != null && builder != null) {
                        result.onFail(builder.getBuilderType());
                    }
                }
            });
        }
    }

    private IDiscoveryDetailCellBuilder getNextBuilder() {
        if (CollectionUtils.isNotEmpty(builders) && builders.size() > 1) {
            return builders.get(1);
        }
        return null;
    }

    public interface OnManangerResult {
        void onSuccess(int resultType, DiscoveryDetailResultBean resultBean);

        void onFail(int resultType);
    }

    /**
     * Result passed to OnManangerResult.onSuccess: the builder's cell models and raw response
     * data. Either may be null when the builder built nothing.
     */
    public static class DiscoveryDetailResultBean {
        public List<DiscoveryDetailBaseCellModel> cellModels;
        public Object originData;

        public DiscoveryDetailResultBean(List<DiscoveryDetailBaseCellModel> cellModels, Object originData) {
            this.cellModels = cellModels;
            this.originData = originData;
        }
    }

}

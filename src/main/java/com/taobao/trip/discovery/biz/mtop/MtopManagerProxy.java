/*
 * Turns asynchronous MTOP calls sent over the FusionBus into blocking calls. executeRequest
 * registers an empty slot keyed by the calling thread's id, sends the message, and then waits on
 * pendingResults until a callback fills that slot with the response or an MtopFailedException.
 * Because the slot is keyed per thread, each thread can have only one request in flight.
 */
package com.taobao.trip.discovery.biz.mtop;

import com.taobao.trip.common.api.FusionBus;
import com.taobao.trip.common.api.FusionCallBack;
import com.taobao.trip.common.api.FusionMessage;
import com.taobao.trip.common.network.impl.MTopNetTaskMessage;
import com.taobao.trip.common.network.impl.NetTaskMessage;
import com.taobao.trip.discovery.util.TLog;

import java.lang.ref.SoftReference;
import java.util.HashMap;
import java.util.Map;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * 
 * @desp MTOP接口代理类
 * 	通过MTOP单例模式，将异步接口封装为同步接口
 * 
 */
public class MtopManagerProxy {
	private static MtopManagerProxy instance;

	/**
	 * Maps a thread id to null while the request is pending, then to the response or an exception;
	 * it is also the monitor for wait and notifyAll.
	 */
	private Map<Long, Object> pendingResults = new HashMap<Long, Object>();
	private FusionBus fusionBus = FusionBus.getInstance(null);

	private MtopManagerProxy() {

	}

	/**
	 * 获取MTOPManagerProxy类唯一实例
	 * @return MtopManagerProxy
	 */
	public synchronized static MtopManagerProxy getInstance() {
		if (instance == null) {
			instance = new MtopManagerProxy();
		}

		return instance;
	}

	private String describeError(FusionMessage msg) {
		StringBuilder sb = new StringBuilder();
		sb.append("error code=").append(msg.getErrorCode()).append(", error message=").append(msg.getErrorMsg())
				.append(", desp=").append(msg.getErrorDesp());
		return sb.toString();
	}

	private static Long currentThreadId() {
		return Thread.currentThread().getId();
	}

	private void onCallFailed(FusionMessage msg, long threadId) {
		synchronized (pendingResults) {
			try {
				TLog.error("MtopManager", "call mtop failed! thread=" + threadId + ", " + describeError(msg));
				pendingResults.put(threadId, new MtopFailedException(msg));
			} catch (Exception e) {
				TLog.error("MtopManager", e);
			} finally {
				// 唤醒所有等待线程，由各线程自行检查是否为自己的结果
				pendingResults.notifyAll();
			}
		}
	}

	private void onCallFinished(FusionMessage msg, long threadId) {
		synchronized (pendingResults) {
			try {
				Object result = msg.getResponseData();
				if (result != null && result instanceof BaseOutDo) {
					String[] rets = ((BaseOutDo) result).getRet();
					// A response succeeds only when its first ret entry starts with "SUCCESS". An
					// empty array, a null first entry or any other prefix stores a bare
					// MtopFailedException of type 0.
					if (rets == null || rets.length <= 0 || rets[0] == null || !rets[0].startsWith("SUCCESS")) {
						TLog.error("MtopManager", "call mtop failed! thread=" + threadId);
						result = new MtopFailedException();
						pendingResults.put(threadId, result);
					} else {
						pendingResults.put(threadId, result);
						TLog.d("MtopManager", "call mtop success! thread=" + threadId);
					}
				} else {
					result = new MtopFailedException();
					pendingResults.put(threadId, result);
					TLog.error("MtopManager", "call mtop failed! thread=" + threadId);
				}
			} catch (Exception e) {
				TLog.error("MtopManager", e);
			} finally {
				// 唤醒所有等待线程，由各线程自行检查是否为自己的结果
				pendingResults.notifyAll();
			}
		}
	}

	private void sendRequest(MTopNetTaskMessage msg) {
		msg.setFusionCallBack(new ProxyCallback(this));

		msg.setHttpType(NetTaskMessage.HTTP_TYPE.HTTP_TYPE_POST);

		synchronized (pendingResults) {
			// Registered under the lock before sending, so the callback's put overwrites this slot
			// even if it runs first.
			pendingResults.put(currentThreadId(), null);
		}
		fusionBus.sendMessage(msg);
	}

	private Object awaitResponse() {
		Long threadId = currentThreadId();

		synchronized (pendingResults) {
			Object result = null;

			try {
				// Loops because notifyAll wakes every waiter, and the wakeup may be for another
				// thread's result; wait releases the lock so that callbacks can store results.
				while (null == pendingResults.get(threadId)) {
					pendingResults.wait();
				}
			} catch (InterruptedException e) {
				TLog.error("MtopManager", e);
			}
			
			// After an interrupt the loop ends early, so the value here may still be null and is
			// returned as it is.
			result = pendingResults.get(threadId);

			// 移除wait的数据
			pendingResults.remove(threadId);
			return result;
		}
	}

	/**
	 * 同步执行mtop请求
	 * @param in<V extends IMTOPDataObject> mtop请求对象
	 * @param clazz mtop结果对象
	 * @return <T extends BaseOutDo>
	 * @exception MtopFailedException,mtop失败异常
	 */
	@SuppressWarnings({"unchecked", "rawtypes"})
	public <T extends BaseOutDo, V extends IMTOPDataObject> T executeRequest(final V in,Class<?> clazz) throws MtopFailedException {
		
		MTopNetTaskMessage msg = new MTopNetTaskMessage(in, (Class) clazz);
		sendRequest(msg);

		Object result = awaitResponse();

		// Failures travel through the map as exception objects and are rethrown on the calling
		// thread.
		if (result instanceof MtopFailedException) {
			throw (MtopFailedException) result;
		}

		return (T) result;
	}

	/**
	 * Constructed in sendRequest on the requesting thread, so it captures that thread's id rather
	 * than the thread that later runs onFailed or onFinish.
	 */
	private static class ProxyCallback extends FusionCallBack {
		private Long threadId;
		private SoftReference<MtopManagerProxy> proxyRef;

		ProxyCallback(MtopManagerProxy proxy) {
			this.threadId = currentThreadId();
			proxyRef = new SoftReference<MtopManagerProxy>(proxy);
		}

		@Override
		public void onFailed(FusionMessage msg) {
			// If the softly referenced proxy has been cleared, the result is dropped and no waiter
			// is notified.
			MtopManagerProxy proxy = proxyRef.get();
			if(proxy != null)
				proxy.onCallFailed(msg, this.threadId);
		}

		@Override
		public void onFinish(FusionMessage msg) {
			MtopManagerProxy proxy = proxyRef.get();
			if(proxy != null)
				proxy.onCallFinished(msg, this.threadId);
		}

	}
}

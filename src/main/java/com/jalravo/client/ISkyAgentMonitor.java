package com.jalravo.client;

/**
 * Skygent的一些监控方法
 * {@link SkyAgent}
 *
 */
public interface ISkyAgentMonitor {
	void agentStartConnect(); // 立即开始连接
	void agentConnected(); // 已经连接上
	void agentDisconnect(); // 与服务器断开连接
	void agentReconnect(); //agen尝试重连
	void agentReconnected(); //agent重连成功
	/**
	 * First-connect failure and reconnect failure are reported through separate callbacks.
	 */
	void agentConnectFailed(); //与服务器首次连接失败
	void agentReconnectFailed();//agent重连失败

	/// session即将更新时回调
	void agentWillUpdateSession(SkyAgent skyAgent);
	
	/// session更新完成后回调
	void agentOnUpdateSession(SkyAgent skyAgent);
}

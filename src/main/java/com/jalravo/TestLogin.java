/*
 * Drives a connect, tear-down and reconnect cycle through the shared SkyAgentWrapper singleton,
 * printing a line after each stage. Before each connect loop, the context, address and credentials
 * are set on the wrapper, and the second round first reinitialises the client.
 */
package com.jalravo;

import android.content.Context;

import com.jalravo.client.SkyAgentWrapper;

public class TestLogin {

	private String mAddr ="203.0.113.11";
	private int mPort = 443;
	
	private String mName = "tester@mail.example";
	private String mPassword = "PASSWORD_PLACEHOLDER";
	
	void setup() {
	}

	void teardown() {
	}

	/**
	 * Each connect loop sleeps two seconds before every attempt and repeats until connect()
	 * returns true, so it blocks as long as the server cannot be reached; an interrupt only prints
	 * its trace and the loop carries on.
	 */
	void testConnection(Context context) {
		SkyAgentWrapper.getInstance().attachContext(context);

		SkyAgentWrapper.getInstance().setIpAndPort(mAddr, mPort);
		SkyAgentWrapper.getInstance().setNameAndPassword(mName, mPassword);
		boolean ret = false;
		// wait before each connect attempt until it succeeds
		while (!ret) {
			try {
				Thread.sleep(2000);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			

			ret = SkyAgentWrapper.getInstance().connect();
		}
		System.out.println("connect success");

		if (ret) {
			// After terminating, the client is initialised again and the context, address and
			// credentials are reapplied before the second connect loop, mirroring the first setup.
			SkyAgentWrapper.getInstance().termininate();

			SkyAgentWrapper.getInstance().initSkyClient(context);
			SkyAgentWrapper.getInstance().attachContext(context);
			
			SkyAgentWrapper.getInstance().setIpAndPort(mAddr, mPort);
			SkyAgentWrapper.getInstance().setNameAndPassword(mName, mPassword);

			boolean retRecon = false;
			while (!retRecon) {
				try {
					Thread.sleep(2000);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				

				retRecon = SkyAgentWrapper.getInstance().connect();
			}
		}
		System.out.println("reconnect success");
	}
}

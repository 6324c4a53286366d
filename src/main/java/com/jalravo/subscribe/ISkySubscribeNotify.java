/*
 * Declares one callback, sendSubscribeSignal, which receives a ComplexReturnAssist.
 */
package com.jalravo.subscribe;

public interface ISkySubscribeNotify
{
	public void sendSubscribeSignal(ComplexReturnAssist assist);
}

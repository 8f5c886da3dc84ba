/*
 * Makes the abstract BluetoothChannel instantiable for a printer, passing the address straight to
 * its constructor.
 */
package com.bellaza.bluetooth;

public final class BluetoothPrinterChannel extends BluetoothChannel{

	private byte mode = 0x02;
	protected String deviceAddress = null;
	
	public BluetoothPrinterChannel(String address) {
		super(address);
	}
}

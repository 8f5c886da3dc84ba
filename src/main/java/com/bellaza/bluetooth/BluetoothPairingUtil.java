/*
 * Static helpers that call BluetoothDevice pairing methods by reflection. Each one looks up a
 * method by name on btClass and invokes it on the given device, so btClass must declare that
 * method and the device must be an instance of btClass. Lookup and invocation failures are thrown
 * to the caller, except in setPin.
 */
package com.bellaza.bluetooth;

import android.bluetooth.BluetoothDevice;
import android.util.Log;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class BluetoothPairingUtil {

	//与设备配对
	static public boolean createBond(Class<?> btClass, BluetoothDevice btDevice)  
	        throws IllegalAccessException, NoSuchMethodException, InvocationTargetException  
	{  
	    Method createBondMethod = btClass.getMethod("createBond");  
	    Boolean returnValue = (Boolean) createBondMethod.invoke(btDevice);  
	 
	    return returnValue.booleanValue();  
	}  
	  
	/**
	 * Passes the bytes of str, in the platform default charset, to setPin(byte[]);
	 * getDeclaredMethod finds the method only if btClass itself declares it. Every exception is
	 * printed and swallowed and the result is only logged, so this returns true in all cases.
	 */
	static public boolean setPin(Class<?> btClass, BluetoothDevice btDevice,
	            String str) {
			try {
				Method removeBondMethod = btClass.getDeclaredMethod("setPin",
						new Class[] { byte[].class });
				Boolean returnValue = (Boolean) removeBondMethod.invoke(
						btDevice, new Object[] { str.getBytes() });
				Log.e("returnValue", "" + returnValue);
			} catch (SecurityException e) {
				e.printStackTrace();
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			}catch(Exception e){
			e.printStackTrace();
			
			}
			return true;

	        
		}  
	    
//	 设置配对确认，固定传入true
	static public boolean setPairingConfirmation(Class<?> btClass,  
	        BluetoothDevice btDevice ) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException  
	{  
	    // The argument is always true, so the call confirms the pending pairing.
	    Method setPairingConfirmationMethod = btClass.getMethod(  
	            "setPairingConfirmation", new Class[] {boolean.class }  );  
	    Boolean flag =false;  
	    
	    return (Boolean) setPairingConfirmationMethod.invoke(btDevice, true);  
	}  
	  

	static public boolean cancelPairingUserInput(Class<?> btClass,  
	        BluetoothDevice device) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException  
	{  
	    Method createBondMethod = btClass.getMethod("cancelPairingUserInput");  
	 
	    Boolean returnValue = (Boolean) createBondMethod.invoke(device);  
	 
	    return returnValue.booleanValue();  
	}  

}

/*
 * Keeps one RFCOMM socket to a device address and exchanges request and reply bytes over it.
 * connect opens the socket and its streams and sets connected; each send method checks that flag
 * first and calls disconnect on an IOException, so a failed exchange leaves the channel closed
 * until connect runs again. Framed replies carry a two-byte big-endian length and are gathered in
 * the shared buffer. sendMultiCommand splits payloads into 512-byte blocks, and each block needs
 * the 8-byte ACK pattern before the next is sent.
 */
package com.bellaza.bluetooth;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.os.Build;

import com.bellaza.invoice.print.LogUtil;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Arrays;
import java.util.UUID;

public abstract class BluetoothChannel {
	private String address;
	private boolean connected = false;
	private BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
	
	private BluetoothSocket socket = null;
	private InputStream inputStream = null;
	private OutputStream outputStream = null;
	
	private long connectTime = 0;
	/**
	 * Reset to 0 after every connect attempt, and set to the current time whenever disconnect gets
	 * past its connected check.
	 */
	private long lastChangeTime = 0;
	
	private static final int sdkInt = Build.VERSION.SDK_INT;
	
	public BluetoothChannel(String address){
		this.address = address;
	}
	
	/**
	 * Returns false at once if Bluetooth is off. A live connection is closed first, so a second
	 * call reconnects instead of reusing the socket.
	 */
	public final boolean connect(){
		if (!adapter.isEnabled())
			return false;

		if (connected)
			disconnect();
		
		BluetoothDevice device = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(this.address);
		// The well-known Serial Port Profile UUID.
		UUID uuid = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");
		
		try {
			// The insecure factory exists from API level 10; older releases use the secure one.
			if (sdkInt >= 10) {
				this.socket = device.createInsecureRfcommSocketToServiceRecord(uuid);
			} else {
				this.socket = device.createRfcommSocketToServiceRecord(uuid);
			}
			this.socket.connect();
			
			this.outputStream = socket.getOutputStream();	
			this.inputStream = socket.getInputStream();				
			
			this.connected = true;
			this.connectTime = System.currentTimeMillis();
			return true;
		} catch (IOException e) {
			// The socket is closed here because connected is still false, so the disconnect call
			// below returns without touching it.
			if (this.socket != null) {
				try {
					this.socket.close();
				} catch (IOException ignored) {
				}
			}
			this.disconnect();
			return false;
		}finally {
			this.lastChangeTime = 0;
		}
	}
	
	public boolean isConnected(){
		return connected;
	}
	
	/**
	 * If any close throws, the later closes are skipped and all three references are dropped.
	 * Otherwise the references stay set with connected false, which every send method checks.
	 */
	public void disconnect() {
		if (!connected)
			return;

		try {
			if (this.inputStream != null) {
				this.inputStream.close();
			}

			if (this.outputStream != null) {
				this.outputStream.close();
			}
			if (this.socket != null) {
				this.socket.close();
			}
			connected = false;
		}catch(IOException e){
			connected = false;
			this.socket = null;
			this.inputStream = null;
			this.outputStream = null;
		}finally{
			this.lastChangeTime = System.currentTimeMillis();
		}
	}
	
	/**
	 * Returns the byte count, -2 when not connected, or -3 after an IOException, which also
	 * disconnects.
	 */
	public int write(byte[] data){
		if (!connected) {
			return -2;
		}

		try {
			this.outputStream.write(data);
			return data.length;
		} catch (IOException e) {
			this.disconnect();
			return -3;
		}
	}
	
	/**
	 * Scratch space for sendAndReceive and sendAndReceiveLv. Replies are copied out of it, and a
	 * reply larger than 20480 bytes is rejected.
	 */
	byte[] buffer = new byte[20480];
	/**
	 * Set by sendAndReceive on an IOException; nothing shown clears it.
	 */
	boolean ioError = false;
/**
 * Returns the first chunk available after sending, however short, or null when not connected, on
 * timeout or after an IOException. timeOut counts loop passes and each empty pass sleeps about 1
 * ms, so 2000 waits roughly two seconds. A timeOut of zero or less never matches the counter.
 */
public byte[] sendAndReceiveData(byte[] inData,int timeOut){
	byte[] outData = null;
	if(!connected){
		return outData;
	}
	try {
		outputStream.write(inData);
		int count = 0;
		int rcvLen;
		boolean bflag = true;
		while (bflag) {
			rcvLen = inputStream.available();
			if (rcvLen > 0) {
				byte temp[] = new byte[rcvLen];
				inputStream.read(temp);
				outData = temp;
				return outData;
			} else {
				try {
					Thread.sleep(1);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
			count++;
			if (count == timeOut) {
				bflag = false;
				LogUtil.logLong("sendAndRecievData timeOut");
			}
		}
		if (outData == null) {
			LogUtil.logLong("<<sendAndRecievData timeOut and retyrn new byte[0]");
		}
	} catch (IOException e) {
		disconnect();
		}
	return outData;
	}

/**
 * Sends data through sendAndReceiveLv in 512-byte blocks and advances only when the reply is
 * exactly ACK. Otherwise the same block is resent, and after more than 10 failures in a row null
 * is returned. The reply to the last partial block is returned: for 1300 bytes, the blocks at
 * offsets 0 and 512 are acknowledged and the remaining 276 bytes go last.
 */
public byte[] sendMultiCommand(byte[] data){
	LogUtil.logLong(" begin MultiCommandApi");
	byte[] outData = null;
	int tryTimes = 0;
	// Holds the unsent tail at offset 0; data longer than 20528 bytes makes the first copy throw.
	byte dataAll[] = new byte[20528];
	int inLen = data.length;
	int tmpinlen = inLen;
	int srcPos;
	byte[] ACK = new byte[]{-86, 85, 85, -86, 85, -86, -86, 85};
	if (connected) {
		System.arraycopy(data, 0, dataAll, 0, tmpinlen);
		// send in 512-byte blocks, each one acknowledged by the device
		do {
			LogUtil.logLong("tmpinlen:" + tmpinlen);
			if (tmpinlen / 512 > 0) {
				byte tmp[] = new byte[512];
				System.arraycopy(dataAll, 0, tmp, 0, 512);
				outData = sendAndReceiveLv(tmp, 2000);
				tryTimes++;
				if (outData != null) {
					LogUtil.logLong("multiCommandApi outData:" + outData.length);
					// A reply of another length keeps counting tries; an 8-byte reply that differs
					// from ACK resends the same block and also counts as a try.
					if (outData.length == 8) {
						byte[] tmpACK = new byte[8];
						System.arraycopy(outData, 0, tmpACK, 0, 8);
						if (Arrays.equals(tmpACK, ACK)) {
							tmpinlen -= 512;
							tryTimes = 0;
							// Moving the unsent tail to the front keeps the next block at index 0;
							// for 1300 bytes, one ACK gives srcPos 512.
							srcPos = data.length - tmpinlen;
							LogUtil.logLong("srcPos:" + srcPos);
							System.arraycopy(data, srcPos, dataAll, 0, tmpinlen);
						} else {
							LogUtil.logLong("multiCommandApi ack mismatch, tryTimes:" + tryTimes);
						}
					} else {
						LogUtil.logLong("no ack recv");
					}
				} else {
					LogUtil.logLong("multiCommandApi rcv null ,tryTimes:" + tryTimes);
				}
			} else if (tmpinlen % 512 > 0) {
				byte tmp[] = new byte[tmpinlen];
				System.arraycopy(dataAll, 0, tmp, 0, tmpinlen);
				outData = sendAndReceiveLv(tmp, 70000);
				LogUtil.logLong("send last data ,recv outData:" + outData);
				return outData;
			} else {
				// Reached when the length is a multiple of 512, zero included. Two zero bytes go
				// out unframed and the raw reply is returned.
				outData = sendAndReceiveData(new byte[2], 70000);
				LogUtil.logLong("send zero ,recv outData:" + outData);
				return outData;
			}
			if (tryTimes > 10) {
				break;
			}
		} while (true);
		LogUtil.logLong("end ,tryTimes:" + tryTimes);
		return null;
	}else{
		LogUtil.logLong("multiCommandApi mbConectOk false");
	}
	return outData;
}

/**
 * Sends inData unframed and flushed, then gathers a reply whose first two bytes give its payload
 * length, and returns header and payload together. For example, chunks 00 03 41 then 42 43 give
 * needLen 3 and a 5-byte result. Returns an empty array on timeout, overflow or IOException, and
 * null only when not connected.
 */
public byte[] sendAndReceive(byte[] inData,int timeOut){
	byte[] outData = null;
	if(!connected){
			return outData;
	}
	int needLen = 0;
		int	mlRxd = 0;		// Count payload bytes received
		int bufPos = 0;		// Count bytes stored in buffer, header included
	try {
		int rcvLen;
		boolean bflag = true;
		byte temp[] ;
		int count = 0;

			outputStream.write(inData);
			outputStream.flush();
			rcvLen = 0;
			bflag = true;
			count = 0;
			while (bflag) {
				temp = null;
				rcvLen = inputStream.available();
				if (rcvLen > 0) {
					temp = new byte[rcvLen];
					int lenHeader = 0;
					rcvLen = inputStream.read(temp);
					if (rcvLen < 0 || rcvLen > buffer.length - bufPos) {
						LogUtil.logLong("sendAndReciev reply exceeds buffer, received:" + (bufPos + rcvLen));
						return new byte[0];
					}

					System.arraycopy(temp, lenHeader, buffer, bufPos, rcvLen);
					bufPos += rcvLen;

					// the first two bytes of a reply hold its payload length
					if (needLen == 0) {
						// Only the first chunk carries the header, so it must hold both header
						// bytes; subtracting them keeps mlRxd to payload only.
						needLen = ((temp[0] & 0x00FF) * 256) + (temp[1] & 0x00FF);
						rcvLen -= 2;
					}
					mlRxd += rcvLen;
					if (needLen == mlRxd) {
						outData = new byte[bufPos];
						System.arraycopy(buffer, 0, outData, 0, bufPos);
						return outData;
					}
				} else {
					try {
						Thread.sleep(1);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
				count++;
				if (count == timeOut) {
					bflag = false;
					LogUtil.logLong("sendAndReciev timeOut");
				}
			}
			if (outData == null) {
				LogUtil.logLong("<<test:sendAndReciev timeOut and retyrn new byte[0]");
				outData = new byte[0];
			}
	} catch (IOException e) {
		disconnect();
		ioError = true;
		LogUtil.logLong("sendAndReciev IOException:" + e);
		outData = new byte[0];
	}
	return outData;
	}

	/**
	 * Like sendAndReceive but without a flush, it prefixes inData with its big-endian length (02
	 * 00 for a 512-byte block) and strips the two-byte header from the reply. Every failure,
	 * timeout included, returns null, which sendMultiCommand counts as a failed try.
	 */
	public byte[] sendAndReceiveLv(byte[] inData,int timeOut){
		byte[] outData=null;
		if(!connected){
			return outData;
		}

		int							needLen = 0;
		int							mlRxd = 0;		// Count payload bytes received
		int							bufPos = 0;		// Count bytes stored in buffer, header included
		try {
			// prefix the data with its two-byte length
			byte[]	bf = new byte[inData.length + 2];
			int	ilen = inData.length;
			bf[0] = (byte)(ilen / 0x100);
			bf[1] = (byte)(ilen % 0x100);
			System.arraycopy(inData, 0, bf, 2, ilen);
			outputStream.write(bf);
			int count = 0;
			int rcvLen;
			boolean bflag = true;
			byte temp[] ;
			while (bflag) {
				temp = null;
				rcvLen = inputStream.available();
				if (rcvLen > 0) {
					temp = new byte[rcvLen];
					int lenHeader = 0;
					rcvLen = inputStream.read(temp);
					if (rcvLen < 0 || rcvLen > buffer.length - bufPos) {
						LogUtil.logLong("sendAndRecievLv reply exceeds buffer, received:" + (bufPos + rcvLen));
						return null;
					}
					System.arraycopy(temp, lenHeader, buffer, bufPos, rcvLen);
					// rcvLen, header included, advances bufPos, while payloadLen counts toward
					// needLen, so the result skips exactly two bytes.
					int payloadLen = rcvLen;
                    if (needLen == 0) {
						needLen = ((temp[0] & 0x00FF) * 256) + (temp[1] & 0x00FF);
						LogUtil.logLong("set needLen:" + needLen +" mlRxd:" + bufPos + "rcvBuf header:" + temp[0] + " " + temp[1]);
						payloadLen -= 2;
					}
                    mlRxd += payloadLen;
					bufPos += rcvLen;
					if (needLen == mlRxd) {
						// return the reply without its length header
						outData = new byte[bufPos - 2];
						System.arraycopy(buffer, 2, outData, 0, bufPos - 2);
						return outData;
					}
				} else {
					try {
						Thread.sleep(1);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
				count++;
				if (count == timeOut) {
					bflag = false;
					LogUtil.logLong("sendAndRecievLv timeOut:"+count);
				}
			}
			if (outData == null) {
				LogUtil.logLong("sendAndRecievLv timeOut recv null");
			}
		} catch (IOException e) {
			LogUtil.logLong("sendAndRecievLv IOException:" + e);
			disconnect();
		}
		return outData;
	}
}

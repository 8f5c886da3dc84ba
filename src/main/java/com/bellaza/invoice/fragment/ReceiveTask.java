/*
 * Checks a scanned QR code and, when the taxpayer it carries is under the configured tax
 * authority, connects to the terminal at the given address and passes the code to
 * ClaimFragment.claimOnline. Each outcome is reported by setting the fragment's resultMessage and
 * then sending code 3 or 4 to its handler. Every path that returns closes the terminal connection.
 */
package com.bellaza.invoice.fragment;

import com.bellaza.invoice.main.InvoiceApp;
import com.bellaza.invoice.message.InvoiceConstants;

class ReceiveTask implements Runnable
{
	ReceiveTask(ClaimFragment fragment, String qrCode, String address)
	{
		mFragment = fragment; 
		this.qrCode = qrCode;
		this.address = address;
	}
	final ClaimFragment mFragment;
	private final String qrCode;
	private final String address;
	
	@Override
	public void run() 
	{
		String taxNo="";
		// Codes shorter than 34 characters are rejected before any substring call, since the type
		// flag is at index 33.
		if(qrCode.length() < 34)
		{
			mFragment.resultMessage = "QR码长度不匹配";
			mFragment.handler.sendEmptyMessage(3);
			InvoiceApp.closeAtmConn();
		}
		else
		{
			// taxpayer number at 22..33, followed by a one-char type flag that selects the prefix length to match
			taxNo = qrCode.substring(22,33);
			// Example: flag 0 compares the first 5 characters of the 11-character taxNo with the
			// authority code, and any other flag compares the first 7.
			if(qrCode.substring(33,34).equals("0"))
			{
				if(!taxNo.substring(0,5).equals(InvoiceConstants.taxAuthorityCode.substring(0,5)))
				{
					mFragment.resultMessage = "纳税人不在管辖范围之内";
					mFragment.handler.sendEmptyMessage(3);
					InvoiceApp.closeAtmConn();
					return;
				}
			}
			else
			{
				if(!taxNo.substring(0,7).equals(InvoiceConstants.taxAuthorityCode.substring(0,7)))
				{
					mFragment.resultMessage = "纳税人不在管辖范围之内";
					mFragment.handler.sendEmptyMessage(3);
					InvoiceApp.closeAtmConn();
					return;
				}
			}
			//  在线申领
			boolean ret = InvoiceApp.createAtmConn(address);
			// resultMessage is set before each send because the handler reads that field, not the
			// message.
			if(ret)
			{
				mFragment.resultMessage = "自助终端连接成功，领取发票...";
				mFragment.handler.sendEmptyMessage(4);
				mFragment.claimOnline(qrCode);
			}
			else
			{
				mFragment.resultMessage = "蓝牙连接失败";
				mFragment.handler.sendEmptyMessage(3);
			}
			InvoiceApp.closeAtmConn();
		}
	}
}

package com.bellaza.atm.standin;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.dom4j.Document;
import org.dom4j.DocumentException;
import org.dom4j.DocumentHelper;
import org.dom4j.Element;

/**
 * Stand-in for the self-service terminal (the "ATM", a device): the Bluetooth peer that prints
 * pre-issued invoices on its own paper and hands out paper invoices. It holds one stock of paper
 * (a code, the next number, how many are left) and answers the app's messages over one link's
 * streams as InvoiceApp.sendAtm frames them: each frame is a two-byte big-endian length and its
 * bytes; a frame of 512 bytes is a part of a longer message and gets the 8-byte ACK, a shorter one
 * ends the message. Requests come in the platform charset (UTF-8 on Android), replies go in GBK
 * with returncode "00" on success:
 * FPKJSQ (the number of the first invoice to issue), FPKJ (prints one invoice, answers the next
 * number), FPLYSQ (hands out a range of paper), FPKJSB (a status report, not answered).
 */
public final class SelfServiceTerminal {
	static final Charset GBK = Charset.forName("GBK");
	static final byte[] ACK = {-86, 85, 85, -86, 85, -86, -86, 85};

	/** Its Bluetooth address. */
	public final String mac;
	String code;
	long next;
	int left;
	/** Code + number of each invoice it printed. */
	public final List<String> printed = new ArrayList<String>();
	/** The FPKJSB reports it received: code + number, error code and message. */
	public final List<String> reports = new ArrayList<String>();

	public SelfServiceTerminal(String mac, String code, String firstNumber, int count) {
		this.mac = mac;
		this.code = code;
		this.next = Long.parseLong(firstNumber);
		this.left = count;
	}

	/** Answers the messages of one link until the app closes it. */
	public void serve(InputStream fromApp, OutputStream toApp) {
		DataInputStream in = new DataInputStream(fromApp);
		ByteArrayOutputStream message = new ByteArrayOutputStream();
		try {
			while (true) {
				byte[] frame = new byte[in.readUnsignedShort()];
				in.readFully(frame);
				message.write(frame);
				if (frame.length == 512) {
					send(toApp, ACK);
					continue;
				}
				byte[] reply = answer(new String(message.toByteArray(), StandardCharsets.UTF_8));
				message.reset();
				if (reply != null)
					send(toApp, reply);
			}
		} catch (IOException e) {
			// the app closed the link
		}
	}

	static void send(OutputStream out, byte[] data) throws IOException {
		out.write(new byte[] {(byte) (data.length / 256), (byte) (data.length % 256)});
		out.write(data);
		out.flush();
	}

	synchronized byte[] answer(String xml) {
		Element input;
		String id;
		try {
			Document request = DocumentHelper.parseText(xml);
			id = request.getRootElement().attributeValue("id");
			input = request.getRootElement().element("body").element("input");
		} catch (DocumentException e) {
			return reply("", "98", "报文格式错误");
		}
		String text = input.elementTextTrim("qmz");
		switch (String.valueOf(id)) {
		case "FPKJSQ": {
			int count = Integer.parseInt(input.element("kpxx").attributeValue("count"));
			if (text == null || text.isEmpty())
				return reply(id, "01", "签名错误");
			if (count > left)
				return reply(id, "02", "终端发票不足");
			return reply(id, "00", "成功", "fpdm", code, "fphm", number(next));
		}
		case "FPKJ": {
			if (!code.equals(input.elementTextTrim("fpdm")) || !number(next).equals(input.elementTextTrim("fphm")))
				return reply(id, "03", "发票号码与终端纸质发票不符");
			printed.add(code + number(next));
			next++;
			left--;
			return left > 0 ? reply(id, "00", "打印成功", "fpdm", code, "fphm", number(next)) : reply(id, "00", "打印成功");
		}
		case "FPLYSQ": {
			int count = Integer.parseInt(input.elementTextTrim("fpzs"));
			if (text == null || text.isEmpty())
				return reply(id, "01", "签名错误");
			if (count > left)
				return reply(id, "02", "终端发票不足");
			String first = number(next);
			next += count;
			left -= count;
			return reply(id, "00", "领取成功", "fpdm", code, "fpqh", first, "fpfs", "" + count, "fpzh", number(next - 1));
		}
		case "FPKJSB":
			reports.add(input.elementTextTrim("fpdm") + input.elementTextTrim("fphm") + " "
					+ input.elementTextTrim("errorcode") + " " + input.elementTextTrim("errormsg"));
			return null;
		default:
			return reply(String.valueOf(id), "99", "不支持的业务");
		}
	}

	static String number(long n) {
		return String.format("%08d", n);
	}

	/** The reply: business id, body/output with returncode, returnmsg and the given name/value pairs. */
	static byte[] reply(String id, String code, String message, String... values) {
		Document document = DocumentHelper.createDocument();
		document.setXMLEncoding("GBK");
		Element output = document.addElement("business").addAttribute("id", id).addElement("body").addElement("output");
		output.addElement("returncode").setText(code);
		output.addElement("returnmsg").setText(message);
		for (int i = 0; i < values.length; i += 2)
			output.addElement(values[i]).setText(values[i + 1]);
		return document.asXML().getBytes(GBK);
	}
}

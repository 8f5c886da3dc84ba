package com.bellaza.jni.standin;

import android.app.ActivityThread;
import android.app.Application;

import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.YearMonth;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.dom4j.Attribute;
import org.dom4j.Document;
import org.dom4j.DocumentHelper;
import org.dom4j.Element;

/**
 * Stand-in for what the native libraries behind com.bellaza.jni.InvoiceJni drive: the tax-control
 * disk (with its CA key), the report disk (BSP) and the tax bureau's server. stubs/native/invoiceJni.c
 * hands each native method of InvoiceJni to the static method of the same name here. Every request
 * is answered from the state below, which starts from stubs/taxdevice.properties and lives in
 * memory for one app data folder: a new data folder is a new device. Replies carry the element
 * names, codes and charsets that the app's messages (com.bellaza.invoice.message) read. The
 * ciphers (gpxxmw, mxjgmw, lxkzxx, fpjkmw) are Base64 of plain fields with a check code bound to
 * the device number.
 */
public final class TaxDevice {

	static final Charset GBK = Charset.forName("GBK");
	static final DateTimeFormatter DAY = DateTimeFormatter.ofPattern("yyyyMMdd");
	static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyyMMddHHmmss");
	static final DateTimeFormatter MONTH = DateTimeFormatter.ofPattern("yyyyMM");
	static final String DIGITS = "0123456789", HEX = "0123456789ABCDEF", SKM = "0123456789+-*/<>";
	static final String B64 = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/";
	/** The text the CA key gives for a wrong PIN; XmlDispatcher.savePwdError knows it. */
	static final String CA_PIN_ERROR = "证书密码校验不正确，请修改证书密码";
	/** Reply elements that the parsers read whatever the return code: a refusal carries them empty. */
	static final Map<String, String> REQUIRED = Map.of(
			"BSPXXCX", "bspbh nsrsbh nsrmc swjgdm swjgmc dqsz qysj bbh kpjh qylx blxx",
			"JKSJCX", "kpjzsj bsqsrq bszzrq dzkpxe zxbsrq scjzrq lxkpsc lxzsljje",
			"SQSLCX", "fplxdm sqslxx", "GPXXCX", "fplxdm dqfpdm dqfphm zsyfs fpdxx",
			"FPZF", "fplxdm fpdm fphm zfrq", "FPCX", "fplxdm fpxx", "BSPFPCX", "fplxdm fpdxx",
			"SJCB", "sq fphz", "FPSC", "fplxdm czlx fpzs fpmx", "CXQM", "qmz");

	/** The app data folder the state belongs to. */
	static String folder;
	/** The data file's values, then what changes: PINs, clock offset, report periods and flags. */
	static Properties state;
	/** Invoice stock: on the disk ("skp"), the report disk ("bsp"), the server ("net"), claimed by net ("claim", "confirmed"). */
	static List<Range> ranges;
	/** Invoices the disk issued or voided. */
	static List<Invoice> invoices;
	/** Server: invoices uploaded, by code and number, as {@link Invoice#fields()}. */
	static Map<String, String[]> received;
	/** Server: the result cipher (mxjgmw) of the last upload, per invoice type. */
	static Map<String, String> results;

	static final class Refusal extends Exception {
		final String code;

		Refusal(String code, String message) {
			super(message);
			this.code = code;
		}
	}

	static final class Range {
		String owner, type, code, date, person;
		long first;
		int count, left;

		Range(String owner, String type, String code, long first, int count, String date) {
			this.owner = owner;
			this.type = type;
			this.code = code;
			this.first = first;
			this.count = this.left = count;
			this.date = date;
			this.person = get("lgry");
		}

		String start() {
			return String.format("%08d", first);
		}

		String next() {
			return String.format("%08d", first + count - left);
		}

		String end() {
			return String.format("%08d", first + count - 1);
		}
	}

	static final class Invoice {
		final Element in;
		final String type, kplx;
		String code, number, fpzt, time, skm, jym, qmz, zfrq = "", zfr = "";
		boolean uploaded, badSignature;

		Invoice(Element in, String type) {
			this.in = in;
			this.type = type;
			kplx = "1".equals(in.elementTextTrim("kplx")) ? "1" : "0";
			fpzt = kplx;
			time = now().format(TIME);
		}

		double amount(String name) {
			String v = text(in, name);
			return v.isEmpty() ? 0 : Double.parseDouble(v);
		}

		/** type, code, number, kplx, fpzt, time, hjje, hjse, jshj, yfpdm, yfphm: one entry of the upload text (fpmx). */
		String[] fields() {
			return new String[] {type, code, number, kplx, fpzt, time, money(amount("hjje")), money(amount("hjse")),
					money(amount("jshj")), text(in, "yfpdm"), text(in, "yfphm")};
		}
	}

	public static synchronized byte[] operateDisk(String request) throws Exception {
		load();
		Element root = DocumentHelper.parseText(request).getRootElement(), body = root.element("body");
		String id = root.attributeValue("id");
		Element in = body.element("input") == null ? body : body.element("input");
		Document doc = DocumentHelper.createDocument();
		doc.setXMLEncoding("GBK");
		Element out = doc.addElement("business").addAttribute("id", id).addElement("body").addElement("output");
		try {
			if (wrong(in, "sksbkl", "taxPin")) throw new Refusal("09d1c1", "税控盘口令错误");
			if (wrong(in, "bspkl", "bspPin")) throw new Refusal("09d1c1", "报税盘口令错误");
			if (wrong(in, "zskl", "caPin")) throw new Refusal("940598215", "证书口令错误");
			disk(id, in, out);
			add(out, "returncode", "0", "returnmsg", "成功");
		} catch (Refusal r) {
			out.clearContent();
			for (String name : REQUIRED.getOrDefault(id, "").split(" "))
				if (!name.isEmpty()) out.addElement(name);
			add(out, "returncode", r.code, "returnmsg", r.getMessage());
		}
		// the upload query (FPSC czlx 0) is read as UTF-8 by its callers, every other reply as GBK
		boolean utf8 = id.equals("FPSC") && "0".equals(text(in, "czlx"));
		return doc.asXML().getBytes(utf8 ? StandardCharsets.UTF_8 : GBK);
	}

	static void disk(String id, Element in, Element out) throws Refusal {
		String type = text(in, "fplxdm");
		switch (id) {
		case "SKSBBH":
			put(out, "", "sksbbh bspbh");
			break;
		case "SKPXXCX":
			put(out, "", "sksbbh nsrsbh nsrmc swjgdm swjgmc fplxdm qysj ffbz bbh kpjh qylx");
			add(out, "dqsz", now().format(TIME));
			break;
		case "BSPXXCX":
			put(out, "", "bspbh nsrsbh nsrmc swjgdm swjgmc qysj ffbz bbh kpjh qylx");
			add(out, "dqsz", now().format(TIME), "blxx", "");
			break;
		case "JKSJCX": {
			YearMonth p = period(type);
			int issued = 0;
			for (Invoice i : invoices)
				if (i.type.equals(type)) issued++;
			put(out, type + ".", "dzkpxe lxkpsc lxzsljje scjzrq");
			add(out, "kpjzsj", deadline(p).format(DAY), "bsqsrq", p.plusMonths(1).atDay(1).format(DAY),
					"bszzrq", deadline(p).format(DAY), "zxbsrq", get(type + ".zxbsrq"), "fpljkpzs", "" + issued);
			break;
		}
		case "SQSLCX": {
			period(type);
			add(out, "fplxdm", type);
			Element rates = out.addElement("sqslxx");
			for (String sl : get(type + ".sl").split(","))
				add(rates.addElement("group"), "sl", sl);
			break;
		}
		case "GPXXCX": {
			period(type);
			Range r = stock("skp", type, "", "");
			int left = 0;
			for (Range s : ranges)
				if (s.owner.equals("skp") && s.type.equals(type)) left += s.left;
			add(out, "fplxdm", type, "dqfpdm", r.code, "dqfphm", r.next(), "zsyfs", "" + left);
			listRanges(out, "skp", type);
			break;
		}
		case "BSPFPCX":
			period(type);
			add(out, "fplxdm", type);
			listRanges(out, "bsp", type);
			break;
		case "BSPFPFF":
			period(type);
			move(stock("bsp", type, text(in, "fpdm"), text(in, "qshm")), count(text(in, "fpfs")), "skp");
			break;
		case "BSPFPSH": {
			// the unused rest of the disk's range that starts (or goes on) at qshm goes back to the report disk
			period(type);
			Range r = stock("skp", type, text(in, "fpdm"), "");
			for (Range s : ranges)
				if (s.owner.equals("skp") && s.code.equals(r.code) && s.left > 0 && (s.start().equals(text(in, "qshm")) || s.next().equals(text(in, "qshm"))))
					r = s;
			move(r, r.left, "bsp");
			break;
		}
		case "GPXXXP": {
			String[] f = decipher(text(in, "gpxxmw"));
			for (Range r : ranges)
				if (r.owner.equals("skp") && r.code.equals(f[1]) && r.start().equals(f[2]))
					throw new Refusal("09d10a", "购票信息已写盘");
			ranges.add(new Range("skp", f[0], f[1], Long.parseLong(f[2]), Integer.parseInt(f[3]), f[4]));
			break;
		}
		case "KLBG":
			if (!text(in, "ykl").equals(get("taxPin"))) throw new Refusal("09d1c1", "税控盘口令错误");
			state.setProperty("taxPin", text(in, "xkl"));
			break;
		case "BGZSKL":
			if (!text(in, "yzskl").equals(get("caPin"))) throw new Refusal("940598215", "证书口令错误");
			state.setProperty("caPin", text(in, "xzskl"));
			break;
		case "FPKJ":
			issue(type, in, out);
			break;
		case "FPZF": {
			period(type);
			Invoice i;
			if ("0".equals(text(in, "zflx"))) {
				Range r = stock("skp", type, text(in, "fpdm"), text(in, "fphm"));
				i = new Invoice(DocumentHelper.createElement("input"), type);
				i.code = r.code;
				i.number = r.next();
				r.left--;
				i.fpzt = "2";
				invoices.add(i);
			} else {
				i = find(type, text(in, "fpdm") + text(in, "fphm"));
				if (!i.fpzt.equals(i.kplx)) throw new Refusal("09d10a", "发票已作废");
				i.fpzt = i.kplx.equals("1") ? "4" : "3";
			}
			i.zfrq = now().format(TIME);
			i.zfr = text(in, "zfr");
			i.uploaded = false;
			add(out, "fplxdm", type, "fpdm", i.code, "fphm", i.number, "zfrq", i.zfrq,
					"qmz", sign(i.code + i.number + i.zfrq, get("caPin")));
			break;
		}
		case "FPCX":
			query(type, in, out);
			break;
		case "CXQM":
			add(out, "qmz", find(type, text(in, "fpdm") + text(in, "fphm")).qmz);
			break;
		case "SJCB": {
			YearMonth p = period(type);
			StringBuilder fpmx = new StringBuilder(), fpdxx = new StringBuilder();
			for (Invoice i : invoices)
				if (i.type.equals(type) && i.time.startsWith(p.format(MONTH)))
					fpmx.append(entry(i.fields()));
			for (Range r : ranges)
				if (r.owner.equals("skp") && r.type.equals(type))
					fpdxx.append(entry(r.code, r.start(), r.end(), "" + r.count, "" + r.left));
			String fphz = summary(type, p);
			add(out, "sq", p.atDay(1).format(DAY) + p.atEndOfMonth().format(DAY), "fphz", fphz,
					"szfphz", code(fphz, 32, HEX), "fpmx", fpmx.toString(), "fpdxx", fpdxx.toString());
			break;
		}
		case "SKPBSP": {
			YearMonth p = period(type);
			String czlx = text(in, "czlx");
			if (czlx.equals("1")) {
				// copy the period's summary to the report disk
				if (now().toLocalDate().isBefore(p.plusMonths(1).atDay(1)))
					throw new Refusal("09d10a", "所属期未结束，不能抄报");
				String hzxx = p.atDay(1).format(DAY) + p.atEndOfMonth().format(DAY) + summary(type, p) + code(summary(type, p), 32, HEX);
				if (!hzxx.equals(text(in, "hzxx"))) throw new Refusal("09d10b", "汇总信息不符，请重新获取抄报数据");
				state.setProperty(type + ".reported", p.format(MONTH));
			} else if (czlx.equals("2")) {
				// clear and unlock from the report disk
				if (!p.format(MONTH).equals(state.getProperty(type + ".reported")))
					throw new Refusal("09d10a", "未抄报，不能清零解锁");
				clear(type);
			}
			break;
		}
		case "FPSC": {
			period(type);
			int max = count(text(in, "fpzs")), n = 0;
			StringBuilder fpmx = new StringBuilder();
			// czlx "0": invoices not yet uploaded (entries); "2": invoices, not voided, whose signature failed the server's check (code + number + date)
			boolean pending = text(in, "czlx").equals("0");
			for (Invoice i : invoices)
				if (i.type.equals(type) && n < max && (pending ? !i.uploaded : text(in, "czlx").equals("2") && i.badSignature && i.fpzt.equals(i.kplx))) {
					fpmx.append(pending ? entry(i.fields()) : i.code + i.number + i.time.substring(0, 8));
					n++;
				}
			add(out, "fplxdm", type, "czlx", text(in, "czlx"), "fpzs", "" + n, "fpmx", fpmx.toString());
			break;
		}
		case "FPGX": {
			period(type);
			String[] f = decipher(text(in, "scqrbw"));
			if (!f[0].equals(type)) throw new Refusal("09d10b", "上传结果与发票类型不符");
			for (Invoice i : invoices)
				for (int k = 1; k < f.length; k++)
					if (f[k].equals(i.code + i.number + i.fpzt)) i.uploaded = true;
					else if (f[k].equals(i.code + i.number + "E")) i.uploaded = i.badSignature = true;
			break;
		}
		case "JKHC": {
			YearMonth p = period(type);
			String fpjkmw = text(in, "fpjkmw");
			String[] f = decipher(fpjkmw);
			if (!text(in, "szjkmw").equals(code(fpjkmw, 112, HEX)) || !f[0].equals(type) || !f[1].equals(p.format(MONTH)))
				throw new Refusal("09d10b", "监控数据与所属期不符");
			clear(type);
			break;
		}
		case "LXXXXP": {
			period(type);
			String[] f = decipher(text(in, "lxxxmw"));
			if (!f[0].equals(type)) throw new Refusal("09d10b", "离线信息与发票类型不符");
			state.setProperty(type + ".lxkpsc", f[1]);
			state.setProperty(type + ".lxzsljje", f[2]);
			state.setProperty(type + ".scjzrq", f[3]);
			break;
		}
		default:
			throw new Refusal("09d10f", "不支持的业务:" + id);
		}
	}

	/** FPKJ: issues the next invoice of the stock, or the one asked for by fpdm and fphm. */
	static void issue(String type, Element in, Element out) throws Refusal {
		YearMonth p = period(type);
		if (now().toLocalDate().isAfter(deadline(p))) throw new Refusal("09d10a", "已超过开票截止日期，请先抄报清零");
		Invoice i = new Invoice(in.createCopy(), type);
		if (Math.abs(i.amount("hjje")) > Double.parseDouble(get(type + ".dzkpxe")))
			throw new Refusal("09d109", "超过单张发票开票限额");
		double offline = Math.abs(i.amount("jshj"));
		for (Invoice o : invoices)
			if (o.type.equals(type) && !o.uploaded) {
				offline += Math.abs(o.amount("jshj"));
				if (LocalDateTime.parse(o.time, TIME).plusHours(Long.parseLong(get(type + ".lxkpsc"))).isBefore(now()))
					throw new Refusal("09d10a", "超过离线开票时长，请先上传发票");
			}
		if (offline > Double.parseDouble(get(type + ".lxzsljje"))) throw new Refusal("09d109", "超过离线开票累计金额，请先上传发票");
		if (i.kplx.equals("1")) {
			List<String[]> all = new ArrayList<>();
			for (Invoice o : invoices)
				all.add(o.fields());
			String left = redLeft(all, text(in, "yfpdm") + text(in, "yfphm"));
			if (left.isEmpty()) throw new Refusal("09d108", "原发票不存在");
			if (left.startsWith("-") || left.equals("0") || Math.abs(i.amount("hjje")) > Double.parseDouble(left) + 0.005)
				throw new Refusal("09d109", "超过可开具红字金额:" + left);
		}
		Range r = stock("skp", type, text(in, "fpdm"), text(in, "fphm"));
		i.code = r.code;
		i.number = r.next();
		r.left--;
		String data = i.code + i.number + i.time + money(i.amount("jshj")) + get("nsrsbh");
		i.skm = type.equals("025") ? code(data, 20, DIGITS) : code(data, 112, SKM);
		i.jym = code(data + "jym", 20, DIGITS);
		i.qmz = sign(data, get("caPin"));
		invoices.add(i);
		add(out, "fplxdm", type, "fpdm", i.code, "fphm", i.number, "kprq", i.time, "skm", i.skm, "jym", i.jym, "qmz", i.qmz);
	}

	/** FPCX: cxfs "1" lists the invoices not yet uploaded, cxfs "0" those in cxtj = code + first number + last number. */
	static void query(String type, Element in, Element out) throws Refusal {
		String cond = text(in, "cxtj");
		if (!text(in, "cxfs").equals("1") && !cond.isEmpty() && cond.length() <= 16) throw new Refusal("09d10b", "查询条件有误");
		add(out, "fplxdm", type);
		Element list = out.addElement("fpxx");
		for (Invoice i : invoices) {
			int n = cond.length();
			boolean wanted = text(in, "cxfs").equals("1") ? !i.uploaded : cond.isEmpty()
					|| (i.code.equals(cond.substring(0, n - 16)) && i.number.compareTo(cond.substring(n - 16, n - 8)) >= 0
							&& i.number.compareTo(cond.substring(n - 8)) <= 0);
			if (!i.type.equals(type) || !wanted) continue;
			Element g = list.addElement("group");
			// the issue request's own elements: buyer, seller, items (sfxm or fyxm), totals, people
			for (Element e : i.in.elements())
				if (!" jqbh sksbkl zskl sksbbh fpdm fphm ".contains(" " + e.getName() + " ")) g.add(e.createCopy());
			if (g.element("sfxm") == null) g.addElement("sfxm");
			if (g.element("fyxm") == null) g.addElement("fyxm");
			add(g, "fpdm", i.code, "fphm", i.number, "fpzt", i.fpzt, "scbz", i.uploaded ? "1" : "0",
					"kprq", i.time.substring(0, 8), "kpsj", i.time, "skm", i.skm, "jym", i.jym, "qmz", i.qmz,
					"sksbbh", get("sksbbh"), "skdwmc", get("nsrmc"), "zfrq", i.zfrq, "zfr", i.zfr);
		}
	}

	public static synchronized byte[][] operateNet(int flg, String pkcs11, String cert, String service, String caPin,
			String server, String port, String url, String taxpayer, String request) throws Exception {
		load();
		if (!get("server").equals(server) || !get("port").equals(port))
			return new byte[][] {null, ("连接服务器失败:" + server + ":" + port).getBytes(GBK)};
		if (!get("caPin").equals(caPin))
			return new byte[][] {CA_PIN_ERROR.getBytes(GBK), CA_PIN_ERROR.getBytes(GBK)};
		Element req = DocumentHelper.parseText(request).getRootElement();
		return new byte[][] {(flg == 0 ? envelope(req) : net(req)).getBytes(GBK), null};
	}

	/** flg 1: a business request with input elements, group/data elements or plain body data. */
	static String net(Element req) throws Exception {
		String id = req.attributeValue("id");
		Element body = req.element("body"), in = body.element("input");
		Document doc = DocumentHelper.createDocument();
		doc.setXMLEncoding("GBK");
		Element reply = doc.addElement("business").addAttribute("id", id).addElement("body");
		for (Attribute a : body.attributes())
			reply.addAttribute(a.getName(), a.getValue());
		if (id.equals("WLLQFP") || id.equals("WLLQFPJGQR")) {
			Element out = reply.addElement("output");
			String type = text(in, "fplxdm");
			try {
				if (id.equals("WLLQFP")) {
					period(type);
					Range c = move(stock("net", type, text(in, "fpdm"), text(in, "fpqshm")), count(text(in, "zfs")), "claim");
					add(out, "fplxdm", type, "fpdm", c.code, "qshm", c.start(), "zzhm", c.end(), "fpfs", "" + c.count,
							"lgrq", c.date, "gpxxmw", cipher(type, c.code, c.start(), "" + c.count, c.date));
				} else {
					Range c = null;
					for (Range r : ranges)
						if (r.owner.equals("claim") && r.code.equals(text(in, "fpdm")) && r.start().equals(text(in, "qshm"))) c = r;
					if (c == null) throw new Refusal("09d108", "无此待确认的购票信息");
					c.owner = "confirmed";
					add(out, "fplxdm", c.type, "gpxxjgqr", "1");
				}
				add(out, "returncode", "0", "returnmsg", "成功");
			} catch (Refusal r) {
				add(out, "fplxdm", type, "returncode", r.code, "returnmsg", r.getMessage());
			}
		} else if (id.equals("QYCSXZ")) {
			data(reply, "returnCode", "00", "returnMessage", "成功", "sczs", get("sczs"), "scsjjg", get("scsjjg"));
		} else {
			String first = null, firstMessage = null;
			for (Element g : body.elements("group")) {
				Map<String, String> d = new HashMap<>();
				for (Element e : g.elements("data"))
					d.put(e.attributeValue("name"), e.attributeValue("value") == null ? "" : e.attributeValue("value"));
				String type = d.getOrDefault("fplx_dm", ""), code = "00", message = "成功";
				Element group = reply.addElement("group").addAttribute("xh", g.attributeValue("xh"));
				data(group, "fplx_dm", type);
				try {
					server(id, type, d, group);
				} catch (Refusal r) {
					code = r.code;
					message = r.getMessage();
				}
				data(group, "returnCode", code, "returnMessage", message);
				if (first == null) {
					first = code;
					firstMessage = message;
				}
			}
			add(reply, "returnCode", first == null ? "00" : first, "returnMessage", first == null ? "成功" : firstMessage);
		}
		return doc.asXML();
	}

	/** One group of a group/data request. */
	static void server(String id, String type, Map<String, String> d, Element group) throws Refusal {
		switch (id) {
		case "FPMXSC":
			receive(type, d.getOrDefault("fpmx", ""));
			break;
		case "FPMXJG":
			if (results.get(type) == null) throw new Refusal("02", "无发票明细上传结果");
			data(group, "mxjgmw", results.get(type));
			break;
		case "KPXXSC": {
			String sq = d.getOrDefault("sq", ""), fphz = d.getOrDefault("fphz", "");
			if (sq.length() < 6 || !code(fphz, 32, HEX).equals(d.get("szfphz"))) throw new Refusal("03", "抄报数据不完整或校验失败");
			state.setProperty("net." + type + ".reported", sq.substring(0, 6));
			break;
		}
		case "JKHCQQ": {
			String fpjkmw = monitor(type);
			data(group, "fpjkmw", fpjkmw, "szjkmw", code(fpjkmw, 112, HEX));
			break;
		}
		case "QYLXXX":
			period(type);
			data(group, "lxkzxx", cipher(type, get(type + ".lxkpsc"), get(type + ".lxzsljje"), get(type + ".scjzrq")));
			break;
		case "hzkpje": {
			List<String[]> all = new ArrayList<>(received.values());
			data(group, "yfpdm", d.get("yfpdm"), "yfphm", d.get("yfphm"), "hzje", redLeft(all, d.get("yfpdm") + d.get("yfphm")));
			break;
		}
		default:
			throw new Refusal("01", "不支持的业务:" + id);
		}
	}

	/** flg 0: a ZZSFPXT envelope whose DATA is Base64 of a GBK FPXT request (007). */
	static String envelope(Element req) throws Exception {
		String plain = unb64(req.element("INPUT").elementText("DATA"));
		Document inner = DocumentHelper.createDocument();
		inner.setXMLEncoding("GBK");
		Element out = inner.addElement("FPXT").addElement("OUTPUT");
		String code = "0000", message = "成功";
		try {
			if (!md5(plain).equals(req.element("INPUT").elementTextTrim("CRC"))) throw new Refusal("0001", "校验码错误");
			String op = req.elementTextTrim("OP_TYPE");
			Element input = op.equals("9020") ? null : DocumentHelper.parseText(plain).getRootElement().element("INPUT");
			if (op.equals("9020")) {
				receive("007", plain);
			} else if (op.equals("9042")) {
				Element hzxx = DocumentHelper.parseText(unb64(input.elementText("HZXX"))).getRootElement();
				String qssj = hzxx.element("informationAboutTaxpayer").elementTextTrim("qssj");
				state.setProperty("net.007.reported", qssj.substring(0, 6));
			} else if (op.equals("9043")) {
				String fpjkmw = monitor("007");
				add(out.addElement("DATA"), "QKXX", fpjkmw + code(fpjkmw, 112, HEX));
			} else if (op.equals("9030")) {
				add(out, "HZJE", redLeft(new ArrayList<>(received.values()), text(input, "LZFPDM") + text(input, "LZFPHM")));
			} else {
				throw new Refusal("0002", "不支持的业务:" + op);
			}
		} catch (Refusal r) {
			code = r.code;
			message = r.getMessage();
		} catch (Exception e) {
			code = "0003";
			message = "报文格式有误";
		}
		add(out, "CODE", code, "MESS", message);
		String data = inner.asXML();
		Document doc = DocumentHelper.createDocument();
		doc.setXMLEncoding("GBK");
		Element root = doc.addElement("ZZSFPXT");
		add(root, "responseCode", "0000", "responseMessage", "成功");
		add(root.addElement("INPUT"), "DATA", b64(data), "CRC", md5(data));
		return doc.asXML();
	}

	/** The server takes the upload entries of text (fpmx) and keeps them and their result cipher. */
	static void receive(String type, String text) throws Refusal {
		List<String> keys = new ArrayList<>();
		keys.add(type);
		Matcher m = Pattern.compile("\\[([^\\]]*)\\]").matcher(text);
		while (m.find()) {
			String[] f = m.group(1).split(",", -1);
			if (f.length != 11 || !f[0].equals(type)) throw new Refusal("05", "发票明细格式有误");
			received.put(f[1] + f[2], f);
			// "E": the server found the signature of this invoice (not voided) wrong
			boolean rejected = f[4].equals(f[3]) && ("," + get("net.rejected") + ",").contains("," + f[1] + f[2] + ",");
			keys.add(f[1] + f[2] + (rejected ? "E" : f[4]));
		}
		if (keys.size() == 1) throw new Refusal("05", "发票明细为空");
		results.put(type, cipher(keys.toArray(new String[0])));
	}

	/** The server's monitor data (fpjkmw) for the period it received the report of. */
	static String monitor(String type) throws Refusal {
		String p = state.getProperty("net." + type + ".reported");
		if (p == null) throw new Refusal("04", "未抄报，不能获取监控数据");
		return cipher(type, p);
	}

	/**
	 * The red amount an original invoice (key = code + number) still allows, from invoices given as
	 * {@link Invoice#fields()}: "" unknown, the (negative) amount of a red invoice, "0" for none left.
	 */
	static String redLeft(List<String[]> all, String key) {
		String[] o = null;
		for (String[] f : all)
			if ((f[1] + f[2]).equals(key)) o = f;
		if (o == null) return "";
		if (o[3].equals("1")) return o[6];
		double left = o[4].equals("0") ? Double.parseDouble(o[6]) : 0;
		for (String[] f : all)
			if (f[4].equals("1") && key.equals(f[9] + f[10])) left -= Math.abs(Double.parseDouble(f[6]));
		return left > 0.005 ? money(left) : "0";
	}

	/** Counts, amounts and taxes of the period's positive, negative and voided invoices (fphz). */
	static String summary(String type, YearMonth p) {
		int[] n = new int[3];
		double[] sum = new double[4];
		for (Invoice i : invoices)
			if (i.type.equals(type) && i.time.startsWith(p.format(MONTH))) {
				int k = i.fpzt.equals("0") ? 0 : i.fpzt.equals("1") ? 1 : 2;
				n[k]++;
				if (k < 2) {
					sum[2 * k] += i.amount("hjje");
					sum[2 * k + 1] += i.amount("hjse");
				}
			}
		return n[0] + "," + money(sum[0]) + "," + money(sum[1]) + "," + n[1] + "," + money(sum[2]) + "," + money(sum[3]) + "," + n[2];
	}

	/** Closes the report period of a type: the next month becomes the period. */
	static void clear(String type) throws Refusal {
		YearMonth p = period(type);
		if (now().toLocalDate().isBefore(p.plusMonths(1).atDay(1))) throw new Refusal("09d10a", "所属期未结束，不能清零解锁");
		state.setProperty(type + ".period", p.plusMonths(1).format(MONTH));
		state.setProperty(type + ".zxbsrq", now().format(DAY));
		state.remove(type + ".reported");
	}

	/** The server will find the signature of this invoice (code + number) wrong when it is uploaded. */
	public static synchronized void rejectSignature(String codeNumber) throws Exception {
		load();
		state.setProperty("net.rejected", get("net.rejected") + "," + codeNumber);
	}

	public static synchronized byte[] tstNet(String caPin, String server, int port, String pkcs11, String cert) throws Exception {
		load();
		if (!get("server").equals(server) || !get("port").equals("" + port)) return ("连接服务器失败:" + server + ":" + port).getBytes(GBK);
		return (get("caPin").equals(caPin) ? "网络连接成功" : CA_PIN_ERROR).getBytes(GBK);
	}

	public static synchronized byte[] signData(String caPin, String caPath, String data) throws Exception {
		load();
		return get("caPin").equals(caPin) ? sign(data, caPin).getBytes(GBK) : null;
	}

	public static synchronized byte[] chkCaPin(String caPath, String caPin) throws Exception {
		load();
		return (get("caPin").equals(caPin) ? "0" : "940598215").getBytes(GBK);
	}

	/** The disk's reversible password transform: the bytes XOR the device number. */
	public static synchronized byte[] pwdEncrypt(String plain) throws Exception {
		load();
		return xor(plain.getBytes());
	}

	/** Takes the hex text of pwdEncrypt's bytes (as util.HexUtil.bytesToHex writes it). */
	public static synchronized byte[] pwdDecrypt(String hex) throws Exception {
		load();
		byte[] b = new byte[hex.length() / 2];
		for (int i = 0; i < b.length; i++)
			b[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
		return xor(b);
	}

	public static synchronized void setAddress(String address) throws Exception {
		load();
		state.setProperty("address", address == null ? "" : address);
	}

	/** Sets the device clock (yyyyMMddHHmmss); it runs on from there. */
	public static synchronized void setTime(String time) throws Exception {
		load();
		long offset = java.time.Duration.between(LocalDateTime.now(), LocalDateTime.parse(time, TIME)).getSeconds();
		state.setProperty("clockOffset", "" + offset);
	}

	/** A new app data folder starts a new device from the data file. */
	static void load() throws Exception {
		Application app = ActivityThread.currentApplication();
		String f = app == null ? "" : app.getApplicationInfo().dataDir;
		if (f.equals(folder)) return;
		state = new Properties();
		try (Reader r = new InputStreamReader(new FileInputStream("stubs/taxdevice.properties"), StandardCharsets.UTF_8)) {
			state.load(r);
		}
		folder = f;
		ranges = new ArrayList<>();
		invoices = new ArrayList<>();
		received = new HashMap<>();
		results = new HashMap<>();
		for (int k = 0; k + 3 <= get("fplxdm").length(); k += 3) {
			String type = get("fplxdm").substring(k, k + 3);
			state.setProperty(type + ".period", now().format(MONTH));
			state.setProperty(type + ".zxbsrq", get("qysj"));
			for (String owner : new String[] {"skp", "bsp", "net"}) {
				String[] s = get(type + "." + owner).split(",");
				ranges.add(new Range(owner, type, s[0], Long.parseLong(s[1]), Integer.parseInt(s[2]), get("qysj")));
			}
		}
	}

	static String get(String key) {
		return state.getProperty(key, "");
	}

	static String text(Element in, String name) {
		String v = in == null ? null : in.elementTextTrim(name);
		return v == null ? "" : v;
	}

	static boolean wrong(Element in, String name, String key) {
		return in.element(name) != null && !text(in, name).equals(get(key));
	}

	static LocalDateTime now() {
		return LocalDateTime.now().plusSeconds(Long.parseLong(state.getProperty("clockOffset", "0")));
	}

	/** The open report period of a type; refuses a type the disk does not have. */
	static YearMonth period(String type) throws Refusal {
		String p = state.getProperty(type + ".period");
		if (p == null) throw new Refusal("09d108", "发票类型不存在:" + type);
		return YearMonth.parse(p, MONTH);
	}

	/** Issue deadline and end of the report window: day bszzr of the month after the period. */
	static LocalDate deadline(YearMonth p) {
		return p.plusMonths(1).atDay(Integer.parseInt(get("bszzr")));
	}

	/** A range of the owner with invoices left: the first one, or the one with that code whose next number is number. */
	static Range stock(String owner, String type, String code, String number) throws Refusal {
		for (Range r : ranges)
			if (r.owner.equals(owner) && r.type.equals(type) && r.left > 0 && (code.isEmpty() || r.code.equals(code))
					&& (number.isEmpty() || r.next().equals(number)))
				return r;
		if (code.isEmpty()) throw new Refusal("09d106", "无可用发票");
		throw new Refusal("09d108", "无此发票段或号码不符:" + code + " " + number);
	}

	/** Moves the next n invoices of a range to another owner. */
	static Range move(Range r, int n, String owner) throws Refusal {
		if (n <= 0 || n > r.left) throw new Refusal("09d109", "发票份数不足");
		Range moved = new Range(owner, r.type, r.code, Long.parseLong(r.next()), n, now().format(DAY));
		if (r.count == r.left) r.first += n;
		r.count -= n;
		r.left -= n;
		ranges.add(moved);
		return moved;
	}

	static Invoice find(String type, String key) throws Refusal {
		for (Invoice i : invoices)
			if (i.type.equals(type) && (i.code + i.number).equals(key)) return i;
		throw new Refusal("09d108", "发票不存在:" + key);
	}

	static void listRanges(Element out, String owner, String type) {
		Element list = out.addElement("fpdxx");
		for (Range r : ranges)
			if (r.owner.equals(owner) && r.type.equals(type))
				add(list.addElement("group"), "fpdm", r.code, "qshm", r.start(), "zzhm", r.end(), "fpfs", "" + r.count,
						"syfs", "" + r.left, "lgrq", r.date, "lgry", r.person);
	}

	static int count(String text) throws Refusal {
		try {
			return Integer.parseInt(text);
		} catch (NumberFormatException e) {
			throw new Refusal("09d10b", "份数格式有误:" + text);
		}
	}

	/** Adds child elements from name, text pairs. */
	static void add(Element parent, String... nameText) {
		for (int k = 0; k < nameText.length; k += 2)
			parent.addElement(nameText[k]).setText(nameText[k + 1] == null ? "" : nameText[k + 1]);
	}

	/** Adds elements named by the data keys prefix + name. */
	static void put(Element parent, String prefix, String names) {
		for (String name : names.split(" "))
			add(parent, name, get(prefix + name));
	}

	/** Adds data elements (name and value attributes) from name, value pairs. */
	static void data(Element parent, String... nameValue) {
		for (int k = 0; k < nameValue.length; k += 2)
			parent.addElement("data").addAttribute("name", nameValue[k]).addAttribute("value",
					nameValue[k + 1] == null ? "" : nameValue[k + 1]);
	}

	static String entry(String... fields) {
		return "[" + String.join(",", fields) + "]";
	}

	static String money(double v) {
		return String.format("%.2f", v);
	}

	static String cipher(String... fields) {
		String plain = String.join(",", fields);
		return b64(plain + "," + code(plain, 16, HEX));
	}

	static String[] decipher(String text) throws Refusal {
		String plain;
		try {
			plain = unb64(text);
		} catch (IllegalArgumentException e) {
			plain = "";
		}
		int k = plain.lastIndexOf(',');
		if (k < 0 || !plain.substring(k + 1).equals(code(plain.substring(0, k), 16, HEX)))
			throw new Refusal("09d10b", "密文校验失败");
		return plain.substring(0, k).split(",", -1);
	}

	/** n characters of the alphabet drawn from SHA-256 of the text and the device number. */
	static String code(String text, int n, String alphabet) {
		StringBuilder b = new StringBuilder();
		try {
			for (int k = 0; b.length() < n; k++)
				for (byte x : MessageDigest.getInstance("SHA-256").digest((k + get("sksbbh") + text).getBytes(GBK)))
					if (b.length() < n) b.append(alphabet.charAt((x & 0xff) % alphabet.length()));
		} catch (java.security.NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
		return b.toString();
	}

	/** The CA key's signature of the data. */
	static String sign(String data, String caPin) {
		return code(caPin + "\n" + data, 64, B64);
	}

	static String md5(String text) throws Exception {
		StringBuilder b = new StringBuilder();
		for (byte x : MessageDigest.getInstance("MD5").digest(text.getBytes(GBK)))
			b.append(String.format("%02x", x & 0xff));
		return b.toString();
	}

	static String b64(String text) {
		return Base64.getEncoder().encodeToString(text.getBytes(GBK));
	}

	static String unb64(String text) {
		return new String(Base64.getMimeDecoder().decode(text == null ? "" : text), GBK);
	}

	static byte[] xor(byte[] b) {
		byte[] key = get("sksbbh").getBytes();
		for (int i = 0; i < b.length; i++)
			b[i] ^= key[i % key.length];
		return b;
	}
}

// Stand-in for the SMS permission service that InvoiceIssueActivity asks before issuing (a sign-in
// service; the app's setting "smsServer" gives its address): a small HTTP server on 127.0.0.1.
// smsCodeSend.do issues a six-digit code for the machine (jqbh) and prints it, as the SMS would
// bring it to the user; smsCodeVerification.do checks dxrzm against that code. Replies are the
// JSON the app reads: success "00", or "01" with a message.
package com.bellaza.sms.standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.ConcurrentHashMap;

public class SmsCodeService {
    private final HttpServer server;
    private final Map<String, String> codes = new ConcurrentHashMap<>();
    private final Random random = new Random();
    private volatile String lastCode;

    /** Starts the service on a free port of 127.0.0.1. */
    public SmsCodeService() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/smsCodeSend.do", this::send);
        server.createContext("/smsCodeVerification.do", this::verify);
        server.start();
    }

    /** The address to put in the app's setting "smsServer". */
    public String address() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    /** The last code sent, as the user reads it from the SMS. */
    public String lastCode() {
        return lastCode;
    }

    public void stop() {
        server.stop(0);
    }

    private void send(HttpExchange ex) throws IOException {
        Map<String, String> q = query(ex);
        String code = String.format("%06d", random.nextInt(1000000));
        codes.put(q.getOrDefault("jqbh", ""), code);
        lastCode = code;
        System.out.println("SMS to " + q.get("jqbh") + " (" + q.get("nsrsbh") + "): 开票校验码 " + code);
        reply(ex, "00", "校验码已发送");
    }

    private void verify(HttpExchange ex) throws IOException {
        Map<String, String> q = query(ex);
        String code = codes.get(q.getOrDefault("jqbh", ""));
        if (code != null && code.equals(q.get("dxrzm"))) {
            codes.remove(q.get("jqbh"));
            reply(ex, "00", "校验成功");
        } else {
            reply(ex, "01", "短信校验码错误");
        }
    }

    private static Map<String, String> query(HttpExchange ex) {
        Map<String, String> q = new HashMap<>();
        String raw = ex.getRequestURI().getRawQuery();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                int i = pair.indexOf('=');
                if (i > 0)
                    q.put(pair.substring(0, i), URLDecoder.decode(pair.substring(i + 1), StandardCharsets.UTF_8));
            }
        }
        return q;
    }

    private static void reply(HttpExchange ex, String success, String message) throws IOException {
        byte[] body = ("{\"success\":\"" + success + "\",\"message\":\"" + message + "\"}").getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(200, body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }
}

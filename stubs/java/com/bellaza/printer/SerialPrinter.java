// Stand-in for the built-in serial printer (a device). open() opens, in append mode, the file named by
// the system property "serial.printer.out" (default: serial_printer.out in java.io.tmpdir); what is
// printed while open, GBK text and control bytes alike, goes into it, so a print can be read back.
// Control bytes: feed n = ESC J n, back n = ESC j n, rowSpace n = ESC 3 n, columnSpace n = FS S 0 n,
// locate = GS FF (on to the next black mark).
package com.bellaza.printer;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.Charset;

public class SerialPrinter {
    private OutputStream port;

    /** Opens the port; true when it is open. */
    public synchronized boolean open() {
        if (port != null) return true;
        try {
            port = new FileOutputStream(new File(System.getProperty("serial.printer.out",
                    new File(System.getProperty("java.io.tmpdir"), "serial_printer.out").getPath())), true);
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    public synchronized void close() {
        if (port == null) return;
        try {
            port.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        port = null;
    }

    /** Prints the text in GBK; false when the port is not open or the write fails. */
    public boolean printGBK(String text) {
        return write(text.getBytes(Charset.forName("GBK")));
    }

    public void sendData(byte[] data) {
        write(data);
    }

    public void sendBytes(byte[] data) {
        write(data);
    }

    /** Feeds the paper forward by n steps. */
    public void feed(byte n) {
        write(new byte[] { 27, 74, n });
    }

    /** Feeds the paper back by n steps. */
    public void back(byte n) {
        write(new byte[] { 27, 106, n });
    }

    /** Sets the line spacing. */
    public void rowSpace(byte n) {
        write(new byte[] { 27, 51, n });
    }

    /** Sets the character spacing. */
    public void columnSpace(byte n) {
        write(new byte[] { 28, 83, 0, n });
    }

    /** Moves the paper on to the next black mark (the start of a form). */
    public void locate() {
        write(new byte[] { 29, 12 });
    }

    private synchronized boolean write(byte[] data) {
        if (port == null) return false;
        try {
            port.write(data);
            port.flush();
            return true;
        } catch (IOException e) {
            return false;
        }
    }
}

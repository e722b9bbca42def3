// Generated files served by AppServiceStub: small PNG pictures for ads, cards and prizes, a small
// .apk (a zip) for the upgrade download, plain HTML pages, and the speed-test file as ranged bytes.
// Nothing is read from disk; every byte is computed here.
package com.mimezo.stub;

import com.sun.net.httpserver.HttpExchange;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

class AppServiceFiles {

	/** Size of the speed-test download. */
	private static final int SPEED_FILE_SIZE = 4 * 1024 * 1024;

	/** A 64x64 checkered RGB PNG whose colour is taken from the name. */
	static byte[] png(String name) throws IOException {
		int w = 64, h = 64;
		int rgb = 0x2080c0 ^ (name.hashCode() & 0x7f7f7f);
		ByteArrayOutputStream raw = new ByteArrayOutputStream();
		for (int y = 0; y < h; y++) {
			raw.write(0);
			for (int x = 0; x < w; x++) {
				int c = ((x / 8 + y / 8) % 2 == 0) ? rgb : 0xffffff;
				raw.write(c >> 16 & 0xff);
				raw.write(c >> 8 & 0xff);
				raw.write(c & 0xff);
			}
		}
		ByteArrayOutputStream zipped = new ByteArrayOutputStream();
		DeflaterOutputStream dos = new DeflaterOutputStream(zipped);
		dos.write(raw.toByteArray());
		dos.close();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		out.write(new byte[] { (byte) 137, 80, 78, 71, 13, 10, 26, 10 });
		ByteArrayOutputStream ihdr = new ByteArrayOutputStream();
		DataOutputStream d = new DataOutputStream(ihdr);
		d.writeInt(w);
		d.writeInt(h);
		d.write(new byte[] { 8, 2, 0, 0, 0 });
		chunk(out, "IHDR", ihdr.toByteArray());
		chunk(out, "IDAT", zipped.toByteArray());
		chunk(out, "IEND", new byte[0]);
		return out.toByteArray();
	}

	private static void chunk(ByteArrayOutputStream out, String type, byte[] data) throws IOException {
		DataOutputStream d = new DataOutputStream(out);
		d.writeInt(data.length);
		byte[] t = type.getBytes("US-ASCII");
		d.write(t);
		d.write(data);
		CRC32 crc = new CRC32();
		crc.update(t);
		crc.update(data);
		d.writeInt((int) crc.getValue());
	}

	/** A small zip standing for the new version's package. */
	static byte[] apk(int versionCode) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ZipOutputStream zip = new ZipOutputStream(out);
		zip.putNextEntry(new ZipEntry("AndroidManifest.xml"));
		zip.write(("<manifest package=\"com.mimezo.app\" versionCode=\"" + versionCode + "\"/>").getBytes("UTF-8"));
		zip.closeEntry();
		zip.putNextEntry(new ZipEntry("classes.dex"));
		zip.write(new byte[1024]);
		zip.closeEntry();
		zip.close();
		return out.toByteArray();
	}

	static String html(String title, String body) {
		return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h3>"
				+ title + "</h3><p>" + body + "</p></body></html>";
	}

	/** The byte at offset i of the speed-test file. */
	private static int speedByte(long i) {
		return (int) ((i * 7 + (i >> 8)) & 0xff);
	}

	/**
	 * Serves the speed-test file: "Range: bytes=a-b" (as the app's download threads ask) gives 206
	 * with that slice, no Range gives 200 with the whole file.
	 */
	static void serveSpeed(HttpExchange ex) throws IOException {
		long from = 0, to = SPEED_FILE_SIZE - 1;
		int code = 200;
		String range = ex.getRequestHeaders().getFirst("Range");
		if (range != null) {
			String[] ab = range.substring("bytes=".length()).split("-");
			from = Long.parseLong(ab[0].trim());
			to = Math.min(Long.parseLong(ab[1].trim()), to);
			code = 206;
			ex.getResponseHeaders().set("Content-Range", "bytes " + from + "-" + to + "/" + SPEED_FILE_SIZE);
		}
		ex.getResponseHeaders().set("Content-Type", "application/octet-stream");
		ex.sendResponseHeaders(code, to - from + 1);
		OutputStream os = ex.getResponseBody();
		byte[] buf = new byte[64 * 1024];
		try {
			long pos = from;
			while (pos <= to) {
				int n = (int) Math.min(buf.length, to - pos + 1);
				for (int i = 0; i < n; i++) {
					buf[i] = (byte) speedByte(pos + i);
				}
				os.write(buf, 0, n);
				pos += n;
			}
		} catch (IOException e) {
			// the client stopped reading (a speed test may end early)
		} finally {
			ex.close();
		}
	}
}

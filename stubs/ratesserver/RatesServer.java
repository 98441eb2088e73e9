// Stand-in for the app's rates server, which can't be had here: a small replacement that answers the
// app's one request, GET /myApps/pkForex/WebDataFetch/updateApp.php, with JSON in the shape that
// MyApplication.parseJson reads. Each reply is worked out from a plain rates file, read anew on each
// request: a section line "Currency|<date>" or "Bullion|<date>", then its rows, one a line,
// "symbol|name|first price|second price|previous first price|previous second price".
// Diff is the first price less the previous one; Trend is 1 when up, 2 when down, 0 otherwise.
// Start: java stubs/ratesserver/RatesServer.java <port> <rates file>
package ratesserver;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.math.BigDecimal;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.List;

public class RatesServer {

	public static void main(String[] args) throws IOException {
		start(Integer.parseInt(args[0]), Paths.get(args[1]));
		System.out.println("Rates server on 127.0.0.1:" + args[0] + ", rates from " + args[1]);
	}// main

	public static HttpServer start(int port, Path rates) throws IOException {
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/myApps/pkForex/WebDataFetch/updateApp.php", exchange -> {
			if (!exchange.getRequestMethod().equals("GET")) {
				exchange.sendResponseHeaders(405, -1);
				exchange.close();
				return;
			}// GET only
			int status = 200;
			byte[] body;
			try {
				body = json(Files.readAllLines(rates)).getBytes(StandardCharsets.UTF_8);
			} catch (Exception e) {
				status = 500;
				body = e.toString().getBytes(StandardCharsets.UTF_8);
			}// Try - Catch
			exchange.sendResponseHeaders(status, body.length);
			exchange.getResponseBody().write(body);
			exchange.close();
		});
		server.start();
		return server;
	}// start

	public static String json(List<String> lines) {
		String[][] keys = { { "cSymbol", "cName", "Buying", "Selling" }, { "bSymbol", "bName", "bPerTola", "bPerGram" } };
		String[] dates = { "", "" };
		StringBuilder[] rows = { new StringBuilder(), new StringBuilder() };
		int section = -1;
		for (String line : lines) {
			String[] f = line.split("\\|");
			if (line.isBlank() || line.startsWith("#")) {
				continue;
			} else if (f.length == 2) {
				section = f[0].trim().equalsIgnoreCase("Bullion") ? 1 : 0;
				dates[section] = f[1].trim();
				continue;
			} else if (section < 0 || f.length != 6) {
				throw new IllegalArgumentException("Bad rates line: " + line);
			}// section or row
			BigDecimal diff = new BigDecimal(f[2].trim()).subtract(new BigDecimal(f[4].trim()));
			rows[section].append(rows[section].length() == 0 ? "{" : ",{");
			for (int i = 0; i < 4; i++)
				rows[section].append(quote(keys[section][i])).append(':').append(quote(f[i].trim())).append(',');
			rows[section].append("\"Diff\":").append(quote(diff.toPlainString())).append(",\"Trend\":")
					.append(quote(diff.signum() > 0 ? "1" : diff.signum() < 0 ? "2" : "0")).append('}');
		}// For lines
		return "{\"dates\":" + dates(dates[0]) + ",\"rates\":[" + rows[0] + "],\"bDates\":" + dates(dates[1])
				+ ",\"bRates\":[" + rows[1] + "]}";
	}// json

	private static String dates(String date) {
		return "{\"LastUpdateDate\":" + quote(date) + ",\"DateString\":" + quote(date) + "}";
	}// dates

	private static String quote(String s) {
		return "\"" + s.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
	}// quote

}// RatesServer

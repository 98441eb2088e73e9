package com.welrotor.pkForex;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import ratesserver.RatesServer;

/** The app under Robolectric, with the rates server replacement serving a rates file of the test's own. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

	static final String[] RATES = { "Currency|16 Dec 2026",
			"AUD|Australian Dollar|185.40|187.10|184.90|186.60",
			"BHD|Bahrain Dinar|742.80|746.30|742.80|746.30",
			"CAD|Canadian Dollar|203.20|205.00|203.90|205.70",
			"Bullion|15 Dec 2026",
			"XAU|Gold 24K|452500|387900|450300|386000" };

	MyApplication app;
	Path rates;
	HttpServer server;

	@Before
	public void startServer() throws IOException {
		app = (MyApplication) RuntimeEnvironment.getApplication();
		rates = Files.write(Files.createTempFile("rates", ".txt"), Arrays.asList(RATES));
		serve(RatesServer.start(0, rates));
	}// startServer

	/** Points the app's requests at the given server, as the README's start does. */
	void serve(HttpServer server) {
		this.server = server;
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));
	}// serve

	@After
	public void stopServer() throws IOException {
		server.stop(0);
		Files.delete(rates);
	}// stopServer

}// AppTest

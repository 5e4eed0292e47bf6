/*
 * Runs each task against the HTTP server from WithServer and collects what its listener receives.
 * nav() and version() capture the delivered value through a method reference into a list, and
 * return its first element after finishTasks has run the task and posted its result. pay() instead
 * blocks on the task's own get() and returns every PayReq the task handed to its sender. Some
 * tests call answer() first, so the task gets a malformed or refusing reply instead of the served
 * files.
 */
package com.zaltetia.sdt.task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.tencent.mm.sdk.modelpay.PayReq;
import com.zaltetia.sdt.WithServer;
import com.zaltetia.sdt.model.NavInfo;
import com.zaltetia.sdt.model.VersionInfo;

import java.util.ArrayList;

import org.junit.Test;

public class TasksTest extends WithServer {

	ArrayList<NavInfo> nav() throws Exception {
		ArrayList<ArrayList<NavInfo>> got = new ArrayList<>();
		new NavTask(context, got::add).execute();
		finishTasks();
		// If the listener was never called, get(0) throws IndexOutOfBoundsException, so a task
		// that delivers nothing fails here rather than at an assertion.
		return got.get(0);
	}

	VersionInfo version() throws Exception {
		ArrayList<VersionInfo> got = new ArrayList<>();
		new ValidVersionTask(context, got::add).execute();
		finishTasks();
		return got.get(0);
	}

	ArrayList<PayReq> pay(String sn, String money) throws Exception {
		ArrayList<PayReq> sent = new ArrayList<>();
		// Unlike nav() and version(), this does not call finishTasks; it waits only through the
		// task's get().
		new WeixinPayTask(context, sent::add).execute(sn, money).get();
		return sent;
	}

	@Test
	public void navDeliversEverySectionWithItsChildren() throws Exception {
		ArrayList<NavInfo> list = nav();
		assertEquals(3, list.size());
		assertEquals("Courses", list.get(0).getTitle());
		assertEquals(2, list.get(0).getChild().size());
		NavInfo pay = list.get(2).getChild().get(1);
		assertEquals("Pay", pay.getTitle());
		assertEquals("http://localhost:8086/pay.html", pay.getLink());
	}

	@Test
	public void navIsEmptyOnStateFalseAndStopsAtAnItemWithoutChild() throws Exception {
		answer("{\"State\":false,\"BackInfo\":\"no\"}");
		assertTrue(nav().isEmpty());
		// Section B has no Child key, and the expected list keeps only A. So parsing stops at the
		// first section without children instead of skipping it, and C, with its empty array, is
		// never reached.
		answer("{\"State\":true,\"BackInfo\":[{\"Name\":\"A\",\"Child\":[{\"Name\":\"a\",\"Link\":\"l\"}]},"
				+ "{\"Name\":\"B\"},{\"Name\":\"C\",\"Child\":[]}]}");
		ArrayList<NavInfo> list = nav();
		assertEquals(1, list.size());
		assertEquals("l", list.get(0).getChild().get(0).getLink());
	}

	@Test
	public void versionDeliversTheServerSettings() throws Exception {
		VersionInfo info = version();
		assertTrue(info.get_must_update());
		assertEquals(12, info.get_version());
		assertEquals("http://localhost:8086/sdt.apk", info.get_apk_url());
	}

	@Test
	public void versionThatIsNoNumberGivesZero() throws Exception {
		// MustUpdate "yes" and Version "v2" are text that is neither a boolean nor an integer, and
		// the expected outcome is the defaults false and 0 rather than an exception.
		answer("{\"State\":true,\"BackInfo\":{\"MustUpdate\":\"yes\",\"Version\":\"v2\",\"ApkUrl\":\"u\"}}");
		VersionInfo info = version();
		assertEquals(0, info.get_version());
		assertFalse(info.get_must_update());
	}

	@Test
	public void paySendsOneRequestForTheServersOrder() throws Exception {
		ArrayList<PayReq> sent = pay("SN1001", "12.50");
		assertEquals(1, sent.size());
		PayReq req = sent.get(0);
		// appId and the Sign=WXPay package are expected from the server's order reply, and extData
		// is expected to carry the order's sn back.
		assertEquals("wx0a1b2c3d4e5f6a7b", req.appId);
		assertEquals("Sign=WXPay", req.packageValue);
		assertEquals("SN1001", req.extData);
	}

	@Test
	public void payRefusedOrWithTheServerDownSendsNothing() throws Exception {
		// The server refuses money "0" because it requires a positive amount, and a stopped server
		// gives no reply; in both cases no request may be sent.
		assertTrue(pay("SN1001", "0").isEmpty());
		server.stop(0);
		assertTrue(pay("SN1001", "12.50").isEmpty());
	}
}

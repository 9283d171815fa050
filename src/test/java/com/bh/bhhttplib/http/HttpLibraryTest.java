/*
 * Robolectric tests of the HTTP client library against the shared stub server. Each test sends
 * requests through BH_AsyncHttpClient, through BHAsyncHttpClient or by clicking a demo screen. It
 * then pumps the main looper with Backend.waitFor until a handler callback or toast shows up.
 * Recorder keeps the parsed successful replies and the thread of each failure, so tests can check
 * counts and that failures arrive on the main thread. setUp must run first, since Backend.start
 * resets the server and drops replies still pending from earlier tests.
 */
package com.bh.bhhttplib.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;
import android.os.Looper;
import android.widget.Button;

import com.bh.bhhttplib.model.BaseModel;
import com.bh.bhhttplib.model.PostModel;
import com.calmenia.health.Backend;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpServer;

import org.apache.http.Header;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import server.StubServer;

@RunWith(RobolectricTestRunner.class)
public class HttpLibraryTest {
	private StubServer server;

	@Before
	public void setUp() throws Exception {
		server = Backend.start();
		// The echo route answers with the request's parsed json field, so later checks can read
		// the sent action back from the reply's data.
		server.route("Test/Echo", req -> req.json);
	}

	@Test
	public void demoScreenFetchesDepartmentsLogsInAndRegistersOnce() throws Exception {
		// The buttons are clicked in order and each wait matches one toast. Registering twice with
		// the same details makes the second attempt hit an existing user.
		MainActivity demo = Robolectric.buildActivity(MainActivity.class).setup().get();

		demo.findViewById(R.id.test_id).performClick();
		Backend.waitFor(() -> "onMysucees".equals(ShadowToast.getTextOfLatestToast()));

		((Button) demo.findViewById(R.id.login_id)).performClick();
		Backend.waitFor(() -> "logmode".equals(ShadowToast.getTextOfLatestToast()));

		demo.findViewById(R.id.regi_id).performClick();
		Backend.waitFor(() -> "注册成功".equals(ShadowToast.getTextOfLatestToast()));
		demo.findViewById(R.id.regi_id).performClick();
		Backend.waitFor(() -> "用户名已存在".equals(ShadowToast.getTextOfLatestToast()));
	}

	/** Records each call of the handler and the thread it ran on. */
	private static class Recorder extends BH_ResultModelHttpResponseHandler {
		final List<BaseModel> replies = new ArrayList<BaseModel>();
		/**
		 * Threads are recorded rather than errors, so tests can assert which thread delivered each
		 * failure.
		 */
		final List<Thread> failures = new ArrayList<Thread>();

		@Override
		public void onMySuccess(int statusCode, Header[] headers, String raw, BaseModel response) {
			replies.add(response);
		}

		@Override
		public void onFailure(int statusCode, Header[] headers, Throwable t, String raw, Throwable e) {
			failures.add(Thread.currentThread());
		}
	}

	@Test
	public void postsReachTheServerAsTheJsonFieldAndTheReplyAsBaseModel() throws Exception {
		PostModel pitem = new PostModel();
		pitem.setAction("list");
		pitem.setToken("t1");
		pitem.setCurpage(2);
		pitem.setRows(20);
		Map<String, String> map = new LinkedHashMap<String, String>();
		map.put("cityid", "1");
		pitem.setJsonEntity(map);
		BH_AsyncHttpClient client = BH_AsyncHttpClient.getInstance();
		Recorder recorder = new Recorder();

		// Three calls share one recorder, so the wait for three replies means each call succeeded
		// exactly once or more. The count check stops at three.
		client.bhpost(RuntimeEnvironment.getApplication(), "Test/Echo", map, pitem, recorder);
		client.bhpostNew(RuntimeEnvironment.getApplication(), "Test/Echo", map, pitem, recorder);
		client.bhGet(RuntimeEnvironment.getApplication(), "Test/Echo", pitem, recorder);
		Backend.waitFor(() -> recorder.replies.size() == 3);

		// One recorded request per path is read here, and all three calls are built from the same
		// pitem, so each should carry these fields.
		StubServer.Request got = server.received.get("Test/Echo");
		assertEquals("list", got.action());
		assertEquals("t1", got.token());
		// Curpage is set as the int 2 and is compared as the string "2".
		assertEquals("2", got.json.get("curpage").getAsString());
		assertEquals("20", got.json.get("rows").getAsString());
		assertEquals("1", got.entity().get("cityid").getAsString());
		for (BaseModel reply : recorder.replies) {
			assertEquals("1", reply.getCode());
			JsonObject echoed = com.google.gson.JsonParser.parseString(reply.getData()).getAsJsonObject();
			assertEquals("list", echoed.get("action").getAsString());
		}
	}

	@Test
	public void aFailedOrRefusedRequestReachesOnFailureOnceOnTheMainThread() throws Exception {
		Recorder recorder = new Recorder();
		// Test/Missing has no route, so this request has to end in a failure.
		BH_AsyncHttpClient.getInstance().bhpostNew(RuntimeEnvironment.getApplication(), "Test/Missing",
				new PostModel(), recorder);
		Backend.waitFor(() -> !recorder.failures.isEmpty());
		// Sleeping and then idling once more gives a late second onFailure time to be delivered,
		// so the count of one is meaningful.
		Thread.sleep(300);
		Backend.waitFor(() -> true);
		assertEquals(1, recorder.failures.size());
		assertSame(Looper.getMainLooper().getThread(), recorder.failures.get(0));

		// A port where nothing listens (no retries here, this class has its own JVM).
		java.net.ServerSocket free = new java.net.ServerSocket(0);
		int deadPort = free.getLocalPort();
		free.close();
		Recorder refused = new Recorder();
		// Zero retries make the refused connection report its failure at once.
		BH_AsyncHttpClient.getInstance().setMaxRetriesAndTimeout(0, 0);
		BH_AsyncHttpClient.getInstance().post(RuntimeEnvironment.getApplication(), "http://127.0.0.1:" + deadPort + "/x",
				new com.loopj.android.http.RequestParams(), refused);
		Backend.waitFor(() -> !refused.failures.isEmpty());
		Thread.sleep(300);
		Backend.waitFor(() -> true);
		assertEquals(1, refused.failures.size());
		assertSame(Looper.getMainLooper().getThread(), refused.failures.get(0));
	}

	@Test
	public void anEmptyMapOrValuesWithQuotesReachTheServerAsSent() throws Exception {
		// Quotes and a backslash in the value check that the body is escaped and arrives
		// unchanged.
		String addr = "民族大道\"100\"号 5\\6室";
		BHAsyncHttpClient demo = BHAsyncHttpClient.getInstance();
		Recorder recorder = new Recorder();
		// A leading slash and the .ashx suffix still end up recorded under Test/Echo. The second
		// call is the overload that also takes page and rows.
		demo.bhpost(RuntimeEnvironment.getApplication(), "/Test/Echo.ashx", new LinkedHashMap<String, String>(), "list", recorder);
		demo.bhpost(RuntimeEnvironment.getApplication(), "/Test/Echo.ashx", new LinkedHashMap<String, String>(), "1", "20", "list", recorder);
		Backend.waitFor(() -> recorder.replies.size() == 2);
		assertEquals("list", server.received.get("Test/Echo").action());

		Map<String, String> map = new LinkedHashMap<String, String>();
		map.put("Address", addr);
		demo.bhpost(RuntimeEnvironment.getApplication(), "/Test/Echo.ashx", map, "save", recorder);
		Backend.waitFor(() -> recorder.replies.size() == 3);
		assertEquals(addr, server.received.get("Test/Echo").param("Address"));

		PostModel pitem = new PostModel();
		pitem.setAction("list");
		// An empty Bundle as the entity must still send the action.
		pitem.setJsonEntity(new Bundle());
		BH_AsyncHttpClient.getInstance().bhpostNew(RuntimeEnvironment.getApplication(), "Test/Echo", pitem, recorder);
		Backend.waitFor(() -> recorder.replies.size() == 4);
		assertEquals("list", server.received.get("Test/Echo").action());

		Bundle bundle = new Bundle();
		bundle.putString("Address", addr);
		pitem.setJsonEntity(bundle);
		// The GET path has to carry the same quoted value through the query.
		BH_AsyncHttpClient.getInstance().bhGet(RuntimeEnvironment.getApplication(), "Test/Echo", pitem, recorder);
		Backend.waitFor(() -> recorder.replies.size() == 5);
		assertEquals(addr, server.received.get("Test/Echo").param("Address"));
	}

	@Test
	public void aReplyThatIsNotCodeMsgDataReachesOnFailure() throws Exception {
		// A separate server on a free port answers 200 with JSON that has none of the code, msg or
		// data fields.
		HttpServer other = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		other.createContext("/", ex -> {
			byte[] out = "{\"Message\":\"出错了\"}".getBytes(StandardCharsets.UTF_8);
			ex.sendResponseHeaders(200, out.length);
			ex.getResponseBody().write(out);
			ex.close();
		});
		other.start();
		Recorder recorder = new Recorder();
		BH_AsyncHttpClient.getInstance().post(RuntimeEnvironment.getApplication(),
				"http://127.0.0.1:" + other.getAddress().getPort() + "/x", new com.loopj.android.http.RequestParams(), recorder);
		// The wait also ends on a success, so a reply that is wrongly treated as valid fails the
		// assertions rather than timing out.
		Backend.waitFor(() -> !recorder.failures.isEmpty() || !recorder.replies.isEmpty());
		other.stop(0);
		assertEquals(1, recorder.failures.size());
		assertTrue(recorder.replies.isEmpty());
	}
}

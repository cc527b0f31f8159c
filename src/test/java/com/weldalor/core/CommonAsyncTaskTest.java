/*
 * Tests how CommonAsyncTask routes a reply, using Probe, a task whose background step returns a
 * fixed string and whose callbacks record what reached them. run executes a Probe and drives the
 * main looper until one of the three fields is set, and each test then checks which field it was.
 */
package com.weldalor.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.google.gson.reflect.TypeToken;
import com.weldalor.core.task.CommonAsyncTask;
import com.weldalor.huimengfun.R;
import com.weldalor.huimengfun.UiDriver;
import com.weldalor.huimengfun.api.JsonData;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Type;

/** A task's reply is routed by its status: data to onAfterDoInBackground, a bad status or body to its error path. */
public class CommonAsyncTaskTest extends UiDriver {

	static class Probe extends CommonAsyncTask<String> {
		final String reply;
		/**
		 * Each field stays null until its callback runs, which is how run tells that the task has
		 * finished; a callback handed null would leave run waiting until the timeout.
		 */
		String data, serverError, parseError;

		Probe(String reply) {
			super(RuntimeEnvironment.getApplication());
			this.reply = reply;
		}

		@Override
		public String onDoInBackground() {
			return reply;
		}

		@Override
		public void onAfterDoInBackground(String d) {
			data = d;
		}

		@Override
		public Type getParseType() {
			return new TypeToken<JsonData<String>>() {
			}.getType();
		}

		@Override
		protected void onServerDataError(String errorMsg) {
			serverError = errorMsg;
		}

		@Override
		protected void onParseError(String errorMsg) {
			parseError = errorMsg;
		}
	}

	private static Probe run(String reply) {
		Probe probe = new Probe(reply);
		probe.execute();
		// waitFor idles the main looper between checks and fails the test after 60 s.
		waitFor("the task", () -> probe.data != null || probe.serverError != null || probe.parseError != null);
		return probe;
	}

	@Test
	public void okStatusHandsOnTheData() {
		// With status 1, the data value, a JSON string, reaches onAfterDoInBackground unwrapped.
		assertEquals("北京", run("{\"status\":1,\"message\":\"\",\"data\":\"北京\"}").data);
	}

	@Test
	public void badStatusShowsTheServersMessage() {
		// With status 0, the server's message goes to onServerDataError and no data is delivered.
		Probe probe = run("{\"status\":0,\"message\":\"密码错误\",\"data\":null}");
		assertEquals("密码错误", probe.serverError);
		assertNull(probe.data);
	}

	@Test
	public void unreadableReplyIsAParseError() {
		// A reply that is not JSON ends in onParseError with the app's http_parse_error string,
		// not the parser's own message.
		assertEquals(RuntimeEnvironment.getApplication().getString(R.string.http_parse_error), run("<html>").parseError);
	}
}

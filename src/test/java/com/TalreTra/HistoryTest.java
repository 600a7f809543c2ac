/*
 * Drives the history database through the page bridge. It inserts two rows, checks newest-first
 * order and one detail, deletes that row, then checks that a second launch keeps the remaining row
 * before clearing all.
 */
package com.TalreTra;

import static org.junit.Assert.*;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;

public class HistoryTest extends AppTest {
	@Test
	public void historyOnTheDatabaseThatSplashCopiesOnce() throws Exception {
		TalreTra_MAIN main = launch();
		// Splash has to run before any bridge call because it puts HISTORY.db in place, and
		// AppTest deletes the file before each test.
		splash(main);
		TalreTra_MAIN.AndroidBridge bridge = bridge(main);
		bridge.insertDB("EN", "hello");
		bridge.insertDB("KO", "안녕");
		JSONArray list = new JSONArray(bridge.history());
		assertEquals(2, list.length());
		// Index 0 is the later insert because select orders by seq DESC.
		assertEquals("안녕", list.getJSONObject(0).getString("word"));
		String seq = list.getJSONObject(1).getString("seq");
		JSONObject detail = new JSONObject(bridge.valueDetail(seq));
		assertEquals("EN", detail.getString("lang"));
		assertEquals("hello", detail.getString("word"));
		assertFalse(detail.getString("regdate").isEmpty());

		bridge.deleteDB(seq);
		list = new JSONArray(bridge.history());
		assertEquals(1, list.length());
		assertEquals("안녕", list.getJSONObject(0).getString("word"));

		// The first launch's bridge reads the same file, so a count of 1 shows the second Splash
		// did not replace it.
		splash(launch()); // a second run keeps the rows
		assertEquals(1, new JSONArray(bridge.history()).length());
		bridge.deleteDBAll();
		assertEquals("[]", bridge.history());
	}
}

/*
 * Runs the automaton wrapper on its bundled examples and through its call-by-call host interface.
 * The host interface has to be used in order: init with schema, pattern, predicate and select
 * list; then addTuple for each row; then executeAutomaton; then read the count, the results and
 * the match log. resetWindow starts the next batch. The backup class keeps the same state per
 * integer id.
 */
package com.bratetec.staticWrapper;

import static org.junit.Assert.*;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;

public class StaticWrapperTest {

	// testData/stocks_...: ABC closes at 10, 8, 9, 7, 11; each match is two falls-then-rises of ABC
	static final String[] NASDAQ = {
			"ABC\t8.333333333333334\t10.0\t7.0\t11.0", // X 10 8 | Y 9 | X 7 | Y 11
			"ABC\t8.5\t9.333333333333334\t7.0\t11.0", // X 10 | Y 8 9 | X 7 | Y 11
			"ABC\t8.666666666666666\t9.5\t7.0\t11.0", // X 10 | Y 8 | X 9 7 | Y 11
			"ABC\t9.5\t8.666666666666666\t9.0\t11.0", // X 10 | Y 8 | X 9 | Y 7 11
			"ABC\t9.5\t7.5\t9.0\t8.0", // X 10 | Y 8 | X 9 | Y 7
			"ABC\t7.5\t10.0\t7.0\t11.0" }; // X 8 | Y 9 | X 7 | Y 11

	/**
	 * Same RFID schema as the parser tests: BadgeId, Timestamp and RoomNo.
	 */
	static final String RFID = "RFID\nBadgeId INT\nTimestamp Varchar\nRoomNo Varchar";

	// the "out: " lines a run prints
	static List<String> out(Runnable run) {
		PrintStream old = System.out;
		ByteArrayOutputStream buf = new ByteArrayOutputStream();
		System.setOut(new PrintStream(buf));
		try {
			run.run();
		} finally {
			System.setOut(old);
		}
		List<String> lines = new ArrayList<String>();
		// Only lines starting with "out: " are kept, with the 5-character prefix stripped.
		for (String l : buf.toString().split("\n"))
			if (l.startsWith("out: "))
				lines.add(l.substring(5));
		return lines;
	}

	@Test
	public void mainPrintsNasdaqMatches() {
		// With no arguments, main prints the six ABC matches in the order listed above.
		assertArrayEquals(NASDAQ, out(() -> StaticWrapper.main(new String[0])).toArray());
	}

	@Test
	public void rfidAndSigmodRunners() {
		// Each expected line is one match, with its fields separated by tabs.
		assertArrayEquals(new String[] { "7\thall\tr1\tr2\thall\t50.0\t5", "7\thall\tr1\tr2\tr1\t30.0\t3",
				"9\tlab\tr2\tr4\tlab\t60.0\t2" }, out(StaticWrapper::runRFIDQuery).toArray());
		assertArrayEquals(new String[] { "Stream Patterns", "Event Queries" },
				out(StaticWrapper::runSigmodQuery).toArray());
	}

	@Test
	public void hostFeedsTuplesWindowByWindow() {
		// The pattern finds a run of B rows that share a room, preceded by A in a different room
		// and followed by C in A's room.
		StaticWrapper.init(RFID, "A B+ C", "B.roomNo = PREV(B).roomNo AND A.roomNo != B.roomNo AND C.roomNo = A.roomNo",
				"A.roomNo, COUNT(B.badgeID), C.roomNo");
		// Tuple text gives BadgeId, Timestamp and RoomNo separated by spaces, with the string
		// values quoted.
		for (String t : new String[] { "1 \"1\" \"a\"", "1 \"2\" \"b\"", "1 \"3\" \"b\"", "1 \"4\" \"a\"" })
			StaticWrapper.addTuple(t);
		StaticWrapper.executeAutomaton();
		// Trace: A is room a, then b and b form B (same room as each other, not a), and C is a
		// again, equal to A. That is one match, with COUNT(B.badgeID) of 2.
		assertEquals(1, StaticWrapper.getSelectClauseOutput());
		assertEquals("a\t2\ta", StaticWrapper.getNextResult());
		// Once the results are used up, getNextResult returns an empty string.
		assertEquals("", StaticWrapper.getNextResult());
		// The braces hold each tuple's position in the window, 0 to 3. The new-line variant
		// appends \r.
		assertEquals("match no 1: (_DUMMY_ROOT: A{0} B{1} B{2} C{3} ) ", StaticWrapper.getLogOutputWithOutNewLine());
		assertEquals("match no 1: (_DUMMY_ROOT: A{0} B{1} B{2} C{3} ) \r", StaticWrapper.getLogOutputWithNewLine());

		// After the reset only the three new rows count: x, then y as a single B, then x again, so
		// COUNT is 1.
		StaticWrapper.resetWindow();
		for (String t : new String[] { "2 \"5\" \"x\"", "2 \"6\" \"y\"", "2 \"7\" \"x\"" })
			StaticWrapper.addTuple(t);
		StaticWrapper.executeAutomaton();
		assertEquals(1, StaticWrapper.getSelectClauseOutput());
		assertEquals("x\t1\tx", StaticWrapper.getNextResult());
	}

	@Test
	public void backupKeepsStatePerId() {
		// The per-id variant's main must print the same NASDAQ matches.
		assertArrayEquals(NASDAQ, out(() -> StaticWrapperBackup.main(new String[0])).toArray());
		// State is keyed by id: id 1 is initialised after main has used id 0.
		StaticWrapperBackup.init(1, RFID, "A B", "A.badgeID = B.badgeID", "B.roomNo");
		StaticWrapperBackup.addTuple(1, "3 \"1\" \"a\"");
		StaticWrapperBackup.addTuple(1, "3 \"2\" \"b\"");
		StaticWrapperBackup.executeAutomaton(1);
		assertEquals(1, StaticWrapperBackup.getSelectClauseOutput(1));
		assertEquals("b", StaticWrapperBackup.getNextResult(1));
		// The log for id 0 still holds main's sixth match after id 1 runs, so the ids share no
		// state, and id 1 starts its count at match no 1.
		assertTrue(StaticWrapperBackup.getLogOutputWithOutNewLine(0).contains("match no 6: "));
		assertEquals("match no 1: (_DUMMY_ROOT: A{0} B{1} ) ", StaticWrapperBackup.getLogOutputWithOutNewLine(1));
	}
}

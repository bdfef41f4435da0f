/*
 * Compiles COBOL programs holding EXEC SQL through CompilerWrapper.Build into a per-test temporary
 * directory and, in four of the five tests, runs the result in a separate JVM through Invoke,
 * comparing everything it prints with an exact expected text. build writes the source under src
 * and returns the build XML. run calls build, stops unless that XML shows no errors and a zero
 * Java compiler exit code, then starts the child JVM pointed at the shared server by system
 * properties. The server is created once before any test and closed once after all of them, so
 * every run program talks to the same database.
 */
package com.cymevel.vcobol.esql;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.cymevel.vcobol.compiler.ProjectSettings;
import com.cymevel.vcobol.invoke.Invoke;
import com.veltera.rts.PostgresServer;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * COBOL programs with EXEC SQL built through the compiler facade and run as a user runs them,
 * against a PostgreSQL server of the test's own.
 */
class EmbeddedSqlTest {
    /**
     * Shared by every test and reached by each child JVM through server.url(); the tables the
     * programs create are FRUIT, NUMS and T9, each named by one test only, so tests don't clash on
     * names whatever order they run in.
     */
    static PostgresServer server;

    /**
     * JUnit gives each test a fresh directory, so src, copy and classes start empty and one test's
     * compiled classes never reach another's classpath.
     */
    @TempDir
    Path dir;

    @BeforeAll
    static void start() throws Exception {
        server = new PostgresServer();
    }

    @AfterAll
    static void stop() throws Exception {
        server.close();
    }

    /** Builds the program with the mode given (Release, then its options as key, value, ...); returns the build's XML. */
    String build(String name, String[] release, String... lines) throws Exception {
        // The source goes under src because the settings built below name src as the sourcedir of
        // the Default configuration; the first test's COPY "../copy/PRICE.CPY" is resolved from
        // there to dir/copy.
        Files.createDirectories(dir.resolve("src"));
        // Each vararg string becomes one line of the file, so the column layout of the literals,
        // seven leading spaces before area A, is kept as written.
        Files.write(dir.resolve("src").resolve(name + ".cbl"), Arrays.asList(lines));
        String options = ProjectSettings.xml(ProjectSettings.NEWER, new String[] {"Default", "sourcedir", "src"}, release);
        // Builds the Release configuration; run checks the returned XML, while the SQLJ test reads
        // the generated source instead.
        return com.cymevel.vcobol.compiler.wrapper.CompilerWrapper.Build(dir.toString(), options, "Release", null, null, true);
    }

    /** Builds the program and runs it; returns what it DISPLAYs. */
    String run(String name, String... lines) throws Exception {
        // The "classes" value given to "-od=" must match dir.resolve("classes") on the child's
        // classpath below, where the compiled program is looked up.
        String xml = build(name, new String[] {"Release", "-od=", "classes"}, lines);
        // A failure here carries the whole build XML as its message, so a compile error shows up
        // before any launch.
        assertTrue(xml.contains("<Errors/>") && xml.contains("<JavaCompiler exitCode=\"0\"/>"), xml);
        // The child uses the test's own JDK and classpath plus dir/classes; the -D properties
        // select the PostgreSQL JDBC driver, the server's URL and autocommit off, so COMMIT and
        // ROLLBACK in the programs decide what stays, which the ROWS 0003 and TOTAL results rely
        // on.
        Process p = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "-Dvcobol.jdbc.driver=org.postgresql.Driver",
                "-Dvcobol.jdbc.url=" + server.url(), "-Dvcobol.jdbc.autocommit=false", "-cp",
                System.getProperty("java.class.path") + File.pathSeparator + dir.resolve("classes"), Invoke.class.getName(), name)
                .redirectErrorStream(true).start();
        // Stderr is merged into this stream, so runtime errors land in the compared text; reading
        // to the end before waitFor keeps the child from blocking on a full pipe.
        String out = new String(p.getInputStream().readAllBytes());
        // A non-zero exit fails with the program's output as the message; the output itself is
        // compared by each test.
        assertEquals(0, p.waitFor(), out);
        return out;
    }

    @Test
    void connectInsertSelectFetchUpdateCommitRollbackDisconnect() throws Exception {
        // Created because the program's COPY looks for dir/copy/PRICE.CPY, a sibling of src.
        Files.createDirectories(dir.resolve("copy"));
        // The copybook is copied in between BEGIN and END DECLARE SECTION, so PRICE-V becomes a
        // host variable like those declared inline; S9(3)V99 holds 1.5, 0.99 and 2.25 exactly.
        Files.write(dir.resolve("copy/PRICE.CPY"), Arrays.asList("       01  PRICE-V    PIC S9(3)V99 COMP-3."));
        // Rows 1 to 3 go in with NAME-I 0, -1, 0, so row 2 stores a NULL name, and are committed;
        // the fetch loop stops when SQLCODE turns 100 after row 3; the later INS of row 4 reuses
        // PEAR and 2.25 left by the last fetch and is rolled back, so ROWS stays 3; FIG OR NULL
        // counts rows 1 and 2; OPS counts rows 1 and 3, row 2 failing ID <> 2 and also the
        // concatenation, since NULL || 'X' is NULL; the VARYING read leaves VNAME-TEXT as FIG and
        // spaces, the XX of the earlier MOVE gone.
        String out = run("SQLJOB",
                "       IDENTIFICATION DIVISION.",
                "       PROGRAM-ID. SQLJOB.",
                "       DATA DIVISION.",
                "       WORKING-STORAGE SECTION.",
                "           EXEC SQL INCLUDE SQLCA END-EXEC.",
                "       01  DB-NAME    PIC X(10) VALUE \"postgres\".",
                "           EXEC SQL BEGIN DECLARE SECTION END-EXEC.",
                "       01  ID-V       PIC S9(4) COMP-5.",
                "       01  NAME-V     PIC X(10).",
                "       01  NAME-I     PIC S9(4) COMP-5.",
                "       COPY \"../copy/PRICE.CPY\".",
                "       01  VNAME.",
                "           49  VNAME-LEN  PIC S9(4) COMP-5.",
                "           49  VNAME-TEXT PIC X(10).",
                "           EXEC SQL END DECLARE SECTION END-EXEC.",
                "       01  PRICE-E    PIC ZZ9.99.",
                "       01  CNT        PIC 9(4).",
                "       PROCEDURE DIVISION.",
                "           EXEC SQL CONNECT TO :DB-NAME USER 'postgres' END-EXEC",
                "           EXEC SQL CREATE TABLE FRUIT (ID INTEGER PRIMARY KEY,",
                "               NAME VARCHAR(10), PRICE NUMERIC(5,2)) END-EXEC",
                "           MOVE 1 TO ID-V MOVE \"APPLE\" TO NAME-V",
                "           MOVE 0 TO NAME-I MOVE 1.5 TO PRICE-V",
                "           PERFORM INS",
                "           MOVE 2 TO ID-V MOVE -1 TO NAME-I MOVE 0.99 TO PRICE-V",
                "           PERFORM INS",
                "           MOVE 3 TO ID-V MOVE \"PEAR\" TO NAME-V",
                "           MOVE 0 TO NAME-I MOVE 2.25 TO PRICE-V",
                "           PERFORM INS",
                "           EXEC SQL COMMIT END-EXEC",
                "           MOVE 3 TO VNAME-LEN MOVE \"FIGXX\" TO VNAME-TEXT",
                "           EXEC SQL SELECT NAME INTO :NAME-V FROM FRUIT",
                "               WHERE ID = 3 END-EXEC",
                "           DISPLAY \"ROW3 \" NAME-V",
                "           EXEC SQL DECLARE C1 CURSOR FOR",
                "               SELECT ID, NAME, PRICE FROM FRUIT ORDER BY ID END-EXEC",
                "           EXEC SQL OPEN C1 END-EXEC",
                "           PERFORM UNTIL SQLCODE NOT = 0",
                "               EXEC SQL FETCH C1 INTO :ID-V, :NAME-V :NAME-I,",
                "                   :PRICE-V END-EXEC",
                "               IF SQLCODE = 0",
                "                   MOVE PRICE-V TO PRICE-E",
                "                   DISPLAY ID-V \" \" NAME-V \" \" NAME-I \" \" PRICE-E",
                "                   IF ID-V = 1",
                "                       EXEC SQL UPDATE FRUIT SET NAME = :VNAME",
                "                           WHERE CURRENT OF C1 END-EXEC",
                "                   END-IF",
                "                   IF ID-V = 3",
                "                       EXEC SQL UPDATE FRUIT SET PRICE = NULL",
                "                           WHERE CURRENT OF C1 END-EXEC",
                "                   END-IF",
                "               END-IF",
                "           END-PERFORM",
                "           DISPLAY \"END \" SQLCODE",
                "           EXEC SQL CLOSE C1 END-EXEC",
                "           EXEC SQL COMMIT END-EXEC",
                "           MOVE 4 TO ID-V",
                "           PERFORM INS",
                "           EXEC SQL ROLLBACK END-EXEC",
                "           EXEC SQL SELECT COUNT(*) INTO :CNT FROM FRUIT",
                "               WHERE NAME = :VNAME OR NAME IS NULL END-EXEC",
                "           DISPLAY \"FIG OR NULL \" CNT",
                "           MOVE 0 TO VNAME-LEN",
                "           EXEC SQL SELECT NAME INTO :VNAME FROM FRUIT",
                "               WHERE ID = 1 END-EXEC",
                "           DISPLAY \"V \" VNAME-LEN \" \" VNAME-TEXT",
                "           EXEC SQL SELECT COUNT(*) INTO :CNT FROM FRUIT",
                "               WHERE ID <> 2 AND ID >= 1 AND ID <= 3 AND ID != 9",
                "               AND NAME || 'X' <> 'X' END-EXEC",
                "           DISPLAY \"OPS \" CNT \" \" SQLCODE",
                "           EXEC SQL SELECT COUNT(*) INTO :CNT FROM FRUIT END-EXEC",
                "           DISPLAY \"ROWS \" CNT",
                "           EXEC SQL SELECT COUNT(*) INTO :CNT FROM FRUIT",
                "               WHERE PRICE IS NULL END-EXEC",
                "           DISPLAY \"NULL PRICE \" CNT",
                "           EXEC SQL DISCONNECT END-EXEC",
                "           DISPLAY \"DISCONNECT \" SQLCODE",
                "           STOP RUN.",
                "       INS.",
                "           EXEC SQL INSERT INTO FRUIT VALUES (:ID-V,",
                "               :NAME-V :NAME-I, :PRICE-V) END-EXEC.");
        // row 2's NULL name leaves NAME-V as row 1 left it; row 1 is FIG after the positioned update,
        // the VARYING group VNAME giving its text cut to its length and reading back both; row 3's
        // price is set NULL through the cursor; the two-character operators reach the database whole
        assertEquals(String.join("\n", "ROW3 PEAR      ", "+0001 APPLE      +0000   1.50", "+0002 APPLE      -0001   0.99",
                "+0003 PEAR       +0000   2.25", "END +000000100", "FIG OR NULL 0002",
                "V +0003 FIG       ", "OPS 0002 +000000000", "ROWS 0003", "NULL PRICE 0001", "DISCONNECT +000000000", ""), out);
    }

    /**
     * Only builds, so no server is touched; the generated SQLJEMP.java under classes is read back
     * as text.
     */
    @Test
    void sqljClausesNameTheirHostVariables() throws Exception {
        // Options go in key and value pairs, so the empty strings are the values of "-sqlj" and
        // "-jj".
        build("SQLJEMP", new String[] {"Release", "-od=", "classes", "-sqlj", "", "-jj", ""},
                "       IDENTIFICATION DIVISION.",
                "       PROGRAM-ID. SQLJEMP.",
                "       DATA DIVISION.",
                "       WORKING-STORAGE SECTION.",
                "           EXEC SQL INCLUDE SQLCA END-EXEC.",
                "       01  ID-V       PIC S9(4) COMP-5.",
                "       01  NAME-V     PIC X(10).",
                "       01  NAME-I     PIC S9(4) COMP-5.",
                "       PROCEDURE DIVISION.",
                "           EXEC SQL SELECT NAME INTO :NAME-V :NAME-I FROM EMP",
                "               WHERE ID = :ID-V END-EXEC",
                "           EXEC SQL INSERT INTO EMP VALUES (:ID-V, :NAME-V :NAME-I)",
                "           END-EXEC",
                "           EXEC SQL DECLARE C1 CURSOR FOR",
                "               SELECT NAME FROM EMP WHERE ID > :ID-V END-EXEC",
                "           EXEC SQL OPEN C1 END-EXEC",
                "           STOP RUN.");
        String java = Files.readString(dir.resolve("classes/SQLJEMP.java"));
        // Host names turn hyphens into underscores and take sqlj$h$ when they receive a value (the
        // INTO target and its indicator) and sqlj$p$ when they supply one (ID-V in WHERE).
        assertTrue(java.contains("#sql { SELECT NAME INTO :sqlj$h$NAME_V :sqlj$h$NAME_I FROM EMP WHERE ID = :sqlj$p$ID_V };"), java);
        // In INSERT every host variable supplies a value, the indicator included, so all three
        // take sqlj$p$.
        assertTrue(java.contains("#sql { INSERT INTO EMP VALUES (:sqlj$p$ID_V, :sqlj$p$NAME_V :sqlj$p$NAME_I) };"), java);
        // The DECLARE CURSOR becomes an assignment to C1 of its query with its parameter; no text
        // is asserted for OPEN C1.
        assertTrue(java.contains("#sql C1= { SELECT NAME FROM EMP WHERE ID > :sqlj$p$ID_V };"), java);
    }

    @Test
    void preparedStatementWithAParameterMarker() throws Exception {
        // S1 runs twice with N at 7 then 35, so SUM gives 42, shown as 0042 through PIC 9(4); the
        // ROLLBACK, with autocommit off, takes NUMS away along with its rows, as PostgreSQL DDL is
        // transactional.
        String out = run("SQLPREP",
                "       IDENTIFICATION DIVISION.",
                "       PROGRAM-ID. SQLPREP.",
                "       DATA DIVISION.",
                "       WORKING-STORAGE SECTION.",
                "           EXEC SQL INCLUDE SQLCA END-EXEC.",
                "       01  STMT       PIC X(40) VALUE \"INSERT INTO NUMS VALUES (?)\".",
                "       01  N          PIC 9(4).",
                "       01  TOTAL      PIC 9(4).",
                "       PROCEDURE DIVISION.",
                "           EXEC SQL CONNECT TO 'postgres' USER 'postgres' END-EXEC",
                "           EXEC SQL CREATE TABLE NUMS (N INTEGER) END-EXEC",
                "           EXEC SQL PREPARE S1 FROM :STMT END-EXEC",
                "           MOVE 7 TO N",
                "           EXEC SQL EXECUTE S1 USING :N END-EXEC",
                "           MOVE 35 TO N",
                "           EXEC SQL EXECUTE S1 USING :N END-EXEC",
                "           EXEC SQL SELECT SUM(N) INTO :TOTAL FROM NUMS END-EXEC",
                "           DISPLAY \"TOTAL \" TOTAL \" \" SQLERRD(3)",
                "           EXEC SQL ROLLBACK END-EXEC",
                "           STOP RUN.");
        assertEquals("TOTAL 0042 +000000000\n", out);
    }

    @Test
    void failedStatementSetsSqlcodeAndSqlstateAndWheneverTakesItsBranch() throws Exception {
        // WHENEVER SQLERROR GO TO FAILED is in force for the first SELECT on a missing table, so
        // control jumps from SEL to FAILED and neither NOT REACHED nor NEXT is shown. With
        // autocommit off PostgreSQL rejects every statement after an error until the transaction
        // ends, so the ROLLBACK is what lets the second SELECT fail on the missing table again and
        // report the same SQLSTATE.
        String out = run("SQLFAIL",
                "       IDENTIFICATION DIVISION.",
                "       PROGRAM-ID. SQLFAIL.",
                "       DATA DIVISION.",
                "       WORKING-STORAGE SECTION.",
                "           EXEC SQL INCLUDE SQLCA END-EXEC.",
                "       01  N          PIC 9(4).",
                "       PROCEDURE DIVISION.",
                "           EXEC SQL CONNECT TO 'postgres' USER 'postgres' END-EXEC",
                "           EXEC SQL WHENEVER SQLERROR GO TO FAILED END-EXEC",
                "           GO TO SEL.",
                "       SEL.",
                "           EXEC SQL SELECT N INTO :N FROM NO_SUCH_TABLE END-EXEC",
                "           DISPLAY \"NOT REACHED\".",
                "       NEXT-PARA.",
                "           DISPLAY \"NEXT\"",
                "           STOP RUN.",
                "       FAILED.",
                "           DISPLAY \"FAILED \" SQLCODE \" \" SQLSTATE",
                "           EXEC SQL WHENEVER SQLERROR CONTINUE END-EXEC",
                "           EXEC SQL ROLLBACK END-EXEC",
                "           EXEC SQL SELECT N INTO :N FROM NO_SUCH_TABLE END-EXEC",
                "           DISPLAY \"CONTINUED \" SQLSTATE",
                "           STOP RUN.");
        // the GO TO fires from SEL, a paragraph of no GO TO of its own; each SELECT acts on the
        // WHENEVER written before it, not on the CONTINUE written last
        assertEquals("FAILED +000099999 42P01\nCONTINUED 42P01\n", out);
    }

    @Test
    void namedConnectionsExecuteImmediateCallAndCursorWithHold() throws Exception {
        // Two connections to the same database open as DB1 and DB2 and DB1 is made current, so the
        // statements that follow run there and its COMMIT keeps T9 and TW. Traced values: the
        // three-row INSERT sets SQLERRD(3) to 3 and the DELETE of N > 1 to 2; TW doubles 21.5 to
        // 43, shown as +00043.00 through S9(5)V99; APP is the seven-character SQLMORE padded to
        // 10; SQLSTATE shows as spaces after a success.
        String out = run("SQLMORE",
                "       IDENTIFICATION DIVISION.",
                "       PROGRAM-ID. SQLMORE.",
                "       DATA DIVISION.",
                "       WORKING-STORAGE SECTION.",
                "           EXEC SQL INCLUDE SQLCA END-EXEC.",
                "       01  STMT       PIC X(60) VALUE",
                "           \"CREATE TABLE T9 (N INTEGER PRIMARY KEY)\".",
                "       01  N          PIC 9(4).",
                "       01  M          PIC S9(5)V99 COMP-3.",
                "       01  APP        PIC X(10).",
                "       PROCEDURE DIVISION.",
                "           EXEC SQL CONNECT TO 'postgres' USER 'postgres' AS DB1",
                "           END-EXEC",
                "           DISPLAY \"C1 \" SQLCODE",
                "           EXEC SQL CONNECT TO 'postgres' USER 'postgres' AS DB2",
                "           END-EXEC",
                "           DISPLAY \"C2 \" SQLCODE",
                "           EXEC SQL SET CONNECTION DB1 END-EXEC",
                "           DISPLAY \"SET \" SQLCODE",
                "           EXEC SQL SET application_name = 'SQLMORE' END-EXEC",
                "           EXEC SQL SET :APP = current_setting('application_name')",
                "           END-EXEC",
                "           DISPLAY \"APP \" SQLCODE \" \" APP",
                "           EXEC SQL EXECUTE IMMEDIATE :STMT END-EXEC",
                "           DISPLAY \"IMM \" SQLCODE \" \" SQLSTATE",
                "           EXEC SQL INSERT INTO T9 VALUES (1), (2), (3) END-EXEC",
                "           DISPLAY \"INS \" SQLCODE \" \" SQLERRD(3)",
                "           EXEC SQL CREATE PROCEDURE TW(INOUT X NUMERIC)",
                "               LANGUAGE plpgsql AS 'BEGIN X := X * 2; END' END-EXEC",
                "           DISPLAY \"PROC \" SQLCODE \" \" SQLSTATE",
                "           MOVE 21.5 TO M",
                "           EXEC SQL CALL TW(:M) END-EXEC",
                "           DISPLAY \"CALL \" SQLCODE \" \" M",
                "           EXEC SQL DECLARE H CURSOR WITH HOLD FOR",
                "               SELECT N FROM T9 ORDER BY N END-EXEC",
                "           EXEC SQL OPEN H END-EXEC",
                "           EXEC SQL FETCH H INTO :N END-EXEC",
                "           DISPLAY \"F1 \" SQLCODE \" \" N",
                "           EXEC SQL COMMIT END-EXEC",
                "           EXEC SQL FETCH H INTO :N END-EXEC",
                "           DISPLAY \"F2 \" SQLCODE \" \" N",
                "           EXEC SQL DELETE FROM T9 WHERE N > 1 END-EXEC",
                "           DISPLAY \"DEL \" SQLCODE \" \" SQLERRD(3)",
                "           EXEC SQL DISCONNECT DB2 END-EXEC",
                "           DISPLAY \"D2 \" SQLCODE",
                "           EXEC SQL DISCONNECT ALL END-EXEC",
                "           DISPLAY \"DA \" SQLCODE",
                "           STOP RUN.");
        // a SET of no host variable runs as written, one of a host variable gives it the value;
        // CALL gives back its INOUT parameter; the cursor WITH HOLD fetches after COMMIT
        assertEquals(String.join("\n", "C1 +000000000", "C2 +000000000", "SET +000000000", "APP +000000000 SQLMORE   ", "IMM +000000000      ",
                "INS +000000000 +000000003", "PROC +000000000      ", "CALL +000000000 +00043.00", "F1 +000000000 0001",
                "F2 +000000000 0002", "DEL +000000000 +000000002", "D2 +000000000", "DA +000000000", ""), out);
    }
}

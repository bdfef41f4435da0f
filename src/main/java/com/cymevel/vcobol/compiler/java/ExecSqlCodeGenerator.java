/*
 * Turns the SQL statements of one EXEC SQL block into Java source text, printed through the shared
 * Coder. It works in one of two styles, chosen from CompilerSettings: calls to the ESQL runtime
 * (the JDBC path), or #sql clauses wrapped in try/catch blocks (the SQLJ path). Every statement
 * handler numbers its data holders from dh_0 upward. It emits load code that fills holders from
 * COBOL items such as SQLCA, the cursor handle, host variables and indicators, then emits the
 * runtime call that reads those holders, then emits store code for the holders the call changes.
 * Each handler ends with endExec, which emits the WHENEVER tests and records the holder count. The
 * token field holds the keyword of the block being generated, so that errors raised for
 * unsupported features point at it.
 */
package com.cymevel.vcobol.compiler.java;

import com.veltera.compiler.ExecSql;
import com.veltera.compiler.SqlAllocate;
import com.veltera.compiler.SqlCall;
import com.veltera.compiler.SqlClose;
import com.veltera.compiler.SqlCommit;
import com.veltera.compiler.SqlConnect;
import com.veltera.compiler.SqlDeclareCursor;
import com.veltera.compiler.SqlDelete;
import com.veltera.compiler.SqlDisconnect;
import com.veltera.compiler.SqlExecute;
import com.veltera.compiler.SqlFetch;
import com.veltera.compiler.SqlGeneric;
import com.veltera.compiler.SqlInsert;
import com.veltera.compiler.SqlOpen;
import com.veltera.compiler.SqlPrepare;
import com.veltera.compiler.SqlRollback;
import com.veltera.compiler.SqlSelect;
import com.veltera.compiler.SqlSet;
import com.veltera.compiler.SqlStatement;
import com.veltera.compiler.SqlUpdate;
import com.veltera.compiler.SqlWhenever;
import com.veltera.compiler.Token;
import com.veltera.compiler.VariableDeclaration;
import com.veltera.compiler.VariableName;
import com.veltera.compiler.Verb;
import com.veltera.compiler.VerbList;
import com.veltera.rts.Config;
import com.cymevel.vcobol.compiler.CodeGenerator;
import com.cymevel.vcobol.compiler.CodeGeneratorFactory;
import com.cymevel.vcobol.compiler.Coder;
import com.cymevel.vcobol.compiler.CollatingSequence;
import com.cymevel.vcobol.compiler.CompilerSettings;
import com.cymevel.vcobol.compiler.DataHolderCodeGenerator;
import com.cymevel.vcobol.compiler.FeatureNotYetSupportedException;
import com.cymevel.vcobol.compiler.MiscellaneousInformation;
import com.cymevel.vcobol.compiler.WHBoolean;
import com.cymevel.vcobol.compiler.WHBytes;
import com.cymevel.vcobol.compiler.WHNumber;
import com.cymevel.vcobol.compiler.WHOperand;
import com.cymevel.vcobol.compiler.datamodel.DataModelUtilities;
import com.cymevel.vcobol.compiler.lookup.Lookup;

import java.util.HashSet;
import java.util.Vector;

/** Generate Code for the ExecSql parse tree
 *
 */
public class ExecSqlCodeGenerator implements CodeGenerator<ExecSql>
{

	/**
	 * Keyword token of the block currently being generated, set at the start of each dispatch
	 * loop. FeatureNotYetSupportedException uses it for unknown verbs and for FETCH from a
	 * prepared cursor without an INTO list.
	 */
	private Token token;
	/**
	 * Prefix for every Java identifier the SQLJ path declares in generated code; for example the
	 * parameter locals get "sqlj$p$" and the INTO locals "sqlj$h$" before a variable's unique
	 * name.
	 */
	public static final String SQLJ_PREFIX = "sqlj$";
	/**
	 * Local names in generated SQLJ code: the warnings variable ("sqlj$warn"), the DefaultContext
	 * made at CONNECT ("sqlj$ctx"), the java.sql.Connection used by PREPARE ("sqlj$ctx$conn") and
	 * the temporary statement of EXECUTE IMMEDIATE ("sqlj$prep").
	 */
	public static final String SQLJ_WARN = SQLJ_PREFIX + "warn";
	public static final String SQLJ_CONN_CTX = SQLJ_PREFIX + "ctx";
	public static final String SQLJ_CONN_CTX_OBJ = SQLJ_PREFIX + "ctx$conn";
	public static final String SQLJ_IMMEDIATE = SQLJ_PREFIX + "prep";

	// Maximum number of host variables, read from .compiler.max_hostvars
	public final int MAX_LINES = Config.getProperty(".compiler.max_hostvars", 700);
	
	/**
	 * Any ESQL type other than SQLJ falls through to the JDBC generator.
	 */
	@Override
	public final void generateCode(ExecSql exec)
	{
		CompilerSettings cs = Lookup.getDefault().lookup(CompilerSettings.class);
		if (cs.getESQLType() == CompilerSettings.ESQLType.SQLJ) {
			generateSQLJCode(exec);
		} else {
			generateJDBCCode(exec);
		}
	}

	/**
	 * Handles the statements in list order, and each verb goes to the first branch whose type it
	 * matches. A verb that matches no branch stops generation with
	 * FeatureNotYetSupportedException. DECLARE CURSOR and WHENEVER print nothing here, because
	 * OPEN and endExec do that work.
	 */
	private void generateJDBCCode(ExecSql exec)
	{
		Coder coder = Lookup.getDefault().lookup(Coder.class);

		// Set before the loop so that an exception thrown from any handler of this block refers to
		// this block's keyword.
		token = exec.getKeyWord();
		VerbList stats = exec.getStatements();
		for (Verb v = stats.getFirst();v != null;v = stats.getNext()) {
			if (v instanceof SqlSelect)
				generateSelect(coder, (SqlSelect)v,null);
			else if (v instanceof SqlConnect) 
				generateConnect(coder, (SqlConnect)v);
			else if (v instanceof SqlDisconnect)
				generateDisconnect(coder, (SqlDisconnect)v);
			else if (v instanceof SqlGeneric)
				generateGeneric(coder, (SqlGeneric)v);
			else if (v instanceof SqlInsert)
				generateInsert(coder, (SqlInsert)v);
			else if (v instanceof SqlDelete)
				generateDelete(coder, (SqlDelete)v);
			else if (v instanceof SqlUpdate)
				generateUpdate(coder, (SqlUpdate)v);
			else if (v instanceof SqlDeclareCursor)
				generateDeclare(coder, (SqlDeclareCursor)v);
			else if (v instanceof SqlOpen)
				generateOpen(coder, (SqlOpen)v);
			else if (v instanceof SqlFetch)
				generateFetch(coder, (SqlFetch)v);
			else if (v instanceof SqlClose)
				generateClose(coder, (SqlClose)v);
			else if (v instanceof SqlCommit)
				generateCommit(coder, (SqlCommit)v);
			else if (v instanceof SqlRollback)
				generateRollback(coder, (SqlRollback)v);
			else if (v instanceof SqlAllocate)
				generateAllocate(coder, (SqlAllocate)v);
			else if (v instanceof SqlExecute)
				generateExecute(coder, (SqlExecute)v);
			else if (v instanceof SqlPrepare)
				generatePrepare(coder, (SqlPrepare)v);
			else if (v instanceof SqlCall)
				generateCall(coder, (SqlCall)v);
			else if (v instanceof SqlSet)
				generateSet(coder, (SqlSet)v);
			else if (v instanceof SqlWhenever)
				generateWhenever(coder, (SqlWhenever)v);
			else
				throw new FeatureNotYetSupportedException(""+v, token);
		}
	}

	/**
	 * Emits load code for one operand into holder holderIndex. A bare declaration is first wrapped
	 * as a VariableName so that it takes the variable path. A VARYING variable uses the varying
	 * loader, and any other variable passes whether its declaration has a nonzero handle type.
	 * Anything that is not a variable, such as a literal token, loads with false.
	 */
	private static void generateLoadCode(DataHolderCodeGenerator dhcg, Object varVN,
			int holderIndex)
	{
		if (varVN instanceof VariableDeclaration)
			varVN = new VariableName((VariableDeclaration)varVN);
		WHOperand varWHOP = new WHOperand(varVN);
		if (varVN instanceof VariableName) {
			
			VariableDeclaration vd = ((VariableName)varVN).getVarDecl();
			if (vd.isVarying())
				dhcg.generateVaryingLoadCode(vd,holderIndex);
			else
				dhcg.generateLoadCode(varWHOP,holderIndex,vd.getHandleType() != 0);
		}
		else
			dhcg.generateLoadCode(varWHOP,holderIndex,false);
	}

	/**
	 * Finishes every JDBC and SQLJ statement. For each WHENEVER condition of this statement that
	 * has an imperative, it emits an if test and generates the imperative inline, in the fixed
	 * order WARNING, NOT FOUND, ERROR. The holder count is recorded last, so callers pass the
	 * index after their final allocation.
	 */
	private void endExec(Coder coder, SqlStatement exec, int holderCount)
	{
		SqlWhenever whenever;
		if (null != (whenever = exec.getWhenWarn()) && whenever.getImperative() != null) {
			// A synthetic literal "W", compared with SQLWARN0 under the program's collating
			// sequence, so the warning block runs when SQLWARN0 holds W.
			Token w = new Token(10001,"W",0,0,"");
			WHBytes wWHB = (new WHOperand(w)).getAsWHBytes();
			WHBytes sqlwarn0WHB = (new WHOperand(whenever.sqlwarn0)).getAsWHBytes();
			CollatingSequence collatingSequence = CollatingSequence.create(exec.getPcc().getProgramCollatingSeq());
			WHBoolean ret = sqlwarn0WHB.equalTo(wWHB, collatingSequence);
			coder.println("/*SQL WHENEVER WARNING*/");
			coder.println("if (" + ret.getAsString() + ") {");
			(Lookup.getDefault().lookup(CodeGeneratorFactory.class)).invokeGenerator(whenever.getImperative());
			coder.println("}");
		}
		if (null != (whenever = exec.getWhenNotFound()) && whenever.getImperative() != null) {
			// A synthetic literal 100; the NOT FOUND block runs when SQLCODE equals 100.
			Token hundred = new Token(10002,"100",0,0,"");
			WHNumber hundredWHNUM = (new WHOperand(hundred)).getAsWHNumber();
			WHNumber sqlcodeWHNUM = (new WHOperand(exec.sqlcode)).getAsWHNumber();
			WHBoolean ret = sqlcodeWHNUM.equalTo(hundredWHNUM);
			coder.println("/*SQL WHENEVER NOT FOUND*/");
			coder.println("if (" + ret.getAsString() + ") {");
			(Lookup.getDefault().lookup(CodeGeneratorFactory.class)).invokeGenerator(whenever.getImperative());
			coder.println("}");
		}
		if (null != (whenever = exec.getWhenError()) && whenever.getImperative() != null) {
			Token zero = new Token(10002,"0",0,0,"");
			WHNumber zeroWHNUM = (new WHOperand(zero)).getAsWHNumber();
			WHNumber sqlcodeWHNUM = (new WHOperand(exec.sqlcode)).getAsWHNumber();
			// Negated equality with zero, so any nonzero SQLCODE, whether negative or positive,
			// enters the ERROR block.
			WHBoolean ret = (sqlcodeWHNUM.equalTo(zeroWHNUM)).not();
			coder.println("/*SQL WHENEVER ERROR*/");
			coder.println("if (" + ret.getAsString() + ") {");
			(Lookup.getDefault().lookup(CodeGeneratorFactory.class)).invokeGenerator(whenever.getImperative());
			coder.println("}");
		}
		// Stores this statement's holder count in the shared MiscellaneousInformation.
		MiscellaneousInformation mi = Lookup.getDefault().lookup(MiscellaneousInformation.class);
		mi.setNumberOfHoldersOnStatement(holderCount);
	}

	/**
	 * Single-row SELECT INTO. Holder layout: dh_0 is the cursor handle (ESQL-CURS-HNDL), dh_1 is
	 * SQLCA, then come the INTO columns with their indicators, then the parameters. The dispatcher
	 * always passes a null name, which generateDeclareCursor prints as the literal null.
	 */
	private void generateSelect(Coder coder, SqlSelect exec, String name)
	{
		int holderCount = 0;
		DataHolderCodeGenerator dhcg = new DataHolderCodeGenerator();

		coder.printComment("EXEC SQL SELECT - set up cursor handle");
		VariableName cursVN = DataModelUtilities.findSpecialVariable(exec, "ESQL-CURS-HNDL");
		int cursHolderIndex = holderCount;
		// The handle holder only gets its type set, not a value. declareStmt fills it, and the
		// next store writes it to ESQL-CURS-HNDL.
		dhcg.generateSetTypeCode(cursVN,holderCount);

		// It is a new holder
		holderCount++;

		VariableName sqlcaVN = exec.sqlca;
		WHOperand sqlcaWHOP = new WHOperand(sqlcaVN);
		coder.printComment("EXEC SQL SELECT - set up SQLCA");
		dhcg.generateLoadCode(sqlcaWHOP,holderCount,false);
		int sqlcaHolderIndex = holderCount;
		holderCount++;

		coder.printComment("EXEC SQL SELECT - declare the cursor");
		generateDeclareCursor(coder,cursHolderIndex,sqlcaHolderIndex,exec,name,0,false);
		coder.println("");

		coder.printComment("EXEC SQL SELECT - store the cursor handle");
		dhcg.generateStoreCode(cursVN,cursHolderIndex);
		// First INTO holder. updateBoundCols walks the same order as generateBindCols: value, then
		// indicator if there is one. For example, with two INTO variables where only the first has
		// an indicator, the holders are dh_2, dh_3 and dh_4, and all three are stored back.
		int bindStartCount = holderCount;

		coder.println("");
		coder.printComment("EXEC SQL SELECT - bind the columns");
		// Cursor index 0 is passed literally; it matches cursHolderIndex only because the handle
		// was allocated first.
		holderCount = generateBindCols(coder,holderCount,0,exec,exec.getBindVars(),exec.getBindInds());
		holderCount = generateSetParams(coder,holderCount,0,exec,exec.getParmVars(),exec.getParmInds());

		coder.printComment("EXEC SQL SELECT - execute");
		// Runs after every bindCol and setParamCol call, so that the runtime sees all the bindings
		// before execution.
		generateExecute(coder,cursHolderIndex,sqlcaHolderIndex);

		coder.printComment("EXEC SQL SELECT - update bound cols");
		// Only the INTO variables and their indicators are stored back; parameter holders are left
		// untouched.
		updateBoundCols(coder,bindStartCount,exec,exec.getBindVars(),exec.getBindInds());

		coder.printComment("EXEC SQL SELECT - finsh off");
		endExec(coder,exec,holderCount);
	}

	/**
	 * Uses the connect builder shared with the SQLJ path, with the plain ESQL.connect call as its
	 * prefix.
	 */
	private void generateConnect(Coder coder, SqlConnect exec)
	{
		int holderCount = 0;

		holderCount = commonGenerateConnect(coder, exec,
				"ESQL.connect", holderCount);

		endExec(coder,exec,holderCount);
	}

	/**
	 * Emits prefix(dh_SQLCA, server, user, auth, as). Each of the four optional parts becomes a
	 * variable holder, a literal holder or null, through addDH. Because the prefix sits in front
	 * of "(dh_", the SQLJ path can turn the call into an assignment. For example, with a server
	 * variable, a user literal and nothing else: ESQL.connect(dh_0,dh_1,dh_2,null,null), returning
	 * 3.
	 */
	private int commonGenerateConnect(Coder coder, SqlConnect exec,
			String prefix, int holderCount)
	{
		DataHolderCodeGenerator dhcg = new DataHolderCodeGenerator();

		StringBuffer code = new StringBuffer(prefix + "(dh_");
		VariableName sqlcaVN = exec.sqlca;
		WHOperand sqlcaWHOP = new WHOperand(sqlcaVN);
		// SQLCA goes into the holder at the passed start index. Both callers pass 0, and the SQLJ
		// connect code depends on that when it prints dh_0.
		dhcg.generateLoadCode(sqlcaWHOP,holderCount,false);
		code.append(holderCount++);
		code.append(",");
		holderCount = addDH(exec.getServerVar(),exec.getServerTok(),dhcg,holderCount,code);
		code.append(",");
		holderCount = addDH(exec.getUserVar(),exec.getUserTok(),dhcg,holderCount,code);
		code.append(",");
		holderCount = addDH(exec.getAuthVar(),exec.getAuthTok(),dhcg,holderCount,code);
		code.append(",");
		holderCount = addDH(exec.getAsVar(),exec.getAsTok(),dhcg,holderCount,code);
		code.append(");");
		coder.println(code);

		return holderCount;
	}

	/**
	 * Emits ESQL.disconnect(dh_0 SQLCA, connection name holder or null, ALL flag). The name comes
	 * from the AS variable or the AS token, through addDH.
	 */
	private void generateDisconnect(Coder coder, SqlDisconnect exec)
	{
		int holderCount = 0;
		DataHolderCodeGenerator dhcg = new DataHolderCodeGenerator();

		StringBuffer code = new StringBuffer("ESQL.disconnect(dh_");
		VariableName sqlcaVN = exec.sqlca;
		WHOperand sqlcaWHOP = new WHOperand(sqlcaVN);
		dhcg.generateLoadCode(sqlcaWHOP,holderCount,false);
		code.append(holderCount++);
		code.append(",");
		holderCount = addDH(exec.getAsVar(),exec.getAsTok(),dhcg,holderCount,code);
		if (exec.getAll())
			code.append(",true);");
    	else
			code.append(",false);");
		coder.println(code);
		endExec(coder,exec,holderCount);
	}

	/**
	 * INSERT needs nothing beyond the generic declare, set parameters and execute sequence.
	 */
	private void generateInsert(Coder coder, SqlInsert exec)
	{
		generateGeneric(coder,exec);
	}

	/**
	 * A searched DELETE goes through the generic path. A positioned DELETE (CURRENT OF) loads
	 * SQLCA into dh_0 and the cursor handle into dh_1, which the fixed names in rsDeleteRow rely
	 * on.
	 */
	private void generateDelete(Coder coder, SqlDelete exec)
	{
		if (exec.getCursorOf() == null)
			generateGeneric(coder,exec);
		else {
			int holderCount = 0;
			DataHolderCodeGenerator dhcg = new DataHolderCodeGenerator();

			VariableName cursVN = exec.getCursorHandle();
			VariableName sqlcaVN = exec.sqlca;

			WHOperand sqlcaWHOP = new WHOperand(sqlcaVN);
			dhcg.generateLoadCode(sqlcaWHOP,holderCount,false);
			holderCount++;
			generateLoadCode(dhcg,cursVN,holderCount);
			holderCount++;

			coder.println("ESQL.rsDeleteRow(dh_0, dh_1);");

			endExec(coder,exec,holderCount);
		}
	}

	/**
	 * A searched UPDATE goes through the generic path. A positioned UPDATE keeps dh_0 for SQLCA
	 * and dh_1 for the cursor, then emits one rsUpdateCol per SET column. Each column then one
	 * rsUpdateNull per NULL entry reuse the fixed slots dh_2, dh_3 and dh_4, and a single
	 * rsUpdateRow follows.
	 */
	private void generateUpdate(Coder coder, SqlUpdate exec)
	{
		if (exec.getCursorOf() == null)
			generateGeneric(coder,exec);
		else {
			int holderCount = 0;
			DataHolderCodeGenerator dhcg = new DataHolderCodeGenerator();

			VariableName cursVN = exec.getCursorHandle();
			VariableName sqlcaVN = exec.sqlca;

			WHOperand sqlcaWHOP = new WHOperand(sqlcaVN);
			dhcg.generateLoadCode(sqlcaWHOP,holderCount,false);
			holderCount++;
			generateLoadCode(dhcg,cursVN,holderCount);
			holderCount++;

			Vector valCols = exec.getValCols();
			int usedHolders = holderCount;
			// Columns are emitted from last to first. Each call reads its holders right after they
			// are loaded, so the next column may reload the same slots.
			if (valCols.size() > 0) {
				for (int i = valCols.size() - 1,j = 1;i >= 0;i--,j++) {
					Object obj = valCols.elementAt(i);
					VariableName vn;
					if (obj instanceof VariableName)
						vn = (VariableName)obj;
					else
						vn = null;
					// The value always goes to dh_2, because holderCount stays at 2 inside this
					// loop.
					generateLoadCode(dhcg,obj,holderCount);
					// usedHolders keeps the highest slot used plus one, so endExec records the
					// real maximum. For example, a VARCHAR value with an indicator reaches dh_4,
					// which gives 5.
					usedHolders = Math.max(usedHolders, holderCount + 1);
					if (exec.getValInds().elementAt(i) != null) {
						generateLoadCode(dhcg,exec.getValInds().elementAt(i),holderCount + 1);
						usedHolders = Math.max(usedHolders, holderCount + 2);
					}
					// For a VARYING or VARCHAR value, the first child item of the declaration is
					// loaded into dh_4 and passed as the last argument of rsUpdateCol.
					if (vn != null && (vn.getVarDecl().isVarying() || vn.getVarDecl().isVarChar())) {
						generateLoadCode(dhcg,vn.getVarDecl().getChildren().getFirst(),holderCount + 2);
						usedHolders = Math.max(usedHolders, holderCount + 3);
					}
					coder.print("ESQL.rsUpdateCol(dh_0, dh_1 , \"");
					coder.print(((Token)exec.getNameCols().elementAt(i)).getWord());
					coder.print("\", 0, dh_2, ");
					if (exec.getValInds().elementAt(i) == null)
						coder.print(" null,");
					else
						coder.print(" dh_3, ");
					if (vn != null && (vn.getVarDecl().isVarying() || vn.getVarDecl().isVarChar()))
						coder.println(" dh_4);");
					else
						coder.println(" null);");
				}
			}

			Vector varNull = exec.getVarNull();
			if (varNull.size() > 0) {
				for (int i = varNull.size() - 1,j = 1;i >= 0;i--,j++) {
					Object obj = varNull.elementAt(i);
					// Each NULL entry is loaded into dh_2 and passed as the third argument of
					// rsUpdateNull.
					generateLoadCode(dhcg,obj,holderCount);
					usedHolders = Math.max(usedHolders, holderCount + 1);
					coder.println("ESQL.rsUpdateNull(dh_0, dh_1, dh_2);");
				}
			}

			coder.println("ESQL.rsUpdateRow(dh_0, dh_1);");
			endExec(coder,exec,usedHolders);
		}

	}

	private void generateDeclare(Coder coder, SqlDeclareCursor v)
	{
		// Nothing to do here - done in Open statement

	}
	private void generateWhenever(Coder coder, SqlWhenever v)
	{
		// Nothing to do here - done in endExec

	}

	// Generate open statement code

	private void generateOpen(Coder coder, SqlOpen exec)
	{
		// OPEN declares and opens the cursor. dh_0 is loaded from the cursor handle the DECLARE
		// names, and dh_1 holds SQLCA. A cursor declared over a prepared statement emits
		// ESQL.declare and then sets the OPEN USING parameters. A cursor with a SELECT emits
		// declareStmt, stores the handle, and binds that SELECT's INTO columns and parameters.
		// Both forms end with ESQL.open.
		int holderCount = 0;
		SqlDeclareCursor execDecl = exec.getCursor();
		DataHolderCodeGenerator dhcg = new DataHolderCodeGenerator();

		VariableName cursVN = execDecl.getCursorHandle();
		// Load Cursor handle into DataHolder

		generateLoadCode(dhcg,cursVN,holderCount);

		int cursHolderIndex = holderCount++;

		VariableName sqlcaVN = exec.sqlca;
		WHOperand sqlcaWHOP = new WHOperand(sqlcaVN);
		dhcg.generateLoadCode(sqlcaWHOP,holderCount,false);
		int sqlcaHolderIndex = holderCount++;

		SqlSelect sel = execDecl.getSelect();
		if (sel == null) {
			VariableName prepHndl = execDecl.getPrepHndl();
			String prepStat = execDecl.getPrepStat();

			// generateDeclare emits the store of the cursor handle itself, so no separate store is
			// needed on this branch.
			holderCount = generateDeclare(coder, holderCount, cursHolderIndex, cursVN, sqlcaHolderIndex, execDecl.getName(), prepHndl, prepStat, execDecl.getHold());
			holderCount = generateSetParams(coder, holderCount, cursHolderIndex, exec, exec.getParmVars(), exec.getParmInds());
		} else {
			// The cursor name is quoted here because generateDeclareCursor prints its name
			// argument verbatim. The cursor is marked updatable when it is FOR UPDATE or used with
			// CURRENT OF.
			generateDeclareCursor(coder,cursHolderIndex,sqlcaHolderIndex,sel,"\"" + execDecl.getName() + "\"",execDecl.getHold(),
					execDecl.isForUpdate() || execDecl.getCurrentOf());
			coder.println("");
			dhcg.generateStoreCode(cursVN,cursHolderIndex);
			// Bind the columns of the select, then set the parameters

			holderCount = generateBindCols(coder, holderCount, 0, sel, sel.getBindVars(), sel.getBindInds());
			// As in SELECT, cursor index 0 equals cursHolderIndex because the handle holder was
			// allocated first.
			holderCount = generateSetParams(coder, holderCount, 0, sel, sel.getParmVars(), sel.getParmInds());
		}

		// Open the cursor
		coder.println("ESQL.open (dh_" + cursHolderIndex + ",dh_" + sqlcaHolderIndex + ");");

		endExec(coder,exec,holderCount);
	}

	// Generate fetch statement code
	private void generateFetch(Coder coder, SqlFetch exec)
	{
		// FETCH uses dh_0 for the cursor handle, dh_1 for SQLCA, and holders from dh_2 for the
		// INTO list. With an INTO list on the FETCH, those variables are bound now. Without one,
		// the cursor SELECT's INTO variables are only stored back after the fetch, and holderCount
		// stays at 2 for endExec. A cursor over a prepared statement without an INTO list is
		// rejected.
		int holderCount = 0;
		DataHolderCodeGenerator dhcg = new DataHolderCodeGenerator();

		VariableName cursVN = exec.getCursorHandle();
		generateLoadCode(dhcg,cursVN,holderCount);
		int curHolderIndex = holderCount++;

		VariableName sqlcaVN = exec.sqlca;
		WHOperand sqlcaWHOP = new WHOperand(sqlcaVN);
		dhcg.generateLoadCode(sqlcaWHOP,holderCount,false);
		int sqlcaHolderIndex = holderCount;
		holderCount++;

		int bindStartCount = holderCount;

		Vector bindVars = exec.getBindVars();
		Vector bindInds = exec.getBindInds();
		if (bindVars != null) {
			// Set bind columns
			holderCount = generateBindCols(coder,holderCount,0,exec,exec.getBindVars(),exec.getBindInds());
		}

		else {
			SqlDeclareCursor cur = exec.getCursor();
			SqlSelect sel = cur.getSelect();
			if (sel == null) {
				throw new FeatureNotYetSupportedException("PREPARE WITH PARAMS",token);
			}
			bindVars = sel.getBindVars();
			bindInds = sel.getBindInds();
		}

		// The fetch type is printed verbatim as the third argument.
		coder.println("ESQL.fetch (dh_" + curHolderIndex + ",dh_" + sqlcaHolderIndex + "," + exec.getFetchType() + ");");

		updateBoundCols(coder,bindStartCount,exec,bindVars,bindInds);

		endExec(coder,exec,holderCount);
	}

	// Generate close statement code
	private void generateClose(Coder coder, SqlClose exec)
	{
		// CLOSE needs only the cursor handle in dh_0 and SQLCA in dh_1.
		int holderCount = 0;
		DataHolderCodeGenerator dhcg = new DataHolderCodeGenerator();

		VariableName cursVN = exec.getCursorHandle();
		generateLoadCode(dhcg,cursVN,holderCount);
		int curHolderIndex = holderCount++;

		VariableName sqlcaVN = exec.sqlca;
		WHOperand sqlcaWHOP = new WHOperand(sqlcaVN);
		dhcg.generateLoadCode(sqlcaWHOP,holderCount,false);
		int sqlcaHolderIndex = holderCount;
		holderCount++;

		coder.println("ESQL.close (dh_" + curHolderIndex + ",dh_" + sqlcaHolderIndex + ");");
		endExec(coder,exec,holderCount);
	}

	private void generateCommit(Coder coder, SqlCommit exec)
	{
		int holderCount = 0;
		DataHolderCodeGenerator dhcg = new DataHolderCodeGenerator();

		VariableName sqlcaVN = exec.sqlca;
		WHOperand sqlcaWHOP = new WHOperand(sqlcaVN);
		dhcg.generateLoadCode(sqlcaWHOP,holderCount,false);
		// The post-increment inside the printed text leaves holderCount at 1, which is what
		// endExec records.
		coder.println("ESQL.commit (dh_" + holderCount++ + ");");
		endExec(coder,exec,holderCount);
	}

	private void generateRollback(Coder coder, SqlRollback exec)
	{
		int holderCount = 0;
		DataHolderCodeGenerator dhcg = new DataHolderCodeGenerator();

		VariableName sqlcaVN = exec.sqlca;
		WHOperand sqlcaWHOP = new WHOperand(sqlcaVN);
		dhcg.generateLoadCode(sqlcaWHOP,holderCount,false);
		// Same layout as COMMIT: SQLCA alone in dh_0, with a count of 1 recorded.
		coder.println("ESQL.rollback (dh_" + holderCount++ + ");");
		endExec(coder,exec,holderCount);
	}

	// Generate the code for an allocate statement
	private void generateAllocate(Coder coder, SqlAllocate exec)
	{
		// ALLOCATE loads the cursor handle into dh_0, calls ESQL.allocate with an integer type
		// when one was given, and stores the handle back. This statement has no SQLCA holder.
		int holderCount = 0;
		DataHolderCodeGenerator dhcg = new DataHolderCodeGenerator();

		VariableName cursVN = exec.getCursorHandle();
		generateLoadCode(dhcg,cursVN,holderCount);
		int curHolderIndex = holderCount++;
		Token type;
		if ((type = exec.getType()) == null)
			coder.println("ESQL.allocate (dh_" + curHolderIndex + ", this);");
		else
			coder.println("ESQL.allocate (dh_" + curHolderIndex + ", this," + type.getAsInt() + ");");
		dhcg.generateStoreCode(cursVN,curHolderIndex);
		endExec(coder,exec,holderCount);
	}

	/**
	 * SQLCA goes into dh_0. A PL/SQL block becomes one ESQL.procedure call; anything else goes
	 * through a declared and executed cursor.
	 */
	private void generateExecute(Coder coder, SqlExecute exec)
	{
		int holderCount = 0;
		DataHolderCodeGenerator dhcg = new DataHolderCodeGenerator();

		VariableName sqlcaVN = exec.sqlca;
		WHOperand sqlcaWHOP = new WHOperand(sqlcaVN);
		dhcg.generateLoadCode(sqlcaWHOP,holderCount,false);
		int sqlcaHolderIndex = holderCount++;

		if (exec.isPlsql())
			holderCount = generateProcedure(coder,holderCount,sqlcaHolderIndex,exec);
		else
			holderCount = generateImmediate(coder,holderCount,sqlcaHolderIndex,exec);

		endExec(coder,exec,holderCount);
	}

	/**
	 * When EXECUTE IMMEDIATE carries statement text, a prepare is emitted first. It has no handle,
	 * so it takes the quoted prepStat as its name and uses one holder for the text. A new cursor
	 * handle holder then receives ESQL.declare, the parameters and ESQL.execute. For example, with
	 * a literal: dh_0 is SQLCA, dh_1 the text and dh_2 the cursor, with parameters from dh_3.
	 */
	private int generateImmediate(Coder coder, int holderCount, int sqlcaHolderIndex,
			SqlExecute exec)
	{
		DataHolderCodeGenerator dhcg = new DataHolderCodeGenerator();

		boolean immediate = exec.isImmediate();
		VariableName selVar = exec.getSelVar();
		Token selToken = exec.getSelToken();

		if (immediate && (selVar != null || selToken != null)) {
			holderCount = generatePrepare(coder,holderCount,sqlcaHolderIndex,null,exec.getPrepStat(),selVar,selToken);
		}

		VariableName cursVN = DataModelUtilities.findSpecialVariable(exec, "ESQL-CURS-HNDL");
		int cursHolderIndex = holderCount;
		dhcg.generateSetTypeCode(cursVN,holderCount);

		// It is a new holder
		holderCount++;

		// The declared name is the unique name of the text variable, the code form of the literal,
		// or null when neither was given.
		String name;
		if (selVar != null)
			name = selVar.getVarDecl().getUnivoqueName();
		else if (selToken != null) {
			name = exec.getCodeLiteral(selToken);
		}
		else
			name = null;

		holderCount = generateDeclare(coder,holderCount,cursHolderIndex,
				cursVN,sqlcaHolderIndex,
				name,
				exec.getPrepHndl(),
				exec.getPrepStat(),0);

		holderCount = generateSetParams(coder,holderCount,cursHolderIndex,
				exec,exec.getParmVars(),exec.getParmInds());

		coder.println("ESQL.execute (dh_" + cursHolderIndex + ",dh_" + sqlcaHolderIndex
				+", "+getSQLNullImpliesErrorString()+");");
		return holderCount;
	}

	/**
	 * Emits ESQL.procedure(dh_SQLCA, "query", null flag, value holder, indicator holder or null,
	 * ...) with one value and indicator pair per parameter. Every parameter and indicator holder
	 * is then stored back. For example, with two parameters where only the second has an
	 * indicator, the call ends ",dh_1,null,dh_2,dh_3);" and dh_1 through dh_3 are stored.
	 */
	private int generateProcedure(Coder coder, int holderCount, int sqlcaHolderIndex,
			SqlExecute exec)
	{
		DataHolderCodeGenerator dhcg = new DataHolderCodeGenerator();

		int startHolder = holderCount;

		StringBuffer code = new StringBuffer("ESQL.procedure (dh_");
		code.append(sqlcaHolderIndex);
		code.append(",\"");
		code.append(exec.getQuery());
		code.append("\"");

		Vector parmVars = exec.getParmVars();
		Vector parmInds = exec.getParmInds();
		code.append(", "+getSQLNullImpliesErrorString());

		for (int i = 0; i < parmVars.size(); i++) {
			Object var = parmVars.get(i);
			generateLoadCode(dhcg,var,holderCount);

			code.append(",");
			code.append("dh_");
			code.append(holderCount++);
			code.append(",");

			// Indicator entries must be VariableName or null; any other type fails this cast at
			// compile time of the COBOL program.
			VariableName indVar = (VariableName)parmInds.get(i);
			if (indVar == null) {
				code.append("null");
			}
			else {
				generateLoadCode(dhcg,indVar,holderCount);
				code.append("dh_");
				code.append(holderCount++);
			}
		}
		code.append(");");
		coder.println(code);

		updateBoundCols(coder,startHolder,exec,parmVars,parmInds);

		return holderCount;
	}

	// Generate the code for a prepare statement
	private void generatePrepare(Coder coder, SqlPrepare exec)
	{
		// PREPARE puts SQLCA in dh_0 and hands the handle, the statement name and the text source
		// to the shared builder.
		int holderCount = 0;
		DataHolderCodeGenerator dhcg = new DataHolderCodeGenerator();

		VariableName sqlcaVN = exec.sqlca;
		WHOperand sqlcaWHOP = new WHOperand(sqlcaVN);
		dhcg.generateLoadCode(sqlcaWHOP,holderCount,false);
		int sqlcaHolderIndex = holderCount++;

		holderCount = generatePrepare(coder,holderCount,sqlcaHolderIndex,
				exec.getPrepHndl(),exec.getName(),
				exec.getSelVar(),exec.getSelToken());

		endExec(coder,exec,holderCount);
	}

	/**
	 * Emits ESQL.prepare(dh_SQLCA, handle holder or "name", text holder). The text comes from
	 * selVar when it is set, otherwise from selToken. The handle holder is stored back after the
	 * call, and prepHolderIndex keeps -1 only on the branch that never stores it. Returns the next
	 * free holder index.
	 */
	private int generatePrepare(Coder coder, int holderCount, int sqlcaHolderIndex,
			VariableName prepHndl, String name, VariableName selVar, Token selToken)
	{
		DataHolderCodeGenerator dhcg = new DataHolderCodeGenerator();

		StringBuilder code = new StringBuilder();
		int prepHolderIndex = -1;
		code.append("ESQL.prepare (dh_");
		code.append(sqlcaHolderIndex);
		code.append(",");
		if (prepHndl != null) {
			prepHolderIndex = holderCount++;
			generateLoadCode(dhcg,prepHndl,prepHolderIndex);
			code.append("dh_");
			code.append(prepHolderIndex);
		}
		else {
			code.append("\"");
			code.append(name);
			code.append("\"");
		}
		code.append(",");

		if (selVar != null) {
			generateLoadCode(dhcg,selVar,holderCount);
			code.append("dh_");
			code.append(holderCount++);
		}
		else {
			generateLoadCode(dhcg,selToken,holderCount);
			code.append("dh_");
			code.append(holderCount++);
		}
		code.append(");");

		coder.println(code.toString());
		if (prepHndl != null)
			dhcg.generateStoreCode(prepHndl,prepHolderIndex);

		return holderCount;
	}

	/**
	 * CALL follows the generic sequence, but stores the parameter holders back after the execute,
	 * so values the runtime sets reach the COBOL items.
	 */
	private void generateCall(Coder coder, SqlCall exec)
	{
		int holderCount = 0;
		DataHolderCodeGenerator dhcg = new DataHolderCodeGenerator();

		VariableName cursVN = DataModelUtilities.findSpecialVariable(exec, "ESQL-CURS-HNDL");
		dhcg.generateSetTypeCode(cursVN,holderCount);
		int cursHolderIndex = holderCount++;

		VariableName sqlcaVN = exec.sqlca;
		WHOperand sqlcaWHOP = new WHOperand(sqlcaVN);
		dhcg.generateLoadCode(sqlcaWHOP,holderCount,false);
		int sqlcaHolderIndex = holderCount++;

		generateDeclareCursor(coder,cursHolderIndex,sqlcaHolderIndex,exec,"null",0,false);
		coder.println("");
		dhcg.generateStoreCode(cursVN,cursHolderIndex);
		int bindStartCount = holderCount;

		holderCount = generateSetParams(coder,holderCount,0,exec,exec.getParmVars(),exec.getParmInds());
		generateExecute(coder,cursHolderIndex,sqlcaHolderIndex);
		updateBoundCols(coder,bindStartCount,exec,exec.getParmVars(),exec.getParmInds());
		endExec(coder,exec,holderCount);

	}

	/**
	 * SET CONNECTION emits ESQL.setConnection(dh_0 SQLCA, dh_1 name), taking the name from the AS
	 * variable or the AS token. Any other SET declares a cursor statement, sets the parameters
	 * before binding the columns, executes, and stores back the bound columns.
	 */
	private void generateSet(Coder coder, SqlSet exec)
	{
		DataHolderCodeGenerator dhcg = new DataHolderCodeGenerator();
		int holderCount = 0;

		VariableName sqlcaVN = exec.sqlca;
		WHOperand sqlcaWHOP = new WHOperand(sqlcaVN);
		dhcg.generateLoadCode(sqlcaWHOP,holderCount,false);
		int sqlcaHolderIndex = holderCount++;

		if (exec.isSetConnection()) {
			StringBuilder code = new StringBuilder();
			code.append("ESQL.setConnection (dh_");
			code.append(sqlcaHolderIndex);
			code.append(",dh_");
			// The index is printed before the load, and the post-increment inside the load call
			// keeps the printed index and the loaded holder the same.
			code.append(holderCount);
			if (exec.getAsVar() != null)
				generateLoadCode(dhcg,exec.getAsVar(),holderCount++);
			else
				generateLoadCode(dhcg,exec.getAsTok(),holderCount++);
			code.append(");");
			coder.println(code.toString());
		} else {
			VariableName cursVN = DataModelUtilities.findSpecialVariable(exec, "ESQL-CURS-HNDL");
			int cursHolderIndex = holderCount;
			dhcg.generateSetTypeCode(cursVN, holderCount);
			holderCount++;
			generateDeclareCursor(coder, cursHolderIndex, sqlcaHolderIndex, exec, null,0, false);
			coder.println("");
			dhcg.generateStoreCode(cursVN, cursHolderIndex);
			holderCount = generateSetParams(coder, holderCount, cursHolderIndex, exec, exec.getParmVars(), exec
					.getParmInds());

			// The bound columns start after the parameters here, the reverse of SELECT's order, so
			// the store back must start at this index.
			int bindStartCount = holderCount;
			holderCount = generateBindCols(coder, holderCount, cursHolderIndex, exec, exec.getBindVars(), exec
					.getBindInds());
			generateExecute(coder, cursHolderIndex, sqlcaHolderIndex);
			updateBoundCols(coder, bindStartCount, exec, exec.getBindVars(), exec.getBindInds());
		}
		endExec(coder,exec,holderCount);
	}

	/**
	 * Shared by INSERT, searched DELETE and UPDATE, and unknown SQL. dh_0 is a new cursor handle
	 * and dh_1 is SQLCA, followed by declareStmt with no name, a store of the handle, setParamCol
	 * for each parameter and ESQL.execute. Nothing is stored back.
	 */
	private void generateGeneric(Coder coder, SqlStatement exec)
	{
		int holderCount = 0;
		DataHolderCodeGenerator dhcg = new DataHolderCodeGenerator();

		VariableName cursVN = DataModelUtilities.findSpecialVariable(exec, "ESQL-CURS-HNDL");
		dhcg.generateSetTypeCode(cursVN,holderCount);
		int cursHolderIndex = holderCount++;

		VariableName sqlcaVN = exec.sqlca;
		WHOperand sqlcaWHOP = new WHOperand(sqlcaVN);
		dhcg.generateLoadCode(sqlcaWHOP,holderCount,false);
		int sqlcaHolderIndex = holderCount++;

		generateDeclareCursor(coder,cursHolderIndex,sqlcaHolderIndex,exec,"null",0,false);
		coder.println("");
		dhcg.generateStoreCode(cursVN,cursHolderIndex);

		holderCount = generateSetParams(coder,holderCount,0,exec,exec.getParmVars(),exec.getParmInds());
		generateExecute(coder,cursHolderIndex,sqlcaHolderIndex);
		endExec(coder,exec,holderCount);
	}

	private void generateExecute(Coder coder, int cursHolderIndex, int sqlcaHolderIndex)
	{
		// The last argument is the true or false text read from CompilerSettings at each call.
		coder.println("ESQL.execute (dh_" + cursHolderIndex + ",dh_" + sqlcaHolderIndex
				+", "+getSQLNullImpliesErrorString()+");");
	}

	/**
	 * Prefers the variable over the token. Either one is loaded into the next holder and appended
	 * as dh_N, advancing the count. When both are null, the literal null is appended and the count
	 * is unchanged, so a caller can tell that no holder was used by comparing counts.
	 */
	private int addDH(VariableName var, Token tok, DataHolderCodeGenerator dhcg,
			int holderCount, StringBuffer code)
	{
		if (var != null) {
			generateLoadCode(dhcg,var,holderCount);
			code.append("dh_");
			code.append(holderCount++);
		} else if (tok != null) {
			generateLoadCode(dhcg,tok,holderCount);
			code.append("dh_");
			code.append(holderCount++);
		}
		else
			code.append("null");

		return holderCount;
	}

	/**
	 * holderCount is the first holder of the bind list. The walk must follow the same order used
	 * when the holders were loaded (value, then indicator when present), or the stores hit the
	 * wrong holders. bindInds must have at least as many entries as bindVars.
	 */
	private final void updateBoundCols(Coder coder, int holderCount,
			SqlStatement exec, Vector bindVars, Vector bindInds)
	{
		if (bindVars == null)
			return;

		DataHolderCodeGenerator dhcg = new DataHolderCodeGenerator();
		for (int i = 0; i < bindVars.size(); i++) {
			VariableName bindVar = (VariableName)bindVars.get(i);
			dhcg.generateStoreCode(bindVar,holderCount++);
			VariableName bindIndVar = (VariableName)bindInds.get(i);
			// Code to set bind of indicator
			if (bindIndVar != null)
				dhcg.generateStoreCode(bindIndVar, holderCount++);
		}
	}

	private int generateBindCols(Coder coder, int holderCount, int cursorHolderIndex,
			SqlStatement exec, Vector bindVars, Vector bindInds)
	{
		// Same holder layout as setParamCol; only the runtime method name differs.
		return generateBindColsOrSetParams("ESQL.bindCol", coder, holderCount, cursorHolderIndex, exec, bindVars, bindInds);
	}

	private int generateSetParams(Coder coder, int holderCount, int cursorHolderIndex,
			SqlStatement exec, Vector parmVars, Vector parmInds)
	{
		return generateBindColsOrSetParams("ESQL.setParamCol", coder, holderCount, cursorHolderIndex, exec, parmVars, parmInds);
	}

	/**
	 * Emits one call per item in the form method(cursor, value, indicator or null, 1-based column
	 * number). The value and indicator holders are loaded immediately before the call that reads
	 * them. cursorHolderIndex is the slot where the cursor handle holder sits.
	 */
	private int generateBindColsOrSetParams(String mthd, Coder coder, int holderCount, int cursorHolderIndex,
			SqlStatement exec, Vector vars, Vector inds)
	{
		// A null list allocates nothing and returns the count unchanged.
		if (vars == null)
			return holderCount;

		DataHolderCodeGenerator dhcg = new DataHolderCodeGenerator();

		// Generate a bind for each column

		for (int i = 0;i < vars.size();i++) {
			StringBuffer code = new StringBuffer(mthd + "(dh_");
			code.append(cursorHolderIndex);
			code.append(", ");
			Object var = vars.get(i);

			generateLoadCode(dhcg,var,holderCount);
			int varHolderIndex = holderCount++;

			code.append("dh_");
			code.append(varHolderIndex);

			code.append(", ");
			VariableName indVar = (VariableName)inds.get(i);
			if (indVar == null) {
				code.append("null");
			}
			else {
				generateLoadCode(dhcg,indVar,holderCount);
				code.append("dh_");
				code.append(holderCount);
				holderCount++;
			}
			code.append(", ");
			// The column number is the 1-based position in the list, independent of the holder
			// index. For example, if the first item has an indicator, the second item prints
			// ESQL.bindCol(dh_0, dh_4, null, 2) when the list started at dh_2.
			int columnNumber = i + 1;
			code.append(columnNumber);
			code.append(");");
			coder.println(code);
			coder.println("");
		}

		return holderCount;
	}

	/**
	 * Emits ESQL.declareStmt(dh_cursor, dh_SQLCA, name, "query", holdability, this, update flag).
	 * The name is inserted verbatim, so callers pass a quoted string or the text "null"; a Java
	 * null also prints as null through StringBuffer.append. The query text is placed between
	 * double quotes exactly as getQuery returns it.
	 */
	private void generateDeclareCursor(Coder coder,
			int cursHolderIndex, int sqlcaHolderIndex,
			SqlStatement exec, String name, int holdability, boolean update)
	{
		StringBuffer code = new StringBuffer("ESQL.declareStmt (dh_");
		code.append(cursHolderIndex);
		code.append(",dh_");
		code.append(sqlcaHolderIndex);
		code.append(",");
		code.append(name);
		code.append(",");

		code.append("\"");
		code.append(exec.getQuery());
		code.append("\",");

		code.append(holdability);
		code.append(",");
		code.append("this,");
		code.append(update);
		code.append(");");
		coder.println(code);
	}

	/**
	 * Emits ESQL.declare(dh_cursor, dh_SQLCA, "name" or null, prepared handle holder or
	 * "prepStat", holdability, this), then stores the cursor handle. The count advances only when
	 * a prepared handle holder is loaded.
	 */
	private int generateDeclare(Coder coder, int holderCount,
			int cursHolderIndex, VariableName cursVN,
			int sqlcaHolderIndex, String name, VariableName prepHndl,
			String prepStat, int holdability)
	{
		DataHolderCodeGenerator dhcg = new DataHolderCodeGenerator();

		StringBuffer code = new StringBuffer("ESQL.declare (dh_");
		code.append(cursHolderIndex);
		code.append(",dh_");
		code.append(sqlcaHolderIndex);
		if (name == null)
			code.append(",null");
		else {
			code.append(",\"");
			code.append(name);
			code.append("\"");
		}
		if (prepHndl != null) {
			generateLoadCode(dhcg,prepHndl,holderCount);
			code.append(",dh_");
			code.append(holderCount++);
		}
		else {
			code.append(",\"");
			code.append(prepStat);
			code.append("\"");
		}
		code.append(",");

		code.append(holdability);
		code.append(",");
		code.append("this);");
		coder.println(code.toString());

		dhcg.generateStoreCode(cursVN,cursHolderIndex);

		return holderCount;
	}

	/**
	 * Returns the Java literal text, not a boolean, so it can be joined into the printed call.
	 */
	private static String getSQLNullImpliesErrorString()
	{
		CompilerSettings cs = Lookup.getDefault().lookup(CompilerSettings.class);
		String sqlNullImpliesErrorString;
		if (cs.sqlNullImpliesError())
			sqlNullImpliesErrorString = "true";
		else
			sqlNullImpliesErrorString = "false";
		return sqlNullImpliesErrorString;
	}

	/**
	 * Uses the same type dispatch as the JDBC loop, but sends each verb to the SQLJ handler. An
	 * unmatched verb raises FeatureNotYetSupportedException with the block keyword.
	 */
	private void generateSQLJCode(ExecSql exec)
	{
		Coder coder = Lookup.getDefault().lookup(Coder.class);
		token = exec.getKeyWord();
		VerbList stats = exec.getStatements();
		for (Verb v = stats.getFirst(); v != null; v = stats.getNext()) {
			if (v instanceof SqlSelect)
				generateSQLJSelect(coder,(SqlSelect)v,null);
			else if (v instanceof SqlConnect) 
				generateSQLJConnect(coder,(SqlConnect)v);
			else if (v instanceof SqlDisconnect)
				generateSQLJDisconnect(coder,(SqlDisconnect)v);
			else if (v instanceof SqlGeneric)
				generateSQLJGeneric(coder,(SqlGeneric)v);
			else if (v instanceof SqlInsert)
				generateSQLJInsert(coder,(SqlInsert)v);
			else if (v instanceof SqlDelete)
				generateSQLJDelete(coder,(SqlDelete)v);
			else if (v instanceof SqlUpdate)
				generateSQLJUpdate(coder,(SqlUpdate)v);
			else if (v instanceof SqlDeclareCursor)
				generateSQLJDeclare(coder,(SqlDeclareCursor)v);
			else if (v instanceof SqlOpen)
				generateSQLJOpen(coder,(SqlOpen)v);
			else if (v instanceof SqlFetch)
				generateSQLJFetch(coder,(SqlFetch)v);
			else if (v instanceof SqlClose)
				generateSQLJClose(coder,(SqlClose)v);
			else if (v instanceof SqlCommit)
				generateSQLJCommit(coder,(SqlCommit)v);
			else if (v instanceof SqlRollback)
				generateSQLJRollback(coder,(SqlRollback)v);
			else if (v instanceof SqlExecute)
				generateSQLJExecute(coder,(SqlExecute)v);
			else if (v instanceof SqlPrepare)
				generateSQLJPrepare(coder,(SqlPrepare)v);
			else if (v instanceof SqlCall)
				generateSQLJCall(coder,(SqlCall)v);
			else if (v instanceof SqlSet)
				generateSQLJSet(coder,(SqlSet)v);
			else if (v instanceof SqlWhenever)
				generateSQLJWhenever(coder,(SqlWhenever)v);
			else
				throw new FeatureNotYetSupportedException(""+v, token);
		}
	}

	/**
	 * Must be called while a generated "try {" is open. It emits code that reads the warnings of
	 * the default connection context's execution context and throws them. Since SQLWarning extends
	 * SQLException, the catch that follows sends warnings to fillSqlca too.
	 */
	private void putSQLJCatch(Coder coder, int sqlcaHolderIndex) 
	{
		coder.println("SQLException "+ExecSqlCodeGenerator.SQLJ_WARN+"=((ConnectionContext) ESQL.getConnCtx(null).getContext()).getExecutionContext().getWarnings();");
		coder.println("if ("+ExecSqlCodeGenerator.SQLJ_WARN+"!=null) throw "+ExecSqlCodeGenerator.SQLJ_WARN+";");
		putSQLJFillSqlca(coder, sqlcaHolderIndex);
	}

	/** Closes the try block with the catch that fills SQLCA, without asking for warnings. */
	private void putSQLJFillSqlca(Coder coder, int sqlcaHolderIndex)
	{
		// Closes the try body that the caller opened; ESQL.fillSqlca receives the exception and
		// the SQLCA holder.
		coder.println("} catch (SQLException _ex) {");
		coder.println("ESQL.fillSqlca(_ex, dh_" + sqlcaHolderIndex + ");");
		coder.println("}");
	}
	/**
	 * Holders made by this generator are built in SQLJ mode. The connect builder is the exception:
	 * it creates its own generator in the default mode.
	 */
	private DataHolderCodeGenerator getSQLJDataHolderCodeGenerator() {
		return new DataHolderCodeGenerator(CompilerSettings.ESQLType.SQLJ);
	}
	
	/**
	 * The outer braces scope the sqlj$conCtx local to this statement. If connectSQLJ returns null,
	 * the whole try is skipped. Otherwise the JDBC connection is wrapped in a DefaultContext, made
	 * the default and attached to the connection context, and SQLCA is cleared. The fixed dh_0
	 * matches the start index 0 passed to commonGenerateConnect.
	 */
	private void generateSQLJConnect(Coder coder, SqlConnect exec)
	{
		coder.println("{");
		int holderCount = commonGenerateConnect(coder, exec,
				"VConnectionContext "+ExecSqlCodeGenerator.SQLJ_PREFIX+"conCtx = ESQL.connectSQLJ", 0);
		coder.println("if ("+ExecSqlCodeGenerator.SQLJ_PREFIX+"conCtx != null) try {");
		coder.println("DefaultContext "+ExecSqlCodeGenerator.SQLJ_CONN_CTX+" = new DefaultContext("+ExecSqlCodeGenerator.SQLJ_PREFIX+"conCtx.getConnection());");
		coder.println("DefaultContext.setDefaultContext("+ExecSqlCodeGenerator.SQLJ_CONN_CTX+");");
		coder.println(ExecSqlCodeGenerator.SQLJ_PREFIX+"conCtx.setContext("+ExecSqlCodeGenerator.SQLJ_CONN_CTX+");");
		coder.println("ESQL.clearSqlca(dh_0);");
		putSQLJCatch(coder, 0);
		coder.println("}");
		endExec(coder, exec, holderCount);
	}

	/**
	 * Closes the matching connection contexts, all of them or the one named or current, and
	 * removes each from the runtime's list. It then clears SQLCA, and any SQLException goes to
	 * fillSqlca.
	 */
	private void generateSQLJDisconnect(Coder coder,SqlDisconnect exec){
		int holderCount=0;
		DataHolderCodeGenerator dhcg=getSQLJDataHolderCodeGenerator();
		VariableName sqlcaVN=exec.sqlca;
		WHOperand sqlcaWHOP=new WHOperand(sqlcaVN);
		dhcg.generateLoadCode(sqlcaWHOP,holderCount,false);
		int sqlcaHolderIndex=holderCount++;
		coder.println("try {");
		// The "for" or "{" opened here is closed by the single "}" emitted after removeConnCtx;
		// both branches must open exactly one block. No connection to disconnect gives 08003 (SQLCODE
		// 32014), as on the JDBC path.
		if (exec.getAll()) {
			coder.println("if (ESQL.getAllConnCtx().isEmpty()) ESQL.esqlError(ESQL.ESQL_CONN_NOT_FOUND, \"\");");
			coder.println("for (VConnectionContext i_cc:ESQL.getAllConnCtx()) {");
		} else {
			coder.println("{");
			StringBuffer code=new StringBuffer("VConnectionContext i_cc = ESQL.getConnCtx(");
			int nameHolderIndex=holderCount;
			holderCount=addDH(exec.getAsVar(),exec.getAsTok(),dhcg,holderCount,code);
			code.append(");");
			coder.println(code);
			// When addDH used a holder for the name, the error text is that holder's trimmed
			// string; otherwise it is empty.
			coder.println("if (i_cc == null) ESQL.esqlError(ESQL.ESQL_CONN_NOT_FOUND, "
					+(holderCount > nameHolderIndex ? "dh_"+nameHolderIndex+".toString().trim()" : "\"\"")+");");
		}
		coder.println("((ConnectionContext)i_cc.getContext()).close();");
		coder.println("ESQL.removeConnCtx (i_cc);");
		coder.println("}");
		coder.println("ESQL.clearSqlca(dh_"+sqlcaHolderIndex+");");
		// No warnings to ask for: the context is closed, and there may be no current one left.
		putSQLJFillSqlca(coder, sqlcaHolderIndex);
		endExec(coder,exec,holderCount);
	}

	/**
	 * Only statements whose static type is not SqlExecute reach this method, such as SELECT and
	 * the generic forms; an SqlExecute argument selects the other overload. Host variable
	 * references in the query are renamed with the p$ and h$ prefixes, so they name the Java
	 * locals declared by generateSQLJHostVar.
	 */
	private void generateSQLJExecute(Coder coder,SqlStatement exec) {
		StringBuffer code = new StringBuffer("#sql { ");
		code.append(exec.getQuery(SQLJ_PREFIX+"p$", SQLJ_PREFIX+"h$"));
		code.append(" };");
		coder.println(code);
	}

	/**
	 * Variant with no prepared statement, so no setObject calls are emitted.
	 */
	private int generateSQLJHostVar(Coder coder,DataHolderCodeGenerator dhcg,String hPref,int holderCount,Vector vars,Vector inds,boolean params) {
		return generateSQLJHostVar(coder, dhcg, hPref, null, holderCount, vars, inds, params);
	}
	/**
	 * Declares a Java local for each host variable, named hPref plus the variable's unique name.
	 * For parameters the local is initialised from the holder and, when prepName is given, passed
	 * to setObject at its 1-based position. For INTO the local is only declared. Literals just
	 * take a holder. Indicators get a short local. Each item uses one holder, plus one for an
	 * indicator, in the layout updateSQLJBoundCols expects.
	 */
	private int generateSQLJHostVar(Coder coder,DataHolderCodeGenerator dhcg,String hPref,String prepName,int holderCount,Vector vars,Vector inds,boolean params) {

		if (vars == null) 
			return holderCount;
		HashSet<String> allvars = new HashSet<String>();
		for (int i=0;i<vars.size();i++) {
			Object var=vars.get(i);
			WHOperand varWHOP=new WHOperand(var);
			if (var instanceof VariableName) {
				VariableDeclaration vd=((VariableName)var).getVarDecl();
				String sqljVar = hPref+vd.getUnivoqueName();
				// Skip host variables already declared
				if (allvars.add(sqljVar)) {
					// The type of the item; a VARYING group is a text, loaded as the JDBC path loads it.
					String typeName=dhcg.generateLoadCode(null,varWHOP,holderCount,vd.getHandleType() != 0);
					// This load goes through the shared helper, so a VARYING group uses the
					// varying loader while the type reported above decides the declaration.
					generateLoadCode(dhcg,var,holderCount);
					if (params) {
						// BigDecimal is assigned from its getter directly; other types are boxed
						// through a constructor. For example, "Integer" gives Integer sqlj$p$X=new
						// Integer(dh_3.getInteger());.
						if ("BigDecimal".equals(typeName)) {
							coder.println(typeName+" "+sqljVar+"="+"dh_"+holderCount+".get"+typeName+"();");
						} else {
							coder.println(typeName+" "+sqljVar+"=new "+typeName+"(dh_"+holderCount+".get"+typeName+"());");
						}
						if (prepName!=null) 
							coder.println(prepName+".setObject("+(i+1)+","+sqljVar+");");
					}
					else {
						coder.println(typeName+" "+sqljVar+";");
					}
					holderCount++;
				} else {
					// A repeated variable is not declared again, but it still takes a holder and
					// is set on the prepared statement again, so positions and holder numbers stay
					// in step.
					generateLoadCode(dhcg,var,holderCount);
					if (params && prepName!=null)
						coder.println(prepName+".setObject("+(i+1)+","+sqljVar+");");
					holderCount++;
				}
			}
			else {
				dhcg.generateLoadCode(varWHOP,holderCount,false);
				holderCount++;
			}
			Object varInd=inds.get(i);
			if (varInd != null) {
				WHOperand indWHOP=new WHOperand(varInd);
				if (varInd instanceof VariableName) {
					VariableDeclaration vd=((VariableName)varInd).getVarDecl();
					dhcg.generateLoadCode(indWHOP,holderCount,false);
					if (params) {
						// A parameter indicator's local is initialised with toShort from its
						// holder; an INTO indicator's local is only declared.
						coder.println("short "+hPref+vd.getUnivoqueName()+"="+"dh_"+holderCount+".toShort();");
					} else {
						coder.println("short "+hPref+vd.getUnivoqueName()+";");
					}
				} else {
					dhcg.generateLoadCode(indWHOP,holderCount,false);
				}
				holderCount++;
			}
		}
		return holderCount;
	}

	/**
	 * Runs after the #sql statement. It sets each INTO local into its holder and then stores it.
	 * An indicator of 0 is replaced by the truncated length of the value holder just before it.
	 * For example, with the value at dh_2:
	 * dh_3.set(sqlj$h$I==0?dh_2.getTruncatedLength():sqlj$h$I).
	 */
	private void updateSQLJBoundCols(Coder coder,DataHolderCodeGenerator dhcg,String hvPref,int holderCount,
			Vector bindVars,Vector bindInds) {
		if (bindVars == null)
			return;
		/*Modify SQLJ variables*/
		for (int i=0; i < bindVars.size();i++) {
			VariableName bindVar = (VariableName) bindVars.get(i);
			/*Register host variable*/
			coder.println("dh_"+holderCount+".set("+hvPref+bindVar.getVarDecl().getUnivoqueName()+");");
			dhcg.generateStoreCode(bindVar, holderCount++);
			VariableName bindIndVar = (VariableName) bindInds.get(i);
			if (bindIndVar!=null) {
				String indnm = hvPref+bindIndVar.getVarDecl().getUnivoqueName();
				coder.println("dh_"+holderCount+".set("+indnm+"==0?dh_"+(holderCount-1)+".getTruncatedLength():"+indnm+");");
				dhcg.generateStoreCode(bindIndVar, holderCount++);
			}
		}
	}	
	/**
	 * dh_0 holds SQLCA. Inside the try, the parameter locals are declared and initialised, the
	 * INTO locals are declared, the #sql statement runs, the INTO values are stored back and SQLCA
	 * is cleared. Errors and warnings fill SQLCA.
	 */
	private final void generateSQLJSelect(Coder coder, SqlSelect exec, String name)
	{
		int holderCount = 0;
		DataHolderCodeGenerator dhcg = getSQLJDataHolderCodeGenerator();
		String hpPref=ExecSqlCodeGenerator.SQLJ_PREFIX+"p$";
		String hvPref=ExecSqlCodeGenerator.SQLJ_PREFIX+"h$";

		VariableName sqlcaVN=exec.sqlca;
		WHOperand sqlcaWHOP=new WHOperand(sqlcaVN);
		dhcg.generateLoadCode(sqlcaWHOP,holderCount,false);
		int sqlcaHolderIndex=holderCount;holderCount++;
		coder.println("try {");
		holderCount = generateSQLJHostVar(coder,dhcg,hpPref,holderCount,exec.getParmVars(),exec.getParmInds(),true);

		// The INTO holders follow the parameter holders, so the store back starts here.
		int bindStartCount = holderCount;
		holderCount = generateSQLJHostVar(coder,dhcg,hvPref,holderCount,exec.getBindVars(),exec.getBindInds(),false);
		/* select into INTO*/
		generateSQLJExecute(coder,exec);
		updateSQLJBoundCols(coder,dhcg,hvPref,bindStartCount,exec.getBindVars(),exec.getBindInds());
		coder.println("ESQL.clearSqlca(dh_"+sqlcaHolderIndex+");");
		putSQLJCatch(coder, sqlcaHolderIndex);
		endExec(coder,exec,holderCount);
	}

	private void generateSQLJDeclare(Coder coder, SqlDeclareCursor v)
	{
		// The cursor's iterator field is registered and created by OPEN.
		DataHolderCodeGenerator dhcg = getSQLJDataHolderCodeGenerator();
		// Nothing to do here.
	}
	/**
	 * Registers the cursor's field type in MiscellaneousInformation. A prepared cursor becomes a
	 * VResultSetIterator over the prepared statement and is opened. A SELECT cursor declares its
	 * parameter locals and assigns the #sql iterator, with only the p$ prefix applied to the
	 * query.
	 */
	private void generateSQLJOpen(Coder coder,SqlOpen exec)
	{
		String hpPref=ExecSqlCodeGenerator.SQLJ_PREFIX+"p$";
		int holderCount=0;
		SqlDeclareCursor execDecl=exec.getCursor();
		MiscellaneousInformation mi = Lookup.getDefault().lookup(MiscellaneousInformation.class);
		DataHolderCodeGenerator dhcg=getSQLJDataHolderCodeGenerator();
		/* Host variable */
		VariableName sqlcaVN=exec.sqlca;
		WHOperand sqlcaWHOP=new WHOperand(sqlcaVN);
		dhcg.generateLoadCode(sqlcaWHOP,holderCount,false);
		int sqlcaHolderIndex=holderCount++;
		SqlSelect sel=execDecl.getSelect();

		coder.println("try {");
		if (sel==null) {
			// Prepared Statement.
			String prep=execDecl.getPrepStat();
			mi.setSqljCursors(execDecl.getName(),"private VResultSetIterator");
			coder.println(execDecl.getName()+"= new VResultSetIterator ("+execDecl.getPrepStat()+",\""+execDecl.getName()+"\");");
			coder.println(execDecl.getName()+".open();");
		} else{
			mi.setSqljCursors(execDecl.getName(),"private ResultSetIterator");
			// Host variable
			holderCount = generateSQLJHostVar(coder,dhcg,hpPref,holderCount,sel.getParmVars(),sel.getParmInds(),true);
			// Cursor
			coder.println("#sql "+execDecl.getName()+"= { "+sel.getQuery(hpPref, null)+" };");
		}
		coder.println("ESQL.clearSqlca(dh_"+sqlcaHolderIndex+");");
		putSQLJCatch(coder, sqlcaHolderIndex);
		endExec(coder, exec, holderCount);

	}

	/**
	 * Reads one row through the cursor iterator. Each INTO variable is loaded into its holder
	 * first. A null iterator reports ESQL_INVALID_HANDLE. When next() returns a row, each column
	 * is read by position into its holder and stored, and indicators are set. Otherwise SQLCA is
	 * filled with NO_DATA_FOUND_EX.
	 */
	private void generateSQLJFetch(Coder coder,SqlFetch exec)
	{
		int holderCount = 0;
		String cursorName=exec.getCursor().getName();
		DataHolderCodeGenerator dhcg = getSQLJDataHolderCodeGenerator();
		String hvPref=ExecSqlCodeGenerator.SQLJ_PREFIX+"h$";
		VariableName sqlcaVN = exec.sqlca;
		WHOperand sqlcaWHOP = new WHOperand(sqlcaVN);
		dhcg.generateLoadCode(sqlcaWHOP,holderCount,false);
		int sqlcaHolderIndex = holderCount;
		holderCount++;

		// bindStartCount is reused as the running index in the second loop. It covers the same
		// holders the first loop loaded, one per variable; indicators take no holder here.
		int bindStartCount = holderCount;

		Vector bindVars = exec.getBindVars();
		Vector bindInds = exec.getBindInds();

		if (bindVars == null) {
			SqlDeclareCursor cur = exec.getCursor();
			SqlSelect sel = cur.getSelect();
			if (sel==null) 
				throw new FeatureNotYetSupportedException("PREPARE WITH PARAMS",token);
			bindVars=sel.getBindVars();
			bindInds=sel.getBindInds();
		}
		coder.println("try {");
		for (int i = 0; i < bindVars.size(); i++) {
			VariableName bindVar = (VariableName) bindVars.get(i);
			/* Load variable */
			generateLoadCode(dhcg,bindVar,holderCount++);
		}
		coder.println("if ("+cursorName+"==null){");
		coder.println("ESQL.esqlError(ESQL.ESQL_INVALID_HANDLE,\""+cursorName+"\");");
		coder.println("}");

		coder.println("if ("+cursorName+".next()) {");
		coder.println("ResultSet "+SQLJ_PREFIX+"Rs="+cursorName+".getResultSet();");
		String rs=SQLJ_PREFIX+"Rs";
		for (int i = 0; i < bindVars.size(); i++) {
			VariableName bindVar = (VariableName) bindVars.get(i);
			WHOperand bindOp=new WHOperand(bindVar);
			/* Load variable */
			String typ=dhcg.generateLoadCode(null,bindOp,bindStartCount,false);
			// ResultSet has getInt rather than getInteger, so the Integer holder type is renamed.
			if (typ.equals("Integer")) typ="Int";
			coder.println("dh_"+bindStartCount+".set("+SQLJ_PREFIX+"Rs"+".get"+typ+"("+(i+1)+"));");
			/* Store variable */
			dhcg.generateStoreCode(bindVar, bindStartCount++);

			VariableName bindIndVar = (VariableName) bindInds.get(i);
			if (bindIndVar!=null) {
				coder.println("if ("+SQLJ_PREFIX+"Rs.wasNull()) {");
				// A NULL column sets the indicator to ESQL.SQL_NULL_DATA.
				dhcg.generateStoreIntCode(bindIndVar, "ESQL.SQL_NULL_DATA");
				coder.println("} else {");
				/*Store length*/
				dhcg.generateStoreIntCode(bindIndVar, "dh_"+(bindStartCount-1)+".getTruncatedLength()");
				coder.println("}");
			}
		}
		coder.println("ESQL.clearSqlca(dh_"+sqlcaHolderIndex+");");

		/*No data found */			
		coder.println("} else {");
		coder.println("ESQL.fillSqlca(ESQL.NO_DATA_FOUND_EX, dh_"+sqlcaHolderIndex+");");
		coder.println("}");
		putSQLJCatch(coder, sqlcaHolderIndex);
		endExec(coder,exec,holderCount);
	}
	//Generate code for the SQLJ CLOSE statement
	private void generateSQLJClose(Coder coder,SqlClose exec)
	{
		// The iterator field is closed when present and then set to null, so a later FETCH on it
		// reports the invalid-handle error.
		int holderCount=0;
		DataHolderCodeGenerator dhcg=getSQLJDataHolderCodeGenerator();
		/* Host variable */
		VariableName sqlcaVN=exec.sqlca;
		WHOperand sqlcaWHOP=new WHOperand(sqlcaVN);
		dhcg.generateLoadCode(sqlcaWHOP,holderCount,false);
		int sqlcaHolderIndex=holderCount++;

		coder.println("try {");
		coder.println("if ("+exec.getName()+"!=null) "+exec.getName()+".close();");
		coder.println(exec.getName()+"=null;");
		coder.println("ESQL.clearSqlca(dh_"+sqlcaHolderIndex+");");	
		putSQLJCatch(coder, sqlcaHolderIndex);
		endExec(coder,exec,holderCount);
	}
	// Generate code for generic SQLJ statements (also used for INSERT, DELETE, UPDATE, CALL and SET)
	private void generateSQLJGeneric(Coder coder, SqlStatement exec) {
		// Only parameter locals are declared; nothing is stored back after the #sql statement.
		String hpPref = ExecSqlCodeGenerator.SQLJ_PREFIX+"p$";
		int holderCount = 0;
		DataHolderCodeGenerator dhcg = getSQLJDataHolderCodeGenerator();

		/* Host variable */
		VariableName sqlcaVN=exec.sqlca;
		WHOperand sqlcaWHOP=new WHOperand(sqlcaVN);
		dhcg.generateLoadCode(sqlcaWHOP,holderCount,false);
		int sqlcaHolderIndex=holderCount++;

		coder.println("try {");
		// Parameters
		holderCount = generateSQLJHostVar(coder,dhcg,hpPref,holderCount,exec.getParmVars(),exec.getParmInds(),true);
		generateSQLJExecute(coder,exec);
		coder.println("ESQL.clearSqlca(dh_"+sqlcaHolderIndex+");");
		putSQLJCatch(coder, sqlcaHolderIndex);
		endExec(coder,exec,holderCount);

	}
	/**
	 * Every form of INSERT, DELETE, UPDATE and CALL is emitted as one #sql statement by the
	 * generic builder.
	 */
	private void generateSQLJInsert(Coder coder, SqlInsert exec) {
		generateSQLJGeneric(coder,exec);
	}
	private void generateSQLJDelete(Coder coder, SqlDelete exec) {
		generateSQLJGeneric(coder,exec);
	}
	private void generateSQLJUpdate(Coder coder, SqlUpdate exec) {
		generateSQLJGeneric(coder,exec);
	}
	private void generateSQLJCall(Coder coder, SqlCall exec) {
		generateSQLJGeneric(coder,exec);
	}

	private void generateSQLJCommit(Coder coder,SqlCommit exec)
	{
		int holderCount = 0;
		DataHolderCodeGenerator dhcg = getSQLJDataHolderCodeGenerator();

		VariableName sqlcaVN = exec.sqlca;
		WHOperand sqlcaWHOP = new WHOperand(sqlcaVN);
		dhcg.generateLoadCode(sqlcaWHOP,holderCount,false);
		int sqlcaHolderIndex=holderCount++;
		coder.println("try {");
		// A fixed #sql COMMIT on the default context, with SQLCA in dh_0.
		coder.println("#sql { COMMIT };");
		coder.println("ESQL.clearSqlca(dh_"+sqlcaHolderIndex+");");
		putSQLJCatch(coder, sqlcaHolderIndex);
		endExec(coder,exec,holderCount);
	}

	private void generateSQLJRollback(Coder coder,SqlRollback exec)
	{
		int holderCount = 0;
		DataHolderCodeGenerator dhcg = getSQLJDataHolderCodeGenerator();

		VariableName sqlcaVN = exec.sqlca;
		WHOperand sqlcaWHOP = new WHOperand(sqlcaVN);
		dhcg.generateLoadCode(sqlcaWHOP,holderCount,false);
		int sqlcaHolderIndex=holderCount++;
		coder.println("try {");
		// A fixed #sql ROLLBACK, laid out the same way as COMMIT.
		coder.println("#sql { ROLLBACK };");
		coder.println("ESQL.clearSqlca(dh_"+sqlcaHolderIndex+");");
		putSQLJCatch(coder, sqlcaHolderIndex);
		endExec(coder,exec,holderCount);
	}
	private void generateSQLJWhenever(Coder coder,SqlWhenever v)
	{
		//NOP - Same JDBC
	}

	/**
	 * SET CONNECTION looks up the connection context by the AS variable, the AS literal or null,
	 * and makes its DefaultContext the default. A missing context raises ESQL_CONN_NOT_FOUND,
	 * using the last holder's text. Any other SET goes through the generic builder.
	 */
	private void generateSQLJSet(Coder coder, SqlSet exec)
	{

		if(exec.isSetConnection()) {
			int holderCount =0;
			DataHolderCodeGenerator dhcg=getSQLJDataHolderCodeGenerator();
			VariableName sqlcaVN = exec.sqlca;
			WHOperand sqlcaWHOP = new WHOperand(sqlcaVN);
			dhcg.generateLoadCode(sqlcaWHOP,holderCount,false);
			int sqlcaHolderIndex=holderCount++;
			coder.println("try {");

			// This text must stay equal to the local declared on the next line (SQLJ_PREFIX plus
			// "ctx").
			String ctx="sqlj$ctx";

			StringBuffer code = new StringBuffer("VConnectionContext  "+SQLJ_PREFIX+"ctx=ESQL.getConnCtx(");
			holderCount=addDH(exec.getAsVar(),exec.getAsTok(),dhcg,holderCount,code);
			code.append(");");
			coder.println(code);
			coder.println("if ("+ctx+"!=null) {");
			coder.println("DefaultContext.setDefaultContext((DefaultContext)"+ctx+".getContext());");

			coder.println("} else {");
			coder.println("ESQL.esqlError(ESQL.ESQL_CONN_NOT_FOUND, dh_"+(holderCount-1)+".toString());");
			coder.println("}");
			coder.println("ESQL.clearSqlca(dh_"+sqlcaHolderIndex+");");
			putSQLJCatch(coder, sqlcaHolderIndex);
			endExec(coder,exec,holderCount);
		} else {
			// Other SET statements
			generateSQLJGeneric(coder,exec);
		}

	}
	/**
	 * Expects an open try. The emitted code takes the connection of the current context, assigns
	 * name = connection.prepareStatement(code), where code is the Java expression built by the
	 * caller, and clears SQLCA. With no connection it raises ESQL_CONN_EXCEPTION.
	 */
	private void generateSQLJPrepare(Coder coder,String name,StringBuffer code,int sqlcaHolderIndex)
	{
		coder.println("java.sql.Connection "+ExecSqlCodeGenerator.SQLJ_CONN_CTX_OBJ+"=ESQL.getConnCtx(null).getConnection();");
		coder.println("if ("+ExecSqlCodeGenerator.SQLJ_CONN_CTX_OBJ+"!=null) {");

		coder.println(name+"="+ExecSqlCodeGenerator.SQLJ_CONN_CTX_OBJ+"."
				+ "prepareStatement ("+code+");");

		coder.println("ESQL.clearSqlca(dh_"+sqlcaHolderIndex+");");

		coder.println("} else {");
		coder.println("ESQL.esqlError(ESQL.ESQL_CONN_EXCEPTION, \"\");");
		coder.println("}");
	}

	/**
	 * Registers a PreparedStatement field under the statement name. The SQL text expression is the
	 * text holder's toString().
	 */
	private void generateSQLJPrepare(Coder coder,SqlPrepare exec)
	{
		int holderCount=0;
		DataHolderCodeGenerator dhcg=getSQLJDataHolderCodeGenerator();
		MiscellaneousInformation mi=Lookup.getDefault().lookup(MiscellaneousInformation.class);
		/* Host variable */
		VariableName sqlcaVN=exec.sqlca;
		WHOperand sqlcaWHOP=new WHOperand(sqlcaVN);
		dhcg.generateLoadCode(sqlcaWHOP,holderCount,false);
		int sqlcaHolderIndex=holderCount++;

		mi.setSqljCursors(exec.getName(),"private java.sql.PreparedStatement");
		//code to target
		StringBuffer code=new StringBuffer("");
		holderCount=addDH(exec.getSelVar(),exec.getSelToken(),dhcg,holderCount,code);
		code.append(".toString()");

		coder.println("try {");
		generateSQLJPrepare(coder,exec.getName(),code,sqlcaHolderIndex);
		putSQLJCatch(coder, sqlcaHolderIndex);
		endExec(coder,exec,holderCount);
	}
	/**
	 * A PL/SQL block goes to the generic builder, which loads its own SQLCA. Otherwise SQLCA goes
	 * into dh_0. EXECUTE IMMEDIATE with text prepares a temporary sqlj$prep inside an inner try
	 * whose finally closes it; without text, the named prepared statement field is used.
	 * Parameters are passed with setObject before execute().
	 */
	private void generateSQLJExecute(Coder coder,SqlExecute exec)
	{
		String hpPref = ExecSqlCodeGenerator.SQLJ_PREFIX+"p$";
		int holderCount = 0;
		DataHolderCodeGenerator dhcg = getSQLJDataHolderCodeGenerator();
		VariableName sqlcaVN = exec.sqlca;
		WHOperand sqlcaWHOP = new WHOperand(sqlcaVN);
		int sqlcaHolderIndex=holderCount++;
		if (exec.isPlsql()) {
			generateSQLJGeneric(coder,exec);
		} else {
			dhcg.generateLoadCode(sqlcaWHOP,sqlcaHolderIndex,false);
			boolean immediate = exec.isImmediate();
			VariableName selVar = exec.getSelVar();
			Token selToken = exec.getSelToken();
			coder.println("try {");
			String prepName;
			if (immediate && (selVar != null || selToken != null)) {
				/*Prepare temporary no parameters*/
				prepName=ExecSqlCodeGenerator.SQLJ_IMMEDIATE;
				coder.println("java.sql.PreparedStatement "+prepName+"=null;");
				coder.println("try {");
				StringBuffer code=new StringBuffer("");
				holderCount=addDH(exec.getSelVar(),exec.getSelToken(),dhcg,holderCount,code);
				code.append(".toString()");
				generateSQLJPrepare(coder,prepName,code,sqlcaHolderIndex);
			} else {
				/*Prepared Statement*/
				prepName=exec.getPrepStat();
			}
			// Each parameter is set at its 1-based position on the statement chosen above.
			holderCount = generateSQLJHostVar(coder,dhcg,hpPref,prepName,holderCount,exec.getParmVars(),exec.getParmInds(),true);
			coder.println(prepName+".execute();");
			coder.println("ESQL.clearSqlca(dh_0);");
			if (immediate && (selVar != null || selToken != null)) {
				// Closes the inner try opened for the temporary statement; the outer try is closed
				// by putSQLJCatch.
				coder.println("} finally {");
				coder.println("if ("+prepName+"!=null) "+prepName+".close();");
				coder.println("}");
			}
			putSQLJCatch(coder, sqlcaHolderIndex);
			endExec(coder,exec,holderCount);
		}
	}
}

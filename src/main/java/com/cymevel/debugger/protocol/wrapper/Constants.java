/*
 * Shared constant set for the debugger protocol wrapper: two negative return codes, the tag and
 * attribute names that make up a message, and the field names used inside one. Every member is an
 * implicitly public static final String or int, so any class implementing this interface can use
 * the names unqualified. The exceptions in this package report these same names back in their
 * messages, for example a missing field or an unexpected tag.
 */
package com.cymevel.debugger.protocol.wrapper;

public interface Constants {
	
	/**
	 * Both codes are negative and distinct, so a caller can tell them apart from each other and
	 * from any zero or positive result.
	 */
	public static final int RETURN_CODE_UNKNOWN_HOST = -1;
	public static final int RETURN_CODE_CONNECTION_REFUSED = -2;
	
	/**
	 * The four structural tag names; UnexpectedTagException reports a found tag against one of
	 * these as the expected tag.
	 */
	public static final String MESSAGE_TAG_NAME = "Message";
	public static final String FIELD_TAG_NAME = "Field";
	public static final String COMPOSITE_FIELD_TAG_NAME = "CompositeField";
	public static final String FIELD_LIST_TAG_NAME = "FieldList";
	
	/**
	 * Attribute names carried on tags; MissingAttributeException and the attribute-value
	 * exceptions quote these names together with the tag name.
	 */
	public static final String PROTOCOL_VERSION_ATTRIBUTE_NAME = "protocolVersion";
	public static final String ID_ATTRIBUTE_NAME = "id";
	public static final String NAME_ATTRIBUTE_NAME = "name";
	
	/**
	 * Field names start here; each value is the exact string written into or looked up in a
	 * message, so renaming a constant is safe but changing its value changes what is matched.
	 */
	public static final String THREAD_NAME_FIELD_NAME = "threadName";
	public static final String PROGRAM_NAME_FIELD_NAME = "programName";
	public static final String TYPE_FIELD_NAME = "type";
	public static final String ENV_NAME_FIELD_NAME = "envName";
	public static final String VARIABLE_FIELD_NAME = "variable";
	public static final String HEX_FIELD_NAME = "hex";
	public static final String AS_TREE_FIELD_NAME = "asTree";
	public static final String PARTIALLY_QUALIFIED_NAME_FIELD_NAME = "partiallyQualifiedName";
	public static final String FULL_NAME_FIELD_NAME = "fullName";
	public static final String SUBSCRIPTS_FIELD_NAME = "subscripts";
	public static final String SUBVALUE1_FIELD_NAME = "subvalue1";
	public static final String SUBVALUE2_FIELD_NAME = "subvalue2";
	public static final String VALUE_FIELD_NAME = "value";
	public static final String OPERATOR_FIELD_NAME = "operator";
	public static final String FIRST_OPERAND_FIELD_NAME = "firstOperand";
	public static final String SECOND_OPERAND_FIELD_NAME = "secondOperand";
	public static final String NUMBER_OF_STEPS_FIELD_NAME = "numberOfSteps";
	public static final String WAIT_FIELD_NAME = "wait";
	public static final String FILE_NUMBER_FIELD_NAME = "fileNumber";
	public static final String LINE_NUMBER_FIELD_NAME = "lineNumber";
	public static final String ENABLED_FIELD_NAME = "enabled";
	public static final String PARAGRAPH_NAME_FIELD_NAME = "paragraphName";
	public static final String MONITOR_FIELD_NAME = "monitor";
	public static final String HAS_CONDITION_FIELD_NAME = "hasCondition";
	public static final String FULL_PATH_FIELD_NAME = "fullPath";
	/**
	 * The monitor-prefixed names are separate keys from their unprefixed counterparts, e.g.
	 * "monitorHex" and "hex" name two different fields.
	 */
	public static final String MONITOR_PROGRAM_NAME_FIELD_NAME = "monitorProgramName";
	public static final String MONITOR_CLASS_NAME_FIELD_NAME = "monitorClassName";
	public static final String MONITOR_TYPE_FIELD_NAME = "monitorType";
	public static final String MONITOR_ENV_NAME_FIELD_NAME = "monitorEnvName";
	public static final String MONITOR_ENABLED_FIELD_NAME = "monitorEnabled";
	public static final String MONITOR_HEX_FIELD_NAME = "monitorHex";
	public static final String MONITOR_CONDITION_FIELD_NAME = "monitorCondition";
	public static final String MONITOR_VARIABLE_FIELD_NAME = "monitorVariable";
	public static final String MONITOR_RETURN_CODE_FIELD_NAME = "monitorReturnCode";
	public static final String MONITOR_BYTE_VALUE_FIELD_NAME = "monitorByteValue";
	public static final String MONITOR_STRING_VALUE_FIELD_NAME = "monitorStringValue";
	public static final String TYPE_COND_FIELD_NAME = "typeCond";
	public static final String VALUE_COND_FIELD_NAME = "valueCond";
	public static final String CLASS_NAME_FIELD_NAME = "className";
	/**
	 * The constant name and its value differ: code using CONDITION_FIELD_NAME matches the string
	 * "conditionName", not "condition".
	 */
	public static final String CONDITION_FIELD_NAME = "conditionName";
	public static final String BYTE_VALUE_FIELD_NAME = "byteValue";
	public static final String STRING_VALUE_FIELD_NAME = "stringValue";
	public static final String RETURN_CODE_FIELD_NAME = "returnCode";
	public static final String SERVER_STATUS_FIELD_NAME = "serverStatus";
	public static final String THREAD_STATE_FIELD_NAME = "threadState";
	public static final String POSITION_STACK_FIELD_NAME = "positionStack";
	public static final String TOTAL_MEMORY_FIELD_NAME = "totalMemory";
	public static final String FREE_MEMORY_FIELD_NAME = "freeMemory";
	public static final String DEBUGGABLE_THREADS_FIELD_NAME = "debuggableThreads";
	public static final String STATE_FIELD_NAME = "state";
	/**
	 * Same string "name" as NAME_ATTRIBUTE_NAME; the two are kept apart because one names a field
	 * and the other an attribute.
	 */
	public static final String NAME_FIELD_NAME = "name";
	public static final String TREE_ELEMENTS_FIELD_NAME = "treeElements";
	public static final String CHILDREN_FIELD_NAME = "children";
	
	/**
	 * Further field names in the same flat namespace; no two constants in this interface share a
	 * value except the "name" pair.
	 */
	public static final String MONITORS_FIELD_NAME = "monitors";
	public static final String CHANGED_FIELD_NAME = "changed";
	public static final String TIMESTAMP_FIELD_NAME = "timestamp";
	public static final String SUPPORT_JUMP_COMMAND_FIELD_NAME = "supportJumpCommand";
	public static final String FILE_NAMES_FIELD_NAME = "fileNames";
	public static final String COPY_FILES_FIELD_NAME = "copyFiles";
	public static final String PARAGRAPHS_FIELD_NAME = "paragraphs";
	public static final String STATEMENT_LINES_FIELD_NAME = "statementLines";
	public static final String COMPILER_OPTIONS_FIELD_NAME = "compilerOptions";
	
	/**
	 * File, paragraph and label names used when a message describes source locations.
	 */
	public static final String COPY_FILE_NAME_FIELD_NAME = "copyFileName";
	public static final String FILE_NAME_FIELD_NAME = "fileName";
	public static final String PARAGRAPH_NUMBER_FIELD_NAME = "paragraphNumber";
	public static final String LABEL_NAME_FIELD_NAME = "labelName";
	public static final String DECLARATIVES_FIELD_NAME = "declaratives";
	
	public static final String BREAKPOINTS_FIELD_NAME = "breakpoints";
	
	/**
	 * Limits and offsets paired as max and start values, plus the trace level and log file fields.
	 */
	public static final String MAX_HEX_DUMP_LENGTH_FIELD_NAME = "maxHexDumpLength";
	public static final String START_HEX_DUMP_OFFSET_FIELD_NAME = "startHexDumpOffset";
	public static final String MAX_ARRAY_LENGTH_FIELD_NAME = "maxArrayLength";
	public static final String START_ARRAY_INDEX_FIELD_NAME = "startArrayIndex";
	public static final String MAX_TEXT_LENGTH_FIELD_NAME = "maxTextLength";
	public static final String TRACE_LEVEL_FIELD_NAME = "traceLevel";
	public static final String LOG_FILE_FIELD_NAME = "logFile";
	
}

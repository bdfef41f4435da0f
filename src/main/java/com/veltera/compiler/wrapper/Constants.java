/*
 * Shared names and numeric codes for wrapper results: element names, attribute names, and integer
 * kinds for outline entries. Every field is a compile-time constant, so classes that implement or
 * reference this interface get the values inlined.
 */
package com.veltera.compiler.wrapper;

public interface Constants
{
	/**
	 * Element names, one per part of a result; the names show errors and warnings as a plural
	 * container holding singular entries.
	 */
	public static final String RESULTS_TAG_NAME="Results";
	public static final String ERRORS_TAG_NAME="Errors";
	public static final String ERROR_TAG_NAME="Error";
	public static final String ERROR_MESSAGE_TAG_NAME="ErrorMessage";
	public static final String FILE_NAME_TAG_NAME="FileName";
	public static final String LINE_NUMBER_TAG_NAME="LineNumber";
	public static final String DESCRIPTION_TAG_NAME="Description";
	public static final String WARNINGS_TAG_NAME="Warnings";
	public static final String WARNING_TAG_NAME="Warning";
	public static final String OUTLINE_TAG_NAME="Outline";
	public static final String NODE_TAG_NAME="Node";
	public static final String JAVA_COMPILER_TAG="JavaCompiler";
	public static final String RUNTIME_TAG="Runtime";
	public static final String STANDARD_ERROR_TAG="StandardError";
	public static final String STANDARD_OUTPUT_TAG="StandardOutput";
	
	/**
	 * Attribute names placed on those elements, such as an exit code or a process handle for a
	 * started program.
	 */
	public static final String OPERATION_CANCELED_ATTRIBUTE_NAME="operationCanceled";
	public static final String TEXT_ATTRIBUTE_NAME="text";
	public static final String LINE_NUMBER_ATTRIBUTE_NAME="lineNumber";
	public static final String TYPE_ATTRIBUTE_NAME="type";
	public static final String COPY_FILE_NAME_ATTRIBUTE_NAME="copyFileName";
	public static final String EXIT_CODE_ATTRIBUTE_NAME="exitCode";
	public static final String PROCESS_HANDLE_ATTRIBUTE_NAME="processHandle";
	
	/**
	 * Outline kinds numbered 1 to 18 with no gaps or repeats. Although declared without public,
	 * interface fields are implicitly public static final. Any new kind needs a value none of
	 * these use.
	 */
	static final int OBJECT_PART_TYPE=1;
	static final int FACTORY_PART_TYPE=2;
	static final int METHOD_TYPE=3;
	static final int PARAGRAPH_TYPE=4;
	static final int PROCEDURE_DIVISION_TYPE=5;
	static final int DATA_DIVISION_TYPE=6;
	static final int WORKING_STORAGE_SECTION_TYPE=7;
	static final int LINKAGE_SECTION_TYPE=8;
	static final int SCREEN_SECTION_TYPE=9;
	static final int FILE_SECTION_TYPE=10;
	static final int VARIABLE_TYPE=11;
	static final int _77_VARIABLE_TYPE=12;
	static final int _78_VARIABLE_TYPE=13;
	static final int _88_VARIABLE_TYPE=14;
	static final int GROUP_ITEM_VARIABLE_TYPE=15;
	static final int FILE_DESCRIPTOR_TYPE=16;
	static final int ENTRY_POINT_LIST_TYPE=17;
	static final int ENTRY_POINT_TYPE=18;
}

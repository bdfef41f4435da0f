package com.cymevel.debugger.protocol.wrapper;

import com.cymevel.debugger.protocol.BreakPoint;
import com.cymevel.debugger.protocol.CommandClearBreakPoint;
import com.cymevel.debugger.protocol.CommandClearMonitor;
import com.cymevel.debugger.protocol.CommandConnect;
import com.cymevel.debugger.protocol.CommandContinue;
import com.cymevel.debugger.protocol.CommandDisplay;
import com.cymevel.debugger.protocol.CommandGC;
import com.cymevel.debugger.protocol.CommandGetInfo;
import com.cymevel.debugger.protocol.CommandGetThreads;
import com.cymevel.debugger.protocol.CommandGetVariables;
import com.cymevel.debugger.protocol.CommandJump;
import com.cymevel.debugger.protocol.CommandLet;
import com.cymevel.debugger.protocol.CommandListBreakPoints;
import com.cymevel.debugger.protocol.CommandMemory;
import com.cymevel.debugger.protocol.CommandQuit;
import com.cymevel.debugger.protocol.CommandSetBreakPoint;
import com.cymevel.debugger.protocol.CommandSetMonitor;
import com.cymevel.debugger.protocol.CommandStep;
import com.cymevel.debugger.protocol.CommandStepOutParagraph;
import com.cymevel.debugger.protocol.CommandStepOutProgram;
import com.cymevel.debugger.protocol.CommandStepOver;
import com.cymevel.debugger.protocol.CommandStepTo;
import com.cymevel.debugger.protocol.CommandSuspend;
import com.cymevel.debugger.protocol.CommandTraceOff;
import com.cymevel.debugger.protocol.CommandTraceOn;
import com.cymevel.debugger.protocol.ConditionM;
import com.cymevel.debugger.protocol.CopyFile;
import com.cymevel.debugger.protocol.DebuggableThread;
import com.cymevel.debugger.protocol.LineIdentifier;
import com.cymevel.debugger.protocol.Message;
import com.cymevel.debugger.protocol.Monitor;
import com.cymevel.debugger.protocol.NullOperand;
import com.cymevel.debugger.protocol.NumericConstant;
import com.cymevel.debugger.protocol.NumericOperation;
import com.cymevel.debugger.protocol.NumericOperator;
import com.cymevel.debugger.protocol.Operand;
import com.cymevel.debugger.protocol.ParagraphIdentifier;
import com.cymevel.debugger.protocol.Position;
import com.cymevel.debugger.protocol.Response;
import com.cymevel.debugger.protocol.ResponseClearBreakPoint;
import com.cymevel.debugger.protocol.ResponseClearMonitor;
import com.cymevel.debugger.protocol.ResponseConnect;
import com.cymevel.debugger.protocol.ResponseContinue;
import com.cymevel.debugger.protocol.ResponseDisplay;
import com.cymevel.debugger.protocol.ResponseGC;
import com.cymevel.debugger.protocol.ResponseGetInfo;
import com.cymevel.debugger.protocol.ResponseGetThreads;
import com.cymevel.debugger.protocol.ResponseGetVariables;
import com.cymevel.debugger.protocol.ResponseJump;
import com.cymevel.debugger.protocol.ResponseLet;
import com.cymevel.debugger.protocol.ResponseListBreakPoints;
import com.cymevel.debugger.protocol.ResponseListMonitors;
import com.cymevel.debugger.protocol.ResponseMemory;
import com.cymevel.debugger.protocol.ResponseQuit;
import com.cymevel.debugger.protocol.ResponseSetBreakPoint;
import com.cymevel.debugger.protocol.ResponseSetMonitor;
import com.cymevel.debugger.protocol.ResponseStep;
import com.cymevel.debugger.protocol.ResponseStepOutParagraph;
import com.cymevel.debugger.protocol.ResponseStepOutProgram;
import com.cymevel.debugger.protocol.ResponseStepOver;
import com.cymevel.debugger.protocol.ResponseStepTo;
import com.cymevel.debugger.protocol.ResponseSuspend;
import com.cymevel.debugger.protocol.ResponseThread;
import com.cymevel.debugger.protocol.ResponseTraceOff;
import com.cymevel.debugger.protocol.ResponseTraceOn;
import com.cymevel.debugger.protocol.ServerStatus;
import com.cymevel.debugger.protocol.TreeElementDisplay;
import com.cymevel.debugger.protocol.VariableIdentifier;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.io.StringReader;
import java.io.StringWriter;
import java.net.Socket;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Hashtable;
import java.util.List;
import java.util.ListIterator;
import java.util.Properties;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerConfigurationException;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.w3c.dom.Text;
import org.xml.sax.InputSource;

/**
 * This class is a wrapper for the Debugger Protocol interface.
 * It can connect to a remote debugger, and read / write requests / responses through XML.
 * This is a static class.
 * <br>
 * Possible errors:
 * <br><br>
 * For Connect():
 * <ul>
 *  <li> -1: UnknownHostException
 *  <li> -2: IOException (i.e. Connection refused)
 * </ul>
 * <br>
 * For WriteCommand() and ReadResponse():
 * <ul>
 *  <li> InvalidHandleException.getMessage()
 *  <li> DebuggerWrapperException.getMessage()
 *  <li> printStackTrace
 * </ul>
 * <br>
 * For WriteCommand:
 * When a ProtocolVersionException is raised, the command was written on the connection; however, the
 * version of the protocol of the XML file differs from that supported by the class.
 */
public class DebuggerWrapper implements Constants {

	/**
	 * Private static inner class that holds session information.
	 */
	private static class Session {
		// session information
		String hostName;
		int portNumber;
		// session socket and data streams
		Socket socket;
		DataInputStream dis;
		DataOutputStream dos;

		/**
		 * Initialize the session.
		 * @param hostName the hosname of the remote debugger
		 * @param portNumber the port number of the remote debugger
		 * @param socket the socket for communication
		 * @throws IOException if an I/O error occours building the socket
		 *                     data streams.
		 */
		Session(String hostName, int portNumber, Socket socket) throws IOException {
			this.hostName = hostName;
			this.portNumber = portNumber;
			this.socket = socket;
			// The streams are wrapped once here. Every read and write on this handle goes through
			// these same dis and dos objects.
			this.dis = new DataInputStream(this.socket.getInputStream());
			this.dos = new DataOutputStream(this.socket.getOutputStream());
		}
		/**
		 * Closes all the session's socket, and data streams.
		 * @throws IOException if an I/O error occurs closing
		 *                     any socket, or data stream.
		 */
		void close() throws IOException {
			// Closing the socket also closes the streams taken from it, so the two stream closes
			// that follow act on streams that are already closed. An IOException from any call
			// stops the calls after it.
			socket.close();
			dis.close();
			dos.close();
		}
	}
	
	/**
	 * Reads the required threadName field shared by the commands that address a single thread. A
	 * missing field raises MissingFieldException naming parentType.
	 */
	private static class CommandThreadObj {
		String threadName;

		CommandThreadObj(Element parent, String parentType)
			throws DebuggerWrapperException
		{
			threadName = readValue(
				parent, parentType, "threadName", true, null);
		}
	}


	/**
	 * Program counter: it is the handle number associated
	 * with every session connection.
	 * 0 = No current connection.
	 */
	private static int prog;
	/**
	 * Connection table.
	 */
	private static Hashtable sessionTable;

	// initialize static fields.
	static {
		sessionTable = new Hashtable();
	}
	
	
	
	/**
	 * Connect to a remote debugger with the given network address host name and port number.
	 * @param hostName the <code>String</code> containing the hosname of the remote debugger
	 * @param portNumber the port number of the remote debugger
	 * @return the handle of the new session if no errors are encountered
	 * @return -1 if java.net.UnknownHostException
	 * @return -2 if java.io.IOException
	 */
	public static int Connect(String hostName, int portNumber) {		
		try {
			// UnknownHostException extends IOException, so it has to be caught first; the opposite
			// order does not compile. A failure in the Session constructor lands in the
			// IOException branch before putSession runs, so no handle is used up.
			Socket socket = new Socket(hostName, portNumber);
			putSession(new Session(hostName, portNumber, socket));
			return prog;
		} catch (UnknownHostException e) {
			return -1;
		} catch (IOException e) {
			return -2;
		}
	}

	/**
	 * prog is incremented before it is used, so the first handle is 1 and a handle is never reused
	 * after Disconnect. The values 0, -1 and -2 never name a session. Connect returns prog right
	 * after this call as the new handle.
	 */
	private static void putSession(Session session) {
		// increase the "counter".
		sessionTable.put(new Integer(++prog), session);
	}

	/**
	 * Handles come only from Connect. Any other value, including the -1 and -2 error codes Connect
	 * returns, raises InvalidHandleException.
	 */
	private static Session getSession(int handle)
		throws InvalidHandleException
	{
		Integer key = new Integer(handle);
		if (sessionTable.containsKey(key)) {
			return (Session)sessionTable.get(key);
		}
		else {
			throw new InvalidHandleException(handle);
		}
	}

	private static void removeSession(int handle)
		throws InvalidHandleException
	{
		Integer key = new Integer(handle);
		if (sessionTable.containsKey(key)) {
			sessionTable.remove(key);
		}
		else {
			throw new InvalidHandleException(handle);
		}
	}

	/**
	 * Get the hostname of the session.
	 * @param handle the id of the session.
	 * @return the hostname
	 * @return null if an error occurs
	 */
	public static String GetHostName(int handle) {
		try {
			return getSession(handle).hostName;
		}
		catch(InvalidHandleException e) {
			return null;
		}
	}

	/**
	 * Get the portnumber of the session.
	 * @param handle the id of the session.
	 * @return the portnumber
	 * @return -1 if an error occurs
	 */
	public static int GetPortNumber(int handle) {
		try {
			return getSession(handle).portNumber;
		}
		catch(InvalidHandleException e) {
			return -1;
		}
	}
	/**
	 * Disconnect from the remote debugger with the given handle.
	 * @param handle the handle to the given connection.
	 * @return 0 if no errors are encountered
	 * @return -1 if an invalid handle was passed to this function
	 */
	public static int Disconnect(int handle) {
		try {
			Session session = getSession(handle);
			try {
				// removeSession runs only after close succeeds. If close throws, the handle stays
				// in the table and 0 is still returned.
				session.close();
				removeSession(handle);
			} catch (IOException e) {
			}
			return 0;
		}
		catch(InvalidHandleException e) {
			return -1;
		}
	}

	/**
	 * Read a Response from the connection.
	 * @param handle the connection that wants to send the response.
	 * @return the xml string representing the response if no errors
	 * @return an error message if an error
	 */
	public static String ReadResponse(int handle) {		
		// Every outcome is a string: the response XML, an exception message, or a stack trace.
		// Callers can tell them apart only by their content.
		Session session = null;
		try {
			session = getSession(handle);
		}
		catch(InvalidHandleException e) {
			return e.getMessage();
		}		
		
		try {
			return writeResponseToXml(
				Message.readMessage(session.dis));
		}
		catch (DebuggerWrapperException e) {
			return e.getMessage();
		} catch (IOException e) {
			// After an I/O failure the connection is closed and its handle removed, so later calls
			// with this handle return the InvalidHandleException message. Errors from closing or
			// removing are dropped so that the original trace is what gets returned.
			try {
				session.close();
				removeSession(handle);
			} catch (IOException ioEx) {
			} catch (InvalidHandleException ihex) {
			}
			return printStackTrace(e);
		} catch (Exception e) {
			// This also covers runtime failures while building the XML. Examples are a response
			// whose class does not match its id, or a parser or transformer error wrapped by
			// writeResponseToXml.
			return printStackTrace(e);
		}
	}

	/**
	 * Writes a Command on the connection.
	 * @param commandString the xml string that represents the Command
	 * @param handle the handle number of the connection used to talk
	 *			   with the remote debugger
	 * @return null if the operation has been successful
	 * @return a String containing the error message
	 */
	public static String WriteCommand(String commandString, int handle) {
		Message command;
		Session session = null;
		String Return = null;
		try {
			session = getSession(handle);
			command = null;
		}
		catch(InvalidHandleException e) {
			return e.getMessage();
		}
		
		// The command is parsed before anything is written, so a rejected command leaves the
		// stream untouched. Only a ProtocolVersionException still reaches the write below.
		try {
			command = readCommandFromXml(commandString);
		}
		catch (ProtocolVersionException e) {
			// The command built despite the version mismatch is kept and sent. The exception
			// message becomes the return value in place of null.
			command = e.getProtocolMessage();
			Return = e.getMessage();
		}
		catch (DebuggerWrapperException e) {
			return e.getMessage();
		}
		catch (Exception e) {
			return printStackTrace(e);
		}

		try {
			command.writeMessage(session.dos);
			return Return;
		}
		catch (IOException e) {
			// Same clean-up as ReadResponse: after a failed write the handle is no longer valid.
			try {
				session.close();
				removeSession(handle);
			} catch (IOException ioEx) {
			} catch (InvalidHandleException ihex) {
			}
			return printStackTrace(e);
		}
	}


	/**
	 * Reads a CommandStep field.
	 * @param parent the parent Element
	 * @return the xml object.
	 */
	private static CommandStep readCommandStep(Element parent)
		throws DebuggerWrapperException
	{
		CommandThreadObj commandThread = new CommandThreadObj(parent, "CommandStep");
		// numberOfSteps is optional and defaults to 1.
		int numberOfSteps = readValue(
			parent, "CommandStep", "numberOfSteps", false, 1);
		return new CommandStep(commandThread.threadName, numberOfSteps);
	}

	/**
	 * Reads a CommandStepOver field.
	 * @param parent the parent Element
	 * @return the xml object.
	 */
	private static CommandStepOver readCommandStepOver(Element parent)
		throws DebuggerWrapperException
	{
		CommandThreadObj commandThread = new CommandThreadObj(parent, "CommandStepOver");
		return new CommandStepOver(commandThread.threadName);
	}
	/**
	 * Reads a CommandStepOutParagraph field.
	 * @param parent the parent Element
	 * @return the xml object.
	 */
	private static CommandStepOutParagraph readCommandStepOutParagraph(Element parent)
		throws DebuggerWrapperException
	{
		CommandThreadObj commandThread = new CommandThreadObj(parent, "CommandStepOutParagraph");
		return new CommandStepOutParagraph(commandThread.threadName);
	}

	/**
	 * Reads a CommandContinue field.
	 * @param parent the parent Element
	 * @return the xml object.
	 */
	private static CommandContinue readCommandContinue(Element parent)
		throws DebuggerWrapperException
	{
		CommandThreadObj commandThread = new CommandThreadObj(parent, "CommandContinue");
		return new CommandContinue(commandThread.threadName);
	}

	/**
	 * Reads a CommandGetVariables field.
	 * @param parent the parent Element
	 * @return the xml object.
	 */
	private static CommandGetVariables readCommandGetVariables(Element parent)
		throws DebuggerWrapperException
	{
		CommandThreadObj commandThread = new CommandThreadObj(parent, "CommandGetVariables");
		String programName = readValue(
			parent, "CommandGetVariables", "programName", true, null);
		// Type 0 asks for one variable, read from the "variable" field. Any other type is passed
		// on unchecked, and no variable is read for it.
		int type = readValue(
			parent, "CommandGetVariables", "type", true, 0);
		VariableIdentifier variable = null;
		if (type == 0) {
			variable = readVariableIdentifier(
				parent, "CommandGetVariables", "variable", true);
		}
		// The paging fields are optional. Hex dumps default to length 256 starting at 1, arrays to
		// 25 elements starting at 1, and text to length 512.
		int maxHexDumpLength = readValue(
			parent, "CommandGetVariables", "maxHexDumpLength", false, 256);
		int startHexDumpOffset = readValue(
			parent, "CommandGetVariables", "startHexDumpOffset", false, 1);
		int maxArrayLength = readValue(
			parent, "CommandGetVariables", "maxArrayLength", false, 25);
		int startArrayIndex = readValue(
			parent, "CommandGetVariables", "startArrayIndex", false, 1);
		int maxTextLength = readValue(
			parent, "CommandGetVariables", "maxTextLength", false, 512);

		if (type == 0) {
			return new CommandGetVariables(
				commandThread.threadName, programName, variable,
				maxHexDumpLength, startHexDumpOffset, maxArrayLength,
				startArrayIndex, maxTextLength);
		}
		else {
			return new CommandGetVariables(
				commandThread.threadName, programName, type,
				maxHexDumpLength, startHexDumpOffset, maxArrayLength,
				startArrayIndex, maxTextLength);
		}
	}

	/**
	 * Reads a CommandSuspend field.
	 * @param parent the parent Element
	 * @return the xml object.
	 */
	private static CommandSuspend readCommandSuspend(Element parent)
		throws DebuggerWrapperException
	{
		CommandThreadObj commandThread = new CommandThreadObj(parent, "CommandSuspend");
		return new CommandSuspend(commandThread.threadName);
	}

	/**
	 * Reads a CommandLet field.
	 * @param parent the parent Element
	 * @return the xml object.
	 */
	private static CommandLet readCommandLet(Element parent)
		throws DebuggerWrapperException
	{
		CommandThreadObj commandThread = new CommandThreadObj(parent, "CommandLet");
		String programName = readValue(
			parent, "CommandLet", "programName", true, null);
		int type = readValue(parent, "CommandLet", "type", true, 0);
		VariableIdentifier variable = null;
		String envName = null;
		// The value is read before type is checked, so when the value field is missing,
		// MissingFieldException wins over an unknown type. hex selects whether byteValue or
		// stringValue is read; the other stays null.
		boolean hex = readValue(
			parent, "CommandLet", "hex", false, false);
		byte[] byteValue = null;
		String stringValue = null;
		if (hex) {
			byteValue = readHexValue(parent, "CommandLet", "byteValue", true);
		}
		else {
			stringValue = readValue(
				parent, "CommandLet", "stringValue", true, null);
		}

		// Type 0 addresses a variable and type 1 an environment name. Anything else is rejected
		// after the value has been read.
		switch (type) {
			case 0:
				variable = readVariableIdentifier(
					parent, "CommandLet", "variable", true);
				return new CommandLet(
					commandThread.threadName, programName, variable,
					hex, stringValue, byteValue);
			case 1:
				envName = readValue(
					parent, "CommandLet", "envName", true, null);
				return new CommandLet(
					commandThread.threadName, programName, envName,
					hex, stringValue, byteValue);
		}
		throw new UnknownFieldValueException(
			"type", "CommandLet", Integer.toString(type));
	}
	
	/**
	 * Reads a CommandQuit field.
	 * @param parent the parent Element
	 * @return the xml object.
	 */
	private static CommandQuit readCommandQuit(Element parent)
		throws DebuggerWrapperException
	{
		CommandThreadObj commandThread = new CommandThreadObj(parent, "CommandQuit");
		String programName = readValue(
			parent, "CommandQuit", "programName", true, null);
		return new CommandQuit(commandThread.threadName, programName);
	}
	

	/**
	 * Reads a CommandStepTo field.
	 * @param parent the parent Element
	 * @return the xml object.
	 */
	private static CommandStepTo readCommandStepTo(Element parent)
		throws DebuggerWrapperException
	{
		CommandThreadObj commandThread = new CommandThreadObj(parent, "CommandStepTo");
		String programName = readValue(
			parent, "CommandStepTo", "programName", true, null);
		int fileNumber = readValue(
			parent, "CommandStepTo", "fileNumber", true, 0);
		int lineNumber = readValue(
			parent, "CommandStepTo", "lineNumber", true, 0);
		return new CommandStepTo(
			commandThread.threadName, programName, fileNumber, lineNumber);
	}

	/**
	 * Reads a CommandJump field.
	 * @param parent the parent Element
	 * @return the xml object.
	 */
	private static CommandJump readCommandJump(Element parent)
		throws DebuggerWrapperException
	{
		CommandThreadObj commandThread = new CommandThreadObj(parent, "CommandJump");
		String programName = readValue(
			parent, "CommandJump", "programName", true, null);
		int type = readValue(parent, "CommandJump", "type", true, 0);
		int fileNumber = 0;
		int lineNumber = 0;
		String paragraphName = null;

		switch (type) {
			case 0:
				fileNumber = readValue(
					parent, "CommandJump", "fileNumber", true, 0);
				lineNumber = readValue(
					parent, "CommandJump", "lineNumber", true, 0);
				return new CommandJump(
					commandThread.threadName, programName, fileNumber, lineNumber);
			case 1:
				paragraphName = readValue(
					parent, "CommandJump", "paragraphName", true, null);
				return new CommandJump(
					commandThread.threadName, programName, paragraphName);
		}
		throw new UnknownFieldValueException(
			"type", "CommandJump", Integer.toString(type));
	}

	/**
	 * Reads a CommandSetMonitor field.
	 * @param parent the parent Element
	 * @return the xml object.
	 */
	private static CommandSetMonitor readCommandSetMonitor(Element parent)
		throws DebuggerWrapperException
	{
		CommandThreadObj commandThread = new CommandThreadObj(parent, "CommandSetMonitor");
		String programName = readValue(
			parent, "CommandSetMonitor", "programName", true, null);
		String className = readValue(
			parent, "CommandSetMonitor", "className", false, "");
		int type = readValue(parent, "CommandSetMonitor", "type", true, 0);
		VariableIdentifier variable = null;
		String envName = null;
		boolean hex = readValue(
			parent, "CommandSetMonitor", "hex", false, false);
		boolean enabled = readValue(
			parent, "CommandSetMonitor", "enabled", false, true);
		// conditionName is required for every type, even type 2, which does not pass it on.
		// breakpointCondition is false here, so typeCond 0 and 1 are allowed.
		ConditionM condition = readCondition(
			parent, "CommandSetMonitor", "conditionName", true, false);

		switch (type) {
			case 0:
				variable = readVariableIdentifier(
					parent, "CommandSetMonitor", "variable", true);
				return new CommandSetMonitor(
					commandThread.threadName, programName, className, variable,
					condition.getTypeCond(), condition.getValueCond(), hex, enabled);
			case 1:
				envName = readValue(
					parent, "CommandSetMonitor", "envName", true, null);
				return new CommandSetMonitor(
					commandThread.threadName, programName, className, envName,
					condition.getTypeCond(), condition.getValueCond(), hex, enabled);
			// Type 2 takes only program and class. The hex, enabled and condition values read
			// above are not passed.
			case 2:
				return new CommandSetMonitor(
					commandThread.threadName, programName, className);
		}
		throw new UnknownFieldValueException(
			"type", "CommandSetMonitor", Integer.toString(type));
	}

	/**
	 * Reads a CommandClearMonitor field.
	 * @param parent the parent Element
	 * @return the xml object.
	 */
	private static CommandClearMonitor readCommandClearMonitor(Element parent)
		throws DebuggerWrapperException
	{
		CommandThreadObj commandThread = new CommandThreadObj(parent, "CommandClearMonitor");
		String programName = readValue(
			parent, "CommandClearMonitor", "programName", true, null);
		String className = readValue(
			parent, "CommandClearMonitor", "className", false, "");
		int type = readValue(parent, "CommandClearMonitor", "type", true, 0);
		VariableIdentifier variable = null;
		String envName = null;

		// Clear types are 3, 4 and 5, not the 0, 1 and 2 used by CommandSetMonitor.
		// writeResponseClearMonitor uses the same 3 and 4.
		switch (type) {
			case 3:
				variable = readVariableIdentifier(
					parent, "CommandClearMonitor", "variable", true);
				return new CommandClearMonitor(
					commandThread.threadName, programName, className, variable);
			case 4:
				envName = readValue(
					parent, "CommandClearMonitor", "envName", true, null);
				return new CommandClearMonitor(
					commandThread.threadName, programName, className, envName);
			case 5:
				return new CommandClearMonitor(
					commandThread.threadName, programName, className);
		}
		throw new UnknownFieldValueException(
			"type", "CommandClearMonitor", Integer.toString(type));
	}

	/**
	 * Reads a CommandSetBreakPoint field.
	 * @param parent the parent Element
	 * @return the xml object.
	 */
	private static CommandSetBreakPoint readCommandSetBreakPoint(Element parent)
		throws DebuggerWrapperException
	{
		// This command has no thread at top level. threadName is read only below, and only when
		// hasCondition is true.
		String programName = readValue(
			parent, "CommandSetBreakPoint", "programName", true, null);
		int type = readValue(
			parent, "CommandSetBreakPoint", "type", true, 0);
		int fileNumber = 0;
		int lineNumber = 0;
		String paragraphName = null;
		CommandSetBreakPoint Return;
		String fullPath = readValue(
			parent, "CommandSetBreakPoint", "fullPath", false, "");
		boolean enabled = readValue(
			parent, "CommandSetBreakPoint", "enabled", false, true);

		// Type 0 sets by file and line, 1 by paragraph name, and 2 by program only. The type is
		// checked before hasCondition is read, so an unknown type fails first.
		switch (type) {
			case 0:
				fileNumber = readValue(
					parent, "CommandSetBreakPoint", "fileNumber", true, 0);
				lineNumber = readValue(
					parent, "CommandSetBreakPoint", "lineNumber", true, 0);
				Return = new CommandSetBreakPoint(
					programName, fileNumber, lineNumber,
					fullPath, enabled);
				break;
			case 1:
				paragraphName = readValue(
					parent, "CommandSetBreakPoint", "paragraphName", true, null);
				Return = new CommandSetBreakPoint(
					programName, paragraphName, fullPath, enabled);
				break;
			case 2:
				Return = new CommandSetBreakPoint(
					programName, fullPath, enabled);
				break;
			default:
				throw new UnknownFieldValueException(
					"type", "CommandSetBreakPoint", Integer.toString(type));
		}

		boolean hasCondition = readValue(
			parent, "CommandSetBreakPoint", "hasCondition", false, false);
		if (hasCondition) {
			String threadName = readValue(
				parent, "CommandSetBreakPoint", "threadName", true, null);
			// monitorProgramName defaults to the breakpoint's own programName.
			String monitorProgramName = readValue(
				parent, "CommandSetBreakPoint", "monitorProgramName", false, programName);
			String monitorClassName = readValue(
				parent, "CommandSetBreakPoint", "monitorClassName", false, "");
			int monitorType = readValue(
				parent, "CommandSetBreakPoint", "monitorType", true, 0);
			VariableIdentifier monitorVariable = null;
			String monitorEnvName = null;
			boolean monitorEnabled = readValue(
				parent, "CommandSetBreakPoint", "monitorEnabled", false, true);
			boolean monitorHex = readValue(
				parent, "CommandSetBreakPoint", "monitorHex", false, false);
			// breakpointCondition is true, so typeCond 0 and 1 are rejected, and a valueCond is
			// always required.
			ConditionM monitorCondition = readCondition(
				parent, "CommandSetBreakPoint", "monitorCondition", true, true);

			// Only variable (0) and environment name (1) monitors can be attached to a breakpoint.
			// Type 2, which CommandSetMonitor allows, is rejected here.
			switch(monitorType) {
				case 0:
					monitorVariable = readVariableIdentifier(
						parent, "CommandSetBreakPoint", "monitorVariable", true);
					Return.setCommandSetMonitor(new CommandSetMonitor(
						threadName, monitorProgramName, monitorClassName, monitorVariable,
						monitorCondition.getTypeCond(), monitorCondition.getValueCond(),
						monitorHex, monitorEnabled));
					break;
				case 1:
					monitorEnvName = readValue(
						parent, "CommandSetBreakPoint", "monitorEnvName", true, null);
					Return.setCommandSetMonitor(new CommandSetMonitor(
						threadName, monitorProgramName, monitorClassName, monitorEnvName,
						monitorCondition.getTypeCond(), monitorCondition.getValueCond(),
						monitorHex, monitorEnabled));
					break;
				default:
					throw new UnknownFieldValueException(
						"monitorType", "CommandSetBreakPoint", Integer.toString(monitorType));
			}
		}
		return Return;
	}

	/**
	 * Reads a CommandClearBreakPoint field.
	 * @param parent the parent Element
	 * @return the xml object.
	 */
	private static CommandClearBreakPoint readCommandClearBreakPoint(Element parent)
		throws DebuggerWrapperException
	{
		String programName = readValue(
			parent, "CommandClearBreakPoint", "programName", true, null);
		int type = readValue(
			parent, "CommandClearBreakPoint", "type", true, 0);
		int fileNumber = 0;
		int lineNumber = 0;
		String paragraphName = null;

		// The same three selectors as CommandSetBreakPoint: file and line, paragraph name, or the
		// whole program.
		switch (type) {
			case 0:
				fileNumber = readValue(
					parent, "CommandClearBreakPoint", "fileNumber", true, 0);
				lineNumber = readValue(
					parent, "CommandClearBreakPoint", "lineNumber", true, 0);
				return new CommandClearBreakPoint(programName, fileNumber, lineNumber);
			case 1:
				paragraphName = readValue(
					parent, "CommandClearBreakPoint", "paragraphName", true, null);
				return new CommandClearBreakPoint(programName, paragraphName);
			case 2:
				return new CommandClearBreakPoint(programName);
		}
		throw new UnknownFieldValueException(
			"type", "CommandClearBreakPoint", Integer.toString(type));
	}

	/**
	 * Reads a CommandStepOutProgram field.
	 * @param parent the parent Element
	 * @return the xml object.
	 */
	private static CommandStepOutProgram readCommandStepOutProgram(Element parent)
		throws DebuggerWrapperException
	{
		CommandThreadObj commandThread = new CommandThreadObj(parent, "CommandStepOutProgram");
		return new CommandStepOutProgram(commandThread.threadName);
	}

	/**
	 * Reads a CommandConnect field.
	 * @param parent the parent Element
	 * @return the xml object.
	 */
	private static CommandConnect readCommandConnect(Element parent)
		throws DebuggerWrapperException
	{
		return new CommandConnect();
	}

	/**
	 * Reads a CommandGC field.
	 * @param parent the parent Element
	 * @return the xml object.
	 */
	private static CommandGC readCommandGC(Element parent)
		throws DebuggerWrapperException
	{
		return new CommandGC();
	}

	/**
	 * Reads a CommandMemory field.
	 * @param parent the parent Element
	 * @return the xml object.
	 */
	private static CommandMemory readCommandMemory(Element parent)
		throws DebuggerWrapperException
	{
		return new CommandMemory();
	}

	/**
	 * Reads a CommandTraceOn field.
	 * @param parent the parent Element
	 * @return the xml object.
	 */
	private static CommandTraceOn readCommandTraceOn(Element parent)
		throws DebuggerWrapperException
	{
		int traceLevel = readValue(
			parent, "CommandTraceOn", "traceLevel", true, 0);
		// logFile is optional and stays null when absent. writeResponseTraceOn likewise writes it
		// only when it is set.
		String logFile = readValue(
			parent, "CommandTraceOn", "logFile", false, null);
		return new CommandTraceOn(traceLevel, logFile);
	}

	/**
	 * Reads a CommandTraceOff field.
	 * @param parent the parent Element
	 * @return the xml object.
	 */
	private static CommandTraceOff readCommandTraceOff(Element parent)
		throws DebuggerWrapperException
	{
		return new CommandTraceOff();
	}

	/**
	 * Reads a CommandListBreakPoints field.
	 * @param parent the parent Element
	 * @return the xml object.
	 */
	private static CommandListBreakPoints readCommandListBreakPoints(Element parent)
		throws DebuggerWrapperException
	{
		return new CommandListBreakPoints();
	}

	/**
	 * Reads a CommandGetThreads field.
	 * @param parent the parent Element
	 * @return the xml object.
	 */
	private static CommandGetThreads readCommandGetThreads(Element parent)
		throws DebuggerWrapperException
	{
		// wait is required, so the false default is never used.
		boolean wait = readValue(
			parent, "CommandGetThreads", "wait", true, false);
		return new CommandGetThreads(wait);
	}

	/**
	 * Reads a CommandGetInfo field.
	 * @param parent the parent Element
	 * @return the xml object.
	 */
	private static CommandGetInfo readCommandGetInfo(Element parent)
		throws DebuggerWrapperException
	{
		CommandThreadObj commandThread = new CommandThreadObj(parent, "CommandGetInfo");
		String programName = readValue(
			parent, "CommandGetInfo", "programName", true, null);
		return new CommandGetInfo(commandThread.threadName, programName);
	}

	/**
	 * Reads a CommandDisplay field.
	 * @param parent the parent Element
	 * @return the xml object.
	 */
	private static CommandDisplay readCommandDisplay(Element parent)
		throws DebuggerWrapperException
	{
		CommandThreadObj commandThread = new CommandThreadObj(parent, "CommandDisplay");
		String programName = readValue(
			parent, "CommandDisplay", "programName", true, null);
		int type = readValue(parent, "CommandDisplay", "type", true, 0);
		VariableIdentifier variable = null;
		String envName = null;
		boolean hex = readValue(
			parent, "CommandDisplay", "hex", false, false);
		boolean asTree = readValue(
			parent, "CommandDisplay", "asTree", false, false);

		// asTree is used only for variables. The envName form takes no tree flag.
		switch (type) {
			case 0:
				variable = readVariableIdentifier(
					parent, "CommandDisplay", "variable", true);
				return new CommandDisplay(
					commandThread.threadName, programName, variable, hex, asTree);
			case 1:
				envName = readValue(
					parent, "CommandDisplay", "envName", true, null);
				return new CommandDisplay(
					commandThread.threadName, programName, envName, hex);
		}
		throw new UnknownFieldValueException(
			"type", "CommandDisplay", Integer.toString(type));
	}
	
	
	/**
	 * Read a ConditionM field.
	 * @param parent The parent element.
	 * @param parentType The type of the parent element.
	 * @param name The name of the ConditionM field.
	 * @param required The required field.
	 * @param breakpointCondition True if it is a BreakPoint condition.
	 * @return The ConditionM field
	 * @return null if the field is missing and not required.
	 */
	private static ConditionM readCondition(
		Element parent, String parentType, String name, boolean required,
		boolean breakpointCondition)
		throws DebuggerWrapperException
	{
		Element conditionElement = findFieldByName(
			parent, parentType, name, "CompositeField", required);
		
		// With required true this never returns null. The callers rely on that when they call
		// getTypeCond on the result.
		if (conditionElement == null) {
			return null;
		}

		int typeCond = readValue(
			conditionElement, "ConditionM", "typeCond", true, 0);
		String valueCond = null;
		
		// Codes 0 and 1 carry no value, codes 2 to 7 require valueCond, and any other code is
		// rejected. writeCondition writes valueCond for the same codes 2 to 7.
		switch (typeCond) {
			case 0:
			case 1:
				// these conditions carry no value and are not allowed on breakpoints.
				if (breakpointCondition) {
					throw new UnknownFieldValueException(
						"typeCond", "ConditionM", Integer.toString(typeCond));
				}
				break;
			case 2:
			case 3:
			case 4:
			case 5:
			case 6:
			case 7:
				valueCond = readValue(
					conditionElement, "ConditionM", "valueCond", true, null);
				break;
			default:
				throw new UnknownFieldValueException(
					"typeCond", "ConditionM", Integer.toString(typeCond));
		}

		return new ConditionM(typeCond, valueCond);
	}

	/**
	 * Read a VariableIdentifier field.
	 * @param parent The parent element.
	 * @param parentType The type of the parent element.
	 * @param name The name of the VariableIdentifier field.
	 * @param required The required field.
	 * @return The VariableIdentifier field.
	 * @return null if the field is missing and not required.
	 */
	private static VariableIdentifier readVariableIdentifier(
		Element parent, String parentType, String name, boolean required)
		throws DebuggerWrapperException
	{
		Element variableElement = findFieldByName(
			parent, parentType, name, "CompositeField", required);
		if (variableElement == null) {
			return null;
		}

		return readVariableIdentifier(variableElement);
	}

	private static VariableIdentifier readVariableIdentifier(Element variableElement)
		throws DebuggerWrapperException
	{
		String partiallyQualifiedName = readValue(
			variableElement, "VariableIdentifier", "partiallyQualifiedName", true, null);
		// fullName defaults to an empty string and subscripts to an empty list. subvalue1 and
		// subvalue2 are null when absent.
		String fullName = readValue(
			variableElement, "VariableIdentifier", "fullName", false, "");
		List subscripts = readSubscripts(
			variableElement, "VariableIdentifier", "subscripts", false);
		Operand subvalue1 = readOperand(
			variableElement, "VariableIdentifier", "subvalue1", false);
		Operand subvalue2 = readOperand(
			variableElement, "VariableIdentifier", "subvalue2", false);
		
		return new VariableIdentifier(
			partiallyQualifiedName, fullName, subscripts, subvalue1, subvalue2);
	}

	/**
	 * Read a FieldList of Operands.
	 */
	private static List readSubscripts(
		Element parent, String parentType, String name, boolean required)
		throws DebuggerWrapperException
	{
		Element subscriptsElement = findFieldByName(
			parent, parentType, name, "FieldList", required);
		if (subscriptsElement == null) {
			// A missing list yields the shared immutable Collections.EMPTY_LIST, while a present
			// but empty FieldList yields a new empty ArrayList. Callers must not add to the
			// result.
			return Collections.EMPTY_LIST;
		}

		// every child element of the FieldList is an Operand, named or not.
		NodeList children = subscriptsElement.getChildNodes();
		List Return = new ArrayList();
		for(int i = 0;i < children.getLength(); i++) {
			Node node = children.item(i);
			// Every child element is read as an Operand, whatever its tag or name attribute.
			// Whitespace text nodes between elements fail the instanceof test and are skipped. The
			// list keeps document order, which is the order of the subscripts.
			if (node instanceof Element) {
				Element subscriptElement = (Element)node;
				Return.add(readOperand(subscriptElement));
			}
		}
		return Return;
	}

	private static Operand readOperand(
		Element parent, String parentType, String name, boolean required)
		throws DebuggerWrapperException
	{
		Element operandElement = findFieldByName(
			parent, parentType, name, "CompositeField", required);
		if (operandElement == null) {
			return null;
		}

		return readOperand(operandElement);
	}

	private static NullOperand readNullOperand(Element operandElement)
		throws DebuggerWrapperException
	{
		return new NullOperand();
	}

	private static NumericConstant readNumericConstant(Element operandElement)
		throws DebuggerWrapperException
	{
		String value = readValue(
			operandElement, "NumericConstant", "value", true, null);
		
		return new NumericConstant(value);
	}

	private static NumericOperation readNumericOperation(Element operandElement)
		throws DebuggerWrapperException
	{
		// All three parts are required. They are found by name, so their order in the XML does not
		// matter, though writeNumericOperation emits firstOperand, operator, secondOperand.
		NumericOperator operator = readNumericOperator(
			operandElement, "NumericOperation", "operator", true);
		Operand firstOperand = readOperand(
			operandElement, "NumericOperation", "firstOperand", true);
		Operand secondOperand = readOperand(
			operandElement, "NumericOperation", "secondOperand", true);
			
		return new NumericOperation(firstOperand, operator, secondOperand);
	}
	
	/**
	 * Read a NumericOperator field.
	 * @param parent The parent element.
	 * @param parentType The type of the parent element.
	 * @param name The name of the element.
	 * @param required The required field.
	 * @return The Numeric Operator field.
	 * @return null if the field is missing and not required.
	 */
	private static NumericOperator readNumericOperator(
		Element parent, String parentType, String name, boolean required)
		throws DebuggerWrapperException
	{
		Element operatorElement = findFieldByName(
			parent, parentType, name, "CompositeField", required);
		if (operatorElement == null) {
			return null;
		}

		int type = readValue(
			operatorElement, "NumericOperator", "type", true, 0);
		String operation = null;

		// Operator codes: 0 is "+", 1 is "-", 2 is "/" and 3 is "*". Any other code is rejected.
		// writeNumericOperator writes getType() of the operator back into the same type field.
		switch (type) {
			case 0:
				operation = "+";
				break;
			case 1:
				operation = "-";
				break;
			case 2:
				operation = "/";
				break;
			case 3:
				operation = "*";
				break;
			default:
				throw new UnknownFieldValueException(
					"type", "NumericOperator", Integer.toString(type));
		}

		return new NumericOperator(operation);
	}

	/**
	 * Read a Operand field.
	 */
	private static Operand readOperand(Element operandElement)
		throws DebuggerWrapperException
	{
		int type = readValue(
			operandElement, "Operand", "type", true, 0);
		// Operands nest. A NumericOperation holds two Operands, and a VariableIdentifier holds
		// subscript and subvalue Operands, so this recursion goes as deep as the XML does.
		switch (type) {
			case 0:
				return readNullOperand(operandElement);
			case 1:
				// A variable operand is not nested. Its VariableIdentifier fields sit in the same
				// CompositeField as the type field, exactly as writeOperand writes them.
				return readVariableIdentifier(operandElement);
			case 2:
				return readNumericConstant(operandElement);
			case 3:
				return readNumericOperation(operandElement);
		}
		throw new UnknownFieldValueException(
			"type", "Operand", Integer.toString(type));
	}


	/**
	 * Read an Field element.
	 */
	private static String readValue(
		Element parent, String parentType, String name, boolean required, String Default)
		throws DebuggerWrapperException
	{
		Element element = findFieldByName(
			parent, parentType, name, "Field", required);
		if (element != null) {
			// getTextContent joins the text of every descendant and does not trim it, so spaces
			// inside the Field are part of the value. An empty Field gives an empty string, not
			// Default. Default is returned only when no Field with that name exists.
			return element.getTextContent();
		}
		return Default;
	}

	private static byte[] readHexValue(
		Element parent, String parentType, String name, boolean required)
		throws DebuggerWrapperException
	{
		Element element = findFieldByName(
			parent, parentType, name, "Field", required);
		if (element == null) {			
			return null;
		}
		String text = element.getTextContent();
		try {
			return parseBytes(text);
		}
		catch(NumberFormatException ex) {
			// Any text that parseBytes cannot read is reported with the field name, the parent
			// type and the raw text.
			throw new InvalidFieldValueException(name, parentType, text);
		}
	}

	/**
	 * Create a byte array from the hex string passed.
	 * @param hex The hex string.
	 * @return The byte array representing the hex string.
	 * @throws NumberFormatException If an error occurred parsing the hex string.
	 */
	private static byte[] parseBytes(String hex)
		throws NumberFormatException
	{
		// A string of odd length is padded on the left, so "ABC" becomes "0ABC" and yields the two
		// bytes 0x0A and 0xBC. An empty string yields an empty array. Each pair is parsed as base
		// 16, in either letter case, and narrowed to a byte, so "FF" (255) is stored as -1.
		if (hex.length() % 2 == 1) {
			hex = '0' + hex;
		}

		byte[] Return = new byte[hex.length() / 2];
		for(int i = 0, j = 0;i < hex.length(); i += 2, j++) {
			Return[j] = (byte)Integer.parseInt(hex.substring(i, i + 2), 16);
		}
		return Return;
	}

	/**
	 * Get the hex string representing the byte array passed.
	 * @param bytes The byte array.
	 * @return The hex string representing the byte array.
	 */
	private static String getHexString(byte[] bytes) {
		StringBuffer Return = new StringBuffer();
		for(int i = 0;i < bytes.length; i++) {
			// Masking with 0xFF stops sign extension: without it the byte -1 would give
			// "ffffffff", with it "ff", which is upper-cased to "FF". A value below 16, such as
			// 0x0A, gives the single digit "A" and is padded to "0A" below. The result is always
			// two characters per byte, which is what parseBytes reads back.
			String hex = Integer.toHexString(bytes[i] & 0xFF).toUpperCase();
			if (hex.length() < 2) {
				hex = "0" + hex;
			}
			Return.append(hex);
		}

		return Return.toString();
	}

	private static int readValue(
		Element parent, String parentType, String name, boolean required, int Default)
		throws DebuggerWrapperException
	{
		Element element = findFieldByName(
			parent, parentType, name, "Field", required);

		if (element != null) {
			String text = element.getTextContent();
			try {
				// Integer.parseInt accepts an optional sign but no surrounding spaces, so " 5" is
				// reported as InvalidFieldValueException carrying the raw text.
				return Integer.parseInt(text);
			}
			catch (NumberFormatException ex) {
				throw new InvalidFieldValueException(name, parentType, text);
			}
		}
		return Default;
	}

	private static boolean readValue(
		Element parent, String parentType, String name, boolean required, boolean Default)
		throws DebuggerWrapperException
	{
		Element element = findFieldByName(
			parent, parentType, name, "Field", required);

		if (element != null) {
			String text = element.getTextContent();
			// Only the exact lower-case words are accepted. "TRUE", "1" or an empty Field raise
			// InvalidFieldValueException rather than falling back to Default.
			if (text.equals("true")) {
				return true;
			}
			else if (text.equals("false")) {
				return false;
			}
			else {				
	        	throw new InvalidFieldValueException(name, parentType, text);
			}
		}
		return Default;
	}

	/**
	 * Find a field element inside the parent element.
	 * @param parent The parent element.
	 * @param parentType The parent element type.
	 * @param fieldName The name of the field to search.
	 * @param tagName The tag name of the field, i.e.
	 *                "Field" or "CompositeField".
	 * @param required True if the element is required.
	 * @return null if all the elements inside the parent
	 *		    are searched, and the name matches nothing, and the
	 *			the required parameter is false.
	 * @return The Element searched if it exists.
	 * @throws DebuggerWrapperException If the required field isn't
	 *									found, or the field has an
	 *									unexpected tag name.
	 */
	private static Element findFieldByName(
		Element parent, String parentType, String fieldName, String tagName, boolean required)
		throws DebuggerWrapperException
	{
		// Only the direct children of parent are searched, so a field nested one level deeper is
		// never found from here. The name attribute is compared ignoring case, so "threadname"
		// matches "threadName". Elements without a name attribute, such as list items written with
		// a null name, are never matched.
		NodeList children = parent.getChildNodes();
		for(int i = 0;i < children.getLength(); i++) {
			Node node = children.item(i);
			if (node instanceof Element) {
				Element elem = (Element)node;
				if (elem.hasAttribute("name")
					&& elem.getAttribute("name").equalsIgnoreCase(fieldName))
				{
					// The first element whose name matches is final. If its tag differs from the
					// one expected, UnexpectedTagException is thrown even when a later sibling
					// with the same name has the right tag.
					if (!elem.getTagName().equals(tagName)) {
						throw new UnexpectedTagException(
							elem.getTagName(), tagName);
					}
					return elem;
				}
			}
		}
		if (required) {
			throw new MissingFieldException(fieldName, parentType);
		}
		else {
			return null;
		}
	}

	/**
	 * Read a Command from XML string.
	 * @throws ProtocolVersionException if the version of the
	 *									protocol doesn't match the
	 *									version supported by the
	 *									DebuggerWrapper class.
	 * @throws DebuggerWrapperException if problems occur during parsing.
	 */
	private static Message readCommandFromXml(String xml)
		throws DebuggerWrapperException, ProtocolVersionException
	{
		// parse the document.
		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		// external entities and DTDs are never loaded.
		try {
			// The three features are set in one try block. A ParserConfigurationException on one
			// of them skips the ones after it, and the factory defaults stay in force for those.
			factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
			factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			factory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
		}
		catch(ParserConfigurationException e) {
		}
		DocumentBuilder builder;
		try {
			builder = factory.newDocumentBuilder();
		}
		catch(ParserConfigurationException e) {
			throw new RuntimeException(printStackTrace(e));
		}

		StringReader reader = new StringReader(xml);
		Document document = null;
		try {
			// Any parse error, malformed XML included, is wrapped in a RuntimeException holding
			// the stack trace text. It is not a DebuggerWrapperException, so WriteCommand reports
			// it through its generic Exception handler.
			document = builder.parse(new InputSource(reader));
		}
		catch(Exception e) {
			throw new RuntimeException(printStackTrace(e));
		}

		// now the document is parsed, build the Command object.
		// the id attribute of the Message root selects the type of the Command to build.
		Element messageElement = document.getDocumentElement();
		// The root tag is compared case-sensitively, unlike field names, which findFieldByName
		// matches ignoring case.
		if (!messageElement.getTagName().equals("Message")) {
			throw new UnexpectedTagException(
				messageElement.getTagName(), "Message");
		}
		
		String attrValue;
		
		// check for the message version.
		if (!messageElement.hasAttribute("protocolVersion")) {
			throw new MissingAttributeException(
				"protocolVersion", "Message");
		}
		
		int protocolVersion = 0;
		boolean protocolVersionOk = false;
		attrValue = messageElement.getAttribute("protocolVersion");
		try {
			// A version that does not parse fails at once. A parsed version that differs is only
			// remembered: the command is still built, and any field error in it takes precedence
			// over the version mismatch.
			protocolVersion = Integer.parseInt(attrValue);			
			// a version mismatch is reported after the command is built.
			protocolVersionOk = (protocolVersion == Message.getProtocolVersion());
		} catch(NumberFormatException ex) {
			throw new InvalidAttributeValueException("protocolVersion",
				"Message", attrValue);
		}
		
		// check for id value.
		int id = 0;
		// Unlike protocolVersion, the id attribute is not checked with hasAttribute first. A
		// missing id ends in the parse failure below and is reported as
		// InvalidAttributeValueException.
		attrValue = messageElement.getAttribute("id");
		
		try {
			id = Integer.parseInt(attrValue);
		} catch(NumberFormatException ex) {
			throw new InvalidAttributeValueException("id",
				"Message", attrValue);
		}
				
		Message command;
		// Command ids are odd numbers from 1 to 27, then even numbers from 30 to 48, as in Message.
		switch (id) {
			case 1:
				command = readCommandDisplay(messageElement);
				break;
			case 3:
				command = readCommandStep(messageElement);
				break;
			case 5:
				command = readCommandConnect(messageElement);
				break;
			case 7:
				command = readCommandGetThreads(messageElement);
				break;
			case 9:
				command = readCommandGetInfo(messageElement);
				break;
			case 11:
				command = readCommandStepOver(messageElement);
				break;
			case 13:
				command = readCommandStepOutParagraph(messageElement);
				break;
			case 15:
				command = readCommandStepOutProgram(messageElement);
				break;
			case 17:
				command = readCommandSetBreakPoint(messageElement);
				break;
			case 19:
				command = readCommandClearBreakPoint(messageElement);
				break;
			case 21:
				command = readCommandContinue(messageElement);
				break;
			case 23:
				command = readCommandListBreakPoints(messageElement);
				break;
			case 25:
				command = readCommandSetMonitor(messageElement);
				break;
			case 27:
				command = readCommandClearMonitor(messageElement);
				break;
			case 30:
				command = readCommandLet(messageElement);
				break;
			case 32:
				command = readCommandStepTo(messageElement);
				break;
			case 34:
				command = readCommandSuspend(messageElement);
				break;
			case 36:
				command = readCommandQuit(messageElement);
				break;
			case 38:
				command = readCommandJump(messageElement);
				break;
			case 40:
				command = readCommandGetVariables(messageElement);
				break;
			case 42:
				command = readCommandGC(messageElement);
				break;
			case 44:
				command = readCommandMemory(messageElement);
				break;
			case 46:
				command = readCommandTraceOn(messageElement);
				break;
			case 48:
				command = readCommandTraceOff(messageElement);
				break;
			default:
				throw new UnknownAttributeValueException(
					"id", "Message", Integer.toString(id));
		}
		
		// Callers get the command either way. WriteCommand takes it out of the
		// ProtocolVersionException and still sends it, returning the exception message instead of
		// null.
		if (protocolVersionOk) {
			return command;
		}
		else {
			// the protocol version differs: report it together with the command.
			throw new ProtocolVersionException(protocolVersion,
				Message.getProtocolVersion(), command);
		}
	}

	/**
	 * Create a new Element in the Document Object Model.
	 * @param document The document.
	 * @param parentElement The parent element.
	 * @param tagName The tag name.
	 * @param typeName The value of the name attribute.
	 * @return The Element created.
	 */
	private static Element createNewElement(
		Document document, Element parentElement, String tagName, String typeName)
	{
		Element elem = document.createElement(tagName);
		// A null typeName leaves out the name attribute. List items are written this way and are
		// told apart only by their position.
		if (typeName != null) {
			elem.setAttribute("name", typeName);
		}
		parentElement.appendChild(elem);
		return elem;
	}

	/**
	 * Write a field in the Document Object Model.
	 * @param document The document.
	 * @param parentElement The parent element.
	 * @param name The name of the Element.
	 * @param value The value to put in the Field element.
	 */
	private static void writeField(
		Document document, Element parentElement, String name, String value)
	{
		Element elem = createNewElement(document, parentElement, "Field", name);
		Text text = document.createTextNode(value);
		elem.appendChild(text);
	}

	private static void writeValue(
		Document document, Element parentElement, String name, int value)
	{
		writeField(document, parentElement, name, Integer.toString(value));
	}
	
	private static void writeValue(
		Document document, Element parentElement, String name, long value)
	{
		writeField(document, parentElement, name, Long.toString(value));
	}

	private static void writeValue(
		Document document, Element parentElement, String name, boolean value)
	{
		writeField(document, parentElement, name, Boolean.toString(value));
	}

	private static void writeValue(
		Document document, Element parentElement, String name, String value)
	{
		// A null string is written as an empty Field, so the element is always present. Reading it
		// back gives an empty string, not the reader's default.
		if (value == null) {
			value = "";
		}
		writeField(document, parentElement, name, value);
	}

	private static void writeValue(
		Document document, Element parentElement, String name, byte[] value)
	{
		// A null array becomes an empty hex string, which parseBytes turns back into an empty
		// array.
		if (value == null) {
			value = new byte[0];
		}
		writeField(document, parentElement, name, getHexString(value));
	}

	private static void writeDebuggableThread(
		Document document, Element parentElement, DebuggableThread dt)
	{
		Element debuggableThreadElement = createNewElement(
			document, parentElement, "CompositeField", null);
		
		writeValue(
			document, debuggableThreadElement, "name", dt.getName());
		writeValue(
			document, debuggableThreadElement, "state", dt.getState());
		writeValue(
			document, debuggableThreadElement, "programName", dt.getProgramName());
	}

	/**
	 * Write a VariableIdentifier Operand in the Document Object Model.
	 * @param document The document.
	 * @param parentElement The parent element.
	 * @param name The name of the VariableIdentifier element.
	 * @param vId The VariableIdentifier object.
	 */
	private static void writeVariableIdentifier(
		Document document, Element parentElement, String name, VariableIdentifier vId)
	{
		Element variableElement = createNewElement(
			document, parentElement, "CompositeField", name);
		writeVariableIdentifier(document, variableElement, vId);
	}

	private static void writeVariableIdentifier(
		Document document, Element variableElement, VariableIdentifier vId)
	{
		writeValue(
			document, variableElement, "partiallyQualifiedName",
			vId.getPartiallyQualifiedName());
		writeValue(
			document, variableElement, "fullName",
			vId.getFullName());

		// <FieldList name = "subscripts">
		Element subscriptsElement = createNewElement(
			document, variableElement, "FieldList", "subscripts");
		// The subscripts list is always written, even when empty. Reading it back therefore gives
		// a new empty ArrayList rather than Collections.EMPTY_LIST.
		List subscripts = vId.getSubscripts();
		ListIterator lit = subscripts.listIterator();
		while (lit.hasNext()) {
			writeOperand(document, subscriptsElement, null, (Operand)lit.next());
		}

		// The getters count from 0 but the fields are named from 1. getSubvalue0 is written as
		// "subvalue1" and getSubvalue1 as "subvalue2", the names readVariableIdentifier reads
		// back. Each is written only when present, so the reader gets null for an absent one.
		if (vId.getSubvalue0() != null) {
			writeOperand(document, variableElement, "subvalue1", vId.getSubvalue0());
		}
		if (vId.getSubvalue1() != null) {
			writeOperand(document, variableElement, "subvalue2", vId.getSubvalue1());
		}
	}

	private static void writeOperand(
		Document document, Element parentElement, String name, Operand op)
	{
		Element operandElement = createNewElement(
			document, parentElement, "CompositeField", name);
		// <Field name = "type">
		writeValue(document, operandElement, "type", op.getType());

		// For type 0 only the type field is written, which is all readNullOperand needs. A type
		// outside 0 to 3 also gets only the type field, and readOperand would reject it when
		// reading back.
		switch (op.getType()) {
			case 1:
				VariableIdentifier vId = (VariableIdentifier)op;
				writeVariableIdentifier(document, operandElement, vId);
				break;
			case 2:
				NumericConstant nc = (NumericConstant)op;
				// <Field name = "value">
				writeValue(document, operandElement, "value", nc.getValue());
				break;
			case 3:
				NumericOperation nop = (NumericOperation)op;				
				writeNumericOperation(document, operandElement, nop);
				break;
		}
	}

	private static void writeNumericOperation(
		Document document, Element nopElement, NumericOperation nop)
	{
		writeOperand(
			document, nopElement, "firstOperand", nop.getOperand0());
		writeNumericOperator(
			document, nopElement, "operator", nop.getOperation());
		writeOperand(
			document, nopElement, "secondOperand", nop.getOperand1());
	}

	private static void writeNumericOperator(
		Document document, Element parentElement, String name, NumericOperator nop)
	{
		Element numericOperatorElement = createNewElement(
			document, parentElement, "CompositeField", name);
		// <Field name = "type">
		writeValue(
			document, numericOperatorElement, "type", nop.getType());
	}

	/**
	 * Write a ServerStatus object in the Document object Model.
	 * @param document The document
	 * @param parentElement The parent element
	 * @param name The name of the ServerStatus field
	 * @param ss The server status.
	 */
	private static void writeServerStatus(
		Document document, Element parentElement, String name, ServerStatus ss)
	{
		Element serverStatusElement = createNewElement(
			document, parentElement, "CompositeField", name);
		writeValue(
			document, serverStatusElement, "totalMemory", ss.getTotalMemory());
		writeValue(
			document, serverStatusElement, "freeMemory", ss.getFreeMemory());
		
		// <FieldList name = "debuggableThreads">
		Element debuggableThreadsElement = createNewElement(
			document, serverStatusElement, "FieldList", "debuggableThreads");
		List debuggableThreads = ss.getDebuggableThreads();
		ListIterator lit = debuggableThreads.listIterator();
		while(lit.hasNext()) {
			writeDebuggableThread(
				document, debuggableThreadsElement, (DebuggableThread)lit.next());
		}
	}

	/**
	 * Write a TreeElementDisplay in the DocumentObjectModel.
	 */
	private static void writeTreeElementDisplay(
		Document document, Element parentElement, TreeElementDisplay ted)
	{
		Element tedElement = createNewElement(
			document, parentElement, "CompositeField", null);
            
		writeValue(document, tedElement, "name", ted.getName());
		writeValue(document, tedElement, "value", ted.getValue());

		// <FieldList name = "children">
		List children = ted.getChildren();
		Element childrenElement = createNewElement(
			document, tedElement, "FieldList", "children");
		ListIterator lit = children.listIterator();
		while (lit.hasNext()) {
			writeTreeElementDisplay(document, childrenElement, (TreeElementDisplay)lit.next());
		}
	}
	
	/**
	 * Write a ConditionM in the DocumentObjectModel.
	 */
	private static void writeCondition(
		Document document, Element parentElement, String name, ConditionM cond)		
	{				
		Element conditionElement = createNewElement(
			document, parentElement, "CompositeField", name);
		// <Field name = "typeCond">
		writeValue(document, conditionElement, "typeCond", cond.getTypeCond());
		switch(cond.getTypeCond()) {			
			case 2:
			case 3:
			case 4:
			case 5:
			case 6:
			case 7:
    			writeValue(document, conditionElement, "valueCond", cond.getValueCond());
    			break;
			default:
            	// the other conditions carry no value.
            	break;
		}				
	}

	/**
	 * Write a Response object in the Document Object Model.
	 * @param document The document
	 * @param parentElement The parent element.
	 * @param r The Response object to write.
	 */
	private static void writeResponse(
		Document document, Element parentElement, Response r)
	{		
		// Every response begins with returnCode and serverStatus. The other writers call this
		// first and append their own fields to the same Message element.
		writeValue(document, parentElement, "returnCode", r.getReturnCode());
		writeServerStatus(document, parentElement, "serverStatus", r.getServerStatus());
	}
	
	private static void writeResponseThread(
		Document document, Element parentElement, ResponseThread rt)
	{		
		writeResponse(document, parentElement, rt);
		writeValue(document, parentElement, "threadName", rt.getThreadName());
		writeValue(document, parentElement, "threadState", rt.getThreadState());

		// <FieldList name = "positionStack">
		Element positionStackElement = createNewElement(
			document, parentElement, "FieldList", "positionStack");
		List positionStack = rt.getPositionStack();
		ListIterator lit = positionStack.listIterator();
		while (lit.hasNext()) {
			writePosition(document, positionStackElement, (Position)lit.next());
		}
	}

	private static void writeResponseListMonitors(
		Document document, Element parentElement, ResponseListMonitors rlm)
	{		
		// This builds on writeResponseThread, which builds on writeResponse. Step, continue and
		// similar responses therefore carry the base fields, then thread and position stack, then
		// monitors, in that order.
		writeResponseThread(document, parentElement, rlm);		
		List monitors = rlm.getMonitors();

		// <FieldList name = "monitors">			
		Element monitorsElement = createNewElement(document, parentElement,
			"FieldList", "monitors");
		ListIterator lit = monitors.listIterator();
		while (lit.hasNext()) {
			writeMonitor(document, monitorsElement, (Monitor)lit.next());
		}
	}

	private static void writeResponseConnect(
		Document document, Element parentElement, ResponseConnect rc)
	{		
		writeResponse(document, parentElement, rc);
	}

	private static void writeResponseGC(
		Document document, Element parentElement, ResponseGC rgc)
	{		
		writeResponse(document, parentElement, rgc);
	}

	private static void writeResponseMemory(
		Document document, Element parentElement, ResponseMemory rm)
	{		
		writeResponse(document, parentElement, rm);
	}

	private static void writeResponseTraceOff(
		Document document, Element parentElement, ResponseTraceOff rto)
	{
		writeResponse(document, parentElement, rto);
	}

	private static void writeResponseTraceOn(
		Document document, Element parentElement, ResponseTraceOn rto)
	{		
		writeResponse(document, parentElement, rto);
		writeValue(document, parentElement, "traceLevel", rto.getTraceLevel());
		if (rto.getLogFile() != null) {
			writeValue(document, parentElement, "logFile", rto.getLogFile());
		}
	}

	private static void writeResponseGetThreads(
		Document document, Element parentElement, ResponseGetThreads rgt)
	{		
		writeResponse(document, parentElement, rgt);
	}

	/**
	 * Write a Monitor object in the Document Object Model.
	 * @param document The document.
	 * @param parentElement The parent element.
	 * @param mon The Monitor object to write.
	 */
	private static void writeMonitor(
		Document document, Element parentElement, Monitor mon)
	{
		Element monitorElement = createNewElement(
			document, parentElement, "CompositeField", null);
		writeValue(document, monitorElement, "type", mon.getType());
		writeValue(document, monitorElement, "programName", mon.getProgramName());

		// put the second attribute.
		switch (mon.getType()) {
			// Only types 0 and 1 write a variable or an envName. Other types write neither, and go
			// straight to the hex flag.
			case 0:
				writeVariableIdentifier(
					document, monitorElement, "variable",
					mon.getVariableIdentifier());
				break;
			case 1:
				writeValue(document, monitorElement, "envName", mon.getEnvName());
				break;
		}

		writeValue(document, monitorElement, "hex", mon.isHex());
		if (mon.isHex()) {
			writeValue(document, monitorElement, "byteValue", mon.getByteValue());
		}
		else {				
			writeValue(document, monitorElement, "stringValue", mon.getStringValue());
		}
		writeValue(document, monitorElement, "enabled", mon.isEnabled());
		writeValue(document, monitorElement, "changed", mon.isChanged());
		writeCondition(
			document, monitorElement, "conditionName",
			new ConditionM(mon.getTypeCond(), mon.getValueCond()));
	}

	/**
	 * Write a ParagraphIdentifier object in the Document Object Model.
	 * @param document The document.
	 * @param parentElement The parent element.
	 * @param pi The ParagraphIdentifier object to write.
	 */
	private static void writeParagraphIdentifier(
		Document document, Element parentElement, ParagraphIdentifier pi)
	{
		Element parIdElement = createNewElement(
			document, parentElement, "CompositeField", null);
			
		// <Field name = "labelName">
		writeValue(document, parIdElement, "labelName", pi.getLabelName());
		// <Field name = "fileNumber">
		writeValue(document, parIdElement, "fileNumber", pi.getFileNumber());
		// <Field name = "lineNumber">
		writeValue(document, parIdElement, "lineNumber", pi.getLineNumber());
		// <Field name = "paragraphNumber">
		writeValue(document, parIdElement, "paragraphNumber", pi.getId());
		// <Field name = "declaratives">
		writeValue(document, parIdElement, "declaratives", pi.isDeclaratives());
	}

	/**
	 * Write a LineIdentifier object in the Document Object Model.
	 * @param document The document.
	 * @param parentElement The parent element.
	 * @param li The LineIdentifier object to write.
	 */
	private static void writeLineIdentifier(
		Document document, Element parentElement, LineIdentifier li)
	{
		Element lineIdElement = createNewElement(
			document, parentElement, "CompositeField", null);
		
		// <Field name = "fileNumber">
		writeValue(document, lineIdElement, "fileNumber", li.getFileNumber());
		// <Field name = "lineNumber">
		writeValue(document, lineIdElement, "lineNumber", li.getLineNumber());
		// <Field name = "paragraphNumber">
		writeValue(document, lineIdElement, "paragraphNumber", li.getParagraphId());
	}
	
	/**
	 * Write a CopyFile in the Document Object Model.
	 * @param document The document.
	 * @param parentElement The parent element.
	 * @param cf the CopyFile reference
	 */
	private static void writeCopyFile(
		Document document, Element parentElement, CopyFile cf)
	{
		Element copyFileElement = createNewElement(
			document, parentElement, "CompositeField", null);

		// <Field name = "fileName">
		writeValue(document, copyFileElement, "fileName", cf.getFileName());
		// <Field name = "lineNumber">
		writeValue(document, copyFileElement, "lineNumber", cf.getLineNumber());
		// <Field name = "copyFileName">
		writeValue(document, copyFileElement, "copyFileName", cf.getCopyFileName());
	}

	/**
	 * Write a Position object in the Document Object Model.
	 * @param document The document.
	 * @param parentElement The parent element.
	 * @param pos The Position to write.
	 */
	private static void writePosition(
		Document document, Element parentElement, Position pos)
	{
		Element positionElement = createNewElement(
			document, parentElement, "CompositeField", null);
		
		// <Field name = "programName">
		writeValue(document, positionElement, "programName", pos.getProgramName());
		// <Field name = "paragraphName">
		writeValue(document, positionElement, "paragraphName", pos.getParagraphName());
		// <Field name = "fileNumber">
		writeValue(document, positionElement, "fileNumber", pos.getFileNumber());
		// <Field name = "lineNumber">
		writeValue(document, positionElement, "lineNumber", pos.getLineNumber());
	}

	/**
	 * Write a BreakPoint object in the Document Object Model.
	 * @param document The document.
	 * @param parentElement The parent element.
	 * @param bp The BreakPoint to write.
	 */
	private static void writeBreakPoint(
		Document document, Element parentElement, BreakPoint bp)
	{
		Element breakpointElement = createNewElement(
			document, parentElement, "CompositeField", null);

		// <Field name = "type">
		writeValue(document, breakpointElement, "type", bp.getType());
		// <Field name = "programName">
		writeValue(document, breakpointElement, "programName", bp.getProgramName());
		// <Field name = "paragraphName">
		if (bp.getType() == 1) {
			// paragraphName is written only for paragraph breakpoints (type 1). fileNumber and
			// lineNumber below are written for every type.
			writeValue(document, breakpointElement, "paragraphName", bp.getParagraphName());
		}
		// <Field name = "fileNumber">
		writeValue(document, breakpointElement, "fileNumber", bp.getFileNumber());
		// <Field name = "lineNumber">
		writeValue(document, breakpointElement, "lineNumber", bp.getLineNumber());
		// <Field name = "fullPath">
		writeValue(document, breakpointElement, "fullPath", bp.getFullPath());
		// <Field name = "enabled">
		writeValue(document, breakpointElement, "enabled", bp.isEnabled());
		// hasCondition records whether a monitor exists. The monitor itself follows as a nested,
		// unnamed CompositeField.
		Monitor monitor = bp.getMonitor();
		// <Field name = "hasCondition">
		writeValue(document, breakpointElement, "hasCondition", monitor != null);
		if (monitor != null) {
			writeMonitor(document, breakpointElement, monitor);
		}
	}
	
	private static void writeResponseStep(
		Document document, Element parentElement, ResponseStep rs)
	{		
		writeResponseListMonitors(document, parentElement, rs);
	}

	private static void writeResponseStepOver(
		Document document, Element parentElement, ResponseStepOver rso)
	{		
		writeResponseListMonitors(document, parentElement, rso);
	}

	private static void writeResponseStepOutParagraph(
		Document document, Element parentElement, ResponseStepOutParagraph rsop)
	{		
		writeResponseListMonitors(document, parentElement, rsop);
	}

	private static void writeResponseStepOutProgram(
		Document document, Element parentElement, ResponseStepOutProgram rsop)
	{		
		writeResponseListMonitors(document, parentElement, rsop);
	}

	private static void writeResponseJump(
		Document document, Element parentElement, ResponseJump rj)
	{		
		writeResponseListMonitors(document, parentElement, rj);
		writeValue(document, parentElement, "type", rj.getType());
		writeValue(document, parentElement, "programName", rj.getProgramName());
		if (rj.getType() == 1) {
			writeValue(document, parentElement, "paragraphName", rj.getParagraphName());
		}
		writeValue(document, parentElement, "fileNumber", rj.getFileNumber());
		writeValue(document, parentElement, "lineNumber", rj.getLineNumber());
	}

	private static void writeResponseContinue(
		Document document, Element parentElement, ResponseContinue rc)
	{		
		writeResponseListMonitors(document, parentElement, rc);
	}

	private static void writeResponseClearMonitor(
		Document document, Element parentElement, ResponseClearMonitor rcm)
	{
		writeResponseListMonitors(document, parentElement, rcm);
		// <Field name = "type">
		writeValue(document, parentElement, "type", rcm.getType());
		// Type 5 writes no target, matching readCommandClearMonitor, where type 5 carries only
		// program and class.
		switch(rcm.getType()) {
			case 3:
				// <CompositeField name = "variable">
				writeVariableIdentifier(
					document, parentElement, "variable", rcm.getVariableIdentifier());
				break;
			case 4:
				// <Field name = "envName">
				writeValue(document, parentElement, "envName", rcm.getEnvName());
				break;
		}
	}

	private static void writeResponseGetInfo(
		Document document, Element parentElement, ResponseGetInfo rgi)
	{		
		writeResponseListMonitors(document, parentElement, rgi);		
		writeValue(document, parentElement, "timestamp", rgi.getTimeStamp());
		writeValue(
			document, parentElement, "supportJumpCommand", rgi.isSupportingJumpCommand());

		// <FieldList name = "fileNames">
		Element fileNamesElement = createNewElement(
			document, parentElement, "FieldList", "fileNames");
		List fileNames = rgi.getFileNames();
		ListIterator lit = fileNames.listIterator();
		while (lit.hasNext()) {
			// File names, and compiler options below, are unnamed Field items in list order.
			writeValue(document, fileNamesElement, null, (String)lit.next());
		}

		// <FieldList name = "copyFiles">
		Element copyFilesElement = createNewElement(
			document, parentElement, "FieldList", "copyFiles");
		List copyFiles = rgi.getCopyFiles();
		ListIterator copyFileIt = copyFiles.listIterator();
		while (copyFileIt.hasNext()) {
			writeCopyFile(document, copyFilesElement, (CopyFile)copyFileIt.next());
		}

		// <FieldList name = "paragraphs">
		Element paragraphsElement = createNewElement(
			document, parentElement, "FieldList", "paragraphs");
		List paragraphs = rgi.getParagraphIdentifiers();
		ListIterator paragraphIt = paragraphs.listIterator();
		while (paragraphIt.hasNext()) {
			writeParagraphIdentifier(
				document, paragraphsElement, (ParagraphIdentifier)paragraphIt.next());
		}
		
		// <FieldList name = "statementLines">
		Element linesElement = createNewElement(
			document, parentElement, "FieldList", "statementLines");
		List lines = rgi.getLineIdentifiers();
		ListIterator lineIt = lines.listIterator();
		while (lineIt.hasNext()) {
			writeLineIdentifier(document, linesElement, (LineIdentifier)lineIt.next());
		}
		
		// <FieldList name = "compilerOptions">
		Element compOptsElement = createNewElement(
			document, parentElement, "FieldList", "compilerOptions");
		List compOpts = rgi.getCompilerOptions();
		ListIterator compOptIt = compOpts.listIterator();
		while (compOptIt.hasNext()) {
			writeValue(document, compOptsElement, null, (String)compOptIt.next());
		}
	}

	private static void writeResponseSetBreakPoint(
		Document document, Element parentElement, ResponseSetBreakPoint rsb)
	{		
		writeResponse(document, parentElement, rsb);

		// <FieldList name = "breakpoints">
		Element breakpointsElement = createNewElement(
			document, parentElement, "FieldList", "breakpoints");
		List breakpoints = rsb.getBreakPoints();
		ListIterator lit = breakpoints.listIterator();
		while (lit.hasNext()) {
			writeBreakPoint(document, breakpointsElement, (BreakPoint)lit.next());
		}
		// <Field name = "type">
		writeValue(document, parentElement, "type", rsb.getType());
		// <Field name = "programName">
		writeValue(document, parentElement, "programName", rsb.getProgramName());
		
		switch (rsb.getType()) {
			case 0:
				// <Field name = "fileNumber">
				writeValue(document, parentElement, "fileNumber", rsb.getFileNumber());
				// <Field name = "lineNumber">
				writeValue(document, parentElement, "lineNumber", rsb.getLineNumber());
				break;
			case 1:
				// <Field name = "paragraphName">
				writeValue(document, parentElement, "paragraphName", rsb.getParagraphName());
				break;
		}
		ResponseSetMonitor rsm = rsb.getResponseSetMonitor();
		// The attached monitor's response is flattened into the Message with a "monitor" prefix
		// rather than nested. hasCondition tells whether those fields follow.
		writeValue(document, parentElement, "hasCondition", rsm != null);
		if (rsm != null) {
			writeValue(document, parentElement, "monitorReturnCode", rsm.getReturnCode());
			writeValue(document, parentElement, "monitorType", rsm.getType());

			switch(rsm.getType()) {
				case 0:
					// <CompositeField name = "monitorVariable">
					writeVariableIdentifier(
						document, parentElement, "monitorVariable", rsm.getVariableIdentifier());
					break;
				case 1:
					// <Field name = "monitorEnvName">
					writeValue(document, parentElement, "monitorEnvName", rsm.getEnvName());
					break;
			}

			// <Field name = "monitorHex">
			writeValue(document, parentElement, "monitorHex", rsm.isHex());
			if (rsm.isHex()) {
				// <Field name = "monitorByteValue">
				writeValue(document, parentElement, "monitorByteValue", rsm.getByteValue());
			}
			else {				
				// <Field name = "monitorStringValue">
				writeValue(document, parentElement, "monitorStringValue", rsm.getStringValue());
			}
		}
	}

	private static void writeResponseClearBreakPoint(
		Document document, Element parentElement, ResponseClearBreakPoint rcb)
	{		
		writeResponse(document, parentElement, rcb);

		// <FieldList name = "breakpoints">
		Element breakpointsElement = createNewElement(
			document, parentElement, "FieldList", "breakpoints");
		List breakpoints = rcb.getBreakPoints();
		ListIterator lit = breakpoints.listIterator();
		while (lit.hasNext()) {
			writeBreakPoint(document, breakpointsElement, (BreakPoint)lit.next());
		}
	}

	private static void writeResponseListBreakPoints(
		Document document, Element parentElement, ResponseListBreakPoints rlb)
	{		
		writeResponse(document, parentElement, rlb);

		// <FieldList name = "breakpoints">
		Element breakpointsElement = createNewElement(
			document, parentElement, "FieldList", "breakpoints");
		List breakpoints = rlb.getBreakPoints();
		ListIterator lit = breakpoints.listIterator();
		while (lit.hasNext()) {
			writeBreakPoint(document, breakpointsElement, (BreakPoint)lit.next());
		}
	}

	private static void writeResponseSetMonitor(
		Document document, Element parentElement, ResponseSetMonitor rsm)
	{		
		writeResponseListMonitors(document, parentElement, rsm);
		// <Field name = "type">
		writeValue(document, parentElement, "type", rsm.getType());
		switch(rsm.getType()) {
			case 0:
				// <CompositeField name = "variable">
				writeVariableIdentifier(
					document, parentElement, "variable", rsm.getVariableIdentifier());
				break;
			case 1:
				// <Field name = "envName">
				writeValue(document, parentElement, "envName", rsm.getEnvName());
				break;
		}

		// <Field name = "hex">
		writeValue(document, parentElement, "hex", rsm.isHex());
		if (rsm.isHex()) {
			// <Field name = "byteValue">
			writeValue(document, parentElement, "byteValue", rsm.getByteValue());
		}
		else {				
			// <Field name = "stringValue">
			writeValue(document, parentElement, "stringValue", rsm.getStringValue());
		}
		// <Field name = "enabled">
		writeValue(document, parentElement, "enabled", rsm.isEnabled());
	}

	private static void writeResponseSuspend(
		Document document, Element parentElement, ResponseSuspend rs)
	{		
		writeResponseListMonitors(document, parentElement, rs);
	}

	private static void writeResponseQuit(
		Document document, Element parentElement, ResponseQuit rq)
	{		
		writeResponseThread(document, parentElement, rq);
	}

	private static void writeResponseLet(
		Document document, Element parentElement, ResponseLet rl)
	{		
		writeResponseThread(document, parentElement, rl);
		// <Field name = "type">
		writeValue(document, parentElement, "type", rl.getType());
		switch(rl.getType()) {
			case 0:
				// <CompositeField name = "variable">
				writeVariableIdentifier(
					document, parentElement, "variable", rl.getVariableIdentifier());
				break;
			case 1:
				// <Field name = "envName">
				writeValue(document, parentElement, "envName", rl.getEnvName());
				break;
		}

		// <Field name = "hex">
		writeValue(document, parentElement, "hex", rl.isHex());
		if (rl.isHex()) {
			// <Field name = "byteValue">
			writeValue(document, parentElement, "byteValue", rl.getNewByteValue());
		}
		else {				
			// <Field name = "stringValue">
			writeValue(document, parentElement, "stringValue", rl.getNewValue());
		}
	}

	private static void writeResponseStepTo(
		Document document, Element parentElement, ResponseStepTo rst)
	{		
		writeResponse(document, parentElement, rst);

		// <FieldList name = "breakpoints">
		Element breakpointsElement = createNewElement(
			document, parentElement, "FieldList", "breakpoints");
		List breakpoints = rst.getBreakPoints();
		ListIterator lit = breakpoints.listIterator();
		while (lit.hasNext()) {
			writeBreakPoint(document, breakpointsElement, (BreakPoint)lit.next());
		}
		// <Field name = "programName">
		writeValue(document, parentElement, "programName", rst.getProgramName());
		// <Field name = "fileNumber">
		writeValue(document, parentElement, "fileNumber", rst.getFileNumber());
		// <Field name = "lineNumber">
		writeValue(document, parentElement, "lineNumber", rst.getLineNumber());
	}

	private static void writeResponseGetVariables(
		Document document, Element parentElement, ResponseGetVariables rgv)
	{		
		writeResponseThread(document, parentElement, rgv);
		// <Field name = "type">
		writeValue(document, parentElement, "type", rgv.getType());
		// Only type 0 carries a variable, the same split that readCommandGetVariables makes.
		if (rgv.getType() == 0) {
			// <CompositeField name = "variable">
			writeVariableIdentifier(
				document, parentElement, "variable", rgv.getVariableIdentifier());
		}

		List treeValues = rgv.getTreevalues();
		// Unlike the other lists, treeElements is left out entirely when it is null or empty.
		// Readers must treat a missing list as having no elements.
		if (treeValues != null && !treeValues.isEmpty()) {
			// <FieldList name = "treeElements">
			Element treeValuesElement = createNewElement(
				document, parentElement, "FieldList", "treeElements");
			ListIterator lit = treeValues.listIterator();
			while (lit.hasNext()) {
				writeTreeElementDisplay(document, treeValuesElement, (TreeElementDisplay)lit.next());
			}
		}
	}

	private static void writeResponseDisplay(
		Document document, Element parentElement, ResponseDisplay rd)
	{		
		writeResponseThread(document, parentElement, rd);
		// <Field name = "type">
		writeValue(document, parentElement, "type", rd.getType());
		switch(rd.getType()) {
			case 0:
				// <CompositeField name = "variable">
				writeVariableIdentifier(
					document, parentElement, "variable", rd.getVariableIdentifier());
				break;
			case 1:
				// <Field name = "envName">
				writeValue(document, parentElement, "envName", rd.getEnvName());
				break;
		}

		// <Field name = "hex">
		writeValue(document, parentElement, "hex", rd.isHex());
		if (rd.isHex()) {
			// <Field name = "byteValue">
			writeValue(document, parentElement, "byteValue", rd.getByteValue());
		}
		else {				
			// <Field name = "stringValue">
			writeValue(document, parentElement, "stringValue", rd.getStringValue());
		}
		List treeValues = rd.getTreeValues();
		// Same rule as in writeResponseGetVariables: no treeElements list is written when there
		// are no tree values.
		if (treeValues != null && !treeValues.isEmpty()) {
			// <FieldList name = "treeElements">
			Element treeValuesElement = createNewElement(
				document, parentElement, "FieldList", "treeElements");
			ListIterator lit = treeValues.listIterator();
			while (lit.hasNext()) {
				writeTreeElementDisplay(document, treeValuesElement, (TreeElementDisplay)lit.next());
			}
		}
	}

	/**
	 * Get an XML string from the response.
	 * @param response the response to convert
	 * @return the xml string representing the response.
	 * @throws DebuggerWrapperException if
	 *         the response id is unknown.
	 */
	private static String writeResponseToXml(Message response)
		throws DebuggerWrapperException
	{
		DocumentBuilderFactory documentBuilderFactory = DocumentBuilderFactory.newInstance();
		DocumentBuilder documentBuilder = null;
		try {
			documentBuilder = documentBuilderFactory.newDocumentBuilder();
		} catch (ParserConfigurationException e) {
			throw new RuntimeException(printStackTrace(e));
		}

		Document document = documentBuilder.newDocument();
			
		// the document root is a Message element; its id attribute gives the Response type.
		Element messageElement = document.createElement("Message");
		// <Message INFORMATION>
		messageElement.setAttribute("protocolVersion", Integer.toString(Message.getProtocolVersion()));
		messageElement.setAttribute("id", Integer.toString(response.getId()));
		document.appendChild(messageElement);
		try {
			// invoked reflectively; any failure is ignored.
			document.getClass().getMethod(
				"setXmlStandalone", new Class[] {boolean.class}).invoke(
					document, new Object[] {new Boolean(true)});
		}
		catch(Exception ex) {}
			
		// A response whose class does not match its id fails on the cast with ClassCastException,
		// which ReadResponse reports as a stack trace. An unknown id gives
		// DebuggerWrapperException, and only its message is returned.
		switch (response.getId()) {
			case 2:
				writeResponseDisplay(
					document, messageElement, (ResponseDisplay)response);
				break;
			case 4:
				writeResponseStep(
					document, messageElement, (ResponseStep)response);
				break;
			case 6:
				writeResponseConnect(
					document, messageElement, (ResponseConnect)response);
				break;
			case 8:
				writeResponseGetThreads(
					document, messageElement, (ResponseGetThreads)response);
				break;
			case 10:
				writeResponseGetInfo(
					document, messageElement, (ResponseGetInfo)response);
				break;
			case 12:
				writeResponseStepOver(
					document, messageElement, (ResponseStepOver)response);
				break;
			case 14:
				writeResponseStepOutParagraph(
					document, messageElement, (ResponseStepOutParagraph)response);
				break;
			case 16:
				writeResponseStepOutProgram(
					document, messageElement, (ResponseStepOutProgram)response);
				break;
			case 18:
				writeResponseSetBreakPoint(
					document, messageElement, (ResponseSetBreakPoint)response);
				break;
			case 20:
				writeResponseClearBreakPoint(
					document, messageElement, (ResponseClearBreakPoint)response);
				break;
			case 22:
				writeResponseContinue(
					document, messageElement, (ResponseContinue)response);
				break;
			case 24:
				writeResponseListBreakPoints(
					document, messageElement, (ResponseListBreakPoints)response);
				break;
			case 26:
				writeResponseSetMonitor(
					document, messageElement, (ResponseSetMonitor)response);
				break;
			case 28:
				writeResponseClearMonitor(
					document, messageElement, (ResponseClearMonitor)response);
				break;
			case 29:
				writeResponseListMonitors(
					document, messageElement, (ResponseListMonitors)response);
				break;
			case 31:
				writeResponseLet(
					document, messageElement, (ResponseLet)response);
				break;
			case 33:
				writeResponseStepTo(
					document, messageElement, (ResponseStepTo)response);
				break;
			case 35:
				writeResponseSuspend(
					document, messageElement, (ResponseSuspend)response);
				break;
			case 37:
				writeResponseQuit(
					document, messageElement, (ResponseQuit)response);
				break;
			case 39:
				writeResponseJump(
					document, messageElement, (ResponseJump)response);
				break;
			case 41:
				writeResponseGetVariables(
					document, messageElement, (ResponseGetVariables)response);
				break;
			case 43:
				writeResponseGC(
					document, messageElement, (ResponseGC)response);
				break;
			case 45:
				writeResponseMemory(
					document, messageElement, (ResponseMemory)response);
				break;
			case 47:
				writeResponseTraceOn(
					document, messageElement, (ResponseTraceOn)response);
				break;
			case 49:
				writeResponseTraceOff(
					document, messageElement, (ResponseTraceOff)response);
				break;
			default:
				throw new DebuggerWrapperException(
					"Unknown Response id " + response.getId());
		}

		TransformerFactory transformerFactory = TransformerFactory.newInstance();
 
		// Together with indent set to "yes" below, this gives four-space nesting where the factory
		// supports the attribute.
		try {
			// not every TransformerFactory supports this attribute; failures are ignored.
			transformerFactory.setAttribute("indent-number", new Integer(4));
		}
		catch(Exception ex) {}
		
		Transformer transformer;
		try {
			transformer = transformerFactory.newTransformer();
		} catch (TransformerConfigurationException e) {
			throw new RuntimeException(printStackTrace(e));
		}
		// getOutputProperties returns a copy, so the change has to be set back before it takes
		// effect.
		Properties outProps = transformer.getOutputProperties();
		outProps.setProperty("indent", "yes");
		transformer.setOutputProperties(outProps);

		// at this point the document document is well-formed.
		DOMSource source = new DOMSource(document);
		ByteArrayOutputStream bais = new ByteArrayOutputStream();
		// The writer and bais.toString() both use the platform default charset, so the text is
		// decoded with the same charset that encoded it.
		StreamResult result = new StreamResult(new OutputStreamWriter(bais));
		try {
			transformer.transform(source, result);
		} catch (TransformerException e) {
			throw new RuntimeException(printStackTrace(e));
		}
	
		return bais.toString();
	}

	/**
	 * Get the String representing the stack trace passed.
	 * @param t The Throwable object to trace.
	 * @return The String representing the stack trace.
	 */
	private static String printStackTrace(Throwable t) {		
		// The trace is returned as text rather than printed, because the public methods report
		// every failure through their string result.
		StringWriter sw = new StringWriter();
		PrintWriter pw = new PrintWriter(sw);
		t.printStackTrace(pw);
		pw.close();
		return sw.toString();
	}
}

import com.veltera.gui.server.BaseGUIControl;
import com.veltera.gui.server.ScrFactory;
import com.veltera.rts.CallOverflowException;
import com.veltera.rts.Factory;
import com.veltera.rts.GotoException;
import com.veltera.rts.IsInitial;
import com.veltera.rts.VelteraCall;
import com.veltera.rts.VelteraClass;
import com.veltera.rts.WrapperException;
import com.veltera.types.CobolVar;
import com.veltera.types.LiteralAll;
import com.veltera.types.NumericVar;
import com.veltera.types.PicX;

public class VUDBCCFG implements VelteraClass, VelteraCall, IsInitial
{
	private NumericVar RETURN_CODE;
	private PicX FVER = Factory.getVarXAnyLength(FVER$0, 0, 0, false, null, null, null, "FVER", false, false);
	private PicX SCR_HOST;
	private PicX SCR_PORT;
	private NumericVar BMP_SETTINGS;
	private NumericVar MAIN_MENU;
	private NumericVar TREE_MENU;
	private PicX TAB_LABEL;
	private BaseGUIControl T_NEW;
	private BaseGUIControl T_REN;
	private BaseGUIControl T_SAVE;
	private BaseGUIControl T_DEL;
	private BaseGUIControl TB_MAIN;
	static final NumericVar MENU_ITEM_3 = Factory.getNumInt("MENU-ITEM-3");
	static final NumericVar MENU_ITEM_4 = Factory.getNumInt("MENU-ITEM-4");
	static final NumericVar MENU_ITEM_1 = Factory.getNumInt("MENU-ITEM-1");
	static final PicX ENV_VALUE = Factory.getPicXNoTrim(false,2,PicX.FLAG_DEFAULT_NONE,"ENV-VALUE");
	static final LiteralAll TAB_FILL = (LiteralAll) Factory.literal(true, 1, '\u0000', false );
	static final PicX ENV_PORT_NAME = Factory.getPicXNoTrim(false,15,PicX.FLAG_DEFAULT_NONE,"ENV-PORT-NAME");
	static final PicX ABOUT_TITLE_PART = Factory.getPicXNoTrim(true,31,PicX.FLAG_DEFAULT_NONE,"ABOUT-TITLE-PART");
	static final PicX TAB_REPLACEMENT = Factory.getPicXNoTrim(false,6,PicX.FLAG_DEFAULT_NONE,"TAB-REPLACEMENT");
	static final PicX SEPARATOR = Factory.getPicXAnyLength( Factory.literal("" + " ") , 1, null);
	static final PicX ENV_VALUE_2 = Factory.getPicXNoTrim(false,19,PicX.FLAG_DEFAULT_NONE,"ENV-VALUE-2");
	static final PicX CONNECT_TEXT_2 = Factory.getPicXNoTrim(true,4,PicX.FLAG_DEFAULT_NONE,"CONNECT-TEXT-2");
	static final PicX CONNECT_TEXT_3 = Factory.getPicXNoTrim(false,31,PicX.FLAG_DEFAULT_NONE,"CONNECT-TEXT-3");
	static final PicX CONNECT_TEXT_1 = Factory.getPicXNoTrim(true,14,PicX.FLAG_DEFAULT_NONE,"CONNECT-TEXT-1");
	static final PicX ENV_TEST_NAME = Factory.getPicXNoTrim(false,10,PicX.FLAG_DEFAULT_NONE,"ENV-TEST-NAME");
	static final PicX ERROR_SUFFIX = Factory.getPicXNoTrim(false,44,PicX.FLAG_DEFAULT_NONE,"ERROR-SUFFIX");
	static final PicX ENV_HOST_NAME = Factory.getPicXNoTrim(false,15,PicX.FLAG_DEFAULT_NONE,"ENV-HOST-NAME");
	static final NumericVar MENU_OP = Factory.getNum("MENU-OP",0,2);
	static final PicX ENV_ACCEPT_NAME = Factory.getPicXNoTrim(false,20,PicX.FLAG_DEFAULT_NONE,"ENV-ACCEPT-NAME");
	static final NumericVar ICON_ERROR = Factory.getNum("ICON-ERROR",0,2);
	static final PicX ERROR_PREFIX = Factory.getPicXNoTrim(true,13,PicX.FLAG_DEFAULT_NONE,"ERROR-PREFIX");
	static final NumericVar MENU_ITEM_2 = Factory.getNumInt("MENU-ITEM-2");
	static final NumericVar INFO_VALUE = Factory.getNum("INFO-VALUE",0,2);
	static final PicX ENV_NAME = Factory.getPicXNoTrim(false,8,PicX.FLAG_DEFAULT_NONE,"ENV-NAME");
	static final PicX ABOUT_TEXT_1 = Factory.getPicXNoTrim(false,30,PicX.FLAG_DEFAULT_NONE,"ABOUT-TEXT-1");
	static final PicX ABOUT_TEXT_2 = Factory.getPicXNoTrim(false,30,PicX.FLAG_DEFAULT_NONE,"ABOUT-TEXT-2");
	
	// Enables the menu items of both menus and the toolbar buttons
	private final int ENABLE_ACTIONS() throws GotoException {
		try {
				RETURN_CODE.set((Object) Factory.call("W$MENU",null,new Object[]{ MENU_OP.byVal(),MAIN_MENU.byRef(),MENU_ITEM_1.byVal() }));
		} catch (CallOverflowException e) {
			throw new WrapperException(e);
		}
				try {
		RETURN_CODE.set((Object) Factory.call("W$MENU",null,new Object[]{MENU_OP.byVal(),MAIN_MENU.byRef(),MENU_ITEM_2.byVal() })); 
		} catch (CallOverflowException e) {
		throw new WrapperException(e);
		}
		try {
			RETURN_CODE.set((Object) Factory.call("W$MENU",null,new Object[]{MENU_OP.byVal(),MAIN_MENU.byRef(),MENU_ITEM_3.byVal() })); 
		} catch (CallOverflowException e) {
			throw new WrapperException(e);
		}
		try {
			RETURN_CODE.set((Object) Factory.call("W$MENU",null,new Object[]{MENU_OP.byVal(),MAIN_MENU.byRef(),MENU_ITEM_4.byVal() })); 
		} catch (CallOverflowException e) {
			throw new WrapperException(e);
		}
		try {
			RETURN_CODE.set((Object) Factory.call("W$MENU",null,new Object[]{MENU_OP.byVal(),TREE_MENU.byRef(),MENU_ITEM_1.byVal() })); 
		} catch (CallOverflowException e) {
			throw new WrapperException(e);
		}
		try {
			RETURN_CODE.set((Object) Factory.call("W$MENU",null,new Object[]{MENU_OP.byVal(),TREE_MENU.byRef(),MENU_ITEM_2.byVal() })); 
		} catch (CallOverflowException e) {
			throw new WrapperException(e);
		}
		try {
			RETURN_CODE.set((Object) Factory.call("W$MENU",null,new Object[]{MENU_OP.byVal(),TREE_MENU.byRef(),MENU_ITEM_3.byVal() })); 
		} catch (CallOverflowException e) {
			throw new WrapperException(e);
		}
		ScrFactory.getGUIEnviroment().modifyControl(T_REN).modifyEnabled(true).endModify();
		ScrFactory.getGUIEnviroment().modifyControl(T_DEL).modifyEnabled(true).endModify();
		ScrFactory.getGUIEnviroment().modifyControl(T_SAVE).modifyEnabled(true).endModify();
		ScrFactory.getGUIEnviroment().modifyControl(T_NEW).modifyEnabled(true).endModify();
		Factory.setEnv(ENV_NAME.toString(), ENV_VALUE.toString());
		return 0;
	}
	
	private final int UPDATE_TAB() throws GotoException {
		TAB_LABEL.inspect(new int[]{1},new CobolVar[]{ TAB_FILL },new CobolVar[]{ TAB_REPLACEMENT },new CobolVar[]{ null },new CobolVar[]{ null },new boolean[]{ false });
		ScrFactory.getGUIEnviroment().modifyControl(TB_MAIN).modifyProp("TAB-TO-DELETE",INFO_VALUE).endModify();
		ScrFactory.getGUIEnviroment().modifyControl(TB_MAIN).modifyProp("TAB-TO-ADD",TAB_LABEL).modifyProp("BITMAP-HANDLE",BMP_SETTINGS).endModify();
		return 0;
	}
	
	private final int TEST_CONNECTION()throws GotoException{
		Factory.setEnv(ENV_HOST_NAME.toString(), SCR_HOST.toString());
		Factory.setEnv(ENV_PORT_NAME.toString(), SCR_PORT.toString());
		
		Factory.setEnv(ENV_TEST_NAME.toString(), ENV_VALUE_2.toString());
		try
		{
			FVER.set(Factory.acceptFromEnv(ENV_ACCEPT_NAME.toString(),false));
			ScrFactory.getGUIMessageBox().setText(""+CONNECT_TEXT_1 + SEPARATOR + CONNECT_TEXT_2 + CONNECT_TEXT_3 + FVER).setIcon(INFO_VALUE).show(null);
		}
		catch (Exception e) 
		{
			ScrFactory.getGUIMessageBox().setText(""+ERROR_PREFIX + SEPARATOR + ERROR_SUFFIX + e).setIcon(ICON_ERROR).show(null);
		}
		return 0;
	}
	
	private final int ABOUT()throws GotoException 
	{
		ScrFactory.getGUIMessageBox().setText("" + ABOUT_TITLE_PART + SEPARATOR + ABOUT_TEXT_1 + SEPARATOR + ABOUT_TEXT_2).setTitle(TAB_REPLACEMENT).show(null);
		return 0;
	}
}

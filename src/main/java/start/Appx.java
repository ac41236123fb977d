/*
 * Starts the client either as an applet or from the command line, in both cases by filling the
 * shared AppxMain.params table with launch options and handing control to a single static AppxMain
 * instance. As an applet, init runs init2 on a separate thread and waits for it, and start then
 * sets the static connected flag and launches a thread whose run calls mainAppx.start. From main,
 * arguments of the form -name or -name=value are mapped to the same keys, and getStarted(null) and
 * start are called on the calling thread. Because connected is static and only ever set to true,
 * once start has run, any later init or start call on any instance returns at once.
 */
package start;

import debug.AppxDebug;

import java.util.Hashtable;

import javax.swing.JApplet;

import view.AltGrPatch;
import view.AppxMain;

/**
 * Acts both as the applet and as the Runnable that start hands to a new thread, so run is the body
 * of that background thread.
 */
public final class Appx extends JApplet implements Runnable
{
	public static final String what_str= "@(#)Appx $Header: /src/cvs/appx/Joe/start/Attic/Appx.java,v 1.1.2.4 2001/06/05 14:19:20 jdoe Exp $";
	/**
	 * Set to true only by start and never cleared here, so it lets at most one startup thread be
	 * launched.
	 */
	public static boolean connected= false;
	/**
	 * Assigned by init2 or main before any code here dereferences it, so run and start2 depend on
	 * one of those having run first.
	 */
	public static AppxMain mainAppx;
	public static Object waiter= new Object();
	
	/**
	 * Prints a fixed list of identification lines to standard error and returns. Both startup
	 * paths call it when asked to, and startup then continues normally.
	 */
	public static void dumpWhatStrings()
	{
		System.err.println("Class Versions:");
		System.err.println("@(#)Appx $Header: /src/cvs/appx/Joe/start/Attic/Appx.java,v 1.1.2.4 2001/06/05 14:19:20 jdoe Exp $");
		System.err.println("@(#)Appx $Header: /src/cvs/appx/Joe/view/AppxMain.java,v 1.18.2.6 2001/06/05 14:26:03 jdoe Exp $");
		System.err.println("@(#)Appx $Header: /src/cvs/appx/Joe/view/UserDialog.java,v 1.15.2.1 2000/10/31 14:49:07 jdoe Exp $");
		System.err.println("@(#)Appx $Header: /src/cvs/appx/Joe/comm/IOHandler.java,v 1.48.2.10 2001/06/05 14:12:08 jdoe Exp $");
		System.err.println("@(#)Appx $Header: /src/cvs/appx/Joe/comm/TAttach.java,v 1.5 1999/08/23 23:25:10 jdoe Exp $");
		System.err.println("@(#)Appx $Header: /src/cvs/appx/Joe/comm/TCommand.java,v 1.5 1999/08/24 12:08:13 jdoe Exp $");
		System.err.println("@(#)Appx $Header: /src/cvs/appx/Joe/comm/TFinish.java,v 1.5 1999/08/23 13:50:29 jdoe Exp $");
		System.err.println("@(#)Appx $Header: /src/cvs/appx/Joe/comm/TInit.java,v 1.6 1999/08/23 13:50:29 jdoe Exp $");
		System.err.println("@(#)Appx $Header: /src/cvs/appx/Joe/comm/TKeymap.java,v 1.5 1999/08/23 13:50:30 jdoe Exp $");
		System.err.println("@(#)Appx $Header: /src/cvs/appx/Joe/comm/TLoadUrl.java,v 1.6 1999/08/23 13:50:31 jdoe Exp $");
		System.err.println("@(#)Appx $Header: /src/cvs/appx/Joe/comm/TLogin.java,v 1.10 1999/08/24 12:08:16 jdoe Exp $");
		System.err.println("@(#)Appx $Header: /src/cvs/appx/Joe/comm/TPing.java,v 1.5 1999/08/24 12:08:17 jdoe Exp $");
		System.err.println("@(#)Appx $Header: /src/cvs/appx/Joe/comm/TShow.java,v 1.8 2000/07/11 22:59:12 jdoe Exp $");
		System.err.println("@(#)Appx $Header: /src/cvs/appx/Joe/comm/TUpdateAttribute.java,v 1.6 1999/08/24 12:50:18 jdoe Exp $");
		System.err.println("@(#)Appx $Header: /src/cvs/appx/Joe/comm/TUpdateScreen.java,v 1.5 1999/08/24 12:50:20 jdoe Exp $");
		System.err.println("@(#)Appx $Header: /src/cvs/appx/Joe/comm/Transaction.java,v 1.7 2000/06/06 13:22:22 jdoe Exp $");
		System.err.println("@(#)Appx $Header: /src/cvs/appx/Joe/comm/msg/Compressor.java,v 1.5 1999/08/24 13:32:48 jdoe Exp $");
		System.err.println("@(#)Appx $Header: /src/cvs/appx/Joe/comm/msg/MBox.java,v 1.17.2.1 2001/06/13 19:40:41 jdoe Exp $");
		System.err.println("@(#)Appx $Header: /src/cvs/appx/Joe/comm/msg/MDataBlock.java,v 1.4 1998/10/14 20:33:54 jdoe Exp $");
		System.err.println("@(#)Appx $Header: /src/cvs/appx/Joe/comm/msg/MDisplay.java,v 1.19.2.3 2001/06/25 16:00:24 jdoe Exp $");
		System.err.println("@(#)Appx $Header: /src/cvs/appx/Joe/comm/msg/MFunction.java,v 1.3 1998/10/14 20:33:55 jdoe Exp $");
		System.err.println("@(#)Appx $Header: /src/cvs/appx/Joe/comm/msg/MKeymap.java,v 1.5 1999/03/13 22:31:23 jdoe Exp $");
		System.err.println("@(#)Appx $Header: /src/cvs/appx/Joe/comm/msg/MLogin.java,v 1.6 1998/11/11 15:07:44 jdoe Exp $");
		System.err.println("@(#)Appx $Header: /src/cvs/appx/Joe/comm/msg/MRCBlock.java,v 1.5 2000/05/12 22:23:43 jdoe Exp $");
		System.err.println("@(#)Appx $Header: /src/cvs/appx/Joe/comm/msg/MStatus.java,v 1.4 1998/10/14 20:33:57 jdoe Exp $");
		System.err.println("@(#)Appx $Header: /src/cvs/appx/Joe/comm/msg/Message.java,v 1.3 1998/10/14 20:33:58 jdoe Exp $");
		System.err.println("@(#)Appx $Header: /src/cvs/appx/Joe/debug/AppxDebug.java,v 1.12.2.2 2001/03/26 20:43:27 jdoe Exp $");
		System.err.println("@(#)Appx $Header: /src/cvs/appx/Joe/doc/Document.java,v 1.61.2.7 2001/06/13 19:40:42 jdoe Exp $");
		System.err.println("@(#)Appx $Header: /src/cvs/appx/Joe/view/AppxTokenScan.java,v 1.10.2.1 2001/04/17 17:56:12 jdoe Exp $");
		System.err.println("@(#)Appx $Header: /src/cvs/appx/Joe/view/AppxButton.java,v 1.29.2.2 2001/05/02 16:22:43 jdoe Exp $");
		System.err.println("@(#)Appx $Header: /src/cvs/appx/Joe/view/AppxFocus.java,v 1.9.2.2 2001/02/23 17:36:23 jdoe Exp $");
		System.err.println("@(#)Appx $Header: /src/cvs/appx/Joe/view/AppxScrollbar.java,v 1.14.2.1 2001/06/05 14:26:04 jdoe Exp $");
		System.err.println("@(#)Appx $Header: /src/cvs/appx/Joe/view/CharView.java,v 1.219.2.42 2001/06/27 16:55:47 jdoe Exp $");
		System.err.println("@(#)Appx $Header: /src/cvs/appx/Joe/view/Display.java,v 1.201.2.31 2001/07/13 20:04:21 jdoe Exp $");
		System.err.println("@(#)Appx $Header: /src/cvs/appx/Joe/view/ImgPanel.java,v 1.16 2000/07/07 22:16:57 jdoe Exp $");
		System.err.println("@(#)Appx $Header: /src/cvs/appx/Joe/view/JFLabel3D.java,v 1.11.2.1 2001/06/05 14:26:06 jdoe Exp $");
		System.err.println("@(#)Appx $Header: /src/cvs/appx/Joe/view/JStatusBar.java,v 1.11.2.1 2001/06/05 14:26:06 jdoe Exp $");
		System.err.println("@(#)Appx $Header: /src/cvs/appx/Joe/view/MenuButton.java,v 1.34.2.5 2001/06/05 14:26:06 jdoe Exp $");
		System.err.println("@(#)Appx $Header: /src/cvs/appx/Joe/view/StatusBar.java,v 1.7 2000/07/07 22:17:02 jdoe Exp $");
		System.err.println("@(#)Appx $Header: /src/cvs/appx/Joe/view/StatusBarItem.java,v 1.7 2000/07/07 22:17:03 jdoe Exp $");
		System.err.println("@(#)Appx $Header: /src/cvs/appx/Joe/view/ViewLayout.java,v 1.11 2000/06/06 17:22:34 asmith Exp $");
	}

	/**
	 * The connected test only skips work after start has already run, so an applet that is
	 * initialised again after starting keeps its existing params and mainAppx. The join makes init
	 * return only after init2 has finished, including getStarted, so start can count on mainAppx
	 * being set.
	 */
	public void init()
	{
		if (connected)
		{
			return;
		}
		
		// Run init2 on its own thread and wait for it to finish.
		Thread t= new Thread()
		{
			public void run()
			{
				init2();
			}
		};
		t.start();
		
		try
		{
			// If join is interrupted, the exception is swallowed and init returns without waiting
			// further for init2.
			t.join();
		}
		catch (Exception e)
		{
			// ignore
		}
	}
	
	/**
	 * Copies applet parameters into params under the keys AppxMain reads. A parameter that is
	 * absent leaves its key unset. The four flag parameters (datescan, hideMenubar, hideToolbar,
	 * embed) store the string "true" whenever present, whatever their value. The colour parameters
	 * are stored under renamed keys: for example, fg=black becomes colorStdFg=black.
	 */
	public void init2()
	{
		// Constructing AltGrPatch enables its Alt+Gr key handling fix.
		new AltGrPatch();
		
		// Both mainAppx and params are replaced on every call, so entries from an earlier run are
		// dropped rather than merged.
		mainAppx= new AppxMain();
		AppxMain.params= new Hashtable();

		String s= null;

		if ((s= this.getParameter("datescan")) != null)
			AppxMain.params.put("datescan", "true");

		if ((s= this.getParameter("hideMenubar")) != null)
			AppxMain.params.put("hideMenubar", "true");

		if ((s= this.getParameter("hideToolbar")) != null)
			AppxMain.params.put("hideToolbar", "true");
		
		if ((s= this.getParameter("embed")) != null)
			AppxMain.params.put("embed", "true");

		if ((s= this.getParameter("title")) != null)
			AppxMain.params.put("title", s);

		if ((s= this.getParameter("cache")) != null)
			AppxMain.params.put("cache", s);

		if ((s= this.getParameter("mode")) != null)
			AppxMain.params.put("mode", s);

		if ((s= this.getParameter("font")) != null)
			AppxMain.params.put("font", s);
		
		if ((s= this.getParameter("scaling")) != null)
			AppxMain.params.put("scaling", s);

		if ((s= this.getParameter("pathname")) != null)
			AppxMain.params.put("pathname", s);

		// The what parameter only triggers the printout. Nothing is stored for it.
		if ((s= this.getParameter("what")) != null)
			dumpWhatStrings();

		if ((s= this.getParameter("port")) != null)
			AppxMain.params.put("port", s);

		if ((s= this.getParameter("host")) != null)
			AppxMain.params.put("host", s);

		if ((s= this.getParameter("version")) != null)
			AppxMain.params.put("version", s);

		if ((s= this.getParameter("user")) != null)
			AppxMain.params.put("user", s);
		
		if ((s= this.getParameter("password")) != null)
			AppxMain.params.put("password", s);

		if ((s= this.getParameter("look")) != null)
			AppxMain.params.put("look", s);

		if ((s= this.getParameter("application")) != null)
			AppxMain.params.put("application", s);

		if ((s= this.getParameter("database")) != null)
			AppxMain.params.put("database", s);

		if ((s= this.getParameter("ptype")) != null)
			AppxMain.params.put("ptype", s);

		if ((s= this.getParameter("process")) != null)
			AppxMain.params.put("process", s);

		if ((s= this.getParameter("fg")) != null)
			AppxMain.params.put("colorStdFg", s);

		if ((s= this.getParameter("bg")) != null)
			AppxMain.params.put("colorStdBg", s);

		if ((s= this.getParameter("boldFg")) != null)
			AppxMain.params.put("colorBoldFg", s);

		if ((s= this.getParameter("editBg")) != null)
			AppxMain.params.put("colorEditBg", s);

		if ((s= this.getParameter("frameBg")) != null)
			AppxMain.params.put("colorFrameBg", s);

		if ((s= this.getParameter("windowBg")) != null)
			AppxMain.params.put("colorWindowBg", s);

		if ((s= this.getParameter("frameFg")) != null)
			AppxMain.params.put("colorFrameFg", s);

		if ((s= this.getParameter("buttonBg")) != null)
			AppxMain.params.put("colorButtonBg", s);

		if ((s= this.getParameter("buttonFg")) != null)
			AppxMain.params.put("colorButtonFg", s);

		if ((s= this.getParameter("appletBg")) != null)
			AppxMain.params.put("colorAppletBg", s);

		if ((s= this.getParameter("rows")) != null)
			AppxMain.params.put("rows", s);

		if ((s= this.getParameter("cols")) != null)
			AppxMain.params.put("cols", s);

		if ((s= this.getParameter("shell")) != null)
			AppxMain.params.put("shell", s);
		
		if ((s= this.getParameter("optkey")) != null)
			AppxMain.params.put("optkey", s);

		if ((s= this.getParameter("debug")) != null)
			AppxMain.params.put("debug", s);

		if ((s= this.getParameter("bmode")) != null)
			AppxMain.params.put("bmode", s);

		if ((s= this.getParameter("splash")) != null)
			AppxMain.params.put("splash", s);

		if ((s= this.getParameter("smode")) != null)
			AppxMain.params.put("smode", s);

		// Reads tile1, tile2 and so on in order and stops at the first missing index. With tile1
		// and tile3 set but not tile2, only tile1 is copied.
		for (int i= 1; (s= this.getParameter("tile" + i)) != null; i++)
			AppxMain.params.put("tile" + i, s);

		// The applet itself is passed in here, while main passes null, which presumably lets
		// AppxMain tell the two hosts apart.
		mainAppx.getStarted(this);
	}


	/**
	 * Parses command-line options with an if/else chain of startsWith tests, so each argument
	 * takes the first branch whose prefix matches, and unmatched arguments are ignored. Values are
	 * the text after the fixed prefix: "-title=Sales" gives substring(7) = "Sales". A repeated
	 * option overwrites the earlier value. This path also accepts -browser, which has no applet
	 * equivalent.
	 */
	public static void main(String args[])
	{
		// Constructing AltGrPatch enables its Alt+Gr key handling fix.
		new AltGrPatch();
		
		try 
		{
			AppxDebug.startSystemLog();
			
			mainAppx= new AppxMain();
			AppxMain.params= new Hashtable();

			for (int i= 0; i < args.length; i++)
			{
				// The flag options test only a prefix with no "=", so an argument such as
				// "-embedded" also sets embed, and any argument beginning "-what" prints the
				// identification lines.
				if (args[i].startsWith("-what"))
					dumpWhatStrings();
				else if (args[i].startsWith("-datescan"))
					AppxMain.params.put("datescan", "true");
				else if (args[i].startsWith("-hideMenubar"))
					AppxMain.params.put("hideMenubar", "true");
				else if (args[i].startsWith("-hideToolbar"))
					AppxMain.params.put("hideToolbar", "true");
				else if (args[i].startsWith("-embed"))
					AppxMain.params.put("embed", "true");
				else if (args[i].startsWith("-title="))
					AppxMain.params.put("title", args[i].substring(7));
				else if (args[i].startsWith("-cache="))
					AppxMain.params.put("cache", args[i].substring(7));
				else if (args[i].startsWith("-mode="))
					AppxMain.params.put("mode", args[i].substring(6));
				else if (args[i].startsWith("-font="))
					AppxMain.params.put("font", args[i].substring(6));
				else if (args[i].startsWith("-scaling="))
					AppxMain.params.put("scaling", args[i].substring(9));
				else if (args[i].startsWith("-pathname="))
					AppxMain.params.put("pathname", args[i].substring(10));
				else if (args[i].startsWith("-host="))
					AppxMain.params.put("host", args[i].substring(6));
				else if (args[i].startsWith("-port="))
					AppxMain.params.put("port", args[i].substring(6));
				else if (args[i].startsWith("-version="))
					AppxMain.params.put("version", args[i].substring(9));
				else if (args[i].startsWith("-user="))
					AppxMain.params.put("user", args[i].substring(6));
				else if (args[i].startsWith("-password="))
					AppxMain.params.put("password", args[i].substring(10));
				else if (args[i].startsWith("-look="))
					AppxMain.params.put("look", args[i].substring(6));
				else if (args[i].startsWith("-browser="))
					AppxMain.params.put("browser", args[i].substring(9));
				else if (args[i].startsWith("-application="))
					AppxMain.params.put("application", args[i].substring(13));
				else if (args[i].startsWith("-database="))
					AppxMain.params.put("database", args[i].substring(10));
				else if (args[i].startsWith("-process="))
					AppxMain.params.put("process", args[i].substring(9));
				else if (args[i].startsWith("-ptype="))
					AppxMain.params.put("ptype", args[i].substring(7));
				else if (args[i].startsWith("-fg="))
					AppxMain.params.put("colorStdFg", args[i].substring(4));
				else if (args[i].startsWith("-bg="))
					AppxMain.params.put("colorStdBg", args[i].substring(4));
				else if (args[i].startsWith("-boldFg="))
					AppxMain.params.put("colorBoldFg", args[i].substring(8));
				else if (args[i].startsWith("-editBg="))
					AppxMain.params.put("colorEditBg", args[i].substring(8));
				else if (args[i].startsWith("-frameFg="))
					AppxMain.params.put("colorFrameFg", args[i].substring(9));
				else if (args[i].startsWith("-frameBg="))
					AppxMain.params.put("colorFrameBg", args[i].substring(9));
				else if (args[i].startsWith("-windowBg="))
					AppxMain.params.put("colorWindowBg", args[i].substring(10));
				else if (args[i].startsWith("-appletBg="))
					AppxMain.params.put("colorAppletBg", args[i].substring(10));
				else if (args[i].startsWith("-buttonFg="))
					AppxMain.params.put("colorButtonFg", args[i].substring(10));
				else if (args[i].startsWith("-buttonBg="))
					AppxMain.params.put("colorButtonBg", args[i].substring(10));
				else if (args[i].startsWith("-debug="))
					AppxMain.params.put("debug", args[i].substring(7));
				else if (args[i].startsWith("-bmode="))
					AppxMain.params.put("bmode", args[i].substring(7));
				else if (args[i].startsWith("-splash="))
					AppxMain.params.put("splash", args[i].substring(8));
				else if (args[i].startsWith("-smode="))
					AppxMain.params.put("smode", args[i].substring(7));
				else if (args[i].startsWith("-rows="))
					AppxMain.params.put("rows", args[i].substring(6));
				else if (args[i].startsWith("-cols="))
					AppxMain.params.put("cols", args[i].substring(6));
				else if (args[i].startsWith("-shell="))
					AppxMain.params.put("shell", args[i].substring(7));
				else if (args[i].startsWith("-optkey="))
					AppxMain.params.put("optkey", args[i].substring(8));
				else if (args[i].startsWith("-tile") && args[i].indexOf('=') > 0)
					AppxMain.params.put(
						args[i].substring(1, args[i].indexOf('=')),
						args[i].substring(args[i].indexOf('=') + 1));
			}

			// Unlike the applet path, getStarted and start both run here on the main thread, one
			// after the other, with no connected check.
			mainAppx.getStarted(null);
			mainAppx.start();
		}
		catch(Exception e)
		{
			// Any Exception from starting the system log, parsing the arguments or starting up is
			// reported to standard error, and main then returns.
			System.err.println("Appx.main() exception=" + e);
			e.printStackTrace();
		}
	}
	
	/**
	 * Runs on the thread created in start and relies on init having set mainAppx first.
	 */
	public void run()
	{
		mainAppx.start();
	}
	
	/**
	 * The first call sets connected before starting the thread, so a later call returns without
	 * launching a second startup thread.
	 */
	public void start()
	{
		if (connected)
		{
			return;
		}
		
		connected= true;

		new Thread(this).start();
	}
	
	/**
	 * Calls mainAppx.start directly on the calling thread, without the connected guard that start
	 * applies.
	 */
	public void start2()
	{
		mainAppx.start();
	}
}

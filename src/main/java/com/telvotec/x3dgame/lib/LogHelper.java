/*
 * Sends each log call to logcat and, once init has created the file, also appends a tagged line to
 * a log file in the cache directory from Unity3DHelper.getSdcardCachePath. Each level method
 * builds a line of the form Log(X)[tag] msg and hands it to writeFile, which rewrites the whole
 * file on every call.
 */
package com.telvotec.x3dgame.lib;

import android.util.Log;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;

public class LogHelper {
	private static String fileName="JavaLog.log";
	/**
	 * The file name is appended to the cache path with no separator added, so that path must end
	 * with one.
	 */
	private static String filePath="";
	/**
	 * Set only when file creation did not throw, so file writes stay off if init never ran or
	 * failed; logcat output continues either way.
	 */
	private static boolean have_init=false;
	public static void init()
	{
		filePath=Unity3DHelper.getSdcardCachePath()+fileName;
		File file = new File(filePath);
		// Deleting first means each init starts an empty log instead of extending one from an
		// earlier run.
		if (file.exists()) {
			file.delete();
		}
		try {
			file.createNewFile();
			have_init=true;
		} catch (IOException e1) {
			e1.printStackTrace();
		}
	}
	public static void i(String tag, String msg)  {
		android.util.Log.i(tag, msg);
		if(!have_init)
		{
			return;

		}
		try {
			// For example, tag "Net" and message "ok" give Log(I)[Net] ok; write failures are
			// printed and never reach the caller.
			writeFile(filePath, "Log(I)" + "[" + tag + "]" + " " + msg+"\r\n");
		} catch (IOException e) {
			e.printStackTrace();
		}
    }
	public static void e(String tag, String msg)  {
        android.util.Log.e(tag, msg);
        if(!have_init)
		{
			return;

		}
        try {
          writeFile(filePath, "Log(E)" + "[" + tag + "]" + " " + msg+"\r\n");
      } catch (IOException e) {
          e.printStackTrace();
      }
    }
	public static void d(String tag, String msg)  {
        android.util.Log.d(tag, msg);
        if(!have_init)
		{
			return;

		}
        try {
         writeFile(filePath, "Log(D)" + "[" + tag + "]" + " " + msg+"\r\n");
     } catch (IOException e) {
         e.printStackTrace();
     }
    }
	public static void w(String tag, String msg)  {
        android.util.Log.w(tag, msg);
        if(!have_init)
		{
			return;

		}
        try {
        writeFile(filePath, "Log(W)" + "[" + tag + "]" + " " + msg+"\r\n");
    } catch (IOException e) {
        e.printStackTrace();
    }
    }
	public static void v(String tag, String msg)  {
        android.util.Log.v(tag, msg);
        if(!have_init)
		{
			return;

		}
        try {
        writeFile(filePath, "Log(V)" + "[" + tag + "]" + " " + msg+"\r\n");
    } catch (IOException e) {
        e.printStackTrace();
    }
    }

	// 读出整个文件，追加一行后整体写回
	private static void writeFile(String filePath, String text)
					throws IOException {
		File file = new File(filePath);
		FileInputStream instream =null;
		BufferedReader r=null;
		InputStreamReader inputStreamReader =null;
		FileOutputStream fOut =null;
		PrintWriter pw=null;
		try {
			// Each call reads and rewrites every earlier line, so its cost grows with the size of
			// the file.
			instream = new FileInputStream(file);
			inputStreamReader=new InputStreamReader(instream);
			r= new BufferedReader(inputStreamReader);
			StringBuffer buffer = new StringBuffer();
			String line = "";
			while ((line = r.readLine()) != null) {
				buffer.append(line);
				// readLine drops the original line endings, so earlier lines are written back with
				// the platform separator.
				buffer.append(System.getProperty("line.separator"));
			}
			buffer.append(text+"\r\n");
			// Opening the output stream truncates the file; this comes only after the full read,
			// so the earlier content is already held in the buffer.
			fOut = new FileOutputStream(file);
			pw = new PrintWriter(fOut);
			pw.write(buffer.toString().toCharArray());
			pw.flush();
		} catch (Exception e1) {
			e1.printStackTrace();
		}finally {
			// A failure while closing is thrown to the caller, where each level method catches and
			// prints it.
			if(pw!=null)
				pw.close();
			if(fOut!=null)
				fOut.close();
			if(r!=null)
				r.close();
			if(inputStreamReader!=null)
				inputStreamReader.close();
			if(instream!=null)
				instream.close();
		}
	}




}

package com.obvidex.filemanager.utils;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.text.format.DateFormat;
import android.view.View;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.nio.channels.FileChannel;
import java.text.DecimalFormat;
import java.util.Calendar;

/**
 * 
 * <code><pre>
 * RESPONSIBILITIES:
 *  utility class
 *  
 * </pre></code>
 *
 */
@SuppressLint("SimpleDateFormat")
public class Util {
	
	private final static String DATE_FORMAT = "MMM dd, yyyy";
	private final static String DATE_FORMAT_THIS_YEAR = "MMM dd";
	
	/**
     * return displayable date string for last modified time.
     */
	public static CharSequence getDateAsString(long timeInMillis) {
		Calendar cal = Calendar.getInstance();
		// Read on each call, so the short format follows the year when the app runs past New Year.
		int thisYear = cal.get(Calendar.YEAR);
		cal.setTimeInMillis(timeInMillis);
		CharSequence strDate;
		// Dates in the current year omit the year, e.g. "Mar 05"; other years give "Mar 05, 2019".
		if (thisYear == cal.get(Calendar.YEAR))
			strDate = DateFormat.format(DATE_FORMAT_THIS_YEAR, cal.getTime());
		else
			strDate = DateFormat.format(DATE_FORMAT, cal.getTime());
		return strDate;
	}
	
	/**
	 * return current date time as string
	 * yyyy MM dd HH mm ss, so that the text sorts in time order
	 */
	private final static String DATE_FORMAT_NOW = "yyyy MM dd HH mm ss";
	public static String getNowAsString() {
		Calendar cal = Calendar.getInstance();
		return 	(String) DateFormat.format(DATE_FORMAT_NOW, cal.getTime());
	}
	
    /**
     * return mimetype of file
     */
    public static String getMimeType(File f)
    {
    	return MimeUtils.getType(f.getName());
    }
    
    /**
     * get formatted folder/file size
     */
    private static DecimalFormat numFormatter = new DecimalFormat("#.##");
    private static final long SIZEKB = 1024L;
	/**
	 * 1024 * 1024 = 1048576 bytes.
	 */
	private static final long SIZEMB = SIZEKB * SIZEKB;
	public static String getSizeInText(File file) {
    	double d_size = getFileFolderSize(file);
    	StringBuilder sb = new StringBuilder();
		// Strict comparisons, so exactly 1024 bytes shows as "1024.0 B" and 1048576 as "1024 KB".
		if ( d_size > SIZEMB) {
			sb.append(getFormatSize( (d_size/SIZEMB) ));
			sb.append( " " + "MB" );
		}
		else if ( d_size > SIZEKB) {
			sb.append(getFormatSize( (d_size/SIZEKB) ));
			sb.append(" " + "KB" );
		}
		else {
			// d_size is a double, so plain bytes print with a decimal point, e.g. "512.0 B".
			sb.append( d_size);
			sb.append(" " + "B" );
		}
		return sb.toString();
    }
    
    /**
     * Sums file lengths recursively; an unreadable folder counts as 0, and a path that is neither
     * file nor folder gives 0.
     */
    public static long getFileFolderSize(File dir) {
		long size = 0;
		if (dir.isDirectory()) {
			File[] files = dir.listFiles();
			// listFiles() returns null for unreadable directories
			if (files == null)
				return size;
	        for (File file : files) {
	            if (file.isFile()) {
	                size += file.length();
	            }
	            else
	                size += getFileFolderSize(file);
	        }
	    }
	    else if (dir.isFile()) {
	        size += dir.length();
	    }
	    return size;
	}
    
    /**
     * At most two decimals with trailing zeros dropped, e.g. 1.5 gives "1.5" and 2.0 gives "2".
     */
    public static String getFormatSize( double d_size ) {
		return numFormatter.format(d_size);
	}
    
	/**
	 * Wires the dialog's OK button once it shows, so okListener runs without the dialog closing;
	 * the listener dismisses it when the input is accepted.
	 */
	public static void keepOpenOnOk(final AlertDialog dialog, final DialogInterface.OnClickListener okListener) {
		dialog.setOnShowListener(new DialogInterface.OnShowListener() {
			public void onShow(DialogInterface d) {
				dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						okListener.onClick(dialog, AlertDialog.BUTTON_POSITIVE);
					}
				});
			}
		});
	}
	
	/**
	 * delete folder recursive
	 */
	public static void DeleteRecursive(File fileOrDirectory) {
		// Children are deleted first because File.delete fails on a non-empty directory; delete
		// failures are ignored.
		if (fileOrDirectory.isDirectory()) {
			File[] children = fileOrDirectory.listFiles();
			if (children != null) {
	            for (File child : children) {
	                DeleteRecursive(child);
	            }
			}
		}
		fileOrDirectory.delete();
	}
	
	/**
	 * Copies sourceFile into destPath under the same name; the source is not deleted. Returns
	 * false when the copy fails; a source that is already in destPath is left as it is.
	 */
	public static boolean copyFile(File sourceFile, String destPath) {
		FileChannel in = null; 
        FileChannel out = null;
        FileInputStream fis = null;  
        FileOutputStream fos = null;
        try {
            File destFile = new File(destPath + File.separator + sourceFile.getName()); 
            // The output stream would truncate the source itself, which is already in place.
            if (destFile.getCanonicalFile().equals(sourceFile.getCanonicalFile()))
            	return sourceFile.isFile();
            // Returns false without error if the file exists; the output stream then overwrites
            // it.
            destFile.createNewFile();
        	fis = new FileInputStream(sourceFile);
     		fos = new FileOutputStream(destFile);
     		in = fis.getChannel();
     		out = fos.getChannel();
     		long size = fis.getChannel().size();      
     		// transferTo may copy fewer bytes than asked in one call, so it is called until all
     		// are copied; a zero count means the source got shorter meanwhile.
     		long done = 0, n = 1;
     		while (done < size && n > 0)
     			done += (n = in.transferTo(done, size - done, out));
     		return done == size;
        } catch (Throwable t) {
        	t.printStackTrace();
        	return false;
        } finally {
        	// Closing a stream also closes its channel, so the later channel checks skip closed
        	// ones through isOpen.
        	if (fis != null) {
        		try {
        			fis.close();
        		} catch (Throwable t) {}
        	}
        	if (fos != null) {
        		try {
        			fos.close();
        		} catch (Throwable t) {}
        	}
        	try {
	        	if (in != null && in.isOpen()) {
	        		in.close();
	        	}
        	} catch (Throwable t) {}
        	try {
	        	if (out != null && out.isOpen()) {
	        		out.close();
	        	}
        	} catch (Throwable t) {}
        }
	}
}

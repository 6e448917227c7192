/*
 * Static fields that carry gallery state between screens. The adapters use uri, j, selected and
 * isMaxSelect for multi-select, and AllP for the All Photos count.
 */
package galmerix.adapter;

import android.net.Uri;
import android.view.View;

import java.util.ArrayList;

public class Util {
	public static String[] buckname;
	public static int[] buckedid;
	public static int imagePo, se, image;
	public static String buckname1;
	public static int noofImage;
	public static String imgPath;
	public static int selected,totalimg;
	public static boolean isMultiSelect=false;
	public static int positiomn1, ii = 0,AllP;
	public static int[] imgPo;
	View v;
	/**
	 * Photo URIs collected in multi-select mode, up to 10.
	 */
	public static ArrayList<Uri> uri = new ArrayList<Uri>();
	public static ArrayList<String> path = new ArrayList<String>();
	public static boolean isMaxSelect=false,isMinSelect=false;
	public static int i=0,j=0;
}

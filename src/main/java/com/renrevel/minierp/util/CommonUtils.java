/*
 * Keeps per-user settings in SharedPreferences: the server address, printer names stored by key,
 * and a most-recent-first list of up to MAXNUM frequently used function ids. All state is static
 * and assigned by the constructor, so an instance must be built with a Context, after
 * Constant.UserID is known, before any static method runs. The frequent list is stored as one
 * comma-separated string. It is mapped through the parallel arrays mName, mIcons and mActivity,
 * where an id's position in mName selects the matching icon and activity.
 */
package com.renrevel.minierp.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.renrevel.minierp.Constant.Constant;
import com.renrevel.minierp.R;

public class CommonUtils {
	/**
	 * Upper bound on the length of the stored frequent list.
	 */
	private static int MAXNUM = 10;// 常用功能的最大设置数目
	private static SharedPreferences CommonSP;
	/**
	 * Used as both the preferences file name and the key for the list inside it; the constructor
	 * replaces it with Constant.UserID.
	 */
	private static String COMMON_NAME = "COMMON_NAME";
	
	private static Context context;
	private static String strAll;

	public CommonUtils(Context c) {
		context = c;

		// Each construction rebinds the static fields to the current user, so the most recent
		// instance decides for every caller.
		COMMON_NAME = Constant.UserID;
		CommonSP = c.getSharedPreferences(COMMON_NAME, Context.MODE_PRIVATE);
	}

	public static String readIp() {
		SharedPreferences sp = context.getSharedPreferences("ip", Context.MODE_PRIVATE);
		// Falls back to Constant.URL_ADDR when no address has been written.
		String ip = sp.getString("name", Constant.URL_ADDR);
		return ip;
	}

	public static void writeIp(String name) {
		SharedPreferences sp = context.getSharedPreferences("ip", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		editor.putString("name", name);
		editor.commit();
	}

	/**
	 * 打印机设置
	 * @param prtname
	 * @return
	 */
	public static String readPrintName(String prtname) {
		SharedPreferences sp = context.getSharedPreferences("Print", Context.MODE_PRIVATE);
		// Returns null when no printer is stored under prtname.
		String printername = sp.getString(prtname, null);
		return printername;
	}

	public static void writePrintName(String prtname, String Printername) {
		SharedPreferences sp = context.getSharedPreferences("Print", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		editor.putString(prtname, Printername);
		editor.commit();
	}

	public static void ClearCommonActivity() {
		if (CommonSP != null) {
			SharedPreferences.Editor editor = CommonSP.edit();
			// Removes only the frequent-list key and leaves the rest of the file alone.
			editor.remove(COMMON_NAME);
			editor.commit();
		}
	}
	
	private static int[] mName = new int[]{//R.string图标名称
	};
	private static int[] mIcons = new int[]{//R.mipmap图标
		/*模块1*/R.mipmap.db1,R.mipmap.db2,R.mipmap.db3,R.mipmap.db4,R.mipmap.db5,R.mipmap.db6,R.mipmap.db7,R.mipmap.db8,R.mipmap.db9,R.mipmap.z1,R.mipmap.rw3,R.mipmap.db11,R.mipmap.db11,R.mipmap.pkg7,R.mipmap.db2,R.mipmap.wb2,R.mipmap.wb2,R.mipmap.db3,R.mipmap.db6,R.mipmap.wb1,R.mipmap.wb2,R.mipmap.wb2,R.mipmap.wb3,R.mipmap.db8,R.mipmap.wb4,R.mipmap.z1,R.mipmap.rw3,R.mipmap.db11,R.mipmap.db11,R.mipmap.db2,R.mipmap.db3,
		/*模块2*/R.mipmap.d1,R.mipmap.d2,R.mipmap.d3,R.mipmap.d4,R.mipmap.d4,R.mipmap.md12,R.mipmap.d5,R.mipmap.d6,R.mipmap.d7,R.mipmap.d8,R.mipmap.db8,R.mipmap.d9,R.mipmap.z1,R.mipmap.rw3,R.mipmap.db11,R.mipmap.db2,R.mipmap.db3,R.mipmap.wb1,R.mipmap.wb3,R.mipmap.db3,R.mipmap.db8,R.mipmap.wb3,R.mipmap.st1,R.mipmap.st2,R.mipmap.st3,R.mipmap.d9,R.mipmap.st4,R.mipmap.st5,R.mipmap.st6,R.mipmap.st7,R.mipmap.rw3,R.mipmap.pkg1,R.mipmap.pkg2,R.mipmap.pkg3,R.mipmap.pkg5,R.mipmap.pkg6,R.mipmap.pkg7,R.mipmap.st4,R.mipmap.pkg8,R.mipmap.db5,R.mipmap.rw3,R.mipmap.wb1,R.mipmap.wb3,
	};
	// （跳转后要打开的界面）
	private static Class<?>[] mActivity = new Class[]{
		
	};

	public static void WriteCommonActivity(int name) {
		if (CommonSP != null) {
			SharedPreferences.Editor editor = CommonSP.edit();
			// An unknown id shows a toast and returns. By then getNameNo has already cleared the
			// stored list.
			int nameNo = getNameNo(name);
			if (nameNo == -1) {
				ToastUtil.toast(context, "常用功能没有找到此name!");
				return;
			}
			String strClassName = String.valueOf(name);
			// 获取sp文件里面是否有此name数据
			String[] strAll = getAllNo();
			String strAll2 = "";
			// A null value means nothing is stored yet, so the new list is just this id.
			if (strAll == null) { // 0个
				strAll2 = String.valueOf(name);
				editor.putString(COMMON_NAME, strAll2);
				editor.commit();

			} else {
				// 如果有,移到最前面
				for (int i = 0; i < strAll.length; i++) {
					if (strClassName.equals(strAll[i])) {
						if (strAll.length == 1) {
							// 只有一个的话,不用动
							return;
						} else {
							// Moves an existing id to the front and keeps the order of the rest.
							// For example, a stored "3,5,7" with 5 written becomes "5,3,7".
							strAll2 = strAll[i];
							for (int j = 0; j < strAll.length; j++) {
								if (j == i)
									continue;
								strAll2 = strAll2 + "," + strAll[j];
							}
							editor.putString(COMMON_NAME, strAll2);
							editor.commit();
							return;
						}

					}
				}
				// 2.如果没有,添加
				// 如果少于MAXNUM个,排到最前面
				if (strAll.length == 0) {// 0个
					strAll2 = strClassName;
				} else if (strAll.length < MAXNUM) {
					// Below the cap, the id is prepended to the stored string. For example,
					// "3,5,7" with 9 written becomes "9,3,5,7".
					strAll2 = strClassName + "," + CommonSP.getString(COMMON_NAME, null);
				} else {// >=MAXNUM个
						// 去掉最后一个
					for (int i = 0; i < strAll.length - 1; i++) {
						// At or above the cap, this loop joins the first length-1 entries,
						// dropping the oldest, and the new id is then prepended. For example, ten
						// entries a0..a9 plus a new x give x,a0..a8, still ten entries.
						if (i == strAll.length - 2) {
							strAll2 = strAll2 + strAll[i];
						} else {
							strAll2 = strAll2 + strAll[i] + ",";
						}
					}
					// 把新的加到最前面
					strAll2 = strClassName + "," + strAll2;
				}
				editor.putString(COMMON_NAME, strAll2);
				editor.commit();
			}
		}

	}

	// 通过name获取资源中的no
	private static int getNameNo(int name) {

		for (int i = 0; i < mName.length; i++) {
			if (mName[i] == name) {
				return i;
			}
		}
		// A miss clears the whole stored list, so one unknown id, whether being written or read,
		// erases every saved entry.
		ClearCommonActivity();
		return -1;
	}

	private static String[] getAllNo() {
		
		strAll = CommonSP.getString(COMMON_NAME, null);
		if (strAll == null) {
			return null;
		}
		// The string is split without filtering, so every piece must parse as an int when the read
		// methods use it.
		return strAll.split(",");
	}

	// 返回要读数据的Activitylist
	public static Class<?>[] ReadCommonActivity() {
		String[] strUpdate = getAllNo();
		if (strUpdate == null) {
			return null;
		}
		Class<?>[] mCurrent = new Class[strUpdate.length];
		for (int i = 0; i < strUpdate.length; i++) {

			// 判断是否存在（否则会闪退）
			if (getNameNo(Integer.parseInt(strUpdate[i])) < 0) {
				return null;
			}
			mCurrent[i] = mActivity[getNameNo(Integer.parseInt(strUpdate[i]))];
		}
		return mCurrent;
	}

	// 返回要读数据的name
	public static int[] ReadCommonName() {
		String[] strUpdate = getAllNo();
		if (strUpdate == null) {
			return null;
		}
		int[] mCurrent = new int[strUpdate.length];
		for (int i = 0; i < strUpdate.length; i++) {
			if (i >= strUpdate.length) {
				return null;
			}
			int nameNo = getNameNo(Integer.parseInt(strUpdate[i]));
			if (nameNo < 0) {
				return null;
			}
			if (nameNo >= mName.length) {
				return null;
			}
			// The names come back in the stored order, so the front of the array holds the most
			// recently used function.
			mCurrent[i] = mName[nameNo];

		}
		return mCurrent;
	}

	// 返回要读数据的icon
	public static int[] ReadCommonIcon() {
		String[] strUpdate = getAllNo();
		if (strUpdate == null) {
			return null;
		}
		int[] mCurrent = new int[strUpdate.length];
		for (int i = 0; i < strUpdate.length; i++) {
			if (i >= strUpdate.length) {
				return null;
			}
			int nameNo = getNameNo(Integer.parseInt(strUpdate[i]));
			if (nameNo < 0) {
				return null;
			}
			// The icon index must line up with mName. An id whose position falls past the end of
			// mIcons makes the whole result null.
			if (nameNo >= mIcons.length) {
				return null;
			}
			mCurrent[i] = mIcons[nameNo];

		}
		return mCurrent;
	}

	//找到class在资源中权限ico编号
	public static int GetPowerNo(Class<?> cl) {
		int powerNo = 0;

		for (int i = 0; i < mActivity.length; i++) {
			if (cl.equals(mActivity[i])) {
				return i;
			}
		}
		// Returns 0 both when cl is not found and when it sits at index 0, so callers cannot tell
		// the two cases apart.
		return powerNo;
	}
	
}

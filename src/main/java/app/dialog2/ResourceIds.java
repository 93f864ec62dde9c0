/*
 * Holds int identifiers under fixed names so other code in this package can refer to resources by
 * field rather than by raw number. Most fields hold a hex literal and are named after that same
 * value. The last group instead copies string ids from the app's generated R class under readable
 * names. Nothing is computed and no method is defined; callers read the static fields directly.
 */
package app.dialog2;

/**
 * Resource IDs for this module.
 */
public final class ResourceIds {
/**
 * Each field set from a literal is a constant variable, so the Java compiler copies its value into
 * every class that reads it. After changing a value, recompile those readers or they keep the old
 * number. The name spells out the value, so a value edited without renaming the field leaves a
 * misleading name.
 */
public static final int resourceId7f1000de = 0x7f1000de;

public static final int resourceId7f100135 = 0x7f100135;

public static final int resourceId7f100224 = 0x7f100224;

public static final int resourceId7f1000df = 0x7f1000df;

public static final int resourceId7f100136 = 0x7f100136;

public static final int resourceId7f100225 = 0x7f100225;

public static final int resourceId7f1000e0 = 0x7f1000e0;

public static final int resourceId7f100137 = 0x7f100137;

public static final int resourceId7f100226 = 0x7f100226;

public static final int resourceId7f1000e1 = 0x7f1000e1;

public static final int resourceId7f100138 = 0x7f100138;

public static final int resourceId7f10025a = 0x7f10025a;

public static final int resourceId7f1000e2 = 0x7f1000e2;

public static final int resourceId7f100139 = 0x7f100139;

public static final int resourceId7f100278 = 0x7f100278;

public static final int resourceId7f1000e3 = 0x7f1000e3;

public static final int resourceId7f10013a = 0x7f10013a;

public static final int resourceId7f100279 = 0x7f100279;

public static final int resourceId7f1000e4 = 0x7f1000e4;

public static final int resourceId7f10013b = 0x7f10013b;

public static final int resourceId7f100297 = 0x7f100297;

public static final int resourceId7f1000e5 = 0x7f1000e5;

public static final int resourceId7f10013c = 0x7f10013c;

public static final int resourceId7f100298 = 0x7f100298;

public static final int resourceId7f1000e6 = 0x7f1000e6;

public static final int resourceId7f10013d = 0x7f10013d;

public static final int resourceId7f100299 = 0x7f100299;

public static final int resourceId7f1000ef = 0x7f1000ef;

public static final int resourceId7f10013e = 0x7f10013e;

public static final int resourceId7f10029c = 0x7f10029c;

public static final int resourceId7f1000f0 = 0x7f1000f0;

public static final int resourceId7f10013f = 0x7f10013f;

public static final int resourceId7f10029d = 0x7f10029d;

public static final int resourceId7f1000f1 = 0x7f1000f1;

public static final int resourceId7f100147 = 0x7f100147;

public static final int resourceId7f10029e = 0x7f10029e;

public static final int resourceId7f1000f2 = 0x7f1000f2;

public static final int resourceId7f100148 = 0x7f100148;

public static final int resourceId7f10029f = 0x7f10029f;

public static final int resourceId7f1000f3 = 0x7f1000f3;

public static final int resourceId7f100149 = 0x7f100149;

public static final int resourceId7f1002a1 = 0x7f1002a1;

public static final int resourceId7f1000f4 = 0x7f1000f4;

public static final int resourceId7f10014a = 0x7f10014a;

public static final int resourceId7f1002b0 = 0x7f1002b0;

public static final int resourceId7f1000f5 = 0x7f1000f5;

public static final int resourceId7f10014b = 0x7f10014b;

public static final int resourceId7f1002b3 = 0x7f1002b3;

public static final int resourceId7f1000f6 = 0x7f1000f6;

public static final int resourceId7f10014c = 0x7f10014c;

public static final int resourceId7f1002b4 = 0x7f1002b4;

public static final int resourceId7f1000f7 = 0x7f1000f7;

public static final int resourceId7f10014d = 0x7f10014d;

public static final int resourceId7f1002b5 = 0x7f1002b5;

public static final int resourceId7f1000f8 = 0x7f1000f8;

public static final int resourceId7f100155 = 0x7f100155;

public static final int resourceId7f1002b7 = 0x7f1002b7;

public static final int resourceId7f1000fa = 0x7f1000fa;

public static final int resourceId7f100156 = 0x7f100156;

public static final int resourceId7f1002bf = 0x7f1002bf;

public static final int resourceId7f1000fb = 0x7f1000fb;

public static final int resourceId7f100157 = 0x7f100157;

public static final int resourceId7f1002c0 = 0x7f1002c0;

public static final int resourceId7f1000fc = 0x7f1000fc;

public static final int resourceId7f10015c = 0x7f10015c;

public static final int resourceId7f1002d4 = 0x7f1002d4;

public static final int resourceId7f1000fd = 0x7f1000fd;

public static final int resourceId7f10015d = 0x7f10015d;

public static final int resourceId7f1002df = 0x7f1002df;

public static final int resourceId7f1000fe = 0x7f1000fe;

public static final int resourceId7f10015f = 0x7f10015f;

public static final int resourceId7f1002e0 = 0x7f1002e0;

public static final int resourceId7f1000ff = 0x7f1000ff;

public static final int resourceId7f100160 = 0x7f100160;

public static final int resourceId7f1002e3 = 0x7f1002e3;

public static final int resourceId7f100100 = 0x7f100100;

public static final int resourceId7f100162 = 0x7f100162;

public static final int resourceId7f1002e7 = 0x7f1002e7;

/**
 * Fields are not in numeric order. Each is read by name, so order has no effect and a new field
 * can go anywhere in the list.
 */
public static final int resourceId7f10001b = 0x7f10001b;

public static final int resourceId7f100101 = 0x7f100101;

public static final int resourceId7f100163 = 0x7f100163;

public static final int resourceId7f1002e8 = 0x7f1002e8;

public static final int resourceId7f100036 = 0x7f100036;

public static final int resourceId7f100102 = 0x7f100102;

public static final int resourceId7f100164 = 0x7f100164;

public static final int resourceId7f1002e9 = 0x7f1002e9;

public static final int resourceId7f100037 = 0x7f100037;

public static final int resourceId7f100103 = 0x7f100103;

public static final int resourceId7f100165 = 0x7f100165;

public static final int resourceId7f10003b = 0x7f10003b;

public static final int resourceId7f100104 = 0x7f100104;

public static final int resourceId7f100166 = 0x7f100166;

public static final int resourceId7f10003d = 0x7f10003d;

public static final int resourceId7f10010c = 0x7f10010c;

public static final int resourceId7f100167 = 0x7f100167;

public static final int resourceId7f10003e = 0x7f10003e;

public static final int resourceId7f10010d = 0x7f10010d;

public static final int resourceId7f100168 = 0x7f100168;

public static final int resourceId7f10004b = 0x7f10004b;

public static final int resourceId7f10010e = 0x7f10010e;

public static final int resourceId7f10019a = 0x7f10019a;

public static final int resourceId7f100051 = 0x7f100051;

public static final int resourceId7f10010f = 0x7f10010f;

public static final int resourceId7f1001b1 = 0x7f1001b1;

public static final int resourceId7f10008c = 0x7f10008c;

public static final int resourceId7f100110 = 0x7f100110;

public static final int resourceId7f1001b4 = 0x7f1001b4;

public static final int resourceId7f10008d = 0x7f10008d;

public static final int resourceId7f100111 = 0x7f100111;

public static final int resourceId7f1001b6 = 0x7f1001b6;

public static final int resourceId7f10008e = 0x7f10008e;

public static final int resourceId7f100112 = 0x7f100112;

public static final int resourceId7f1001b7 = 0x7f1001b7;

public static final int resourceId7f10008f = 0x7f10008f;

public static final int resourceId7f10011a = 0x7f10011a;

public static final int resourceId7f1001bc = 0x7f1001bc;

public static final int resourceId7f100090 = 0x7f100090;

public static final int resourceId7f10011b = 0x7f10011b;

public static final int resourceId7f1001c3 = 0x7f1001c3;

public static final int resourceId7f100091 = 0x7f100091;

public static final int resourceId7f10011c = 0x7f10011c;

public static final int resourceId7f1001c4 = 0x7f1001c4;

public static final int resourceId7f100092 = 0x7f100092;

public static final int resourceId7f10011e = 0x7f10011e;

public static final int resourceId7f1001d2 = 0x7f1001d2;

public static final int resourceId7f100096 = 0x7f100096;

public static final int resourceId7f100121 = 0x7f100121;

public static final int resourceId7f10020f = 0x7f10020f;

public static final int resourceId7f1000b3 = 0x7f1000b3;

public static final int resourceId7f100122 = 0x7f100122;

public static final int resourceId7f100210 = 0x7f100210;

public static final int resourceId7f1000bb = 0x7f1000bb;

public static final int resourceId7f100123 = 0x7f100123;

public static final int resourceId7f100211 = 0x7f100211;

public static final int resourceId7f1000c6 = 0x7f1000c6;

public static final int resourceId7f10012d = 0x7f10012d;

public static final int resourceId7f100212 = 0x7f100212;

public static final int resourceId7f1000c7 = 0x7f1000c7;

public static final int resourceId7f10012e = 0x7f10012e;

public static final int resourceId7f100213 = 0x7f100213;

public static final int resourceId7f1000d0 = 0x7f1000d0;

public static final int resourceId7f10012f = 0x7f10012f;

public static final int resourceId7f100214 = 0x7f100214;

public static final int resourceId7f1000d1 = 0x7f1000d1;

public static final int resourceId7f100130 = 0x7f100130;

public static final int resourceId7f100215 = 0x7f100215;

public static final int resourceId7f1000da = 0x7f1000da;

public static final int resourceId7f100131 = 0x7f100131;

public static final int resourceId7f100217 = 0x7f100217;

public static final int resourceId7f1000db = 0x7f1000db;

public static final int resourceId7f100132 = 0x7f100132;

public static final int resourceId7f100218 = 0x7f100218;

public static final int resourceId7f1000dc = 0x7f1000dc;

public static final int resourceId7f100133 = 0x7f100133;

public static final int resourceId7f100219 = 0x7f100219;

public static final int resourceId7f1000dd = 0x7f1000dd;

public static final int resourceId7f100134 = 0x7f100134;

public static final int resourceId7f10021b = 0x7f10021b;

/**
 * Named string resources that the code reads, from the app's R.
 */
public static final int add_account = com.picardia.ott.R.string.add_account;
/**
 * These fields take their values from R.string rather than from literals, so they follow whatever
 * ids the resource build assigns. The literal values above stay exactly as written.
 */
public static final int broadcast_started = com.picardia.ott.R.string.broadcast_started;
public static final int downloadError = com.picardia.ott.R.string.downloadError;
public static final int expiryDateFallback = com.picardia.ott.R.string.expiryDateFallback;
public static final int messageCancel = com.picardia.ott.R.string.messageCancel;
public static final int messageShowEnd = com.picardia.ott.R.string.messageShowEnd;
public static final int messageShowStart = com.picardia.ott.R.string.messageShowStart;
public static final int otherPlansMonthlyPricePostfix = com.picardia.ott.R.string.otherPlansMonthlyPricePostfix;
public static final int otherPlansSemesterPricePostfix = com.picardia.ott.R.string.otherPlansSemesterPricePostfix;
public static final int otherPlansYearlyPricePostfix = com.picardia.ott.R.string.otherPlansYearlyPricePostfix;
public static final int pricePrefix = com.picardia.ott.R.string.pricePrefix;
public static final int relativeTimeDefault = com.picardia.ott.R.string.relativeTimeDefault;
public static final int settingDisabled = com.picardia.ott.R.string.settingDisabled;
public static final int settingEnabled = com.picardia.ott.R.string.settingEnabled;
public static final int socialAccountError = com.picardia.ott.R.string.socialAccountError;
public static final int titleAccount = com.picardia.ott.R.string.titleAccount;
public static final int titleGuestHome = com.picardia.ott.R.string.titleGuestHome;
public static final int titleHelp = com.picardia.ott.R.string.titleHelp;
public static final int titleSearch = com.picardia.ott.R.string.titleSearch;
public static final int titleSettings = com.picardia.ott.R.string.titleSettings;
}

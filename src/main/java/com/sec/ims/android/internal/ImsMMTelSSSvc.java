/*
 * Holds only int and String constants in three numbering spaces. Status and event codes sit in the
 * low hundreds and from 1000 up to a 1200 ceiling, function codes run from 0x00 to 0x2f with 0x30
 * as the bound, and diversion opcodes run from -1 to 0x23 in two parallel sets. Every field is a
 * constant expression, so the compiler copies its value into each class that reads it, and a
 * changed number reaches callers only once they are recompiled. Interface fields are implicitly
 * public static final, and an implementing class can use them unqualified.
 */
package com.sec.ims.android.internal;

// Supplementary services constants for Multimedia Telephony
public interface ImsMMTelSSSvc {

    /* MSG_IDENTIFIERS */
    public static final String SS_APP_TITLE = "SSConfig";

    /**
     * At 500 this value matches no other constant in this interface, so it can't collide with any
     * of the status, event or function codes.
     */
    public static final int MOD_MMTELSS_SVC = 500;

    /**
     * Shares the value 100 with IMS_SVC_MM_EVT_BASE, so a comparison against an incoming value
     * cannot tell the two apart. A switch statement cannot carry both as case labels without a
     * duplicate-label compile error.
     */
    public static final int IMS_SVC_MM_STATUS_NONE = 100;
    /**
     * Every configuration code from 1001 to 1115 lies above this value and below
     * IMS_SVC_MM_STATUS_MAX, so a value v belongs to this block when 1000 < v < 1200.
     */
    public static final int IMS_SVC_MM_SSCONFIG_STATUS_NONE = 1000;
    /**
     * The registration codes below are this base plus an offset: 126 is 100 + 26, through 129
     * which is 100 + 29.
     */
    public static final int IMS_SVC_MM_EVT_BASE = 100;

    /**
     * Success and failure alternate here: each success is even and its failure is the next odd
     * number, 126 and 127 for registration, 128 and 129 for deregistration.
     */
    public static final int IMS_SVC_MM_STATUS_REG_SUCCESS = 126;
    public static final int IMS_SVC_MM_STATUS_REG_FAIL = 127;
    public static final int IMS_SVC_MM_STATUS_DEREG_SUCCESS = 128;
    public static final int IMS_SVC_MM_STATUS_DEREG_FAIL = 129;

    /**
     * Fetching the configuration document uses an adjacent pair, success 1001 and failure 1002.
     * The per-service codes that follow keep their failures in a separate block instead.
     */
    public static final int IMS_SVC_MM_STATUS_FETCH_DOC_SUCCESS = 1001;
    public static final int IMS_SVC_MM_STATUS_FETCH_DOC_FAILED = 1002;

    /**
     * Success codes for the per-service operations run without gaps from 1003 to 1037. Each
     * matching failure code is exactly 35 higher, and the failure block keeps the same order:
     * IMS_SVC_MM_STATUS_ICB_BARR_USER is 1012, and 1012 + 35 = 1047 is
     * IMS_SVC_MM_STATUS_ICB_BARR_USER_FAILED. Inserting a code into one block without the other
     * breaks this offset.
     */
    public static final int IMS_SVC_MM_STATUS_COMMDIV_ENABLE = 1003;
    public static final int IMS_SVC_MM_STATUS_COMMDIV_DISABLE = 1004;
    public static final int IMS_SVC_MM_STATUS_COMMDIV_DIVERT_CALLSFROMUSER = 1005;
    public static final int IMS_SVC_MM_STATUS_COMMDIV_DONTDIVERT_CALLSFROMUSER = 1006;
    public static final int IMS_SVC_MM_STATUS_COMMDIV_ENABLE_DIVERT_ALLINCOMINGCALLS = 1007;
    public static final int IMS_SVC_MM_STATUS_COMMDIV_DISABLE_DIVERT_ALLINCOMINGCALLS = 1008;
    public static final int IMS_SVC_MM_STATUS_COMMDIV_GET_DIVERTEDUSERS = 1009;

    /**
     * Incoming barring takes seven consecutive codes, 1010 to 1016, in the same sequence that
     * outgoing barring repeats at 1017 to 1023. An outgoing code is therefore the incoming one
     * plus 7, for example 1016 + 7 = 1023 for the get-barred-users pair. The same +7 holds between
     * the failure codes, 1045 to 1051 and 1052 to 1058.
     */
    public static final int IMS_SVC_MM_STATUS_ICB_ENABLE = 1010;
    public static final int IMS_SVC_MM_STATUS_ICB_DISABLE = 1011;
    public static final int IMS_SVC_MM_STATUS_ICB_BARR_USER = 1012;
    public static final int IMS_SVC_MM_STATUS_ICB_UNBARR_USER = 1013;
    public static final int IMS_SVC_MM_STATUS_ICB_BARRALL_USER = 1014;
    public static final int IMS_SVC_MM_STATUS_ICB_UNBARRALL_USER = 1015;
    public static final int IMS_SVC_MM_STATUS_ICB_GET_BARREDUSERS = 1016;

    public static final int IMS_SVC_MM_STATUS_OCB_ENABLE = 1017;
    public static final int IMS_SVC_MM_STATUS_OCB_DISABLE = 1018;
    public static final int IMS_SVC_MM_STATUS_OCB_BARR_USER = 1019;
    public static final int IMS_SVC_MM_STATUS_OCB_UNBARR_USER = 1020;
    public static final int IMS_SVC_MM_STATUS_OCB_BARRALL_USER = 1021;
    public static final int IMS_SVC_MM_STATUS_OCB_UNBARRALL_USER = 1022;
    public static final int IMS_SVC_MM_STATUS_OCB_GET_BARREDUSERS = 1023;

    public static final int IMS_SVC_MM_STATUS_OIP_ENABLE = 1024;
    public static final int IMS_SVC_MM_STATUS_OIP_DISABLE = 1025;

    /**
     * Besides enable and disable, OIR also has set and get default behaviour, so its group spans
     * four values (1026 to 1029) where OIP's spans two.
     */
    public static final int IMS_SVC_MM_STATUS_OIR_ENABLE = 1026;
    public static final int IMS_SVC_MM_STATUS_OIR_DISABLE = 1027;
    public static final int IMS_SVC_MM_STATUS_OIR_SET_DEFBEHAVIOUR = 1028;
    public static final int IMS_SVC_MM_STATUS_OIR_GET_DEFBEHAVIOUR = 1029;

    /**
     * The terminating-side codes mirror the originating ones at 1024 to 1029 with an offset of 6:
     * IMS_SVC_MM_STATUS_OIR_SET_DEFBEHAVIOUR at 1028 + 6 = 1034 is the TIR counterpart. The
     * failure codes at 1059 to 1070 keep the same offset.
     */
    public static final int IMS_SVC_MM_STATUS_TIP_ENABLE = 1030;
    public static final int IMS_SVC_MM_STATUS_TIP_DISABLE = 1031;

    public static final int IMS_SVC_MM_STATUS_TIR_ENABLE = 1032;
    public static final int IMS_SVC_MM_STATUS_TIR_DISABLE = 1033;
    public static final int IMS_SVC_MM_STATUS_TIR_SET_DEFBEHAVIOUR = 1034;
    public static final int IMS_SVC_MM_STATUS_TIR_GET_DEFBEHAVIOUR = 1035;

    /**
     * Call waiting ends the success run at 1037, and 1038 is already
     * IMS_SVC_MM_STATUS_COMMDIV_ENABLE_FAILED. A new success code therefore can't be added in
     * sequence without colliding with the failure block.
     */
    public static final int IMS_SVC_MM_STATUS_COMMWAITING_ENABLE = 1036;
    public static final int IMS_SVC_MM_STATUS_COMMWAITING_DISABLE = 1037;

    /**
     * The failure block spans 1038 to 1072, one entry per success code at +35:
     * IMS_SVC_MM_STATUS_COMMDIV_DISABLE_DIVERT_ALLINCOMINGCALLS is 1008, and 1008 + 35 = 1043.
     */
    public static final int IMS_SVC_MM_STATUS_COMMDIV_ENABLE_FAILED = 1038;
    public static final int IMS_SVC_MM_STATUS_COMMDIV_DISABLE_FAILED = 1039;
    public static final int IMS_SVC_MM_STATUS_COMMDIV_DIVERT_CALLSFROMUSER_FAILED = 1040;
    public static final int IMS_SVC_MM_STATUS_COMMDIV_DONTDIVERT_CALLSFROMUSER_FAILED = 1041;
    public static final int IMS_SVC_MM_STATUS_COMMDIV_ENABLE_DIVERT_ALLINCOMINGCALLS_FAILED = 1042;
    public static final int IMS_SVC_MM_STATUS_COMMDIV_DISABLE_DIVERT_ALLINCOMINGCALLS_FAILED = 1043;
    public static final int IMS_SVC_MM_STATUS_COMMDIV_GET_DIVERTEDUSERS_FAILED = 1044;

    public static final int IMS_SVC_MM_STATUS_ICB_ENABLE_FAILED = 1045;
    public static final int IMS_SVC_MM_STATUS_ICB_DISABLE_FAILED = 1046;
    public static final int IMS_SVC_MM_STATUS_ICB_BARR_USER_FAILED = 1047;
    public static final int IMS_SVC_MM_STATUS_ICB_UNBARR_USER_FAILED = 1048;
    public static final int IMS_SVC_MM_STATUS_ICB_BARRALL_USER_FAILED = 1049;
    public static final int IMS_SVC_MM_STATUS_ICB_UNBARRALL_USER_FAILED = 1050;
    public static final int IMS_SVC_MM_STATUS_ICB_GET_BARREDUSERS_FAILED = 1051;

    public static final int IMS_SVC_MM_STATUS_OCB_ENABLE_FAILED = 1052;
    public static final int IMS_SVC_MM_STATUS_OCB_DISABLE_FAILED = 1053;
    public static final int IMS_SVC_MM_STATUS_OCB_BARR_USER_FAILED = 1054;
    public static final int IMS_SVC_MM_STATUS_OCB_UNBARR_USER_FAILED = 1055;
    public static final int IMS_SVC_MM_STATUS_OCB_BARRALL_USER_FAILED = 1056;
    public static final int IMS_SVC_MM_STATUS_OCB_UNBARRALL_USER_FAILED = 1057;
    public static final int IMS_SVC_MM_STATUS_OCB_GET_BARREDUSERS_FAILED = 1058;

    public static final int IMS_SVC_MM_STATUS_OIP_ENABLE_FAILED = 1059;
    public static final int IMS_SVC_MM_STATUS_OIP_DISABLE_FAILED = 1060;
    public static final int IMS_SVC_MM_STATUS_OIR_ENABLE_FAILED = 1061;
    public static final int IMS_SVC_MM_STATUS_OIR_DISABLE_FAILED = 1062;
    public static final int IMS_SVC_MM_STATUS_OIR_SET_DEFBEHAVIOUR_FAILED = 1063;
    public static final int IMS_SVC_MM_STATUS_OIR_GET_DEFBEHAVIOUR_FAILED = 1064;

    public static final int IMS_SVC_MM_STATUS_TIP_ENABLE_FAILED = 1065;
    public static final int IMS_SVC_MM_STATUS_TIP_DISABLE_FAILED = 1066;

    public static final int IMS_SVC_MM_STATUS_TIR_ENABLE_FAILED = 1067;
    public static final int IMS_SVC_MM_STATUS_TIR_DISABLE_FAILED = 1068;
    public static final int IMS_SVC_MM_STATUS_TIR_SET_DEFBEHAVIOUR_FAILED = 1069;
    public static final int IMS_SVC_MM_STATUS_TIR_GET_DEFBEHAVIOUR_FAILED = 1070;

    public static final int IMS_SVC_MM_STATUS_COMMWAITING_ENABLE_FAILED = 1071;
    public static final int IMS_SVC_MM_STATUS_COMMWAITING_DISABLE_FAILED = 1072;

    /**
     * These three list codes at 1073 to 1075 come after the failure block and have no _FAILED
     * counterpart defined here, so the +35 rule does not apply to them.
     */
    public static final int IMS_SVC_MM_STATUS_GET_ICBBARRED_USERLIST = 1073;
    public static final int IMS_SVC_MM_STATUS_GET_OCBBARRED_USERLIST = 1074;
    public static final int IMS_SVC_MM_STATUS_GET_DIVERTED_USERLIST = 1075;


    /**
     * From here on, each success value is even and its failure takes the next number. For example,
     * 1076 and 1077 form the OIP document pair, and the last pair is 1114 and 1115.
     */
    public static final int IMS_SVC_MM_SSCONFIG_EVENT_FETCHED_OIP_DOC = 1076;
    public static final int IMS_SVC_MM_SSCONFIG_EVENT_FETCH_OIP_DOC_FAILED = 1077;

    public static final int IMS_SVC_MM_SSCONFIG_EVENT_FETCHED_COMMWAITING_DOC = 1078;
    public static final int IMS_SVC_MM_SSCONFIG_EVENT_FETCH_COMMWAITING_DOC_FAILED = 1079;
    public static final int IMS_SVC_MM_SSCONFIG_EVENT_FETCHED_COMMDIV_DOC = 1080;
    public static final int IMS_SVC_MM_SSCONFIG_EVENT_FETCH_COMMDIV_DOC_FAILED = 1081;

    /**
     * Four diversion variants take 1082 to 1089 in success/failure pairs: disable keeping the
     * configuration, disable erasing the target, enable without a target, and enable with a
     * target.
     */
    public static final int IMS_SVC_MM_SSCONFIG_EVENT_COMMDIV_DISABLE_RETAINCONF = 1082;
    public static final int IMS_SVC_MM_SSCONFIG_EVENT_COMMDIV_DISABLE_RETAINCONF_FAILED = 1083;
    public static final int IMS_SVC_MM_SSCONFIG_EVENT_COMMDIV_DISABLE_ERASETARGET = 1084;
    public static final int IMS_SVC_MM_SSCONFIG_EVENT_COMMDIV_DISABLE_ERASETARGET_FAILED = 1085;
    public static final int IMS_SVC_MM_SSCONFIG_EVENT_COMMDIV_ENABLE_WITHOUT_TARGET = 1086;
    public static final int IMS_SVC_MM_SSCONFIG_EVENT_COMMDIV_ENABLE_WITHOUT_TARGET_FAILED = 1087;
    public static final int IMS_SVC_MM_SSCONFIG_EVENT_COMMDIV_ENABLE_WITH_TARGET = 1088;
    public static final int IMS_SVC_MM_SSCONFIG_EVENT_COMMDIV_ENABLE_WITH_TARGET_FAILED = 1089;

    /**
     * Document fetch events for OIR, OCB and ICB use 1090 to 1095 and keep the even-success,
     * odd-failure pairing, even though their failure names read FETCHED rather than FETCH.
     */
    public static final int IMS_SVC_MM_SSCONFIG_EVENT_FETCHED_OIR_DOC = 1090;
    public static final int IMS_SVC_MM_SSCONFIG_EVENT_FETCHED_OIR_DOC_FAILED = 1091;

    public static final int IMS_SVC_MM_SSCONFIG_EVENT_FETCHED_OCB_DOC = 1092;
    public static final int IMS_SVC_MM_SSCONFIG_EVENT_FETCHED_OCB_DOC_FAILED = 1093;
    public static final int IMS_SVC_MM_SSCONFIG_EVENT_FETCHED_ICB_DOC = 1094;
    public static final int IMS_SVC_MM_SSCONFIG_EVENT_FETCHED_ICB_DOC_FAILED = 1095;

    /**
     * Outgoing barring presets cover all calls, international calls and international calls
     * excluding home, so their enable codes with failures take six values, 1096 to 1101.
     */
    public static final int IMS_SVC_MM_SSCONFIG_OCB_ENABLE_BAR_ALL_CALLS = 1096;
    public static final int IMS_SVC_MM_SSCONFIG_OCB_ENABLE_BAR_ALL_CALLS_FAILED = 1097;
    public static final int IMS_SVC_MM_SSCONFIG_OCB_ENABLE_BAR_ALL_INTERNATIONAL_CALLS = 1098;
    public static final int IMS_SVC_MM_SSCONFIG_OCB_ENABLE_BAR_ALL_INTERNATIONAL_CALLS_FAILED = 1099;
    public static final int IMS_SVC_MM_SSCONFIG_OCB_ENABLE_BAR_ALL_INTERNATIONAL_EXHOME_CALLS = 1100;
    public static final int IMS_SVC_MM_SSCONFIG_OCB_ENABLE_BAR_ALL_INTERNATIONAL_EXHOME_CALLS_FAILED = 1101;

    /**
     * Incoming barring has two presets, all calls and roaming, so its enable codes with failures
     * take four values, 1102 to 1105, against outgoing's six.
     */
    public static final int IMS_SVC_MM_SSCONFIG_ICB_ENABLE_BAR_ALL_CALLS = 1102;
    public static final int IMS_SVC_MM_SSCONFIG_ICB_ENABLE_BAR_ALL_CALLS_FAILED = 1103;
    public static final int IMS_SVC_MM_SSCONFIG_ICB_ENABLE_BAR_ALL_ROAMING_CALLS = 1104;
    public static final int IMS_SVC_MM_SSCONFIG_ICB_ENABLE_BAR_ALL_ROAMING_CALLS_FAILED = 1105;

    /**
     * Each disable code is the matching enable code plus 10:
     * IMS_SVC_MM_SSCONFIG_OCB_ENABLE_BAR_ALL_INTERNATIONAL_CALLS is 1098, and 1098 + 10 = 1108.
     * The rule holds up to the last pair, 1105 + 10 = 1115.
     */
    public static final int IMS_SVC_MM_SSCONFIG_OCB_DISABLE_BAR_ALL_CALLS = 1106;
    public static final int IMS_SVC_MM_SSCONFIG_OCB_DISABLE_BAR_ALL_CALLS_FAILED = 1107;
    public static final int IMS_SVC_MM_SSCONFIG_OCB_DISABLE_BAR_ALL_INTERNATIONAL_CALLS = 1108;
    public static final int IMS_SVC_MM_SSCONFIG_OCB_DISABLE_BAR_ALL_INTERNATIONAL_CALLS_FAILED = 1109;
    public static final int IMS_SVC_MM_SSCONFIG_OCB_DISABLE_BAR_ALL_INTERNATIONAL_EXHOME_CALLS = 1110;
    public static final int IMS_SVC_MM_SSCONFIG_OCB_DISABLE_BAR_ALL_INTERNATIONAL_EXHOME_CALLS_FAILED = 1111;

    public static final int IMS_SVC_MM_SSCONFIG_ICB_DISABLE_BAR_ALL_CALLS = 1112;
    public static final int IMS_SVC_MM_SSCONFIG_ICB_DISABLE_BAR_ALL_CALLS_FAILED = 1113;
    public static final int IMS_SVC_MM_SSCONFIG_ICB_DISABLE_BAR_ALL_ROAMING_CALLS = 1114;
    public static final int IMS_SVC_MM_SSCONFIG_ICB_DISABLE_BAR_ALL_ROAMING_CALLS_FAILED = 1115;

    /**
     * The bound 1200 lies 85 above the highest code in use, 1115. A range check of the form v <
     * IMS_SVC_MM_STATUS_MAX therefore still accepts codes added in that gap without changing this
     * value.
     */
    public static final int IMS_SVC_MM_STATUS_MAX = 1200;
    /* END OF MSG_IDENTIFIERS */


    /* library methods : Start */
    public static final int FUNC_MMTEL_SS_NONE = 0x00;
    /**
     * Function codes are dense from 0x00 to 0x2f: 48 distinct values with none repeated, so each
     * fits an array index below FUNC_MMTEL_SS_MAX.
     */
    public static final int FUNC_MMTEL_SS_REGISTER = 0x01;
    public static final int FUNC_MMTEL_SS_DEREGISTER = 0x02;
    public static final int FUNC_MMTEL_SS_FECTCHCONFIGDOC = 0x03;
    public static final int FUNC_MMTEL_SS_DIVERT_ENABLE = 0x04;
    public static final int FUNC_MMTEL_SS_DIVERT_DISABLE = 0x05;
    public static final int FUNC_MMTEL_SS_DIVERT_USER = 0x06;
    public static final int FUNC_MMTEL_SS_UNDO_DIVERT_USER = 0x07;
    public static final int FUNC_MMTEL_SS_DIVERT_ALL_USERS = 0x08;
    public static final int FUNC_MMTEL_SS_UNDO_DIVERT_ALL_USERS = 0x09;
    public static final int FUNC_MMTEL_SS_IC_BARR_ENABLE = 0x0a;
    public static final int FUNC_MMTEL_SS_IC_BARR_DISABLE = 0x0b;
    public static final int FUNC_MMTEL_SS_IC_BARR_USER = 0x0c;
    public static final int FUNC_MMTEL_SS_IC_UNBARR__USER = 0x0d;
    public static final int FUNC_MMTEL_SS_IC_BARR_ALL_USERS = 0x0e;
    public static final int FUNC_MMTEL_SS_IC_UNBARR_ALL_USERS = 0x0f;
    public static final int FUNC_MMTEL_SS_OG_BARR_ENABLE = 0x10;
    public static final int FUNC_MMTEL_SS_OG_BARR_DISABLE = 0x11;
    public static final int FUNC_MMTEL_SS_OG_BARR_USER = 0x12;
    public static final int FUNC_MMTEL_SS_OG_UNBARR_USER = 0x13;
    public static final int FUNC_MMTEL_SS_OG_BARR_ALL_USERS = 0x14;
    public static final int FUNC_MMTEL_SS_OG_UNBARR_ALL_USERS = 0x15;
    public static final int FUNC_MMTEL_SS_OIP_ENABLE = 0x16;
    public static final int FUNC_MMTEL_SS_OIP_DISABLE = 0x17;
    public static final int FUNC_MMTEL_SS_OIR_ENABLE = 0x18;
    public static final int FUNC_MMTEL_SS_OIR_DISABLE = 0x19;
    public static final int FUNC_MMTEL_SS_OIR_DEFAULT = 0x1a;
    public static final int FUNC_MMTEL_SS_TIP_ENABLE = 0x1b;
    public static final int FUNC_MMTEL_SS_TIP_DISABLE = 0x1c;
    public static final int FUNC_MMTEL_SS_TIR_ENABLE = 0x1d;
    public static final int FUNC_MMTEL_SS_TIR_DISABLE = 0x1e;
    public static final int FUNC_MMTEL_SS_TIR_DEFAULT = 0x1f;
    public static final int FUNC_MMTEL_SS_WAITING_ENABLE = 0x20;
    public static final int FUNC_MMTEL_SS_WAITING_DISABLE = 0x21;
    /**
     * These constants are declared out of numeric order: 0x23 comes before 0x22 here, and 0x2a and
     * 0x2b appear after 0x2c and 0x2d. Declaration order has no effect on values, so read the
     * number, not the position, when picking the next free code.
     */
    public static final int FUNC_MMTEL_SS_FETCH_OCB_BARRED_USERS = 0x23;
    public static final int FUNC_MMTEL_SS_FETCH_ICB_BARRED_USERS = 0x22;
    public static final int FUNC_MMTEL_SS_FETCH_DIVERTED_USERS = 0x24;
    public static final int FUNC_MMTEL_SS_FETCH_OIP_STATUS = 0x25;
    public static final int FUNC_MMTEL_SS_FETCH_CW_STATUS = 0x26;
    public static final int FUNC_MMTEL_SS_FETCH_CD_STATUS = 0x27;
    public static final int FUNC_MMTEL_SS_DIV_ENBORDSBALL_WITHOUTTARGET = 0x28;
    public static final int FUNC_MMTEL_SS_FETCH_OIRSTATUS = 0x29;
    public static final int FUNC_MMTEL_SS_ENABLE_ICB = 0x2c;
    public static final int FUNC_MMTEL_SS_DISABLE_ICB = 0x2d;
    public static final int FUNC_MMTEL_SS_FETCH_ICB = 0x2a;
    public static final int FUNC_MMTEL_SS_FETCH_OCB = 0x2b;
    public static final int FUNC_MMTEL_SS_ENABLE_OCB = 0x2e;
    public static final int FUNC_MMTEL_SS_DISABLE_OCB = 0x2f;

    /**
     * This value is one past the highest function code 0x2f, i.e. 48. FUNC_MMTEL_SS_NONE at 0x00
     * is inside that range, so a table sized by this bound also has a slot for it.
     */
    public static final int FUNC_MMTEL_SS_MAX = 0x30;
    /* END OF library methods */

    /* Defines the Supplementary Service OPCODE to be passed to fw library */
    public static final int IMS_SSCONFIG_CALL_FORWARDING_INVALID = -1;
    /**
     * Opcodes 0x00 to 0x0c name the plain conditions. The -1 above lies outside every value in
     * both diversion sets, so it can never equal a real opcode.
     */
    public static final int IMS_SSCONFIG_CALL_FORWARDING_ALL = 0x00;
    public static final int IMS_SSCONFIG_CALL_FORWARDING_PRESENCE_STATUS = 0x01;
    public static final int IMS_SSCONFIG_CALL_FORWARDING_MEDIA = 0x02;
    public static final int IMS_SSCONFIG_CALL_FORWARDING_COMMUNICATION_DIVERTED = 0x03;
    public static final int IMS_SSCONFIG_CALL_FORWARDING_RULE_DEACTIVATED = 0x04;
    public static final int IMS_SSCONFIG_CALL_FORWARDING_NOT_REGISTERED = 0x05;
    public static final int IMS_SSCONFIG_CALL_FORWARDING_BUSY = 0x06;
    public static final int IMS_SSCONFIG_CALL_FORWARDING_NO_ANSWER = 0x07;
    public static final int IMS_SSCONFIG_CALL_FORWARDING_NOT_REACHABLE = 0x08;
    public static final int IMS_SSCONFIG_CALL_FORWARDING_ROAMING = 0x09;
    public static final int IMS_SSCONFIG_CALL_FORWARDING_ANONYMOUS = 0x0a;
    public static final int IMS_SSCONFIG_CALL_FORWARDING_INTERNATIONAL = 0x0b;
    public static final int IMS_SSCONFIG_CALL_FORWARDING_INTERNATIONAL_EXHC = 0x0c;
    /**
     * Five conditions repeat in a fixed order (unconditional, not registered, busy, no answer, not
     * reachable) across three blocks of five: without target from 0x0d, activate without target
     * from 0x12, and deactivate retaining configuration from 0x17. The value is 0x0d + 5 × block +
     * condition index, so busy (index 2) in the deactivate block (2) gives 0x0d + 10 + 2 = 0x19.
     */
    public static final int IMS_SSCONFIG_CommDiversionType_unconditional_Without_Target = 0x0d;
    public static final int IMS_SSCONFIG_CommDiversionType_notregistered_Without_Target = 0x0e;
    public static final int IMS_SSCONFIG_CommDiversionType_busy_Without_Target = 0x0f;
    public static final int IMS_SSCONFIG_CommDiversionType_noanswer_Without_Target = 0x10;
    public static final int IMS_SSCONFIG_CommDiversionType_notreachable_Without_Target = 0x11;
    public static final int IMS_SSCONFIG_CommDiversionType_unconditional_activate_Without_Target = 0x12;
    public static final int IMS_SSCONFIG_CommDiversionType_notregistered_activate_Without_Target = 0x13;
    public static final int IMS_SSCONFIG_CommDiversionType_busy_activate_Without_Target = 0x14;
    public static final int IMS_SSCONFIG_CommDiversionType_noanswer_activate_Without_Target = 0x15;
    public static final int IMS_SSCONFIG_CommDiversionType_notreachable_activate_Without_Target = 0x16;
    public static final int IMS_SSCONFIG_CommDiversionType_unconditional_deactivate_RetainConf = 0x17;
    public static final int IMS_SSCONFIG_CommDiversionType_notregistered_deactivate_RetainConf = 0x18;
    public static final int IMS_SSCONFIG_CommDiversionType_busy_deactivate_RetainConf = 0x19;
    public static final int IMS_SSCONFIG_CommDiversionType_noanswer_deactivate_RetainConf = 0x1a;
    public static final int IMS_SSCONFIG_CommDiversionType_notreachable_deactivate_RetainConf = 0x1b;

    // MM style value is below,
    public static final int IMS_SVC_MM_SSCONFIG_CommDiversionType_All = 0x00;
    /**
     * Every MM-style constant from 0x00 to 0x1b has the same number as the matching IMS_SSCONFIG_
     * constant above, so a value passes between the two sets unchanged.
     */
    public static final int IMS_SVC_MM_SSCONFIG_CommDiversionType_PresStatus = 0x01;
    public static final int IMS_SVC_MM_SSCONFIG_CommDiversionType_Media = 0x02;
    public static final int IMS_SVC_MM_SSCONFIG_CommDiversionType_CommDiverted = 0x03;
    public static final int IMS_SVC_MM_SSCONFIG_CommDiversionType_RuleDecactivate = 0x04;
    public static final int IMS_SVC_MM_SSCONFIG_CommDiversionType_NotRegistered = 0x05;
    public static final int IMS_SVC_MM_SSCONFIG_CommDiversionType_Busy = 0x06;
    public static final int IMS_SVC_MM_SSCONFIG_CommDiversionType_NoAnswer = 0x07;
    public static final int IMS_SVC_MM_SSCONFIG_CommDiversionType_NotReachable = 0x08;
    public static final int IMS_SVC_MM_SSCONFIG_CommDiversionType_Roaming = 0x09;
    public static final int IMS_SVC_MM_SSCONFIG_CommDiversionType_Anonymous = 0x0a;
    public static final int IMS_SVC_MM_SSCONFIG_CommDiversionType_International = 0x0b;
    public static final int IMS_SVC_MM_SSCONFIG_CommDiversionType_International_exHC = 0x0c;
    /**
     * These are declared in a different order from the upper set, but the values still follow the
     * 0x0d-based blocks. For example, not registered (index 1) in the activate block (1) is 0x0d +
     * 5 + 1 = 0x13.
     */
    public static final int IMS_SVC_MM_SSCONFIG_CommDiversionType_notregistered_activate_Without_Target = 0x13;
    public static final int IMS_SVC_MM_SSCONFIG_CommDiversionType_notregistered_deactivate_RetainConf = 0x18;
    public static final int IMS_SVC_MM_SSCONFIG_CommDiversionType_busy_activate_Without_Target = 0x14;
    public static final int IMS_SVC_MM_SSCONFIG_CommDiversionType_busy_deactivate_RetainConf = 0x19;
    public static final int IMS_SVC_MM_SSCONFIG_CommDiversionType_noanswer_activate_Without_Target = 0x15;
    public static final int IMS_SVC_MM_SSCONFIG_CommDiversionType_noanswer_deactivate_RetainConf = 0x1a;
    public static final int IMS_SVC_MM_SSCONFIG_CommDiversionType_notreachable_activate_Without_Target = 0x16;
    public static final int IMS_SVC_MM_SSCONFIG_CommDiversionType_notreachable_deactivate_RetainConf = 0x1b;
    public static final int IMS_SVC_MM_SSCONFIG_CommDiversionType_unconditional_activate_Without_Target = 0x12;
    public static final int IMS_SVC_MM_SSCONFIG_CommDiversionType_unconditional_deactivate_RetainConf = 0x17;
    public static final int IMS_SVC_MM_SSCONFIG_CommDiversionType_notregistered_Without_Target = 0x0e;
    public static final int IMS_SVC_MM_SSCONFIG_CommDiversionType_busy_Without_Target = 0x0f;
    public static final int IMS_SVC_MM_SSCONFIG_CommDiversionType_noanswer_Without_Target = 0x10;
    public static final int IMS_SVC_MM_SSCONFIG_CommDiversionType_notreachable_Without_Target = 0x11;
    public static final int IMS_SVC_MM_SSCONFIG_CommDiversionType_unconditional_Without_Target = 0x0d;

    /**
     * Values 0x1c to 0x23 exist only in the MM set. Each suffix group takes four consecutive
     * values in the order activate_using, deactivate_Without_Target, activate_Without_Target,
     * deactivate_RetainConf.
     */
    public static final int IMS_SVC_MM_SSCONFIG_CommDiversionType_deactivate_Without_Target_002 = 0x1d;
    public static final int IMS_SVC_MM_SSCONFIG_CommDiversionType_activate_Without_Target_002 = 0x1e;
    public static final int IMS_SVC_MM_SSCONFIG_CommDiversionType_deactivate_RetainConf_002 = 0x1f;
    public static final int IMS_SVC_MM_SSCONFIG_CommDiversionType_activate_using_002 = 0x1c;
    /**
     * The 004 group repeats the 002 group's layout shifted by 4. For example,
     * deactivate_RetainConf is 0x1f for 002 and 0x1f + 4 = 0x23 for 004, the highest diversion
     * value in this interface.
     */
    public static final int IMS_SVC_MM_SSCONFIG_CommDiversionType_deactivate_Without_Target_004 = 0x21;
    public static final int IMS_SVC_MM_SSCONFIG_CommDiversionType_activate_Without_Target_004 = 0x22;
    public static final int IMS_SVC_MM_SSCONFIG_CommDiversionType_deactivate_RetainConf_004 = 0x23;
    public static final int IMS_SVC_MM_SSCONFIG_CommDiversionType_activate_using_004 = 0x20;
    // END.

}

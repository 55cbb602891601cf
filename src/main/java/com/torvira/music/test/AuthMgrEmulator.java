/*
 * Fakes login outcomes by writing straight into the shared AuthMgr.INSTANCE fields iAuthInfo and
 * iCmdFailMsg, so any code that reads AuthMgr afterward sees a result without a server. The public
 * emulateLogin always takes the normal-member path. The static helpers fill an AuthInfo passed in
 * by the caller instead of the singleton. isAllowed always returns false.
 */
package com.torvira.music.test;

import com.torvira.music.bean.AuthInfo;
import com.torvira.music.comm.AuthMgr;

public enum AuthMgrEmulator {
    INSTANCE;

    private void emulateLoginMemberOverdue(String aName, String aPw) {
        AuthMgr.INSTANCE.iAuthInfo.userId = "someMemberId";
        AuthMgr.INSTANCE.iAuthInfo.userName = aName;
        AuthMgr.INSTANCE.iAuthInfo.userPw = aPw;

        // Status 2 is paired with a non-empty service note, whereas the normal path sets status 3
        // with an empty note.
        AuthMgr.INSTANCE.iAuthInfo.serviceStatus = 2;
        AuthMgr.INSTANCE.iAuthInfo.serviceNote = "包月已过期, 请续费";

        // Clearing the failure message keeps a message left by an earlier server-failure emulation
        // from carrying over into this success.
        AuthMgr.INSTANCE.iCmdFailMsg = "";
    }

    private void emulateLoginNormal(String aName, String aPw) {
        AuthMgr.INSTANCE.iAuthInfo.userId = "someMemberId";
        AuthMgr.INSTANCE.iAuthInfo.userName = aName;
        AuthMgr.INSTANCE.iAuthInfo.userPw = aPw;

        AuthMgr.INSTANCE.iAuthInfo.serviceStatus = 3;
        AuthMgr.INSTANCE.iAuthInfo.serviceNote = "";

        AuthMgr.INSTANCE.iCmdFailMsg = "";
    }

    private void emulateLoginServerFailure(String aName, String aPw) {
        // Name and password are blanked and userId is left untouched, so a userId set by an
        // earlier emulated login remains in place.
        AuthMgr.INSTANCE.iAuthInfo.userName = "";
        AuthMgr.INSTANCE.iAuthInfo.userPw = "";

        AuthMgr.INSTANCE.iAuthInfo.serviceStatus = -1;
        AuthMgr.INSTANCE.iAuthInfo.serviceNote = "";

        // Only this path leaves iCmdFailMsg non-empty.
        AuthMgr.INSTANCE.iCmdFailMsg = "对不起, 因服务器忙请过片刻再重试";
    }

    public static void setAuthInfoByDeviceInfo(AuthInfo info) {
        // Sets status 1 with empty credentials, unlike the login paths, which set status 2 or 3
        // with the given credentials.
        info.userId = "someTrialId";
        info.userName = "";
        info.userPw = "";
        info.serviceStatus = 1;
    }

    public static void setDeviceInfo(AuthInfo info) {
        info.imei = "emulated";
        info.imsi = "emulated";
    }

    public void emulateLogin(String aName, String aPw) {
        emulateLoginNormal(aName, aPw);
    }

    public void emulateRegister() {
        // Changes only the status, to the same 3 as a normal login; the name, password and id keep
        // whatever values they had.
        AuthMgr.INSTANCE.iAuthInfo.serviceStatus = 3;
    }

    public boolean isAllowed() {
        return false;
    }

}

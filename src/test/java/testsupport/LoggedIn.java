package testsupport;

import com.norvario.education.utils.CommonDatas;

/** Test support: an account logged in against the stand-in hosts, as LoginActivity saves it. */
public final class LoggedIn {

    private LoggedIn() {
    }

    /** the stand-ins back to their seed, the app pointed at them, this account logged in and clicks let through */
    public static void as(String accountNo, String roleType, String phoneNo) {
        StandInHosts.reset();
        StandInHosts.pointApp();
        CommonDatas.saveAccountIdAndRoleType(accountNo, roleType);
        CommonDatas.setPhoneNo(phoneNo);
        Clicks.reset();
    }
}

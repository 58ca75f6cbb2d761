// Stand-in for the app's backend: login, forgotten password and the two change-password calls.
package stubserver;

import static stubserver.StubServer.o;

import java.util.Map;
import stubserver.StubServer.H;
import stubserver.StubServer.P;
import stubserver.Store.Candidate;
import stubserver.Store.Company;

final class Auth {
    static final String TEMP_PASSWORD = "Reset@123";

    static void register(Map<String, H> r) {
        r.put("login.php", Auth::login);
        r.put("brarotix_login_action_app.php", Auth::forget);
        r.put("candidate/update.php?page=4", p -> {
            Candidate c = StubServer.db.cand(p.get("username"));
            int code = change(c == null ? null : c.password, p.get("oldpass"), p.get("userpass"));
            if (code == 1) { c.password = p.get("userpass"); c.mustChange = false; }
            return o("udata", code);
        });
        r.put("company/update.php?pstep=1", p -> {
            Company c = StubServer.db.comp(p.get("userid"));
            int code = change(c == null ? null : c.password, p.get("oldpass"), p.get("newpass"));
            if (code == 1) { c.password = p.get("newpass"); c.mustChange = false; }
            return o("udata", code);
        });
    }

    /** 1 changed, 2 old password wrong (or no such account / no new password), 3 new equals old. */
    static int change(String current, String oldpass, String newpass) {
        if (current == null || !current.equals(oldpass) || newpass.isEmpty()) return 2;
        return newpass.equals(oldpass) ? 3 : 1;
    }

    /** radio 1 candidate: 3 ok, 2 must change; radio 2 company: 5 ok, 4 must change; 1 wrong password, 0 unknown, 6 inactive. */
    static Object login(P p) {
        String user = p.get("loginuser"), pass = p.get("loginpass");
        Store db = StubServer.db;
        if (p.get("radio").equals("2")) {
            Company c = null;
            for (Company x : db.companies) if (x.user.equalsIgnoreCase(user)) c = x;
            if (c == null) return o("result", 0);
            if (!c.password.equals(pass)) return o("result", 1);
            if (!c.active) return o("result", 6);
            return o("result", c.mustChange ? 4 : 5, "userid", c.id);
        }
        Candidate c = db.cand(user);
        if (c == null) return o("result", 0);
        if (!c.password.equals(pass)) return o("result", 1);
        if (!c.active) return o("result", 6);
        return o("result", c.mustChange ? 2 : 3, "userid", c.user);
    }

    /** type starting with "2" = company, else candidate; emailuser = login name or e-mail. */
    static Object forget(P p) {
        String who = p.get("emailuser").trim();
        Store db = StubServer.db;
        if (!who.isEmpty()) {
            if (p.get("type").startsWith("2")) {
                for (Company c : db.companies)
                    if (c.user.equalsIgnoreCase(who) || who.equalsIgnoreCase(Store.v(c.contact, "email"))) {
                        c.password = TEMP_PASSWORD; c.mustChange = true;
                        return mailed(c.user, Store.v(c.contact, "email"));
                    }
            } else {
                for (Candidate c : db.candidates)
                    if (c.user.equalsIgnoreCase(who) || who.equalsIgnoreCase(Store.v(c.contact, "email"))) {
                        c.password = TEMP_PASSWORD; c.mustChange = true;
                        return mailed(c.user, Store.v(c.contact, "email"));
                    }
            }
        }
        return o("insert", 0, "msg", "No account found for this user name or e-mail");
    }

    static Object mailed(String user, String email) {
        System.out.println("MAIL to " + (email.isEmpty() ? user : email) + ": temporary password for " + user + " is " + TEMP_PASSWORD);
        return o("insert", 1, "msg", "A temporary password has been sent to your registered e-mail");
    }
}

// Stand-in for the app's backend: candidate lookups, registration (insert pages 1-9), the resume
// reads of AllProfile and its edit screens (select pages 9-21, insert pages 10-13), hide/unhide
// and viewed-by (update pages 1-3).
package stubserver;

import static stubserver.StubServer.list;
import static stubserver.StubServer.o;
import static stubserver.Store.nc;
import static stubserver.Store.v;

import com.google.gson.JsonObject;
import java.util.*;
import stubserver.StubServer.H;
import stubserver.StubServer.P;
import stubserver.Store.Candidate;
import stubserver.Store.Company;
import stubserver.Store.Item;
import stubserver.Store.Loc;

final class CandidateProfile {
    static final String[] EDU = {"SSC", "HSC", "DEGREE", "PRE SEA TRAINING", "OTHER"};
    static final String[] CERT = {"certificateno", "indosno", "certificatetype", "authorityissue", "issue", "expiry"};
    static final String[] EXP = {"company", "tonnage", "enginebhp", "brarotix_rank", "brarotix_ship", "brarotix_engine", "signon", "signoff"};

    static Store db() { return StubServer.db; }

    static void register(Map<String, H> r) {
        String s = "candidate/select.php?page=", i = "candidate/insert.php?page=", u = "candidate/update.php?page=";
        // lookups
        r.put(s + 1, p -> locations("0", true));
        r.put(s + 2, p -> locations(p.get("cid"), false));
        r.put(s + 3, p -> locations(p.get("sid"), false));
        r.put(s + 4, p -> items(db().ranks, "brarotix_rank", true));
        r.put(s + 5, p -> items(db().ships, "brarotix_name", true));
        r.put(s + 6, p -> items(db().engines, "brarotix_engine", true));
        r.put(s + 7, p -> {
            List<Object> rows = new ArrayList<>();
            for (String c : db().courses) rows.add(Map.of("brarotix_name", c));
            return list(rows);
        });
        r.put(s + 8, p -> {
            List<Object> rows = new ArrayList<>();
            for (Item t : db().certTypes) rows.add(Map.of("certificate_name", t.name, "brarotix_id", t.id));
            return list(rows);
        });
        // resume reads
        r.put(s + 9, CandidateProfile::personalAndContact);
        r.put(s + 10, p -> {
            Candidate c = db().cand(p.get("username"));
            if (c == null) return o("udata", 0);
            Map<String, String> m = c.passport;
            return o("udata", 1, "brarotix_nationality", v(m, "nationality"), "brarotix_passport_no", v(m, "passport"),
                    "brarotix_authority", v(m, "issueplace"), "brarotix_issue_date", v(m, "issuedate"),
                    "brarotix_expiry_date", v(m, "expirydate"), "brarotix_us_visa_status", v(m, "usvisa"),
                    "brarotix_other_visa", v(m, "other"), "brarotix_us_issue_date", v(m, "issuedateus"),
                    "brarotix_us_expiry_date", v(m, "expirydateus"), "brarotix_other_visa_issue_date", v(m, "issuedateus"),
                    "brarotix_other_visa_expiry_date", v(m, "expirydateus"));
        });
        r.put(s + 11, p -> {
            Candidate c = db().cand(p.get("username"));
            List<Object> rows = new ArrayList<>();
            if (c != null) for (Map<String, String> b : c.books) rows.add(book(b, true));
            return list(rows);
        });
        r.put(s + 12, p -> {
            Candidate c = db().cand(p.get("username"));
            if (c == null || c.certs.isEmpty()) return o("udata", 0);
            List<String> names = new ArrayList<>();
            List<Object> rows = new ArrayList<>();
            for (Map<String, String> m : c.certs) {
                names.add(nc(Store.name(db().certTypes, v(m, "certificatetype"))));
                rows.add(o("brarotix_cert_number", v(m, "certificateno"), "brarotix_cert_issue_authority", authority(m),
                        "brarotix_cert_issue_date", v(m, "issue"), "brarotix_cert_expiry_date", v(m, "expiry"),
                        "brarotix_indosno", v(m, "indosno"), "brarotix_id", m.get("id")));
            }
            return o("udata", 1, "certificate", String.join(",", names), "result", rows);
        });
        r.put(s + 13, p -> {
            Candidate c = db().cand(p.get("username"));
            List<Object> rows = new ArrayList<>();
            if (c != null) for (Map<String, String> a : c.academics) rows.add(academic(a));
            return list(rows);
        });
        r.put(s + 14, p -> {
            Candidate c = db().cand(p.get("username"));
            return c == null || c.courses == null || c.courses.isEmpty() ? o("udata", 0) : o("udata", 1, "result", c.courses);
        });
        r.put(s + 15, p -> {
            Candidate c = db().cand(p.get("username"));
            List<Object> rows = new ArrayList<>();
            if (c != null) for (Map<String, String> e : c.exps) {
                String ship = Store.name(db().ships, v(e, "brarotix_ship")), eng = Store.name(db().engines, v(e, "brarotix_engine"));
                rows.add(o("rank", nc(Store.name(db().ranks, v(e, "brarotix_rank"))), "company", v(e, "company"),
                        "ship", ship == null ? "null" : ship, "tonnage", v(e, "tonnage"), "engine", eng == null ? "null" : eng,
                        "bhp", v(e, "enginebhp"), "joindate", v(e, "signon"), "leavedate", v(e, "signoff"), "brarotix_id", e.get("id")));
            }
            return list(rows);
        });
        r.put(s + 16, p -> {
            Candidate c = db().cand(p.get("username"));
            if (c == null || c.texp == null) return o("udata", 0);
            List<String> rk = new ArrayList<>(), y = new ArrayList<>(), mo = new ArrayList<>(), d = new ArrayList<>();
            for (int n = 1; n <= 3; n++) {
                String name = Store.name(db().ranks, v(c.texp, "rank" + n));
                rk.add(name == null ? "Select Rank" : name.replace(',', ' '));
                y.add(zero(v(c.texp, "year" + n)));
                mo.add(zero(v(c.texp, "month" + n)));
                d.add(zero(v(c.texp, "day" + n)));
            }
            return o("udata", 1, "brarotix_texp_rank", String.join(",", rk), "brarotix_texp_y", String.join(",", y),
                    "brarotix_texp_m", String.join(",", mo), "brarotix_texp_d", String.join(",", d), "profile", v(c.texp, "profile"));
        });
        r.put(s + 17, p -> {
            Candidate c = db().cand(p.get("username"));
            if (c == null || c.avail == null) return o("udata", 0);
            return o("udata", 1, "rank", v(c.avail, "applypost"), "from", v(c.avail, "from"), "till", v(c.avail, "to"));
        });
        r.put(s + 18, p -> {
            Candidate c = db().cand(p.get("username"));
            if (c == null || c.cargo == null) return o("udata", 0);
            String[] t = new String[3], l = new String[3], e = new String[3];
            for (int n = 0; n < 3; n++) {
                t[n] = v(c.cargo, "dcen" + (n + 1)).replace(',', ' ');
                l[n] = v(c.cargo, "level" + (n + 1)).replace(',', ' ');
                e[n] = v(c.cargo, "expiry" + (n + 1)).replace(',', ' ');
            }
            return o("udata", 1, "brarotix_tank", String.join(",", t), "brarotix_level", String.join(",", l), "brarotix_end_date", String.join(",", e));
        });
        r.put(s + 19, p -> {  // one seaman book; "username" carries the book id
            Map<String, String> b = find(p.get("username"), "books");
            if (b == null) return o("udata", 0);
            JsonObject j = book(b, false);
            j.addProperty("udata", 1);
            return j;
        });
        r.put(s + 20, p -> {
            Map<String, String> e = find(p.get("index"), "exps");
            if (e == null) return o("udata", 0);
            String rank = Store.name(db().ranks, v(e, "brarotix_rank")), ship = Store.name(db().ships, v(e, "brarotix_ship")),
                    eng = Store.name(db().engines, v(e, "brarotix_engine"));
            return o("udata", 1, "rank", rank == null ? "Select Rank" : rank, "brarotix_comp_name", v(e, "company"),
                    "ship", ship == null ? "Select Ship" : ship, "brarotix_tonnage", v(e, "tonnage"),
                    "engine", eng == null ? "Select Engine" : eng, "brarotix_bhp", v(e, "enginebhp"),
                    "brarotix_join_date", v(e, "signon"), "brarotix_leave_date", v(e, "signoff"));
        });
        r.put(s + 21, p -> {
            Map<String, String> m = find(p.get("index"), "certs");
            if (m == null) return o("udata", 0);
            String type = Store.name(db().certTypes, v(m, "certificatetype"));
            return o("udata", 1, "brarotix_cert_type", type == null ? "Select" : type, "brarotix_cert_number", v(m, "certificateno"),
                    "brarotix_cert_issue_authority", v(m, "authorityissue"), "brarotix_cert_issue_date", v(m, "issue"),
                    "brarotix_cert_expiry_date", v(m, "expiry"), "brarotix_indosno", v(m, "indosno"));
        });

        // registration and edits
        r.put(i + 1, CandidateProfile::account);
        r.put(i + 2, p -> {
            Candidate c = db().cand(p.get("username"));
            for (String k : List.of("address", "pincode", "country", "phone", "email")) if (p.get(k).isEmpty()) return o("insert", 2);
            if (c == null) return o("insert", 2);
            c.contact = p.pick("address", "pincode", "city", "state", "country", "phone", "mobile", "mobile2", "email");
            return o("insert", edit(p) ? 5 : 1);
        });
        r.put(i + 3, p -> {
            Candidate c = db().cand(p.get("username"));
            if (c == null) return o("insert", 0);
            c.passport = p.pick("nationality", "passport", "issueplace", "issuedate", "expirydate", "usvisa", "issuedateus", "expirydateus", "other");
            return o("insert", edit(p) ? 5 : 1);
        });
        r.put(i + 4, p -> {
            Candidate c = db().cand(p.get("username"));
            if (c == null) return o("insert", 0);
            Map<String, String> b = p.pick("authority", "booknumber", "seamanexpiry");
            if (p.get("more").equals("1")) { add(c.books, b); return o("insert", 1); }
            if (edit(p)) { if (!update(c.books, p.get("index"), b)) add(c.books, b); return o("insert", 5); }
            if (!b.get("booknumber").isEmpty()) add(c.books, b);
            return o("insert", 2);
        });
        r.put(i + 5, p -> {  // certificate (add more / AddCertificate), or the last certificate plus academics (Next)
            Candidate c = db().cand(p.get("username"));
            if (c == null) return o("insert", 0);
            Map<String, String> m = p.pick(CERT);
            if (p.get("more").equals("1")) { add(c.certs, m); return o("insert", 1); }
            if (!m.get("certificateno").isEmpty()) add(c.certs, m);
            academics(c, p, "degree", "per");
            return o("insert", 2);
        });
        r.put(i + 6, p -> courses(p, 1));
        r.put(i + 7, p -> {
            Candidate c = db().cand(p.get("username"));
            if (c == null) return o("insert", 0);
            Map<String, String> e = p.pick(EXP);
            if (p.get("more").equals("1")) { add(c.exps, e); return o("insert", 1); }
            if (edit(p)) { if (!update(c.exps, p.get("index"), e)) add(c.exps, e); return o("insert", 5); }
            if (!Store.placeholder(e.get("brarotix_rank")) || !e.get("company").isEmpty()) add(c.exps, e);
            return o("insert", 2);
        });
        r.put(i + 8, p -> {
            Candidate c = db().cand(p.get("username"));
            if (c == null) return o("insert", 0);
            c.texp = p.pick("rank1", "year1", "month1", "day1", "rank2", "year2", "month2", "day2", "rank3", "year3", "month3", "day3", "profile");
            return o("insert", edit(p) ? 5 : 1);
        });
        r.put(i + 9, p -> {
            Candidate c = db().cand(p.get("username"));
            if (c == null) return o("insert", 0);
            c.avail = p.pick("applypost", "from", "to");
            return o("insert", edit(p) ? 5 : 1);
        });
        r.put(i + 10, p -> {
            Candidate c = db().cand(p.get("username"));
            if (c == null) return o("insert", 0);
            academics(c, p, "board", "percentage");
            return o("insert", 5);
        });
        r.put(i + 11, p -> {
            Candidate c = db().cand(p.get("username"));
            if (c == null) return o("insert", "0");
            c.cargo = p.pick("dcen1", "level1", "expiry1", "dcen2", "level2", "expiry2", "dcen3", "level3", "expiry3");
            return o("insert", "5");
        });
        r.put(i + 12, p -> courses(p, 5));
        r.put(i + 13, p -> {
            Candidate c = db().cand(p.get("username"));
            if (c == null) return o("insert", 0);
            if (!update(c.certs, p.get("index"), p.pick(CERT))) add(c.certs, p.pick(CERT));
            return o("insert", 1);
        });

        // hide / unhide, viewed by
        r.put(u + 1, p -> {
            Candidate c = db().cand(p.get("username"));
            if (c == null) return o("udata", 0);
            boolean hidden = p.get("hide").equals("unhide");
            List<Object> rows = new ArrayList<>();
            for (Company x : db().companies)
                if (x.active && c.hidden.contains(x.id) == hidden) rows.add(o("brarotix_company_name", x.name, "brarotix_id", x.id));
            return list(StubServer.page(rows, p.get("from")));
        });
        r.put(u + 2, p -> {
            Candidate c = db().cand(p.get("username"));
            String id = p.get("compid");
            if (c == null || db().comp(id) == null) return o("udata", "0");
            c.hidden.remove(id);
            if (p.get("hide").equals("hide")) c.hidden.add(id);
            return o("udata", "1");
        });
        r.put(u + 3, p -> {
            List<String> names = new ArrayList<>(), dates = new ArrayList<>();
            for (Store.View w : db().views)
                if (w.cand.equalsIgnoreCase(p.get("username"))) { names.add(db().compName(w.comp)); dates.add(w.date); }
            return names.isEmpty() ? o("udata", 0) : o("udata", 1, "company", String.join(",", names), "viewdate", String.join(",", dates));
        });
    }

    static boolean edit(P p) { return p.get("edit").equals("e"); }

    static String zero(String s) { return s.isBlank() ? "0" : s.replace(',', ' '); }

    static Object locations(String parent, boolean countries) {
        List<Object> rows = new ArrayList<>();
        if (!countries && (parent.isEmpty() || parent.equals("0"))) parent = "none";
        for (Loc l : db().children(parent)) if (!countries || !l.id.equals("100")) rows.add(Map.of("name", l.name, "location_id", l.id));
        if (rows.isEmpty()) rows.add(Map.of("name", "Other", "location_id", "0"));
        return o("udata", 1, "result", rows);
    }

    static Object items(List<Item> l, String nameKey, boolean withId) {
        List<Object> rows = new ArrayList<>();
        for (Item x : l) rows.add(withId ? Map.of(nameKey, x.name, "brarotix_id", x.id) : Map.of(nameKey, x.name));
        return list(rows);
    }

    static JsonObject book(Map<String, String> b, boolean withId) {
        JsonObject j = o("brarotix_sb_issue_authority", v(b, "authority"), "brarotix_sb_number", v(b, "booknumber"),
                "brarotix_sb_expiry_date", v(b, "seamanexpiry"));
        if (withId) j.addProperty("brarotix_id", b.get("id"));
        return j;
    }

    static String authority(Map<String, String> m) {
        String a = v(m, "authorityissue");
        return a.equals("Select") ? "" : a;
    }

    static JsonObject academic(Map<String, String> a) {
        return o("brarotix_education", v(a, "edu"), "brarotix_board", nc(v(a, "board")), "brarotix_year", nc(v(a, "year")),
                "brarotix_percentage", nc(v(a, "per")));
    }

    /** Academics of the five fixed rows; rows with no value are dropped. */
    static void academics(Candidate c, P p, String boardKey, String perKey) {
        c.academics.clear();
        for (int n = 1; n <= 5; n++) {
            String edu = p.get("edu" + n).isEmpty() ? EDU[n - 1] : p.get("edu" + n);
            String board = p.get(boardKey + n), year = p.get("year" + n), per = p.get(perKey + n);
            if (board.isEmpty() && year.isEmpty() && per.isEmpty()) continue;
            c.academics.add(new LinkedHashMap<>(Map.of("edu", edu, "board", board, "year", year, "per", per)));
        }
    }

    static Object courses(P p, int ok) {
        Candidate c = db().cand(p.get("username"));
        if (c == null) return o("insert", 0);
        c.courses = p.get("course");
        return o("insert", ok);
    }

    static void add(List<Map<String, String>> l, Map<String, String> m) {
        m.put("id", db().next());
        l.add(m);
    }

    static boolean update(List<Map<String, String>> l, String id, Map<String, String> m) {
        for (Map<String, String> x : l) if (id.equals(x.get("id"))) { x.putAll(m); return true; }
        return false;
    }

    /** A record (seaman book, certificate, experience) of any candidate, by its id. */
    static Map<String, String> find(String id, String kind) {
        for (Candidate c : db().candidates) {
            List<Map<String, String>> l = kind.equals("books") ? c.books : kind.equals("certs") ? c.certs : c.exps;
            for (Map<String, String> m : l) if (id.equals(m.get("id"))) return m;
        }
        return null;
    }

    /** select page 9: personal and contact keys in one reply. */
    static Object personalAndContact(P p) {
        Candidate c = db().cand(p.get("username"));
        if (c == null) return o("udata", 0);
        Map<String, String> pe = c.personal, co = c.contact, pa = c.passport;
        String phone = v(co, "phone");
        if (phone.split("-").length < 3) phone = "+91-0-0";
        return o("udata", 1, "brarotix_user", c.user, "brarotix_first_name", v(pe, "fname"), "brarotix_middle_name", v(pe, "mname"),
                "brarotix_last_name", v(pe, "lname"), "brarotix_dob", v(pe, "dob"), "brarotix_gender", v(pe, "gender"),
                "brarotix_mstatus", v(pe, "mstatus"), "vdate1", nc(v(pa, "issuedateus")), "vdate2", nc(v(pa, "expirydateus")),
                "vname", nc(v(pa, "other")), "brarotix_address", v(co, "address"), "brarotix_zipcode", v(co, "pincode"),
                "city", co == null ? "" : db().loc(v(co, "city")), "state", co == null ? "" : db().loc(v(co, "state")),
                "country", co == null ? "" : db().loc(v(co, "country")), "brarotix_phone", phone,
                "brarotix_mobile", v(co, "mobile"), "brarotix_mobile2", v(co, "mobile2"), "brarotix_email", v(co, "email"));
    }

    /** Contract A: insert page 1, the account and personal details. */
    static Object account(P p) {
        Map<String, String> pe = p.pick("fname", "mname", "lname", "dob", "gender", "mstatus");
        for (String k : List.of("username", "fname", "lname", "dob", "gender", "mstatus")) if (p.get(k).isEmpty()) return o("insert", 2);
        if (edit(p)) {
            Candidate c = db().cand(p.get("username"));
            if (c == null) return o("insert", 2);
            c.personal = pe;
            return o("insert", 5);
        }
        if (p.get("password").isEmpty()) return o("insert", 2);
        if (db().cand(p.get("username")) != null) return o("insert", 3);
        Candidate c = new Candidate();
        c.user = p.get("username");
        c.password = p.get("password");
        c.personal = pe;
        db().candidates.add(c);
        return o("insert", 1);
    }
}

// Stand-in for the app's backend: the company side - lookups, registration and profile, urgent job
// posts and their status, received resumes (counts and lists), candidate search and details.
package stubserver;

import static stubserver.StubServer.list;
import static stubserver.StubServer.o;
import static stubserver.Store.nc;
import static stubserver.Store.v;

import java.util.*;
import java.util.function.Predicate;
import stubserver.StubServer.H;
import stubserver.StubServer.P;
import stubserver.Store.Candidate;
import stubserver.Store.Company;
import stubserver.Store.Job;
import stubserver.Store.Received;

final class CompanySide {
    static Store db() { return StubServer.db; }

    static void register(Map<String, H> r) {
        String s = "company/select.php?pstep=", i = "company/insert.php?pstep=";
        r.put(s + 1, p -> CandidateProfile.locations("0", true));
        r.put(s + 2, p -> CandidateProfile.locations(p.get("cid"), false));
        r.put(s + 3, p -> CandidateProfile.locations(p.get("sid"), false));
        r.put(s + 4, p -> CandidateProfile.items(db().ships, "brarotix_name", false));
        r.put(s + 6, p -> CandidateProfile.items(db().ranks, "brarotix_rank", false));
        r.put(s + 7, p -> CandidateProfile.items(db().engines, "brarotix_engine", false));
        r.put(s + 5, CompanySide::profile);
        r.put(s + 8, CompanySide::candidateDetails);
        r.put(s + 9, p -> {  // contract C: received resumes of a period
            List<Object> rows = new ArrayList<>();
            for (Received x : db().receivedFor(p.get("compid"), p.get("type"))) rows.add(receivedRow(x));
            return list(rows);
        });
        r.put(s + 11, p -> o("udata", 1, "count", db().receivedFor(p.get("compid"), p.get("type")).size()));
        r.put(s + 12, p -> {  // the company's job posts with their application counts
            List<Job> mine = new ArrayList<>();
            for (Job j : db().jobs) if (j.compid.equals(p.get("compid"))) mine.add(j);
            if (mine.isEmpty()) return o("udata", 0);
            mine.sort(Comparator.comparing((Job j) -> j.created).thenComparing(j -> Integer.parseInt(j.id)).reversed());
            List<String> counts = new ArrayList<>();
            List<Object> rows = new ArrayList<>();
            for (Job j : mine) {
                int n = 0;
                for (Received x : db().received) if (x.post.equals(j.id)) n++;
                counts.add(String.valueOf(n));
                rows.add(o("brarotix_job_description", "Urgent " + j.rank + " on " + j.ship + " DOJ " + j.doj,
                        "brarotix_create_on", j.created, "brarotix_status", j.status, "brarotix_id", j.id));
            }
            return o("udata", 1, "count", String.join(",", counts), "result", rows);
        });

        r.put(i + 1, p -> {  // account: 1 created, 2 user name taken, 3 edit saved (password never changed here)
            Company c = db().comp(p.get("brarotix_id"));
            if (p.has("brarotix_id")) {
                if (c == null) return o("udata", 0, "brarotix_id", "");
                if (p.has("company")) c.name = p.get("company");
                if (p.has("person")) c.person = p.get("person");
                return o("udata", 3, "brarotix_id", c.id);
            }
            if (p.get("username").isEmpty() || p.get("password").isEmpty() || p.get("company").isEmpty()) return o("udata", 0, "brarotix_id", "");
            for (Company x : db().companies) if (x.user.equalsIgnoreCase(p.get("username"))) return o("udata", 2, "brarotix_id", "");
            c = new Company();
            c.id = db().next();
            c.user = p.get("username");
            c.password = p.get("password");
            c.name = p.get("company");
            c.person = p.get("person");
            db().companies.add(c);
            return o("udata", 1, "brarotix_id", c.id);
        });
        r.put(i + 2, p -> {
            Company c = db().comp(p.get("brarotix_id"));
            if (c == null) return o("udata", 0);
            c.contact = p.pick("brarotix_address", "country", "state", "city", "email", "url", "phone", "zip");
            return o("udata", p.get("edit").equals("e") ? 3 : 1);
        });
        r.put(i + 3, p -> {
            Company c = db().comp(p.get("brarotix_id"));
            if (c == null) return o("udata", 0);
            c.details = p.pick("nship", "ship", "operation", "ooperation", "term", "profile");
            return o("udata", p.get("edit").equals("e") ? 3 : 1);
        });
        r.put(i + 4, p -> {  // urgent job post: 1 submitted, 2 the same post exists
            if (db().comp(p.get("compid")) == null || p.get("rank").isEmpty() || p.get("ship").isEmpty() || p.get("doj").isEmpty())
                return o("udata", "0");
            for (Job j : db().jobs)
                if (j.compid.equals(p.get("compid")) && j.rank.equals(p.get("rank")) && j.ship.equals(p.get("ship")) && j.doj.equals(p.get("doj")))
                    return o("udata", "2");
            Job j = new Job();
            j.id = db().next();
            j.compid = p.get("compid");
            j.rank = p.get("rank");
            j.ship = p.get("ship");
            j.doj = p.get("doj");
            j.created = Store.today();
            db().jobs.add(j);
            return o("udata", "1");
        });
        r.put("company/update.php?pstep=2", p -> {  // (de)activate a post; udata = the new status
            Job j = db().job(p.get("jobid"));
            String stat = p.get("stat").equals("0") ? "0" : "1";
            if (j == null) return o("udata", "0");
            j.status = stat;
            return o("udata", stat);
        });
        r.put("company/search.php?pstep=1", CompanySide::search);
    }

    /** select pstep 5. Address and phone keep their "-" shapes even before step 2 is done; the country is then
     *  India, the first entry of the app's country list, so CompRegister2's edit finds it in its spinner. */
    static Object profile(P p) {
        Company c = db().comp(p.get("userid"));
        Map<String, String> co = c == null ? null : c.contact, d = c == null ? null : c.details;
        String addr = v(co, "brarotix_address"), phone = v(co, "phone");
        if (addr.split("-").length < 2) addr = (addr.isBlank() ? "NA" : addr.replace("-", "")) + "-NA";
        if (phone.split("-").length < 3) phone = "+91-0-0";
        Object result = c == null ? List.of() : List.of(o("brarotix_comp_user", c.user, "brarotix_company_name", c.name,
                "brarotix_comp_contact_person", c.person == null ? "" : c.person,
                "brarotix_address", addr, "brarotix_zip", v(co, "zip"), "brarotix_phone", phone, "brarotix_email", v(co, "email"),
                "brarotix_url", v(co, "url"), "brarotix_no_ship", v(d, "nship"), "brarotix_operations", v(d, "operation"),
                "brarotix_profile", v(d, "profile"), "brarotix_terms", v(d, "term"), "brarotix_other_operation", v(d, "ooperation")));
        return o("udata", c == null ? 0 : 1, "city", co == null ? "NA" : db().loc(v(co, "city")), "state", co == null ? "NA" : db().loc(v(co, "state")),
                "country", co == null ? "India" : db().loc(v(co, "country")), "ship", d == null ? "NA" : v(d, "ship"), "result", result);
    }

    /** select pstep 8: sea experience lists and academics; with compid, a view is recorded (contract D). */
    static Object candidateDetails(P p) {
        Candidate c = db().cand(p.get("userid"));
        if (c == null) return o("udata", 2, "udata1", 0);
        Company viewer = db().comp(p.get("compid"));
        if (viewer != null) {
            boolean seen = false;
            for (Store.View w : db().views) seen |= w.cand.equals(c.user) && w.comp.equals(viewer.id) && w.date.equals(Store.today());
            if (!seen) {
                Store.View w = new Store.View();
                w.cand = c.user; w.comp = viewer.id; w.date = Store.today();
                db().views.add(w);
            }
        }
        List<String> ship = new ArrayList<>(), rank = new ArrayList<>(), join = new ArrayList<>(), leave = new ArrayList<>();
        for (Map<String, String> e : c.exps) {
            rank.add(nc(Store.name(db().ranks, v(e, "brarotix_rank"))));
            ship.add(nc(Store.name(db().ships, v(e, "brarotix_ship"))));
            join.add(nc(v(e, "signon")));
            leave.add(nc(v(e, "signoff")));
        }
        List<Object> edu = new ArrayList<>();
        for (Map<String, String> a : c.academics) edu.add(CandidateProfile.academic(a));
        if (rank.isEmpty() && edu.isEmpty()) return o("udata", 2, "udata1", 0);
        if (rank.isEmpty()) { rank.add("NA"); ship.add("NA"); join.add("NA"); leave.add("NA"); }
        return o("udata", 1, "udata1", edu.isEmpty() ? 0 : 4, "ship", String.join(",", ship), "rank", String.join(",", rank),
                "join", String.join(",", join), "leave", String.join(",", leave), "result", edu);
    }

    /** Contract C row: the candidate's personal and contact data, every value non-empty and comma-free. */
    static Object receivedRow(Received x) {
        Candidate c = db().cand(x.cand);
        Map<String, String> pe = c == null ? null : c.personal, co = c == null ? null : c.contact;
        String rank = null;
        Job j = db().job(x.post);
        if (j != null) rank = j.rank;
        else if (c != null && c.texp != null) for (int n = 3; n >= 1; n--) {
            String name = Store.name(db().ranks, v(c.texp, "rank" + n));
            if (name != null) rank = name;
        }
        return o("brarotix_id", x.cand, "name", nc(c == null ? "" : Store.fullName(c)), "rank", nc(rank),
                "address", nc(v(co, "address")), "country", co == null ? "NA" : nc(db().loc(v(co, "country"))),
                "state", co == null ? "NA" : nc(db().loc(v(co, "state"))), "city", co == null ? "NA" : nc(db().loc(v(co, "city"))),
                "zip", nc(v(co, "pincode")), "dob", nc(v(pe, "dob")), "email", nc(v(co, "email")), "gender", nc(v(pe, "gender")),
                "mstatus", nc(v(pe, "mstatus")), "phone", nc(v(co, "phone")), "mobile", nc(v(co, "mobile")));
    }

    /** search.php: candidates matching the filters, pages of ten; a location filter matching nobody is ignored. */
    static Object search(P p) {
        List<Candidate> hits = new ArrayList<>();
        for (Candidate c : db().candidates) {
            if (!c.active) continue;
            if (!p.get("rank").isEmpty() && !ranks(c).contains(p.get("rank"))) continue;
            if (!p.get("ship").isEmpty() && !expNames(c, db().ships, "brarotix_ship").contains(p.get("ship"))) continue;
            if (!p.get("engine").isEmpty() && !expNames(c, db().engines, "brarotix_engine").contains(p.get("engine"))) continue;
            if (!p.get("IssueAuthority").isEmpty() && !authorities(c).contains(p.get("IssueAuthority"))) continue;
            if (p.get("avi").equals("1") && c.avail == null) continue;
            hits.add(c);
        }
        for (String k : List.of("country", "state", "city")) {
            String id = p.get(k);
            Predicate<Candidate> in = c -> id.equals(v(c.contact, k));
            if (!id.isEmpty() && hits.stream().anyMatch(in)) hits.removeIf(in.negate());
        }
        List<Candidate> pg = StubServer.page(hits, p.get("page"));
        if (pg.isEmpty()) return o("udata", 0);
        List<String> names = new ArrayList<>(), dobs = new ArrayList<>();
        List<Object> ids = new ArrayList<>();
        for (Candidate c : pg) {
            names.add(nc(Store.fullName(c)));
            dobs.add(nc(v(c.personal, "dob")));
            ids.add(o("brarotix_id", c.user));
        }
        return o("udata", 1, "name", String.join(",", names), "dob", String.join(",", dobs), "brarotix_id", ids);
    }

    static Set<String> ranks(Candidate c) {
        Set<String> r = expNames(c, db().ranks, "brarotix_rank");
        if (c.texp != null) for (int n = 1; n <= 3; n++) {
            String name = Store.name(db().ranks, v(c.texp, "rank" + n));
            if (name != null) r.add(name);
        }
        return r;
    }

    static Set<String> expNames(Candidate c, List<Store.Item> table, String key) {
        Set<String> r = new HashSet<>();
        for (Map<String, String> e : c.exps) {
            String name = Store.name(table, v(e, key));
            if (name != null) r.add(name);
        }
        return r;
    }

    static Set<String> authorities(Candidate c) {
        Set<String> r = new HashSet<>();
        for (Map<String, String> b : c.books) r.add(v(b, "authority"));
        for (Map<String, String> m : c.certs) r.add(v(m, "authorityissue"));
        return r;
    }
}

// Stand-in for the app's backend: the candidate's job side - urgent-job ticker and list, job search
// and apply, company directory, institutes and courses, bulk resume post, and the chat page.
package stubserver;

import static stubserver.StubServer.list;
import static stubserver.StubServer.o;
import static stubserver.Store.nc;
import static stubserver.Store.v;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.*;
import stubserver.StubServer.H;
import stubserver.StubServer.P;
import stubserver.Store.Candidate;
import stubserver.Store.Company;
import stubserver.Store.Institute;
import stubserver.Store.Job;
import stubserver.Store.Received;

final class CandidateJobs {
    static Store db() { return StubServer.db; }

    static void register(Map<String, H> r) {
        String s = "candidate/select.php?page=", u = "candidate/update.php?page=", inst = "candidate/app_institutes.php?caseid=";
        r.put(s + 28, p -> {  // ticker: the latest ten active posts (repeated when fewer exist)
            List<Job> a = db().activeJobs();
            List<Object> rows = new ArrayList<>();
            for (int k = 0; k < 10 && !a.isEmpty(); k++) {
                Job j = a.get(k % a.size());
                rows.add(o("company", db().compName(j.compid), "ship", j.ship, "rank", j.rank, "doj", j.doj));
            }
            return list(rows);
        });
        r.put(s + 29, p -> {
            List<Object> rows = new ArrayList<>();
            for (Job j : StubServer.page(db().activeJobs(), p.get("from")))
                rows.add(o("Company", db().compName(j.compid), "Rank", j.rank, "Ship", j.ship, "Doj", j.doj, "brarotix_comp_id", j.compid));
            return list(rows);
        });
        r.put(u + 5, p -> {  // job search by rank id and ship id
            String rank = Store.name(db().ranks, p.get("rank")), ship = Store.name(db().ships, p.get("ship"));
            boolean byRank = !Store.placeholder(p.get("rank")), byShip = !Store.placeholder(p.get("ship"));
            List<Object> rows = new ArrayList<>();
            for (Job j : db().activeJobs())
                if ((!byRank || j.rank.equals(rank)) && (!byShip || j.ship.equals(ship)))
                    rows.add(o("brarotix_id", j.id, "brarotix_comp_id", j.compid, "jobpost_id", j.id,
                            "brarotix_company_name", db().compName(j.compid), "brarotix_create_on", j.created));
            return list(rows);
        });
        r.put(u + 6, p -> {
            Job j = db().job(p.get("listid"));
            return j == null ? o("udata", 0) : o("udata", 1, "rank", j.rank);
        });
        r.put(u + 7, p -> {  // apply to a post: 1 applied, 2 already applied
            Candidate c = db().cand(p.get("username"));
            Job j = db().job(p.get("postid"));
            if (c == null || j == null) return o("udata", 0);
            for (Received x : db().received) if (x.cand.equals(c.user) && x.post.equals(j.id)) return o("udata", 2);
            db().addReceived(c.user, j.compid, j.id, "apply");
            return o("udata", 1);
        });
        r.put(u + 8, p -> {  // company directory
            List<String> city = new ArrayList<>(), state = new ArrayList<>();
            List<Object> rows = new ArrayList<>();
            for (Company c : db().companies) {
                if (!c.active) continue;
                city.add(nc(db().loc(v(c.contact, "city"))));
                state.add(nc(db().loc(v(c.contact, "state"))));
                rows.add(o("brarotix_company", nc(c.name), "brarotix_id", c.id));
            }
            return rows.isEmpty() ? o("udata", 0) : o("udata", 1, "city", String.join(",", city), "state", String.join(",", state), "result", rows);
        });
        r.put(u + 10, p -> {
            Company c = db().comp(p.get("cid"));
            if (c == null) return o("udata", 0);
            return o("udata", 1, "city", db().loc(v(c.contact, "city")), "state", db().loc(v(c.contact, "state")), "company", c.name,
                    "address", nc(v(c.contact, "brarotix_address")), "phone", nc(v(c.contact, "phone")),
                    "email", nc(v(c.contact, "email")), "url", nc(v(c.contact, "url")));
        });
        r.put(u + 11, p -> {  // apply to an urgent job: only the company is sent
            Candidate c = db().cand(p.get("username"));
            if (c == null || db().comp(p.get("compid")) == null) return o("udata", "0");
            db().addReceived(c.user, p.get("compid"), "", "urgent");
            return o("udata", "1");
        });

        // institutes and courses
        r.put(inst + "1ab", p -> {
            List<Object> rows = new ArrayList<>();
            for (Institute i : db().institutes)
                rows.add(o("brarotix_id", i.id, "brarotix_institute_name", i.name, "brarotix_institute_phone", i.phone, "country_name", i.country));
            return list(rows);
        });
        r.put(inst + "2ab", p -> {  // "courseid" carries the institute id
            List<Object> rows = new ArrayList<>();
            for (Institute i : db().institutes)
                if (i.id.equals(p.get("courseid"))) for (Store.Course c : i.courses)
                    rows.add(o("course_name", c.name, "course_dg_status", c.dg, "availability", c.availability,
                            "course_duration", c.duration, "course_amount", c.amount, "course_start_date", c.start));
            return list(rows);
        });
        r.put(inst + "3ab", p -> {
            Candidate c = db().cand(p.get("userid"));
            if (c == null) return o("udata", 0);
            return o("udata", 1, "result", List.of(o("brarotix_first_name", v(c.personal, "fname"), "brarotix_middle_name", v(c.personal, "mname"),
                    "brarotix_last_name", v(c.personal, "lname"), "brarotix_email", v(c.contact, "email"), "brarotix_phone", v(c.contact, "phone"),
                    "brarotix_mobile", v(c.contact, "mobile"), "brarotix_mobile2", v(c.contact, "mobile2"), "brarotix_address", v(c.contact, "address"))));
        });
        r.put(inst + "4ab", p -> {  // a booking is stored only for a known candidate and a course the institute offers
            if (!offered(p)) return o("udata", "0");
            db().bookings.add(p.pick("userid", "instid", "name", "email", "course", "address", "phone", "mobile", "mobile2"));
            return o("udata", "1");
        });
        r.put(inst + "5ab", p -> {
            if (!offered(p)) return o("udata", "0");
            db().enquiries.add(p.pick("userid", "instid", "name", "email", "course", "address", "phone", "mobile", "mobile2", "enquiry"));
            return o("udata", "1");
        });

        // bulk resume post
        r.put("company/list.php", p -> {
            List<Object> rows = new ArrayList<>();
            for (Company c : db().companies) rows.add(o("id", c.id, "name", nc(c.name)));
            return StubServer.j(rows);
        });
        r.put("company/company_list.php", p -> {
            List<Object> rows = new ArrayList<>();
            for (String id : p.get("id").split("[|,]")) {
                Company c = db().comp(id.trim());
                if (c != null) rows.add(o("id", c.id, "name", nc(c.name)));
            }
            if (rows.isEmpty()) rows.add(o("id", "0", "name", "0"));
            return o("response", rows);
        });
        r.put("company/bulk_resume_post_api.php", p -> {
            Candidate c = db().cand(p.get("uid"));
            List<Company> to = new ArrayList<>();
            for (String id : p.get("comp").split(",")) if (db().comp(id.trim()) != null) to.add(db().comp(id.trim()));
            if (c == null || to.isEmpty()) return o("response", "failed");
            for (Company x : to) db().addReceived(c.user, x.id, "", "bulk");
            return o("response", "success");
        });

        r.put("candidate/userchat", CandidateJobs::chat);
    }

    static boolean offered(P p) {
        if (db().cand(p.get("userid")) == null) return false;
        for (Institute i : db().institutes)
            if (i.id.equals(p.get("instid"))) for (Store.Course c : i.courses) if (c.name.equals(p.get("course"))) return true;
        return false;
    }

    /** Contract F: HTML page with the candidate's messages and a form posting "message" back here. */
    static Object chat(P p) {
        String id = p.get("andoriduserid");
        Candidate c = db().cand(id);
        StringBuilder b = new StringBuilder("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>Chat</title></head><body><h1>Chat</h1>");
        if (c == null) return b.append("<p>Unknown user.</p></body></html>").toString();
        if (!p.get("message").isBlank()) c.chat.add("You: " + p.get("message").trim());
        b.append("<ul id=\"messages\">");
        for (String m : c.chat) b.append("<li>").append(esc(m)).append("</li>");
        b.append("</ul><form method=\"post\" action=\"?andoriduserid=").append(esc(URLEncoder.encode(c.user, StandardCharsets.UTF_8)))
                .append("\"><input type=\"text\" name=\"message\"><button type=\"submit\">Send</button></form></body></html>");
        return b.toString();
    }

    static String esc(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }
}

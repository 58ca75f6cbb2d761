// Stand-in for the app's backend: the in-memory data store, seeded from stubs/data.json at start.
// Record fields are kept under the parameter names the app sends (a Map per record).
package stubserver;

import com.google.gson.Gson;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.LocalDate;
import java.util.*;

final class Store {
    static class Loc { String id, name, parent; }
    static class Item { String id, name; }
    static class Course { String name, dg, availability, duration, amount, start; }
    static class Institute { String id, name, phone, country; List<Course> courses = new ArrayList<>(); }

    static class Candidate {
        String user, password;
        boolean active = true, mustChange;
        // personal: fname mname lname dob gender mstatus; the other maps are null until saved
        Map<String, String> personal = new LinkedHashMap<>(), contact, passport, texp, avail, cargo;
        List<Map<String, String>> books = new ArrayList<>(), certs = new ArrayList<>(),
                academics = new ArrayList<>(), exps = new ArrayList<>();
        String courses;
        List<String> hidden = new ArrayList<>(), chat = new ArrayList<>();
    }

    static class Company {
        String id, user, password, name, person;
        boolean active = true, mustChange;
        Map<String, String> contact, details;
    }

    static class Job { String id, compid, rank, ship, doj, status = "1", created; }
    // a resume received by a company: an application (post set) or a bulk/urgent post
    static class Received { String cand, comp, post = "", source, date; }
    static class View { String cand, comp, date; }

    List<Loc> locations = new ArrayList<>();
    List<Item> ranks = new ArrayList<>(), ships = new ArrayList<>(), engines = new ArrayList<>(), certTypes = new ArrayList<>();
    List<String> courses = new ArrayList<>();
    List<Institute> institutes = new ArrayList<>();
    List<Company> companies = new ArrayList<>();
    List<Candidate> candidates = new ArrayList<>();
    List<Job> jobs = new ArrayList<>();
    List<Received> received = new ArrayList<>();
    List<View> views = new ArrayList<>();
    List<Map<String, String>> bookings = new ArrayList<>(), enquiries = new ArrayList<>();
    transient int seq = 1000;

    static Store load(Path file) throws Exception {
        Store s;
        try (Reader r = Files.newBufferedReader(file, StandardCharsets.UTF_8)) { s = new Gson().fromJson(r, Store.class); }
        List<String> ids = new ArrayList<>();
        s.companies.forEach(c -> ids.add(c.id));
        s.jobs.forEach(j -> ids.add(j.id));
        for (Candidate c : s.candidates) for (List<Map<String, String>> l : List.of(c.books, c.certs, c.exps)) l.forEach(m -> ids.add(m.get("id")));
        for (String id : ids) try { s.seq = Math.max(s.seq, Integer.parseInt(id)); } catch (Exception e) { }
        return s;
    }

    String next() { return String.valueOf(++seq); }

    static String today() { return LocalDate.now().toString(); }

    static String v(Map<String, String> m, String k) { return m == null || m.get(k) == null ? "" : m.get(k); }

    /** Non-empty and comma-free, for values the app splits on ",". */
    static String nc(String s) { return s == null || s.isBlank() ? "NA" : s.replace(',', ' ').trim(); }

    static boolean placeholder(String id) { return id.isEmpty() || id.equals("0") || id.equals("66666") || id.equals("55555") || id.equals("77777"); }

    Candidate cand(String id) {
        for (Candidate c : candidates) if (c.user.equals(id)) return c;
        for (Candidate c : candidates) if (c.user.equalsIgnoreCase(id)) return c;
        return null;
    }

    Company comp(String id) {
        for (Company c : companies) if (c.id.equals(id)) return c;
        return null;
    }

    Job job(String id) {
        for (Job j : jobs) if (j.id.equals(id)) return j;
        return null;
    }

    static String name(List<Item> l, String id) {
        for (Item i : l) if (i.id.equals(id)) return i.name;
        return null;
    }

    String loc(String id) {
        if (id == null || id.isEmpty() || id.equals("0")) return "Other";
        for (Loc l : locations) if (l.id.equals(id)) return l.name;
        return "NA";
    }

    List<Loc> children(String parent) {
        List<Loc> r = new ArrayList<>();
        for (Loc l : locations) if (l.parent.equals(parent)) r.add(l);
        return r;
    }

    static String fullName(Candidate c) {
        return String.join(" ", List.of(v(c.personal, "fname"), v(c.personal, "mname"), v(c.personal, "lname"))).replaceAll(" +", " ").trim();
    }

    /** Active posts, latest first. */
    List<Job> activeJobs() {
        List<Job> r = new ArrayList<>();
        for (Job j : jobs) if ("1".equals(j.status)) r.add(j);
        r.sort(Comparator.comparing((Job j) -> j.created).thenComparing(j -> Integer.parseInt(j.id)).reversed());
        return r;
    }

    String compName(String id) { Company c = comp(id); return c == null ? "NA" : nc(c.name); }

    /** Resumes received by a company in a period: a today, b yesterday, c this month. */
    List<Received> receivedFor(String compid, String type) {
        LocalDate t = LocalDate.now();
        List<Received> r = new ArrayList<>();
        for (Received x : received) {
            if (!x.comp.equals(compid)) continue;
            boolean in = switch (type) {
                case "a" -> x.date.equals(t.toString());
                case "b" -> x.date.equals(t.minusDays(1).toString());
                case "c" -> x.date.startsWith(t.toString().substring(0, 7));
                default -> false;
            };
            if (in) r.add(x);
        }
        return r;
    }

    void addReceived(String cand, String comp, String post, String source) {
        Received x = new Received();
        x.cand = cand; x.comp = comp; x.post = post; x.source = source; x.date = today();
        received.add(x);
    }
}

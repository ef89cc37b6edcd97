/*
 * Queues and sends the widget's sleep and breast writes to a REST API, using a bearer session
 * stored in the "mybaby.widget" preferences. submit gives each POST an id, can store the job as
 * JSON in the "queue" preference, then under queueLock either sends it at once or calls drain if
 * older jobs are waiting. drain walks the stored queue in order and sends each job through
 * sendAndMerge, which rewrites local ids the server merged into server ids and may send one
 * follow-up record. The result code decides whether a job is removed, retried with back-off, held,
 * or whether draining stops. syncLock is held around session changes and queue rewrites, and
 * generation rises on sign-out so a session read before it stops matching.
 */
package tech.elvedor.mybaby;

import android.content.Context;
import android.content.SharedPreferences;

import widget.WidgetSession;
import util.Strings;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.UUID;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.ReentrantLock;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

// Widget write queue. Result codes besides HTTP: 0 transport failure, -1 queued,
// -2 retry later, -3 never send that wake request again.
public abstract class WidgetQueue {
/**
 * Raised by clearSession; isCurrent compares it with the session's own generation, so a session
 * loaded before a sign-out no longer matches.
 */
public static long generation;
/**
 * Serialises sending: submit waits up to 2 s for it, wakeSaved waits without a limit, and both
 * call drain while holding it.
 */
public static final ReentrantLock queueLock = new ReentrantLock ();
/**
 * A Java monitor is reentrant, so saveSession can call clearSession, and submit can reach
 * loadSession through enqueue and isCurrent, while already holding it.
 */
public static final Object syncLock = new Object ();

// Exponential back-off; after 8 tries or a day the entry is held and reported once.
public static void backOff (WidgetSession session, JSONObject entry, int code, long now) {
	// The first failure's time is stored in since and never moved, so the one-day limit counts
	// from the first failure, not the latest.
	try {
		int tries = entry.optInt ("tries", 0);
		int nextTries = tries + 1;
		long since = entry.optLong ("since", now);
		boolean held = nextTries >= 8 || now - since >= 86400000L;
		// The report is sent only on the first move into the held state, because held is stored
		// afterwards; a null session skips the report.
		if (held && !entry.optBoolean ("held", false) && session != null) {
			faultReport (session, "held", String.valueOf (code),
					"widget " + entry.optString ("method", "POST") + " " + entry.optString ("path", ""));
		}
		// The delay is 60 s shifted left by the earlier tries: tries 0 waits 1 min, tries 3 waits
		// 8 min, tries 6 waits 64 min. Held entries wait the 6 h cap.
		entry.put ("tries", nextTries).put ("since", since)
				.put ("next", now + (!held
						? Math.min (60000L << Math.min (Math.max (tries, 0), 20), 21600000L)
						: 21600000L));
		if (held) entry.put ("held", true);
	} catch (Exception ignored) {}
}

public static int sendWidget (WidgetSession session, String method, String path,
		String body, ByteArrayOutputStream capture, String baby) {
	return send (session, method, path, body, capture, baby, "widget", false);
}

/**
 * Returns the HTTP status, or 0 when an exception occurs or no status can be read. A non-null body
 * is sent as UTF-8 JSON. Connect and read timeouts are 4 s each.
 */
public static int send (WidgetSession session, String method, String path, String body,
		ByteArrayOutputStream capture, String baby, String via, boolean merge) {
	HttpURLConnection conn = null;
	try {
		URL url = new URL (buildUrl (session, path, baby));
		conn = (HttpURLConnection) url.openConnection ();
		conn.setRequestMethod (method);
		conn.setConnectTimeout (4000);
		conn.setReadTimeout (4000);
		conn.setRequestProperty ("Authorization", "Bearer ".concat (session.token));
		conn.setRequestProperty ("X-Via", via);
		// X-Merge is requested only when sendAndMerge has seen an open start.
		if (merge) conn.setRequestProperty ("X-Merge", "1");
		if (body != null) {
			conn.setDoOutput (true);
			conn.setRequestProperty ("Content-Type", "application/json");
			OutputStream out = conn.getOutputStream ();
			out.write (body.getBytes ("UTF-8"));
			out.close ();
		}
		int code = conn.getResponseCode ();
		if (code < 0) return 0;  // <0 = not an HTTP code
		// Maps after-wake errors by their JSON code. A 404 with err.babyMissing gives -3 and any
		// other 404 gives -2. A 409 with err.sleepWakePending gives -2, and err.sleepWakeConflict
		// or err.babyNeeded give -3. Any other 409 stays 409.
		if ("/sleeps/after-wake".equals (path) && (code == 409 || code == 404)) {
			// The error body tells a pending wake (-2) from one that can never apply (-3).
			try (InputStream err = conn.getErrorStream ()) {
				ByteArrayOutputStream text = new ByteArrayOutputStream ();
				byte[] buf = new byte[512];
				int read;
				// Reads at most about 4 KB. The loop stops once the buffer reaches 4096 bytes, so
				// one last 512-byte chunk may go past that.
				while (err != null && text.size () < 4096 && (read = err.read (buf)) >= 0)
					text.write (buf, 0, read);
				JSONObject reply = Json.parseObject (text.toString ("UTF-8"));
				if (code == 404) {
					code = reply != null && "err.babyMissing".equals (reply.optString ("code")) ? -3 : -2;
				} else if (reply != null) {
					String errorCode = reply.optString ("code");
					if ("err.sleepWakePending".equals (errorCode)) code = -2;
					else if ("err.sleepWakeConflict".equals (errorCode) || "err.babyNeeded".equals (errorCode))
						code = -3;
				}
			}
			return code;
		}
		// A success body is copied out only when the caller passes a capture buffer; sendAndMerge
		// reads the merged record from it.
		if (capture != null && code >= 200 && code < 300) {
			InputStream in = conn.getInputStream ();
			byte[] buf = new byte[4096];
			int read;
			while ((read = in.read (buf)) > 0) capture.write (buf, 0, read);
			in.close ();
		}
		return code;
	} catch (Exception ex) {
		return 0;  // transport failure
	} finally {
		if (conn != null) conn.disconnect ();
	}
}

public static void clearSession (SharedPreferences prefs) {
	synchronized (syncLock) {
		generation += 1L;
		// commit writes at once, so a loadSession right after this finds no session.
		prefs.edit ().remove ("session").remove ("queue").commit ();
	}
}

// True while the stored sign-in is still the one this session was read from.
public static boolean isCurrent (SharedPreferences prefs, WidgetSession session) {
	// Re-reads the stored session. The session stays current only while its generation, token and
	// API base all still match.
	WidgetSession stored = loadSession (prefs);
	return stored != null && session.generation == generation
			&& session.token.equals (stored.token)
			&& session.apiBase.equals (stored.apiBase);
}

// Sends one job, rewriting ids the server merged away, and follows up a merged open start.
public static int sendAndMerge (Context ctx, WidgetSession session, String method, String path,
		String body, String baby, String via) {
	// sentBody may differ from body once an after-wake afterSleepId has been rewritten; the merge
	// steps below read sentBody.
	String sentBody = body;
	SharedPreferences prefs = getPreferences (ctx);
	boolean openStart;
	// An open start is a POST to /sleeps, /sleeps/after-wake or /breast whose body has startedAt
	// but no endedAt. A body that fails to parse counts as not open.
	if ("POST".equals (method) && ("/sleeps".equals (path) || "/sleeps/after-wake".equals (path)
			|| "/breast".equals (path)) && body != null) {
		try {
			JSONObject parsed = new JSONObject (body);
			openStart = parsed.has ("startedAt") && !parsed.has ("endedAt");
		} catch (Exception e) {
			openStart = false;
		}
	} else {
		openStart = false;
	}
	ByteArrayOutputStream capture = openStart ? new ByteArrayOutputStream () : null;
	JSONArray merged = getMerged (prefs);
	// With stored pair ["a","b"] and afterSleepId "a", "/sleeps/a" resolves to "/sleeps/b" and
	// substring(8) yields "b". A body that is not JSON returns -3, so the job is held.
	if ("/sleeps/after-wake".equals (path)) {
		JSONObject parsed = Json.parseObject (body);
		if (parsed == null) return -3;
		String afterPath = resolveMergedPath (merged, "/sleeps/" + parsed.optString ("afterSleepId"));
		try {
			sentBody = parsed.put ("afterSleepId", afterPath.substring (8)).toString ();
		} catch (JSONException e) {
			return -3;
		}
	}
	// The path is rewritten the same way, so a PATCH to /sleeps/a goes to /sleeps/b.
	String target = resolveMergedPath (merged, path);
	int code = send (session, method, target, sentBody, capture, baby, via, openStart);
	// After a successful DELETE, or a PATCH that sets endedAt, on a sleep record, a
	// WidgetFollowUpTask runs on a new thread with the id after "/sleeps/".
	if (code >= 200 && code < 300 && target.startsWith ("/sleeps/") && !"/sleeps/after-wake".equals (target)) {
		JSONObject sent = "PATCH".equals (method) ? Json.parseObject (sentBody) : null;
		if ("DELETE".equals (method) || sent != null && !sent.isNull ("endedAt")) {
			new Thread (new WidgetFollowUpTask (ctx, target.substring (8), 1)).start ();
		}
	}
	// Only a 200 reply is checked for a merged record.
	if (capture != null && code == 200) {
		JSONObject mergedRecord;
		String localId;
		String followUp;
		try {
			mergedRecord = new JSONObject (capture.toString ("UTF-8")).optJSONObject ("merged");
			localId = new JSONObject (sentBody).optString ("id", "");
			// No merge happened when the reply has no merged object, the sent body has no id, or
			// the server kept that same id.
			if (mergedRecord == null || localId.isEmpty () || localId.equals (mergedRecord.optString ("id")))
				return code;
			followUp = composeFollowUp (getQueue (prefs), path, sentBody, mergedRecord.optString ("startedAt"));
		} catch (Exception e) {
			return code;
		}
		if (followUp != null) {
			try {
				// Posts the composed full record to the same path, and its status becomes the
				// result; in this branch no id pair is stored.
				return send (session, "POST", path, followUp, null, baby, via, false);
			} catch (Exception ignored) {}
		} else {
			// Remember the last 16 local→server id pairs.
			try {
				// Appends the pair and keeps the last 16. With 17 stored, the loop starts at index
				// 1 and drops the oldest.
				JSONArray pairs = getMerged (prefs)
						.put (new JSONArray ().put (localId).put (mergedRecord.getString ("id")));
				JSONArray kept = new JSONArray ();
				for (int i = Math.max (0, pairs.length () - 16); i < pairs.length (); i++)
					kept.put (pairs.get (i));
				prefs.edit ().putString ("merged", kept.toString ()).apply ();
			} catch (Exception ignored) {}
		}
	}
	return code;
}

/**
 * Returns the new qid, or null when the session is no longer current, the commit fails, or
 * building the JSON throws.
 */
public static String enqueue (SharedPreferences prefs, WidgetSession session, String method, String path,
		String body, String baby, String via) {
	try {
		JSONObject job = new JSONObject ();
		String id = UUID.randomUUID ().toString ();
		job.put ("qid", id);
		job.put ("method", method);
		job.put ("path", path);
		if (body != null) job.put ("body", body);
		if (baby != null) job.put ("baby", baby);
		job.put ("via", via);
		synchronized (syncLock) {
			if (isCurrent (prefs, session)) {
				JSONArray queue = getQueue (prefs);
				queue.put (job);
				if (!prefs.edit ().putString ("queue", queue.toString ()).commit ()) id = null;
				return id;
			}
		}
		return null;
	} catch (Exception e) {
		return null;
	}
}

/**
 * Posts source, message, place and a fixed client tag as JSON to apiBase + "/fault". Failures are
 * ignored and the response is read only to finish the request.
 */
public static void faultReport (WidgetSession session, String source, String message, String place) {
	HttpURLConnection conn = null;
	try {
		JSONObject report = new JSONObject ().put ("source", source).put ("message", message)
				.put ("place", place).put ("client", "android/widget");
		String url = session.apiBase.concat ("/fault");
		conn = (HttpURLConnection) new URL (url).openConnection ();
		conn.setRequestMethod ("POST");
		conn.setConnectTimeout (4000);
		conn.setReadTimeout (4000);
		conn.setDoOutput (true);
		OutputStream out = conn.getOutputStream ();
		out.write (report.toString ().getBytes ("UTF-8"));
		out.close ();
		conn.getResponseCode ();
	} catch (Exception ignored) {
		// best effort
	} finally {
		if (conn != null) conn.disconnect ();
	}
}

// Sends queued jobs in order; a blocked key keeps later jobs for the same record waiting.
public static void drain (Context ctx) {
	// Works on a snapshot read under syncLock. Each job is checked again before it is sent,
	// because submit or another caller may have removed it meanwhile.
	WidgetSession session;
	JSONArray queue;
	synchronized (syncLock) {
		session = loadSession (ctx);
		if (session == null) return;
		queue = loadQueue (ctx);
	}
	// Holds the keys of records whose earlier job is still waiting. Later jobs for the same key
	// are skipped so they never overtake it.
	HashSet<String> blocked = new HashSet<> ();
	long now = System.currentTimeMillis ();
	for (int i = 0; i < queue.length (); i++) {
		JSONObject job = queue.optJSONObject (i);
		if (job == null) continue;
		String qid = job.optString ("qid");
		synchronized (syncLock) {
			// A sign-out or session change stops draining at once.
			if (!isCurrent (ctx.getSharedPreferences ("mybaby.widget", Context.MODE_PRIVATE), session)) return;
			if (indexOfQid (getQueue (ctx.getSharedPreferences ("mybaby.widget", Context.MODE_PRIVATE)), qid) < 0) continue;
		}
		String method = job.optString ("method", "POST");
		String path = job.optString ("path", "");
		String body = job.isNull ("body") ? null : job.optString ("body", null);
		String key = dedupKey (method, path, body);
		// A job not yet due blocks its record for the rest of this pass.
		if (blocked.contains (key) || job.optLong ("next", 0L) > now) {
			blocked.add (key);
			continue;
		}
		int code = sendAndMerge (ctx, session, method, path, body,
				job.isNull ("baby") ? null : job.optString ("baby", null), job.optString ("via", "widget"));
		if (deferWakeResult (ctx, queue, qid, code)) {
			blocked.add (key);
			continue;
		}
		// Actions by code: 0 or below stops; 2xx is done; 502–504 stop; any other 5xx retries; 400
		// and 422 hold; 401, 403, 423 and 429 stop; every other 3xx or 4xx drops the job.
		String action = "drop";
		if (code <= 0) {
			action = "stop";
		} else if (code < 300) {
			action = "done";
		} else if (code == 502 || code == 503 || code == 504) {
			action = "stop";
		} else if (code >= 500) {
			action = "retry";
		} else if (!"readOnly".equals (null)) {
			if (code == 400 || code == 422) action = "hold";
			else if (code == 401 || code == 403 || code == 423 || code == 429) action = "stop";
		}
		// Stopping leaves this job and every later job stored for the next drain.
		if ("stop".equals (action)) return;
		if ("drop".equals (action) && deferMissingBreast (job, code, now)) {
			blocked.add (key);
			replaceQueueEntry (ctx, qid, job);
			continue;
		}
		if (!"retry".equals (action) && !"hold".equals (action)) {
			// A dropped job is reported, except a DELETE that got 404.
			if ("drop".equals (action) && (!"DELETE".equals (method) || code != 404))
				faultReport (session, "dropped", String.valueOf (code), "widget " + method + " " + path);
			replaceQueueEntry (ctx, qid, null);
			continue;
		}
		// Raising tries to at least 7 makes backOff's next count reach 8, so a 400 or 422 is held
		// for 6 h and reported once.
		if ("hold".equals (action)) {
			try {
				job.put ("tries", Math.max (job.optInt ("tries", 0), 7));
			} catch (Exception ignored) {}
		}
		blocked.add (key);
		backOff (session, job, code, now);
		replaceQueueEntry (ctx, qid, job);
	}
}

/**
 * Returns the first position whose qid matches, or -1.
 */
public static int indexOfQid (JSONArray queue, String qid) {
	for (int i = 0; i < queue.length (); i++) {
		JSONObject job = queue.optJSONObject (i);
		if (job != null && qid.equals (job.optString ("qid"))) return i;
	}
	return -1;
}

// -2 retries the job in 10s, -3 holds it; both mean the job stays queued.
public static boolean deferWakeResult (Context ctx, JSONArray queue, String qid, int code) {
	// Codes -2 and -3 return true even when the job is no longer stored, so the caller always
	// treats it as still queued.
	if (code != -2 && code != -3) return false;
	int index = indexOfQid (queue, qid);
	if (index >= 0) {
		JSONObject job = queue.optJSONObject (index);
		if (job != null) {
			try {
				long now = System.currentTimeMillis ();
				if (code == -2) {
					// A pending wake is simply tried again in 10 s, with no change to tries.
					job.put ("next", now + 10000L);
				} else {
					// Forcing tries to 8 makes backOff mark the job held for 6 h and report it
					// once under code 409.
					job.put ("tries", Math.max (job.optInt ("tries", 0), 8));
					backOff (loadSession (ctx), job, 409, now);
				}
				replaceQueueEntry (ctx, qid, job);
			} catch (JSONException ignored) {}
		}
	}
	return true;
}

/**
 * Stored [local, server] id pairs; an empty list when missing or unreadable.
 */
public static JSONArray getMerged (SharedPreferences prefs) {
	try {
		return new JSONArray (prefs.getString ("merged", "[]"));
	} catch (Exception e) {
		return new JSONArray ();
	}
}

// Maps a path on a local id to the server id it was merged into.
public static String resolveMergedPath (JSONArray merged, String path) {
	// Only an exact "/sleeps/<id>" or "/breast/<id>" match is rewritten, so a longer path or query
	// is left as it is. The first matching pair in stored order is used.
	for (int i = 0; i < merged.length (); i++) {
		JSONArray pair = merged.optJSONArray (i);
		if (pair != null && pair.length () == 2) {
			String[] prefixes = {"/sleeps/", "/breast/"};
			for (int k = 0; k < 2; k++) {
				String prefix = prefixes[k];
				if (path.equals (prefix + pair.optString (0))) return prefix + pair.optString (1);
			}
		}
	}
	return path;
}

// Builds a complete record from the queued end of a start the server merged, or null.
public static String composeFollowUp (JSONArray queue, String path, String body, String mergedStart) {
	// Looks for queued jobs on other paths whose dedupKey equals the record's id, such as a PATCH
	// to /sleeps/<id>. A negative parsed time is treated as unusable.
	try {
		long mergedAt = WidgetUtils.parseIsoTime (mergedStart);
		JSONObject record = new JSONObject (body);
		String id = record.optString ("id", "");
		if (mergedAt >= 0L && !id.isEmpty ()) {
			ArrayList<JSONObject> later = new ArrayList<> ();
			for (int i = 0; i < queue.length (); i++) {
				JSONObject job = queue.optJSONObject (i);
				if (job != null && !path.equals (job.optString ("path"))) {
					String jobBody = job.isNull ("body") ? null : job.optString ("body", null);
					if (jobBody != null && id.equals (dedupKey (job.optString ("method", "POST"),
							job.optString ("path", ""), jobBody)))
						later.add (new JSONObject (jobBody));
				}
			}
			// Sleeps use the first later job with a readable endedAt. If it ends after the merged
			// start the result is null; otherwise endedAt is copied into the record.
			if ("/sleeps".equals (path) || "/sleeps/after-wake".equals (path)) {
				for (JSONObject pending : later) {
					long endedAt = WidgetUtils.parseIsoTime (pending.optString ("endedAt", ""));
					if (endedAt < 0L) continue;
					if (endedAt > mergedAt) return null;
					return record.put ("endedAt", pending.getString ("endedAt")).toString ();
				}
				return null;
			}
			// A breast record needs exactly one later job, a finish. A start at 10:00:00 and a
			// finish at 10:12:00 give durationMs 720000, and under 1 s gives null.
			if (later.size () == 1 && "finish".equals (later.get (0).optString ("action"))) {
				String at = later.get (0).optString ("at", "");
				long finishedAt = WidgetUtils.parseIsoTime (at);
				long startedAt = WidgetUtils.parseIsoTime (record.optString ("startedAt", ""));
				if (finishedAt >= 0L && startedAt >= 0L && finishedAt <= mergedAt) {
					long duration = finishedAt - startedAt;
					if (duration >= 1000L) {
						return new JSONObject ().put ("id", id).put ("side", record.optString ("side", "l"))
								.put ("at", at).put ("durationMs", duration).toString ();
					}
				}
			}
		}
	} catch (Exception ignored) {}
	return null;
}

public static SharedPreferences getPreferences (Context ctx) {
	return ctx.getSharedPreferences ("mybaby.widget", Context.MODE_PRIVATE);
}

/**
 * A missing or unreadable queue reads as empty, and the next write replaces it.
 */
public static JSONArray getQueue (SharedPreferences prefs) {
	String stored = prefs.getString ("queue", null);
	if (stored == null) return new JSONArray ();
	try {
		return new JSONArray (stored);
	} catch (Exception e) {
		return new JSONArray ();
	}
}

public static WidgetSession loadSession (Context ctx) {
	return loadSession (getPreferences (ctx));
}

/**
 * Returns null when nothing is stored, the JSON cannot be parsed, or token or api is empty.
 */
public static WidgetSession loadSession (SharedPreferences prefs) {
	synchronized (syncLock) {
		String stored = prefs.getString ("session", null);
		if (stored != null) {
			try {
				JSONObject json = new JSONObject (stored);
				String token = json.optString ("token", "");
				String api = json.optString ("api", "");
				if (token.isEmpty () || api.isEmpty ()) return null;
				return new WidgetSession (token, api, json.isNull ("baby") ? null : json.optString ("baby", null));
			} catch (Exception e) {
				return null;
			}
		}
	}
	return null;
}

// The record a job is about: a POST body's id, else the last path segment.
public static String dedupKey (String method, String path, String body) {
	// A POST with body id "x" gives "x". A PATCH to "/sleeps/s1?x=1" gives "s1", because the query
	// is cut off before the last segment is taken.
	if ("POST".equals (method) && body != null) {
		try {
			String id = new JSONObject (body).optString ("id", "");
			if (!id.isEmpty ()) return id;
		} catch (Exception ignored) {}
	}
	String bare = path.split ("\\?")[0];
	return bare.substring (bare.lastIndexOf ('/') + 1);
}

/**
 * -1 means the job was queued, so it is not a failure; 0, -2, -3 and any non-2xx status are
 * failures.
 */
public static boolean isFailure (int code) {
	return code != -1 && (code < 200 || code >= 300);
}

public static void saveSession (SharedPreferences prefs, String session) {
	synchronized (syncLock) {
		// A null session clears both the session and the queue.
		if (session == null) clearSession (prefs);
		else prefs.edit ().putString ("session", session).commit ();
	}
}

// Reads the queue, giving older entries without a qid one.
public static JSONArray loadQueue (Context ctx) {
	// Saves the added qids, so indexOfQid and replaceQueueEntry can find these entries by them.
	JSONArray queue;
	synchronized (syncLock) {
		SharedPreferences prefs = getPreferences (ctx);
		queue = getQueue (prefs);
		boolean changed = false;
		for (int i = 0; i < queue.length (); i++) {
			JSONObject job = queue.optJSONObject (i);
			if (job != null && !job.has ("qid")) {
				try {
					job.put ("qid", UUID.randomUUID ().toString ());
				} catch (Exception ignored) {}
				changed = true;
			}
		}
		if (changed) prefs.edit ().putString ("queue", queue.toString ()).commit ();
	}
	return queue;
}

// Replaces the entry with this qid, or removes it when the replacement is null.
public static void replaceQueueEntry (Context ctx, String qid, JSONObject replacement) {
	// Rebuilds the array and writes it back. Every entry with that qid is replaced or removed; if
	// none matches, the queue is written back unchanged.
	SharedPreferences prefs = getPreferences (ctx);
	synchronized (syncLock) {
		SharedPreferences.Editor edit = prefs.edit ();
		JSONArray queue = getQueue (prefs);
		JSONArray next = new JSONArray ();
		for (int i = 0; i < queue.length (); i++) {
			JSONObject job = queue.optJSONObject (i);
			if (job != null && qid.equals (job.optString ("qid"))) {
				if (replacement != null) next.put (replacement);
			} else {
				next.put (queue.opt (i));
			}
		}
		edit.putString ("queue", next.toString ()).commit ();
	}
}

/**
 * Appends baby with '&' or '?' as needed, falling back to the session's baby. "/sleeps?x=1" with
 * baby "b 1" becomes "/sleeps?x=1&baby=b+1". If encoding fails, baby is left out.
 */
public static String buildUrl (WidgetSession session, String path, String baby) {
	String base = session.apiBase;
	if (baby == null || baby.isEmpty ()) baby = session.babyId;
	if (baby != null && !baby.isEmpty ()) {
		try {
			return new StringBuilder ().append (base).append (path).append (path.indexOf ('?') >= 0 ? '&' : '?')
					.append ("baby=").append (URLEncoder.encode (baby, "UTF-8")).toString ();
		} catch (Exception e) {
			return Strings.concat (base, path);
		}
	}
	return Strings.concat (base, path);
}

// A breast POST that 404s is retried in 10s for up to a day.
public static boolean deferMissingBreast (JSONObject job, int code, long now) {
	// Changes the job in place; the caller must store it. After a day since the first 404 it
	// returns false and the job is dropped.
	if (job != null && code == 404) {
		String method = job.optString ("method", "POST");
		String path = job.optString ("path", "");
		if ("POST".equals (method) && path.startsWith ("/breast/")) {
			long since = job.optLong ("since", now);
			if (now - since < 86400000L) {
				try {
					job.put ("since", since).put ("next", now + 10000L);
					return true;
				} catch (Exception e) {
					return false;
				}
			}
		}
	}
	return false;
}

/**
 * Returns 401 when there is no current session, and -1 when the job stays queued. It returns 0
 * when the job was not queued and the lock was not taken. Otherwise it returns the send result.
 */
public static int submit (Context ctx, String method, String path, JSONObject body, boolean mayQueue,
		String baby, String via) {
	WidgetSession session = loadSession (ctx);
	if (session == null) return 401;
	// The id makes every POST safe to resend.
	try {
		// The id makes every POST safe to resend.
		if (body != null && !body.has ("id") && "POST".equals (method))
			body.put ("id", UUID.randomUUID ().toString ());
	} catch (Exception ignored) {}
	String json = body == null ? null : body.toString ();
	String babyTag = baby != null ? baby : session.babyId;
	SharedPreferences prefs = ctx.getSharedPreferences ("mybaby.widget", Context.MODE_PRIVATE);
	String qid;
	synchronized (syncLock) {
		if (!isCurrent (prefs, session)) return 401;
		// Enqueueing inside the same syncLock block as the isCurrent check means a sign-out cannot
		// fall between them.
		qid = mayQueue ? enqueue (prefs, session, method, path, json, babyTag, via) : null;
	}
	boolean locked;
	try {
		locked = queueLock.tryLock (2000L, TimeUnit.MILLISECONDS);
	} catch (InterruptedException e) {
		return qid != null ? -1 : 0;
	}
	if (!locked) return qid != null ? -1 : 0;
	try {
		synchronized (syncLock) {
			if (!isCurrent (prefs, session)) return 401;
		}
		// A job that was not queued is sent once, without merge handling.
		if (qid == null) return send (session, method, path, json, null, babyTag, via, false);
		int index = indexOfQid (getQueue (ctx.getSharedPreferences ("mybaby.widget", Context.MODE_PRIVATE)), qid);
		// The job has already gone from the queue, handled by another caller's drain.
		if (index < 0) return -1;
		if (index > 0) {
			// Older jobs go first.
			drain (ctx);
			return -1;
		}
		int code = sendAndMerge (ctx, session, method, path, json, babyTag, via);
		// Transport failures, 429 and 5xx leave the job queued with no back-off fields, so the
		// next drain sends it again.
		if (code == 0 || code == 429 || code >= 500) return -1;
		if ((code == -2 || code == -3) && deferWakeResult (ctx, getQueue (prefs), qid, code)) return -1;
		// After-wake writes keep waiting through 401, 403 and 423 instead of being dropped.
		if ("/sleeps/after-wake".equals (path) && (code == 401 || code == 403 || code == 423)) return -1;
		if (code == 404 && "POST".equals (method) && path.startsWith ("/breast/")) {
			JSONArray queue = getQueue (ctx.getSharedPreferences ("mybaby.widget", Context.MODE_PRIVATE));
			int at = indexOfQid (queue, qid);
			JSONObject job = at < 0 ? null : queue.optJSONObject (at);
			if (deferMissingBreast (job, code, System.currentTimeMillis ())) {
				replaceQueueEntry (ctx, qid, job);
				return -1;
			}
		}
		// Any other result is final: the job is removed and its code returned.
		replaceQueueEntry (ctx, qid, null);
		return code;
	} finally {
		queueLock.unlock ();
	}
}

// A sleep end is saved: after-wake jobs waiting on it may go now, then the queue is sent.
public static void wakeSaved (Context ctx, String sleepId) {
	// Clears next on every after-wake job that is not held and waits on this sleep, so drain sends
	// it now instead of after its delay.
	SharedPreferences prefs = getPreferences (ctx);
	synchronized (syncLock) {
		JSONArray queue = getQueue (prefs);
		JSONArray merged = getMerged (prefs);
		boolean changed = false;
		for (int i = 0; i < queue.length (); i++) {
			JSONObject job = queue.optJSONObject (i);
			if (job == null || !"/sleeps/after-wake".equals (job.optString ("path")) || job.optBoolean ("held", false)) continue;
			JSONObject body = Json.parseObject (job.optString ("body", null));
			String after = body == null ? "" : body.optString ("afterSleepId");
			// The ended sleep may be known under its local id or the server id it was merged into.
			if (sleepId.equals (after) || ("/sleeps/" + sleepId).equals (resolveMergedPath (merged, "/sleeps/" + after))) {
				job.remove ("next");
				changed = true;
			}
		}
		if (changed) prefs.edit ().putString ("queue", queue.toString ()).commit ();
	}
	// Unlike submit, this waits for queueLock without a time limit.
	queueLock.lock ();
	try {
		drain (ctx);
	} finally {
		queueLock.unlock ();
	}
}

// Ends a sleep from a wake tap: PATCH with endedAt and wake.
public static void syncSleepStop (Context app, String baby, String sleepId, String wokeAt, String via) {
	// mayQueue is true, so a stop that cannot be sent stays queued; the result code is not used.
	try {
		JSONObject body = new JSONObject ();
		body.put ("endedAt", wokeAt);
		body.put ("wake", true);
		submit (app, "PATCH", "/sleeps/" + sleepId, body, true, baby, via);
	} catch (Exception ignored) {
	}
}
}

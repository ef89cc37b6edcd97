/*
 * Checks the Speech plugin's recognition, text-to-speech and assistant-role calls against
 * Robolectric shadows. Listeners are added with addListener, and each returned callbackId is later
 * passed to host.events to read what the plugin emitted for that event. Recognition is driven by
 * triggering callbacks on the latest ShadowSpeechRecognizer, and each step of the fallback chain
 * shows up as a new recognizer instance after an error. Text-to-speech is driven through the
 * shadow's init and utterance listeners, and the assistant role through ShadowRoleManager.
 */
package tech.elvedor.mybaby;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.role.RoleManager;
import android.content.ComponentName;
import android.content.IntentFilter;
import android.os.Bundle;
import android.speech.RecognitionService;
import android.speech.SpeechRecognizer;
import android.speech.tts.TextToSpeech;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowRoleManager;
import org.robolectric.shadows.ShadowSpeechRecognizer;
import org.robolectric.shadows.ShadowTextToSpeech;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = RecordingShadowWebView.class)
public class SpeechTest {

    /**
     * Builds the Bundle a recognizer passes to onResults or onPartialResults: a one-item list
     * under RESULTS_RECOGNITION.
     */
    private static Bundle results(String text) {
        Bundle b = new Bundle();
        b.putStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION, new ArrayList<>(Arrays.asList(text)));
        return b;
    }

    @Test
    public void listenReportsResultsFallsBackAndStops() throws Exception {
        // The audio permission is granted before the host starts, so ensurePermissions reports
        // granted without showing a prompt.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        AppHost host = AppHost.start();
        assertTrue(host.call("Speech", "ensurePermissions", null).getJSONObject("data").getBoolean("granted"));
        // Each callbackId is the key for reading that listener's events, and the four ids keep the
        // event kinds apart.
        String err = host.call("Speech", "addListener", new JSONObject().put("eventName", "listenError")).getString("callbackId");
        String result = host.call("Speech", "addListener", new JSONObject().put("eventName", "result")).getString("callbackId");
        String partial = host.call("Speech", "addListener", new JSONObject().put("eventName", "partial")).getString("callbackId");
        String level = host.call("Speech", "addListener", new JSONObject().put("eventName", "level")).getString("callbackId");

        // no recognition service: listenError, and the call still resolves
        assertTrue(host.call("Speech", "listen", new JSONObject().put("lang", "ru-RU")).getBoolean("success"));
        assertEquals("unavailable", host.events(err).get(0).getString("code"));

        ComponentName google = new ComponentName("com.google.android.tts", "com.google.android.tts.Recognizer");
        // Registering a service that has the RecognitionService intent filter makes recognition
        // available for the second listen.
        shadowOf(host.activity().getPackageManager()).addServiceIfNotPresent(google);
        shadowOf(host.activity().getPackageManager()).addIntentFilterForService(google, new IntentFilter(RecognitionService.SERVICE_INTERFACE));
        assertTrue(host.call("Speech", "listen", new JSONObject().put("lang", "ru-RU")).getBoolean("success"));
        // on-device first, fed by the plugin's own capture
        SpeechRecognizer first = ShadowSpeechRecognizer.getLatestSpeechRecognizer();
        ShadowSpeechRecognizer sr = Shadow.extract(first);
        // The first recognizer gets the requested language and an AUDIO_SOURCE extra, since the
        // plugin feeds it audio it captured itself.
        assertEquals("ru-RU", sr.getLastRecognizerIntent().getStringExtra("android.speech.extra.LANGUAGE"));
        assertTrue(sr.getLastRecognizerIntent().hasExtra("android.speech.extra.AUDIO_SOURCE"));
        sr.triggerOnPartialResults(results("при"));
        sr.triggerOnResults(results("привет"));
        // Partial and final texts go to their own listeners, so each list holds only its kind.
        assertEquals("при", host.events(partial).get(0).getString("text"));
        assertEquals("привет", host.events(result).get(0).getString("text"));

        // on-device fails: the system service; it fails: the Google service; it fails too: listenError
        sr.triggerOnError(SpeechRecognizer.ERROR_SERVER);
        SpeechRecognizer second = ShadowSpeechRecognizer.getLatestSpeechRecognizer();
        assertNotSame(first, second);
        ShadowSpeechRecognizer sr2 = Shadow.extract(second);
        // The fallback recognizer gets no AUDIO_SOURCE extra, so it records the audio itself.
        assertFalse(sr2.getLastRecognizerIntent().hasExtra("android.speech.extra.AUDIO_SOURCE"));
        // This read is discarded; the next read expects the rms change below at index 0, so this
        // one takes whatever level events were queued before.
        host.events(level);
        sr2.triggerOnRmsChanged(4f);
        JSONObject lv = host.events(level).get(0);
        // An rms of 4 is reported as a level of 0.5, with raw false for this level, which the
        // fallback recognizer fed.
        assertEquals(0.5, lv.getDouble("value"), 1e-6);
        assertFalse(lv.getBoolean("raw"));
        sr2.triggerOnError(SpeechRecognizer.ERROR_SERVER);
        SpeechRecognizer third = ShadowSpeechRecognizer.getLatestSpeechRecognizer();
        assertNotSame(second, third);
        ((ShadowSpeechRecognizer) Shadow.extract(third)).triggerOnError(SpeechRecognizer.ERROR_SERVER);
        List<JSONObject> errors = host.events(err);
        assertEquals("failed", errors.get(0).getString("code"));
        // The detail starts with the error number, where ERROR_SERVER is 4, followed by the last
        // service tried.
        assertTrue(errors.get(0).getString("detail"), errors.get(0).getString("detail").startsWith("err 4 · служба com.google.android.tts"));

        // An empty options object still starts listening, so lang is optional.
        assertTrue(host.call("Speech", "listen", new JSONObject()).getBoolean("success"));
        SpeechRecognizer last = ShadowSpeechRecognizer.getLatestSpeechRecognizer();
        assertTrue(host.call("Speech", "stopListening", null).getBoolean("success"));
        // stopListening destroys the active recognizer rather than keeping it for the next listen.
        assertTrue(((ShadowSpeechRecognizer) Shadow.extract(last)).isDestroyed());
    }

    @Test
    public void thePhonesRecognizerHearsWhatIsSaidOrTimesOut() throws Exception {
        AppHost host = AppHost.start();
        // With clockRuns set, time passes during the device waits below; the timeout case relies
        // on it.
        host.clockRuns = true;
        String err = host.call("Speech", "addListener", new JSONObject().put("eventName", "listenError")).getString("callbackId");
        String result = host.call("Speech", "addListener", new JSONObject().put("eventName", "result")).getString("callbackId");
        String partial = host.call("Speech", "addListener", new JSONObject().put("eventName", "partial")).getString("callbackId");
        assertTrue(host.call("Speech", "listen", null).getBoolean("success"));
        // The say entry makes the device recognizer hear the phrase: the first word arrives as a
        // partial, then the whole phrase as the result.
        host.device(new JSONObject().put("say", "feed left"));
        assertEquals("feed", host.events(partial).get(0).getString("text"));
        assertEquals("feed left", host.events(result).get(0).getString("text"));

        // nothing said: the recognizer's timeout
        assertTrue(host.call("Speech", "listen", null).getBoolean("success"));
        // After a wait of 6 with nothing said, the recognizer times out and the plugin reports a
        // nomatch listenError.
        host.device(new JSONObject().put("wait", 6));
        assertEquals("nomatch", host.events(err).get(0).getString("code"));
    }

    @Test
    public void speakWaitsForTtsAndStops() throws Exception {
        AppHost host = AppHost.start();
        String speaking = host.call("Speech", "addListener", new JSONObject().put("eventName", "speaking")).getString("callbackId");
        // The instance is captured before any speak call, so it is the engine the plugin created
        // at start.
        TextToSpeech tts = ShadowTextToSpeech.getLastTextToSpeechInstance();
        ShadowTextToSpeech st = Shadow.extract(tts);
        assertTrue(host.call("Speech", "speak", new JSONObject().put("text", "Привет").put("lang", "ru-RU")).getBoolean("success"));
        // Before onInit reports SUCCESS, nothing is spoken: the text is held and spoken once init
        // fires.
        assertEquals(null, st.getLastSpokenText());
        st.getOnInitListener().onInit(TextToSpeech.SUCCESS);
        assertEquals("Привет", st.getLastSpokenText());
        host.call("Speech", "speak", new JSONObject().put("text", "Ещё"));
        // Once the engine is ready, a second speak is spoken at once, and lang may be left out.
        assertEquals("Ещё", st.getLastSpokenText());
        st.getUtteranceProgressListener().onStart("nana");
        st.getUtteranceProgressListener().onDone("nana");
        List<JSONObject> ev = host.events(speaking);
        // onStart and onDone for the utterance become two speaking events, with on true and then
        // on false.
        assertTrue(ev.get(0).getBoolean("on"));
        assertFalse(ev.get(1).getBoolean("on"));
        assertTrue(host.call("Speech", "stopSpeaking", null).getBoolean("success"));
        // stopSpeaking stops the engine, as the shadow's stopped flag shows.
        assertTrue(st.isStopped());
    }

    @Test
    public void assistantRole() throws Exception {
        AppHost host = AppHost.start();
        JSONObject none = host.call("Speech", "assistantRole", null).getJSONObject("data");
        // With no assistant role available on the device, supported is false.
        assertFalse(none.getBoolean("supported"));
        ShadowRoleManager roles = Shadow.extract(host.activity().getSystemService(RoleManager.class));
        roles.addAvailableRole(RoleManager.ROLE_ASSISTANT);
        JSONObject available = host.call("Speech", "assistantRole", null).getJSONObject("data");
        assertTrue(available.getBoolean("supported"));
        // Available but not held gives supported true and held false; adding the held role below
        // turns held true.
        assertFalse(available.getBoolean("held"));
        roles.addHeldRole(RoleManager.ROLE_ASSISTANT);
        assertTrue(host.call("Speech", "assistantRole", null).getJSONObject("data").getBoolean("held"));
    }
}

/*
 * Tests four groups of helpers: the webkit feature check, the request interceptor that routes URIs
 * to path handlers, a dynamic proxy over a boundary delegate, and the coroutine pieces (a blocking
 * coroutine, a single-resume wrapper and a chunk-reading state machine). Each test drives its
 * piece directly and checks results and exceptions. The state machine test keeps the continuation
 * a block suspends with, then resumes it by hand to show the loop continues from the suspended
 * chunk.
 */
package fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.net.Uri;
import android.webkit.WebResourceResponse;
import androidx.webkit.WebViewFeature;
import app.coroutine.StateMachine;
import app.proxy.ProxyFactory;
import app.proxy.ProxyInvocationHandler;
import app.webview.FeatureCheck;
import app.webview.PathMatcher;
import app.webview.RequestInterceptor;
import coroutine.core.BlockingCoroutine;
import coroutine.core.SafeResumption;
import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.concurrent.Callable;
import kotlin.Result;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.coroutines.intrinsics.IntrinsicsKt;
import kotlin.jvm.functions.Function2;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The webkit feature check, the request interceptor, the boundary proxy and the coroutine helpers. */
@RunWith(RobolectricTestRunner.class)
public class WebkitAndCoroutineFragmentsTest {

    @Test
    public void featureCheckAnswersByNameAndRefusesUnknownNames() {
        // supported by the framework on this API level, so the WebView is never asked
        assertTrue(FeatureCheck.isFeatureEnabled(WebViewFeature.VISUAL_STATE_CALLBACK));
        // An unknown feature name throws rather than returning false.
        assertThrows(RuntimeException.class, () -> FeatureCheck.isFeatureEnabled("NO_SUCH_FEATURE"));
    }

    @Test
    public void requestInterceptorRoutesToTheFirstMatchingHandler() {
        ArrayList<String> asked = new ArrayList<>();
        WebResourceResponse page = new WebResourceResponse("text/html", "utf-8", new ByteArrayInputStream(new byte[0]));
        ArrayList<PathMatcher> handlers = new ArrayList<>();
        // The first handler matches only the /plugins/ prefix over https and gets the path with
        // that prefix removed. The second matches the root and, with its flag set, also accepts
        // plain http.
        handlers.add(new PathMatcher("localhost", "/plugins/", false,
                new app.webview.AssetPathHandler(path -> { asked.add("plugins:" + path); return null; })));
        handlers.add(new PathMatcher("localhost", "/", true,
                new app.webview.AssetPathHandler(path -> { asked.add("root:" + path); return page; })));
        RequestInterceptor interceptor = new RequestInterceptor(handlers);

        // the first handler gives nothing, so the next matching one answers
        assertSame(page, interceptor.interceptRequest(Uri.parse("https://localhost/plugins/app.js")));
        assertEquals("plugins:app.js", asked.get(0));
        // The root handler gets the whole path without its leading slash, so the same URI gives
        // app.js to one handler and plugins/app.js to the other.
        assertEquals("root:plugins/app.js", asked.get(1));
        // plain http only reaches handlers that allow it; other hosts and schemes match nothing
        assertSame(page, interceptor.interceptRequest(Uri.parse("http://localhost/plugins/x")));
        assertEquals("root:plugins/x", asked.get(2));
        // Only one new call was recorded, so the https-only plugins handler was skipped for the
        // http request.
        assertEquals(3, asked.size());
        assertNull(interceptor.interceptRequest(Uri.parse("https://example.org/index.html")));
        assertNull(interceptor.interceptRequest(Uri.parse("file://localhost/index.html")));
        // The count is unchanged, so neither handler was asked about the other host or the file
        // scheme.
        assertEquals(3, asked.size());
    }

    /** A boundary delegate as the proxy forwards to it. */
    public static final class Delegate extends app.delegates.BoundaryDelegate implements Callable<String> {
        @Override
        public String call() throws Exception {
            // The proxy test needs this checked exception to come out of the proxy as itself, not
            // wrapped in a reflection exception.
            throw new java.io.IOException("delegate failed");
        }

        @Override
        public String toString() {
            return "delegate";
        }
    }

    @Test
    public void boundaryProxyForwardsCallsAndUnwrapsTheirExceptions() {
        Callable<?> proxy = (Callable<?>) ProxyFactory.newProxy(Callable.class, new ProxyInvocationHandler(new Delegate()));
        java.io.IOException thrown = assertThrows(java.io.IOException.class, proxy::call);
        assertEquals("delegate failed", thrown.getMessage());
        // A null handler yields no proxy.
        assertNull(ProxyFactory.newProxy(Callable.class, null));
        // toString is forwarded to the delegate as well, not answered by the proxy itself.
        assertEquals("delegate", proxy.toString());
    }

    @Test
    public void coroutineHelpersRunTheBlockAndResumeOnce() {
        // The block gets a non-null receiver. onStart runs it to completion at once and stores its
        // return value.
        BlockingCoroutine done = new BlockingCoroutine(EmptyCoroutineContext.INSTANCE, (receiver, cont) -> "done:" + (receiver != null));
        assertFalse(done.completed);
        done.onStart();
        assertTrue(done.completed);
        assertEquals("done:true", done.result);

        BlockingCoroutine failed = new BlockingCoroutine(EmptyCoroutineContext.INSTANCE, (receiver, cont) -> {
            throw new IllegalStateException("block failed");
        });
        failed.onStart();
        // An exception from the block is stored as a Result.Failure instead of escaping onStart.
        assertTrue(failed.result instanceof Result.Failure);
        assertEquals("block failed", ((Result.Failure) failed.result).exception.getMessage());
        // a finished coroutine cannot be completed again
        assertThrows(IllegalStateException.class, () -> done.finish("again"));

        // Records what the wrapped continuation is resumed with.
        ArrayList<Object> delegated = new ArrayList<>();
        SafeResumption resumption = new SafeResumption(new kotlin.coroutines.Continuation<Object>() {
            @Override
            public kotlin.coroutines.CoroutineContext getContext() {
                return EmptyCoroutineContext.INSTANCE;
            }

            @Override
            public void resumeWith(Object result) {
                delegated.add(result);
            }
        }, EmptyCoroutineContext.INSTANCE);
        // not suspended: the first resume is taken without dispatching, a second one is refused
        resumption.resumeWith("first");
        // The wrapper is not yet suspended, so it keeps the first result itself and does not call
        // the delegate.
        assertTrue(delegated.isEmpty());
        // A second resume on the same wrapper throws.
        assertThrows(IllegalStateException.class, () -> resumption.resumeWith("second"));
        // a suspended resumption hands the result to its delegate
        SafeResumption suspended = new SafeResumption(resumption.resumeDelegate, EmptyCoroutineContext.INSTANCE);
        // Setting the decision field to 1 by hand puts the wrapper in the suspended state, so the
        // next resume goes straight to the delegate.
        SafeResumption.decisionUpdater.set(suspended, 1);
        suspended.resumeWith("later");
        assertEquals("later", delegated.get(0));
    }

    /** A continuation that keeps what it is resumed with. */
    private static kotlin.coroutines.Continuation<Object> keeping(ArrayList<Object> into) {
        return new kotlin.coroutines.Continuation<Object>() {
            @Override
            public kotlin.coroutines.CoroutineContext getContext() {
                return EmptyCoroutineContext.INSTANCE;
            }

            @Override
            public void resumeWith(Object result) {
                into.add(result);
            }
        };
    }

    @Test
    public void stateMachineResumesTheStreamLoopWhereTheBlockSuspended() throws Exception {
        ArrayList<Object> handed = new ArrayList<>();
        StateMachine[] waiting = new StateMachine[1];
        // the block suspends on the second chunk and the loop waits for its resumption
        Function2<Object, Object, Object> block = (value, cont) -> {
            handed.add(value);
            // On the second chunk the block keeps its continuation (the state machine) and returns
            // the suspend marker, so the loop must stop and wait.
            if (handed.size() == 2) {
                waiting[0] = (StateMachine) cont;
                return IntrinsicsKt.getCOROUTINE_SUSPENDED();
            }
            return kotlin.Unit.INSTANCE;
        };
        // Decodes only the first count bytes, so the short last chunk gives "g" and not leftover
        // bytes from the previous chunk.
        app.coroutine.ChunkDecoder text = (bytes, count) -> new String(bytes, 0, count);
        ArrayList<Object> done = new ArrayList<>();
        // Chunk size 3 over 7 bytes gives the chunks abc, def and g.
        Object first = app.coroutine.ChunkReader.readChunks(new ByteArrayInputStream("abcdefg".getBytes()), text, 3, block, keeping(done));
        // The call returns the suspend marker instead of a total because the block suspended.
        assertSame(IntrinsicsKt.getCOROUTINE_SUSPENDED(), first);
        assertEquals(2, handed.size());
        assertTrue(done.isEmpty());
        // Resuming carries on with the third chunk, then completes the caller's continuation with
        // the byte count 3 + 3 + 1 = 7.
        waiting[0].resumeWith(kotlin.Unit.INSTANCE);
        assertEquals(java.util.Arrays.asList("abc", "def", "g"), handed);
        assertEquals(7, done.get(0));
        // The state machine's list keeps the decoded chunks from first to last.
        assertEquals("abc", waiting[0].head.element);
        assertEquals("g", waiting[0].tail.element);

        // a block that fails while suspended fails the caller's continuation
        handed.clear();
        ArrayList<Object> failed = new ArrayList<>();
        app.coroutine.ChunkReader.readChunks(new ByteArrayInputStream("abcdefg".getBytes()), text, 3, block, keeping(failed));
        // Resuming with a failure stops the loop before the third chunk and passes the exception
        // to the caller's continuation.
        waiting[0].resumeWith(kotlin.ResultKt.createFailure(new java.io.IOException("block failed")));
        assertEquals(2, handed.size());
        assertEquals("block failed", ((Result.Failure) failed.get(0)).exception.getMessage());
    }
}

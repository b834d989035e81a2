package telvevan.sokonect.soko.app;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import backend.Backend;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

// Tests of the screens that read the web backend: the stand-in backend runs, and await lets the
// phone's main thread take the answers until done holds (or ten seconds pass).
@RunWith(RobolectricTestRunner.class)
public abstract class WithBackend {

    @Before
    public void startBackend() throws Exception {
        // start does nothing while a server runs, so tests share it; after a test stops it, the
        // next test gets a fresh one.
        Backend.start();
    }

    static void await(BooleanSupplier done) throws InterruptedException {
        // On timeout this returns quietly and leaves the failure to the caller's asserts. The
        // sleep lets the backend threads answer.
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
    }
}

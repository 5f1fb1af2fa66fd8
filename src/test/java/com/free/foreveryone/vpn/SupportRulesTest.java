/*
 * Three independent tests of support code with no shared state between them. The first calls
 * AdHelper's channel and job factories with every argument given and checks the kinds they build,
 * undelivered-element handling and parent-child cancelling. The second checks that copying
 * Constraints keeps its fields. The third checks that a registered TrafficCallback gets broadcasts
 * until it is unregistered.
 */
package com.free.foreveryone.vpn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Binder;
import android.os.IBinder;
import androidx.work.NetworkType;
import app.adapter.AdHelper;
import app.channels.ChannelBase;
import app.channels.ConflatedChannel;
import app.stats.TrafficCallbackManager;
import app.work.Constraints;
import com.github.shadowsockssparkle.aidl.TrafficCallback;
import com.github.shadowsockssparkle.aidl.TrafficStats;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CancellationException;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlinx.coroutines.CompletableJob;
import kotlinx.coroutines.channels.BufferOverflow;
import kotlinx.coroutines.channels.Channel;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The rules of the support code under the jobs: AdHelper's channel and job factories, work constraints, traffic callbacks. */
@RunWith(RobolectricTestRunner.class)
public class SupportRulesTest {
    @Test
    @SuppressWarnings({"unchecked", "deprecation"})
    public void channelsAndJobsTakeThePassedArguments() {
        // mask 0: every argument is passed, none defaulted
        assertTrue(AdHelper.createChannel(-1, BufferOverflow.SUSPEND, null, 0) instanceof ConflatedChannel);
        // In kotlinx.coroutines, capacity -1 (CONFLATED) and capacity 1 with DROP_OLDEST both
        // yield a conflated channel.
        assertTrue(AdHelper.createChannel(1, BufferOverflow.DROP_OLDEST, null, 0) instanceof ConflatedChannel);

        // Collects whatever the channel discards without delivering it.
        List<Object> undelivered = new ArrayList<>();
        Function1<Object, Unit> onUndelivered = e -> {
            undelivered.add(e);
            return Unit.INSTANCE;
        };
        // A channel with capacity 5, unwrapped from its ChannelBase, so the test can offer to it
        // and cancel it directly.
        Channel<Object> channel = (Channel<Object>) ((ChannelBase) AdHelper.createChannel(5, null, onUndelivered, 2)).channel;
        // The buffer has room, so offer succeeds and the element waits unreceived.
        channel.offer("left in the buffer");
        // The cast picks the cancel(CancellationException) overload; cancelling hands the buffered
        // element to onUndelivered.
        channel.cancel((CancellationException) null);
        assertEquals(List.of("left in the buffer"), undelivered);

        CompletableJob parent = AdHelper.createJob(null, 1, null);
        // The child is created under the parent, so cancelling the parent must cancel it too.
        CompletableJob child = AdHelper.createJob(parent, 0, null);
        parent.cancel((CancellationException) null);
        assertTrue(child.isCancelled());
    }

    @Test
    public void copiedConstraintsKeepTheirDelays() {
        Constraints.Builder builder = new Constraints.Builder();
        // The builder's fields are set directly before it is turned into Constraints.
        builder.networkType = NetworkType.CONNECTED;
        builder.triggerContentUpdateDelay = 5000;
        builder.triggerMaxContentDelay = 60000;
        Constraints constraints = new Constraints(builder);
        // The copy constructor must carry the delays over and give an object equal to its source.
        Constraints copy = new Constraints(constraints);
        assertEquals(60000, copy.triggerMaxContentDelay);
        assertEquals(constraints, copy);
    }

    @Test
    public void trafficCallbacksGetBroadcastsUntilUnregistered() {
        // Built with null to test registration and broadcast alone.
        TrafficCallbackManager manager = new TrafficCallbackManager(null);
        List<Long> updates = new ArrayList<>();
        Binder binder = new Binder();
        // asBinder returns one fixed Binder, so the callback has the same identity on register and
        // unregister.
        TrafficCallback callback = new TrafficCallback() {
            @Override
            public void trafficUpdated(long profileId, TrafficStats stats) {
                updates.add(profileId);
            }

            @Override
            public IBinder asBinder() {
                return binder;
            }
        };
        // Each broadcast reports profile 7 to every callback it reaches.
        Function1<TrafficCallback, Unit> update = cb -> {
            cb.trafficUpdated(7, new TrafficStats(1, 2));
            return Unit.INSTANCE;
        };
        manager.registerCallback(callback, 1000);
        manager.broadcastToCallbacks(update);
        manager.unregisterCallback(callback);
        manager.broadcastToCallbacks(update);
        // Only the broadcast made before unregistering reached the callback.
        assertEquals(List.of(7L), updates);
    }
}

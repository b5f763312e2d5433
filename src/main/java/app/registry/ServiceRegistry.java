/*
 * Collects three unrelated hooks in one class: a loader that yields a single ExceptionPreHandler,
 * a component factory that delegates to TransportRegistrar, and a listener-set event that fires
 * three format callbacks.
 */
package app.registry;

import com.google.firebase.datatransport.TransportRegistrar;

import app.membership.Format;

import app.obteno.core.EventListener;

import components.ComponentContainer;
import components.ComponentFactory;

import decoder.DecoderReuseEvaluation;

import handler.ExceptionPreHandler;

import java.util.Arrays;
import java.util.Iterator;
import java.util.ServiceConfigurationError;

import kotlinx.coroutines.b0_2;

import util.ListenerSet;

public final class ServiceRegistry implements ComponentFactory, ListenerSet.Event {
    public ServiceRegistry() {
    }

    public ServiceRegistry(EventListener.EventTime eventTime, Format format, DecoderReuseEvaluation evaluation) {
    }

    public static Iterator loadServices() {
        try {
            // Any failure while building the list is rethrown as ServiceConfigurationError with
            // the original message and cause.
            return Arrays.asList(new b0_2[]{new ExceptionPreHandler()}).iterator();
        } catch (Throwable th) {
            throw new ServiceConfigurationError(th.getMessage(), th);
        }
    }

    public static void throwUnsupported(int first, int second, Class type) {
        throw null;
    }

    @Override
    public Object getComponents(ComponentContainer container) {
        return TransportRegistrar.a(container);
    }

    @Override
    public void initialize(Object instance) {
        // The instance must be an EventListener or the cast throws ClassCastException; the three
        // callbacks run in this order on every dispatch.
        EventListener listener = (EventListener) instance;
        listener.onAudioInputFormatChanged();
        listener.onAudioFormatEvaluated();
        listener.onDecoderInputFormatChanged();
    }
}

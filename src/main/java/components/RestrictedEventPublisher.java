package components;

import com.google.firebase.components.DependencyException;
import com.google.firebase.events.Event;
import com.google.firebase.events.Publisher;

/** The publisher a restricted container hands out: it was given no allowed event types, so every publish is refused. */
public final class RestrictedEventPublisher implements Publisher {
    @Override
    public void publish(Event<?> event) {
        throw new DependencyException("Attempting to publish an undeclared event " + event + ".");
    }
}

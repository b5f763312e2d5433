/*
 * Builds a new component list from a registrar, in the registrar's order. A component whose name
 * field a is non-null is replaced by a copy that keeps its other fields but takes an e_2, made
 * from the original component and that name, as its sixth constructor argument. Components with a
 * null a are added unchanged.
 */
package firebase.components;

import com.google.firebase.components.ComponentRegistrar;

import java.util.ArrayList;
import java.util.List;

import s9.b_2;
import s9.f_2;

import za.e_2;

/**
 * Wraps the factory of every named component of a registrar.
 */
public final class ComponentRenamer implements f_2 {
    @Override
    public final List<b_2<?>> a(ComponentRegistrar registrar) {
        List<b_2<?>> result = new ArrayList<>();

        for (b_2<?> component : registrar.getComponents()) {
            String name = component.a;
            if( name != null) {
                e_2 factory = new e_2(1, component, name);
                component = new b_2<>(name, component.b, component.c, component.d, component.e, factory, component.g);
            }
            result.add(component);
        }

        return result;
    }
}

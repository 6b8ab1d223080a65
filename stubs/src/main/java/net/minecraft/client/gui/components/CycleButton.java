// Stand-in for Minecraft's CycleButton: holds a value; a press moves to the next value and calls the listener.
package net.minecraft.client.gui.components;

import java.util.List;
import net.minecraft.network.chat.Component;

public class CycleButton<T> extends AbstractWidget {
    private final List<T> values;
    private final OnValueChange<T> listener;
    private T value;

    private CycleButton(int x, int y, int width, int height, Component name, List<T> values, T value,
                        OnValueChange<T> listener) {
        // The label stays the bare name here, while Minecraft's shows the name and current value
        // and updates it on each press.
        super(x, y, width, height, name);
        this.values = values;
        this.value = value;
        this.listener = listener;
    }

    public static Builder<Boolean> onOffBuilder(boolean initial) { return new Builder<>(List.of(true, false), initial); }

    public T getValue() { return value; }

    public void onPress() {
        value = values.get((values.indexOf(value) + 1) % values.size());
        listener.onValueChange(this, value);
    }

    public interface OnValueChange<T> {
        void onValueChange(CycleButton<T> button, T value);
    }

    public static final class Builder<T> {
        private final List<T> values;
        private final T initial;

        private Builder(List<T> values, T initial) {
            this.values = values;
            this.initial = initial;
        }

        public CycleButton<T> create(int x, int y, int width, int height, Component name, OnValueChange<T> listener) {
            return new CycleButton<>(x, y, width, height, name, values, initial, listener);
        }
    }
}

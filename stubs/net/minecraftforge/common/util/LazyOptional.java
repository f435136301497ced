// Stand-in for the host: a lazily resolved optional value (present or empty).
package net.minecraftforge.common.util;

import java.util.function.Consumer;
import java.util.function.Function;
import java.util.function.Supplier;

public class LazyOptional<T> {
    private static final LazyOptional<Void> EMPTY = new LazyOptional<>(null);

    /**
     * Called again on every read, and map runs its mapper at once; Forge's LazyOptional resolves
     * lazily, once, and caches.
     */
    private final Supplier<T> supplier;

    private LazyOptional(Supplier<T> supplier) { this.supplier = supplier; }

    public static <T> LazyOptional<T> of(Supplier<T> supplier) { return new LazyOptional<>(supplier); }

    @SuppressWarnings("unchecked")
    public static <T> LazyOptional<T> empty() { return (LazyOptional<T>) EMPTY; }

    public boolean isPresent() { return supplier != null; }

    public void ifPresent(Consumer<? super T> consumer) {
        if (isPresent()) consumer.accept(supplier.get());
    }

    public <U> LazyOptional<U> map(Function<? super T, ? extends U> mapper) {
        if (!isPresent()) return empty();
        U value = mapper.apply(supplier.get());
        return of(() -> value);
    }

    public T orElse(T other) { return isPresent() ? supplier.get() : other; }
}

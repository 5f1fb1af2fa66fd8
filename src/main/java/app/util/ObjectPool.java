/*
 * Keeps up to a fixed number of reusable objects in an array used as a stack: release pushes on
 * top, and acquire pops the most recently released object.
 */
package app.util;

/**
 * 对象池。
 */
public class ObjectPool<T> {
    public final Object[] pool;
    public int size;

    public ObjectPool(final int maxSize) {
        if (maxSize <= 0) {
            throw new IllegalArgumentException("The max pool size must be > 0");
        }
        this.pool = new Object[maxSize];
    }

    @SuppressWarnings("unchecked")
    public T acquire() {
        // Returns null when the pool is empty. The vacated slot is cleared, so the pool keeps no
        // reference to an object it has handed out.
        if (this.size > 0) {
            final int lastPooledIndex = this.size - 1;
            final Object instance = this.pool[lastPooledIndex];
            this.pool[lastPooledIndex] = null;
            this.size--;
            return (T) instance;
        } else {
            return null;
        }
    }

    /**
     * 将对象放回到池中。
     *
     * @param instance 要放回到池中的对象。
     * @throws IllegalStateException 当要放回的对象已经在池中的时候，此方法抛出异常
     * @return 成功放回池中则返回true: 成功放回池中，否则返回false，表示对象池已满，此次释放对象无效。
     */
    public boolean release(final T instance) {
        // The check compares by identity, so an equal but distinct object is accepted. Example
        // with a maximum size of 2: releasing a, then b, returns true twice; releasing c returns
        // false; acquire then yields b.
        for (int i = 0; i < this.size; i++) {
            if (this.pool[i] == instance) {
                throw new IllegalStateException("Already in the pool!");
            }
        }
        if (this.size < this.pool.length) {
            this.pool[this.size] = instance;
            this.size++;
            return true;
        } else {
            return false;
        }
    }
}

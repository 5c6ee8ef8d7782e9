/*
 * Keeps up to eleven lazily created instance handles, one per bean identifier, each in its own
 * volatile field guarded by its own lazily created lock. computeIfAbsent, getIfPresent and remove
 * each map an identifier string through the same eleven-case switch to a slot number, then run
 * that slot's createN or removeN helper or read its field directly. createN uses double-checked
 * locking, so the factory runs at most once per slot while the slot is filled. removeN clears a
 * slot under the same lock, so removing and creating one slot never overlap. getAllPresent and
 * removeEach cover all eleven slots without taking any shared lock.
 */
package io.quarkus.arc.generator;

import io.quarkus.arc.ContextInstanceHandle;
import io.quarkus.arc.impl.ContextInstances;

import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.atomic.AtomicReferenceFieldUpdater;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;
import java.util.function.Consumer;
import java.util.function.Supplier;

/**
 * Per-slot state is a handleN/lockN pair plus a static updater for lockN. A slot is empty while
 * handleN is null, and lockN stays null until some thread first needs to create or remove that
 * slot.
 */
public class Default_jakarta_enterprise_context_ApplicationScoped_ContextInstances implements ContextInstances {

	/**
	 * Volatile, so the unlocked first read in create0 and getIfPresent sees a handle fully built
	 * by the thread that stored it.
	 */
	private volatile ContextInstanceHandle handle0;
	
	/**
	 * Left null until lazyLock0 installs it. It must stay volatile because
	 * AtomicReferenceFieldUpdater.newUpdater rejects fields that are not volatile.
	 */
	private volatile Lock lock0;
	
	/**
	 * Compare-and-set on lock0 through this one static updater keeps the lock state in a plain
	 * field of each instance. No separate atomic wrapper object is needed per slot.
	 */
	@SuppressWarnings("rawtypes")
	private static final AtomicReferenceFieldUpdater LOCK0_UPDATER = AtomicReferenceFieldUpdater.newUpdater(
			Default_jakarta_enterprise_context_ApplicationScoped_ContextInstances.class, Lock.class, "lock0");
	
	private volatile ContextInstanceHandle handle1;
	
	private volatile Lock lock1;
	
	@SuppressWarnings("rawtypes")
	private static final AtomicReferenceFieldUpdater LOCK1_UPDATER = AtomicReferenceFieldUpdater.newUpdater(
			Default_jakarta_enterprise_context_ApplicationScoped_ContextInstances.class, Lock.class, "lock1");
	
	private volatile ContextInstanceHandle handle2;
	
	private volatile Lock lock2;
	
	@SuppressWarnings("rawtypes")
	private static final AtomicReferenceFieldUpdater LOCK2_UPDATER = AtomicReferenceFieldUpdater.newUpdater(
			Default_jakarta_enterprise_context_ApplicationScoped_ContextInstances.class, Lock.class, "lock2");
	
	private volatile ContextInstanceHandle handle3;
	
	private volatile Lock lock3;
	
	@SuppressWarnings("rawtypes")
	private static final AtomicReferenceFieldUpdater LOCK3_UPDATER = AtomicReferenceFieldUpdater.newUpdater(
			Default_jakarta_enterprise_context_ApplicationScoped_ContextInstances.class, Lock.class, "lock3");
	
	private volatile ContextInstanceHandle handle4;
	
	private volatile Lock lock4;
	
	@SuppressWarnings("rawtypes")
	private static final AtomicReferenceFieldUpdater LOCK4_UPDATER = AtomicReferenceFieldUpdater.newUpdater(
			Default_jakarta_enterprise_context_ApplicationScoped_ContextInstances.class, Lock.class, "lock4");
	
	private volatile ContextInstanceHandle handle5;
	
	private volatile Lock lock5;
	
	@SuppressWarnings("rawtypes")
	private static final AtomicReferenceFieldUpdater LOCK5_UPDATER = AtomicReferenceFieldUpdater.newUpdater(
			Default_jakarta_enterprise_context_ApplicationScoped_ContextInstances.class, Lock.class, "lock5");
	
	private volatile ContextInstanceHandle handle6;
	
	private volatile Lock lock6;
	
	@SuppressWarnings("rawtypes")
	private static final AtomicReferenceFieldUpdater LOCK6_UPDATER = AtomicReferenceFieldUpdater.newUpdater(
			Default_jakarta_enterprise_context_ApplicationScoped_ContextInstances.class, Lock.class, "lock6");
	
	private volatile ContextInstanceHandle handle7;
	
	private volatile Lock lock7;
	
	@SuppressWarnings("rawtypes")
	private static final AtomicReferenceFieldUpdater LOCK7_UPDATER = AtomicReferenceFieldUpdater.newUpdater(
			Default_jakarta_enterprise_context_ApplicationScoped_ContextInstances.class, Lock.class, "lock7");
	
	private volatile ContextInstanceHandle handle8;
	
	private volatile Lock lock8;
	
	@SuppressWarnings("rawtypes")
	private static final AtomicReferenceFieldUpdater LOCK8_UPDATER = AtomicReferenceFieldUpdater.newUpdater(
			Default_jakarta_enterprise_context_ApplicationScoped_ContextInstances.class, Lock.class, "lock8");
	
	private volatile ContextInstanceHandle handle9;
	
	private volatile Lock lock9;
	
	@SuppressWarnings("rawtypes")
	private static final AtomicReferenceFieldUpdater LOCK9_UPDATER = AtomicReferenceFieldUpdater.newUpdater(
			Default_jakarta_enterprise_context_ApplicationScoped_ContextInstances.class, Lock.class, "lock9");
	
	/**
	 * Slot 10 is the last of the eleven; adding a slot means a new handle, lock, updater,
	 * lazyLock, create and remove set, plus a case in every switch.
	 */
	private volatile ContextInstanceHandle handle10;
	
	private volatile Lock lock10;
	
	@SuppressWarnings("rawtypes")
	private static final AtomicReferenceFieldUpdater LOCK10_UPDATER = AtomicReferenceFieldUpdater.newUpdater(
			Default_jakarta_enterprise_context_ApplicationScoped_ContextInstances.class, Lock.class, "lock10");
	
	// Locks are created on first use; the CAS ensures all threads share the same instance
	private Lock lazyLock0() {Lock ret = lock0;if (ret == null) {ret = new ReentrantLock();if (!LOCK0_UPDATER.compareAndSet(this, null, ret)) {ret = lock0;}}return ret;}
	/**
	 * When two threads race here, both build a ReentrantLock but only one compareAndSet succeeds.
	 * The loser drops its own lock and re-reads lock4, so both threads then lock the same object.
	 */
	private Lock lazyLock4() {Lock ret = lock4;if (ret == null) {ret = new ReentrantLock();if (!LOCK4_UPDATER.compareAndSet(this, null, ret)) {ret = lock4;}}return ret;}
	private Lock lazyLock2() {Lock ret = lock2;if (ret == null) {ret = new ReentrantLock();if (!LOCK2_UPDATER.compareAndSet(this, null, ret)) {ret = lock2;}}return ret;}
	private Lock lazyLock6() {Lock ret = lock6;if (ret == null) {ret = new ReentrantLock();if (!LOCK6_UPDATER.compareAndSet(this, null, ret)) {ret = lock6;}}return ret;}
	private Lock lazyLock1() {Lock ret = lock1;if (ret == null) {ret = new ReentrantLock();if (!LOCK1_UPDATER.compareAndSet(this, null, ret)) {ret = lock1;}}return ret;}
	private Lock lazyLock7() {Lock ret = lock7;if (ret == null) {ret = new ReentrantLock();if (!LOCK7_UPDATER.compareAndSet(this, null, ret)) {ret = lock7;}}return ret;}
	private Lock lazyLock8() {Lock ret = lock8;if (ret == null) {ret = new ReentrantLock();if (!LOCK8_UPDATER.compareAndSet(this, null, ret)) {ret = lock8;}}return ret;}
	private Lock lazyLock10() {Lock ret = lock10;if (ret == null) {ret = new ReentrantLock();if (!LOCK10_UPDATER.compareAndSet(this, null, ret)) {ret = lock10;}}return ret;}
	private Lock lazyLock9() {Lock ret = lock9;if (ret == null) {ret = new ReentrantLock();if (!LOCK9_UPDATER.compareAndSet(this, null, ret)) {ret = lock9;}}return ret;}
	private Lock lazyLock3() {Lock ret = lock3;if (ret == null) {ret = new ReentrantLock();if (!LOCK3_UPDATER.compareAndSet(this, null, ret)) {ret = lock3;}}return ret;}
	private Lock lazyLock5() {Lock ret = lock5;if (ret == null) {ret = new ReentrantLock();if (!LOCK5_UPDATER.compareAndSet(this, null, ret)) {ret = lock5;}}return ret;}
	
	/**
	 * Example: "QdZg1cXs34dPRiG8Uz7lyUDudlo" goes to create0, which returns handle0 if it is set
	 * and otherwise stores and returns factory.get(). The identifier-to-slot mapping here must
	 * match the ones in getIfPresent and remove exactly, or a created handle could not be found or
	 * removed.
	 */
	@Override
	public ContextInstanceHandle computeIfAbsent(String hash, Supplier factory) {
		// Switching on a String throws NullPointerException for a null hash, before any slot is
		// touched.
		switch (hash) {
			case "QdZg1cXs34dPRiG8Uz7lyUDudlo":
				return create0(factory);
			case "a4twBXwQLxCVgS7A-W6RGvlgz3M":
				return create4(factory);
			case "d3OszmtYcfJEgu_EqbsiytgZg5I":
				return create2(factory);
			case "ojbLrGaq1Ah95PGFFVeNH2hqL74":
				return create7(factory);
			case "pz1VIUgzXI9gZXraIsaUOc1ojf8":
				return create6(factory);
			case "OtWCIS6ziOPva7isnsr36Jd-lT4":
				return create1(factory);
			case "tCZeknb3HeLRBbsvqMiEfV4K4S0":
				return create5(factory);
			case "N80A159oF8msb0BBZG1sW4wdTGk":
				return create10(factory);
			case "4plFsIi5Dx14vFoBgy94OjvgcQk":
				return create9(factory);
			case "vp275ZZxGKm2mmG97dNkv007YMI":
				return create8(factory);
			case "5lioFCm6u98S_WjqLBTTTJwkLK8":
				return create3(factory);
		}
		// Reached only for an identifier outside the eleven cases; no factory runs and no state
		// changes.
		throw new IllegalArgumentException("Unknown bean identifier");
	}
	
	/**
	 * The fast path returns a stored handle without locking. Only an empty slot pays for lazyLock0
	 * and the lock.
	 */
	private ContextInstanceHandle create0(Supplier factory) {
		ContextInstanceHandle val = handle0;
		if (val == null) {
			Lock lock = lazyLock0();
			lock.lock();
			// Re-read under the lock, because another thread may have filled handle0 between the
			// first read and lock(). Skipping this would run the factory twice and replace the
			// first handle.
			val = handle0;
			if (val == null) {
				try {
					// If the factory throws, finally still unlocks and handle0 stays null, so a
					// later call retries. If it returns null, null is stored and returned, and the
					// next call runs the factory again.
					val = (ContextInstanceHandle) factory.get();
					handle0 = val;
				} finally {
					lock.unlock();
				}
			} else {
				// Another thread filled the slot while this one waited, so its handle is returned
				// and the factory is not called.
				lock.unlock();
			}
		}
		return val;
	}
	
	/**
	 * Same double-checked creation as create0, applied to handle1 and lock1.
	 */
	private ContextInstanceHandle create1(Supplier factory) {
		ContextInstanceHandle val = handle1;
		if (val == null) {
			Lock lock = lazyLock1();
			lock.lock();
			val = handle1;
			if (val == null) {
				try {
					val = (ContextInstanceHandle) factory.get();
					handle1 = val;
				} finally {
					lock.unlock();
				}
			} else {
				lock.unlock();
			}
		}
		return val;
	}
	
	private ContextInstanceHandle create2(Supplier factory) {
		ContextInstanceHandle val = handle2;
		if (val == null) {
			Lock lock = lazyLock2();
			lock.lock();
			val = handle2;
			if (val == null) {
				try {
					val = (ContextInstanceHandle) factory.get();
					handle2 = val;
				} finally {
					lock.unlock();
				}
			} else {
				lock.unlock();
			}
		}
		return val;
	}
	
	private ContextInstanceHandle create3(Supplier factory) {
		ContextInstanceHandle val = handle3;
		if (val == null) {
			Lock lock = lazyLock3();
			lock.lock();
			val = handle3;
			if (val == null) {
				try {
					val = (ContextInstanceHandle) factory.get();
					handle3 = val;
				} finally {
					lock.unlock();
				}
			} else {
				lock.unlock();
			}
		}
		return val;
	}
	
	/**
	 * Same pattern for slot 4. The lazyLock call must name the same slot number as the handle
	 * field, or two slots would share one lock while another slot goes unguarded.
	 */
	private ContextInstanceHandle create4(Supplier factory) {
		ContextInstanceHandle val = handle4;
		if (val == null) {
			Lock lock = lazyLock4();
			lock.lock();
			val = handle4;
			if (val == null) {
				try {
					val = (ContextInstanceHandle) factory.get();
					handle4 = val;
				} finally {
					lock.unlock();
				}
			} else {
				lock.unlock();
			}
		}
		return val;
	}
	
	private ContextInstanceHandle create5(Supplier factory) {
		ContextInstanceHandle val = handle5;
		if (val == null) {
			Lock lock = lazyLock5();
			lock.lock();
			val = handle5;
			if (val == null) {
				try {
					val = (ContextInstanceHandle) factory.get();
					handle5 = val;
				} finally {
					lock.unlock();
				}
			} else {
				lock.unlock();
			}
		}
		return val;
	}
	
	private ContextInstanceHandle create6(Supplier factory) {
		ContextInstanceHandle val = handle6;
		if (val == null) {
			Lock lock = lazyLock6();
			lock.lock();
			val = handle6;
			if (val == null) {
				try {
					val = (ContextInstanceHandle) factory.get();
					handle6 = val;
				} finally {
					lock.unlock();
				}
			} else {
				lock.unlock();
			}
		}
		return val;
	}
	
	private ContextInstanceHandle create7(Supplier factory) {
		ContextInstanceHandle val = handle7;
		if (val == null) {
			Lock lock = lazyLock7();
			lock.lock();
			val = handle7;
			if (val == null) {
				try {
					val = (ContextInstanceHandle) factory.get();
					handle7 = val;
				} finally {
					lock.unlock();
				}
			} else {
				lock.unlock();
			}
		}
		return val;
	}
	
	private ContextInstanceHandle create8(Supplier factory) {
		ContextInstanceHandle val = handle8;
		if (val == null) {
			Lock lock = lazyLock8();
			lock.lock();
			val = handle8;
			if (val == null) {
				try {
					val = (ContextInstanceHandle) factory.get();
					handle8 = val;
				} finally {
					lock.unlock();
				}
			} else {
				lock.unlock();
			}
		}
		return val;
	}
	
	private ContextInstanceHandle create9(Supplier factory) {
		ContextInstanceHandle val = handle9;
		if (val == null) {
			Lock lock = lazyLock9();
			lock.lock();
			val = handle9;
			if (val == null) {
				try {
					val = (ContextInstanceHandle) factory.get();
					handle9 = val;
				} finally {
					lock.unlock();
				}
			} else {
				lock.unlock();
			}
		}
		return val;
	}
	
	/**
	 * Same pattern for slot 10, the highest slot.
	 */
	private ContextInstanceHandle create10(Supplier factory) {
		ContextInstanceHandle val = handle10;
		if (val == null) {
			Lock lock = lazyLock10();
			lock.lock();
			val = handle10;
			if (val == null) {
				try {
					val = (ContextInstanceHandle) factory.get();
					handle10 = val;
				} finally {
					lock.unlock();
				}
			} else {
				lock.unlock();
			}
		}
		return val;
	}

	/**
	 * Reads the volatile field with no lock and never calls a factory, so it returns null for an
	 * empty slot. A creation or removal happening at the same moment may or may not be visible
	 * yet.
	 */
	@Override
	public ContextInstanceHandle getIfPresent(String hash) {
		switch (hash) {
			case "QdZg1cXs34dPRiG8Uz7lyUDudlo":
				return handle0;
			case "a4twBXwQLxCVgS7A-W6RGvlgz3M":
				return handle4;
			case "d3OszmtYcfJEgu_EqbsiytgZg5I":
				return handle2;
			case "ojbLrGaq1Ah95PGFFVeNH2hqL74":
				return handle7;
			case "pz1VIUgzXI9gZXraIsaUOc1ojf8":
				return handle6;
			case "OtWCIS6ziOPva7isnsr36Jd-lT4":
				return handle1;
			case "tCZeknb3HeLRBbsvqMiEfV4K4S0":
				return handle5;
			case "N80A159oF8msb0BBZG1sW4wdTGk":
				return handle10;
			case "4plFsIi5Dx14vFoBgy94OjvgcQk":
				return handle9;
			case "vp275ZZxGKm2mmG97dNkv007YMI":
				return handle8;
			case "5lioFCm6u98S_WjqLBTTTJwkLK8":
				return handle3;
		}
		throw new IllegalArgumentException("Unknown bean identifier");
	}

	/**
	 * Uses the same mapping as computeIfAbsent and throws the same way for null or unknown
	 * identifiers. It returns the handle that was cleared, or null if the slot was already empty.
	 */
	@Override
	public ContextInstanceHandle remove(String hash) {
		switch (hash) {
			case "QdZg1cXs34dPRiG8Uz7lyUDudlo":
				return remove0();
			case "a4twBXwQLxCVgS7A-W6RGvlgz3M":
				return remove4();
			case "d3OszmtYcfJEgu_EqbsiytgZg5I":
				return remove2();
			case "ojbLrGaq1Ah95PGFFVeNH2hqL74":
				return remove7();
			case "pz1VIUgzXI9gZXraIsaUOc1ojf8":
				return remove6();
			case "OtWCIS6ziOPva7isnsr36Jd-lT4":
				return remove1();
			case "tCZeknb3HeLRBbsvqMiEfV4K4S0":
				return remove5();
			case "N80A159oF8msb0BBZG1sW4wdTGk":
				return remove10();
			case "4plFsIi5Dx14vFoBgy94OjvgcQk":
				return remove9();
			case "vp275ZZxGKm2mmG97dNkv007YMI":
				return remove8();
			case "5lioFCm6u98S_WjqLBTTTJwkLK8":
				return remove3();
		}
		throw new IllegalArgumentException("Unknown bean identifier");
	}
	
	/**
	 * An empty slot returns null at once and never creates lock0, so removing something never
	 * stored allocates nothing.
	 */
	private ContextInstanceHandle remove0() {
		ContextInstanceHandle val = handle0;
		if (val != null) {
			Lock lock = lazyLock0();
			lock.lock();
			// Re-read under the lock, because a concurrent remove may have cleared the slot after
			// the first check. This caller then returns null rather than the handle the other
			// thread already took. Lock0 is the lock create0 uses, so a removal cannot interleave
			// with a factory call on this slot.
			val = handle0;
			handle0 = null;
			lock.unlock();
		}
		return val;
	}
	/**
	 * Same locked clear-and-return as remove0, for handle1.
	 */
	private ContextInstanceHandle remove1() {
		ContextInstanceHandle val = handle1;
		if (val != null) {
			Lock lock = lazyLock1();
			lock.lock();
			val = handle1;
			handle1 = null;
			lock.unlock();
		}
		return val;
	}
	private ContextInstanceHandle remove2() {
		ContextInstanceHandle val = handle2;
		if (val != null) {
			Lock lock = lazyLock2();
			lock.lock();
			val = handle2;
			handle2 = null;
			lock.unlock();
		}
		return val;
	}
	private ContextInstanceHandle remove3() {
		ContextInstanceHandle val = handle3;
		if (val != null) {
			Lock lock = lazyLock3();
			lock.lock();
			val = handle3;
			handle3 = null;
			lock.unlock();
		}
		return val;
	}
	private ContextInstanceHandle remove4() {
		ContextInstanceHandle val = handle4;
		if (val != null) {
			Lock lock = lazyLock4();
			lock.lock();
			val = handle4;
			handle4 = null;
			lock.unlock();
		}
		return val;
	}
	private ContextInstanceHandle remove5() {
		ContextInstanceHandle val = handle5;
		if (val != null) {
			Lock lock = lazyLock5();
			lock.lock();
			val = handle5;
			handle5 = null;
			lock.unlock();
		}
		return val;
	}
	private ContextInstanceHandle remove6() {
		ContextInstanceHandle val = handle6;
		if (val != null) {
			Lock lock = lazyLock6();
			lock.lock();
			val = handle6;
			handle6 = null;
			lock.unlock();
		}
		return val;
	}
	private ContextInstanceHandle remove7() {
		ContextInstanceHandle val = handle7;
		if (val != null) {
			Lock lock = lazyLock7();
			lock.lock();
			val = handle7;
			handle7 = null;
			lock.unlock();
		}
		return val;
	}
	private ContextInstanceHandle remove8() {
		ContextInstanceHandle val = handle8;
		if (val != null) {
			Lock lock = lazyLock8();
			lock.lock();
			val = handle8;
			handle8 = null;
			lock.unlock();
		}
		return val;
	}
	private ContextInstanceHandle remove9() {
		ContextInstanceHandle val = handle9;
		if (val != null) {
			Lock lock = lazyLock9();
			lock.lock();
			val = handle9;
			handle9 = null;
			lock.unlock();
		}
		return val;
	}
	/**
	 * Same pattern for slot 10. It is also called by removeEach as the last of its eleven
	 * removals.
	 */
	private ContextInstanceHandle remove10() {
		ContextInstanceHandle val = handle10;
		if (val != null) {
			Lock lock = lazyLock10();
			lock.lock();
			val = handle10;
			handle10 = null;
			lock.unlock();
		}
		return val;
	}

	/**
	 * Each field is read once, with no locks, into a local. The set is therefore built from values
	 * read at slightly different moments, not a snapshot of all slots at one instant.
	 */
	@Override
	public Set getAllPresent() {
		ContextInstanceHandle present0 = handle0;
		ContextInstanceHandle present4 = handle4;
		ContextInstanceHandle present2 = handle2;
		ContextInstanceHandle present6 = handle6;
		ContextInstanceHandle present1 = handle1;
		ContextInstanceHandle present7 = handle7;
		ContextInstanceHandle present8 = handle8;
		ContextInstanceHandle present10 = handle10;
		ContextInstanceHandle present9 = handle9;
		ContextInstanceHandle present3 = handle3;
		ContextInstanceHandle present5 = handle5;
		// A new HashSet on each call, so the caller may change it without affecting the slots.
		// Handles that are equal by equals collapse into one entry, and iteration order does not
		// follow slot order.
		Set result = new HashSet();
		if (present0 != null) {
			result.add(present0);
		}
		if (present4 != null) {
			result.add(present4);
		}
		if (present2 != null) {
			result.add(present2);
		}
		if (present6 != null) {
			result.add(present6);
		}
		if (present1 != null) {
			result.add(present1);
		}
		if (present7 != null) {
			result.add(present7);
		}
		if (present8 != null) {
			result.add(present8);
		}
		if (present10 != null) {
			result.add(present10);
		}
		if (present9 != null) {
			result.add(present9);
		}
		if (present3 != null) {
			result.add(present3);
		}
		if (present5 != null) {
			result.add(present5);
		}
		return result;
	}

	/**
	 * All eleven slots are cleared before the consumer sees anything, so the consumer runs after
	 * every handle has left this object. Each slot is locked separately, so a concurrent
	 * computeIfAbsent can refill a slot that was already cleared before this method returns.
	 */
	@Override
	public void removeEach(Consumer consumer) {
		ContextInstanceHandle removed0 = remove0();
		ContextInstanceHandle removed1 = remove1();
		ContextInstanceHandle removed2 = remove2();
		ContextInstanceHandle removed3 = remove3();
		ContextInstanceHandle removed4 = remove4();
		ContextInstanceHandle removed5 = remove5();
		ContextInstanceHandle removed6 = remove6();
		ContextInstanceHandle removed7 = remove7();
		ContextInstanceHandle removed8 = remove8();
		ContextInstanceHandle removed9 = remove9();
		ContextInstanceHandle removed10 = remove10();
		// A null consumer still clears every slot; it only skips the callbacks. Callbacks run in
		// slot order 0 to 10, and empty slots are skipped.
		if (consumer != null) {
			if (removed0 != null) {
				consumer.accept(removed0);
			}
			if (removed1 != null) {
				consumer.accept(removed1);
			}
			if (removed2 != null) {
				consumer.accept(removed2);
			}
			if (removed3 != null) {
				consumer.accept(removed3);
			}
			if (removed4 != null) {
				consumer.accept(removed4);
			}
			if (removed5 != null) {
				consumer.accept(removed5);
			}
			if (removed6 != null) {
				consumer.accept(removed6);
			}
			if (removed7 != null) {
				consumer.accept(removed7);
			}
			if (removed8 != null) {
				consumer.accept(removed8);
			}
			if (removed9 != null) {
				consumer.accept(removed9);
			}
			if (removed10 != null) {
				consumer.accept(removed10);
			}
		}
	}

}

package com.zensatro.myscript.hwr;

import com.zensatro.myscript.engine.Charset;
import com.zensatro.myscript.engine.Engine;
import com.zensatro.myscript.engine.EngineObject;
import com.zensatro.myscript.engine.IAttachTarget;
import com.zensatro.myscript.engine.InvalidObjectException;
import com.zensatro.myscript.engine.LimitExceededException;
import com.zensatro.myscript.engine.ModificationAccessDeniedException;
import com.zensatro.myscript.engine.OutOfMemoryException;
import com.zensatro.myscript.internal.engine.IAttachTargetInvoker;
import com.zensatro.myscript.internal.engine.Library;
import com.zensatro.myscript.internal.hwr.IDigitalTextMatcherInvoker;
import com.zensatro.myscript.internal.hwr.ServiceInitializer;
import com.zensatro.myscript.internal.hwr.VO_HWR_T;

/**
 * Digital text matcher class: tells whether a given text matches.
 */
public final class DigitalTextMatcher extends EngineObject implements IAttachTarget {

	/**
	 * Invoker of the IAttachTarget interface.
	 */
	private static final IAttachTargetInvoker iAttachTargetInvoker = new IAttachTargetInvoker();


	/**
	 * Invoker of the IDigitalTextMatcher interface.
	 */
	private static final IDigitalTextMatcherInvoker iDigitalTextMatcherInvoker = new IDigitalTextMatcherInvoker();


	/**
	 * Static initialization of the classes needed by the library
	 */
	static {
		ServiceInitializer.initialize();
	}


	/**
	 * Creates a digital text matcher from its parent engine and internal
	 * reference.
	 * @param engine the resource parent engine
	 * @param reference the resource internal reference
	 * @throws NullPointerException if {@code engine} is {@code null}
	 * @throws IllegalArgumentException if {@code reference} if 0 (ie. {@code reference}'s
	 *       underlying value doesn't match any existing resource reference)
	 */
	DigitalTextMatcher(Engine engine, long reference) throws NullPointerException, IllegalArgumentException {
		super(engine, reference);
	}


	/**
	 * Creates a digital text matcher.
	 * @param engine the parent engine for the new digital text matcher
	 * @return A new digital text matcher.
	 * @throws NullPointerException if {@code engine} is {@code null}
	 * @throws IllegalStateException if {@code engine} is in an invalid state
	 *       (released)
	 * @throws LimitExceededException if {@code engine} has reached one of its
	 *       limit values
	 * @throws OutOfMemoryException if allocating memory for internal value has
	 *       failed
	 */
	public static final DigitalTextMatcher create(Engine engine) throws NullPointerException, IllegalStateException, LimitExceededException, OutOfMemoryException {
		if (engine == null)
			throw new NullPointerException("invalid parent engine: null is not allowed");

		return new DigitalTextMatcher(engine, Library.createObject(engine.getNativeReference(), VO_HWR_T.VO_DigitalTextMatcher.getValue()));
	}


	/**
	 * Attaches an engine object to this digital text matcher.
	 * @param object the engine object to attach
	 * @throws IllegalStateException if this digital text matcher is in an invalid
	 *       state (released)
	 * @throws NullPointerException if {@code object} is {@code null}
	 * @throws IllegalArgumentException if {@code object} is already attached or
	 *       {@code object} is of invalid type for this digital text matcher
	 * @throws InvalidObjectException if {@code object} is in an invalid state
	 *       (released or locked)
	 * @throws ModificationAccessDeniedException if current thread isn't the
	 *       thread where this digital text matcher was last unlocked
	 * @see #detach(EngineObject)
	 * @see #getAttachedAt(int)
	 * @see #getAttachedCount()
	 */
	@Override
	public final void attach(EngineObject object) throws IllegalStateException,
	                                                     NullPointerException,
	                                                     IllegalArgumentException,
	                                                     InvalidObjectException,
	                                                     ModificationAccessDeniedException {
		iAttachTargetInvoker.attach(this, object);
	}


	/**
	 * Detaches an engine object from this digital text matcher.
	 * @param object the engine object to be detached
	 * @throws IllegalStateException if this digital text matcher is in an
	 *       invalid state (released)
	 * @throws NullPointerException if {@code object} is {@code null}
	 * @throws IllegalArgumentException if {@code object} is of invalid type for
	 *       this digital text matcher
	 * @throws InvalidObjectException if {@code object} is in an invalid state
	 *       (released or locked) or is not attached to this digital text matcher
	 * @throws ModificationAccessDeniedException if current thread isn't the
	 *       thread where this digital text matcher was last unlocked
	 * @see #attach(EngineObject)
	 * @see #getAttachedAt(int)
	 * @see #getAttachedCount()
	 */
	@Override
	public final void detach(EngineObject object) throws IllegalStateException, NullPointerException, IllegalArgumentException, InvalidObjectException, ModificationAccessDeniedException {
		iAttachTargetInvoker.detach(this, object);
	}


	/**
	 * Gets the engine object attached to this digital text matcher at a given
	 * position.
	 * @param index the position of the engine object to retrieve
	 * @return The engine object attached to this digital text matcher at the
	 *       given index.
	 * @throws IllegalStateException if this digital text matcher is in an invalid
	 *       state (released)
	 * @throws IndexOutOfBoundsException if {@code index} lies outside the
	 *       valid range of positions
	 * @throws LimitExceededException if this digital text matcher has reached
	 *       its limit values
	 * @see #attach(EngineObject)
	 * @see #detach(EngineObject)
	 * @see #getAttachedCount()
	 */
	@Override
	public final EngineObject getAttachedAt(int index) throws IllegalStateException, IndexOutOfBoundsException, LimitExceededException {
		return iAttachTargetInvoker.getAttachedAt(this, index);
	}


	/**
	 * Gets the number of objects attached to this digital text matcher.
	 * @return The number of objects attached to this digital text matcher.
	 * @throws IllegalStateException if this digital text matcher is in an invalid
	 *       state (released)
	 * @see #attach(EngineObject)
	 * @see #detach(EngineObject)
	 * @see #getAttachedAt(int)
	 */
	@Override
	public final int getAttachedCount() throws IllegalStateException {
		return iAttachTargetInvoker.getAttachedCount(this);
	}


	/**
	 * Tells whether the given encoded text matches.
	 * @param charset the character set encoding of the text to match
	 * @param bytes the encoded text to match
	 * @return {@code true} if the text matches, {@code false} otherwise.
	 * @throws IllegalStateException if this digital text matcher is in an invalid
	 *       state (released)
	 * @throws NullPointerException if {@code charset} or {@code bytes} is
	 *       {@code null}
	 * @throws InvalidObjectException if {@code charset} is a <i>character set</i>
	 *       resource that is in an invalid state (released or locked)
	 * @throws IllegalArgumentException if an argument is invalid
	 * @see #matches(String)
	 */
	public final boolean matches(Charset charset, byte[] bytes) throws IllegalStateException, NullPointerException, InvalidObjectException, IllegalArgumentException {
		return iDigitalTextMatcherInvoker.matches(this, charset, bytes);
	}


	/**
	 * Tells whether the given text matches.
	 * @param string the string to match
	 * @return {@code true} if the text matches, {@code false} otherwise.
	 * @throws IllegalStateException if this digital text matcher is in an invalid
	 *       state (released)
	 * @throws NullPointerException if {@code string} is {@code null}
	 * @throws IllegalArgumentException if an argument is invalid
	 * @see #matches(Charset, byte[])
	 */
	public final boolean matches(String string) throws IllegalStateException, NullPointerException, IllegalArgumentException {
		return iDigitalTextMatcherInvoker.matches(this, string);
	}
}

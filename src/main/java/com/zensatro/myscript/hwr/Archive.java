package com.zensatro.myscript.hwr;

import com.zensatro.myscript.engine.Engine;
import com.zensatro.myscript.engine.EngineObject;
import com.zensatro.myscript.engine.IAttachTarget;
import com.zensatro.myscript.engine.InvalidObjectException;
import com.zensatro.myscript.engine.LimitExceededException;
import com.zensatro.myscript.engine.ModificationAccessDeniedException;
import com.zensatro.myscript.engine.OutOfMemoryException;
import com.zensatro.myscript.engine.UnsupportedSerializationException;
import com.zensatro.myscript.internal.engine.IAttachTargetInvoker;
import com.zensatro.myscript.internal.engine.Library;
import com.zensatro.myscript.internal.hwr.VO_HWR_T;

/**
 * The <i>Archive</i> is a resource that groups other engine objects attached
 * to it.
 */
public final class Archive extends Resource implements IAttachTarget {

	/**
	 * Invoker of the IAttachTarget interface.
	 */
	private static final IAttachTargetInvoker iAttachTargetInvoker = new IAttachTargetInvoker();


	/**
	 * Creates an archive from its parent engine and internal reference.
	 * @param engine the resource parent engine
	 * @param reference the resource internal reference
	 * @throws NullPointerException if {@code engine} is {@code null}
	 * @throws IllegalArgumentException if {@code reference} if 0 (ie. {@code reference}'s
	 *       underlying value doesn't match any existing resource reference)
	 */
	Archive(Engine engine, long reference) throws NullPointerException, IllegalArgumentException {
		super(engine, reference);
	}


	/**
	 * Creates an archive.
	 * @param engine the parent engine for the new archive
	 * @return A new archive.
	 * @throws NullPointerException if {@code engine} is {@code null}
	 * @throws IllegalStateException if {@code engine} is in an invalid state
	 *       (released)
	 * @throws LimitExceededException if {@code engine} has reached one of its
	 *       limit values
	 * @throws OutOfMemoryException if allocating memory for internal value has
	 *       failed
	 */
	public static final Archive create(Engine engine) throws NullPointerException, IllegalStateException, LimitExceededException, OutOfMemoryException {
		if (engine == null)
			throw new NullPointerException("invalid parent engine: null is not allowed");

		return new Archive(engine, Library.createObject(engine.getNativeReference(), VO_HWR_T.VO_Archive.getValue()));
	}


	/**
	 * Attaches an engine object to this archive.
	 * @param object the engine object to attach
	 * @throws IllegalStateException if this archive is in an invalid state
	 *       (locked or released)
	 * @throws NullPointerException if {@code object} is {@code null}
	 * @throws IllegalArgumentException if {@code object} is already attached or
	 *       {@code object} is of an invalid type for this archive
	 * @throws InvalidObjectException if {@code object} is in an invalid state
	 *       (released or locked)
	 * @throws UnsupportedSerializationException if {@code object} is not
	 *       serializable
	 * @throws ModificationAccessDeniedException if current thread isn't the
	 *       thread where this archive was last unlocked
	 * @see #detach(EngineObject)
	 * @see #getAttachedAt(int)
	 * @see #getAttachedCount()
	 */
	@Override
	public final void attach(EngineObject object) throws IllegalStateException, NullPointerException, IllegalArgumentException, InvalidObjectException, UnsupportedSerializationException, ModificationAccessDeniedException {
		iAttachTargetInvoker.attach(this, object);
	}


	/**
	 * Detaches an engine object from this archive.
	 * @param object the engine object to be detached
	 * @throws IllegalStateException if this archive is in an invalid state
	 *       (locked or released)
	 * @throws NullPointerException if {@code object} is {@code null}
	 * @throws InvalidObjectException if {@code object} is in an invalid state
	 *       (released or locked) or is not attached to this archive
	 * @throws ModificationAccessDeniedException if current thread isn't the
	 *       thread where this object was last unlocked
	 * @see #attach(EngineObject)
	 * @see #getAttachedAt(int)
	 * @see #getAttachedCount()
	 */
	@Override
	public final void detach(EngineObject object) throws IllegalStateException, NullPointerException, InvalidObjectException, ModificationAccessDeniedException {
		iAttachTargetInvoker.detach(this, object);
	}


	/**
	 * Gets the engine object attached to this archive at a given position.
	 * @param index the position of the object to retrieve
	 * @return The object attached to this archive at the given index.
	 * @throws IllegalStateException if this archive is in an invalid state
	 *       (locked or released)
	 * @throws IndexOutOfBoundsException if {@code index} lies outside the
	 *       valid range of positions
	 * @throws LimitExceededException if this archive has reached its limit values
	 * @see #attach(EngineObject)
	 * @see #detach(EngineObject)
	 * @see #getAttachedCount()
	 */
	@Override
	public final EngineObject getAttachedAt(int index) throws IllegalStateException, IndexOutOfBoundsException, LimitExceededException {
		return iAttachTargetInvoker.getAttachedAt(this, index);
	}


	/**
	 * Gets the number of objects attached to this archive.
	 * @return The number of objects attached to this archive.
	 * @throws IllegalStateException if this archive is in an invalid state
	 *       (locked or released)
	 * @see #attach(EngineObject)
	 * @see #detach(EngineObject)
	 * @see #getAttachedAt(int)
	 */
	@Override
	public final int getAttachedCount() throws IllegalStateException {
		return iAttachTargetInvoker.getAttachedCount(this);
	}
}

package com.zensatro.myscript.hwr;

import com.zensatro.myscript.engine.Engine;
import com.zensatro.myscript.engine.EngineObject;
import com.zensatro.myscript.engine.IAttachTarget;
import com.zensatro.myscript.engine.IInput;
import com.zensatro.myscript.engine.IInputConsumer;
import com.zensatro.myscript.engine.InvalidObjectException;
import com.zensatro.myscript.engine.LimitExceededException;
import com.zensatro.myscript.engine.ModificationAccessDeniedException;
import com.zensatro.myscript.internal.engine.IAttachTargetInvoker;
import com.zensatro.myscript.internal.engine.IInputConsumerInvoker;
import com.zensatro.myscript.internal.engine.Library;
import com.zensatro.myscript.internal.engine.Pointer;
import com.zensatro.myscript.internal.engine.UInt32;
import com.zensatro.myscript.internal.engine.UInt8;
import com.zensatro.myscript.internal.hwr.ServiceInitializer;
import com.zensatro.myscript.internal.hwr.VO_HANDWRITINGCONTEXT_PROP;
import com.zensatro.myscript.internal.hwr.VO_HANDWRITINGCONTEXT_TPROP;
import com.zensatro.myscript.internal.hwr.VO_HWR_T;

/**
 * The handwriting context.
 */
public abstract class HandwritingContext extends EngineObject implements IAttachTarget, IInputConsumer {
	/**
	 * The default limit of user handwriting objects.
	 */
	public final static int DEFAULT_USER_LIMIT = 128;
	
	private static final IAttachTargetInvoker iAttachTargetInvoker = new IAttachTargetInvoker();
	
	private static final IInputConsumerInvoker iInputConsumerInvoker = new IInputConsumerInvoker();

	static {
		ServiceInitializer.initialize();
	}

	/**
	 * Creates a new instance at the provided native reference from the provided context.
	 * @param context The parent context.
	 * @param nativeReference The native reference.
	 * @throws NullPointerException If <code>context</code> is <code>null</code>.
	 * @throws IllegalArgumentException If <code>context</code> is not based on the provided context.
	 */
	protected HandwritingContext(final Engine context, final long nativeReference) throws NullPointerException, IllegalArgumentException {
		super(context, nativeReference);
	}

	/**
	 * Returns the number of handwriting context currently in use.
	 * @param context The context.
	 * @return The number.
	 * @throws NullPointerException If <code>context</code> is <code>null</code>.
	 * @throws IllegalArgumentException If <code>context</code> is not a valid context.
	 */
	public final static int getUserCount(final Engine context) throws NullPointerException, IllegalStateException {
		if(context == null) {
			throw new NullPointerException("invalid engine: null is not allowed");
		}
		final UInt32 count = new UInt32();
		Library.getTypeProperty(context.getNativeReference(), VO_HWR_T.VO_HandwritingContext.getValue(),
				VO_HANDWRITINGCONTEXT_TPROP.VO_USER_HWCTX_COUNT.getValue(), new Pointer(count));
		return (int)count.get();
	}

	/**
	 * Returns the limit of user handwriting contexts at a time.
	 * @param context The context.
	 * @return The limit.
	 * @throws NullPointerException If <code>context</code> is <code>null</code>.
	 * @throws IllegalArgumentException If <code>context</code> is not a valid context.
	 */
	public final static int getUserLimit(final Engine context) throws NullPointerException, IllegalStateException {
		if(context == null) {
			throw new NullPointerException("invalid engine: null is not allowed");
		}
		final UInt32 limit = new UInt32();
		Library.getTypeProperty(context.getNativeReference(), VO_HWR_T.VO_HandwritingContext.getValue(),
				VO_HANDWRITINGCONTEXT_TPROP.VO_USER_HWCTX_LIMIT.getValue(), new Pointer(limit));
		return (int)limit.get();
	}

	/**
	 * Resets the limit of user handwriting contexts to the default value at a time.
	 * @param context The context.
	 * @throws NullPointerException If <code>context</code> is <code>null</code>.
	 * @throws IllegalArgumentException If <code>context</code> is not a valid context.
	 * @see #DEFAULT_USER_LIMIT
	 */
	public final static void resetUserLimit(final Engine context) throws NullPointerException, IllegalStateException {
		if(context == null) {
			throw new NullPointerException("invalid engine: null is not allowed");
		}
		Library.setTypeProperty(context.getNativeReference(), VO_HWR_T.VO_HandwritingContext.getValue(),
				VO_HANDWRITINGCONTEXT_TPROP.VO_USER_HWCTX_LIMIT.getValue(), Pointer.NULL);
	}

	/**
	 * Sets the limit of user handwriting contexts at a time.
	 * @param context The context.
	 * @param limit The limit.
	 * @throws NullPointerException If <code>context</code> is <code>null</code>.
	 * @throws IllegalArgumentException If <code>context</code> is not a valid context or <code>limit</code> is negative.
	 */
	public final static void setUserLimit(final Engine context, final int limit) throws NullPointerException, IllegalStateException, IllegalArgumentException {
		if(context == null) {
			throw new NullPointerException("invalid engine: null is not allowed");
		}
		if(limit < 0) {
			throw new IllegalArgumentException("invalid limit: must be >= 0");
		}
		final UInt32 newLimit = new UInt32();
		newLimit.set(limit);
		Library.setTypeProperty(context.getNativeReference(), VO_HWR_T.VO_HandwritingContext.getValue(),
				VO_HANDWRITINGCONTEXT_TPROP.VO_USER_HWCTX_LIMIT.getValue(), new Pointer(newLimit));
	}
	
	/**
	 * Attaches the provided object.
	 * @param object The object to attach.
	 * @throws InvalidObjectException If <code>object</code> is not a valid object.
	 * @throws IllegalStateException If <code>context</code> is disposed.
	 * @throws IllegalArgumentException If the underlying system reports an error.
	 * @throws NullPointerException If <code>object</code> is <code>null</code>.
	 * @throws ModificationAccessDeniedException If this resource cannot be modified at the time of the call.
	 */
	@Override
	public final void attach(final EngineObject object) throws IllegalStateException, NullPointerException, IllegalArgumentException, InvalidObjectException, ModificationAccessDeniedException {
		iAttachTargetInvoker.attach(this, object);
	}

	/**
	 * Clears the input.
	 * @throws IllegalStateException If this resource is disposed.
	 */
	@Override
	public final void clear(final boolean deep) throws IllegalStateException {
		iInputConsumerInvoker.clear(this, deep);
	}

	/**
	 * Detaches the provided object.
	 * @param object The object to detach.
	 * @throws InvalidObjectException If <code>object</code> is not a valid object.
	 * @throws IllegalStateException If <code>context</code> is disposed.
	 * @throws IllegalArgumentException If the underlying system reports an error.
	 * @throws NullPointerException If <code>object</code> is <code>null</code>.
	 * @throws ModificationAccessDeniedException If this resource cannot be modified at the time of the call.
	 */
	@Override
	public final void detach(final EngineObject object) throws IllegalStateException, NullPointerException, IllegalArgumentException, InvalidObjectException, ModificationAccessDeniedException {
		iAttachTargetInvoker.detach(this, object);
	}
	
	/**
	 * Retrieves the attached object at the provided index.
	 * @param index The index of the object to retrieve.
	 * @return The object.
	 * @throws IndexOutOfBoundsException If <code>index</code> is out of bounds.
	 * @throws IllegalStateException If this resource is disposed.
	 * @throws LimitExceededException If the maximum number of objects that may be retrieved has been exceeded.
	 */
	@Override
	public final EngineObject getAttachedAt(final int index) throws IllegalStateException, IndexOutOfBoundsException, LimitExceededException {
		return iAttachTargetInvoker.getAttachedAt(this, index);
	}
	
	/**
	 * Retrieves a count of the attached object references.
	 * @return The count.
	 * @throws IllegalStateException If this resource is disposed.
	 */
	@Override
	public final int getAttachedCount() throws IllegalStateException {
		return iAttachTargetInvoker.getAttachedCount(this);
	}
			
	/**
	 * Returns the input source.
	 * @return The input source.
	 * @throws IllegalStateException If this resource is disposed.
	 * @throws LimitExceededException If the limit of the access to this resource has been exceeded.
	 */
	@Override
	public final IInput getSource() throws IllegalStateException, LimitExceededException {
		return iInputConsumerInvoker.getSource(this);
	}


	/**
	 * Returns the current speed-quality compromise.
	 * @return The current speed-quality compromise.
	 * @throws IllegalStateException If this resource is disposed.
	 */
	public final SpeedQualityCompromise getSpeedQualityCompromise() throws IllegalStateException {
		final UInt8 code = new UInt8();
		Library.getProperty(getEngine().getNativeReference(), getNativeReference(), VO_HANDWRITINGCONTEXT_PROP.VO_SPEED_QUALITY_COMPROMISE.getValue(), new Pointer(code));
		return SpeedQualityCompromise.make(code.get());
	}

	/**
	 * Resets the speed-quality compromise to its default value.
	 */
	public final void resetSpeedQualityCompromise() throws IllegalStateException {
		Library.setProperty(getEngine().getNativeReference(), getNativeReference(), VO_HANDWRITINGCONTEXT_PROP.VO_SPEED_QUALITY_COMPROMISE.getValue(), Pointer.NULL);
	}

	/**
	 * Sets the input source.
	 * @param source The input source.
	 * @throws InvalidObjectException If <code>source</code> is invalid, it means either not an input object, or not based on the same context as the current resource.
	 * @throws IllegalStateException If this resource is disposed.
	 */
	@Override
	public final void setSource(final IInput source) throws IllegalStateException, InvalidObjectException {
		iInputConsumerInvoker.setSource(this, source);
	}

	/**
	 * Sets the speed-quality compromise.
	 * @param compromise The speed-quality compromise.
	 * @throws NullPointerException If <code>compromise</code> is <code>null</code>.
	 * @throws IllegalStateException If this resource is disposed.
	 */
	public final void setSpeedQualityCompromise(final SpeedQualityCompromise compromise) throws IllegalStateException, NullPointerException {
		if(compromise == null) {
			throw new NullPointerException("invalid compromise: null is not allowed");
		}
		final UInt8 code = new UInt8();
		code.set(compromise.getValue());
		Library.setProperty(getEngine().getNativeReference(), getNativeReference(), VO_HANDWRITINGCONTEXT_PROP.VO_SPEED_QUALITY_COMPROMISE.getValue(), new Pointer(code));
	}
}

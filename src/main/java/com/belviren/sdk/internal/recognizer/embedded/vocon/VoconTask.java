package com.belviren.sdk.internal.recognizer.embedded.vocon;

import com.belviren.sdk.internal.settings.Language;

abstract class VoconTask<C> implements Runnable {

	private volatile ExecutionResult executionResult = null;

	/**
	 * Guards changes of the execution result made by run(), cancel() and
	 * isCancelled().
	 */
	private final Object sync = new Object();

	/**
	 * Callback for the recognizer controller.
	 */
	private final C controllerCallback;

	/**
	 * Represents context of underlying Vocon task. Contains all data necessary to successfully execute and notify.
	 */
	private final VoconTaskContext taskContext;

	protected VoconTask(VoconTaskContext taskContext, C controllerCallback) {
		this.taskContext = taskContext;
		this.controllerCallback = controllerCallback;
	}

	@Override
	public final void run() {
		boolean success = false;
		synchronized (sync) {
			if(executionResult == null) {
				executionResult = ExecutionResult.IN_PROGRESS;
			}
		}

		if(ExecutionResult.IN_PROGRESS.equals(executionResult)) {
			try {
				success = this.execute();
			} catch (Exception ex) {
				success = false;
			}
		}

		synchronized (sync) {
			if(ExecutionResult.IN_PROGRESS.equals(executionResult)) {
				executionResult = (success ? ExecutionResult.SUCCEED : ExecutionResult.FAILED_EXECUTED);
			}
		}
		taskContext.getControllerHandler().post(new Runnable(){
			@Override
			public void run() {
				switch (executionResult) {
				case SUCCEED:
					notifyControllerExecutionSuccess(controllerCallback);
					notifyOnListenerHandler(new Runnable() {
						@Override
						public void run() {
							notifyListenerExecutionSuccess();;
						}
					});
					break;
				case FAILED_EXECUTED:
				case FAILED_ABORTED:
					notifyControllerExecutionFailed(controllerCallback);
					notifyOnListenerHandler(new Runnable() {
						@Override
						public void run() {
							notifyListenerExecutionFailed();;
						}
					});
					break;
				case CANCELLED:
					notifyControllerExecutionFailed(controllerCallback);
					notifyOnListenerHandler(new Runnable() {
						@Override
						public void run() {
							notifyListenerExecutionCancelled();
						}
					});
					break;
				case IN_PROGRESS:
				}
			}
		});
	}

	protected abstract boolean execute();

	protected abstract void notifyControllerExecutionSuccess(C callback);
	protected abstract void notifyControllerExecutionFailed(C callback);

	protected abstract void notifyListenerExecutionCancelled();
	protected abstract void notifyListenerExecutionFailed();
	protected abstract void notifyListenerExecutionSuccess();

	protected abstract VoconTaskType getType();

	public final Language getLanguage() {
		return taskContext.getLanguage();
	}

	public VoconTaskContext getTaskContext() {
		return taskContext;
	}

	public void cancel(boolean failed) {
		boolean notifyListener = true;
		synchronized (sync) {
			 //cancel only pending and in progress
			if(executionResult == null || ExecutionResult.IN_PROGRESS.equals(executionResult)) {
				notifyListener = executionResult == null;
				executionResult = failed ? ExecutionResult.FAILED_ABORTED : ExecutionResult.CANCELLED;
			}			
		}

		if((ExecutionResult.CANCELLED.equals(executionResult) || ExecutionResult.FAILED_ABORTED.equals(executionResult)) && notifyListener) {
		  //notify listener here only when a pending task has been cancelled; run() notifies for a task in progress
		  notifyOnListenerHandler(new Runnable() {
		    @Override
		    public void run() {
		      switch (executionResult) {
		      case FAILED_ABORTED:
		        notifyListenerExecutionFailed();;
		        break;
		      case CANCELLED:
		        notifyListenerExecutionCancelled();
		        break;
		      }
		    }
		  });   		  
		}
	}

	public boolean isCancelled() {
		synchronized (sync) {
			return ExecutionResult.CANCELLED.equals(executionResult) || ExecutionResult.FAILED_ABORTED.equals(executionResult);
		}
	}

	protected final void notifyOnListenerHandler(Runnable runnable) {
		taskContext.getListenerHandler().post(runnable);
	}

	@Deprecated
	public C getCallback() {
		return controllerCallback;
	}

	/**
	 * Describe possible execution results of concrete task.
	 * 
	 * <p/> Task can be either CANCELLED, SUCCEED, FAILED_EXECUTED, FAILED_ABORTED or IN_PROGRESS
	 */
	private static enum ExecutionResult {
		/**
		 * Has been cancelled by {@link VoconTask#cancel(boolean)} with
		 * <code>false</code>.
		 */
		CANCELLED,
		SUCCEED,
		/**
		 * {@link VoconTask#execute()} returned false or threw an exception
		 */
		FAILED_EXECUTED,
		/**
		 * Has been cancelled by {@link VoconTask#cancel(boolean)} with
		 * <code>true</code>.
		 */
		FAILED_ABORTED,
		IN_PROGRESS;
	}

}

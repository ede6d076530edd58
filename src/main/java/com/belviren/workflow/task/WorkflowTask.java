/*
 * Base for a unit of workflow work that runs as a Callable returning a list of VLResult. call()
 * drives the inherited run(), turns a run that never finished into an InterruptedException, and
 * rethrows any recorded throwable. runImpl first fills this task's properties from its parameter
 * mappings, then hands the environment and parameter set to the subclass's process(). A mapping
 * can read a value from another task, first waiting on that task when it is essential, so earlier
 * tasks' results feed this one through JXPath.
 */
package com.belviren.workflow.task;

import com.belviren.common.util.RunnableBase;
import com.belviren.workflow.ServletEnvironmentInterface;
import com.belviren.workflow.model.ParameterMapping;
import com.belviren.workflow.model.TaskParam;
import com.belviren.workflow.model.VLResult;
import com.belviren.workflow.response.ResponsePartEnum;
import com.belviren.workflow.util.JXPathUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.Callable;

import org.apache.log4j.Logger;

public abstract class WorkflowTask<T extends ServletEnvironmentInterface> extends RunnableBase implements Callable<List<VLResult>>
{
	private static final Logger					ivLogger			= Logger.getLogger(WorkflowTask.class);
	private TaskEnv<T>							ivEnv;
	/**
	 * When true, a task that maps a path from this one waits for it to finish before reading its
	 * values.
	 */
	private boolean								ivEssential;
	private Set<TaskParam>						ivParams;
	private List<VLResult>						ivResults			= new ArrayList<VLResult>();
	// for variable setting
	private HashMap<String, WorkflowTask>		referencedTasks		= null;
	private HashSet<String>						referencedTaskIds	= null;
	/**
	 * Applied by setInputParameters before process(); null means no inputs are set.
	 */
	private Set<ParameterMapping>				inputParametersMap	= null;
	// what type of recognition response does the task produce?
	private ResponsePartEnum					responsePart		= ResponsePartEnum.None;

	public List<VLResult> call() throws Exception
	{
		run();
		// A run that never completed reaches the caller of call() as an interruption.
		if (getNumTimesFinished() < 1)
		{
			throw new InterruptedException();
		}

		// A failure recorded during run() is rethrown here so the Future sees it.
		if (getThrowable() != null)
		{
			throw (Exception) getThrowable();
		}

		return ivResults;
	}

	public void runImpl() throws Exception
	{
		ivLogger.debug("Start task");
		setInputParameters();
		process(ivEnv, ivParams);
		ivLogger.debug("End task");
	}

	public void waitToFinish()
	{
		// max job time 120 seconds, counted from task creation
		long timeAlive = System.currentTimeMillis() - getCreatedTime();
		// Example: a task created 30000 ms ago waits at most 90000 ms more; past 120000 ms it does
		// not wait at all.
		long timeoutMax = 120000;

		if (timeAlive <= timeoutMax)
			waitToFinish(timeoutMax - timeAlive, 1);
	}

	public abstract void process(TaskEnv<T> interp, Set<TaskParam> params) throws Exception;

	public boolean isEssential()
	{
		return ivEssential;
	}

	/**
	 * Method that sets the input parameters. This is called prior to invoking the process() method.
	 */

	private void setInputParameters() throws ClassNotFoundException, IllegalAccessException, InstantiationException
	{
		ivLogger.debug("Setting input parameters.");
		if (inputParametersMap != null)
		{
			for (ParameterMapping parameterMapping : inputParametersMap)
			{
				String name = parameterMapping.getName();
				String expression = parameterMapping.getExpression();
				String property = parameterMapping.getProperty();
				Object o = null;

				if (expression != null)
				{
					// mapped to a task
					String taskId = null, path = null;

					// For example, "lookup/result/name" gives task id "lookup" and path
					// "result/name"; only the first slash splits the string.
					if (expression.contains("/"))
					{
						// result from parent task
						taskId = expression.trim().substring(0, expression.indexOf("/"));
						path = expression.trim().substring(expression.indexOf("/") + 1);
					}
					else
					{
						// task param is mapped to parent task itself.
						taskId = expression.trim();
					}

					// The id must be a key in referencedTasks.
					WorkflowTask task = referencedTasks.get(taskId);
					if (path != null)
					{
						// Only essential tasks are waited for; a non-essential task is read in
						// whatever state it is in now.
						if (task.isEssential())
						{
							ivLogger.debug("Waiting for task: " + taskId + " to finish.");
							task.waitToFinish();
						}

						o = JXPathUtil.getFromJXPath(task, path);
					}

					if (path == null)
					{
						o = task;
					}

					// The name is itself a JXPath on this task, so nested properties can be
					// created and set.
					JXPathUtil.setFromJXPathWithException(this, name, o, null);
				} // if (expression != null)
				else if (parameterMapping.getValue() != null)
				{
					// value is given as direct string
					JXPathUtil.setFromJXPathWithException(this, name, parameterMapping.getValue(), null);
				}
				else
				{
					// value is from another property
					if (property != null)
					{
						setParameterValueFromProperty(name, property);
					}
				}
			} // for
		}
	}

	/**
	 * Splits "className/path" at the first slash and creates the class through its no-arg
	 * constructor. It reads the path from the new instance, or assigns the instance itself when
	 * the string has no slash.
	 */
	private void setParameterValueFromProperty(String name, String property) throws ClassNotFoundException, IllegalAccessException, InstantiationException
	{
		String propertyClass = null, path = null;

		if (property.contains("/"))
		{
			propertyClass = property.trim().substring(0, property.indexOf("/"));
			path = property.trim().substring(property.indexOf("/") + 1);
		}
		else
		{
			propertyClass = property.trim();
		}

		Class<?> propClass = Class.forName(propertyClass);
		if (path == null)
		{
			JXPathUtil.setFromJXPathWithException(this, name, propClass.newInstance(), null);
		}
		else
		{
			Object value = JXPathUtil.getFromJXPath(propClass.newInstance(), path);
			JXPathUtil.setFromJXPathWithException(this, name, value, null);
		}
	}

}

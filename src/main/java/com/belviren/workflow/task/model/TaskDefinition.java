package com.belviren.workflow.task.model;

import com.belviren.common.log4j.VLogger;

import java.util.Set;

public class TaskDefinition extends TaskDefinitionBase
{
	private static final VLogger ivLogger = VLogger.getLogger(TaskDefinition.class);

	
	/**
	 * Checks if this TaskDefinition is valid by:
	 * 1) Checking that all resource classes can be loaded.
	 * 2) All parameters should have setters/getters in the implementation classes.
	 *  
	 * @return true if the TaskDefinition is valid; false otherwise.
	 */
	public boolean validate()
	{
		boolean isValid = false;
		try
		{
			Class parameterizedTaskClass = Class.forName(getType());
			isValid = validateSettersOrGetters(getInputs(), parameterizedTaskClass, "set") &&
				validateSettersOrGetters(getOutputs(), parameterizedTaskClass, "get");
		}
		catch (ClassNotFoundException e)
		{
			ivLogger.info("TaskDefinition "+getName()+" failed validation because a referenced class cannot be found. ", e);
		}
		
		return isValid;
	}
	
	/**
	 * Checks that all the parameters have setter/getter methods in the implementation class.
	 * @param params parameters to validate.
	 * @param taskClass the task implementation
	 * @param prefix "set" or "get"
	 * @return false if any of the parameters doesn't have the corresponding setter/getter method; true otherwise.
	 */
	private boolean validateSettersOrGetters(Set<Parameter> params, Class taskClass, String prefix)
	{
		boolean success = true;
		
		for (Parameter p : params)
		{
			// get camelCased name 
			String setget = prefix +p.getName().substring(0,1).toUpperCase()+(p.getName().length()>1?p.getName().substring(1):"");
			try
			{
				if ("set".equals(prefix))
					taskClass.getMethod(setget, Class.forName(p.getType()));
				else
					taskClass.getMethod(setget).getReturnType().equals(Class.forName(p.getType()));
				
			}
			catch (NoSuchMethodException e)
			{
				ivLogger.info("TaskDefinition "+getName()+" failed input/output parameter validation because a setter/getter does not exist. ", e);
				success = false;
				break;
			}
			catch (ClassNotFoundException e)
			{
				ivLogger.info("TaskDefinition "+getName()+" failed input/output parameter validation because a referenced class cannot be found. ", e);
				success = false;
				break;
			}
		}

		return success;
	}
	
}

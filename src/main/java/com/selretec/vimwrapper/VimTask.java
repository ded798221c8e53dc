/*
 * Blocks until a task's state reaches SUCCESS or ERROR, then returns quietly or throws
 * VimException. Both waitForResult overloads run the same steps on the values from the inherited
 * waitForValues, which reads info.state and info.error. The second overload only passes a client
 * context along. A result whose only non-null values are SUCCESS counts as success. A
 * LocalizedMethodFault among the values supplies the exception message, and anything else raises a
 * generic error.
 */
package com.selretec.vimwrapper;

import com.google.common.base.Predicate;
import com.google.common.base.Predicates;
import com.google.common.collect.Iterables;
import com.google.common.collect.Lists;
import com.selretec.utils.logging.LoggingManager;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.apache.commons.logging.Log;

import vim25.LocalizedMethodFault;
import vim25.ManagedObjectReference;
import vim25.TaskInfoState;

public class VimTask extends VimManagedItem implements IVimTask
{

	private static Log log = LoggingManager.getStaticLogger(VimTask.class);

	public VimTask(VimService vimService, final ManagedObjectReference obj)
	{
		super(vimService, obj);
	}

	/**
	 * NOTE: Implementation is incomplete for this, because we're not retrieving the
	 * name of a Task.
	 */
	@Override
	public String getName()
	{
		return null;
	}

	/**
	 * This method is currently completely ignored.
	 *
	 * @param properties A Map containing key-value pairs of data that can be used to populate the local instance of the vim item.
	 */
	@Override
	public void populate(Map<String, Object> properties)
	{
	}

	@Override
	public void waitForResult(String op)
	{
		// One goal list with two values for the single watched property "state", so the wait ends
		// on either SUCCESS or ERROR.
		final List<List<Object>> goalStates = Lists.newArrayList();

		goalStates.add(Lists.newArrayList());
		goalStates.get(0).add(TaskInfoState.SUCCESS);
		goalStates.get(0).add(TaskInfoState.ERROR);

		List<Object> results = this.waitForValues(Arrays.asList("info.state", "info.error"),
				Arrays.asList("state"), goalStates);

		Predicate<Object> isSuccess = new Predicate<Object>()
		{
			@Override
			public boolean apply(Object result)
			{
				return result.equals(TaskInfoState.SUCCESS);
			}
		};
		// Nulls are dropped first so isSuccess never calls equals on null; for example [SUCCESS,
		// null] passes, while [ERROR, fault] fails. An empty or all-null list also passes, since
		// all() is true when nothing is left.
		if(Iterables.all(Iterables.filter(results, Predicates.notNull()), isSuccess))
		{
			log.debug("WaitForResult: success, op: " + op);
			return;
		}
		Predicate<Object> isThisALocalizedMethodFault = new Predicate<Object>()
		{
			@Override
			public boolean apply(Object result)
			{
				return result instanceof LocalizedMethodFault;
			}
		};

		// The null default makes find return null instead of throwing NoSuchElementException when
		// no value is a LocalizedMethodFault, as with [ERROR, null].
		Object fault = Iterables.find(results, isThisALocalizedMethodFault, null);
		if(fault == null)
		{
			log.debug("WaitForResult: unknown fault, op: " + op);
			throw new VimException("WaitForResult: Unknown error returned by Vim", true);
		}

		// The cast cannot fail because the find predicate already checked instanceof.
		LocalizedMethodFault localizedMethodFault = (LocalizedMethodFault)fault;
		String message = localizedMethodFault.getLocalizedMessage();
		log.debug("WaitForResult: LocalizedMethodFault: " + message + ", op: " + op);
		throw new VimException(message, true);
	}
	
	
	/**
	 * Same steps as waitForResult(String), except the wait runs through the supplied vimContext.
	 */
	@Override
	public void waitForResult(String op, VimClientlContext vimContext)
	{
		final List<List<Object>> goalStates = Lists.newArrayList();

		goalStates.add(Lists.newArrayList());
		goalStates.get(0).add(TaskInfoState.SUCCESS);
		goalStates.get(0).add(TaskInfoState.ERROR);

		List<Object> results = this.waitForValues(vimContext, Arrays.asList("info.state", "info.error"),
				Arrays.asList("state"), goalStates);

		Predicate<Object> isSuccess = new Predicate<Object>()
		{
			@Override
			public boolean apply(Object result)
			{
				return result.equals(TaskInfoState.SUCCESS);
			}
		};
		if(Iterables.all(Iterables.filter(results, Predicates.notNull()), isSuccess))
		{
			log.debug("WaitForResult: success, op: " + op);
			return;
		}
		Predicate<Object> isThisALocalizedMethodFault = new Predicate<Object>()
		{
			@Override
			public boolean apply(Object result)
			{
				return result instanceof LocalizedMethodFault;
			}
		};

		Object fault = Iterables.find(results, isThisALocalizedMethodFault, null);
		if(fault == null)
		{
			log.debug("WaitForResult: unknown fault, op: " + op);
			throw new VimException("WaitForResult: Unknown error returned by Vim", true);
		}

		LocalizedMethodFault localizedMethodFault = (LocalizedMethodFault)fault;
		String message = localizedMethodFault.getLocalizedMessage();
		log.debug("WaitForResult: LocalizedMethodFault: " + message + ", op: " + op);
		throw new VimException(message, true);
	}
	
	

}

/*
 * Process-wide switch that routes work either to an automation-test path or to a normal path. The
 * flag starts false and is turned on and off with setExecuteFromAutomationTests and
 * unsetExecuteFromAutomationTests. Each execute call reads the flag when it runs, so the branch
 * taken depends on the flag at call time.
 */
package com.belviren.core.internal.debug;

public final class TestWrapper {

	public interface IIntegrationTestWrapper {
		public void execute();
	}

    public interface IAutomationTestWrapper {
        public void execute();
    }

    public interface INormalWrapper {
        public void execute();
    }

    private static boolean executeFromAutomationTests = false;

    private TestWrapper() {
    }

    /**
     * Runs the callback only while the flag is set; otherwise it does nothing.
     */
    public static void execute(IAutomationTestWrapper callback) {
        if(executeFromAutomationTests) {
            callback.execute();
        }
    }

    public static void execute(IAutomationTestWrapper automationCallback, INormalWrapper normalCallback) {
        if(executeFromAutomationTests) {
            automationCallback.execute();
        } else {
            normalCallback.execute();
        }
    }

    public static boolean isExecuteFromAutomationTests() {
        return executeFromAutomationTests;
    }

    public static void setExecuteFromAutomationTests() {
        executeFromAutomationTests = true;
    }

    public static void unsetExecuteFromAutomationTests() {
        executeFromAutomationTests = false;
    }
}

package com.belviren.dialog.util;

import com.belviren.common.log4j.VLogger;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * CountPriorityConstraint
 * 
 * Used to produce ordered subsets of the given priorityConstraints input
 * parameter. Orders the sets starting from the set containing all of the
 * items, moving down by subset size until we reach the empty set.
 * 
 */
public class CountPriorityConstraint {
    private static final VLogger logger = VLogger.getLogger(CountPriorityConstraint.class);

    /**
     * orderedSubsets
     * 
     * @return list of lists, where each list contains an ordered list of strings representing item.
     * 
     * @param constraints the given priorityConstraints
     */
    public static List<List<String>> orderedSubsets(List<String> constraints) {
        int n = 1 << constraints.size(); // 2^n
        List<List<String>> result = new ArrayList<List<String>>(n);
        for(int i=0; i<n; i++) {
            result.add(getNthOrderedSubset(constraints, i));
        }
        
        return result;
    }
    
    public static void main(String[] args) {
        List<String> constraints = Arrays.asList("A", "B");
        
        logger.info("start");
        List<List<String>> result = orderedSubsets(constraints);
        logger.info("result: " + result.size() + " " + result);

        int n = 1 << constraints.size(); // 2^n
        for(int i=0; i<n; i++) {
            logger.info(getNthOrderedSubset(constraints, i));
        }
    }
    
    /**
     * getNthOrderedSubset
     * 
     * index is 0-based
     * 
     * @return ordered list of strings representing item index in an ordered set of subsets of the original strings passed in, constraints,
     *         or null if index is out of range.
     * 
     * @param constraints - the given priorityConstraints
     * @param index the requested subset
     */
    public static List<String> getNthOrderedSubset(List<String> constraints, int index) {
        int n = constraints.size();
        if(index<0 || index>=(1<<n)) { // index in range [0..2^n)
            return null;
        }
        
        // find the subset size k and the index of the first subset of that size
        int k = n;
        int offset = 0;
        int sum = 0;
        int ans = 1;
        while (index>sum) {
            offset += ans;
            k--;
            ans = choose(n, k);
            sum += ans;
        }
        
        int[] e = element(n, k, index-offset);
        
        // convert to string array
        List<String> result = new ArrayList<String>(e.length);
        
        for (int i : e) {
            result.add(constraints.get(i));
        }
        
        return result;
    }

    /**
     * Given a kSet of [0,1,2...n), returns the lexicographically mth element.
     * 
     * [0,1,2,3] kSet k=2 => [0,1], [0,2], [0,3], [1,2], [1,3], [2,3]
     */
    private static int[] element(int n, int k, int m) {
        int[] ans = new int[k];
        int a = n;
        int b = k;
        int x = (choose(n, k) - 1) - m;

        for (int i = 0; i < k; i++) {
            a = largestV(a, b, x); // largest v < a s.t. choose(v,b) <= x
            x -= choose(a, b);
            b--;

            ans[i] = (n - 1) - a;
        }

        return ans;
    }

    /**
     * Returns the largest v below a such that choose(v, b) <= x.
     */
    private static int largestV(int a, int b, int x) {
        int v = a - 1;
        while (choose(v, b) > x) {
            v--;
        }

        return v;
    }

    private static final int CHOOSE[][] = { {}, // for n = 0
            { 1, 1 }, // n = 1, k = 0, 1
            { 1, 2, 1 }, // n = 2, k = 0, 1, 2
            { 1, 3, 3, 1 }, // n = 3
            { 1, 4, 6, 4, 1 }, // n = 4
            { 1, 5, 10, 10, 5, 1 }, // n = 5
            { 1, 6, 15, 20, 15, 6, 1 }, // n = 6
            { 1, 7, 21, 35, 35, 21, 7, 1 }, // n = 7
            { 1, 8, 28, 56, 70, 56, 28, 8, 1 }, // n = 8
            { 1, 9, 36, 84, 126, 126, 84, 36, 9, 1 }, // n = 9
            { 1, 10, 45, 120, 210, 252, 210, 120, 45, 10, 1 } }; // n = 10

    private static int choose(int n, int k) {
        if (n < 0 || k < 0) {
            // error
            return -1;
        }

        if (n < k) {
            return 0;
        }

        if (n == k || k == 0) {
            return 1;
        }

        if (n < CHOOSE.length) {
            // within array
            return CHOOSE[n][k];
        } else {
        	// multiplicative formula for the binomial coefficient, non-recursive
        	int mDelta, mUpperBound;
        	if (k < n-k) {
        	  mDelta = n-k;
        	  mUpperBound = k;
        	} else {
        	  mDelta = k;
        	  mUpperBound = n-k;
        	}
        	int ans = mDelta + 1;
        	for (int i=2; i<=mUpperBound; ++i) {
        	  ans = ((mDelta+i) * ans) / i;
        	}
        	return ans;
        }
    }
}

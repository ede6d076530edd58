/*
 * Fills one dialog slot from the active recognition parse. postDeserialize must run first: it
 * expands the configured parse tags into ParseTypeTag matchers, collects parse-type-to-value
 * mappings and compiles the ignore regex. fill then tries the tags in order, falls back to the
 * mapping table, and consumes from the parse what it uses. prompt walks the slot's prompt
 * templates and stays on the last one.
 */
package com.belviren.dialog.manager.model;

import com.belviren.common.log4j.VLogger;
import com.belviren.dialog.DMContext;
import com.belviren.dialog.model.IForm;
import com.belviren.dialog.model.Slot;
import com.belviren.dialog.util.Parse;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

public class SlotManager extends SlotManagerBase {

	public static final String CANONICAL_FORM = ":cf";
	public static final String CANONICAL_SPOKEN_FORM = ":csf";

	protected static final VLogger logger = VLogger.getLogger(SlotManager.class);

	protected Pattern ignorePattern;
	protected List<ParseTypeTag> parseTypeTagList = new ArrayList<ParseTypeTag>();
	protected Map<String, String> parseTypeMap = new HashMap<String, String>();

	@Override
	public void postDeserialize()
	{
		super.postDeserialize();

		parseTypeTagList.clear();

		for (String tag : splitList(getParseTags())) {
			if (!tag.endsWith(CANONICAL_FORM)) {
				// If the raw tag is not canonical, add a canonical spoken version before it
				parseTypeTagList.add(new ParseTypeTag(tag + CANONICAL_SPOKEN_FORM));
			}

			parseTypeTagList.add(new ParseTypeTag(tag));
		}

		for (Mapping m : getMappings()) {
			if (m instanceof ParseTypeMapping) {
				ParseTypeMapping pm = (ParseTypeMapping) m;
				parseTypeMap.put(pm.getParseType(), pm.getValue());
			}
		}

		if (getIgnoreValue() != null) {
			ignorePattern = Pattern.compile(getIgnoreValue());
		}
	}

    public Slot createForm() {
        Slot result = new Slot();
        result.setName(getName());
        result.setValue(getValue());
        result.setModified(false);
        return result;
    }

    public void processParse(DMContext ctx, IForm form) {
    	getParent().processParse(ctx, form.getParent());
    }

    public void fill(DMContext ctx, IForm form) {
    	if (form.isDisabled() || form.getFilled()) {
    		return;
    	}

    	Parse activeParse = ctx.getActiveParse();
    	if (activeParse == null) {
    		return;
    	}

    	// Non-sticky slots are reset on every fill that has an active parse, even when the parse
    	// type is then excluded below.
    	if (!getSticky()) {
    		reset(form);
    	}

    	String parseType = activeParse.getType();
    	if (exceptParseTypeSet.contains(parseType)) {
    		return;
    	}

    	boolean parseTagMatched = false;
    	// Only the first tag whose type pattern matches and whose value is present decides; the
    	// loop breaks after it either way.
    	for (ParseTypeTag tagSpec : parseTypeTagList) {
    		if (!tagSpec.typeMatches(parseType)) {
    			continue;
    		}

    		String value = activeParse.get(tagSpec.tag);
    		if (value == null) {
    			continue;
    		}

    		// An ignored value consumes every configured tag from the parse, not just this one,
    		// and leaves the slot unfilled, so the mapping fallback below still runs.
    		if (ignorePattern != null && ignorePattern.matcher(value).matches()) {
    			for (ParseTypeTag t : parseTypeTagList) {
    				activeParse.consume(t.tag);
    			}
    		}
    		else {
    			parseTagMatched = true;
    			form.setValue(value);
    			form.setFilled(true);
    			activeParse.consume(tagSpec.tag);
    		}
    		break;
    	}

    	if (!parseTagMatched) {
    		// Now that we've tried all of the "normal" possibilities, look for the
    		// incoming parse type to map to a value.
    		String value = parseTypeMap.get(parseType);
    		if (value != null) {
    			form.setValue(value);
    			form.setFilled(true);
    			return;
    		}
    	}
    }

    public void prompt(DMContext ctx, IForm form) {
        if (promptTemplateList.size() == 0) throw new RuntimeException("no prompts: "+form.getPath());
        int count = form.getPromptCountAsInt();
        form.setPromptCount(count+1);
        // Each call raises the count, but the index is clamped to the last template: with two
        // templates, counts 0, 1 and 5 pick templates 0, 1 and 1.
        count = Math.min(count, promptTemplateList.size()-1);
        String template = promptTemplateList.get(count);
        boolean autoListen = getPromptAutoListen();
        ctx.addPromptGoal(template, getTaskForm(form), getFieldIdRecursive(), autoListen);
        ctx.setActiveForm(form);
    }

    protected static class ParseTypeTag implements Serializable
    {
    	private static final long serialVersionUID = 6955896994959188258L;

		String tag;
    	Pattern typePattern;

    	ParseTypeTag(String tagSpec)
    	{
    		// split drops trailing empty strings, so "name/" gives the bare tag "name"; three or
    		// more parts throw.
    		String[] items = tagSpec.split("/");
    		if (items.length == 1) {
    			tag = items[0];
    		}
    		else if (items.length == 2) {
    			typePattern = Pattern.compile(items[0]);
    			tag = items[1];
    		}
    		else {
    			throw new IllegalArgumentException("bad tag spec: " + tagSpec);
    		}
    	}

    	boolean typeMatches(String parseType)
    	{
    		// matches() requires the pattern to cover the whole parse type; a tag with no pattern
    		// accepts any type.
    		return (typePattern == null ||
    				typePattern.matcher(parseType).matches());
    	}
    }
}

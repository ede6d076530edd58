/*
 * Renders spoken and display prompt text from template configuration loaded from a directory or
 * jar. Construction reads a main file and, recursively, the files it imports into a map keyed by
 * template name and then language. generate picks a template from the request's comma-separated
 * types and language, then tests each condition's JEXL guard in order against a context holding a
 * language helper and the request's form data. It takes one prompt variant, chosen by index or at
 * random, and expands the ${...} expressions in its text. The JEXL engine, the Random and a
 * string-interning map are static and shared; the map is cleared after each successful load.
 */
package com.belviren.dialog.nlg;

import com.google.common.collect.ImmutableList;
import com.google.common.collect.ImmutableMap;
import com.google.common.collect.Iterables;
import com.belviren.common.log4j.VLogger;
import com.belviren.common.util.VLocale;
import com.belviren.dialog.nlg.config.Condition;
import com.belviren.dialog.nlg.config.DialogManagerTemplates;
import com.belviren.dialog.nlg.config.Import;
import com.belviren.dialog.nlg.config.Prompt;
import com.belviren.dialog.nlg.config.Template;
import com.belviren.dialog.nlg.lang.LangTemplateFunctions;
import com.belviren.mda.cfgloader.ConfigLoader;
import com.belviren.mda.cfgloader.DirectoryMDAConfigLoader;
import com.belviren.mda.cfgloader.JarMDAConfigLoader;
import com.belviren.message.model.request.DialogMeta;
import com.belviren.tts.model.NLGRequest;
import com.belviren.tts.model.NLGResponse;
import com.belviren.tts.model.NLGSegment;

import java.io.File;
import java.io.IOException;
import java.io.Serializable;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.TreeMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.jexl2.Expression;
import org.apache.commons.jexl2.JexlContext;
import org.apache.commons.jexl2.JexlEngine;
import org.apache.commons.jexl2.MapContext;

public class DMOutputGeneratorImpl2 implements DMOutputGenerator {
  private static final long serialVersionUID = 4129951056804259849L;
    private static VLogger logger = VLogger.getLogger(DMOutputGeneratorImpl2.class);

    /**
     * Group 0 is the whole ${...} including its delimiters; the body cannot contain a closing
     * brace, so expressions with nested braces are not matched.
     */
    private static final Pattern VARIABLE_PATTERN = Pattern.compile("\\$\\{([^}]+)\\}");
    private static final JexlEngine engine = new JexlEngine();
    private static Random random;

    static {
        // Registers the "ot" and "lang" function namespaces, caches up to 100 parsed expressions,
        // and disables silent and lenient modes so evaluation errors and undefined variables throw
        // instead of yielding null.
        engine.setFunctions(ImmutableMap.of(
                "ot", OutputTemplateFunctions.class,
                "lang", LangTemplateFunctions.class));
        engine.setCache(100);
        engine.setSilent(false);
        engine.setLenient(false);
        logger.info("DMOutputGenerator: static initializer");
        // Shared by every instance; selectVariant synchronizes on it before drawing.
        random = new Random();
    }

    /**
     * Template name to language to compiled template. A later template with the same name and
     * language replaces an earlier one.
     */
    private Map<String, Map<String, CompiledTemplate>> map = new HashMap<String, Map<String, CompiledTemplate>>();
    private String loadVersion;

    private DMOutputGeneratorImpl2(final ConfigLoader loader, String mainFile) throws IOException {

        if (mainFile == null) {
            mainFile = "dm-prompts.xml";
        }

        // Locks on the class because uniqueMap and its counter are static and are filled and then
        // cleared during the load.
        synchronized(DMOutputGeneratorImpl2.class) {
            map.clear();
            loadVersion = loader.getVersion();
            try {
                initFromLoader(loader, mainFile);
                cleanUp();
                logger.info("Initialized DMOutputGenerator from configuration version: " + loadVersion);
            } catch (IOException e) {
                // Only this one cause message from an old configuration format is tolerated. The
                // map is left empty, so every later generate call throws "no template found". The
                // loader is closed on every path.
                if (e.getCause() != null &&
                        "No class meta found for: OutputTemplates".equals(e.getCause().getMessage())) {
                    map.clear();
                    logger.warn("Cannot load DMOutputGenerator from old format configuration version: " + loadVersion);
                } else {
                    throw e;
                }
            } finally {
                loader.close();
            }
        }
    }

    /**
     * Expects the full match with delimiters: "${form.count}" becomes "form.count" by dropping two
     * leading and one trailing character. The value is returned as its toString form.
     */
    private static String evaluateExpression(JexlContext context, String text) {
        String strippedExpression = text.substring(2, text.length() - 1);
        Expression expression = engine.createExpression(strippedExpression);
        return expression.evaluate(context).toString();
    }

    /**
     * c marks the end of the last match. Literal text between matches is copied as is and each
     * match is replaced by its value. For example, "Hi ${form.name}!" with name "Ann" gives "Hi
     * Ann!".
     */
    private static String evaluateSequence(JexlContext context, String text) {
        StringBuilder sb = new StringBuilder(text.length());
        Matcher matcher = VARIABLE_PATTERN.matcher(text);
        int c = 0;
        while (matcher.find()) {
            int s = matcher.start();
            int e = matcher.end();
            if (s > c)
                sb.append(text.substring(c, s));
            String expansion = evaluateExpression(context, matcher.group(0));
            sb.append(expansion);
            c = e;
        }
        if (c < text.length())
            sb.append(text.substring(c));
        return sb.toString();
    }

    /**
     *
     * @param directory
     *            The directory to load the templates from.
     * @return DMOutputGeneratorImpl2
     * @throws IOException
     */
    public static DMOutputGeneratorImpl2 loadFromDirectory(File directory, String mainFile) throws IOException {
        return new DMOutputGeneratorImpl2(new DirectoryMDAConfigLoader(directory, DialogManagerTemplates.class), mainFile);
    }

    public static DMOutputGeneratorImpl2 loadFromDirectory(File directory) throws IOException {
        return loadFromDirectory(directory, null);
    }

    /**
     *
     * @param jar
     *            The jar file to load the templates from.
     * @return DMOutputGeneratorImpl2
     * @throws IOException
     */
    public static DMOutputGeneratorImpl2 loadFromJar(File jar, String mainFile) throws IOException {
        return new DMOutputGeneratorImpl2(new JarMDAConfigLoader(jar, DialogManagerTemplates.class), mainFile);
    }

    public static DMOutputGeneratorImpl2 loadFromJar(File jar) throws IOException {
        return loadFromJar(jar, null);
    }

    /**
     * Imports are loaded depth-first before this file's own templates, so a file's template
     * overrides an imported one with the same name and language.
     */
    private void initFromLoader(final ConfigLoader loader, String file) throws IOException {
        logger.info("loading " + file);
        DialogManagerTemplates top =
                (DialogManagerTemplates) loader.load(file);
        for (Import i : top.getImports()) {
            initFromLoader(loader, i.getFile());
        }
        for (Template template : top.getTemplates()) {
            CompiledTemplate compiledTemplate = new CompiledTemplate(template);
            Map<String, CompiledTemplate> langMap = map.get(compiledTemplate.name);
            if (langMap == null) {
                map.put(compiledTemplate.name, langMap = new TreeMap<String, CompiledTemplate>());
            }
            langMap.put(compiledTemplate.language, compiledTemplate);
        }
    }

    /**
     * The type may list several names separated by commas; the first name with a template for the
     * language wins. If the exact tag such as "en-US" is missing, the base language from VLocale
     * is tried. Tags without "-" get no fallback.
     */
    private CompiledTemplate getCompiledTemplate(NLGRequest request) {
        String names = request.getType();
        String language = request.getLanguage();
        for (String name : names.split(",")) {
            Map<String, CompiledTemplate> langMap = map.get(name);
            if (langMap != null) {
                CompiledTemplate compiledTemplate = langMap.get(language);
                if (compiledTemplate == null && language.contains("-")) {
                    String altLanguage = new VLocale(language).getLanguage();
                    compiledTemplate = langMap.get(altLanguage);
                }
                if (compiledTemplate != null)
                    return compiledTemplate;
            }
        }
        throw new RuntimeException("no template found for " + request.getType() + " with language " + language);
    }

    private LangTemplateFunctions getLanguageInstance(NLGRequest request) {
        String language = request.getLanguage();
        LangTemplateFunctions langInstance = LangTemplateFunctions.createInstance(language);
        // A null result means the language has no helper class, so the request fails before any
        // template is looked up.
        if (langInstance == null) {
            throw new RuntimeException("no LangTemplateFunctions class for language: " + language);
        }
        return langInstance;
    }

    /**
     * Expressions see exactly two variables, "lang" and "form"; the 24-hour time setting is
     * applied before any evaluation.
     */
    private JexlContext buildContext(NLGRequest request, DialogMeta dialogMeta) {
        LangTemplateFunctions langInstance = getLanguageInstance(request);
        langInstance.use24HourTime(dialogMeta.getUse24HourTime());
        MapContext context = new MapContext(ImmutableMap.of(
                "lang", langInstance,
                "form", request.getContext()));
        return context;
    }

    /**
     * Both forms share one helper. It is switched to spoken mode, then to display mode, before
     * each form is rendered and post-processed. Only the spoken text has large integers separated
     * into words.
     */
    private static NLGResponse buildResponse(JexlContext context, CompiledPrompt compiledPrompt) {
        LangTemplateFunctions langInstance = (LangTemplateFunctions)context.get("lang");
        langInstance.setSpoken();
        NLGSegment spoken = new NLGSegment();
        spoken.setText(NLGUtil.separateLargeIntegersIntoWords(langInstance.postProcess(compiledPrompt.generateSpoken(context))));
        langInstance.setDisplay();
        NLGSegment display = new NLGSegment();
        display.setText(langInstance.postProcess(compiledPrompt.generateDisplay(context)));
        NLGResponse response = new NLGResponse();
        response.setSpokenForm(spoken);
        response.setDisplayForm(display);
        return response;
    }

    /**
     * A null index lets selectVariant choose at random. An out-of-range index raises
     * BadIndexException, and a missing template or no true condition raises RuntimeException.
     */
    public NLGResponse generate(NLGRequest request, DialogMeta dialogMeta) throws BadIndexException {
        JexlContext context = buildContext(request, dialogMeta);
        CompiledTemplate compiledTemplate = getCompiledTemplate(request);
        CompiledPrompt compiledPrompt = compiledTemplate.generate(context, request.getIndex());
        return buildResponse(context, compiledPrompt);
    }

    /**
     * Renders every variant of the first true condition, in declaration order, each as its own
     * response.
     */
    public List<NLGResponse> generateAll(NLGRequest request, DialogMeta dialogMeta) {
        JexlContext context = buildContext(request, dialogMeta);
        CompiledTemplate compiledTemplate = getCompiledTemplate(request);
        List<NLGResponse> result = new LinkedList<NLGResponse>();
        for (CompiledPrompt compiledPrompt : compiledTemplate.generateAll(context)) {
            result.add(buildResponse(context, compiledPrompt));
        }
        return result;
    }

    /**
     * Conditions are kept in declaration order; any whose guard is not a single ${...} expression
     * is dropped at compile time.
     */
    private static class CompiledTemplate implements Serializable {
        private static final long serialVersionUID = 6646701795789851701L;

        String name;
        String language;
        CompiledCondition[] conditions;

        public CompiledTemplate(final Template template) {
            name = template.getName();
            language = template.getLanguage();
            List<CompiledCondition> list = new LinkedList<CompiledCondition>();
            for (Condition condition : template.getConditions()) {
                CompiledCondition compiledCondition = CompiledCondition.compile(condition);
                if (compiledCondition != null) {
                    list.add(compiledCondition);
                }
            }
            conditions = Iterables.toArray(list, CompiledCondition.class);
        }

        /**
         * The first condition whose guard is true decides; a condition with no guard is always
         * true, so it acts as a default when placed last.
         */
        public CompiledPrompt generate(JexlContext context, Integer index) throws BadIndexException {
            for (CompiledCondition condition : conditions) {
                if (condition.whenIsTrue(context))
                    return condition.selectVariant(index);
            }
            throw new RuntimeException("no true condition for " + name + " and " + language);
        }

        public List<CompiledPrompt> generateAll(JexlContext context) {
            for (CompiledCondition condition : conditions) {
                if (condition.whenIsTrue(context))
                    return ImmutableList.copyOf(condition.variants);
            }
            throw new RuntimeException("no true condition for " + name + " and " + language);
        }
    }

    private static class CompiledCondition implements Serializable {
        private static final long serialVersionUID = -2594253562088451916L;

        String when;
        CompiledPrompt[] variants;

        /**
         * A guard must match the pattern as a whole, so "${a} and ${b}" is rejected and the
         * condition is silently skipped. A null guard is accepted.
         */
        public static CompiledCondition compile(final Condition condition) {
            if (condition.getWhen() != null) {
                Matcher matcher = VARIABLE_PATTERN.matcher(condition.getWhen());
                if (! matcher.matches())
                    return null;
            }
            return new CompiledCondition(condition);
        }

        private CompiledCondition(final Condition condition) {
            when = DMOutputGeneratorImpl2.uniquify(condition.getWhen());
            List<CompiledPrompt> list = new LinkedList<CompiledPrompt>();
            for (Prompt prompt : condition.getPrompts()) {
                list.add(new CompiledPrompt(prompt));
            }
            variants = Iterables.toArray(list, CompiledPrompt.class);
        }

        public boolean whenIsTrue(JexlContext context) {
            // Only a value whose string is "true", in any case, counts; any other result is false.
            return when == null || Boolean.parseBoolean(evaluateExpression(context, when));
        }

        /**
         * With a null index, one of several variants is picked at random and a single variant
         * gives 0. With no variants, 0 fails the range check. With three variants, index 3 or -1
         * throws BadIndexException.
         */
        public CompiledPrompt selectVariant(Integer index) throws BadIndexException {
            int i;
            if (index == null) {
                if (variants.length > 1) {
                    synchronized(random) {
                        i = random.nextInt(variants.length);
                    }
                } else {
                    i = 0;
                }
            } else
                i = index;
            if (i < 0 || i >= variants.length)
                throw new BadIndexException();
            return variants[i];
        }
    }

    private static class CompiledPrompt implements Serializable {
        private static final long serialVersionUID = -8652093867333838156L;

        String display;
        String spoken;

        public CompiledPrompt(final Prompt prompt) {
            // When spokenDisplay is set, both forms use the same text and the separate spoken and
            // display values are ignored.
            if (prompt.getSpokenDisplay() != null) {
                spoken = display = DMOutputGeneratorImpl2.uniquify(prompt.getSpokenDisplay());
            } else {
                spoken = DMOutputGeneratorImpl2.uniquify(prompt.getSpoken());
                display = DMOutputGeneratorImpl2.uniquify(prompt.getDisplay());
            }
        }

        public String generateSpoken(JexlContext context) {
            return evaluateSequence(context, spoken);
        }

        public String generateDisplay(JexlContext context) {
            return evaluateSequence(context, display);
        }
    }

    /**
     * Maps each text seen during a load to the first equal instance, so identical guards and
     * prompt texts share one String object. It has no locking of its own and depends on the
     * constructor's class lock.
     */
    private static final Map<String, String> uniqueMap = new HashMap<String, String>();

	/**
	 * Counts every uniquify call, including repeats; cleanUp reports it next to the number of
	 * distinct strings.
	 */
	private static int uniqueMapCount = 0;

    /**
     * Null input is stored as a null key and returned as null, so absent guards and texts stay
     * absent.
     */
    private static String uniquify(final String in) {
        uniqueMapCount++;
        String mapped = uniqueMap.get(in);
        if (mapped == null) {
            mapped = in;
            uniqueMap.put(in, mapped);
        }
        return mapped;
    }

    /**
     * Logs the distinct-string count and the call count, then resets both. Compiled templates keep
     * their strings, since only the lookup table is emptied.
     */
    public static void cleanUp() {
        logger.info("DMOutputGenerator uniqueMap: " + uniqueMap.size() + " " + uniqueMapCount);
        uniqueMap.clear();
        uniqueMapCount = 0;
    }
}

/*
 * Loads dialog prompt templates from a directory or jar configuration, compiles them, and renders
 * spoken and display text for NLG requests. Loading starts at a start file and follows each file's
 * imports depth-first. Each template is compiled into conditions, prompt variants and text parts,
 * which are stored by template name and then by language. Template text is split into literal
 * parts and ${...} JEXL expressions, and a static cache shares identical strings while loading;
 * cleanUp empties that cache afterwards. To generate, a JEXL context holding "lang" and "form" is
 * built, and the first matching template name and language is found. The first condition whose
 * when is true then supplies a variant, picked by index or at random. The JEXL engine, the Random
 * and the cache are static and shared by every instance.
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
import java.io.ObjectInputStream;
import java.io.Serializable;
import java.util.HashMap;
import java.util.Iterator;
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

public class DMOutputGeneratorImpl1 implements DMOutputGenerator {
  private static final long serialVersionUID = 4068715211782359721L;
  private static VLogger logger = VLogger.getLogger(DMOutputGeneratorImpl1.class);
  /**
   * Matches ${...} with no closing brace inside, so "Hi ${form.name}!" yields the match
   * "${form.name}"; a nested "}" ends the match early.
   */
  private static final Pattern VARIABLE_PATTERN = Pattern.compile("\\$\\{([^}]+)\\}");
  /**
   * Shared by every ExpressionValue; the static block configures its function namespaces and
   * strictness.
   */
  private static final JexlEngine engine;
  private static Random random;
  /**
   * Maps source text, either a plain string or a full "${...}" expression, to its compiled Value
   * while loading, so identical text in different templates shares one object.
   */
  private static final Map<String, DMOutputGeneratorImpl1.Value> uniqueMap;
  /**
   * Counts every compile request, cache hits included, and is only logged; cleanUp does not reset
   * it.
   */
  private static int uniqueMapCount;
  /**
   * Template name to (language to compiled template); the inner maps are TreeMaps keyed by
   * language code.
   */
  private Map<String, Map<String, DMOutputGeneratorImpl1.CompiledTemplate>> map = new HashMap();
  private String loadVersion;

  private DMOutputGeneratorImpl1(ConfigLoader loader, String startFile) throws IOException {
    if(startFile == null) {
      // A null start file means the default root prompts file.
      startFile = "dm-prompts.xml";
    }

    // uniqueMap is static, so the class lock keeps one load's compiling and its cleanUp from
    // interleaving with another load's.
    synchronized(DMOutputGeneratorImpl1.class) {
      this.map.clear();
      this.loadVersion = loader.getVersion();

      try {
        this.initFromLoader(loader, startFile);
        // Runs only after the whole import tree is compiled; the Values stay reachable through the
        // templates, so only the sharing cache is dropped.
        cleanUp();
        logger.info((Object)("Initialized DMOutputGenerator from configuration version: " + this.loadVersion));
      } catch (IOException e) {
        // Old-format configurations are skipped, leaving the generator empty
        if(e.getCause() != null && "No class meta found for: OutputTemplates".equals(e.getCause().getMessage())) {
          // Discards templates already loaded, so this generator holds none and every generate
          // call throws "no template found".
          this.map.clear();
          logger.warn((Object)("Cannot load DMOutputGenerator from old format configuration version: " + this.loadVersion));
          return;
        }

        // Any other I/O failure propagates, and the finally block still closes the loader.
        throw e;
      } finally {
        loader.close();
      }

    }
  }

  public static DMOutputGeneratorImpl1 loadFromDirectory(File dir, String startFile) throws IOException {
    return new DMOutputGeneratorImpl1(new DirectoryMDAConfigLoader(dir, DialogManagerTemplates.class), startFile);
  }

  public static DMOutputGeneratorImpl1 loadFromDirectory(File dir) throws IOException {
    return loadFromDirectory(dir, (String)null);
  }

  public static DMOutputGeneratorImpl1 loadFromJar(File jar, String startFile) throws IOException {
    return new DMOutputGeneratorImpl1(new JarMDAConfigLoader(jar, DialogManagerTemplates.class), startFile);
  }

  public static DMOutputGeneratorImpl1 loadFromJar(File jar) throws IOException {
    return loadFromJar(jar, (String)null);
  }

  /**
   * Imports load before the file's own templates, recursively, so a template here with the same
   * name and language replaces the imported one in the inner map.
   */
  private void initFromLoader(ConfigLoader loader, String fileName) throws IOException {
    logger.info((Object)("loading " + fileName));
    DialogManagerTemplates tmpl = (DialogManagerTemplates)loader.load(fileName);
    Iterator it = tmpl.getImports().iterator();

    while(it.hasNext()) {
      Import im = (Import)it.next();
      this.initFromLoader(loader, im.getFile());
    }

    it = tmpl.getTemplates().iterator();

    while(it.hasNext()) {
      Template t = (Template)it.next();
      CompiledTemplate ct = new CompiledTemplate(t);
      Object langMap = (Map)this.map.get(ct.name);
      if(langMap == null) {
        langMap = new TreeMap();
        this.map.put(ct.name, (Map)langMap);
      }

      ((Map)langMap).put(ct.language, ct);
    }

  }

  /**
   * The request type may list several comma-separated names, tried in order. For "a,b" with
   * "fr-CA", it tries a/fr-CA, then a with the bare language from VLocale, then b the same way,
   * and returns the first hit.
   */
  private CompiledTemplate getCompiledTemplate(NLGRequest request) {
    String type = request.getType();
    String lang = request.getLanguage();
    String[] names = type.split(",");
    int count = names.length;

    for(int n = 0; n < count; ++n) {
      String t = names[n];
      Map langMap = (Map)this.map.get(t);
      if(langMap != null) {
        CompiledTemplate result = (CompiledTemplate)langMap.get(lang);
        // Fall back to the bare language when a region-specific template is missing
        if(result == null && lang.contains("-")) {
          String vlocale = (new VLocale(lang)).getLanguage();
          result = (CompiledTemplate)langMap.get(vlocale);
        }

        if(result != null) {
          return result;
        }
      }
    }

    // Reached when no listed name has a template for the exact or bare language.
    throw new RuntimeException("no template found for " + request.getType() + " with language " + lang);
  }

  private LangTemplateFunctions getLanguageInstance(NLGRequest request) {
    String lang = request.getLanguage();
    LangTemplateFunctions ltf = LangTemplateFunctions.createInstance(lang);
    if(ltf == null) {
      throw new RuntimeException("no LangTemplateFunctions class for language: " + lang);
    } else {
      return ltf;
    }
  }

  /**
   * Expressions reach the language helper as "lang" and the request's form data as "form"; the
   * 24-hour setting is applied before any expression runs.
   */
  private JexlContext buildContext(NLGRequest request, DialogMeta dialogMeta) {
    LangTemplateFunctions lang = this.getLanguageInstance(request);
    lang.use24HourTime(dialogMeta.getUse24HourTime());
    MapContext context = new MapContext(ImmutableMap.of("lang", lang, "form", request.getContext()));
    return context;
  }

  /**
   * The same lang object serves expression evaluation and post-processing, so setSpoken must
   * precede spoken rendering and setDisplay must precede display rendering. Reordering would
   * render one form in the other's mode.
   */
  private static NLGResponse buildResponse(JexlContext context, CompiledPrompt prompt) {
    LangTemplateFunctions lang = (LangTemplateFunctions)context.get("lang");
    lang.setSpoken();
    NLGSegment spoken = new NLGSegment();
    // Only the spoken form gets large integers rewritten as words.
    spoken.setText(NLGUtil.separateLargeIntegersIntoWords(lang.postProcess(prompt.generateSpoken(context))));
    lang.setDisplay();
    NLGSegment display = new NLGSegment();
    display.setText(lang.postProcess(prompt.generateDisplay(context)));
    NLGResponse response = new NLGResponse();
    response.setSpokenForm(spoken);
    response.setDisplayForm(display);
    return response;
  }

  /**
   * A null index picks a random variant, and an out-of-range index throws BadIndexException.
   * RuntimeException is thrown when no template matches or no condition is true.
   */
  public NLGResponse generate(NLGRequest request, DialogMeta dialogMeta) throws BadIndexException {
    JexlContext context = this.buildContext(request, dialogMeta);
    CompiledTemplate template = this.getCompiledTemplate(request);
    CompiledPrompt prompt = template.generate(context, request.getIndex());
    return buildResponse(context, prompt);
  }

  /**
   * Returns one response per variant of the first true condition, all rendered against the same
   * context.
   */
  public List<NLGResponse> generateAll(NLGRequest request, DialogMeta dialogMeta) {
    JexlContext context = this.buildContext(request, dialogMeta);
    CompiledTemplate template = this.getCompiledTemplate(request);
    List result = new LinkedList();
    Iterator it = template.generateAll(context).iterator();

    while(it.hasNext()) {
      CompiledPrompt prompt = (CompiledPrompt)it.next();
      result.add(buildResponse(context, prompt));
    }

    return result;
  }

  /**
   * Text containing "${" becomes a SequenceValue, whose constructor compiles and caches its parts
   * before this entry is stored; other text becomes a constant StringValue.
   */
  private static DMOutputGeneratorImpl1.Value compileString(String s) {
    ++uniqueMapCount;
    DMOutputGeneratorImpl1.Value result = uniqueMap.get(s);
    if(result == null) {
      if(s.contains("${")) {
        result = new DMOutputGeneratorImpl1.SequenceValue(s);
      } else {
        result = new DMOutputGeneratorImpl1.StringValue(s);
      }

      uniqueMap.put(s, result);
    }

    return result;
  }

  /**
   * The key keeps the "${" and "}" delimiters, so the same expression written in different
   * templates compiles once per load.
   */
  private static DMOutputGeneratorImpl1.Value compileExpression(String s) {
    ++uniqueMapCount;
    DMOutputGeneratorImpl1.Value result = uniqueMap.get(s);
    if(result == null) {
      uniqueMap.put(s, result = new DMOutputGeneratorImpl1.ExpressionValue(s));
    }

    return result;
  }

  /**
   * Logs the distinct cached entries, the total compile requests and how many entries are
   * expressions, then empties the cache.
   */
  public static void cleanUp() {
    int exprCount = 0;

    DMOutputGeneratorImpl1.Value v;
    // The update clause counts ExpressionValue entries after each element is read.
    for(Iterator it = uniqueMap.values().iterator(); it.hasNext(); exprCount += v instanceof DMOutputGeneratorImpl1.ExpressionValue?1:0) {
      v = (DMOutputGeneratorImpl1.Value)it.next();
    }

    logger.info((Object)("DMOutputGenerator uniqueMap: " + uniqueMap.size() + " " + uniqueMapCount + " " + exprCount));
    uniqueMap.clear();
  }

  static {
    engine = new JexlEngine();
    // Lets expressions call functions under the ot: and lang: namespaces.
    engine.setFunctions(ImmutableMap.of("ot", OutputTemplateFunctions.class, "lang", LangTemplateFunctions.class));
    // A cache size of zero turns off the engine's parsed-expression cache.
    engine.setCache(0);
    // Not silent and not lenient, so evaluation errors and undefined variables throw instead of
    // yielding null.
    engine.setSilent(false);
    engine.setLenient(false);
    logger.info((Object)"DMOutputGenerator: static initializer");
    random = new Random();
    uniqueMap = new HashMap();
    uniqueMapCount = 0;
  }

  private static class SequenceValue implements DMOutputGeneratorImpl1.Value, Serializable {
    private static final long serialVersionUID = -7660493842758991129L;
    private DMOutputGeneratorImpl1.Value[] values;

    /**
     * "Hi ${form.name}!" becomes [StringValue "Hi ", ExpressionValue "${form.name}", StringValue
     * "!"]. The whole match including its braces is passed on, and ExpressionValue strips them.
     */
    public SequenceValue(String pattern) {
      LinkedList list = new LinkedList();
      Matcher m = DMOutputGeneratorImpl1.VARIABLE_PATTERN.matcher(pattern);
      int last = 0;

      // Split the text into literal parts and ${...} expressions
      while(m.find()) {
        int start = m.start();
        int end = m.end();
        // Skips the empty literal between adjacent expressions or before a leading one.
        if(start > last) {
          list.add(DMOutputGeneratorImpl1.compileString(pattern.substring(last, start)));
        }

        list.add(DMOutputGeneratorImpl1.compileExpression(m.group(0)));
        last = end;
      }

      // Keeps any literal text after the last expression.
      if(last < pattern.length()) {
        list.add(DMOutputGeneratorImpl1.compileString(pattern.substring(last)));
      }

      this.values = Iterables.toArray(list, DMOutputGeneratorImpl1.Value.class);
    }

    public String generate(JexlContext context) {
      StringBuilder result = new StringBuilder();
      DMOutputGeneratorImpl1.Value[] parts = this.values;
      int count = parts.length;

      for(int n = 0; n < count; ++n) {
        DMOutputGeneratorImpl1.Value value = parts[n];
        result.append(value.generate(context));
      }

      return result.toString();
    }
  }

  private static class ExpressionValue implements DMOutputGeneratorImpl1.Value, Serializable {
    private static final long serialVersionUID = -2656107112405204465L;
    private String text;
    /**
     * Excluded from serialization and rebuilt from text, both on construction and on
     * deserialization.
     */
    private transient Expression expression;

    public ExpressionValue(String value) {
      // Strip the surrounding "${" and "}"
      this.text = value.substring(2, value.length() - 1);
      this.expression = DMOutputGeneratorImpl1.engine.createExpression(this.text);
    }

    private void readObject(ObjectInputStream ois) throws IOException, ClassNotFoundException {
      ois.defaultReadObject();
      this.expression = DMOutputGeneratorImpl1.engine.createExpression(this.text);
    }

    public String generate(JexlContext context) {
      // The result's toString is used, so a null result throws NullPointerException.
      return this.expression.evaluate(context).toString();
    }
  }

  private static class StringValue implements DMOutputGeneratorImpl1.Value, Serializable {
    private static final long serialVersionUID = -7450629607424660739L;
    private String value;

    public StringValue(String s) {
      this.value = s;
    }

    public String generate(JexlContext context) {
      return this.value;
    }
  }

  private interface Value {
    String generate(JexlContext context);
  }

  private static class CompiledPrompt implements Serializable {
    private static final long serialVersionUID = -6244158953367785887L;
    DMOutputGeneratorImpl1.Value display;
    DMOutputGeneratorImpl1.Value spoken;

    /**
     * A non-null spokenDisplay wins, and the same Value serves both forms; otherwise spoken and
     * display compile separately.
     */
    public CompiledPrompt(Prompt prompt) {
      if(prompt.getSpokenDisplay() != null) {
        this.spoken = this.display = DMOutputGeneratorImpl1.compileString(prompt.getSpokenDisplay());
      } else {
        this.spoken = DMOutputGeneratorImpl1.compileString(prompt.getSpoken());
        this.display = DMOutputGeneratorImpl1.compileString(prompt.getDisplay());
      }

    }

    public String generateSpoken(JexlContext context) {
      return this.spoken.generate(context);
    }

    public String generateDisplay(JexlContext context) {
      return this.display.generate(context);
    }
  }

  private static class CompiledCondition implements Serializable {
    private static final long serialVersionUID = -244928942681354487L;
    DMOutputGeneratorImpl1.Value when;
    DMOutputGeneratorImpl1.CompiledPrompt[] variants;

    // Conditions whose "when" is not a single ${...} expression are skipped
    public static DMOutputGeneratorImpl1.CompiledCondition compile(Condition condition) {
      // A null when is allowed and makes the condition always true.
      if(condition.getWhen() != null) {
        Matcher group = DMOutputGeneratorImpl1.VARIABLE_PATTERN.matcher(condition.getWhen());
        // matches() requires the whole string to be one ${...}, so "${a} and ${b}" fails and the
        // condition is dropped.
        if(!group.matches()) {
          return null;
        }
      }

      return new DMOutputGeneratorImpl1.CompiledCondition(condition);
    }

    private CompiledCondition(Condition condition) {
      if(condition.getWhen() != null) {
        this.when = DMOutputGeneratorImpl1.compileExpression(condition.getWhen());
      }

      LinkedList list = new LinkedList();
      Iterator it = condition.getPrompts().iterator();

      while(it.hasNext()) {
        Prompt prompt = (Prompt)it.next();
        list.add(new DMOutputGeneratorImpl1.CompiledPrompt(prompt));
      }

      this.variants = Iterables.toArray(list, DMOutputGeneratorImpl1.CompiledPrompt.class);
    }

    public boolean whenIsTrue(JexlContext context) {
      // parseBoolean gives true only for "true" in any case, so any other result, such as "1" or
      // "yes", counts as false.
      return this.when == null?true:Boolean.parseBoolean(this.when.generate(context));
    }

    public DMOutputGeneratorImpl1.CompiledPrompt selectVariant(Integer index) throws BadIndexException {
      int i = 0;
      if(index == null) {
        if(this.variants.length > 1) {
          // The static Random is shared across threads, so draws are serialized on it.
          synchronized(DMOutputGeneratorImpl1.random) {
            i = DMOutputGeneratorImpl1.random.nextInt(this.variants.length);
          }
        } else {
          i = 0;
        }
      } else {
        i = index.intValue();
        // Valid indexes are 0 to variants.length - 1; with three variants, 3 throws.
        if(i < 0 || i >= this.variants.length) {
          throw new BadIndexException();
        }
      }

      return this.variants[i];
    }
  }

  /**
   * Conditions keep their configuration order, and the first true one wins, so earlier conditions
   * take priority.
   */
  private static class CompiledTemplate implements Serializable {
    private static final long serialVersionUID = -4029018560364972258L;
    String name;
    String language;
    DMOutputGeneratorImpl1.CompiledCondition[] conditions;

    public CompiledTemplate(Template template) {
      this.name = template.getName();
      this.language = template.getLanguage();
      LinkedList list = new LinkedList();
      Iterator it = template.getConditions().iterator();

      while(it.hasNext()) {
        Condition condition = (Condition)it.next();
        DMOutputGeneratorImpl1.CompiledCondition cc = DMOutputGeneratorImpl1.CompiledCondition.compile(condition);
        if(cc != null) {
          list.add(cc);
        }
      }

      // Conditions that compile() rejects are left out, so they are never evaluated.
      this.conditions = Iterables.toArray(list, DMOutputGeneratorImpl1.CompiledCondition.class);
    }

    public DMOutputGeneratorImpl1.CompiledPrompt generate(JexlContext context, Integer index) throws BadIndexException {
      DMOutputGeneratorImpl1.CompiledCondition[] all = this.conditions;
      int count = all.length;

      for(int n = 0; n < count; ++n) {
        DMOutputGeneratorImpl1.CompiledCondition condition = all[n];
        if(condition.whenIsTrue(context)) {
          return condition.selectVariant(index);
        }
      }

      throw new RuntimeException("no true condition for " + this.name + " and " + this.language);
    }

    public List<DMOutputGeneratorImpl1.CompiledPrompt> generateAll(JexlContext context) {
      DMOutputGeneratorImpl1.CompiledCondition[] all = this.conditions;
      int count = all.length;

      for(int n = 0; n < count; ++n) {
        DMOutputGeneratorImpl1.CompiledCondition condition = all[n];
        if(condition.whenIsTrue(context)) {
          // An immutable copy keeps callers from altering the variants array.
          return ImmutableList.copyOf(condition.variants);
        }
      }

      throw new RuntimeException("no true condition for " + this.name + " and " + this.language);
    }
  }
}

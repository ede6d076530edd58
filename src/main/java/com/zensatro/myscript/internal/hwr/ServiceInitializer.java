/*
 * Maps numeric identifiers to Java classes so the engine factories can turn codes into objects and
 * exceptions. When the class initializes, its static blocks run in textual order. Each block looks
 * up an int from VO_HWR_T or VO_HWR_ERR, loads the matching class by name through loadClass,
 * caches it in a static field and registers the pair. The first 24 blocks register object classes
 * with EngineObjectFactory, and the last 13 register exception classes with ExceptionFactory.
 * Calling the empty initialize() triggers all of this once, so callers can choose the point at
 * which the registrations happen.
 */
package com.zensatro.myscript.internal.hwr;

import com.zensatro.myscript.internal.engine.EngineObjectFactory;
import com.zensatro.myscript.internal.engine.ExceptionFactory;

public final class ServiceInitializer
{

	/**
	 * Every static block follows the same pattern: take the id, reuse the cached class if its
	 * field is already set, otherwise load it by name and store it, then register the id against
	 * the class. Blocks run in the order written, so registrations happen in this order. If any
	 * load fails, the error stops initialization, and every later block is skipped while earlier
	 * registrations stay in place.
	 */
	static
	{
		// getValue turns the constant into the int key that is passed to register below.
		int id = VO_HWR_T.VO_HandwritingContext.getValue();
		// The field is named with its class qualifier because the static fields are declared after
		// these blocks. Reading them by simple name here would be a compile-time illegal forward
		// reference.
		Class clazz = ServiceInitializer.handwritingContextClass;
		// Null means no class has been cached in the field yet; a non-null value is reused without
		// a second lookup by name.
		if (clazz == null)
		{
			// Class.forName with one argument uses this class's loader and also initializes the
			// loaded class, so that class's own static initializers run at this point, before the
			// registration.
			clazz = loadClass("com.zensatro.myscript.hwr.HandwritingContext");
			// Storing the class keeps it reachable through the field, so code elsewhere in the
			// package can read it without loading it by name again.
			ServiceInitializer.handwritingContextClass = clazz;
		}
		// Registration happens whether the class came from the cache or from loadClass. A failed
		// load never reaches this line, because loadClass throws instead of returning null.
		EngineObjectFactory.register(id, clazz);
	}

	static
	{
		int id = VO_HWR_T.VO_Recognizer.getValue();
		Class clazz = ServiceInitializer.recognizerClass;
		if (clazz == null)
		{
			clazz = loadClass("com.zensatro.myscript.hwr.Recognizer");
			ServiceInitializer.recognizerClass = clazz;
		}
		EngineObjectFactory.register(id, clazz);
	}

	static
	{
		int id = VO_HWR_T.VO_UnstructuredInputRecognizer.getValue();
		Class clazz = ServiceInitializer.unstructuredInputRecognizerClass;
		if (clazz == null)
		{
			clazz = loadClass("com.zensatro.myscript.hwr.UnstructuredInputRecognizer");
			ServiceInitializer.unstructuredInputRecognizerClass = clazz;
		}
		EngineObjectFactory.register(id, clazz);
	}

	static
	{
		int id = VO_HWR_T.VO_StructuredInputRecognizer.getValue();
		Class clazz = ServiceInitializer.structuredInputRecognizerClass;
		if (clazz == null)
		{
			clazz = loadClass("com.zensatro.myscript.hwr.StructuredInputRecognizer");
			ServiceInitializer.structuredInputRecognizerClass = clazz;
		}
		EngineObjectFactory.register(id, clazz);
	}

	static
	{
		int id = VO_HWR_T.VO_DigitalTextMatcher.getValue();
		Class clazz = ServiceInitializer.digitalTextMatcherClass;
		if (clazz == null)
		{
			clazz = loadClass("com.zensatro.myscript.hwr.DigitalTextMatcher");
			ServiceInitializer.digitalTextMatcherClass = clazz;
		}
		EngineObjectFactory.register(id, clazz);
	}

	static
	{
		int id = VO_HWR_T.VO_Resource.getValue();
		Class clazz = ServiceInitializer.resourceClass;
		if (clazz == null)
		{
			clazz = loadClass("com.zensatro.myscript.hwr.Resource");
			ServiceInitializer.resourceClass = clazz;
		}
		EngineObjectFactory.register(id, clazz);
	}

	static
	{
		int id = VO_HWR_T.VO_AlphabetKnowledge.getValue();
		Class clazz = ServiceInitializer.alphabetKnowledgeClass;
		if (clazz == null)
		{
			clazz = loadClass("com.zensatro.myscript.hwr.AlphabetKnowledge");
			ServiceInitializer.alphabetKnowledgeClass = clazz;
		}
		EngineObjectFactory.register(id, clazz);
	}

	static
	{
		int id = VO_HWR_T.VO_CursiveAlphabetKnowledge.getValue();
		Class clazz = ServiceInitializer.cursiveAlphabetKnowledgeClass;
		if (clazz == null)
		{
			clazz = loadClass("com.zensatro.myscript.hwr.CursiveAlphabetKnowledge");
			ServiceInitializer.cursiveAlphabetKnowledgeClass = clazz;
		}
		EngineObjectFactory.register(id, clazz);
	}

	static
	{
		int id = VO_HWR_T.VO_HandPrintedAlphabetKnowledge.getValue();
		Class clazz = ServiceInitializer.handPrintedAlphabetKnowledgeClass;
		if (clazz == null)
		{
			clazz = loadClass("com.zensatro.myscript.hwr.HandPrintedAlphabetKnowledge");
			ServiceInitializer.handPrintedAlphabetKnowledgeClass = clazz;
		}
		EngineObjectFactory.register(id, clazz);
	}

	static
	{
		int id = VO_HWR_T.VO_IsolatedAlphabetKnowledge.getValue();
		Class clazz = ServiceInitializer.isolatedAlphabetKnowledgeClass;
		if (clazz == null)
		{
			clazz = loadClass("com.zensatro.myscript.hwr.IsolatedAlphabetKnowledge");
			ServiceInitializer.isolatedAlphabetKnowledgeClass = clazz;
		}
		EngineObjectFactory.register(id, clazz);
	}

	static
	{
		int id = VO_HWR_T.VO_LinguisticKnowledge.getValue();
		Class clazz = ServiceInitializer.linguisticKnowledgeClass;
		if (clazz == null)
		{
			clazz = loadClass("com.zensatro.myscript.hwr.LinguisticKnowledge");
			ServiceInitializer.linguisticKnowledgeClass = clazz;
		}
		EngineObjectFactory.register(id, clazz);
	}

	static
	{
		int id = VO_HWR_T.VO_Vocabulary.getValue();
		Class clazz = ServiceInitializer.vocabularyClass;
		if (clazz == null)
		{
			clazz = loadClass("com.zensatro.myscript.hwr.Vocabulary");
			ServiceInitializer.vocabularyClass = clazz;
		}
		EngineObjectFactory.register(id, clazz);
	}

	static
	{
		int id = VO_HWR_T.VO_LexicalUnit.getValue();
		Class clazz = ServiceInitializer.lexicalUnitClass;
		if (clazz == null)
		{
			clazz = loadClass("com.zensatro.myscript.hwr.LexicalUnit");
			ServiceInitializer.lexicalUnitClass = clazz;
		}
		EngineObjectFactory.register(id, clazz);
	}

	static
	{
		int id = VO_HWR_T.VO_Lexicon.getValue();
		Class clazz = ServiceInitializer.lexiconClass;
		if (clazz == null)
		{
			clazz = loadClass("com.zensatro.myscript.hwr.Lexicon");
			ServiceInitializer.lexiconClass = clazz;
		}
		EngineObjectFactory.register(id, clazz);
	}

	static
	{
		int id = VO_HWR_T.VO_Grammar.getValue();
		Class clazz = ServiceInitializer.grammarClass;
		if (clazz == null)
		{
			clazz = loadClass("com.zensatro.myscript.hwr.Grammar");
			ServiceInitializer.grammarClass = clazz;
		}
		EngineObjectFactory.register(id, clazz);
	}

	static
	{
		int id = VO_HWR_T.VO_SubsetKnowledge.getValue();
		Class clazz = ServiceInitializer.subsetKnowledgeClass;
		if (clazz == null)
		{
			clazz = loadClass("com.zensatro.myscript.hwr.SubsetKnowledge");
			ServiceInitializer.subsetKnowledgeClass = clazz;
		}
		EngineObjectFactory.register(id, clazz);
	}

	static
	{
		int id = VO_HWR_T.VO_Archive.getValue();
		Class clazz = ServiceInitializer.archiveClass;
		if (clazz == null)
		{
			clazz = loadClass("com.zensatro.myscript.hwr.Archive");
			ServiceInitializer.archiveClass = clazz;
		}
		EngineObjectFactory.register(id, clazz);
	}

	static
	{
		int id = VO_HWR_T.VO_WordIterator.getValue();
		Class clazz = ServiceInitializer.wordIteratorClass;
		if (clazz == null)
		{
			clazz = loadClass("com.zensatro.myscript.hwr.WordIterator");
			ServiceInitializer.wordIteratorClass = clazz;
		}
		EngineObjectFactory.register(id, clazz);
	}

	static
	{
		int id = VO_HWR_T.VO_RecognitionResult.getValue();
		Class clazz = ServiceInitializer.recognitionResultClass;
		if (clazz == null)
		{
			clazz = loadClass("com.zensatro.myscript.hwr.RecognitionResult");
			ServiceInitializer.recognitionResultClass = clazz;
		}
		EngineObjectFactory.register(id, clazz);
	}

	static
	{
		int id = VO_HWR_T.VO_CandidateIterator.getValue();
		Class clazz = ServiceInitializer.candidateIteratorClass;
		if (clazz == null)
		{
			clazz = loadClass("com.zensatro.myscript.hwr.CandidateIterator");
			ServiceInitializer.candidateIteratorClass = clazz;
		}
		EngineObjectFactory.register(id, clazz);
	}

	static
	{
		int id = VO_HWR_T.VO_SegmentIterator.getValue();
		Class clazz = ServiceInitializer.segmentIteratorClass;
		if (clazz == null)
		{
			clazz = loadClass("com.zensatro.myscript.hwr.SegmentIterator");
			ServiceInitializer.segmentIteratorClass = clazz;
		}
		EngineObjectFactory.register(id, clazz);
	}

	static
	{
		int id = VO_HWR_T.VO_DigitalInkTagger.getValue();
		Class clazz = ServiceInitializer.digitalInkTaggerClass;
		if (clazz == null)
		{
			clazz = loadClass("com.zensatro.myscript.hwr.DigitalInkTagger");
			ServiceInitializer.digitalInkTaggerClass = clazz;
		}
		EngineObjectFactory.register(id, clazz);
	}

	static
	{
		int id = VO_HWR_T.VO_TagList.getValue();
		Class clazz = ServiceInitializer.tagListClass;
		if (clazz == null)
		{
			clazz = loadClass("com.zensatro.myscript.hwr.TagList");
			ServiceInitializer.tagListClass = clazz;
		}
		EngineObjectFactory.register(id, clazz);
	}

	static
	{
		int id = VO_HWR_T.VO_TagIterator.getValue();
		Class clazz = ServiceInitializer.tagIteratorClass;
		if (clazz == null)
		{
			clazz = loadClass("com.zensatro.myscript.hwr.TagIterator");
			ServiceInitializer.tagIteratorClass = clazz;
		}
		EngineObjectFactory.register(id, clazz);
	}

	/**
	 * From here on the keys come from VO_HWR_ERR and the classes go to ExceptionFactory instead of
	 * EngineObjectFactory; the caching and loading steps are the same as above.
	 */
	static
	{
		int id = VO_HWR_ERR.VO_MISSING_ALPHABET_KNOWLEDGE.getValue();
		Class clazz = ServiceInitializer.missingAlphabetKnowledgeExceptionClass;
		if (clazz == null)
		{
			clazz = loadClass("com.zensatro.myscript.hwr.MissingAlphabetKnowledgeException");
			ServiceInitializer.missingAlphabetKnowledgeExceptionClass = clazz;
		}
		ExceptionFactory.register(id, clazz);
	}

	static
	{
		int id = VO_HWR_ERR.VO_MISSING_SOURCE.getValue();
		Class clazz = ServiceInitializer.missingSourceExceptionClass;
		if (clazz == null)
		{
			clazz = loadClass("com.zensatro.myscript.hwr.MissingSourceException");
			ServiceInitializer.missingSourceExceptionClass = clazz;
		}
		ExceptionFactory.register(id, clazz);
	}

	static
	{
		int id = VO_HWR_ERR.VO_CHAR_STROKE_LIMIT_EXCEEDED.getValue();
		Class clazz = ServiceInitializer.charStrokeLimitExceededExceptionClass;
		if (clazz == null)
		{
			clazz = loadClass("com.zensatro.myscript.hwr.CharStrokeLimitExceededException");
			ServiceInitializer.charStrokeLimitExceededExceptionClass = clazz;
		}
		ExceptionFactory.register(id, clazz);
	}

	static
	{
		int id = VO_HWR_ERR.VO_REGEX_SUBEXP_IMBALANCE.getValue();
		Class clazz = ServiceInitializer.regexSubExpImbalanceExceptionClass;
		if (clazz == null)
		{
			clazz = loadClass("com.zensatro.myscript.hwr.RegexSubExpImbalanceException");
			ServiceInitializer.regexSubExpImbalanceExceptionClass = clazz;
		}
		ExceptionFactory.register(id, clazz);
	}

	static
	{
		int id = VO_HWR_ERR.VO_REGEX_UNMATCHED_OPEN_SET.getValue();
		Class clazz = ServiceInitializer.regexUnmatchedOpenSetExceptionClass;
		if (clazz == null)
		{
			clazz = loadClass("com.zensatro.myscript.hwr.RegexUnmatchedOpenSetException");
			ServiceInitializer.regexUnmatchedOpenSetExceptionClass = clazz;
		}
		ExceptionFactory.register(id, clazz);
	}

	static
	{
		int id = VO_HWR_ERR.VO_REGEX_UNMATCHED_OPEN_REF.getValue();
		Class clazz = ServiceInitializer.regexUnmatchedOpenRefExceptionClass;
		if (clazz == null)
		{
			clazz = loadClass("com.zensatro.myscript.hwr.RegexUnmatchedOpenRefException");
			ServiceInitializer.regexUnmatchedOpenRefExceptionClass = clazz;
		}
		ExceptionFactory.register(id, clazz);
	}

	static
	{
		int id = VO_HWR_ERR.VO_REGEX_TRAILING_ESCAPE.getValue();
		Class clazz = ServiceInitializer.regexTrailingEscapeExceptionClass;
		if (clazz == null)
		{
			clazz = loadClass("com.zensatro.myscript.hwr.RegexTrailingEscapeException");
			ServiceInitializer.regexTrailingEscapeExceptionClass = clazz;
		}
		ExceptionFactory.register(id, clazz);
	}

	static
	{
		int id = VO_HWR_ERR.VO_REGEX_INVALID_CHARACTER.getValue();
		Class clazz = ServiceInitializer.regexInvalidCharacterExceptionClass;
		if (clazz == null)
		{
			clazz = loadClass("com.zensatro.myscript.hwr.RegexInvalidCharacterException");
			ServiceInitializer.regexInvalidCharacterExceptionClass = clazz;
		}
		ExceptionFactory.register(id, clazz);
	}

	static
	{
		int id = VO_HWR_ERR.VO_REGEX_INVALID_REFERENCE.getValue();
		Class clazz = ServiceInitializer.regexInvalidReferenceExceptionClass;
		if (clazz == null)
		{
			clazz = loadClass("com.zensatro.myscript.hwr.RegexInvalidReferenceException");
			ServiceInitializer.regexInvalidReferenceExceptionClass = clazz;
		}
		ExceptionFactory.register(id, clazz);
	}

	static
	{
		int id = VO_HWR_ERR.VO_REGEX_UNMATCHED_CLOSE_SET.getValue();
		Class clazz = ServiceInitializer.regexUnmatchedCloseSetExceptionClass;
		if (clazz == null)
		{
			clazz = loadClass("com.zensatro.myscript.hwr.RegexUnmatchedCloseSetException");
			ServiceInitializer.regexUnmatchedCloseSetExceptionClass = clazz;
		}
		ExceptionFactory.register(id, clazz);
	}

	static
	{
		int id = VO_HWR_ERR.VO_REGEX_UNMATCHED_CLOSE_REF.getValue();
		Class clazz = ServiceInitializer.regexUnmatchedCloseRefExceptionClass;
		if (clazz == null)
		{
			clazz = loadClass("com.zensatro.myscript.hwr.RegexUnmatchedCloseRefException");
			ServiceInitializer.regexUnmatchedCloseRefExceptionClass = clazz;
		}
		ExceptionFactory.register(id, clazz);
	}

	static
	{
		int id = VO_HWR_ERR.VO_REGEX_UNESCAPED_OPERATOR.getValue();
		Class clazz = ServiceInitializer.regexUnescapedOperatorExceptionClass;
		if (clazz == null)
		{
			clazz = loadClass("com.zensatro.myscript.hwr.RegexUnescapedOperatorException");
			ServiceInitializer.regexUnescapedOperatorExceptionClass = clazz;
		}
		ExceptionFactory.register(id, clazz);
	}

	/**
	 * This is the last registration. A block added after it runs after all the others, and any
	 * block placed above the field declarations must keep the qualified field names to compile.
	 */
	static
	{
		int id = VO_HWR_ERR.VO_INPUT_LIMIT_EXCEEDED.getValue();
		Class clazz = ServiceInitializer.inputLimitExceededExceptionClass;
		if (clazz == null)
		{
			clazz = loadClass("com.zensatro.myscript.hwr.InputLimitExceededException");
			ServiceInitializer.inputLimitExceededExceptionClass = clazz;
		}
		ExceptionFactory.register(id, clazz);
	}

	/**
	 * Private and empty, because the class holds only static state and is never instantiated.
	 */
	private ServiceInitializer()
	{
	}

	/**
	 * Loads a class by its fully qualified name and turns the checked ClassNotFoundException into
	 * an unchecked error, because a static initializer cannot throw checked exceptions.
	 */
	static final Class loadClass(final String name)
	{
		try
		{
			return Class.forName(name);
		}
		catch (ClassNotFoundException e)
		{
			// initCause keeps the ClassNotFoundException as the cause but returns Throwable, so
			// the cast restores the NoClassDefFoundError type and lets it be thrown without a
			// throws clause. Because it is an Error, it leaves the static block unwrapped rather
			// than as an ExceptionInInitializerError. The class is then marked erroneous, and
			// later attempts to use it fail with NoClassDefFoundError.
			throw (NoClassDefFoundError)new NoClassDefFoundError().initCause(e);
		}
	}

	/**
	 * The empty body is enough, because invoking a static method initializes the class, which runs
	 * every static block above once per class loader. Later calls do nothing, and if
	 * initialization failed they throw NoClassDefFoundError instead.
	 */
	public static final void initialize()
	{
	}
	
	/**
	 * These fields have no initializers, and that matters. They are declared after the static
	 * blocks, so an initializer such as = null would run after the blocks and clear the classes
	 * they stored. They are package-private, so other code in this package can read the cached
	 * classes.
	 */
	static Class handwritingContextClass;
	static Class recognizerClass;
	static Class unstructuredInputRecognizerClass;
	static Class structuredInputRecognizerClass;
	static Class digitalTextMatcherClass;
	static Class resourceClass;
	static Class alphabetKnowledgeClass;
	static Class cursiveAlphabetKnowledgeClass;
	static Class handPrintedAlphabetKnowledgeClass;
	static Class isolatedAlphabetKnowledgeClass;
	static Class linguisticKnowledgeClass;
	static Class vocabularyClass;
	static Class lexicalUnitClass;
	static Class lexiconClass;
	static Class grammarClass;
	static Class subsetKnowledgeClass;
	static Class archiveClass;
	static Class wordIteratorClass;
	static Class recognitionResultClass;
	static Class candidateIteratorClass;
	static Class segmentIteratorClass;
	static Class digitalInkTaggerClass;
	static Class tagListClass;
	static Class tagIteratorClass;
	static Class missingAlphabetKnowledgeExceptionClass;
	static Class missingSourceExceptionClass;
	static Class charStrokeLimitExceededExceptionClass;
	static Class regexSubExpImbalanceExceptionClass;
	static Class regexUnmatchedOpenSetExceptionClass;
	static Class regexUnmatchedOpenRefExceptionClass;
	static Class regexTrailingEscapeExceptionClass;
	static Class regexInvalidCharacterExceptionClass;
	static Class regexInvalidReferenceExceptionClass;
	static Class regexUnmatchedCloseSetExceptionClass;
	static Class regexUnmatchedCloseRefExceptionClass;
	static Class regexUnescapedOperatorExceptionClass;
	static Class inputLimitExceededExceptionClass;
}

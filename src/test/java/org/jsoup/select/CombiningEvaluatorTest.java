/*
 * Checks jsoup selectors that combine conditions: a compound selector, comma groups and
 * descendant-plus-class groups on one small fixed document, plus the empty And and Or evaluators.
 */
package org.jsoup.select;

import static org.junit.Assert.*;

import java.util.Collections;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.junit.Test;

public class CombiningEvaluatorTest {

	private final Document doc = Jsoup.parse("<div class=a><p class=b>1</p><p>2</p></div><span class=b>3</span>");

	@Test
	public void compoundSelectorsAndGroups() {
		assertEquals("1", doc.select("p.b").text());
		assertEquals("1 2 3", doc.select("p, span").text());
		assertEquals("1 3", doc.select("div p.b, span.b").text());
		// CombiningEvaluator must come from a location whose path does not end in .jar, so these
		// checks run against compiled project classes rather than a packaged library.
		assertFalse(CombiningEvaluator.class.getProtectionDomain().getCodeSource().getLocation().getPath().endsWith(".jar"));
	}

	@Test
	public void emptyAndMatchesAllAndEmptyOrNothing() {
		assertTrue(new CombiningEvaluator.And().matches(doc, doc.body()));
		assertFalse(new CombiningEvaluator.Or(Collections.<Evaluator>emptyList()).matches(doc, doc.body()));
	}
}

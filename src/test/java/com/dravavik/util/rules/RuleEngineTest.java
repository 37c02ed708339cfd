/*
 * Checks that RuleEngine fires a rule only while it is ready, lets one rule become ready once
 * another has set its fact, and stops the whole run when a rule throws. FactRule keeps its facts
 * in the engine itself: isReady reads them with getInfo and fireRule writes them with setInfo.
 */
package com.dravavik.util.rules;

import static org.junit.jupiter.api.Assertions.*;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

/**
 * RuleEngine with ranked BusinessRules over its own facts.
 */
class RuleEngineTest {

	/** Fires once when its fact is set (or always, if it needs none), then sets its own. */
	static class FactRule implements BusinessRule {
		/**
		 * kb is the engine that is read and written; fired records, in order, the fact each
		 * successful firing sets.
		 */
		final RuleEngine kb; final int rank; final String needs, sets; final List fired;
		FactRule(RuleEngine kb, int rank, String needs, String sets, List fired) {
			this.kb = kb; this.rank = rank; this.needs = needs; this.sets = sets; this.fired = fired;
		}
		public int getRank() { return rank; }
		/**
		 * A rule is ready when its needed fact exists (or it needs none) and its own fact is still
		 * unset, so once it has fired it is never ready again.
		 */
		public boolean isReady() {
			return (needs == null || kb.getInfo(needs) != null) && kb.getInfo(sets) == null;
		}
		public void fireRule() throws BusinessRuleException {
			// A rule whose fact is "fail" throws before it records anything.
			if ("fail".equals(sets)) throw new BusinessRuleException("cannot " + sets);
			fired.add(sets);
			kb.setInfo(sets, Boolean.TRUE);
		}
	}

	@Test
	void secondRuleFiresAfterFirstSetsFact() throws Exception {
		RuleEngine engine = new RuleEngine();
		List fired = new ArrayList();
		// The rank-2 rule is not ready until the rank-1 rule sets "priced". The rank-3 rule needs
		// "missing", which nothing sets, so it never fires.
		engine.addRule(new BusinessRuleUser(new FactRule(engine, 2, "priced", "shipped", fired)));
		engine.addRule(new BusinessRuleUser(new FactRule(engine, 1, null, "priced", fired)));
		engine.addRule(new BusinessRuleUser(new FactRule(engine, 3, "missing", "never", fired)));
		engine.run();
		assertEquals("[priced, shipped]", fired.toString());
		assertEquals(Boolean.TRUE, engine.getKB().getInfo("shipped"));
	}

	@Test
	void failingRuleStopsTheRun() {
		RuleEngine engine = new RuleEngine();
		List fired = new ArrayList();
		engine.addRule(new BusinessRuleUser(new FactRule(engine, 1, null, "fail", fired)));
		engine.addRule(new BusinessRuleUser(new FactRule(engine, 2, null, "later", fired)));
		// The exception propagates out of run(), and the "later" rule is not fired even though it
		// was ready.
		assertThrows(BusinessRuleException.class, engine::run);
		assertTrue(fired.isEmpty());
	}
}

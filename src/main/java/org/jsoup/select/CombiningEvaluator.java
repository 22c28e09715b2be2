/*
 * Combines several element evaluators into one test: And matches only when every child evaluator
 * matches, and Or matches when at least one does. Both keep their children in the shared
 * evaluators list and test them in insertion order, stopping at the first result that decides the
 * outcome. An Or built from several initial evaluators wraps them in a single And as its first
 * clause, and each later add call appends another alternative.
 */
package org.jsoup.select;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import org.jsoup.helper.StringUtil;
import org.jsoup.nodes.Element;

abstract class CombiningEvaluator extends Evaluator {
    final List<Evaluator> evaluators = new ArrayList<Evaluator>();
    
    CombiningEvaluator() {
    }
    
    CombiningEvaluator(Collection<Evaluator> evaluators) {
        this();
        // The children are copied into this instance's own list, so later changes to the caller's
        // collection do not change this evaluator.
        this.evaluators.addAll(evaluators);
    }

    final static class And extends CombiningEvaluator {
        And(Collection<Evaluator> evaluators) {
            super(evaluators);
        }

        And(Evaluator... evaluators) {
            this(Arrays.asList(evaluators));
        }

        @Override
        public boolean matches(Element root, Element node) {
            // An empty list never enters the loop, so an And with no children matches every
            // element.
            for (Evaluator s : evaluators) {
                if (!s.matches(root, node))
                    return false;
            }
            return true;
        }

        @Override
        public String toString() {
            return StringUtil.join(evaluators, " ");
        }
    }

    final static class Or extends CombiningEvaluator {
        /**
         * Create a new Or evaluator. The initial evaluators are ANDed together and used as the first clause of the OR.
         * @param evaluators initial OR clause (these are wrapped into an AND evaluator).
         */
        Or(Collection<Evaluator> evaluators) {
            // Two or more evaluators become one And clause, so all of them must match together for
            // this first alternative to succeed.
            if (evaluators.size() > 1)
                this.evaluators.add(new And(evaluators));
            else // 0 or 1
                this.evaluators.addAll(evaluators);
        }

        public void add(Evaluator e) {
            this.evaluators.add(e);
        }

        @Override
        public boolean matches(Element root, Element node) {
            // An empty list never enters the loop, so an Or with no clauses matches no element.
            for (Evaluator s : evaluators) {
                if (s.matches(root, node))
                    return true;
            }
            return false;
        }

        @Override
        public String toString() {
            // The list's own formatting fills the placeholder, giving ":or" followed by the
            // bracketed, comma-separated clauses.
            return String.format(":or%s", evaluators);
        }
    }

}

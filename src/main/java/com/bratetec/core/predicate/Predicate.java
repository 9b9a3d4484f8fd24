package com.bratetec.core.predicate;

import com.bratetec.core.automaton.Graph;
import com.bratetec.core.automaton.State;
import com.bratetec.core.operand.AliasChainInformation;
import com.bratetec.core.operand.Operand;
import com.bratetec.core.schema.Schema;

import java.util.HashSet;
import java.util.Set;

/**
 * The three modes are single bits (1, 2, 4), and supportedCheckMode is an OR of them.
 */
public abstract class Predicate {
	// Context Free: (1) does not depend on any XML stack.
	public static final int CONTEX_FREE_MODE = 1;
	// Running Context Sensitive: (1) need XML Stack (2) require the result only for the current XML Stack (for the logic to be true), 
	// why is this irrelevant in our application?
	// Since we are GREEDY and we do not need postpone processing!!! Thus if some entry is not going satisfy the predicate anyway, it will 
	// never remain there!
	public static final int RUNNING_CONTEX_SENSITIVE_MODE = 1 << 1;
	// Final Context Sensitive: (1) need XML Stack (2) require all elements being balanced and there is no open ones in the stack at the
	// end of document (EOD)
	public static final int FINAL_CONTEX_SENSITIVE_MODE = 1 << 2;
	
	//----
	public abstract boolean evaluate(int checkMode) throws Exception;
	
	public abstract Set<Operand> getTopLevelOperandsInvolved();
	
	public abstract Set<AliasChainInformation> getAliasChainInformationsOfTopLevelOperands(Graph graph) throws Exception;

	@Override
	public abstract String toString();

	/**
	 * 0 means no mode was set. parsePredicate rejects such a predicate.
	 */
	private int supportedCheckMode = 0;
	
	//------
	
	public abstract Set<UnaryPredicate> getAllUnaryPredicates() ;
	
	public int getSupportedCheckMode() {
		return supportedCheckMode;
	}
	public void setSupportedCheckMode(int supportedCheckMode) {
		
		try {
			// Valid masks are 1 to 7, any mix of the three bits. A failed assertion is only
			// printed, and the value is stored anyway.
			assert supportedCheckMode > 0 && supportedCheckMode < (1 << 3) : "AssertionError: Predicate::setSupportedCheckMode";
		} catch (AssertionError e) {
			System.err.println (e.getMessage ());
		    e.printStackTrace ();
		}
		
		this.supportedCheckMode = supportedCheckMode;
	}
	
	// a convenience function
	public boolean isSupportedCheckMode(int checkMode) {
		// True if any requested bit is supported. For example, supported 6 and requested 3 gives
		// true through bit 2.
		if ((this.supportedCheckMode & checkMode) != 0)
			return true;
		else 
			return false;
	}
	//-------------------------
	
	
	private State assignedState = null;
	
	private Schema schema = null;

	private String predicateText = null;

	

	/**
	 * @param schema
	 */
	public Predicate(Schema schema) {
		super();
		this.schema = schema;
	}


	/**
	 * @return the schema
	 */
	public Schema getSchema() {
		return this.schema;
	}

	/**
	 * @param schema the schema to set
	 */
	public void setSchema(Schema schema) {
		this.schema = schema;
	}

	/**
	 * @return the predicateText
	 */
	public String getPredicateText() {
		return predicateText;
	}

	/**
	 * @param predicateText the predicateText to set
	 */
	public void setPredicateText(String predicateText) {
		this.predicateText = predicateText;
	}

	public static void main(String[] args) {
	}
	
	// note that, there is no more different parsePredicate entrence!!!
	// things will be automatically done for you...
	
	/**
	 * Tries a binary predicate first and falls back to a unary one.
	 * @param predicateLine
	 * @param schema
	 * @param aliasFullNames
	 * @return
	 * @throws Exception
	 */
	public static Predicate parsePredicate(String predicateLine, Schema schema, Set<String> aliasFullNames) throws Exception {
		Predicate predicate = null;
		
		// needs to remove the whitespaces???
		try {
			// Any exception from the binary parse, not only "not binary", leads to the unary
			// attempt. Only the unary parser's exception propagates.
			predicate = BinaryPredicate.parsePredicate(predicateLine, schema, aliasFullNames);
		} catch (Exception e) {
			predicate = UnaryPredicate.parsePredicate_2(predicateLine, schema, aliasFullNames);	
		}
		
		// The field is read directly. A mask made only of other bits, such as 8, is rejected as
		// well as 0.
		if ((predicate.supportedCheckMode & (Predicate.CONTEX_FREE_MODE | Predicate.RUNNING_CONTEX_SENSITIVE_MODE | Predicate.FINAL_CONTEX_SENSITIVE_MODE)) == 0)
			throw new Exception(new StringBuilder("no checking mode supported?").append(predicate.toString()).toString());
		
		return predicate;
	}
	
	public State getAssignedState() {
		return assignedState;
	}
	public void setAssignedState(State assignedState) {
		this.assignedState = assignedState;
	}




	// a convenient method for making this happen!
	public static ConjunctivePredicate turnInToCNF(Predicate inputPred) throws Exception{
		Set<Predicate> conjuncts = new HashSet();
		// Atomic predicates and negated atomic ones become single conjuncts. Nested conjunctions
		// recurse and merge into one flat set, and anything else throws. The same conjunct object
		// reached twice is kept once.
		if (inputPred instanceof AtomicPredicate)
			conjuncts.add(inputPred);
		else
			if (inputPred instanceof NegatedPredicate && ((NegatedPredicate)inputPred).getCorePredicate() instanceof AtomicPredicate) 
				// I don't support more complicated version of negated predicate!!!
				conjuncts.add(inputPred);
			else	
				if (inputPred instanceof ConjunctivePredicate) {
					ConjunctivePredicate c = (ConjunctivePredicate) inputPred;
					for (Predicate p : c.getConjuncts()) {
						conjuncts.addAll(turnInToCNF(p).getConjuncts());
						
					}
				} else
					throw new Exception("CNF error: More complicated queries are not yet supported!");
		
		ConjunctivePredicate outputPred = new ConjunctivePredicate(conjuncts);
		
		return outputPred;
	}
}

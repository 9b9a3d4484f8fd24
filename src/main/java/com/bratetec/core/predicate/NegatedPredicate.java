package com.bratetec.core.predicate;

import com.bratetec.core.automaton.Graph;
import com.bratetec.core.operand.AliasChainInformation;
import com.bratetec.core.operand.Operand;

import java.util.HashSet;
import java.util.Set;

/**
 * 
 * a NegatedPredicate
 * would directly contain a predicate...
 * this is basically to short cut the NegatedAtomicPredicate
 * 
 *
 */
public final class NegatedPredicate extends Predicate {
	private Predicate corePredicate = null;
	
	/**
	 * Evaluation is the core's result inverted. Schema, operands, unary predicates and alias
	 * chains all come from the core, and a null core throws here.
	 */
	public NegatedPredicate(Predicate corePredicate) {
		super(corePredicate.getSchema());
		
		this.corePredicate = corePredicate;
	}
	

	@Override
	public boolean evaluate(int checkMode) throws Exception {
		// An unsupported mode is true, as for the core. Where the core defaults to true (no usable
		// layer), this returns false.
		if (!isSupportedCheckMode(checkMode))
			return true;
		boolean core = this.corePredicate.evaluate(checkMode);
		return !core;
	}

	// Graph sets the mode on this wrapper only; the core evaluates in the same modes.
	@Override
	public void setSupportedCheckMode(int supportedCheckMode) {
		super.setSupportedCheckMode(supportedCheckMode);
		this.corePredicate.setSupportedCheckMode(supportedCheckMode);
	}

	@Override
	public String toString() {
		String name = new StringBuilder("NOT (").append(this.corePredicate.toString())
				.append(")").toString(); 
		
		
		return name;
	}
	
	@Override
	public Set<Operand> getTopLevelOperandsInvolved() {
		return this.corePredicate.getTopLevelOperandsInvolved();
	}

	public Predicate getCorePredicate() {
		return corePredicate;
	}
	
	
	public Set<UnaryPredicate> getAllUnaryPredicates() {
		return this.corePredicate.getAllUnaryPredicates();
	}


	@Override
	public Set<AliasChainInformation> getAliasChainInformationsOfTopLevelOperands(Graph graph) throws Exception {
		Set<AliasChainInformation> infos = new HashSet<AliasChainInformation>();
		
			// Collected into a new set, so changes by the caller do not reach the core's set.
			infos.addAll(this.getCorePredicate().getAliasChainInformationsOfTopLevelOperands(graph));
		return infos;
	}
}

package com.bratetec.translator.rewriter;

import com.bratetec.translator.kstarsql.Condition;
import com.bratetec.translator.kstarsql.Range;
import com.bratetec.translator.kstarsql.SQLQuery;
import com.bratetec.translator.kstarsql.Variable;

import java.util.Iterator;
import java.util.List;

import org.jaxen.expr.AllNodeStep;
import org.jaxen.expr.Expr;
import org.jaxen.expr.LocationPath;
import org.jaxen.expr.NameStep;
import org.jaxen.expr.Predicate;
import org.jaxen.expr.Step;
import org.jaxen.expr.TextNodeStep;
import org.jaxen.saxpath.Axis;

public class LocationPathRewriter implements ExprRewriter
{
	@Override
	public void prepare(int id, Expr expr)
	{
		this.id = id;
		this.expr = (LocationPath) expr;
	}

	/**
	 * Each step adds one variable to the pattern, and the last one is selected by value. A relative
	 * path with a context query goes on with that query's pattern.
	 */
	@Override
	public SQLQuery sqlRewrite(String func, SQLQuery rel, boolean useVar) throws Exception
	{
		if (expr == null)
			throw new RewriteException("No XPath Query");
		int qid = id;
		SQLQuery query = rel;
		if (rel == null || expr.isAbsolute()) {
			query = new SQLQuery("S" + qid);
			query.setFrom(func);
		}
		List steps = expr.getSteps();
		Variable var = null;
		for (int i = 0; i < steps.size(); i++) {
			Step step = (Step) steps.get(i);
			var = addStep(query, step, qid, i);
			Iterator itr = step.getPredicates().iterator();
			while (itr.hasNext()) {
				Expr re_expr = ((Predicate) itr.next()).getExpr();
				ExprRewriter rewriter = ExprRewriterFactory.createRewrtier(re_expr.getClass().getSimpleName());
				// The predicate takes 2*qid and filters this step's elements in a WITH query; the
				// rest of the path goes on as 2*qid+1, relative to those elements.
				rewriter.prepare(2 * qid, re_expr);
				SQLQuery filter = rewriter.sqlRewrite(func, query, true);
				filter.setSelect(var);
				filter.setSelectByValue(false);
				qid = 2 * qid + 1;
				query = new SQLQuery("S" + qid);
				query.addWith(filter);
				query.setFrom(filter.getQueryName());
				query.setRelative(true);
				var = addStep(query, step, qid, i);
			}
		}
		query.setSelect(var);
		query.setSelectByValue(true);
		return query;
	}

	/**
	 * Adds the step's variable, named after its tag, query id and step index, and its conditions.
	 */
	private Variable addStep(SQLQuery query, Step step, int qid, int i) throws RewriteException
	{
		String suffix = qid + "_" + i;
		Variable var = null;
		if (step instanceof NameStep && ((NameStep) step).getLocalName().equals("*")) {
			throw new RewriteException("No rewriter for step " + step.getText());
		} else if (step instanceof NameStep && step.getAxis() == Axis.CHILD) {
			String tag = ((NameStep) step).getLocalName();
			var = new Variable(tag + suffix, Variable.Element);
			var.addCondition(new Condition(var.getChildName("open") + ".XmlTag='<" + tag + ">'"), Condition.AND);
			var.addCondition(new Condition(var.getChildName("close") + ".XmlTag='</" + tag + ">'"), Condition.AND);
		} else if (step instanceof NameStep && step.getAxis() == Axis.ATTRIBUTE) {
			String tag = ((NameStep) step).getLocalName();
			var = new Variable(tag + suffix, Variable.Attribute);
			var.addCondition(new Condition(var.getVarName() + ".token='" + tag + "'"), Condition.AND);
		} else if (step instanceof TextNodeStep && step.getAxis() == Axis.CHILD) {
			var = new Variable("text" + suffix, Variable.Text);
		} else if (step instanceof AllNodeStep && step.getAxis() == Axis.DESCENDANT_OR_SELF) {
			// "//": any number of elements around the next step.
			var = new Variable("node" + suffix, Variable.Element);
			var.setRepeatCount(0, Range.uncertain);
		} else {
			throw new RewriteException("No rewriter for step " + step.getText());
		}
		query.addPattern(var);
		query.addWhere(var.getCondition(), Condition.AND);
		return var;
	}

	private LocationPath expr = null;
	private int id = 0;
}

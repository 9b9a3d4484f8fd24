package com.bratetec.core.predicate;

import com.bratetec.core.schema.XmlTag;

import java.util.Stack;

/**
 * Keeps every added tag (this stack) with one validity flag per tag in validStack, so both always
 * have equal size. nestedStack holds the tags still open.
 */
class XmlStackHistory extends Stack<XmlTag>{
	private static final long serialVersionUID = 8068587518871628058L;

	private Stack<Boolean> validStack = new Stack<Boolean>();
	
	Stack<XmlTag> nestedStack = new Stack<XmlTag>();

	public boolean add(XmlTag newTag) {

		// Once any tag is invalid, every later tag is recorded invalid without touching
		// nestedStack. Validity stays false until that tag is popped.
		Boolean success = this.validStack.empty() ? true : this.validStack.lastElement();
		if (success) {
			if (newTag.isOpen()) {
				// anyone can open a new tag in any case
				this.nestedStack.add(newTag);
				success = true;
			} else {
				if (newTag.isClose()) {
					// A close tag with nothing open is invalid.
					if (this.nestedStack.empty())  {// this is to cancel the case in which there is only "</.." to be added in the empty stack...					
						success = false;
					} else {
						XmlTag lastOpenTag = this.nestedStack.lastElement();
						if (lastOpenTag.matches(newTag)) {
							this.nestedStack.pop();
							success = true;
						}	else {
							success = false;
						}						
					}
				} else {
					// this is a <prolog> item, everything goes
					success = true;
				}
			}
		}
		
		this.validStack.add(success);
		
		// The tag is stored even when invalid, so popXml can undo tags one by one in reverse
		// order.
		return super.add(newTag);
	}
	
	/**
	 * True when every tag was valid and no open tag is left unmatched.
	 */
	public boolean finalValidity () {
		// valid with no invalid and no unclosed tags!
		return getCurrentValidity() && this.nestedStack.empty();
	}

	@Override
	public XmlTag push(XmlTag item) {
		// Blocked so tags cannot bypass validStack. Nothing is added and null is returned.
		System.err.println("You are not allowed to called push here........");
		return null;
	}
	
	/**
	 * Removes the last tag and undoes its effect on the nested stack.
	 * @return the removed tag
	 */
	public XmlTag popXml() {
		// we cannot simply delete something, we need to know whether it has some effect or not
		// since very possibly, it could be simply a open or a close tag...
		XmlTag lastTag = super.pop();
		Boolean lastValidity = this.validStack.pop();
		// Only valid tags changed the nesting, so only they are undone. A close tag re-pushes its
		// pair; an open tag pops the top open tag.
		if (lastValidity) {
			// this tag is doing something to the underlying nest stack
        // -------------!!!note that, we might even fail here!!!------------
			if (lastTag.isClose()) {
				// simply add it back
				this.nestedStack.push(lastTag.getPair());
			} else {
				if (lastTag.isOpen()) {
					/*
					 * Well, sad, I cannot handle this properly, let us just do some assertions for now
					 * Since the pop order should strictly happen in the inverse order anyway!
					 */
					// the other possiblity is that, some weird people will do something like that!
					// in this case, it will be fairly tricky...
					try {
						// A failed assertion is only printed, and the top open tag is popped
						// regardless.
						assert this.nestedStack.lastElement().equals(lastTag) : "AssertionError: pop";
					} catch (AssertionError e) {
						System.err.println (e.getMessage ());
					    e.printStackTrace ();
					}
										
					// well, if the schema is legal, it is almost beyond question that different
					// relation (alias) cannot use the same tag!!!!!
					// since we are strictly delete the last element in the nest stack, we do not care which one it is 
						this.nestedStack.pop();
				} // else it is a normal one, we do nothing
			}
		}
		
		return lastTag;
	}

	// well, if no exception is thrown, _we_really_ do not care too much anyway???
	// well, the current validity means we are ready to accept...
	public boolean getCurrentValidity() {
		// An empty history counts as valid.
		if (this.validStack.empty())
			return true;
		else
			return this.validStack.lastElement();
	}
}

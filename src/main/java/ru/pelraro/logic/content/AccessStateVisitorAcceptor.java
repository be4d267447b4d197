package ru.pelraro.logic.content;

/**
 * A part of the screen (a fragment) whose pending access callbacks outlive a re-creation: it
 * hands them to the visitor, the host's access processor, again.
 */
public interface AccessStateVisitorAcceptor {

    void acceptVisitor(Visitor visitor);

    interface Visitor {
        void visit(AccessCallBack pendingCallback);
    }
}

package ru.pelraro.ui.fragments.mailbox;

/**
 * Actions of the thread screen's header on the thread it shows.
 */
public class EditModeThreadHeaderController extends EditModeThreadsController {

    public EditModeThreadHeaderController(MailsAbstractFragment fragment) {
        super(fragment);
    }
}

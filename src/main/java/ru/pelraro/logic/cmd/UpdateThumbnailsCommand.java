/*
 * Expands a ThumbnailsRange into a list holding each list position it covers, both ends included,
 * for the items to redraw.
 */
package ru.pelraro.logic.cmd;

import java.util.ArrayList;
import java.util.List;

import ru.pelraro.logic.content.ThumbnailsRange;
import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.mailbox.cmd.ExecutorSelector;

/**
 * Gives the list positions of a range whose thumbnails are to be redrawn.
 */
public class UpdateThumbnailsCommand extends Command<ThumbnailsRange, List<Integer>> {

    public UpdateThumbnailsCommand(ThumbnailsRange range) {
        super(range);
    }

    @Override
    protected List<Integer> onExecute(ExecutorSelector selector) {
        List<Integer> positions = new ArrayList<>();
        // Both bounds are inclusive, so from 3 to 5 gives [3, 4, 5]. When to is below from, the
        // loop never runs and the list is empty.
        for (int position = getParams().getFrom(); position <= getParams().getTo(); position++) {
            positions.add(position);
        }
        return positions;
    }
}

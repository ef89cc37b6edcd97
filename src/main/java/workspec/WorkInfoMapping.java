package workspec;

import androidx.work.impl.model.WorkSpec;

import java.util.ArrayList;
import java.util.List;

/**
 * MAPPER maps the rows read for a tag (WorkInfoRow) to the WorkInfo list the work library answers.
 */
public final class WorkInfoMapping {
    public static final functions.RoleFunction MAPPER = new functions.RoleFunction(input -> {
        List rows = (List) input;
        ArrayList<WorkSpec.WorkInfoPojo> pojos = new ArrayList<>(rows.size());
        for (Object row : rows) {
            pojos.add(((WorkInfoRow) row).toPojo());
        }
        return WorkSpec.WORK_INFO_MAPPER.apply(pojos);
    });
}

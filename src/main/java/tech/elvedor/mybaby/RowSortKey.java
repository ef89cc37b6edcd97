package tech.elvedor.mybaby;

import java.util.function.Function;

import org.json.JSONObject;

/** Sort key of a logged dose row: its time. */
public final class RowSortKey implements Function<JSONObject, Long> {
    public final int kind;

    public RowSortKey(int kind) {
        this.kind = kind;
    }

    @Override
    public Long apply(JSONObject row) {
        return WidgetUtils.parseIsoTime(row.optString("at"));
    }
}

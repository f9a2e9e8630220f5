/* Stand-in for the androidx.databinding runtime (not served): the mapper base class the generated mapper extends. */
package androidx.databinding;

import java.util.Collections;
import java.util.List;

public abstract class DataBinderMapper {
    public List<DataBinderMapper> collectDependencies() {
        return Collections.emptyList();
    }
}

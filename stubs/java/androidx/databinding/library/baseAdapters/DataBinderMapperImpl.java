/* Stand-in for the androidx.databinding runtime (not served): the mapper base class the generated mapper extends. */
package androidx.databinding.library.baseAdapters;

import androidx.databinding.DataBinderMapper;

public class DataBinderMapperImpl extends DataBinderMapper {
}

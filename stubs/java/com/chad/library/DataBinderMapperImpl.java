/* Stand-in for the adapter library's data-binding mapper, which the served AAR does not hold. */
package com.chad.library;

import androidx.databinding.DataBinderMapper;

public class DataBinderMapperImpl extends DataBinderMapper {
}

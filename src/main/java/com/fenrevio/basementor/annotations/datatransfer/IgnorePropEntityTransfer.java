package com.fenrevio.basementor.annotations.datatransfer;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface IgnorePropEntityTransfer {
}

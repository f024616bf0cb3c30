package com.fenrevio.basementorservice.helpers;

import com.fenrevio.basementor.helper.AbstractHelperVO;

import java.io.Serializable;

import org.springframework.context.annotation.Lazy;

// A helper e montada pelo build, retornando ela mesma para que possam ser
// chamados os metodos get.
@Lazy
public interface AbstractHelper<T extends Serializable> extends AbstractHelperVO<T> {
}

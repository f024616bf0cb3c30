/*
 * Carries only a travel advance value as a Double.
 */
package com.fenrevio.touchvomodel.vo.adiantamentoviagem.web;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class DTOAdiantamentoViagem {

    private Double valorAdiantamento;
}

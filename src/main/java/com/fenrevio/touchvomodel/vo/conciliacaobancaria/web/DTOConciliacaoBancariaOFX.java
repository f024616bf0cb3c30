/*
 * Pairs a DTOConciliacaoBancaria with an OFX file as a String.
 */
package com.fenrevio.touchvomodel.vo.conciliacaobancaria.web;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class DTOConciliacaoBancariaOFX {

    private DTOConciliacaoBancaria conciliacao;
    private String inputOfxFile;
}

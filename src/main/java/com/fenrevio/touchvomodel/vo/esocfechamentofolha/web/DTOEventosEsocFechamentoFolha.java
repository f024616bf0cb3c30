/*
 * Groups S1010 and S1020 results. advertencias reuses the DTOEsocS1010 type, so it has the same
 * shape as esocS1010. All three lists start null.
 */
package com.fenrevio.touchvomodel.vo.esocfechamentofolha.web;

import java.util.List;
import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class DTOEventosEsocFechamentoFolha {

    private List<DTOEsocFechamentoFolha.DTOEsocS1010> esocS1010;
    private List<DTOEsocFechamentoFolha.DTOESocS1020> esocS1020;
    private List<DTOEsocFechamentoFolha.DTOEsocS1010> advertencias;

    public DTOEventosEsocFechamentoFolha() {
    }
}

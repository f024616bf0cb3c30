/*
 * Carries one NCM record (codigo, descricao, aliquotaIpi, dataInicial, dataFinal) and nests
 * DTORegraExcecaoCbsIbs, which points back to an NCM only through ncmIdentificador.
 */
package com.fenrevio.touchvomodel.vo.ncm.web;

import java.util.Date;
import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class DTONcm {

    private Long identificador;
    private Double aliquotaIpi;
    private String codigo;
    private Date dataFinal;
    private Date dataInicial;
    private String descricao;

    @Getter
    @Setter
    public static class DTORegraExcecaoCbsIbs {

        private Long identificador;
        private Long ncmIdentificador;
    }
}

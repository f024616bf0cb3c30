/*
 * Asks the repository for a BI by company CNPJ text, BI serial, tipo, and the BI and repository
 * version numbers.
 */
package com.fenrevio.touchvomodel.vo.importacaobi.repositorio;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class DTOSolicitacaoBI {

    private String cnpjEmpresa;
    private Long numeroVersao;
    private Long numeroVersaoRep;
    private String serialBI;
    private Short tipo;

    public DTOSolicitacaoBI() {
    }
}

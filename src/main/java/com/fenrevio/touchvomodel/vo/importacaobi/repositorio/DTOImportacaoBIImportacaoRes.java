/*
 * Returns the result of a BI import: the record identifier, the control number, the change
 * description and the node ids.
 */
package com.fenrevio.touchvomodel.vo.importacaobi.repositorio;

import java.util.List;
import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class DTOImportacaoBIImportacaoRes {

    private String descricaoBIAlteracoes;
    private List<Long> nodos;
    private Long identificador;
    private String numeroControle;

    public DTOImportacaoBIImportacaoRes() {
    }
}

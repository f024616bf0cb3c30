/*
 * Groups a list of DTOArquivamentoDoc headers under an entidade, a nodo name and a
 * nodoIdentificador; the list starts null until set.
 */
package com.fenrevio.touchvomodel.vo.arquivamentodoc.web;

import java.util.List;
import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class DTOGrupoArquivamentoDoc {

    private List<DTOArquivamentoDoc> arquivamentos;
    private String entidade;
    private String nodo;
    private Long nodoIdentificador;

    public DTOGrupoArquivamentoDoc() {
    }
}

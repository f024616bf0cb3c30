/*
 * Holds a person's information record, tied to a modeloFicha id, with items that each point to an
 * itensModeloFichaTecnica id and carry chave and valorObrigatorio as text.
 */
package com.fenrevio.touchvomodel.vo.infadicionalpesinf.web;

import java.util.ArrayList;
import java.util.List;
import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class DTOInfAdicionalPesInf {

    private Long identificador;
    private Long infAdicionalPessoaIdentificador;
    private Long modeloFichaIdentificador;
    /**
     * Starts empty, so a record without items reads as an empty list rather than null.
     */
    private List<DTOInfAdicionalPesInf.DTOItemInfAdicionalPesInf> itemInfAdicionalPesInf = new ArrayList<>();

    @Getter
    @Setter
    public static class DTOItemInfAdicionalPesInf {

        private Long identificador;
        private String chave;
        private Long infAdicionalPesInfIdentificador;
        private Long itensModeloFichaTecnicaIdentificador;
        private String valorObrigatorio;
    }
}

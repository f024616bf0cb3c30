/*
 * Attaches a technical-sheet model to a prospecting process and holds its item values; the item
 * list starts empty.
 */
package com.fenrevio.touchvomodel.vo.prosppessoasmodfichatec.web;

import java.util.ArrayList;
import java.util.List;
import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class DTOProspPessoasModFichaTec {

    private Long identificador;
    private Long modeloFichaTecnicaIdentificador;
    private Long prospeccaoPessoasIdentificador;
    private List<DTOProspPessoasModFichaTec.DTOProspPessoasModFichaTecItem> itensModFichaTecnica = new ArrayList<>();

    @Getter
    @Setter
    public static class DTOProspPessoasModFichaTecItem {

        private Long identificador;
        private String chave;
        private Long itensModeloFichaTecnicaIdentificador;
        private Double valor;
        private String valorObrigatorio;
        /**
         * Besides the entered valor, each item keeps vlrPadraoSelecionado as a separate Double;
         * nothing in this class chooses between them.
         */
        private Double vlrPadraoSelecionado;
        private Long prospPessoasModFichaTecIdentificador;
    }
}

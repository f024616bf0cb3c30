/*
 * One event in a prospecting process, with dates, commercial phase, user, an optional relationship
 * link and a list of filled technical-sheet keys that starts empty.
 */
package com.fenrevio.touchvomodel.vo.prospeccaopessoasevt.web;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class DTOProspeccaoPessoasEvt {

    private Long identificador;
    /**
     * criarRelacionamento is a Short; nothing in this class reads it or fills
     * relacionamentoPessoaIdentificador from it.
     */
    private Short criarRelacionamento;
    private Date dataAgendamento;
    private Date dataEvento;
    private Long faseComercialIdentificador;
    private String observacao;
    private Long pessoaEventoIdentificador;
    private Long prospeccaoPessoasIdentificador;
    private Long relacionamentoPessoaIdentificador;
    private Long usuarioIdentificador;
    private List<DTOProspeccaoPessoasEvt.DTOProspeccaoPessoasEvtItem> itensEvento = new ArrayList<>();

    @Getter
    @Setter
    public static class DTOProspeccaoPessoasEvtItem {

        private Long identificador;
        private String chave;
        private Long itensModeloFichaTecnicaIdentificador;
        private Long prospeccaoPessoasEvtIdentificador;
        /**
         * Event items hold a key and a String valorObrigatorio but no numeric valor, unlike
         * DTOProspPessoasModFichaTecItem.
         */
        private String valorObrigatorio;
    }
}

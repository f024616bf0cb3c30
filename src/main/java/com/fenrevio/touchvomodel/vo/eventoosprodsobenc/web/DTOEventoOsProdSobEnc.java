/*
 * Holds sixteen scalar fields and five child lists in a mutable Lombok bean; each list starts as
 * an empty ArrayList and holds one of the nested bean types. Each nested type has its own Long
 * field named after the enclosing event, but the spellings differ:
 * eventoOsProdSobEncIdentificador, eventoOSProdIdentificador, eventoOsSobEncomendaIdentificador,
 * evtOsSobEncomendaIdentificador and eventoOSProdSobEncIdentificador. Their generated accessor
 * names therefore differ too. Nothing in these classes copies the parent's identificador into the
 * children.
 */
package com.fenrevio.touchvomodel.vo.eventoosprodsobenc.web;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class DTOEventoOsProdSobEnc {

    private Long identificador;
    private Double ajusteHorasNaoProdutiva;
    private Long classificacaoEventoIdentificador;
    private Date dataAbertura;
    private Date dataFechamento;
    private Long empresaIdentificador;
    private Long faseProdutivaIdentificador;
    private String fecharSubOS;
    private Double horaEvento;
    private Double horasInformada;
    /**
     * horasNaoProdutiva and ajusteHorasNaoProdutiva are stored side by side; nothing here applies
     * the adjustment to the hours.
     */
    private Double horasNaoProdutiva;
    private Long subdivisaoOSProdSobEncIdentificador;
    private Long tipoEventoIdentificador;
    private Long turnoDeTrabalhoIdentificador;
    private Date dataCadastro;
    private Short origemEvento;
    /**
     * Lombok's getter hands out this same ArrayList, so callers can add children in place; a
     * setter call replaces the list, and that call can store null.
     */
    private List<DTOEventoOsProdSobEnc.DTOColaboradorEvtOsProdSobEnc> colaboradoresEvtProd = new ArrayList<>();
    private List<DTOEventoOsProdSobEnc.DTOEvtOSSobEncomendaEquip> equipamentos = new ArrayList<>();
    private List<DTOEventoOsProdSobEnc.DTOEventoOsProdSobEncFichaTec> fichasTecnicas = new ArrayList<>();
    private List<DTOEventoOsProdSobEnc.DTOItemCompCustoEvtEnc> itemCompCustoEvtEnc = new ArrayList<>();
    private List<DTOEventoOsProdSobEnc.DTOItemEventoOsProdSobEnc> itemEventoOsProdSobEnc = new ArrayList<>();

    @Getter
    @Setter
    public static class DTOColaboradorEvtOsProdSobEnc {

        private Long identificador;
        private Long colaboradorIdentificador;
        private Long eventoOsProdSobEncIdentificador;
    }

    @Getter
    @Setter
    public static class DTOEvtOSSobEncomendaEquip {

        private Long identificador;
        private Long configuracaoAtivoIdentificador;
        private Long faseProdutivaEquipIdentificador;
        private Long eventoOSProdIdentificador;
    }

    @Getter
    @Setter
    public static class DTOEventoOsProdSobEncFichaTec {

        private Long identificador;
        private Long eventoOsSobEncomendaIdentificador;
    }

    @Getter
    @Setter
    public static class DTOItemCompCustoEvtEnc {

        private Long identificador;
        private Long colaboradorIdentificador;
        private Date dataReferencia;
        private Long faseProdutivaIdentificador;
        private Long gradeCorIdentificador;
        private Integer informadoManual;
        /**
         * quantidadeRef, valorInicial and valorReal are stored independently; no relation between
         * them is computed here.
         */
        private Double quantidadeRef;
        private Double valorInicial;
        private Double valorReal;
        private Long centroEstoqueIdentificador;
        private Long evtOsSobEncomendaIdentificador;
    }

    @Getter
    @Setter
    public static class DTOItemEventoOsProdSobEnc {

        private Long identificador;
        private Long itemComunicadoProducaoIdentificador;
        private Long requisicaoIdentificador;
        private Long eventoOSProdSobEncIdentificador;
    }
}

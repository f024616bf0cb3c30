/*
 * Groups two data holders: an item that ties a batch date and lot identifier to lists of
 * requisition identifiers, cost-centre entries and DTOLancamentoCtbGerencial entries, and the
 * cost-centre entry type itself.
 */
package com.fenrevio.touchvomodel.vo.integracaorequisicao.web;

import com.fenrevio.touchvomodel.vo.lancamentoctbgerencial.web.DTOLancamentoCtbGerencial;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import lombok.Getter;
import lombok.Setter;

public class DTOIntegracaoRequisicao {

    @Getter
    @Setter
    public static class DTOIntegracaoRequisicaoItem {

        private Long identificador;
        private Date dataLote;
        private Long integracaoRequisicaoIdentificador;
        private Long loteContabilIdentificador;
        /**
         * All three lists start empty rather than null, so callers can add to them without a null
         * check; a setter can still replace any of them with null.
         */
        private List<Long> requisicoes = new ArrayList<>();
        private List<DTOIntegracaoRequisicao.DTOLancamentoCentroCusto> lancamentosCentroCusto = new ArrayList<>();
        private List<DTOLancamentoCtbGerencial> lancamentosCtbGerencial = new ArrayList<>();
    }

    @Getter
    @Setter
    public static class DTOLancamentoCentroCusto {

        private Long identificador;
        private Long centroCustoIdentificador;
        private Long gradeCorIdentificador;
        private Long loteFabricacaoIdentificador;
        /**
         * quantidade and valor are nullable Doubles, so arithmetic on them can round.
         */
        private Double quantidade;
        private Double valor;
        private Date dataCadastro;
        private Date dataLancamento;
        private Long empresaIdentificador;
        private Short entSaida;
        private Short provisao;
    }
}

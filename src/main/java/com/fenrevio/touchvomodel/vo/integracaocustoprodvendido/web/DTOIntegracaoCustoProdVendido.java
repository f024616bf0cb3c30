/*
 * Holds only static nested types for the custo-prod-vendido integration. These are a dated header
 * with an accounting lot, its product items with debit and credit accounts, average price,
 * quantity and total, and links to managerial entries. The outer class has no fields. The children
 * refer back to the header through two differently named fields,
 * integCustoProdVendDataIdentificador and integCustoProdVendidoDataIdentificador.
 */
package com.fenrevio.touchvomodel.vo.integracaocustoprodvendido.web;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import lombok.Getter;
import lombok.Setter;

public class DTOIntegracaoCustoProdVendido {

    @Getter
    @Setter
    public static class DTOIntegCustoProdVendidoData {

        private Long identificador;
        private Date dataIntegracao;
        private Long loteContabilIdentificador;
        private Long integracaoCustoProdVendidoIdentificador;
        private List<DTOIntegracaoCustoProdVendido.DTOIntegCustoProdVendidoItem> integCustoProdVendItem = new ArrayList<>();
        private List<DTOIntegracaoCustoProdVendido.DTOIntegracaoCustoProdVendidoLancCtbGerencial> lancamentosCtbGerenciais = new ArrayList<>();
    }

    @Getter
    @Setter
    public static class DTOIntegCustoProdVendidoItem {

        private Long identificador;
        private Long pcCreditoIdentificador;
        private Long pcDebitoIdentificador;
        private Long planoContaGerencialIdentificador;
        private Double precoMedio;
        private Long produtoIdentificador;
        private Double quantidade;
        /**
         * Stored rather than derived: with precoMedio 2.5 and quantidade 4.0 it holds 10.0 only if
         * the caller sets that value.
         */
        private Double valorTotal;
        private Long integCustoProdVendDataIdentificador;
    }

    @Getter
    @Setter
    public static class DTOIntegracaoCustoProdVendidoLancCtbGerencial {

        private Long identificador;
        private Long lacamentoCtbGerencialIdentificador;
        private Long integCustoProdVendidoDataIdentificador;
    }
}

/*
 * Mutable bean for one consumer-note line item whose fields match DTONFCeItemV12 name for name,
 * including the promotional-discount pair, so a copy by property name finds a match for each
 * field. Getters and setters come from Lombok, and every field starts null. Tax detail is nested
 * in the parent-package COFINS, ICMS, IPI and PIS types shared by all item beans.
 */
package com.fenrevio.touchvomodel.vo.nfce.v13;

import com.fenrevio.touchvomodel.vo.nfce.DTONFCeItemCofins;
import com.fenrevio.touchvomodel.vo.nfce.DTONFCeItemICMS;
import com.fenrevio.touchvomodel.vo.nfce.DTONFCeItemIpi;
import com.fenrevio.touchvomodel.vo.nfce.DTONFCeItemPis;
import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class DTONFCeItemV13 {

    private Long centroEstoqueIdentificador;
    private Long cfopIdentificador;
    private String codigoBarras;
    private String codigoBarrasTributavel;
    /**
     * Lombok's getter hands out the stored COFINS object itself, so edits made through it change
     * this item.
     */
    private DTONFCeItemCofins cofins;
    private String compoeTotal;
    private Double fatorConversao;
    private Long gradeCorIdentificador;
    private DTONFCeItemICMS icms;
    private String infAdicionalProd;
    private DTONFCeItemIpi ipi;
    private Long modeloFiscalIdentificador;
    private Integer numeroItem;
    private String numeroPedidoCliente;
    private Integer numeroPedidoItemCliente;
    private Double percTributosPrevistos;
    private Short percValorDesconto;
    private Short percValorDespAcess;
    private Short percValorFrete;
    private Short percValorSeguro;
    private Double percentualComissao;
    private Double percentualDesconto;
    private Double percentualDescontoInf;
    /**
     * Null unless set, even when the note has no promotion, since no default is assigned.
     */
    private Double percentualDescontoPromocional;
    private Double percentualDescontoRat;
    private Double percentualDespAcess;
    private Double percentualDespAcessInf;
    private Double percentualDespAcessRat;
    private Double percentualFrete;
    private Double percentualFreteInf;
    private Double percentualFreteRat;
    private Double percentualSeguro;
    private Double percentualSeguroInf;
    private Double percentualSeguroRat;
    private DTONFCeItemPis pis;
    private String preAbastecimentoSerialForSinc;
    private Long produtoIdentificador;
    private Double quantidadeComercial;
    private Double quantidadeTributaria;
    private Long representanteIdentificador;
    private String serialForSinc;
    /**
     * Short status: range -32768 to 32767, and null until set.
     */
    private Short status;
    private Long unidadeMedidaTribIdentificador;
    private Double valorCusto;
    private Double valorDesconto;
    private Double valorDescontoInf;
    private Double valorDescontoPromocional;
    private Double valorDescontoRat;
    private Double valorDespesasAcessorias;
    private Double valorDespesasAcessoriasInf;
    private Double valorDespesasAcessoriasRat;
    private Double valorFrete;
    private Double valorFreteInf;
    private Double valorFreteRat;
    private Double valorSeguro;
    private Double valorSeguroInf;
    private Double valorSeguroRat;
    /**
     * valorTotal and valorTotalBruto are independent fields; nothing in this class derives either
     * one from the discount, freight or insurance values.
     */
    private Double valorTotal;
    private Double valorTotalBruto;
    private Double valorTotalTributos;
    private Double valorUnitarioComercial;
    private Double valorUnitarioTributario;
}

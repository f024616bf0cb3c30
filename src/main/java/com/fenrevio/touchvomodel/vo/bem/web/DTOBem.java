/*
 * Describes one DTOBem record as a Lombok-accessed holder: scalar amounts, dates and ids, plus
 * lists of component purchases, fiscal documents (each with its own product list) and
 * depreciation-type links. The nested classes point back through a bemIdentificador Long rather
 * than an object reference, so the tree is linked only by ids that the caller keeps consistent.
 */
package com.fenrevio.touchvomodel.vo.bem.web;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class DTOBem {

    /**
     * Starts null, while docFiscaisBem and bensTipoDepreciacao start as empty lists; callers must
     * null-check this one.
     */
    private List<DTOBem.DTOBemComponenteCompra> componentesProduto;
    private Long identificador;
    private Double valorCompra;
    private Double valorNaoDepreciavel;
    private Double valorOutrasDepreciacoes;
    private Double valorAtual;
    private Long bemSpedPisCofinsIdentificador;
    private Long centroCustoIdentificador;
    private String codigo;
    private String descricao;
    private Long empresaIdentificador;
    private Long equipamentoIdentificador;
    /**
     * nrMesesVidaUtil and nrParcelasIcms are Strings, not numbers; arithmetic on them needs
     * parsing, which fails on non-numeric text.
     */
    private String nrMesesVidaUtil;
    private String nrParcelasIcms;
    private Long tipoBemIdentificador;
    private Long bemPrincipalIdentificador;
    private Date dataCadastro;
    private Date dataCompra;
    private Long itemNotaTerceirosIdentificador;
    private Double valorIcms;
    private Double valorIcmsDifAliquota;
    private Double valorIcmsSt;
    private Short bemUsadoPisCofins;
    private List<DTOBem.DTODocFiscalBem> docFiscaisBem = new ArrayList<>();
    private List<DTOBem.DTOBemTipoDepreciacao> bensTipoDepreciacao = new ArrayList<>();

    @Getter
    @Setter
    public static class DTOBemComponenteCompra {

        private Short debitoCredito;
        private Double valor;
        private Long identificador;
        private Long bemIdentificador;
        private Date dataCompra;
        private Integer numeroNota;
        private String serie;
    }

    @Getter
    @Setter
    public static class DTODocFiscalBem {

        private Long identificador;
        /**
         * Starts null, so a document with no products can hold either null or an empty list,
         * depending on how it was filled.
         */
        private List<DTOBem.DTODocFiscalBemProduto> produtos;
        private Long bemIdentificador;
        private String chaveNFe;
        private Date dataEmissao;
        private Short indicadorEmitente;
        private Long modeloDocFiscalIdentificador;
        private Integer numeroNota;
        private Long pessoaIdentificador;
        private String serie;
    }

    @Getter
    @Setter
    public static class DTODocFiscalBemProduto {

        private Long identificador;
        private Long docFiscalBemIdentificador;
        private Long produtoIdentificador;
    }

    @Getter
    @Setter
    public static class DTOBemTipoDepreciacao {

        private Long identificador;
        private Long bemIdentificador;
        private Long tipoDepreciacaoIdentificador;
    }
}

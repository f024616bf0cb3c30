/*
 * Mutable bean of purchasing and supply options for one company: many situacao*Identificador ids,
 * a payment-condition id for XML import, a naturezaOperacao id, and Short, String and Double
 * option fields. Lombok generates all accessors, and no field is initialised, so unset options
 * read as null.
 */
package com.fenrevio.touchvomodel.vo.opcoescomprasuprimentos.web;

import java.util.Date;
import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class DTOOpcoesCompraSuprimentos {

    private Long identificador;
    private String alterarNrSeqItemCompraNaEdicao;
    /**
     * Option values use varied types; this one is Double while liberacaoEstoque is Short, so
     * callers must read each with its declared type.
     */
    private Double atualizarDataNFLiberacao;
    private Long centroCustoNecessidadeCompraIdentificador;
    private Long classificacaoGerarOCIdentificador;
    private Long condicoesPagamentoImportacaoXMLIdentificador;
    private Short conferirNFTerceiros;
    private Double diasValidadeCotCompras;
    /**
     * empresaIdentificador ties the options to one company id; nothing here prevents two instances
     * from having the same id.
     */
    private Long empresaIdentificador;
    private Short exibirNecCompraOutrosUs;
    private String filtrarDeParaEmpresaFatorConversao;
    private Short gerarOCSomenteItensValidos;
    private Short liberacaoEstoque;
    private Short liberacaoFinanceiro;
    private Short liberacaoFiscal;
    private String liberacaoQualidade;
    private Short marcarOpcaoIcmsStSomCusto;
    private String naoSugAutoModFiscalCotCompras;
    private Double naoSugCustoAutoCotCompras;
    private Long naturezaOperacaoIdentificador;
    private Double pontuacao;
    private Double precoCotacao;
    private Short replicarObsGrupoNecessidadeCotacao;
    private Short replicarObsNecessidadeCotacao;
    private Long situacaoCotacaoAvisoFornIdentificador;
    private Long situacaoCotacaoCompraCadastroIdentificador;
    private Long situacaoCotacaoCompraGerarOCIdentificador;
    private Long situacaoCotacaoLibPortalFornIdentificador;
    private Long situacaoNecessidadeCadastroIdentificador;
    private Long situacaoNecessidadeCotacaoIdentificador;
    private Long situacaoNecessidadeDesistenciaIdentificador;
    private Long situacaoNecessidadeLiberadaIdentificador;
    private Long situacaoNecessidadeOrdemCompraIdentificador;
    private Long statusOCGeradaIdentificador;
    private Short tipoConfNFTerceirosItens;
    private Short tipoDataNotaTransferencia;
    private Double usarClassificacaoFornecedor;
    private Short usarDtEmissaoPrevChegada;
    private Short usarLibNecessidadeCompra;
    private Short utilizarSomenteLibSel;
    /**
     * dataCadastro is a mutable Date returned by reference from the Lombok getter.
     */
    private Date dataCadastro;
}

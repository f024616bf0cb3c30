/*
 * Mutable bean for a third-party fiscal note: ids of the company, supplier unit, payment terms,
 * document model and related records, several dates, number, series, modoArredondamento, the
 * naoRatear* Short fields, and a list of DTOLivroFiscal rows. Lombok generates accessors for both
 * the outer and the nested class. Only livrosFiscais is initialised, to an empty ArrayList, so a
 * fresh instance returns an empty list there and null for every other field.
 */
package com.fenrevio.touchvomodel.vo.notafiscalterceiros.web;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class DTONotaFiscalTerceiros {

    /**
     * Long identificador of this note; null on an instance that has not been given one.
     */
    private Long identificador;
    private Long cadastroNacionalObraIdentificador;
    private Long categoriaPessoaIdentificador;
    private String chaveNFE;
    private Long cidadePrestacaoIdentificador;
    private Long classificacaoPessoasIdentificador;
    private Long condicoesPagamentoIdentificador;
    private Long consultaNFeDestDocDistIdentificador;
    private Date dataCadastro;
    private Date dataEmissao;
    private Date dataEntrada;
    private Long empresaIdentificador;
    private Short informarNotaObra;
    private Long integracaoNotaTerceirosIdentificador;
    private Long liberacaoNFTerceirosIdentificador;
    private Long modeloDocFiscalIdentificador;
    private Short modoArredondamento;
    private Integer numeroNota;
    private String observacao;
    private Long requisicaoIdentificador;
    private String serie;
    private Long situacaoDocumentoIdentificador;
    private Long tipoFreteIdentificador;
    private Short tipoObraConstrucao;
    private Long ufPrestacaoIdentificador;
    private Long unidadeFatFornecedorIdentificador;
    private Long valoresNfTerceirosIdentificador;
    private Long wmsEntradaEstoqueIdentificador;
    private Date dataCompetencia;
    private Long meioPagamentoIdentificador;
    /**
     * The five naoRatear* fields are independent Short values; nothing here ties them together.
     */
    private Short naoRatearVlrAcess;
    private Short naoRatearVlrAgregado;
    private Short naoRatearVlrDesconto;
    private Short naoRatearVlrFrete;
    private Short naoRatearVlrSeguro;
    private Integer numeroItensInf;
    /**
     * parcelas is one String, not a collection; any structure inside it is up to its writer.
     */
    private String parcelas;
    private Long transportadorIdentificador;
    private Date dataAtualizacao;
    /**
     * Starts as an empty ArrayList, so getLivrosFiscais is non-null on a new instance, though
     * setLivrosFiscais(null) would undo that. The getter returns this same list, so adding to it
     * changes the note.
     */
    private List<DTONotaFiscalTerceiros.DTOLivroFiscal> livrosFiscais = new ArrayList<>();

    @Getter
    @Setter
    public static class DTOLivroFiscal {

        private Long identificador;
        /**
         * Rates and amounts are boxed Doubles; nothing in this class relates the aliquota fields
         * to their matching valor fields.
         */
        private Double aliquotaCofins;
        private Double aliquotaCofinsQtde;
        private Double aliquotaIcms;
        private Double aliquotaPis;
        private Double aliquotaPisQtde;
        private Double aliqutoaIcmsProduto;
        private Long cfopIdentificador;
        private Date dataLivro;
        private Long incidenciaCofinsIdentificador;
        private Long incidenciaIcmsIdentificador;
        private Long incidenciaIpiIdentificador;
        private Long incidenciaPisIdentificador;
        private Long planoContaIdentificador;
        private Double valorBCIcmsSt;
        private Double valorCofins;
        private Double valorContSocial;
        private Double valorDifAliquota;
        private Double valorFCP;
        private Double valorFCPSt;
        private Double valorFCPStRetido;
        private Double valorFreteIcmsST;
        private Double valorFundoPobreza;
        private Double valorFunrural;
        private Double valorIcms;
        private Double valorIcmsDesonerado;
        private Double valorIcmsDiferimento;
        private Double valorIcmsIsento;
        private Double valorIcmsOutros;
        private Double valorIcmsPartilhaDest;
        private Double valorIcmsPartilhaRem;
        private Double valorIcmsSemAprov;
        private Double valorIcmsSt;
        private Double valorIcmsTributado;
        private Double valorInss;
        private Double valorIpiComercio;
        private Double valorIpiDevolucao;
        private Double valorIpiIndustria;
        private Double valorIpiIsento;
        private Double valorIpiObservacao;
        private Double valorIpiOutros;
        private Double valorIpiTributado;
        private Double valorIrrf;
        private Double valorIss;
        private Double valorLei10833;
        private Double valorOutros;
        private Double valorPis;
        private Double valorSestSenat;
        private Double valorTotal;
        private Double vrBCCofins;
        private Double vrBCCustoICMSST;
        private Double vrBCPis;
        private Double vrCustoICMSST;
        private Double vrNaoTribIcms;
        private Double aliquotaFCP;
        private Double aliquotaFCPSt;
        private Double aliquotaFCPStRetido;
        /**
         * cancelado is a Short, not a boolean, so callers compare numeric values.
         */
        private Short cancelado;
        private Long cidadeIdentificador;
        private Short descartarDapi;
        private Long empresaIdentificador;
        private Short entradaSaidaNaturezaOp;
        private Long ufIdentificador;
        private Long ufIcmsStIdentificador;
    }
}

/*
 * Wraps a single nested type that carries one own-issued fiscal note as a flat row. Most fields
 * are Long ids of linked records or Short codes, with the rest being texts, numbers and dates.
 * Nothing here loads a linked record; each appears only as its identifier.
 */
package com.fenrevio.touchvomodel.vo.integracaonotafiscalpropria.web;

import java.util.Date;
import lombok.Getter;
import lombok.Setter;

public class DTOIntegracaoNotaFiscalPropria {

    @Getter
    @Setter
    public static class DTONotaFiscalPropriaRes {

        private Long identificador;
        private Long cadastroNacionalObraIdentificador;
        private Long categoriaPessoaIdentificador;
        /**
         * chaveNFE and chaveNFEInf are separate fields, as are numeroNota and numeroNotaInf and
         * serie and serieInf, and nothing here keeps any of these pairs equal.
         */
        private String chaveNFE;
        private Long classificacaoClienteIdentificador;
        /**
         * codChaveAcesso and digitoVerificador are Integers held apart from chaveNFE, and this
         * class neither computes them nor checks them against the key text.
         */
        private Integer codChaveAcesso;
        private Long condicaoPagamentoIdentificador;
        private Short contribuinteEstado;
        private Long cotacaoMoedaIdentificador;
        private Long dadosTransNfPropriaIdentificador;
        private Date dataAtualizacao;
        private Date dataCadastro;
        /**
         * dataEmissaoNota and horaEmissao, like dataEntradaSaida and horaEntradaSaida, are
         * separate Dates, and nothing here combines or compares them.
         */
        private Date dataEmissaoNota;
        private Date dataEntradaSaida;
        private Long devolucaoVendasIdentificador;
        private Integer digitoVerificador;
        private Long empresaIdentificador;
        private Long evtNFeCancelamentoIdentificador;
        private Long expedicaoIdentificador;
        private Short faturadoSuframa;
        private Long finalidadeEmNFeIdentificador;
        private Long finalidadeEmNFeTipoIdentificador;
        private Short formatoImpressao;
        private Long grupoDocumentosRefPRIdentificador;
        private Short indicadorConsumidorFinal;
        private Short indicadorPresencaConsumidor;
        private Short informarNotaObra;
        private Long integracaoNotaPropriaNotasIdentificador;
        private Long intermediadorComercialIdentificador;
        private Long inutilizacaoNFeIdentificador;
        private String localEmbarque;
        private Long localEntregaNFPropriaIdentificador;
        private Long localRetiradaNFPropriaIdentificador;
        private Long loteContabilIdentificador;
        private Long meioPagamentoIdentificador;
        private Long modeloDocFiscalIdentificador;
        private Long naturezaOperacaoIdentificador;
        private Long nfceControleCaixaIdentificador;
        private String notaEmpenho;
        private String nrContrato;
        private String nrPedidoCompra;
        /**
         * An Integer, so the note number is limited to the int range, at most 2147483647.
         */
        private Integer numeroNota;
        private String observacao;
        private String parcelas;
        private Long periodoEmissaoNFeIdentificador;
        private Long representanteIdentificador;
        private String serialForSinc;
        private String serie;
        private Long situacaoDocumentoIdentificador;
        /**
         * Like the other Short codes, this is null until set, so unboxing an unset value to short
         * throws a NullPointerException.
         */
        private Short status;
        private Short tipoIntermediadorComercial;
        private Short tipoObraConstrucao;
        private Long transportadorRedespachoIdentificador;
        private Long ufEmbarqueIdentificador;
        private Long unidadeFatClienteIdentificador;
        private Long valoresNfPropriaIdentificador;
        private Long versaoNfeIdentificador;
        private Long wmsEntradaEstoqueIdentificador;
        private String chaveNFEInf;
        private Long consumoAtivoIdentificador;
        private Short enviadoReceita;
        private Long evtentoEpecIdentificador;
        private Short geradaNFCe;
        private Date horaEmissao;
        private Date horaEntradaSaida;
        private Short indicadorEmitente;
        private Short informarDadosReformaTributaria;
        private Short informarLocalEntregaNFPropria;
        private String inscricaoSuframa;
        /**
         * km and placaVeiculo are Strings, so no numeric or format check happens here.
         */
        private String km;
        private Short liberarImpDanfe;
        private String motivo;
        private String nrProtocolo;
        private Integer numeroNotaInf;
        private Long pessoaAutorizadaIdentificador;
        private String placaVeiculo;
        private String serieInf;
        private Short tipoEmissao;
        private Short transferidaFilial;
        private String versaoPdv;
        private Long transportadorIdentificador;
    }
}

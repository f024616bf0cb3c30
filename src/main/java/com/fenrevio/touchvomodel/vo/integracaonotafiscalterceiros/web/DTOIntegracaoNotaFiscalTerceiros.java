/*
 * Carries one incoming third-party invoice record as flat data: scalar values plus Long
 * identifiers that point at related records. It has no behaviour beyond the accessors Lombok
 * generates.
 */
package com.fenrevio.touchvomodel.vo.integracaonotafiscalterceiros.web;

import java.util.Date;
import lombok.Getter;
import lombok.Setter;

/**
 * Holds no state and only groups the nested class, so callers refer to it as
 * DTOIntegracaoNotaFiscalTerceiros.DTONotaFiscalTerceiros.
 */
public class DTOIntegracaoNotaFiscalTerceiros {

    @Getter
    @Setter
    public static class DTONotaFiscalTerceiros {

        /**
         * Every Identificador field is a nullable Long key of another record, so a missing link
         * reads as null rather than zero.
         */
        private Long identificador;
        private Long cadastroNacionalObraIdentificador;
        private Long categoriaPessoaIdentificador;
        private String chaveNFE;
        private Long cidadePrestacaoIdentificador;
        private Long classificacaoPessoasIdentificador;
        private Long condicoesPagamentoIdentificador;
        private Long consultaNFeDestDocDistIdentificador;
        /**
         * The Date fields are mutable java.util.Date objects that the generated getters return by
         * reference, so changing a returned date also changes the DTO.
         */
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
        private Short naoRatearVlrAcess;
        private Short naoRatearVlrAgregado;
        private Short naoRatearVlrDesconto;
        private Short naoRatearVlrFrete;
        private Short naoRatearVlrSeguro;
        private Integer numeroItensInf;
        private String parcelas;
        private Long transportadorIdentificador;
        private Date dataAtualizacao;
    }
}

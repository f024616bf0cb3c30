/*
 * Holds one RPS as read for import, before any conversion. Nearly every scalar field is a raw
 * String, including competencia and emissao, which DTORps keeps as Date. The object also holds a
 * list of service lines and one service taker.
 */
package com.fenrevio.touchvomodel.vo.rps.web.importacao;

import java.util.List;
import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class DTOImportacaoRps {

    private String alias;
    private String cnpjEmpresa;
    private String codigoServico;
    private String codigoTributacaoServico;
    private String competencia;
    private String condicaoDePagamento;
    private String emissao;
    private Short exibilidadeIss;
    private String naturezaOperacao;
    private String parcelas;
    private String regimeEspecialTributacao;
    /**
     * servicos and tomador both start null, so code reading an import must check them before use.
     */
    private List<DTOImportacaoRps.DTOImpServicosRps> servicos;
    private DTOImportacaoRps.DTOImpTomadorRps tomador;

    @Getter
    @Setter
    public static class DTOImpServicosRps {

        private String itemServico;
        private Double valorBrutoServico;
    }

    @Getter
    @Setter
    public static class DTOImpTomadorRps {

        private String bairro;
        private String cep;
        private String cnpj;
        private String codigoMunicipio;
        private String complemento;
        private String contribuinteDoEstado;
        private String email;
        private String inscricaoEstadual;
        /**
         * The name stands as written; Lombok's accessors are getInscricaoMunicial and
         * setInscricaoMunicial.
         */
        private String inscricaoMunicial;
        private String logradouro;
        private String nome;
        private String nomeFantasia;
        private String numero;
        private String telefone;
    }
}

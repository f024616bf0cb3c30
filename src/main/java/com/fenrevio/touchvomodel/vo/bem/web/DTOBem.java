package com.fenrevio.touchvomodel.vo.bem.web;

import java.util.Date;
import java.util.List;
import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class DTOBem {

    private List<DTOBem.DTOBemComponenteCompra> componentesProduto;
    private Long identificador;
    private Double valorCompra;
    private Double valorNaoDepreciavel;
    private Double valorOutrasDepreciacoes;
    private Double valorAtual;

    @Getter
    @Setter
    public static class DTOBemComponenteCompra {

        private Short debitoCredito;
        private Double valor;
    }

    @Getter
    @Setter
    public static class DTODocFiscalBem {

        private Long identificador;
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
}

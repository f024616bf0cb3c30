package com.fenrevio.touchvomodel.vo.bem.web;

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

    public static class DTODocFiscalBem {
    }

    public static class DTODocFiscalBemProduto {
    }
}

package com.fenrevio.touchvomodel.vo;

import com.fenrevio.touchvomodel.vo.saldoestoque.DTOSaldoEstoqueGeral;
import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class DTOConsultaPosicaoEstoque {

    private Double estoqueMaximo;
    private Double estoqueMinimo;
    private String localizacao;
    private String ncm;
    private String produto;
    private Long produtoIdentificador;
    private Double quantidadeEstoque;
    private DTOSaldoEstoqueGeral saldos;
    private String unidadeMedida;

    public DTOConsultaPosicaoEstoque() {
    }
}

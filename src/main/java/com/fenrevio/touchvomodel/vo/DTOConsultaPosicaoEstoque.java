/*
 * Stock position of one product: its identifier, name, NCM, unit and location, the quantity with
 * minimum and maximum levels, and general balances in a list that starts empty.
 */
package com.fenrevio.touchvomodel.vo;

import com.fenrevio.touchvomodel.vo.saldoestoque.DTOSaldoEstoqueGeral;
import java.util.ArrayList;
import java.util.List;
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
    private List<DTOSaldoEstoqueGeral> saldos = new ArrayList<>();
    private String unidadeMedida;

    public DTOConsultaPosicaoEstoque() {
    }
}

/*
 * Holds a stock balance per company, stock center, location, product, grade/color and
 * manufacturing lot, with quantities, values and dates. Five String fields carry DTOToString next
 * to their Long identifiers. subSaldo nests further balances of the same type, forming a tree.
 */
package com.fenrevio.touchvomodel.vo.saldoestoque;

import com.fenrevio.basementortools.tools.dtotransfer.annotations.DTOToString;
import java.util.Date;
import java.util.List;
import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class DTOSaldoEstoqueGeral {

    @DTOToString
    private String centroEstoque;
    private Long centroEstoqueIdentificador;
    private Date dataFabricacao;
    private Date dataSaldo;
    private Date dataValidade;
    @DTOToString
    private String empresa;
    private Long empresaIdentificador;
    private Long gradeCorIdentificador;
    private Long identificador;
    @DTOToString
    private String localizacao;
    private Long localizacaoIdentificador;
    @DTOToString
    private String loteFabricacao;
    private Long loteFabricacaoIdentificador;
    @DTOToString
    private String produto;
    private Long produtoIdentificador;
    private Double quantidade;
    private Double quantidadeEntrada;
    private Double quantidadeSaida;
    /**
     * Null by default, and each child may carry its own subSaldo, so code walking the tree must
     * stop at null or empty lists.
     */
    private List<DTOSaldoEstoqueGeral> subSaldo;
    private Double valor;
    private Double valorMedio;

    public DTOSaldoEstoqueGeral() {
    }
}

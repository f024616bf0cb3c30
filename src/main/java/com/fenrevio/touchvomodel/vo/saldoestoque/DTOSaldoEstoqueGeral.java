package com.fenrevio.touchvomodel.vo.saldoestoque;

import java.util.Date;
import java.util.List;
import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class DTOSaldoEstoqueGeral {

    private String centroEstoque;
    private Long centroEstoqueIdentificador;
    private Date dataFabricacao;
    private Date dataSaldo;
    private Date dataValidade;
    private String empresa;
    private Long empresaIdentificador;
    private Long gradeCorIdentificador;
    private Long identificador;
    private String localizacao;
    private Long localizacaoIdentificador;
    private String loteFabricacao;
    private Long loteFabricacaoIdentificador;
    private String produto;
    private Long produtoIdentificador;
    private Double quantidade;
    private Double quantidadeEntrada;
    private Double quantidadeSaida;
    private List<DTOSaldoEstoqueGeral> subSaldo;
    private Double valor;
    private Double valorMedio;

    public DTOSaldoEstoqueGeral() {
    }
}

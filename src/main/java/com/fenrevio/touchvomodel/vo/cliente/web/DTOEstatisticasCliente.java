/*
 * Customer figures: Double totals and limits, an Integer flag, and three lists of related rows,
 * with Lombok accessors and an explicit no-argument constructor.
 */
package com.fenrevio.touchvomodel.vo.cliente.web;

import java.util.ArrayList;
import java.util.List;
import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class DTOEstatisticasCliente {

    private Double chequesDevolvidos;
    private Double chequesNaoCompensados;
    private Double totalCompras;
    private Integer habilParaCompra;
    private Double limiteCredito;
    private Double limiteDisponivel;
    /**
     * pessoasAutorizadas and tiposPagamento start null, while unidadesFatCliente starts empty.
     */
    private List<DTOCliente.DTOClienteFichaFinanceiraAutorizados> pessoasAutorizadas;
    private List<DTOCliente.DTOClienteNFCeMeioPagamento> tiposPagamento;
    /**
     * The unqualified name resolves to the top-level DTOUnidadeFatCliente class of this package,
     * not to DTOCliente.DTOUnidadeFatCliente.
     */
    private List<DTOUnidadeFatCliente> unidadesFatCliente = new ArrayList<>();

    public DTOEstatisticasCliente() {
    }
}

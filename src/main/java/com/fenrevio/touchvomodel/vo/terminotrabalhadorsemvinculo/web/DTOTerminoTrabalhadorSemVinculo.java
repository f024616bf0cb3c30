/*
 * Holds a termination for a worker without employment link: dates, collaborator and company ids,
 * and a list of items that starts empty. It also holds INSS and IRRF rates, bases and amounts,
 * each in a plain and a Dec-suffixed form, plus stored totals.
 */
package com.fenrevio.touchvomodel.vo.terminotrabalhadorsemvinculo.web;

import com.fenrevio.touchvomodel.vo.itemterminotrabalhadorsemvinculo.web.DTOItemTerminoTrabalhadorSemVinculo;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class DTOTerminoTrabalhadorSemVinculo {

    private Long colaboradorIdentificador;
    private Date dataPagamento;
    private Date dataTermino;
    private List<DTOItemTerminoTrabalhadorSemVinculo> itensTerminoTsv = new ArrayList<>();
    private Long identificador;
    private Double aliquotaInss;
    private Double aliquotaInssDec;
    private Double aliquotaIrrf;
    private Double aliquotaIrrfDec;
    private Double baseCalculoInss;
    private Double baseCalculoInssDec;
    private Double baseCalculoIrrf;
    private Double baseCalculoIrrfDec;
    private Long empresaIdentificador;
    /**
     * Totals are stored as given; the class never combines totalProventos and totalDescontos into
     * totalLiquido.
     */
    private Double totalLiquido;
    private Double valorInss;
    private Double valorInssDec;
    private Double valorIrrf;
    private Double valorIrrfDec;
    private Double totalDescontos;
    private Double totalProventos;
}

/*
 * Holds one RPS model's settings as flat nullable fields: aliquota rates, percRed reductions,
 * valorMinimo thresholds, Short tipo and incidirDesc flags, and Long ids of related records.
 * Lombok generates every accessor, and no field is computed from another.
 */
package com.fenrevio.touchvomodel.vo.modelorps.web;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class DTOModeloRPS {

    private Long identificador;
    /**
     * The tax-named fields are grouped by prefix, not by tax; percRed fields exist only for CSLL,
     * Inss and Iss.
     */
    private Double aliquotaCSLL;
    private Double aliquotaCofins;
    private Double aliquotaINSS;
    private Double aliquotaIRRF;
    private Double aliquotaISS;
    private Double aliquotaOutros;
    private Double aliquotaPis;
    private Long cnaeIdentificador;
    private String codigoTributacaoServ;
    private String contabilizar;
    private Double entradaSaida;
    private Short gerarFinanceiro;
    private Short gerarLancAdicPisCofinsST;
    private Long incidenciaPisCofinsIdentificador;
    /**
     * These are boxed Short flags: unboxing a null one to short throws NullPointerException, so
     * read them with a null check.
     */
    private Short incidirDescCSLL;
    private Short incidirDescCofins;
    private Short incidirDescIR;
    private Short incidirDescISS;
    private Short incidirDescInss;
    private Short incidirDescOutros;
    private Short incidirDescPis;
    private Long indicadorOperacaoServicoIdentificador;
    private Long modeloFiscalCbsIbsIdentificador;
    private Long naturezaOperacaoRpsIdentificador;
    private Long observacaoDinamicaIdentificador;
    private Double percRedCSLL;
    private Double percRedInss;
    private Double percRedIss;
    private Long reinfTipoServicoIdentificador;
    private String serie;
    private Short tipoCofins;
    private Short tipoContSoc;
    private Short tipoINSS;
    private Short tipoIRRF;
    private Short tipoIss;
    private Short tipoOutros;
    private Short tipoPis;
    private Long tipoRpsIdentificador;
    private Double valorMinimoCSLL;
    private Double valorMinimoCofins;
    private Double valorMinimoIR;
    private Double valorMinimoISS;
    private Double valorMinimoInss;
    private Double valorMinimoOutros;
    private Double valorMinimoPis;
}

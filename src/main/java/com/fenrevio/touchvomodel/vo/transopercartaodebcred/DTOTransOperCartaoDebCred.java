/*
 * Holds one card transaction record with Lombok accessors.
 */
package com.fenrevio.touchvomodel.vo.transopercartaodebcred;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class DTOTransOperCartaoDebCred {

    private String binCartao;
    private String cnpj;
    private String codAutorizacao;
    private String codBandeira;
    private String cupomTrans;
    /**
     * Amount, date-time and installment count are kept as strings, so this class does no parsing;
     * numeroSerie is the only numeric field.
     */
    private String dataHora;
    private String modoTrans;
    private String nroParcelas;
    private String nsuCanc;
    private String nsuHost;
    private Integer numeroSerie;
    private String redeAdquirente;
    private String valorTransacao;
}

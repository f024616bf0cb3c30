/*
 * Holds one NFC-e item's CBS figures as nullable Doubles. aliquota, aliquotaEfetiva and valor each
 * have a Reg twin, and the four incidence ids come in plain and Reg form.
 */
package com.fenrevio.touchvomodel.vo.nfce;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class DTONFCeItemCbs {

    private Double aliquotaCBS;
    private Double aliquotaCBSReg;
    private Double aliquotaCredPresumidoCBS;
    private Double aliquotaDiferimentoCBS;
    private Double aliquotaEfetivaCBS;
    private Double aliquotaEfetivaCBSReg;
    /**
     * baseCalculoCBS and valorCBS are stored as given; no code here applies the rate or percRedBC
     * to the base.
     */
    private Double baseCalculoCBS;
    private Long incidenciaTributariaClassIdentificador;
    private Long incidenciaTributariaClassRegIdentificador;
    private Long incidenciaTributariaIdentificador;
    private Long incidenciaTributariaRegIdentificador;
    private Double percRedAliquotaCBS;
    private Double percRedBC;
    private Double valorCBS;
    private Double valorCBSReg;
    private Double valorCredPresCBS;
    private Double valorDevCBS;
    private Double valorDiferimentoCBS;
    private Double valorEstornoCreditoCbs;
}

/*
 * Holds one NFC-e item's IBS figures split into UF and Mun variants. Each variant has a rate,
 * effective rate, reduction, deferral, refund, reversal and value, several with a Reg twin. The
 * incidence ids come in plain and Reg form.
 */
package com.fenrevio.touchvomodel.vo.nfce;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class DTONFCeItemIbs {

    private Double aliquotaDiferimentoIBSMun;
    private Double aliquotaDiferimentoIBSUF;
    private Double aliquotaEfetivaIBSMun;
    private Double aliquotaEfetivaIBSMunReg;
    private Double aliquotaEfetivaIBSUF;
    private Double aliquotaEfetivaIBSUFReg;
    private Double aliquotaIBSMun;
    private Double aliquotaIBSMunReg;
    private Double aliquotaIBSUF;
    private Double aliquotaIBSUFReg;
    private Long incidenciaTributariaClassIdentificador;
    private Long incidenciaTributariaClassRegIdentificador;
    private Long incidenciaTributariaIdentificador;
    private Long incidenciaTributariaRegIdentificador;
    private Double percRedAliquotaIBSMun;
    private Double percRedAliquotaIBSUF;
    private Double percRedBC;
    /**
     * One base and one percRedBC serve both UF and Mun. Each variant keeps its own value fields,
     * and none of them is computed here.
     */
    private Double valorBaseCalcIBS;
    private Double valorDevolucaoIBSMun;
    private Double valorDevolucaoIBSUF;
    private Double valorDiferimentoIBSMun;
    private Double valorDiferimentoIBSUF;
    private Double valorEstornoCreditoIbsMun;
    private Double valorEstornoCreditoIbsUF;
    private Double valorIBSMun;
    private Double valorIBSMunReg;
    private Double valorIBSUF;
    private Double valorIBSUFReg;
}

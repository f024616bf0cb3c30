package com.fenrevio.basementorrules.impostos.ipi.model;

import com.fenrevio.basementor.constants.enums.EnumConstantsMentorSimNao;

import lombok.Getter;
import lombok.Setter;

/**
 * Result of one IPI calculation, split as the fiscal books do: taxed base, IPI due (industry),
 * credit from traders, exempt, other, and IPI only informed (observation).
 */
@Getter
@Setter
public class IPICalculado {

    private final IPIParams ipiParams;
    private Double aliquotaIpi = 0.0;
    private Double valorIpiTributado = 0.0;
    private Double valorIpiIndustria = 0.0;
    private Double valorIpiComercio = 0.0;
    private Double valorIpiIsento = 0.0;
    private Double valorIpiOutros = 0.0;
    private Double valorIpiObservacao = 0.0;

    public IPICalculado(IPIParams ipiParams) {
        this.ipiParams = ipiParams;
    }

    /**
     * The IPI that enters the ICMS base: the industry amount plus the amount only informed, when
     * the parameters say IPI composes that base; otherwise 0.
     */
    public double getValorIpiCompoeBCICMS() {
        if (ipiParams == null || ipiParams.getIpiCompoeBCIcms() != EnumConstantsMentorSimNao.SIM) {
            return 0.0;
        }
        return valorIpiIndustria + valorIpiObservacao;
    }

    /**
     * The IPI charged on the item whatever its destination (industry plus observation).
     */
    public double getValorIpiTotal() {
        return valorIpiIndustria + valorIpiObservacao;
    }
}

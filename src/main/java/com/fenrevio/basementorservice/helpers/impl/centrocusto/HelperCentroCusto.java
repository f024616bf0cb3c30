package com.fenrevio.basementorservice.helpers.impl.centrocusto;

import com.fenrevio.basementor.model.vo.CentroCusto;
import com.fenrevio.basementor.model.vo.CentroCustoEmpresa;
import com.fenrevio.basementor.model.vo.Empresa;
import com.fenrevio.basementorservice.helpers.AbstractHelper;
import com.fenrevio.basementortools.tools.methods.TMethods;

import org.springframework.stereotype.Component;

@Component
public class HelperCentroCusto implements AbstractHelper<CentroCusto> {

    private CentroCusto centroCusto;

    @Override
    public CentroCusto get() {
        return centroCusto;
    }

    @Override
    public HelperCentroCusto build(CentroCusto object) {
        this.centroCusto = object;
        return this;
    }

    /**
     * Level comes from the code's zero padding. A code ending in six zeros is level 1. A code
     * ending in three zeros is level 2 when neither characters 0-2 nor 3-5 are "000". Anything
     * else is level 3. For example, "123000000" is 1, "123456000" is 2 and "123456789" is 3.
     */
    public Integer getNivelCentroCusto(String codigo) {

        if (this.isNivel1(codigo)) {
            return 1;
        } else if (this.isNivel2(codigo)) {
            return 2;
        } else {
            return 3;
        }
    }

    private boolean isNivel1(String codigo) {
        return codigo.endsWith("000000");
    }

    private boolean isNivel2(String codigo) {
        // A code shorter than six characters that is not level 1 makes substring throw here.
        if (codigo.substring(0, 3).equals("000") || codigo.substring(3, 6).equals("000")) {
            return false;
        }

        return codigo.endsWith("000");
    }

    /**
     * Returns false for a null centro or a null company list.
     */
    public Boolean containsEmpresa(CentroCusto p, Empresa empresa) {
        if (p != null && p.getCentroCustoEmpresa() != null) {
            for (CentroCustoEmpresa cc : p.getCentroCustoEmpresa()) {
                if (TMethods.isEquals(cc.getEmpresa(), empresa)) {
                    return true;
                }
            }
        }
        return false;
    }

}
